package dravezo.zen;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

/**
 * Shows a message in a modal MessageDialog and returns when the user dismisses it; headless, it
 * prints the message to stderr. With quitOnDismiss the program exits afterwards, so that a failed
 * start does not leave it running with no window.
 */
public class OpenboxDialog
{
  public OpenboxDialog(String title, String msg)
  {
    this(title, msg, false);
  }


  public OpenboxDialog(String title, String msg, boolean quitOnDismiss)
  {
    if (msg == null)
      msg = "";
    if (GraphicsEnvironment.isHeadless())
      System.err.println(title + ": " + msg);
    else {
      // A hidden frame owns the modal dialog and is disposed once the dialog returns.
      Frame owner = new Frame();
      new MessageDialog(owner, title, msg);
      owner.dispose();
    }
    // The program exits with status 1, headless too.
    if (quitOnDismiss)
      System.exit(1);
  }
}
