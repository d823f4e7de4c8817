/*
 * Builds the main application frame: a vertical split with the world editor on top and, below it,
 * a card panel that swaps between the sentence editor and the game view. The constructor creates
 * an EventManager, which supplies the world and sentence controllers, the edit menu and the shared
 * File menu items. It registers both controllers for preference changes, builds the AWT menu bar,
 * and attaches tab-change listeners so the selected sentence tab always knows which world is in
 * focus. Opening a file goes from open() through openOrRevertFile() and openFile() to
 * installPanelForContent(), which gives the parsed content to the matching controller. Closing and
 * quitting go through the EventManager, which can cancel by throwing QuitCancelledException.
 */
package dravezo.tarski;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.roydesign.app.Application;
import net.roydesign.app.PreferencesMenuItem;
import net.roydesign.app.QuitMenuItem;

import dravezo.awt.DialogFactory;
import dravezo.awt.EditorFrame;
import dravezo.awt.SmartEditMenu;
import dravezo.awt.WidgetFactory;
import dravezo.tarski.game.GameContainer;
import dravezo.tarski.sentence.SentenceController;
import dravezo.tarski.sentence.TarskiSentence;
import dravezo.tarski.world.WorldController;
import dravezo.tarski.world.WorldPanel;
import dravezo.zen.OPPlatformInfo;

/**
 * TarskiWindow is the JFrame. Some application behavior (e.g. menu tree
 * structure) is hardcoded here.
 */
public class TarskiWindow extends JFrame implements ActionListener {
    Container pane;
    Box.Filler filler;
    JPanel sentencePanel;
    /**
     * Kept so the pane listeners can enable or disable the sentence and world Save/Close submenu
     * items; they are assigned in getFileMenu, so the menu bar has to be built before either
     * listener's stateChanged runs.
     */
    private MenuItem itemSaveSentence, itemCloseSentence, itemSaveWorld,
        itemCloseWorld;

    private JSplitPane splitPane;

    private TarskiTabbedPane sentencePane, worldPane;

    /**
     * Platform menu shortcut modifier (Command on macOS, Control elsewhere); the constants below
     * combine it with Alt and Shift.
     */
    public final static int CMD =
        Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    public final static int CMD_ALT = CMD | ActionEvent.ALT_MASK;
    public final static int CMD_SHIFT = CMD | ActionEvent.SHIFT_MASK;
    public final static int CMD_ALT_SHIFT = CMD_ALT | ActionEvent.SHIFT_MASK;

    /**
     * Action command strings; NEW_WINDOW and OPEN are dispatched in actionPerformed here, while
     * SAVE_ALL goes to the window manager and PRINT_WINDOW to the EventManager.
     */
    public final static String EXIT_CMD = "Exit";
    public final static String OPEN_CMD = "Open";
    public final static String GAME_CMD = "Game";
    public final static String ABOUT_CMD = "About";
    public final static String NEW_WINDOW_CMD = "NEW_WINDOW";
    public final static String SAVE_ALL_CMD = "SAVE_ALL";
    public final static String PRINT_WINDOW_CMD = "PRINT_WINDOW";

    // Menu titles
    public final static String FILE_MENU_TITLE = "File";
    public final static String EDIT_MENU_TITLE = "Edit";
    public final static String HELP_MENU_TITLE = "Help";

    // Help item titles
    public final static String TW_HELP_ITEM_TITLE = "Tarski's World Help";

    // File menu titles
    public final static String NEW_WINDOW_MENU_ITEM_TITLE = "New Window";
    public final static String PRINT_WINDOW_MENU_ITEM_TITLE = "Print Window";
    public final static String OPEN_MENU_ITEM_TITLE = "Open...";
    public final static String SAVE_ALL_MENU_ITEM_TITLE = "Save All";
    public final static String QUIT_MENU_ITEM_TITLE = "Quit";

    // Sub-file menu titles
    public final static String NEW_MENU_ITEM_TITLE = "New";
    public final static String SAVE_MENU_ITEM_TITLE = "Save";
    public final static String CLOSE_MENU_ITEM_TITLE = "Close";
    public final static String REVERT_MENU_ITEM_TITLE = "Revert";
    public final static String PRINT_MENU_ITEM_TITLE = "Print";

    /**
     * Upper bounds for the initial frame size; _setLocationAndSize shrinks them to fit the usable
     * screen area.
     */
    public final static int FRAME_WIDTH = 640;
    public final static int FRAME_HEIGHT = 800;
    public final static int TOOLBAR_HEIGHT = 80;
    public final static int TOOL_CENTER_WIDTH = 630;
    public final static int TOOL_CENTER_HEIGHT = 160;

    private TarskiPreferencesModel _fPreferences;
    private GameContainer _fGameContainer;
    private JPanel _fGameSwitcher;
    private EventManager _fEventManager;

    /**
     * List handed to every menu builder (WidgetFactory, SmartEditMenu and the controllers'
     * setMenus); getFileMenu also appends the Quit shortcut to it directly.
     */
    private ArrayList _fInUse = new ArrayList();
    Application _fApp;

    /**
     * Preferred size whose height is fixed once by _setLocationAndSize; getPreferredSize refreshes
     * only its width.
     */
    private Dimension _fPreferredSize;

    /**
     * Folder of the last opened file, used as the starting folder of the next Open dialog; while
     * it is null the process working directory is used.
     */
    private String _fLastPath;

    // constructor
    public TarskiWindow(Application app, TarskiPreferencesModel preferences) {
        super("Tarski's World");
        _fApp = app;
        _fPreferences = preferences;

        EditorFrame.setFrameIcon(this, this);

        //
        // Create the EventManager
        //
        _fEventManager = new EventManager(this, _fPreferences, this);

        //
        // Create the main UI elements and these are in fact tabbed-panes and
        // the associated events/callbacks are accessed via the EventManager
        //
        WorldController worldController =
            _fEventManager.getWorldController();
        // Both controllers come from the EventManager created just above, so it must exist before
        // any menu or listener setup that needs them.
        SentenceController sentenceController =
            _fEventManager.getSentenceController();

        //
        // Add the Controller's as listeners to TarskiPreferencesModel events
        //
        TarskiPreferencesModel model = _fPreferences;
        // Both controllers listen on the same preferences model, so one preference change reaches
        // the world and sentence sides together.
        model.addPreferenceChangeListener(worldController);
        model.addPreferenceChangeListener(sentenceController);

        //
        // Create the GameContainer and the card panel that switches between
        // the sentence UI and the Tarski's World Game UI
        //
        _fGameContainer = new GameContainer(this);
        // CardLayout keys "SENT" and "GAME" name the two cards; the sentence card is added first,
        // so first() shows the sentence editor at startup, and doGame/endGame later receive this
        // panel to switch cards.
        _fGameSwitcher = new JPanel(new CardLayout());
        _fGameSwitcher.setBackground(Color.lightGray);
        _fGameSwitcher
            .add(sentenceController, "SENT");
        // The game view scrolls only vertically; horizontal scrolling is turned off, so its
        // content is held to the visible width.
        _fGameSwitcher
            .add(
                new JScrollPane(
                    _fGameContainer,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER),
                "GAME");
        ((CardLayout) _fGameSwitcher.getLayout()).first(_fGameSwitcher);

        //
        // Now do all the Menu setup
        //
        setupMenuBar(
            sentenceController,
            worldController,
            _fInUse,
            _fEventManager.getEditMenu(),
            app);

        //
        // Now add the listeners for the edits being done and also display 
        // which is the active-editor (i.e., world & sentence)
        //
        SentencePaneListener paneListener =
            new SentencePaneListener(sentenceController, worldController);
        // One call with a null event syncs the initial state: it enables or disables the sentence
        // menu items, focuses the selected sentence and tells it which world is selected; the
        // handler never reads its argument, so null is accepted.
        paneListener.stateChanged(null);
        WorldPaneListener worldPaneListener =
            new WorldPaneListener(sentenceController, worldController);
        worldPaneListener.stateChanged(null);

        //
        // Solicit that you be notified of the {activate, close, etc.}
        // events associated with the window 
        //
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // The frame does nothing on its own when closed, so TarskiWindowListener can ask to save
        // first and leave the window open if the user cancels.
        this.addWindowListener(new TarskiWindowListener(this, _fEventManager));

        JSplitPane splitPane =
            new JSplitPane(JSplitPane.VERTICAL_SPLIT, worldController,
                _fGameSwitcher);
        this.setContentPane(splitPane);
        // getPreferredSize reads _fPreferredSize, which is set here, so this has to run before the
        // divider location and pack below.
        _setLocationAndSize();

        // Divider at half the capped height: with the full 800-pixel height the world editor gets
        // the top 400 pixels.
        splitPane
            .setDividerLocation((int) this.getPreferredSize().getHeight() / 2);


        // pack sizes the frame from the overridden getPreferredSize, so the frame takes the capped
        // height rather than the one its children ask for.
        this.pack();
    }


    /**
     * Places the frame at the top-left of the usable screen area (just past menu bars or docks)
     * and caps its size to that area. Example: a 1280x800 screen with a top inset of 22 and other
     * insets 0 gives width min(640, 1280) = 640 and height min(800, 778) = 778.
     */
    private void _setLocationAndSize() {
        // Get default graphics device.
        GraphicsDevice device =
            GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice();
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        // Get screen insets to set an appropriate origin.
        Insets insets =
            toolkit.getScreenInsets(device.getDefaultConfiguration());
        this.setLocation(new Point(insets.left, insets.top));

        // Get screen size.
        Dimension size = toolkit.getScreenSize();

        // Calculate min size to ensure we don't go over insets.
        _fPreferredSize =
            new Dimension(Math.min(FRAME_WIDTH, size.width
                - (insets.left + insets.right)), Math.min(FRAME_HEIGHT,
                size.height - (insets.top + insets.bottom)));
    }


    /**
     * Overrides the usual behavior in order to constrain the preferred height.
     */

    public Dimension getPreferredSize() {
        // Width follows the normal layout computation while the height stays at the capped value;
        // the same Dimension object is changed and returned on every call.
        _fPreferredSize.width = super.getPreferredSize().width;
        return _fPreferredSize;
    }


    // private help functions
    private void setupMenuBar(SentenceController sentenceController,
                              WorldController worldController, ArrayList list,
                              SmartEditMenu editMenu, Application app) {
        //
        // This is where we define the menu bar structure
        //
        MenuBar menuBar = new MenuBar();
        // Menu order is File, Edit, then whatever menus the two controllers add, and Help last.
        menuBar.add(getFileMenu(app, list, sentenceController, worldController));
        menuBar.add(editMenu);

        sentenceController.setMenus(menuBar, list);
        worldController.setMenus(menuBar, list);

        menuBar.add(Tarski.getHelpMenu(app));

        this.setMenuBar(menuBar);
    }


    /**
     * Builds the File menu as pairs: each EventManager-supplied item (New, Save, Close, Revert,
     * Print) is followed by a submenu with sentence, world and window variants. Each submenu item
     * gets a listener (sentence controller, world controller, this window, the window manager or
     * the EventManager) and a command string for that listener to dispatch on.
     */
    private Menu getFileMenu(Application application, ArrayList list,
                             SentenceController spane, WorldController wpane) {
        Menu menu = new Menu(FILE_MENU_TITLE);
        MenuItem item;

        //
        // New Menu Submenu
        //
        item = _fEventManager.getNewItem();

        menu.add(item);

        Menu newMenu = new Menu(NEW_MENU_ITEM_TITLE);

        // Command strings passed to the controllers are spelled differently for sentences and
        // worlds; they are used as they stand.
        item = WidgetFactory.newAwtMenuItem("New Sentences", spane,
            "New Sentence", true);
        newMenu.add(item);
        newMenu.addSeparator();

        item =
            WidgetFactory.newAwtMenuItem("New World", wpane,
                "NEW_WORLD", true);
        newMenu.add(item);
        item =
            WidgetFactory.newAwtMenuItem("New Random World", wpane,
                "RANDOM_WORLD", true);
        newMenu.add(item);

        newMenu.addSeparator();

        // This command comes back to actionPerformed in this window, which asks the window manager
        // for a new window.
        item =
            WidgetFactory.newAwtMenuItem(NEW_WINDOW_MENU_ITEM_TITLE, this,
                NEW_WINDOW_CMD, true);
        newMenu.add(item);

        menu.add(newMenu);
        menu.addSeparator();

        // Open Menu Item
        item =
            WidgetFactory.newAwtMenuItem(OPEN_MENU_ITEM_TITLE,
                new MenuShortcut('O'), list, this, OPEN_CMD, true);
        menu.add(item);

        menu.addSeparator();

        //
        // Save Menu item
        //

        menu.add(_fEventManager.getSaveItem());
        Menu saveMenu = new Menu(SAVE_MENU_ITEM_TITLE);

        // Kept in a field for SetSentenceMenusEnabled.
        item = itemSaveSentence =
            WidgetFactory.newAwtMenuItem("Save Sentences", spane,
                "Save Sentence", true);
        saveMenu.add(item);

        item =
            WidgetFactory.newAwtMenuItem("Save Sentences As...", spane,
                "SaveAs Sentence", true);
        saveMenu.add(item);


        saveMenu.addSeparator();

        item = itemSaveWorld =
            WidgetFactory.newAwtMenuItem("Save World", wpane,
                "SAVE_WORLD", true);
        saveMenu.add(item);

        item =
            WidgetFactory.newAwtMenuItem("Save World As...", wpane,
                "SAVE_WORLD_AS", true);
        saveMenu.add(item);

        saveMenu.addSeparator();
        // Save All is handled by the shared window manager rather than by this window.
        item =
            WidgetFactory.newAwtMenuItem(SAVE_ALL_MENU_ITEM_TITLE, Tarski.sWinMan,
                SAVE_ALL_CMD, true);
        saveMenu.add(item);

        menu.add(saveMenu);
        menu.addSeparator();

        //
        // Close Menu item
        //

        menu.add(_fEventManager.getCloseItem());

        Menu closeMenu = new Menu(CLOSE_MENU_ITEM_TITLE);

        // The sentence and world close items are kept in fields so the pane listeners can enable
        // or disable them.
        item = itemCloseSentence =
            WidgetFactory.newAwtMenuItem("Close Sentences", spane,
                "Close Sentence", true);
        closeMenu.add(item);

        item = itemCloseWorld =
            WidgetFactory.newAwtMenuItem("Close World", wpane,
                "CLOSE_WORLD", true);
        closeMenu.add(item);

        menu.add(closeMenu);
        menu.addSeparator();

        //
        // Revert Menu item
        //
        menu.add(_fEventManager.getRevertItem());

        Menu revertMenu = new Menu(REVERT_MENU_ITEM_TITLE);

        item =
            WidgetFactory.newAwtMenuItem("Revert Sentences", spane,
                "REVERT_SENTENCES", true);
        revertMenu.add(item);

        item =
            WidgetFactory.newAwtMenuItem("Revert World", wpane,
                "REVERT_WORLD", true);
        revertMenu.add(item);

        menu.add(revertMenu);
        menu.addSeparator();

        //
        // Print Menu item
        //

        menu.add(_fEventManager.getPrintItem());

        Menu printMenu = new Menu(PRINT_MENU_ITEM_TITLE);

        item =
            WidgetFactory.newAwtMenuItem("Print Sentences", spane,
                "Print Sentences...", true);
        printMenu.add(item);

        item =
            WidgetFactory.newAwtMenuItem("Print World", wpane,
                "PRINT_WORLD", true);
        printMenu.add(item);

        // Print Window is handled by the EventManager rather than by either controller.
        item =
            WidgetFactory.newAwtMenuItem(PRINT_WINDOW_MENU_ITEM_TITLE,
                _fEventManager, PRINT_WINDOW_CMD, true);
        printMenu.add(item);

        menu.add(printMenu);

        //
        // Quit Menu item
        //

        // Install Quit unless the platform already provides one
        QuitMenuItem quitItem =
            application.getQuitMenuItem();
        // On platforms whose application menu already shows Quit, adding it here would duplicate
        // it. Otherwise it gets a Q shortcut, recorded in list, and a MyActionListener.
        if (!QuitMenuItem.isAutomaticallyPresent()) {
            menu.addSeparator();
            quitItem.addActionListener(new MyActionListener(this));
            MenuShortcut shortcut = new MenuShortcut(KeyEvent.VK_Q);
            quitItem.setShortcut(shortcut);
            list.add(shortcut);
            menu.add(quitItem);
        }

        return menu;
    }


    /**
     * Returns false when the EventManager cancels by throwing QuitCancelledException, true
     * otherwise.
     */
    public boolean doQuit() {
        try {
            _fEventManager.doQuit(this);
        } catch (QuitCancelledException e) {
            return false;
        }

        return true;
    }


    /**
     * The cancellation exception passes through to the caller; windowClosing catches it to keep
     * the window open.
     */
    public void saveAllTabs(boolean duringQuit) throws QuitCancelledException {
        _fEventManager.saveAllTabs(this, duringQuit);
    }

    public class MyActionListener implements ActionListener {
        private TarskiWindow window;

        public MyActionListener(TarskiWindow window) {
            // Runs when the listener is built, which getFileMenu does only when the platform has
            // no Quit item of its own.
            Tarski.sWinMan.setIndependentMenu(false);
            this.window = window;
        }

        public void actionPerformed(ActionEvent e) {
            // Quit on a separate thread; exit only if quitting wasn't cancelled
            new Thread() {
                public void run() {
                    if (Tarski.sWinMan.doQuit()) {
                        System.exit(0);
                    }
                }
            }.start();
        }
    }

    /**
     * Builds the preferences dialog on a new thread, 100 pixels right of and below the current
     * window, or at (100,100) when there is none; it is sized by pack, not resizable, and disposed
     * when closed.
     */
    public class myPreferencesActListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            new Thread() {
                public void run() {
                    JDialog preferencesDialog = new JDialog();

                    Component curWin = Tarski.sWinMan.currentWindow();
                    Point curLoc;
                    if (curWin != null) {
                        curLoc = curWin.getLocation();
                    } else {
                        curLoc = new Point(0, 0);
                    }

                    preferencesDialog.setLocation(curLoc.x + 100,
                        curLoc.y + 100);
                    preferencesDialog
                        .setContentPane(new TarskiPreferencesPanel(
                            Tarski.sPreferences));

                    preferencesDialog
                        .setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

                    preferencesDialog.setResizable(false);

                    preferencesDialog.pack();
                    preferencesDialog.setVisible(true);
                }
            }.start();

        }
    }

    /**
     * The Edit menu shares _fInUse with the other menus; a Preferences item is added only when the
     * platform does not already show one.
     */
    public SmartEditMenu makeEditMenu(ActionListener listener) {
        SmartEditMenu editMenu =
            new SmartEditMenu(EDIT_MENU_TITLE, listener, _fInUse);
        PreferencesMenuItem prefMenuItem =
            _fApp.getPreferencesMenuItem();

        // add preference menuItem to Edit Menu
        if (!PreferencesMenuItem.isAutomaticallyPresent()) {
            prefMenuItem.addActionListener(new myPreferencesActListener());
            editMenu.add(prefMenuItem);
        }
        return editMenu;
    }

    // Actions
    public void actionPerformed(ActionEvent event) {
        String c = event.getActionCommand();
        if (NEW_WINDOW_CMD.equals(c)) {
            Tarski.sWinMan.newWindow(true);

        } else if (OPEN_CMD.equals(c)) {
            open();

        } else if (ABOUT_CMD.equals(c)) {
            JOptionPane.showMessageDialog(null, "hi");
        } else if (EXIT_CMD.equals(c)) {
            System.exit(0);
        } else if (GAME_CMD.equals(c)) {
            _fEventManager.doGame(_fGameContainer, _fGameSwitcher);
        } else if ("END".equals(c)) {
            _fEventManager.endGame(_fGameContainer, _fGameSwitcher);
        } else {
            String g =
                new StringBuffer("Received unrecognized command: ").append(c)
                    .append("\n").toString();
            JOptionPane.showMessageDialog(null, g);
        }
    }


    /**
     * Ctrl+Alt+Shift with W or S is consumed and runs saveAsPad on the world or the sentence
     * controller; it tests the Control key itself, not the platform modifier. Other keys go to the
     * sentence controller, and the method returns true only if the key was consumed.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.isShiftDown()
            && event.isControlDown()
            && event.isAltDown()
            && (event.getKeyCode() == KeyEvent.VK_W || event.getKeyCode() == KeyEvent.VK_S)) {
            /*
             * ctrl-alt-shift-s or ctrl-alt-shift-w hidden commands for saving
             * pad
             */
            if (event.getKeyCode() == KeyEvent.VK_W) {
                _fEventManager.getWorldController().saveAsPad();
            } else {
                _fEventManager.getSentenceController().saveAsPad();
            }
            return true;
        }

        if (_fEventManager.getSentenceController().dispatchKeyEvent(event)) {
            return true;
        }

        return false;

    }


    public void open() {
        File fi = null;
        Object result = null;

        result =
            DialogFactory.getFileToOpen2(this, "Open File", new File(
                _fLastPath == null ? System.getProperty("user.dir")
                    : _fLastPath));

        // The dialog's result is tested by type; anything other than a File is treated as no
        // selection, and the method returns without opening anything.
        if (!(result instanceof File)) {
            return;
        }

        fi = (File) result;

        OPPlatformInfo.normalizeString(fi.getName());
        // The normalized parent folder becomes the start folder for the next Open dialog.
        _fLastPath =
            OPPlatformInfo.normalizeString(fi.getParent());

        // the fi is the sentence or world file
        openOrRevertFile(fi, null);
    }


    /**
     * If a sentence tab and then a world tab already shows this file, revert is called on that tab
     * instead of opening a second copy; only when neither matches is the file parsed and
     * installed. arg is passed to the parser's getContent.
     */
    public void openOrRevertFile(File fi, String arg) {
        Controller wc, sc;
        wc = _fEventManager.getWorldController();
        sc = _fEventManager.getSentenceController();

        TarskiTabbable tt = sc.getTabForFile(fi);
        if (tt != null) {
            tt.revert(this, sc, true);
            return;
        }

        tt = wc.getTabForFile(fi);
        if (tt != null) {
            tt.revert(this, wc, true);
            return;
        }

        installPanelForContent(openFile(fi, arg));
    }


    /**
     * Null content comes from a failed openFile and is ignored. The controller is chosen by the
     * first three characters of the header's file type: "Wld" goes to the world controller and
     * "Snt" to the sentence controller, and the chosen one becomes active; any other type is
     * dropped without a message.
     */
    public void installPanelForContent(TWFileContent fc) {
        if (fc == null) {
            return;
        }

        String fileType = fc.getHeader()._fFileType;
        if ("Wld".equals(fileType.substring(0, 3))) {
            Controller wc = _fEventManager.getWorldController();
            wc.newPanel(fc);

            _fEventManager.setActiveController(wc);
        } else if ("Snt".equals(fileType.substring(0, 3))) {
            Controller sc =
                _fEventManager.getSentenceController();
            sc.newPanel(fc);

            _fEventManager.setActiveController(sc);
        }

    }


    /**
     * Each failure shows its own dialog and returns null. FileNotFoundException is caught before
     * IOException because it is a subclass, and the final catch treats any other exception as a
     * file that is neither a world nor a sentence file.
     */
    public TWFileContent openFile(File fi, String arg) {
        TWFileContent fc = null;
        try {
            fc = new AgnosticTWFileParser(fi).getContent(arg);
        } catch (FileNotFoundException e) {
            JOptionPane
                .showMessageDialog(
                    this,
                    new StringBuffer("Could not open file \"").append(
                        fi.getName()).append("\".\n\n").append("This " +
                                                               "could be " +
                                                               "because:\n")
                        .append("- The file does not exist.\n").append(
                            "- The file is actually a folder.\n").append(
                            "- You don't have access to the file.\n").append(
                            "- You have too many files open.").toString(),
                    "Could not open file", JOptionPane.ERROR_MESSAGE);
            return null;
        } catch (SecurityException e) {
            JOptionPane
                .showMessageDialog(
                    this,
                    new StringBuffer("You do not have permission to read " +
                                     "file \"").append(fi.getName()).append(
                        "\".").toString(), "Access denied",
                    JOptionPane.ERROR_MESSAGE);
            return null;
        } catch (IOException e) {
            JOptionPane
                .showMessageDialog(
                    this,
                    new StringBuffer("An error occured while reading file \"")
                        .append(fi.getName()).append("\".").toString(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, new StringBuffer("\"").append(
                fi.getName()).append(
                "\" is neither a valid world nor sentence file.").toString(),
                "Couldn't open file.", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return null;
        }
        return fc;
    }


    /**
     * Called from SentencePaneListener to match the Save and Close sentence items to whether a
     * sentence tab is selected.
     */
    private void SetSentenceMenusEnabled(boolean enabled) {
        itemSaveSentence.setEnabled(enabled);
        itemCloseSentence.setEnabled(enabled);
    }


    /**
     * Called from WorldPaneListener with the same rule for world tabs.
     */
    private void SetWorldMenusEnabled(boolean enabled) {
        itemSaveWorld.setEnabled(enabled);
        itemCloseWorld.setEnabled(enabled);
    }


    ///////////////////////////////
    // sentencePane listener class
    ///////////////////////////////

    private class SentencePaneListener implements ChangeListener {
        private SentenceController _fSentenceController;
        private WorldController _fWorldController;

        public SentencePaneListener(SentenceController spanel, WorldController wpanel) {
            _fSentenceController = spanel;
            _fWorldController = wpanel;
            spanel.getTabbedPane().addChangeListener(this);

            // remember the initially selected sentence so it can later
            // relinquish focus
            oldSelection =
                spanel.getSelectedTarskiSentence();
        }

        /**
         * Sentence tab that last held focus; relinquishFocus is called on it before the newly
         * selected tab takes over.
         */
        private TarskiSentence oldSelection;

        /**
         * Switching from sentence tab A to tab B: A gives up focus, B becomes oldSelection,
         * requests focus and is told the selected world and its name; with no world tab it gets
         * (null, null).
         */
        public void stateChanged(ChangeEvent p1) {
            WorldPanel current_wPanel =
                (WorldPanel) _fWorldController
                    .getSelectedPane();
            TarskiSentence current_sPanel =
                (TarskiSentence) _fSentenceController
                    .getSelectedPane();

            if (oldSelection != null) {
                oldSelection.relinquishFocus();
            }

            oldSelection = current_sPanel;
            SetSentenceMenusEnabled(current_sPanel != null);
            if (current_sPanel != null) {
                current_sPanel.requestFocus();
                if (current_wPanel != null) {
                    current_sPanel
                        .worldFocusChanged(
                            current_wPanel.getWorld(),
                            current_wPanel.getName());
                } else {
                    current_sPanel.worldFocusChanged(null, null);
                }
            } //end if

        } //end stateChanged

    } //end SentencePaneListener


    ///////////////////////////////
    // worldPane listener class
    ///////////////////////////////
    private class WorldPaneListener implements ChangeListener, Observer {
        private SentenceController _fSentenceController;
        private WorldController _fWorldController;

        public WorldPaneListener(SentenceController spanel, WorldController wpanel) {
            _fSentenceController = spanel;
            _fWorldController = wpanel;
            // Registering as observer lets world edits reach update(), which tells the sentence
            // side that the world changed.
            wpanel.getTabbedPane().addChangeListener(this);
            wpanel.setObserver(this);
        }

        /**
         * A world tab change only updates the world menu items and tells the selected sentence
         * about the new world; unlike the sentence listener, it moves no focus.
         */
        public void stateChanged(ChangeEvent p1) {
            WorldPanel current_wPanel =
                (WorldPanel) _fWorldController
                    .getSelectedPane();
            TarskiSentence current_sPanel =
                (TarskiSentence) _fSentenceController
                    .getSelectedPane();

            SetWorldMenusEnabled(current_wPanel != null);
            if (current_sPanel != null) {
                if (current_wPanel != null) {
                    current_sPanel
                        .worldFocusChanged(
                            current_wPanel.getWorld(),
                            current_wPanel.getName());
                } else {
                    current_sPanel.worldFocusChanged(null, null);
                }
            } //end if
        } //end stateChanged


        /**
         * Only World arguments trigger worldIsEdited; any other notification is ignored.
         */
        public void update(Observable o, Object arg) {
            if (arg instanceof World) {
                _fSentenceController.worldIsEdited();
            }
        }

    } //end WorldPaneListener


    ///////////////////////////////
    // TarskiWindowListener class
    ///////////////////////////////

    private static class TarskiWindowListener extends WindowAdapter {
        private final TarskiWindow tarskiWindow;
        /**
         * Ensures the world animation is started on the first activation only, not on every later
         * one.
         */
        private boolean windowActivatedAtLeastOnce;
        private WorldController _fWorldController;

        public TarskiWindowListener(TarskiWindow window, EventManager em) {
            this.tarskiWindow = window;
            windowActivatedAtLeastOnce = false;

            _fWorldController = em.getWorldController();
        }

        /**
         * Triggers the animation of the WorldPanel, the first time that
         * TarskiWindow is activated.
         */
        public void windowActivated(WindowEvent e) {
            if (!windowActivatedAtLeastOnce) {
                WorldPanel wPanel =
                    (WorldPanel) _fWorldController
                        .getSelectedPane();
                // While a file opened from the command line replaces the first world, no pane is
                // selected; the new pane starts its own animation then.
                if (wPanel != null)
                    wPanel.startAnimation();
                windowActivatedAtLeastOnce = true;
                // Records on the controller that its window has been activated at least once.
                _fWorldController.containingWindowActivated = true;
            }
        }

        /**
         * Saves all tabs with duringQuit set to true; if the user cancels, the exception is
         * swallowed and the window stays visible and registered. Otherwise it is hidden, removed
         * from the window manager and disposed, in that order.
         */
        public void windowClosing(WindowEvent e) {
            try {
                tarskiWindow.saveAllTabs(true);
                tarskiWindow.setVisible(false);
                Tarski.sWinMan.remove(
                    (TarskiWindow)e.getWindow());
                tarskiWindow.dispose();
            } catch (QuitCancelledException exception) {
            }
        }
    }

} //end TarskiWindow
