/*
 * Handles Mac OS X application menu events through the eawt API. About and open-file go to the
 * current Closedbox services, print goes to the first editor window, and quit starts a Quitter
 * thread.
 */
package dravezo.zen;

import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.io.File;
import java.util.Vector;

import dravezo.awt.EditorFrame;

public class ClosedboxApplicationListener extends ApplicationAdapter {

  public void handleAbout(ApplicationEvent aE) {
    aE.setHandled(true);

    Closedbox.GetCurrentBoxServices().handleAbout();
  }

  public void handleOpenFile(ApplicationEvent aE) {
    Closedbox.GetCurrentBoxServices().handleOpenFile(new File(aE.getFilename()));
  }

  public void handlePreferences(ApplicationEvent aE) { }

  public void handlePrintFile(ApplicationEvent aE) {
    Vector frames = EditorFrame.GetWindowsStack();

    // Only the first window in the stack is printed; with none, nothing prints but the event is
    // still marked handled.
    if (frames.size() > 0) {
      ((EditorFrame)frames.firstElement()).doPrint();
    }

    aE.setHandled(true);
  }

  public void handleQuit(ApplicationEvent aE) {
    new Quitter().start();

    // Marked unhandled so the system does not quit at once; the Quitter thread takes over.
    aE.setHandled(false);
  }

}
