/*
 * Provides the base window for a document editor. It builds File, Edit, Window and Help menus,
 * sends menu commands by their action-command string through handleActionEvent, and runs new,
 * open, save, save-as, print, close and quit with dirty tracking and save prompts. Two static
 * vectors are shared by all frames: _fWindowList keeps frames in creation order and mirrors every
 * frame's Window menu, and _fWindowStack keeps frames with the most recently activated first,
 * which drives the quit cascade and the reuse of untitled frame bounds. Startup runs through
 * dravezoBeanStart and dravezoBeanThread, which must set _fDravezo before the title and menus are
 * built. Shutdown runs through close and closingRepresentation, after which the frame's document
 * reference is null.
 */
package dravezo.awt;

import edu.stanford.ejalbert.exceptionhandler.BrowserLauncherErrorHandler;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.im.InputContext;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import dravezo.zen.BeanNotCreatedException;
import dravezo.zen.BeanNotSavedException;
import dravezo.zen.Gestalt;
import dravezo.zen.OPPlatformInfo;
import dravezo.zen.DravezoBeanFace;
import dravezo.zen.DravezoFace;

/**
 * Subclasses supply init, the two help URLs and the no-window image name, and may override run,
 * aboutToSave, doneFromSave and printMe as hooks.
 */
public abstract class EditorFrame extends PrintableFrame implements Runnable, DravezoBeanFace, EditorToDriverFace, ActionListener, WindowListener, FilenameFilter, BrowserLauncherErrorHandler
{

    /**
     * Does nothing with the event it receives.
     */
    public void eventDispatched(AWTEvent e)
    {
    }

    public InputContext getInputContext()
    {
        // With the platform workaround on, the frame reports no input context at all, so dispose
        // below prints "null" for it.
        if (OPPlatformInfo.WorkaroundInputContextDisposal())
            return null;
        else
            return super.getInputContext();
    }

    public void dispose()
    {
        // An exception thrown during disposal is logged to stderr and not rethrown, so close()
        // still goes on to closingRepresentation.
        try
        {
            super.dispose();
        }
        catch(Exception ex)
        {
            if (OPPlatformInfo.WorkaroundInputContextDisposal())
            {
                // Under the workaround, this class's getInputContext returns null, so ic is null
                // here unless a subclass overrides it.
                InputContext ic = getInputContext();
                System.err.println("!!! " + OPPlatformInfo.DEBUG_FrameToString(this) + "focusOwner=" + OPPlatformInfo.DEBUG_ComponentToString(getFocusOwner()) + ";inputContext=" + (ic == null ? "null" : ic + ".isCompEnab?" + ic.isCompositionEnabled()));
            } else
            {
                System.err.println("!!! " + OPPlatformInfo.DEBUG_FrameToString(this));
            }
            ex.printStackTrace(System.err);
        }
    }

    public EditorFrame()
    {
        // The subtype label also becomes the name of the thread made in dravezoBeanThread.
        draveZoBeanType = "Editor";
        draveZoBeanSubType = "SKELETAL Editor";
        _fDirty = false;
        _fIsPrinting = false;
        _fFlying = false;
        _fIsClosing = false;
        _fCloseMe = false;
        _fSavedCursor = null;
        _fMenubar = null;
        _fMenuFile = null;
        _fMenuEdit = null;
        _fMenuWindow = null;
        _fWindowIndexStart = 0;
        _fMenuHelp = null;
        _fMiFileNew = null;
        _fMiFileOpen = null;
        _fMiFileClose = null;
        _fMiFilePrint = null;
        _fMiFileSave = null;
        _fMiFileQuit = null;
        _fMiFileSaveAs = null;
        _fMiFileSaveAsPad = null;
        _fMiFileSaveNew = null;
        _fMiFileSaveNewAs = null;
        _fMiEditUndo = null;
        _fMiEditRedo = null;
        _fMiEditCut = null;
        _fMiEditCopy = null;
        _fMiEditPaste = null;
        _fMiEditClear = null;
        _fMiEditSelectAll = null;
        _fMiHelpAbout = null;
        _fMenuStates = null;
        _fSaveQuestionDialog = null;
        // Five slots each, which _disposeDialogs disposes and clears when the frame closes.
        _fOneButtonDialog = new GeneralDialog[5];
        _fTwoButtonDialog = new GeneralDialog[5];
    }

    /**
     * Body of the thread that dravezoBeanStart starts; it does nothing at this level.
     */
    public synchronized void run()
    {
    }

    /**
     * Acts only while quitting. It sends a "close" action to the frame at the front of
     * _fWindowStack. That frame's close() removes itself from the stack and, still quitting, calls
     * doClose again, so frames close one after another until the stack is empty. A cancelled save
     * prompt clears _fIsQuitting and stops the chain.
     */
    public synchronized void doClose()
    {
        if (_fIsQuitting)
        {
            ActionEvent ev = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "close");
            if (_fWindowStack.size() > 0)
            {
                EditorFrame fr = (EditorFrame)_fWindowStack.elementAt(0);
                fr.toFront();
                fr.actionPerformed(ev);
            }
        }
    }

    public abstract void init();

    /**
     * Prints a stack trace labelled with the message, which shows the call path without throwing.
     */
    public static void DEBUG_print(String message)
    {
        (new Throwable(message)).printStackTrace(System.err);
    }

    /**
     * True only when every bit of whichbits is set in mod and whichbits is nonzero. For whichbits
     * 1: mod 3 gives 3&1=1, so true; mod 2 gives 0, so false. whichbits 0 is always false.
     */
    public static boolean bitsAreSet(int whichbits, int mod)
    {
        return whichbits == (mod & whichbits) && whichbits != 0;
    }

    /**
     * Returns the one-based position of the first item whose label equals item_name, or -1 for a
     * null menu or name. When nothing matches, the loop ends with index equal to the item count,
     * and that count is returned.
     */
    public static int getMenuItemIndex(Menu menu_, String item_name)
    {
        int index = -1;
        if (menu_ == null || item_name == null)
            return index;
        MenuItem thisItem = null;
        int last = menu_.getItemCount();
        for(index = 0; index < last; index++)
        {
            thisItem = menu_.getItem(index);
            if (item_name.equals(thisItem.getLabel()))
                return index + 1;
        }

        return index;
    }

    /**
     * Makes a new item only when mi is null, so repeated setup reuses the items stored in fields.
     * A shortcut is attached only for a nonzero key, and its shift flag comes from bit 1 of
     * primarymod_. The command defaults to the label, and the listener and menu are each optional.
     */
    public static MenuItem addMenuItem(Menu menu_, MenuItem mi, String name_, ActionListener listener_, String command_, int shortcutkey_, int primarymod_)
    {
        if (mi == null)
            mi = shortcutkey_ != 0 ? new MenuItem(name_, new MenuShortcut(shortcutkey_, bitsAreSet(1, primarymod_))) : new MenuItem(name_);
        if (command_ == null)
            command_ = mi.getLabel();
        mi.setActionCommand(command_);
        if (listener_ != null)
            mi.addActionListener(listener_);
        if (menu_ != null)
            menu_.add(mi);
        return mi;
    }

    /**
     * Shortcut without shift.
     */
    public static MenuItem addMenuItem(Menu menu_, MenuItem mi, String name_, ActionListener listener_, String command_, int shortcutkey_)
    {
        return addMenuItem(menu_, mi, name_, listener_, command_, shortcutkey_, 0);
    }

    /**
     * No keyboard shortcut.
     */
    public static MenuItem addMenuItem(Menu menu_, MenuItem mi, String name_, ActionListener listener_, String command_)
    {
        return addMenuItem(menu_, mi, name_, listener_, command_, 0);
    }

    /**
     * For an existing item, its own label becomes its command.
     */
    public static MenuItem addMenuItem(Menu menu_, MenuItem mi, ActionListener listener_)
    {
        return addMenuItem(menu_, mi, null, listener_, null, 0);
    }

    /**
     * Only a Frame gets an icon, and only when getFrameIcon finds one.
     */
    public static void setFrameIcon(Object frm, Object image_observer)
    {
        if (frm != null && (frm instanceof Frame))
        {
            Frame f = (Frame)frm;
            Image icon = getFrameIcon(image_observer);
            if (icon != null)
                f.setIconImage(icon);
        }
    }

    /**
     * Uses the given menu or a new "File" menu. Stored item fields are reused through addMenuItem.
     * The menu is attached to the bar only if _fMenubar is already set, which setupMenuBar does
     * first.
     */
    protected Menu setupMenuFile(Menu menu_)
    {
        _fMenuFile = menu_;
        if (_fMenuFile == null)
            _fMenuFile = new Menu("File");
        _fMiFileNew = addMenuItem(_fMenuFile, _fMiFileNew, "New", this, "new", KeyEvent.VK_N);
        _fMiFileOpen = addMenuItem(_fMenuFile, _fMiFileOpen, "Open...", this, "open", KeyEvent.VK_O);
        _fMenuFile.addSeparator();
        _fMiFileClose = addMenuItem(_fMenuFile, _fMiFileClose, "Close", this, "close", KeyEvent.VK_W);
        _fMiFileSave = addMenuItem(_fMenuFile, _fMiFileSave, "Save", this, "save", KeyEvent.VK_S);
        // Save starts disabled. proofDirty enables it when the content changes, and resetDirty
        // disables it again after a save.
        _fMiFileSave.setEnabled(false);
        _fMiFileSaveAs = addMenuItem(_fMenuFile, _fMiFileSaveAs, "Save As...", this, "saveAs");
        _fMiFilePrint = addMenuItem(_fMenuFile, _fMiFilePrint, "Print...", this, "print");
        // Quit appears here only on platforms that put it in the File menu, and gets the Q
        // shortcut only where the platform allows one.
        if (OPPlatformInfo.quitItemGoesInFileMenu())
        {
            _fMenuFile.addSeparator();
            _fMiFileQuit = OPPlatformInfo.quitItemHasKeyboardShortcut() ? addMenuItem(_fMenuFile, _fMiFileQuit, "Quit", this, "quit", KeyEvent.VK_Q) : addMenuItem(_fMenuFile, _fMiFileQuit, "Quit", this, "quit");
        }
        if (_fMenubar != null)
            _fMenubar.add(_fMenuFile);
        return _fMenuFile;
    }

    protected Menu setupMenuEdit(Menu menu_)
    {
        _fMenuEdit = menu_;
        if (_fMenuEdit == null)
            _fMenuEdit = new Menu("Edit");
        // Cut, Copy and Clear stay disabled until repSelection reports a selection, while Paste
        // and Select All start enabled.
        _fMiEditCut = addMenuItem(_fMenuEdit, _fMiEditCut, "Cut", this, "cut", KeyEvent.VK_X);
        _fMiEditCut.setEnabled(false);
        _fMiEditCopy = addMenuItem(_fMenuEdit, _fMiEditCopy, "Copy", this, "copy", KeyEvent.VK_C);
        _fMiEditCopy.setEnabled(false);
        _fMiEditPaste = addMenuItem(_fMenuEdit, _fMiEditPaste, "Paste", this, "paste", KeyEvent.VK_V);
        _fMiEditPaste.setEnabled(true);
        _fMiEditClear = addMenuItem(_fMenuEdit, _fMiEditClear, "Clear", this, "clear");
        _fMiEditClear.setEnabled(false);
        _fMiEditSelectAll = addMenuItem(_fMenuEdit, _fMiEditSelectAll, "Select All", this, "selectAll");
        _fMiEditSelectAll.setEnabled(true);
        if (_fMenubar != null)
            _fMenubar.add(_fMenuEdit);
        return _fMenuEdit;
    }

    /**
     * _fMenubar is set before the submenus are built, so each one attaches itself to the bar in
     * the order File, Edit, Window. Help is installed with setHelpMenu. setupMenuWindow and
     * setupMenuHelp read _fDravezo, so this needs dravezoBeanThread to have set it.
     */
    protected MenuBar setupMenuBar(MenuBar menubar_)
    {
        _fMenubar = menubar_;
        if (_fMenubar == null)
            _fMenubar = new MenuBar();
        setupMenuFile(null);
        setupMenuEdit(null);
        setupMenuWindow(null);
        setupMenuHelp(_fMenubar.getHelpMenu());
        setMenuBar(_fMenubar);
        return _fMenubar;
    }

    /**
     * _fWindowIndexStart records where the frame entries begin. close and save-as find a frame's
     * entry at indexOf(frame) + _fWindowIndexStart. For example, a given menu with 2 items gets a
     * separator at position 2, entries start at 3, and the third frame in the list sits at 5.
     */
    protected Menu setupMenuWindow(Menu menu_)
    {
        _fMenuWindow = menu_;
        if (_fMenuWindow == null)
        {
            _fMenuWindow = new Menu("Window");
        } else
        {
            _fWindowIndexStart = _fMenuWindow.getItemCount();
            if (_fWindowIndexStart > 0)
            {
                _fMenuWindow.addSeparator();
                _fWindowIndexStart++;
            }
        }
        // Every Window menu lists the open frames in _fWindowList order. The loop adds this
        // frame's title to each existing frame's menu and each existing title to this frame's
        // menu, then this frame's own entry goes last. This works only because dravezoBeanThread
        // adds the frame to _fWindowList after setupMenuBar, so that list does not yet contain
        // this frame here.
        int size = _fWindowList.size();
        // The title is read once here. A later save-as relabels the entries in
        // handleMenuFileSaveAs.
        String title = _fDravezo.getTitle();
        MenuItem mia = null;
        EditorFrame fr = null;
        // Cross-register this frame with every already open frame's Window menu
        for(int i = 0; i < size; i++)
        {
            mia = new MenuItem(title);
            // The entry in the other frame's menu has this frame as its listener, so choosing it
            // runs this frame's "toFront" command.
            mia.addActionListener(this);
            mia.setActionCommand("toFront");
            fr = (EditorFrame)_fWindowList.elementAt(i);
            fr._fMenuWindow.add(mia);
            mia = new MenuItem(fr._fDravezo.getTitle());
            // The new entry for an existing frame is wired to that frame, so choosing it brings
            // that frame forward.
            mia.addActionListener(fr);
            mia.setActionCommand("toFront");
            _fMenuWindow.add(mia);
        }

        // Placed last to match this frame's position at the end of _fWindowList once
        // dravezoBeanThread appends it.
        mia = new MenuItem(title);
        mia.addActionListener(this);
        mia.setActionCommand("toFront");
        _fMenuWindow.add(mia);
        if (_fMenubar != null)
            _fMenubar.add(_fMenuWindow);
        return _fMenuWindow;
    }

    protected Menu setupMenuHelp(Menu menu_)
    {
        // The help item is always added. Other platforms also get a separator and an About item
        // labelled with the version ID.
        _fMenuHelp = menu_;
        if (_fMenuHelp == null)
            _fMenuHelp = new Menu("Help");
        MenuItem mia = new MenuItem("LPL Software Help");
        mia.addActionListener(this);
        mia.setActionCommand("LPL Software Help");
        _fMenuHelp.add(mia);
        if (!OPPlatformInfo.isOSMac())
        {
            if (_fMenuHelp == null)
                _fMenuHelp = new Menu("Help");
            _fMenuHelp.addSeparator();
            _fMiHelpAbout = addMenuItem(_fMenuHelp, _fMiHelpAbout, "About " + _fDravezo.getVersionID() + "...", this, "actionMenuHelpAbout");
        }
        // setHelpMenu, not add, so AWT treats this menu as the bar's help menu.
        if (_fMenubar != null)
            _fMenubar.setHelpMenu(_fMenuHelp);
        return _fMenuHelp;
    }

    /**
     * Each item is enabled only when its OPMenuConstants bit is set in flags. For example, flags =
     * CUT|COPY enables Cut and Copy and disables Clear and Paste. Items not yet built are skipped.
     */
    public void repSelection(int flags)
    {
        if (_fMiEditCut != null)
            _fMiEditCut.setEnabled((flags & OPMenuConstants.CUT) != 0);
        if (_fMiEditCopy != null)
            _fMiEditCopy.setEnabled((flags & OPMenuConstants.COPY) != 0);
        if (_fMiEditClear != null)
            _fMiEditClear.setEnabled((flags & OPMenuConstants.CLEAR) != 0);
        if (_fMiEditPaste != null)
            _fMiEditPaste.setEnabled((flags & OPMenuConstants.PASTE) != 0);
    }

    /**
     * Also removes this frame as window listener, so the close box does nothing until
     * enableCommands. Calls must alternate with enableCommands, because a second disable in a row
     * would record every item as disabled and the original states would be lost.
     */
    public void disableCommands()
    {
        removeWindowListener(this);
        Menu mn = null;
        MenuItem mi = null;
        int i = 0;
        int jmax = 0;
        long itemstate = 0L;
        // At most 32 menus are tracked. The state array is replaced only when the menu count has
        // changed.
        int last = Math.min(_fMenubar.getMenuCount(), 32);
        if (_fMenuStates == null || _fMenuStates.length != last)
            _fMenuStates = new long[last];
        // Remember which items were enabled, one bit per item, so enableCommands can restore them
        for(i = 0; i < last; i++)
        {
            mn = _fMenubar.getMenu(i);
            _fMenuStates[i] = 0L;
            itemstate = 1L;
            jmax = mn.getItemCount();
            for(int j = 0; j < jmax; j++)
            {
                mi = mn.getItem(j);
                if (mi.isEnabled())
                {
                    _fMenuStates[i] |= itemstate;
                    mi.disable();
                }
                itemstate <<= 1;
            }

        }

    }

    /**
     * Re-enables exactly the items recorded by the last disableCommands, so items that were
     * already disabled stay disabled. It needs that earlier call, because _fMenuStates starts
     * null.
     */
    public void enableCommands()
    {
        addWindowListener(this);
        int last = Math.min(_fMenubar.getMenuCount(), 32);
        for(int i = 0; i < last; i++)
        {
            Menu mn = _fMenubar.getMenu(i);
            long itemstate = 1L;
            int jmax = mn.getItemCount();
            for(int j = 0; j < jmax; j++)
            {
                if ((_fMenuStates[i] & itemstate) != 0L)
                    mn.getItem(j).enable();
                itemstate <<= 1;
            }

        }

    }

    /**
     * handleActionEvent returns false for these five commands.
     */
    public static boolean isActionClipboard(ActionEvent ev)
    {
        String comm = ev.getActionCommand();
        return "copy".equals(comm) || "cut".equals(comm) || "paste".equals(comm) || "clear".equals(comm) || "selectAll".equals(comm);
    }

    /**
     * True when none of the flags_ bits are in the event modifiers. For example, with Alt held and
     * flags_ = ALT_MASK, the result is false.
     */
    protected boolean checkModifiersNot(ActionEvent event_, int flags_)
    {
        return (event_.getModifiers() & flags_) == 0;
    }

    /**
     * Returns true when the command was handled. Quit, new, open, save and close refuse an event
     * with Alt held: they return false and do nothing. Unknown commands also return false.
     */
    public boolean handleActionEvent(ActionEvent event_)
    {
        boolean toRet = true;
        String comm = event_.getActionCommand();
        if ("quit".equals(comm))
        {
            boolean handledHere = checkModifiersNot(event_, ActionEvent.ALT_MASK);
            if (_DEBUG_QUIT_)
                (new Throwable("handleActionEvent(): _fIsQuitting?" + _fIsQuitting + ", handledHere?" + handledHere + ", _fDirty?" + _fDirty)).printStackTrace(System.err);
            // With Alt held this returns false. Otherwise it returns doQuit's result, which is
            // false when a save prompt was cancelled.
            return !handledHere ? handledHere : doQuit();
        }
        if ("new".equals(comm))
        {
            boolean modOK = checkModifiersNot(event_, ActionEvent.ALT_MASK);
            toRet = modOK;
            if (modOK)
                try
                {
                    handleMenuFileNew();
                }
                catch(OutOfMemoryError ex)
                {
                    // Only New catches running out of memory, and it reports the problem in a
                    // dialog.
                    DialogFactory.showMessageDialog(this, "Memory is low (try closing some proofs)", "Low memory", DialogFactory.ERROR_MESSAGE);
                }
        } else
        if ("open".equals(comm))
        {
            boolean modOK = checkModifiersNot(event_, ActionEvent.ALT_MASK);
            toRet = modOK;
            if (modOK)
                handleMenuFileOpen();
        } else
        if ("save".equals(comm))
        {
            boolean modOK = checkModifiersNot(event_, ActionEvent.ALT_MASK);
            toRet = modOK;
            if (modOK)
                handleMenuFileSave();
        } else
        if ("saveAs".equals(comm) || "saveAsP".equals(comm))
        {
            // The current title is suggested only for a document that already has a path. An
            // untitled one gets its default name.
            if (_fDravezo.getPath() == null)
                handleMenuFileSaveAs(null, "saveAsP".equals(comm));
            else
                handleMenuFileSaveAs(_fDravezo.getTitle(), "saveAsP".equals(comm));
        } else
        if ("close".equals(comm))
        {
            boolean modOK = checkModifiersNot(event_, ActionEvent.ALT_MASK);
            toRet = modOK;
            if (modOK)
                close();
        } else
        if ("toFront".equals(comm))
            toFront();
        else
        if ("print".equals(comm))
            doPrint();
        else
        if ("actionMenuHelpAbout".equals(comm))
            _fDravezo.handleAbout(this);
        else
        if ("LPL Software Help".equals(comm))
            handleHelp();
        else
            toRet = false;
        return toRet;
    }

    public void actionPerformed(ActionEvent e)
    {
        handleActionEvent(e);
    }

    public boolean isPrinting()
    {
        return _fIsPrinting;
    }

    public void setIsPrinting(boolean flag_)
    {
        _fIsPrinting = flag_;
    }

    public void doPrint()
    {
        // Print preferences live in a static field, so choices carry over between prints and
        // across frames. They are read back right after the printer is built.
        FramePrinter fp = new FramePrinter(this, getTitle(), _fPrintUserPrefs);
        _fPrintUserPrefs = fp.getUserPreferences();
        // On Java releases before 1.4 printing runs on the calling thread, and on later ones on
        // the printer's own thread.
        if (OPPlatformInfo.javaPredates("1.4"))
            fp.run();
        else
            fp.start();
    }

    /**
     * Sets the shared quitting flag and closes this frame. close clears the flag if the user
     * cancels a save, so the return value tells whether the quit went ahead.
     */
    public boolean doQuit()
    {
        if (_DEBUG_QUIT_)
            (new Throwable("doQuit(): _fIsQuitting?" + _fIsQuitting + ", _fDirty?" + _fDirty)).printStackTrace(System.err);
        _fIsQuitting = true;
        close();
        return _fIsQuitting;
    }

    protected void handleHelp()
    {
        // The subclass supplies the URL for each platform.
        String helpURL = OPPlatformInfo.isOSMac() ? getMacHelpURL() : getWindowsHelpURL();
        try
        {
            Gestalt.openURL(helpURL, this);
        }
        catch(Exception e)
        {
            handleException(e);
        }
    }

    /**
     * Any exception ends in the same "no web browser" error dialog.
     */
    public void handleException(Exception e)
    {
        String o[] = {
            "OK"
        };
        GeneralDialog dlg = new GeneralDialog(this, "No Help", "Couldn't find web browser to display help.", o, 0, GeneralDialog.ERROR);
        dlg.setVisible(true);
    }

    public abstract String getMacHelpURL();

    public abstract String getWindowsHelpURL();

    public abstract String getNoWindowImageName();

    /**
     * A failure message is shown from after its first newline. For example, "Failed\nDisk full"
     * shows "Disk full", and a message with no newline is shown whole because indexOf gives -1. A
     * null message becomes "Unknown error:" plus the class name.
     */
    protected void handleMenuFileNew()
    {
        try
        {
            _fDravezo.newOProof();
        }
        catch(Exception e)
        {
            String error = e.getMessage();
            if (error == null)
                error = "Unknown error:\n" + e.getClass().getName();
            else
                error = error.substring(1 + error.indexOf('\n'));
            doOneButtonDialog(_fDravezo.getVersionID(), error);
        }
    }

    public String useFilename(String fname_)
    {
        // Passes the document's Windows file extension to the platform helper.
        return OPPlatformInfo.FileUseName(fname_, _fDravezo.getWinFileExtension());
    }

    /**
     * Used as a FilenameFilter that ignores the directory. A name passes only when useFilename
     * returns it unchanged.
     */
    public boolean accept(File dir, String fname_)
    {
        return fname_ != null && fname_.equals(useFilename(fname_));
    }

    /**
     * Returns the bounds of the front frame when that frame is clean, not closing, has no path and
     * is titled "Untitled ...", so a new frame can take its place. Otherwise it returns null. A
     * reject_ frame whose document has no path and is not a pad always gets null, so an untitled
     * frame never inherits another untitled frame's spot.
     */
    public static Rectangle ReuseFrameBounds(EditorFrame reject_)
    {
        Object firstobj = null;
        Rectangle toRet = null;
        if (_fWindowStack != null && _fWindowStack.size() > 0 && (reject_ == null || reject_._fDravezo.getPath() != null || reject_._fDravezo.isPad()))
        {
            firstobj = _fWindowStack.firstElement();
            if (firstobj instanceof EditorFrame)
            {
                EditorFrame first = (EditorFrame)firstobj;
                if (!first._fDirty && !first._fIsClosing && first._fDravezo.getPath() == null && first._fDravezo.getTitle().startsWith("Untitled "))
                    toRet = first.getBounds();
            }
        }
        return toRet;
    }

    protected void handleMenuFileOpen()
    {
        // Starts in the last used directory, or in user.dir at first. Any result that is not a
        // File, such as a cancel, ends the method.
        Object obj = DialogFactory.getFileToOpen2(this, "Open File", new File(_fLastPath == null ? System.getProperty("user.dir") : _fLastPath));
        if (!(obj instanceof File))
            return;
        File f = (File)obj;
        String fname = OPPlatformInfo.normalizeString(f.getName());
        String dname = OPPlatformInfo.normalizeString(f.getParent());
        // The directory is remembered even if the open then fails.
        _fLastPath = dname;
        // A name that is already open is refused rather than opened twice.
        if (_fDravezo.isNameTaken(fname))
        {
            doOneButtonDialog(_fDravezo.getVersionID(), "File is already open:\n\t" + fname);
            return;
        }
        saveCursor(Cursor.WAIT_CURSOR);
        try
        {
            _fDravezo.openOProof(dname, fname);
        }
        catch(Exception e)
        {
            // The wait cursor is restored on both the failure path and the success path.
            restoreCursor();
            String error = e.getMessage();
            if (error == null)
                error = "Unknown error:\n" + e.getClass().getName();
            else
                error = error.substring(1 + error.indexOf('\n'));
            doOneButtonDialog(_fDravezo.getVersionID(), error);
            return;
        }
        restoreCursor();
        // If the front frame is still a clean untitled document, this frame is closed after the
        // open succeeds.
        if (ReuseFrameBounds(null) != null)
            close();
    }

    public void close()
    {
        // A dirty document first gets the Save / Don't Save / Cancel prompt. Choice 0 saves, and a
        // failed or cancelled save aborts both the close and any quit. Choice 1 discards the
        // changes. Any other value, including -1 from dismissing the dialog, aborts.
        boolean closeMe_ = true;
        EditorFrame frm = null;
        if (_fDirty)
        {
            switch(doSaveQuestionDialog("Save File?", "File not saved: " + getDefaultName()))
            {
            case 0:
                if ("  Cancel  ".equals(handleMenuFileSave()))
                {
                    closeMe_ = false;
                    _fIsQuitting = false;
                }
                break;

            case 1:
                break;

            case -1: 
            case 2:
            default:
                closeMe_ = false;
                _fIsQuitting = false;
                break;
            }
        }
        // _fCloseMe lets the removal and disposal run only once per frame.
        if (closeMe_ && !_fCloseMe)
        {
            _fCloseMe = closeMe_;
            int size = _fWindowList.size();
            for(int i = 0; i < size; i++)
            {
                frm = (EditorFrame)_fWindowList.elementAt(i);
                // Removes this frame's entry from every Window menu, its own included. This must
                // run before removeElement below, because the position comes from indexOf(this).
                frm._fMenuWindow.remove(_fWindowList.indexOf(this) + _fWindowIndexStart);
            }

            _fWindowList.removeElement(this);
            _fWindowStack.removeElement(this);
            // On platforms other than Mac, closing the last frame turns into a quit. On Mac the
            // application stays open, and closingRepresentation shows a LastWindow.
            if (size - 1 == 0 && !OPPlatformInfo.isOSMac())
                _fIsQuitting = true;
            _disposeDialogs();
            dispose();
            if (_fIsQuitting && OPPlatformInfo.isOSMacClassic())
            {
                try
                {
                    _fMiFileSave.wait(300L);
                }
                catch(Exception ex) { }
            }
            // After this, _fDravezo and _fMenubar are null, so no method that uses them may run
            // on this frame again.
            closingRepresentation();
        }
        // While quitting, the frame leaves the stack even if it stayed open, and the close passes
        // to the next frame through doClose.
        if (_fIsQuitting)
        {
            _fWindowStack.removeElement(this);
            _fIsClosing = true;
            doClose();
        }
    }

    /**
     * Setting the arrays to null makes a later call skip them.
     */
    protected void _disposeDialogs()
    {
        if (_fSaveQuestionDialog != null)
        {
            _fSaveQuestionDialog.dispose();
            _fSaveQuestionDialog = null;
        }
        if (_fOneButtonDialog != null)
        {
            for(int i = 0; i < _fOneButtonDialog.length; i++)
                if (_fOneButtonDialog[i] != null)
                {
                    _fOneButtonDialog[i].dispose();
                    _fOneButtonDialog[i] = null;
                }

            _fOneButtonDialog = null;
        }
        if (_fTwoButtonDialog != null)
        {
            for(int i = 0; i < _fTwoButtonDialog.length; i++)
                if (_fTwoButtonDialog[i] != null)
                {
                    _fTwoButtonDialog[i].dispose();
                    _fTwoButtonDialog[i] = null;
                }

            _fTwoButtonDialog = null;
        }
    }

    /**
     * A document without a path goes to Save As. The result is "Save" on success or when nothing
     * was dirty, and "  Cancel  " on failure, which close compares against. The lock on the Save
     * item is shared with save-as and windowActivated. doneFromSave runs in finally, so it pairs
     * with aboutToSave even when the save fails.
     */
    protected String handleMenuFileSave()
    {
        if (_fDravezo.getPath() == null)
            return handleMenuFileSaveAs(null, false);
        saveCursor(Cursor.WAIT_CURSOR);
        aboutToSave(false);
        String error = null;
        synchronized(_fMiFileSave)
        {
            if (_fDirty)
            {
                try
                {
                    _fDravezo.saveOProof(false);
                }
                catch(BeanNotSavedException e)
                {
                    error = e.getMessage();
                }
                finally
                {
                    doneFromSave(false);
                }
                if (error == null)
                    resetDirty();
            }
        }
        restoreCursor();
        if (error != null)
        {
            doOneButtonDialog(_fDravezo.getVersionID(), error.substring(1 + error.indexOf('\n')));
            return "  Cancel  ";
        } else
        {
            return "Save";
        }
    }

    /**
     * Asks for a name until it is either this document's own title or not taken by another open
     * document. From the second pass on, the prompt reads "Name already taken". On success it
     * relabels this frame's entry in every Window menu, retitles the frame and clears the dirty
     * flag. It returns the same strings as handleMenuFileSave.
     */
    protected String handleMenuFileSaveAs(String suggested_fname_, boolean asPad)
    {
        String prompt = "Save as File";
        String fname = null;
        do
        {
            // The suggestion is ignored when it is null or the document is a pad.
            fname = suggested_fname_ == null || _fDravezo.isPad() ? getDefaultName() : suggested_fname_;
            fname = useFilename(fname);
            Object obj = DialogFactory.getSaveFile2(this, prompt, new File(_fLastPath == null ? System.getProperty("user.dir") : _fLastPath, fname));
            if (_DEBUG_QUIT_)
                System.err.println("handleMenuFileSaveAs(): DialogFactory.getSaveFile2 returned: " + obj);
            if (obj instanceof File)
            {
                File f = (File)obj;
                fname = f.getName();
                _fLastPath = OPPlatformInfo.normalizeString(f.getParent());
                fname = useFilename(fname);
                if (_DEBUG_QUIT_)
                    System.err.println("handleMenuFileSaveAs(): _fLastPath=" + _fLastPath + "fname=" + fname);
                fname = OPPlatformInfo.normalizeString(fname);
            } else
            {
                return "  Cancel  ";
            }
            prompt = "Name already taken";
        } while(!_fDravezo.getTitle().equals(fname) && _fDravezo.isNameTaken(fname));
        saveCursor(Cursor.WAIT_CURSOR);
        aboutToSave(asPad);
        String error = null;
        synchronized(_fMiFileSave)
        {
            try
            {
                _fDravezo.saveOProof(_fLastPath, fname, asPad);
            }
            catch(BeanNotSavedException e)
            {
                error = e.getMessage();
            }
            finally
            {
                doneFromSave(asPad);
            }
            if (error == null)
            {
                int size = _fWindowList.size();
                for(int i = 0; i < size; i++)
                    ((EditorFrame)_fWindowList.elementAt(i))._fMenuWindow.getItem(_fWindowList.indexOf(this) + _fWindowIndexStart).setLabel(fname);

                setFrameTitle();
                resetDirty();
            }
        }
        restoreCursor();
        if (_DEBUG_QUIT_)
            System.err.println("handleMenuFileSaveAs(): error=" + error);
        if (error != null)
        {
            doOneButtonDialog(_fDravezo.getVersionID(), error.substring(1 + error.indexOf('\n')));
            return "  Cancel  ";
        } else
        {
            return "Save";
        }
    }

    /**
     * Clears the flag and disables Save, and also Save New when that item exists.
     */
    protected void resetDirty()
    {
        _fDirty = false;
        if (_fMiFileSave != null)
            _fMiFileSave.setEnabled(false);
        if (_fMiFileSaveNew != null)
            _fMiFileSaveNew.setEnabled(false);
    }

    /**
     * Pads are named in the "Proof ..." form. For example, "Exercise 3.1" becomes "Proof 3.1" (9
     * is the length of "Exercise "), "Scratch" becomes "Proof Scratch", and "Proof 2" stays as it
     * is. Other documents use their title.
     */
    public String getDefaultName()
    {
        if (_fDravezo.isPad())
        {
            String title = _fDravezo.getTitle();
            if (title.indexOf("Exercise ") == 0)
                return "Proof " + title.substring(9);
            if (title.indexOf("Proof ") != 0)
                return "Proof " + title;
        }
        return _fDravezo.getTitle();
    }

    /**
     * The Save item and the document change only when the state actually flips. The document is
     * told only when the frame becomes dirty, never when it becomes clean.
     */
    public void proofDirty(boolean dirty)
    {
        if (dirty != _fDirty)
        {
            if (_fMiFileSave != null)
                _fMiFileSave.setEnabled(dirty);
            if (dirty)
                _fDravezo.setDirty();
        }
        _fDirty = dirty;
    }

    /**
     * When not quitting, the document is closed with false. On Mac, if no frames remain, a
     * LastWindow is built around the application and the menu bar. When quitting, true is passed
     * only when this was the last frame.
     */
    public void closingRepresentation()
    {
        if (!_fIsQuitting)
        {
            _fDravezo.closeOProof(false);
            if (_fWindowList.size() == 0 && OPPlatformInfo.isOSMac())
            {
                String helpURL = OPPlatformInfo.isOSMac() ? getMacHelpURL() : getWindowsHelpURL();
                new LastWindow(_fDravezo, _fWindowList, _fMenubar, getNoWindowImageName(), helpURL);
            }
        } else
        {
            _fDravezo.closeOProof(_fWindowList.size() == 0);
        }
        _fDravezo = null;
        _fMenubar = null;
    }

    public void aboutToSave(boolean asPad)
    {
    }

    public void doneFromSave(boolean asPad)
    {
    }

    /**
     * Outside Mac, the title is prefixed with the version ID up to its last space. For example,
     * version "Prover 2.1" and title "Untitled 1" give "Prover: Untitled 1". A version with no
     * space, or whose only space is at index 0, is used whole.
     */
    protected String setFrameTitle()
    {
        String title = _fDravezo.getTitle();
        if (!OPPlatformInfo.isOSMac())
        {
            String version = _fDravezo.getVersionID();
            int index = version.lastIndexOf(' ');
            if (index <= 0)
                title = version + ": " + title;
            else
                title = version.substring(0, index) + ": " + title;
        }
        setTitle(title);
        return title;
    }

    public Thread dravezoBeanThread(DravezoFace face, boolean startData)
    {
        Thread data = null;
        try
        {
            // _fFlying makes a second call a no-op that returns null. _fDravezo must be set
            // before setFrameTitle and setupMenuBar, since both read it.
            if (!_fFlying)
            {
                _fDravezo = face;
                setFrameTitle();
                addWindowListener(this);
                _fFlying = true;
                // The subclass init runs before the menus exist.
                init();
                setupMenuBar(null);
                setFrameIcon(this, this);
                _fWindowList.addElement(this);
                data = new Thread(this);
                // Setup errors are printed, not thrown, so this can return null even on a first
                // call.
                data.setName(draveZoBeanSubType);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the shared vector itself, so changes made by the caller affect every frame.
     */
    public static Vector GetWindowsStack()
    {
        return _fWindowStack;
    }

    protected void setInitialFrameLocation()
    {
        setLocation(getInitialFrameLocation());
    }

    protected Point getInitialFrameLocation()
    {
        // The offset is measured from the origin of the usable screen area.
        Rectangle avrect = OPPlatformInfo.ScreenGetAvailableRect();
        Point toRet = getWindowOffset();
        toRet.x += avrect.x;
        toRet.y += avrect.y;
        return toRet;
    }

    /**
     * Computed once and shared by all frames. Each axis gets 1 + size/200 cascade steps, and the
     * larger count is then rounded up to a multiple of the smaller. For example, a 1280x800 area
     * gives x=7 and y=5. Since y<x, x becomes (1+(7-1)/5)*5 = 10, giving (10,5).
     */
    protected Point getFrameCountReset()
    {
        if (_sFrameCountReset == null)
        {
            Rectangle avrect = OPPlatformInfo.ScreenGetAvailableRect();
            _sFrameCountReset = new Point(1 + avrect.width / 200, 1 + avrect.height / 200);
            if (_sFrameCountReset.y >= _sFrameCountReset.x)
                _sFrameCountReset.y = (1 + (_sFrameCountReset.y - 1) / _sFrameCountReset.x) * _sFrameCountReset.x;
            else
                _sFrameCountReset.x = (1 + (_sFrameCountReset.x - 1) / _sFrameCountReset.y) * _sFrameCountReset.y;
        }
        return _sFrameCountReset;
    }

    protected Point getWindowOffset()
    {
        // A reusable untitled frame's position wins over cascading.
        Rectangle reuse = ReuseFrameBounds(this);
        if (reuse != null)
            return new Point(reuse.x, reuse.y);
        Point toRet = new Point(OPPlatformInfo.FrameGetTitleBarHeight(this), 0);
        if (toRet.x == 0)
            toRet.x = 1;
        toRet.y = toRet.x;
        Point reset = getFrameCountReset();
        // The step is the title-bar height, at least 1, and it is multiplied by the frame count
        // modulo each reset. For example, with a step of 22, 7 open frames and reset (10,5), the
        // offset is (22*7, 22*2) = (154,44).
        return new Point(toRet.x * (_fWindowList.size() % reset.x), toRet.y * (_fWindowList.size() % reset.y));
    }

    /**
     * Height is reduced by (reset.y-1) title bars on top of the outsets, so even the deepest
     * cascade step fits on screen. Width is reduced by the x offset plus the side outsets.
     */
    protected Rectangle getInitialFrameRect()
    {
        Rectangle toRet = ReuseFrameBounds(this);
        if (toRet == null)
        {
            Insets outsets = OPPlatformInfo.FrameGetOutsets(this);
            Point windowOffset = getWindowOffset();
            toRet = OPPlatformInfo.ScreenGetAvailableRect();
            toRet.x += windowOffset.x;
            toRet.y += windowOffset.y;
            toRet.width -= windowOffset.x + outsets.left + outsets.right;
            toRet.height -= outsets.top + outsets.bottom + (getFrameCountReset().y - 1) * OPPlatformInfo.FrameGetTitleBarHeight(this);
        }
        return toRet;
    }

    /**
     * The data thread starts only on the first call. The frame is then shown and marked clean, so
     * changes made during setup do not count as edits. toFront is called only when
     * face.ifSplashIsShowingToFront() returns false.
     */
    public void dravezoBeanStart(DravezoFace face, boolean startData)
    {
        Thread data = dravezoBeanThread(face, startData);
        if (data != null)
            data.start();
        face.disposeSplash();
        setVisible(true);
        resetDirty();
        if (!face.ifSplashIsShowingToFront())
            toFront();
    }

    public boolean wantBeanButton()
    {
        return true;
    }

    public Object getSaveInfo()
    {
        return null;
    }

    public void killWithoutRemorse()
    {
        // Goes through the normal close, so unsaved changes still prompt.
        close();
    }

    public void addDriver(DravezoBeanFace driver)
    {
        // Only one driver is kept. A second call prints an error and leaves the first driver in
        // place.
        if (_fDriver != null)
        {
            System.out.println("Error: driver being added twice.");
        } else
        {
            _fDriver = driver;
        }
    }

    public Object createNewBean(String whichOne)
        throws BeanNotCreatedException
    {
        // Needs _fDravezo, which is set by dravezoBeanThread and cleared by closingRepresentation.
        return _fDravezo.createNewBean(whichOne);
    }

    public String getDraveZoBeanType()
    {
        return draveZoBeanType;
    }

    public void setDraveZoBeanType(String s)
    {
        draveZoBeanType = s;
    }

    public String getDraveZoBeanSubType()
    {
        return draveZoBeanSubType;
    }

    public void setDraveZoBeanSubType(String s)
    {
        draveZoBeanSubType = s;
    }

    public void windowOpened(WindowEvent windowevent)
    {
        // A new frame joins the end of the stack, and activation then moves it to the front.
        if (!_fWindowStack.contains(this))
            _fWindowStack.addElement(this);
    }

    public void windowClosing(WindowEvent windowevent)
    {
        // The close box goes through close(), so the save prompt applies. While disableCommands is
        // in effect this listener is removed.
        close();
    }

    public void windowClosed(WindowEvent windowevent)
    {
    }

    public void windowIconified(WindowEvent windowevent)
    {
    }

    public void windowDeiconified(WindowEvent windowevent)
    {
    }

    /**
     * Moves this frame to index 0, so the stack stays most-recent-first. A frame that has begun
     * closing is not put back. This locks on the Save item, so the menus must already be built.
     */
    public void windowActivated(WindowEvent windowevent)
    {
        synchronized(_fMiFileSave)
        {
            if (!_fCloseMe)
            {
                _fWindowStack.removeElement(this);
                _fWindowStack.insertElementAt(this, 0);
            }
        }
    }

    public void windowDeactivated(WindowEvent windowevent)
    {
    }

    /**
     * At this level nothing is drawn, and a given job is only ended.
     */
    protected void printMe(PrintJob pjob_)
    {
        if (pjob_ != null)
            pjob_.end();
    }

    /**
     * Prefers the observer frame's own icon. Otherwise it loads "FrameIcon.jpg" once into a static
     * cache shared by all frames. An observer that is not a Component is passed on as null.
     */
    public static Image getFrameIcon(Object image_observer_)
    {
        Image image = null;
        if (image_observer_ != null && (image_observer_ instanceof Frame))
            image = ((Frame)image_observer_).getIconImage();
        if (image == null)
        {
            Component image_observer = image_observer_ != null && (image_observer_ instanceof Component) ? (Component)image_observer_ : null;
            if (_gIconFrame == null)
                _gIconFrame = CatImage.waitForImage(image_observer, "FrameIcon.jpg");
            image = _gIconFrame;
        }
        return image;
    }

    public Dimension getPreferredSize()
    {
        // Reporting the current size keeps layout from resizing the frame.
        return getSize();
    }

    public Dimension getMinumumSize()
    {
        return getSize();
    }

    /**
     * There is a single saved slot, so calls must pair one-to-one with restoreCursor. Two saves in
     * a row would store the wait cursor as the one to restore.
     */
    public void saveCursor(int cursor_)
    {
        saveCursor(Cursor.getPredefinedCursor(cursor_));
    }

    public void saveCursor(Cursor cursor_)
    {
        _fSavedCursor = getCursor();
        setCursor(cursor_);
    }

    public void restoreCursor()
    {
        setCursor(_fSavedCursor);
    }

    public void doOneButtonDialog(int index, String title, String text, String details)
    {
        // Shows the title and text as an information message.
        DialogFactory.showMessageDialog(this, text, title, DialogFactory.INFORMATION_MESSAGE);
    }

    public void doOneButtonDialog(String title, String text)
    {
        doOneButtonDialog(4, title, text, null);
    }

    /**
     * Returns 0 for Save, 1 for Don't Save and 2 for Cancel on every platform. Mac shows the
     * buttons in reverse order, so its indices are mapped back below. Other values, such as -1,
     * pass through unchanged.
     */
    public int doSaveQuestionDialog(String title, String text)
    {
        String o[] = {
            "  Cancel  ", "Don't Save", "Save"
        };
        String p[] = {
            "Save", "Don't Save", "  Cancel  "
        };
        int whichbutton = 0;
        if (OPPlatformInfo.isOSMac())
            p = o;
        whichbutton = DialogFactory.showOptionDialog(this, text, title, DialogFactory.YES_NO_CANCEL_OPTION, DialogFactory.QUESTION_MESSAGE, p);
        if (!OPPlatformInfo.isOSMac())
            return whichbutton;
        // Mac button order is reversed; map back to the non-Mac indices
        switch(whichbutton)
        {
        case 0:
            return 2;

        case 2:
            return 0;
        }
        return whichbutton;
    }

    /**
     * Empty or null labels default to Cancel and OK. The result is the index of the chosen button
     * from DialogFactory.
     */
    public int doTwoButtonDialog(int index, String title, String text, String butt0, String butt1)
    {
        if (butt0 == null || butt0.length() <= 0)
            butt0 = "  Cancel  ";
        if (butt1 == null || butt1.length() <= 0)
            butt1 = "    OK    ";
        return DialogFactory.showOptionDialog(this, text, title, DialogFactory.YES_NO_OPTION, DialogFactory.QUESTION_MESSAGE, new String[] {
            butt0, butt1
        });
    }

    public int doTwoButtonDialog(String title, String text)
    {
        return doTwoButtonDialog(4, title, text, null, null);
    }

    /**
     * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError.
     */
    static Class class$(String s)
    {
        Class class1;
        try
        {
            class1 = Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
        return class1;
    }

    protected static final boolean DEBUG_FOCUS_FIGHT = false;
    /**
     * Set in the static block. When on, the quit and save-as paths print traces to stderr.
     */
    static boolean _DEBUG_QUIT_;
    public static final String BUTTON_STRING_DONT_SAVE = "Don't Save";
    /**
     * close compares this exact padded string against the save result, so both must stay the same.
     */
    public static final String BUTTON_STRING_CANCEL = "  Cancel  ";
    public static final String BUTTON_STRING_SAVE = "Save";
    public static final String ONE_BUTTON_STRING_DEFAULT = "Continue";
    protected String draveZoBeanType;
    protected String draveZoBeanSubType;
    public static Image _gIconFrame = null;
    protected DravezoBeanFace _fDriver;
    /**
     * Shared by all frames: the last directory used by the open and save dialogs.
     */
    public static String _fLastPath = null;
    protected boolean _fDirty = false;
    private static FramePrinter.UserPreferences _fPrintUserPrefs = null;
    private boolean _fIsPrinting;
    /**
     * Set by the first dravezoBeanThread call so that later calls do nothing.
     */
    private transient boolean _fFlying;
    protected DravezoFace _fDravezo;
    protected boolean _fIsClosing;
    /**
     * Set once close has begun removing this frame.
     */
    protected boolean _fCloseMe;
    /**
     * Shared quitting flag. doQuit and a last close outside Mac set it, and a cancelled save
     * prompt clears it.
     */
    protected static boolean _fIsQuitting = false;
    public boolean _fAuthorMode;
    protected Cursor _fSavedCursor;
    protected MenuBar _fMenubar;
    protected Menu _fMenuFile;
    protected Menu _fMenuEdit;
    protected Menu _fMenuWindow;
    protected static Vector _fWindowList = new Vector();
    private static Vector _fWindowStack = new Vector();
    /**
     * Menu position of this frame's first window entry.
     */
    protected int _fWindowIndexStart;
    protected Menu _fMenuHelp;
    protected MenuItem _fMiFileNew;
    protected MenuItem _fMiFileOpen;
    protected MenuItem _fMiFileClose;
    protected MenuItem _fMiFilePrint;
    protected MenuItem _fMiFileSave;
    protected MenuItem _fMiFileQuit;
    protected MenuItem _fMiFileSaveAs;
    protected MenuItem _fMiFileSaveAsPad;
    protected MenuItem _fMiFileSaveNew;
    protected MenuItem _fMiFileSaveNewAs;
    protected MenuItem _fMiEditUndo;
    protected MenuItem _fMiEditRedo;
    protected MenuItem _fMiEditCut;
    protected MenuItem _fMiEditCopy;
    protected MenuItem _fMiEditPaste;
    protected MenuItem _fMiEditClear;
    protected MenuItem _fMiEditSelectAll;
    protected MenuItem _fMiHelpAbout;
    /**
     * One long per menu, where bit j records whether item j was enabled before disableCommands.
     */
    protected long _fMenuStates[] = null;
    protected GeneralDialog _fSaveQuestionDialog;
    protected GeneralDialog _fOneButtonDialog[];
    protected GeneralDialog _fTwoButtonDialog[];
    /**
     * Cached cascade step counts from getFrameCountReset.
     */
    protected static Point _sFrameCountReset = null;

    static 
    {
        // Turns on quit debugging when Gestalt.DEBUGclass enables the "quit" channel for this
        // class. The Class object is cached in the field below.
        _DEBUG_QUIT_ = Gestalt.DEBUGclass(EditorFrame.class$dravezo$awt$EditorFrame != null ? EditorFrame.class$dravezo$awt$EditorFrame : (EditorFrame.class$dravezo$awt$EditorFrame = class$("dravezo.awt.EditorFrame")), "quit");
    }

    static Class class$dravezo$awt$EditorFrame;
}
