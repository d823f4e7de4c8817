/*
 * Starts the application and builds the menu bar shown when no window is open. The static fields
 * are created in declaration order, so the preferences exist before the window manager that takes
 * them, and the window manager exists before the launch handler that forwards file arguments to
 * it. main lets only the first invocation go on. It then sets the system look and feel, shows the
 * splash screen, registers the Mac event handler by reflection when the Apple classes exist,
 * installs the frameless menu bar and finally opens the first window on the event thread.
 */
package dravezo.tarski;

import java.awt.Color;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.roydesign.app.AboutMenuItem;
import net.roydesign.app.Application;
import net.roydesign.app.PreferencesMenuItem;
import net.roydesign.app.QuitMenuItem;
import net.roydesign.event.ApplicationEvent;
import net.roydesign.mac.MRJAdapter;

import dravezo.awt.OPSplashScreen;
import dravezo.zen.Gestalt;
import dravezo.zen.OPPlatformInfo;

// PACKAGE __________________________________________________________________________________________

public class Tarski
{

     /************************************************************************************************
    *                                                                                               *
    *     f i e l d s                                                                               *
    *                                                                                               *
    ************************************************************************************************/

  public static TarskiPreferencesModel sPreferences = new TarskiPreferencesModel();
  /**
   * Relies on sPreferences being declared above it, since static fields are initialized in
   * declaration order.
   */
  public static WindowManager      sWinMan          = new WindowManager(sPreferences);
  /**
   * The window manager is the ActionListener that receives one event for each file named on the
   * command line.
   */
  static MainFilesHandler            sMainFilesHandler = new MainFilesHandler(sWinMan);
 
  public static final String         BUILD_NUMBER      = "";
  public static final String         APP_NAME_WITH_VERS = "Tarski's World 6.5";
  static final String				TW_HELP_URL_WINDOWS = "http://www-csli.stanford.edu/LPL/Help/Tarski6-Windows.html";
  static final String				TW_HELP_URL_MAC = "http://www-csli.stanford.edu/LPL/Help/Tarski6-Macintosh.html";
  
  public static OPSplashScreen sSplashScreen;
    static final String                PATH_TO_SPLASH    = "/dravezo/tarski/TWSplash.jpg";
    /**
     * Cache of the ActionListener Class object, filled the first time main builds the reflective
     * constructor lookup.
     */
    static Class                       actionListenerClass;

 
     /************************************************************************************************
    *                                                                                               *
    *     m e t h o d s                                                                             *
    *                                                                                               *
    ************************************************************************************************/


  public static void main(String [] paramStrings)
    {
    // make sure this is a new TW Application instantiation
    if (sMainFilesHandler.getCountInvocations(paramStrings) != 1) return;
    // first thing, is to tell JVM to use system's LookAndFeel
    try 
      {
      // A failure here is only printed; the look and feel stays unchanged and startup goes on.
      javax.swing.UIManager.setLookAndFeel( javax.swing.UIManager.getSystemLookAndFeelClassName() );
      }
    catch (Exception e) 
      { 
      e.printStackTrace(); 
      }
    
    
    // show the splash screen.
    sSplashScreen = new OPSplashScreen(null,false,PATH_TO_SPLASH,"6.5",Color.black);
    // Shown before any window exists; it becomes dismissable by click only after the runnable
    // below has created the first window.
    sSplashScreen.setVisible(true);

    // register the Mac event handler when the Apple classes are available
      if (Gestalt.classAvailable("com.apple.eawt.Application"))
      {
      // The handler class is loaded by name rather than referenced directly, so it is loaded only
      // when the Apple classes are present. Any reflection failure is printed, and startup
      // continues without the handler.
      try 
      { 
          // Looks up the one-argument constructor whose parameter type is ActionListener and calls
          // it with the window manager.
          Class.forName("dravezo.tarski.MRJEventHandler").getConstructor
          ( new Class[]
            { 
        	  actionListenerClass != null ? actionListenerClass :
                (actionListenerClass = classForName("java.awt.event.ActionListener")) 
            }
          ).newInstance(new Object[] {sWinMan} ) ;
      }
      catch (Exception e) 
      { 
        e.printStackTrace();  
      }  
    }
    // menu bar shown when no window is open
    MRJAdapter.setFramelessMenuBar(_framelessMenuBar());
    
    // open the first window
    // on the event thread, where its panels are laid out
    SwingUtilities.invokeLater(new Runnable()
      { public void run() 
      {
      sWinMan.newTarskiWindow(true);
      sSplashScreen.setDismissOnClick(true);
      }});
    }

   /**
    * Builds the AWT menu bar used while no window is open: a File menu with New Window, Open and,
    * unless the platform supplies it, Quit, plus the Help menu from getHelpMenu.
    */
   private static MenuBar _framelessMenuBar() 
     {
     MenuBar mb = new MenuBar();
     Menu file = new Menu("File"); 

     MenuItem newWindow = new MenuItem("New Window");
     newWindow.addActionListener(new ActionListener()
     { public void actionPerformed(ActionEvent e) { sWinMan.newTarskiWindow(true); } 
     });
     file.add(newWindow);
     
     MenuItem open = new MenuItem("Open...");
     open.setShortcut(new MenuShortcut(KeyEvent.VK_O));
     // Open first creates a new window and then calls open on the window it returns.
     open.addActionListener(new ActionListener()
       { public void actionPerformed(ActionEvent e) 
       {  sWinMan.newTarskiWindow(true).open(); }});
     file.add(open);

     QuitMenuItem quit = Application.getInstance().getQuitMenuItem();
     quit.addActionListener(new ActionListener()
       { public void actionPerformed(ActionEvent e) 
     	 {
    	 // doQuit runs on a new thread rather than the event thread. The process exits with status
    	 // 0 only when doQuit returns true, so a cancelled quit leaves everything running.
    	 new Thread() 
    	   { public void run() 
    	     { if (sWinMan.doQuit()) System.exit(0) ; } 
    	   } 
    	 .start(); 
       } });
     // don't add default quit if its automagically handled
     if (!QuitMenuItem.isAutomaticallyPresent())
     {
     file.addSeparator();
     quit.setShortcut(new MenuShortcut(KeyEvent.VK_Q));
     file.add(quit);
     }

     // This item gets a listener but is not added to the File menu here.
     PreferencesMenuItem prefs = Application.getInstance().getPreferencesMenuItem();
     prefs.addActionListener(new ActionListener()
       {
         public void actionPerformed(ActionEvent aEvent)
         {
        	 new Thread()
        	 {
        		 public void run() 
        		 {
        	 // Each choice builds a new dialog around a fresh TarskiPreferencesPanel bound to the
        	 // shared sPreferences model.
        	 JDialog dialog = new JDialog();
        	 Component current = sWinMan.currentWindow();
        	 // Offsets the dialog 100 pixels right and down from the current window: a window at
        	 // (40, 60) puts it at (140, 160), and with no window open it lands at (100, 100).
        	 Point where = ( current != null ) 
                                   ? current.getLocation() : new Point(0,0);
           dialog.setLocation(where.x + 100, where.y + 100);
           dialog.setContentPane(new TarskiPreferencesPanel(sPreferences));
           dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
           dialog.setResizable(false);
           dialog.pack();
           dialog.setVisible(true);
        		 }
        	 }.start();
         }
       });
         
     mb.add(file);
     mb.setHelpMenu(Tarski.getHelpMenu(Application.getInstance()));
     return mb;
     }

  public static Menu getHelpMenu(Application app)
     {
     Menu helpMenu = new Menu("Help");
     MenuItem twHelp = new MenuItem("Tarski's World Help");
     twHelp.addActionListener(new ActionListener()
     {public void actionPerformed(ActionEvent ae)
       {
       // The address starts as the Windows page and switches to the Mac page only on Mac OS X, so
       // every other platform gets the Windows page. If opening fails, a message dialog shows the
       // chosen address instead.
       String url = TW_HELP_URL_WINDOWS;
       try
           {
           MRJAdapter.useBrowserLauncher = true;
           url = TW_HELP_URL_WINDOWS;
           if (OPPlatformInfo.isOSMacOSX()) {
           		url = TW_HELP_URL_MAC;
           } 
           MRJAdapter.openURL(url);
           }
       catch (IOException err) { 
    	   JOptionPane.showMessageDialog(null, "Visit " + url + " for help." ); 
       }
       }}
         );
     helpMenu.add(twHelp);
     net.roydesign.app.AboutMenuItem about = app.getAboutMenuItem();
     about.setLabel("About Tarski's World 6.5");
     about.addActionListener(new ActionListener()
     {
       public void actionPerformed(ActionEvent ae)
         {
         // reset takes the old splash and the current window and returns the screen to show, which
         // replaces sSplashScreen.
         sSplashScreen = OPSplashScreen.reset
             (sSplashScreen,sWinMan.currentWindow(),true,PATH_TO_SPLASH,"6.5",Color.black);
         sSplashScreen.setVisible(true);  
         }
     });
     // don't add default About if its automagically handled
     if (!AboutMenuItem.isAutomaticallyPresent())
     { helpMenu.addSeparator(); helpMenu.add(about);}
     // When the platform handles About itself, the item keeps its listener but is left off this
     // menu.
     return helpMenu;
     }
 
  
   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError. That is an Error, so
    * the catch of Exception around main's call does not catch it.
    */
   static Class classForName(String name) 
     { 
     try { return Class.forName(name); } 
     catch( ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
     }   
 

  /**
   * Counts launches and turns command-line arguments into events for its delegate; main continues
   * only when the count is 1.
   */
  static class MainFilesHandler
  {

     /************************************************************************************************
    *                                                                                               *
    *     i n s t a n c e   v a r i a b l e s                                                       *
    *                                                                                               *
    ************************************************************************************************/

    int                                     _fCount;
    ActionListener                          _fDelegate;



     /************************************************************************************************
    *                                                                                               *
    *     s p e c i a l s                                                                           *
    *                                                                                               *
    ************************************************************************************************/


    MainFilesHandler(ActionListener aDelegate)
      {
    	_fDelegate = aDelegate;
      }


     /************************************************************************************************
    *                                                                                               *
    *     m e t h o d s                                                                             *
    *                                                                                               *
    ************************************************************************************************/


    public synchronized int getCountInvocations(String[] paramStrings)
      {
      // Every non-empty argument is passed to the delegate as an open-file event.
      // The first call logs the Java info; a later call whose arguments are all
      // empty opens a new window. Returns the number of calls so far.
      int nullCt = 0;
      for ( int i = 0 ; i < paramStrings.length ; i ++ )
        {
        // Null and zero-length arguments are counted instead of forwarded; for example {"a.sen",
        // ""} forwards one file and leaves nullCt at 1.
        if (paramStrings[i] == null || paramStrings[i].length() <= 0) { nullCt ++ ; continue ; }
        _fDelegate.actionPerformed(new ApplicationEvent(this, 5, new File(paramStrings[i])));
        }
      // The first call logs Java information whatever the arguments. On later calls a window opens
      // only when every argument was empty; an empty array leaves nullCt at 0, so nothing opens.
      if (_fCount <= 0) OPPlatformInfo.DEBUG_JavaInfo("Tarski6.5");
      else if (nullCt > 0 && nullCt >= paramStrings.length)
        { Tarski.sWinMan.newTarskiWindow(true); }
     // Pre-increment returns the new count, so the first call returns 1 and later calls return 2,
     // 3 and so on.
     return ++ _fCount;
      }

  }

}
