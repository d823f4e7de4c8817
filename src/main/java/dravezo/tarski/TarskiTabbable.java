/*
 * Provides the base for a document panel shown in a tab: it holds the document content and an undo
 * manager, tracks a name and a dirty flag, and notifies registered listeners whenever either of
 * these changes. Saving starts in querySave, which asks the user and calls save. save falls back
 * to saveAs when there is no file yet or the content needs a new location, and both end in doSave,
 * which writes a header, the subclass's text and running checksums, then clears the dirty flag.
 * revert re-parses the file and swaps the content in through setContent, while subclasses supply
 * the selection, type strings, default names and output text.
 */
package dravezo.tarski;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.roydesign.mac.MRJAdapter;

import dravezo.awt.DialogFactory;
import dravezo.awt.OPUndoManager;
import dravezo.awt.Selection;
import dravezo.awt.SmartEditMenu;
import dravezo.zen.ChecksumOutputStream;
import dravezo.zen.CircleShiftChecksum;
import dravezo.zen.Gestalt;
import dravezo.zen.OPHeader;
import dravezo.zen.OPPlatformInfo;
import dravezo.zen.Dravezo;

public abstract class TarskiTabbable extends JPanel implements
                                                   ActionListener,
                                                   DirtyChangeListener, NameChangeListener {
    /**
     * Line terminator passed to getFileOutputString and written after the checksum line and the
     * body in doSave, so saved files use a bare carriage return on every platform.
     */
    public static final char CR = '\r';
    protected OPUndoManager pUndoManager;
    protected TWFileContent pContent;

    /**
     * Both listener lists skip duplicates on add, so each listener is called once per change.
     */
    private ArrayList _fNameChangeListeners = new ArrayList();
    private ArrayList _fDirtyChangeListeners = new ArrayList();
    /**
     * Starts clean; only setDirty changes it, and it notifies listeners only on a real transition.
     */
    private boolean _fDirty = false;
    private String _fName;

    public TarskiTabbable(String name, TWFileContent fileContent,
                          SmartEditMenu editMenu) {
        this.pContent = fileContent;
        // Bound to the edit menu and reset each time this pane is selected.
        this.pUndoManager = new OPUndoManager(editMenu);
        _fName = name;
        setFocusable(false);
    }

    public OPUndoManager getUndoManager() {
        return pUndoManager;
    }

    /**
     * Both selection queries delegate to the subclass's getSelection, which must return a non-null
     * Selection here.
     */
    public boolean nothingSelected() {
        return this.getSelection().isEmpty();
    }

    public boolean everythingSelected() {
        return this.getSelection().isEverything();
    }

    public abstract Selection getSelection();

    public String getName() {
        return _fName;
    }

    public void setName(String aName) {
        // Fires only when the name really differs; a null current name always counts as a change,
        // and setting null over "Proof" also fires because "Proof".equals(null) is false.
        if ( (_fName == null) || (!_fName.equals(aName))) {
            _fName = aName;
            nameChanged();
        }
    }

    public File getFile() {
        return pContent.getFile();
    }

    public void setFile(File file) {
        pContent.setFile(file);
    }

    public boolean isDirty() {
        return _fDirty;
    }

    public void setDirty(boolean aBoolean) {
        // Without this guard, every edit that marks the tab dirty would notify all listeners
        // again.
        if (_fDirty == aBoolean) {
            return;
        }
        _fDirty = aBoolean;
        dirtyChanged(this, _fDirty);
    }

    /**
     * Serves both as a listener callback and as the broadcaster; each registered listener receives
     * this tab as the source, whatever source was passed in.
     */
    public void dirtyChanged(Object source, boolean dirty) {
        Iterator it = _fDirtyChangeListeners.iterator();
        while (it.hasNext()) {
            ( (DirtyChangeListener) it.next()).dirtyChanged(this, dirty);
        }
    }

    public void addDirtyChangeListener(DirtyChangeListener aListener) {
        if (_fDirtyChangeListeners.contains(aListener)) {
            return;
        }
        _fDirtyChangeListeners.add(aListener);
    }

    public void removeDirtyChangeListener(DirtyChangeListener aListener) {
        _fDirtyChangeListeners.remove(aListener);
    }

    public void addNameChangeListener(NameChangeListener aListener) {
        if (_fNameChangeListeners.contains(aListener)) {
            return;
        }
        _fNameChangeListeners.add(aListener);
    }

    public void removeNameChangeListener(NameChangeListener aListener) {
        _fNameChangeListeners.remove(aListener);
    }

    /**
     * Events about its own name are ignored; broadcasting goes through the no-argument nameChanged
     * below.
     */
    public void nameChanged(Object source, String name) {}

    /**
     * Each name listener receives this tab and its current name; TarskiTabbedPane uses this to
     * retitle the tab.
     */
    public void nameChanged() {
        Iterator it = _fNameChangeListeners.iterator();
        while (it.hasNext()) {
            ( (NameChangeListener) it.next()).nameChanged(this, this.getName());
        }
    }

    abstract public boolean aboutToClose();

    public void paneSelected() { pUndoManager.reset(); }

    public void paneDeselected() {}

    public void save(JFrame frame, String appname, TarskiTabbedPane pane) throws
        QuitCancelledException {
        // Goes through saveAs, and so through a file dialog, when the content is a pad, when
        // oldVersion reports true, or when there is no file; only otherwise is the existing file
        // overwritten in place.
        if ( (pContent.isPad() || pContent.oldVersion()) || (this.getFile() == null)) {
            saveAs(frame, appname, pane);
        }
        else {
            try {
                this.doSave(appname, false);
            }
            catch (java.io.IOException ioex) {
                JOptionPane.showMessageDialog(frame,
                                              "There was an error saving " +
                                              this.getName() + "!", "Uh-oh!",
                                              JOptionPane.ERROR_MESSAGE);
                ioex.printStackTrace();
                // A failed write is turned into the same exception as a cancel, so a caller that
                // is closing or quitting stops instead of going on.
                throw new QuitCancelledException();
            }
        }
    }

    public void querySave(JFrame frame, String appName, TarskiTabbedPane pane) throws QuitCancelledException {
        // A clean tab returns at once with no dialog.
        if (this.isDirty()) {
            final String SAVE = "Save";
            final String DONT_SAVE = "Don't Save";
            final String CANCEL = "Cancel";
            // Buttons are ordered Save, Cancel, Don't Save, so the switch depends on index 1 being
            // Cancel and index 2 being Don't Save.
            final String[] options = {SAVE, CANCEL, DONT_SAVE};
            int iRet = JOptionPane.showOptionDialog(frame,
                                                    "Save " + this.getName() +
                                                    "?", "Warning",
                                                    JOptionPane.YES_NO_CANCEL_OPTION,
                                                    JOptionPane.QUESTION_MESSAGE,
                                                    null, options, options[0]);
            // iRet is the index of the chosen option in options, or -1
            switch (iRet) {
                case JOptionPane.CLOSED_OPTION: // window (including menu items applied to this window) was closed
                case 1:
                    throw new QuitCancelledException(); // cancel button pressed
                // Don't Save (index 2) falls out of the switch with no exception, so the caller
                // carries on without saving; save itself can still throw if its own dialog is
                // cancelled.
                case 0: // save button pressed
                    this.save(frame, appName, pane);
            }
        }
    }

    abstract public String getDefaultFileName();
    abstract public String getDefaultFileExtension();

    public void saveAs(JFrame frame, String appname, TarskiTabbedPane pane) throws QuitCancelledException {
        saveAs(frame, appname, pane, false);
    }

    public void saveAs( JFrame frame, String appname, TarskiTabbedPane pane, boolean isPad ) throws QuitCancelledException {
        java.io.File file = null;
        // the following thing to do here is to see if there's
        // an existing file;
        // which means also that there's a name
        String dialogTitle = isPad ? "Save as Pad" : "Save as File";

        // We assume that the file is either 'base' or 'base.ext'.
        String fullName = (this.getFile() == null) ?
            getDefaultFileName() :
            this.getFile().getName();

        // When extensions are in use and the name ends with the default extension, ignoring case,
        // the split keeps the file's own casing: "Proof.TXT" with default ".txt" gives base
        // "Proof" and ext ".TXT", while "Proof" gives base "Proof" and the default ext, proposing
        // "Proof.txt".
        String baseName = fullName;
        String ext = "";
        String startingFileName;

        if (OPPlatformInfo.useFileExtensions()) {
            ext = getDefaultFileExtension();
        }
        int extLength = ext.length();
        if ( extLength > 0 && fullName.toLowerCase().endsWith(ext.toLowerCase())) {
            int baseNameLength = fullName.length() - extLength;
            baseName = fullName.substring(0, baseNameLength);
            ext = fullName.substring(baseNameLength);
        }

        // Precedence makes the ternary test the whole && expression: the suffix is added for
        // oldVersion content unless it is a pad being saved as a file, e.g. "Proof [6.5].txt".
        startingFileName =
            baseName + (pContent.oldVersion() && (pContent.isPad() == false || isPad) ? " [6.5]" : "") + ext;

        // Shows the save dialog again until the user picks a file not open in another tab, or
        // cancels.
        do {
            // Starts in the last directory used, or the working directory on first use.
            String startingPath = (Controller.sLastPath == null) ?
                System.getProperty("user.dir") :
                Controller.sLastPath;
            Object packet = DialogFactory.getSaveFile2(
                frame, dialogTitle, new File(startingPath, startingFileName));

            // Any result other than a File is treated as a cancel.
            if ( ! (packet instanceof File) ) {
                throw new QuitCancelledException();
            }
            file = (File) packet;

            // extract path, then reset starting file path and file name
            String fullFileName = file.getName();
            // The path and name are remembered before the check below, so a rejected choice
            // reopens the dialog where the user was.
            Controller.sLastPath = OPPlatformInfo.normalizeString(file.getParent());
            startingFileName = OPPlatformInfo.normalizeString(fullFileName);
            if (file == null) {
                // cancel case
                return;
            }

            // if the file is already open in another tab, it's a no-no
            int existingIndex = pane.getTabIndexForFile(file);
            // Choosing the file of the current tab is allowed; only a match in a different tab is
            // refused.
            if (existingIndex != -1 &&
                pane.getSelectedIndex() != existingIndex) {
                JOptionPane.showMessageDialog(frame,
                                              "This file is already open in another tab.\n\n" +
                                              "If you want to save as this file, you must first close that tab.",
                                              "File already open",
                                              JOptionPane.ERROR_MESSAGE);
            } else {
                break;
            }
        } while (true);

        try {
            // File and name are set before writing because doSave writes to pContent's file.
            setFile(file);
            setName( file.getName());
            doSave(appname, isPad);
        }
        catch (java.io.IOException ioex) {
            JOptionPane.showMessageDialog(frame,
                                          "There was an error saving " +
                                          this.getName() + "!", "Uh-oh!",
                                          JOptionPane.ERROR_MESSAGE);
            ioex.printStackTrace();
            throw new QuitCancelledException();
        }
    }

    public void doSave(String appname, boolean bIsPad) throws java.io.IOException {
        // The negated current time is appended to the existing header's timestamp vector, and that
        // same vector goes into the new header, so the list grows by one entry per save.
        Vector vTmpTimes = pContent.getHeader()._fTimeStamps;
        vTmpTimes.addElement( new Long( -System.currentTimeMillis() ));

        String osInfo = System.getProperty("os.name") +
            System.getProperty("os.version");

        // Build a fresh header for this save
        OPHeader header = new OPHeader( appname,
                                        Dravezo.getThisPlatform(),
                                        osInfo,
                                        this.getFileTypeString(),
                                        vTmpTimes,
                                        bIsPad,
                                        false );

        pContent.setHeader( header );

        // The checksum accumulates over every byte written through cos.
        CircleShiftChecksum csc = new CircleShiftChecksum();
        ChecksumOutputStream cos;

        cos = new ChecksumOutputStream( new FileOutputStream( pContent.getFile() ),
                                        csc);

        //write header
        header.writeHeader( cos );
        // Checksum of the header bytes alone; non-pad saves write it as an "S" line before the
        // body, and pad saves omit it.
        long checksum = cos.getChecksum().getValue();

        if (!bIsPad) {
            cos.write(Gestalt.StringGetBytesThrows("S" + String.valueOf(checksum)));
            cos.write(CR);
        }

        // write whole file
        cos.write(Gestalt.StringGetBytesThrows(this.getFileOutputString( CR)));
        cos.write(CR);
        // write the checksum
        checksum = cos.getChecksum().getValue();
        cos.write(Gestalt.StringGetBytesThrows("s=" + String.valueOf(checksum) + ";"));

        cos.flush();
        cos.close();

        // Sets the Mac creator and type codes from the subclass only after the stream is closed.
        MRJAdapter.setFileCreatorAndType(pContent.getFile(), this.getMacCreatorCode(), this.getMacFileTypeString());

        // Reached only when every write succeeded, since any IOException propagates before this
        // line.
        this.setDirty(false);
    }

    abstract public String getFileTypeString();
    abstract public String getMacFileTypeString();
    abstract public String getMacCreatorCode();
    abstract public String getFileOutputString(char carriageReturn);

    /**
     * An untitled tab with no changes is discardable; addPane may remove it when another pane is
     * added.
     */
    public boolean isTabDiscardable() {
        return (this.getFile() == null && !this.isDirty());
    }

    public void revert(JFrame parent, Controller controller, boolean alreadyOpen) {
        File file = pContent.getFile();
        if (file == null) {
            JOptionPane.showMessageDialog(parent, "No file associated with " +
                                          this.getName() +
                                          ".  Nothing to do.");
            return;
        }

        // A clean tab needs no reload; it is brought to the front, and alreadyOpen only picks the
        // message.
        if (!this.isDirty()) {
            if (alreadyOpen) {
                JOptionPane.showMessageDialog(parent,
                                              "File is already open.");
            } else {
                JOptionPane.showMessageDialog(parent,
                 "File is unchanged.  Nothing to do.");
            }
            controller.setSelectedPane(this);
            return;
        }

        String message = "Reloading the file will discard all changes you have made since the last time it was saved.\n" +
            "Would you like to reload the file?";

        if (alreadyOpen)
            message = "File is already open.\n\n" + message;

        int result = JOptionPane.showConfirmDialog(
            parent,  message, "Reload file",
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE);
        // NO_OPTION and a closed dialog also return without reloading, as only YES is acted on.
        if (result == JOptionPane.CANCEL_OPTION)
            return;
        if (result == JOptionPane.YES_OPTION) {
            try {
                // Re-reads the file using this tab's type string and installs the result as clean
                // content.
                AgnosticTWFileParser parser = new AgnosticTWFileParser(file);

                TWFileContent content = parser.getContent( this.getFileTypeString() );
                this.setContent( content, false );
                return;
            } catch (FileNotFoundException ex1) {
                String message2 = "Could not open file " + file.getName() +
                    "\n\n" +
                    "This could be because:\n"+
                    "- The file does not exist.\n" +
                    "- The file is actually a folder\n"+
                    "- You don't have access to the file.\n" +
                    "- You have too many files open.";
                JOptionPane.showMessageDialog(parent,
                                              message2,
                                              "Could not open file",
                                              JOptionPane.ERROR_MESSAGE);
            } catch (java.lang.SecurityException ex2) {
                JOptionPane.showMessageDialog(
                    parent,
                    "You do not have permission to read file " +
                    file.getName(),
                    "Access denied",
                    JOptionPane.ERROR_MESSAGE);
            } catch (IOException ex4) {
                JOptionPane.showMessageDialog(
                    parent,
                    "An error occured while reading file " +
                    file.getName(),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
                ex4.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(parent,
                                              "'" + file.getName() + "' is not a valid file.",
                                              "Couldn't open file.",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Replaces the content; listeners hear of the dirty flag only if it changes.
     */
    public void setContent( TWFileContent aDoc, boolean aDirty ) {
        pContent = aDoc;
        setDirty(aDirty);
    }

    abstract public void becomeActive();
    abstract public void becomeInactive();

    abstract public void actionPerformed(ActionEvent e);
}
