/*
 * A MessageDialog titled "Error" that shows the given message over a frame.
 */
package dravezo.zen;

import java.awt.Frame;

public class ErrorDialog extends MessageDialog {

  //-----
  public ErrorDialog(Frame f, String message) {
    super(f, "Error", message);
  }
}
