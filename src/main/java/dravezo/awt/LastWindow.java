/*
 * Shows a fixed-size frame tiled with one image shared by every instance, carrying a copy of a
 * given menu bar in which only quit/new/open/close in the first menu and the "LPL Software Help"
 * item respond. Releasing the mouse anywhere in the frame, or choosing new, asks the DravezoFace
 * for a new proof. Choosing open asks it to open a file picked in a dialog. Closing the window,
 * quit or close end the JVM. When the frame loses focus while the window list it was given is
 * non-empty, it disposes itself. Failures from new and open are reported in a GeneralDialog.
 */
package dravezo.awt;

import edu.stanford.ejalbert.exceptionhandler.BrowserLauncherErrorHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import dravezo.zen.Gestalt;
import dravezo.zen.OPPlatformInfo;
import dravezo.zen.DravezoFace;

public class LastWindow
  extends Frame
  implements ActionListener,
	     MouseListener,
	     OPMenuConstants,
	     BrowserLauncherErrorHandler,
	     WindowListener
{
  private DravezoFace _fDravezo;
  private java.util.Vector _fWindowList;
  private MenuBar _fMenubar;
  /**
   * Help address opened by the "LPL Software Help" item.
   */
  private String _fURL = "";

  /**
   * Loaded once and shared by all instances and by getImage. Later loads reuse it.
   */
  public static Image sImage;

  // images are padded on all sides with this many pixels.
  Insets _imageInsets = new Insets(0, 0, 0, 0);

  public LastWindow(DravezoFace dravezo,
		    java.util.Vector windowList,
		    MenuBar menubar,
		    String imageURL,
		    String helpURL)
  {
    super("");
    _fDravezo = dravezo;
    _fWindowList = windowList;
    setLayout(null);
    setBackground(Color.lightGray);
    _fURL = helpURL;

    // The bounds are set only if the image loaded: image size plus padding plus frame insets,
    // placed at 20,20.
    if (sImage == null) {
      sImage = CatImage.waitForImage(this, imageURL);
    }

    if (sImage != null) {
      Insets insets = OPPlatformInfo.FrameGetInsets(this);
      setBounds(20, 20,
		_imageInsets.left + sImage.getWidth(this) +
		_imageInsets.right + insets.left + insets.right,
		_imageInsets.top + sImage.getHeight(this) +
		_imageInsets.bottom + insets.top + insets.bottom);
    }
    addMouseListener(this);
    addWindowListener(this);
    setResizable(false);
    show();
    setUpMenus(menubar);

  }

  public static Image getImage(String imageURL)
  {
    if (sImage == null) {
      sImage = CatImage.waitForImage(new Frame(), imageURL);
    }
    return sImage;
  }

  public void paint(Graphics g) {

    if (sImage != null) {
      Insets insets = getInsets();
      Dimension size = getSize();
      int x, y;
      // The image is tiled from the inset origin across and down, stepping by its own width and
      // height, until the frame size is covered.
      for (y = insets.top + _imageInsets.top;
	   y < size.height;
	   y += sImage.getHeight(this)) {
	for (x = insets.left + _imageInsets.left;
	     x < size.width;
	     x += sImage.getWidth(this)) {
	  g.drawImage(sImage, x, y, null);
	}
      }
    }
  }    

  public void setUpMenus(MenuBar menubar)
  {
    _fMenubar = new MenuBar();
    for (int i = 0; i < menubar.getMenuCount(); i++) {
      Menu menu = menubar.getMenu(i);
      Menu newmenu = new Menu(menu.getLabel(), menu.isTearOff());
      // Only the first menu stays enabled, and its items are matched by action command. In the
      // other menus, items are matched by their label text. Disabled items get no listener.
      newmenu.setEnabled(i == 0);
      for (int j = 0; j < menu.getItemCount(); j++) {
	MenuItem item = menu.getItem(j);
	String label = item.getLabel();
	MenuItem newitem = new MenuItem(label);
	newmenu.add(newitem);
	if (i == 0) {
	  MenuShortcut shortcut = item.getShortcut();
	  String actionCommand = item.getActionCommand();
	  if ("quit".equals(actionCommand) ||
	      "new".equals(actionCommand) ||
	      "open".equals(actionCommand) ||
	      "close".equals(actionCommand)) {
	    newitem.setActionCommand(actionCommand);
	    if (shortcut != null) {
	      newitem.setShortcut(shortcut);
	    }
	    newitem.addActionListener(this);
	    newitem.setEnabled(true);
	  } else {
	    newitem.setEnabled(false);
	  }
	} else {
	  if ("LPL Software Help".equals(newitem.getLabel())) {
	    newitem.setEnabled(true);
	    newitem.addActionListener(this);
	  } else {
	    newitem.setEnabled(false);
	  }
	}
	// The copy is kept as the help menu when its source was the help menu.
	if (menubar.getHelpMenu() == menu) {
	  _fMenubar.setHelpMenu(newmenu);
	}
      }
      _fMenubar.add(newmenu);
    }
    setMenuBar(_fMenubar);
  }

  private void newO()
  {
    try {
      _fDravezo.newOProof();
    } catch (Exception e) {
      String s = e.getMessage();
      if (s == null) {
	s = "Unknown error:" + '\n' + e.getClass().getName();
      } else {
	// Only the text after the first newline is shown. For example, "Error\nFile missing" shows
	// "File missing". With no newline, indexOf gives -1 and the whole message is kept.
	s = s.substring(s.indexOf('\n') + 1);
      }
      String buttonLabels[] = { "OK" };
      popWarningDialog(_fDravezo.getVersionID(), s, buttonLabels);
    }
  }

  private void openO()
  {
    FileDialog fd = new FileDialog(this, "Open File", FileDialog.LOAD);
    // The directory is shared with EditorFrame through a static field, and the working directory
    // is used until a file has been chosen once.
    if (EditorFrame._fLastPath == null) {
      fd.setDirectory(System.getProperty("user.dir"));
    } else {
      fd.setDirectory(EditorFrame._fLastPath);
    }
    fd.show();

    // get name of selected file
    String name = fd.getFile();  
    // A null file name means the dialog was cancelled.
    if (name == null) {
      return;
    }
    name = OPPlatformInfo.normalizeString(name);
    String dir = fd.getDirectory();

    // remember for next time
    EditorFrame._fLastPath = OPPlatformInfo.normalizeString(dir);
    
    new File(dir, name);
    
    // handle file load
    try {
      _fDravezo.openOProof(dir, name);
    } catch (Exception e) {
      String s = e.getMessage();
      if (s == null) {
	s = "Unknown error:" + '\n' + e.getClass().getName();
      } else {
	s = s.substring(s.indexOf('\n') + 1);
      }
      String buttonLabels[] = { "OK" };
      popWarningDialog(_fDravezo.getVersionID(), s, buttonLabels);
    }
  }

  public Dimension getMinimumSize()
  {
    // Reporting the current size as minimum and preferred keeps layout from resizing the frame.
    return getSize();
  }

  public Dimension getPreferredSize()
  {
    return getSize();
  }

  public void actionPerformed(ActionEvent event)
  {
    String command = event.getActionCommand();
    if ("quit".equals(command)) {
      System.exit(0);
    } else if ("LPL Software Help".equals(command)) {
      try {
	Gestalt.openURL(_fURL, this);
      } catch (Exception e) {
	handleException(e);
      }
    } else if ("new".equals(command)) {
      newO();
    } else if ("open".equals(command)) {
      openO();
    } else if ("close".equals(command)) {
      _close();
    } else {
      // An unknown command is only logged to stderr with a stack trace, and nothing is thrown.
      Throwable t = new Throwable("Where did this action event come from: " +
				  event.getActionCommand());
      t.printStackTrace(System.err);
    }
  }

  /**
   * Called when opening the help address fails. The exception's detail is ignored and a fixed
   * message is shown.
   */
  public void handleException(Exception e)
  { 
    String buttonLabels[] = { "OK" };
    popWarningDialog("No Help",
		     "Couldn't find web browser to display help.",
		     buttonLabels);
    return;
  }

  protected void popWarningDialog(String title, String message, String buttons[])
  {
    // Button 0 ("OK" in every call here) is passed as the dialog's initial button.
    GeneralDialog dialog = new GeneralDialog(this,
					     title, message,
					     buttons,
					     0, 
					     GeneralDialog.ERROR);
    dialog.setVisible(true);
  }

  public void mouseClicked(MouseEvent event)
  {
  }

  public void mousePressed(MouseEvent event)
  {
  }

  public void mouseReleased(MouseEvent event)
  {
    // Any mouse release over the frame starts a new proof.
    newO();
  }

  public void mouseEntered(MouseEvent event)
  {
  }

  public void mouseExited(MouseEvent event)
  {
  }

  private void _close()
  {
    System.exit(0);
  }

  public void windowOpened(WindowEvent evt)
  {
  }

  public void windowClosing(WindowEvent evt)
  {
    _close();
  }

  public void windowClosed(WindowEvent evt)
  {
  }

  public void windowIconified(WindowEvent evt)
  {
  }

  public void windowDeiconified(WindowEvent evt)
  {
  }

  public void windowActivated(WindowEvent evt)
  {
    // The copied menu bar is reinstalled each time this frame becomes active.
    setMenuBar(_fMenubar);
  }

  public void windowDeactivated(WindowEvent evt)
  {
    // Get rid of last window once another one comes up.
    if (_fWindowList.size() != 0) {
      dispose();
    }
  }
}
