/*
 * Registers itself with the classic MRJ utilities as the about, open-document and quit handler, so
 * constructing it is enough to install it. It forwards about and open events to the current
 * Closedbox services and answers quit by starting a Quitter thread.
 */
package dravezo.zen;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJOpenDocumentHandler;
import com.apple.mrj.MRJQuitHandler;

import java.io.File;

public class ClosedboxMRJDelegate implements
  MRJAboutHandler,
  MRJOpenDocumentHandler, MRJQuitHandler
{

  //-----
  public ClosedboxMRJDelegate() {
    MRJApplicationUtils.registerAboutHandler(this);
    MRJApplicationUtils.registerOpenDocumentHandler(this);
    MRJApplicationUtils.registerQuitHandler(this);
  }

  //----- About

  public void handleAbout() {
    Closedbox.GetCurrentBoxServices().handleAbout();
  }

  //----- Open File
  public void handleOpenFile(File file) {
    Closedbox.GetCurrentBoxServices().handleOpenFile(file);
  }

  //----- Preferences

  public void handlePrefs() {
  }

  //----- Quit

  public void handleQuit() {
    // Quitter runs on its own thread, so this handler returns at once.
    new Quitter().start();

    //----- // Refuse the immediate quit; the Quitter thread handles it.
    throw new IllegalStateException();
  }

}
