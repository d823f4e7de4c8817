/*
 * Static helpers that build and show message, option and confirm dialogs and file choosers,
 * picking between Swing option panes and a DialogPanel inside a dialog, and between JFileChooser
 * and the AWT FileDialog, by Gestalt settings. DialogPanel paths climb from the component to its
 * Frame, wrap the panel in a modal dialog from newDialog, block in setVisible until a button hides
 * it, then read the pressed index and dispose. Save methods loop until a name is settled, asking
 * Yes/No/Cancel when OPPlatformInfo proposes a different name that already exists. The only
 * mutable shared state is the cached dialog image.
 */
package dravezo.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import dravezo.zen.Gestalt;
import dravezo.zen.OPPlatformInfo;

public class DialogFactory {

    /**
     * Debug switches are read from Gestalt once, when the class loads; this one gates the dialog
     * traces and the next gates the traces in getSaveFile, getSaveFile2 and the two save helpers.
     */
    private static final boolean _DEBUGGING_ = dravezo.zen.Gestalt.DEBUGclass(dravezo.awt.DialogFactory.class);
    static final boolean _DEBUGGING_getSaveFile2_ = dravezo.zen.Gestalt.DEBUGclass(dravezo.awt.DialogFactory.class, "getSaveFile2");

    /**
     * Not instantiable; every member is static.
     */
    private DialogFactory() {

    }

    /**
     * YES_OPTION takes JFileChooser.APPROVE_OPTION, which is 0 like JOptionPane.YES_OPTION and
     * OK_OPTION, so results from option panes, DialogPanel dialogs and file choosers can all be
     * compared against it.
     */
    public static final int YES_OPTION = JFileChooser.APPROVE_OPTION;
    public static final int NO_OPTION = JOptionPane.NO_OPTION;
    public static final int CANCEL_OPTION = JOptionPane.CANCEL_OPTION;

    public static final int YES_NO_OPTION = JOptionPane.YES_NO_OPTION;
    public static final int YES_NO_CANCEL_OPTION = JOptionPane.YES_NO_CANCEL_OPTION;
    public static final int CLOSED_OPTION = JOptionPane.CLOSED_OPTION;
    public static final int OK_CANCEL_OPTION = JOptionPane.OK_CANCEL_OPTION;

    public static final int DEFAULT_OPTION = JOptionPane.DEFAULT_OPTION;
    public static final int QUESTION_MESSAGE = JOptionPane.QUESTION_MESSAGE;
    public static final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;

    public static final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;
    public static final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;
    public static final int PLAIN_MESSAGE = JOptionPane.PLAIN_MESSAGE;

    public static final String STR_SAVE_AS = "Save As";
    /**
     * STR_YES, STR_NO and STR_CANCEL label the overwrite prompts in the save methods.
     */
    public static final String STR_YES = "Yes";
    public static final String STR_NO = "No";
    public static final String STR_CANCEL = "Cancel";

    /**
     * Holds the first dialog image loaded; once set it is never reloaded or cleared.
     */
    private static Image _sDialogImage;

    /**
     * Returns null when Gestalt turns dialog images off. Otherwise the location for type is only
     * loaded while the cache is empty, so after one image loads every later call returns that
     * image whatever the type; a null location returns whatever is cached, possibly null.
     */
    private static Image _sGetDialogImage( Component c, int type) {
        if (Gestalt.useDialogImages()) {
            String dialogImageLocation = Gestalt.getDialogImageLocation( type);
            if (_DEBUGGING_) System.err.println("_sGetDialogImage(): Image Location = "+dialogImageLocation);
            if (dialogImageLocation != null && _sDialogImage==null) {
                _sDialogImage = CatImage.waitForImage( c, dialogImageLocation);
            }
            if (_DEBUGGING_) System.err.println("_sGetDialogImage(): Got dialog image "+(_sDialogImage != null));
            return _sDialogImage;
        }
        return null;
    }

    /**
     * This method produces a dialog but returns nothing. To discover what the
     * user did, (in particular which button was pressed) use one of
     * showConfirmDialog, showOptionDialog.
     */
    public static void showMessageDialog( Component parentComponent, String message, String title, int messageType) {
        showMessageDialog( parentComponent, (Image) null, message, title, messageType);
    }

    /**
     * This method produces a dialog but returns nothing.
     * To discover what the user did, (in particular which button was pressed)
     * use one of showConfirmDialog, showOptionDialog.
     */
    public static void showMessageDialog( Component parentComponent, Image image, String message, String title, int messageType) {
        if (!Gestalt.useJOptionPanes()) {
            if (_DEBUGGING_) System.err.println("showMessageDialog(): Using DialogPanel");
            // The panel gets a single OK button, which becomes the dialog's default button.
            DialogPanel p = new DialogPanel( _sGetDialogImage( parentComponent,messageType),
                                             new LabelEnhanced( message) );
            while (!(parentComponent instanceof Frame)) parentComponent=parentComponent.getParent();
            // The loop before this needs parentComponent to be a Frame or have one among its
            // ancestors; newDialog's four-argument form is modal, so setVisible blocks until the
            // OK button hides the dialog.
            Dialog d = newDialog( (Frame)parentComponent, title, p, p.getDefaultButton() );
            d.setVisible(true);
            // Once the user has answered, the dialog is moved off screen and then released.
            d.setLocation( -1000, -1000);
            d.dispose();
        } else {
            if (_DEBUGGING_) System.err.println("showMessageDialog(): Using OptionPane to produce message dialog");
            JOptionPane.showMessageDialog( parentComponent, new LabelEnhanced( message) , title, messageType);
        }
    }

    public static int showOptionDialog( Component parentComponent, String message, String title, int optionType,
                                        int messageType, String[] options) {
        // The option-pane path returns the index of the chosen label in options, or CLOSED_OPTION
        // (-1) when the pane is closed without a choice.
        if (Gestalt.useJOptionPanes()) {
            int userAction = JOptionPane.showOptionDialog( parentComponent, new LabelEnhanced( message), title,
                                                           optionType, messageType, null, options, null );
            if (_DEBUGGING_) System.err.println("showOptionDialog(): used OptionPane, userAction="+userAction);
            return userAction;
        }
        if (_DEBUGGING_) System.err.println("showOptionDialog(): Using DialogPanel");
        // One button is made per label, in array order, and its position is what getButtonPressed
        // reports.
        DialogPanel p = new DialogPanel( _sGetDialogImage( parentComponent, messageType),
                                         new LabelEnhanced( message), options);
        while (!(parentComponent instanceof Frame)) parentComponent=parentComponent.getParent();
        Dialog d = newDialog( (Frame)parentComponent, title, p, p.getDefaultButton() );
        d.setVisible(true);
        // Read only after setVisible returns, because the modal dialog blocks until
        // actionPerformed hides it; null means the window was closed without a button.
        Integer ret = p.getButtonPressed();
        if (_DEBUGGING_) System.err.println("showOptionDialog(): ButtonPressed="+ret);
        d.setLocation( -1000, -1000);
        d.dispose();
        if (ret==null) return JOptionPane.CLOSED_OPTION;
        // Indices 0, 1 and 2 map to YES_OPTION, NO_OPTION and CANCEL_OPTION, which are the same
        // numbers, so both paths agree for up to three labels; a fourth or later button reports
        // CLOSED_OPTION.
        switch (ret.intValue()) {
        case 0: return YES_OPTION;
        case 1: return NO_OPTION;
        case 2: return CANCEL_OPTION;
        default: return JOptionPane.CLOSED_OPTION;
        }
    }

    public static int showConfirmDialog( Component parentComponent, String message, String title,
                                         int optionType, int messageType) {
        // Both paths give 0 for Yes or OK, 1 for No, 2 for Cancel and -1 when the window is
        // closed.
        if (Gestalt.useJOptionPanes()) {
            if (_DEBUGGING_) System.err.println("showConfirmDialog(): Using OptionPane to produce confirm dialog");
            return JOptionPane.showConfirmDialog( parentComponent, new LabelEnhanced( message), title, optionType, messageType);
        } else {
            // This branch returns the button index: Yes or OK is 0, No is 1 and Cancel is 2; with
            // OK_CANCEL, Cancel is the second button and is mapped to 2.
            String[] options = null;
            switch (optionType) {
            case JOptionPane.YES_NO_OPTION:        options = new String[] { "Yes", "No"            }; break;
            case JOptionPane.YES_NO_CANCEL_OPTION: options = new String[] { "Yes", "No", "Cancel"  }; break;
            case JOptionPane.OK_CANCEL_OPTION:     options = new String[] { "OK", "Cancel"         }; break;
            // DEFAULT_OPTION and any other optionType print a message and return CLOSED_OPTION
            // without showing a dialog.
            default: System.err.println("Unexpected optionType value to showConfirmDalog"); return CLOSED_OPTION;
            }
            DialogPanel p = new DialogPanel( _sGetDialogImage( parentComponent, messageType), new LabelEnhanced( message), options);
            while (!(parentComponent instanceof Frame)) parentComponent=parentComponent.getParent();
            Dialog d = newDialog( (Frame)parentComponent, title, p, p.getDefaultButton() );
            d.setVisible(true);
            Integer ret = p.getButtonPressed();
            d.setLocation( -1000, -1000);
            d.dispose();
            if (ret != null && optionType == JOptionPane.OK_CANCEL_OPTION && ret.intValue() == 1) return CANCEL_OPTION;
            // Example: with YES_NO_CANCEL, pressing No gives index 1, returned as is; closing the
            // window leaves ret null and gives -1.
            return ret != null ? ret.intValue() : JOptionPane.CLOSED_OPTION;
        }
    }

    /**
     * Builds a JFrame with p as content pane when Gestalt selects Swing, otherwise a plain Frame
     * holding p; it is placed at 100,100, sized by pack and returned unshown.
     */
    public static Frame newWindow( String title, Container p, boolean resizable) {
        Frame d = null;
        if (Gestalt.useSwing()) {
            JFrame f = new JFrame( title);
            f.setContentPane( p);
            d = f;
        } else {
            d = new Frame( title);
            d.add( p);
        }
        d.setLocation( 100, 100);
        d.setResizable( resizable);
        d.pack();
        return d;
    }

    /**
     * These overloads default to a modal dialog and to no default button.
     */
    public static Dialog newDialog( Frame f, String title, Container p) {
        return newDialog( f, title, p, null);
    }

    public static Dialog newDialog( Frame f, String title, Container p, boolean modal) {
        return newDialog( f, title, p, null, modal);
    }

    public static Dialog newDialog( Frame f, String title, Container p, Component defaultButton) {
        return newDialog( f, title, p, defaultButton, true);
    }

    /**
     * Builds an unshown, non-resizable dialog holding p, placed 100 pixels right of and below f's
     * top-left corner when f is non-null and packed to p's preferred size. The default button is
     * set only on the Swing path and only when it is a JButton.
     */
    public static Dialog newDialog( Frame f, String title, Container p, Component defaultButton, boolean modal) {
        Dialog d = null;
        if (Gestalt.useSwing()) {
            JDialog jd = new JDialog( f, title, modal);
            jd.setContentPane( p);
            if (defaultButton != null && defaultButton instanceof JButton)
                jd.getRootPane().setDefaultButton( (JButton)defaultButton);
            d = jd;
        } else {
            d = new OPDialog( f, title, modal);
            d.add( p);
        }
        if (f != null) {
            Point fLoc = f.getLocation();
            d.setLocation( fLoc.x+100, fLoc.y+100);
        }
        d.setResizable( false);
        d.pack();
        return d;
    }

    /**
     * Save chooser whose approveSelection asks before accepting an existing file; the prompt's
     * default is No, and answering No or closing the prompt returns without approving, so the
     * chooser stays open for another choice.
     */
    private static Object getSaveFile2JFileChooser( final Frame frame, String title, File defaultFile) {
        JFileChooser fd = new JFileChooser() {
                public void approveSelection() {
                    File file = getSelectedFile();
                    if (file!=null && file.exists()) {
                        Object[] options = { STR_YES, STR_NO };
                        int ret = JOptionPane.showOptionDialog( frame, file.getAbsolutePath()+" already exists.\n"+
                                                                "Do you want to replace it?",
                                                                "Save As",
                                                                JOptionPane.YES_NO_OPTION,
                                                                JOptionPane.WARNING_MESSAGE,
                                                                null, options, options[1]);
                        if (_DEBUGGING_getSaveFile2_) System.err.println("getSaveFile2JFileChooser(): in approveSelection()");
                        if (ret!=JOptionPane.YES_OPTION) return;
                    }
                    super.approveSelection();
                }
            };
        fd.setDialogTitle( title);
        // A directory becomes the folder to browse; anything else, null included, is preselected
        // as the file.
        if (defaultFile != null && defaultFile.isDirectory())
            fd.setCurrentDirectory( defaultFile);
        else
            fd.setSelectedFile( defaultFile);
        int userAction = fd.showSaveDialog( frame);
        if (_DEBUGGING_getSaveFile2_) System.err.println( "approveSelection(): userAction="+userAction+", selected='"+fd.getSelectedFile()+"' in '"+fd.getCurrentDirectory().getPath()+"'");
        // Returns the approved File, or on cancel the folder being browsed as a String, which ends
        // getSaveFile2's loop.
        if (userAction != JFileChooser.APPROVE_OPTION) {
            return fd.getCurrentDirectory().getPath();
        } else {
            return fd.getSelectedFile();
        }
    }
    
    /**
     * defaultFile must not be null. Returns the chosen File, or the directory String when no file
     * is chosen; that String is empty if the dialog reports no directory.
     */
    private static Object getSaveFile2FileDialog( Frame frame, String title, File defaultFile) {
        FileDialog fd = new FileDialog( frame, title, FileDialog.SAVE);
        // The dialog opens in defaultFile's parent folder with its name filled in.
        fd.setDirectory( defaultFile.getParent());
        fd.setFile( defaultFile.getName());
        if (_DEBUGGING_getSaveFile2_) System.err.println( "getSaveFile2FileDialog(): title="+title+"; defaultFile="+defaultFile);
        fd.setVisible( true);
        // The modal FileDialog blocks in setVisible; afterwards getFile is null if the user
        // cancelled.
        String file = fd.getFile();
        String path = fd.getDirectory();
        fd.setLocation( -1000, -1000);
        fd.dispose();
        
        if (_DEBUGGING_getSaveFile2_) System.err.println( "getSaveFile2FileDialog() after: file='"+file+"', path='"+path);
        if (file==null || path==null) return path == null ? "" : path;
        // Example: directory /tmp/ and file a.txt give the File /tmp/a.txt.
        return new File (path, file);
    }

    // Returns the chosen File, or the directory path as a String when the user cancels.
    public static Object getSaveFile2( Frame frame, String title, File defaultFile) {
        // A null result, from the No answer below, shows the dialog again.
        Object dialogReturn = null;
        // Loop back when the user declines to replace an existing file.
        while (dialogReturn==null) {

            // JFileChooser is used when either Gestalt switch asks for it; otherwise the
            // FileDialog helper is used, which needs a non-null defaultFile.
            if (Gestalt.workaroundXPFileDialogJVMCrash() || Gestalt.preferJFileChooserOverFileDialog()) {
                dialogReturn = getSaveFile2JFileChooser( frame, title, defaultFile);
            } else {
                dialogReturn = getSaveFile2FileDialog( frame, title, defaultFile);
            }

            // A String result, the cancel case, leaves the loop unchanged; a File is checked
            // against the name OPPlatformInfo proposes for it.
            if (dialogReturn instanceof File) { // if it is a file....
                File file = (File)dialogReturn;
                String name = file.getName();
                String path = file.getParent();
                String use = dravezo.zen.OPPlatformInfo.FileUseName( name, defaultFile);
                if (_DEBUGGING_getSaveFile2_) System.err.println( "getSaveFile2(): useName='"+use+"' file='"+name+"', path='"+path+"'");
                // When the proposed name matches the typed one, the chosen File is returned as is.
                if (!name.equals(use)) {
                    File useFull = new File( path, use);
                    // A null result means no file with the proposed name exists ignoring case, so
                    // the proposed File is used; an empty result stands for the proposed name
                    // itself, and any other result names the file found.
                    String existing = dravezo.zen.OPPlatformInfo.FileExistsIgnoringCase( useFull, null);
                    if (existing==null) {
                        dialogReturn = useFull;
                    } else {
                        if ("".equals(existing)) existing = use;
                        File existingFile = new File( path, existing);
                        // Goes through this class's own prompt, so the answer is 0, 1, 2 or -1
                        // whichever dialog kind Gestalt selects.
                        int ret =
                            DialogFactory.showOptionDialog( frame, existingFile.getAbsolutePath()+" already exists.\n"+
                                                            "(You typed "+name+".)\n"+"Do you want to replace it?",
                                                            "Save As", YES_NO_CANCEL_OPTION, QUESTION_MESSAGE,
                                                            new String[] { STR_YES, STR_NO, STR_CANCEL });
                        // Yes returns the existing file and Cancel returns the folder String; No
                        // or closing the prompt clears dialogReturn, so the loop shows the chooser
                        // again, now starting from the proposed name.
                        switch (ret) {
                        case YES_OPTION: dialogReturn = existingFile;
                            break;
                        case JOptionPane.CANCEL_OPTION: dialogReturn = path;
                            break;
                        default: defaultFile = useFull;
                            dialogReturn = null;
                        }
                    }
                }
            }
        }
        return dialogReturn;
    }

    /**
     * Returns only a File, or null when the user cancels the chooser or the overwrite prompt.
     */
    public static File getSaveFile( Frame frame, String title, File defaultFile) {
        File file = null;
        Object dialogReturn = null;
        // Loop back when the user declines to replace an existing file.
        while (true) {
            // Only this Gestalt switch picks JFileChooser here; the FileDialog branch needs a
            // non-null defaultFile.
            if (Gestalt.preferJFileChooserOverFileDialog()) {
                // The constructor takes defaultFile as the starting directory, and the selected
                // file is used only when the user approves.
                JFileChooser fd = new JFileChooser( defaultFile);
                fd.setDialogTitle( title);
                int userAction = fd.showSaveDialog( frame);
                dialogReturn = (userAction == JFileChooser.APPROVE_OPTION) ? fd.getSelectedFile() : null;
            } else {
                FileDialog fd = new FileDialog( frame, title, FileDialog.SAVE);
                fd.setDirectory( defaultFile.getParent());
                fd.setFile( defaultFile.getName());
                fd.setVisible( true);
                String name = fd.getFile();
                String dir = fd.getDirectory();
                fd.setLocation( -1000, -1000);
                fd.dispose();
                // A cancelled FileDialog gives a null name and so a null result.
                dialogReturn = (name==null || dir==null) ? null : (new File(dir,name));
            }

            if (dialogReturn instanceof File) { // if it is a file....
                file = (File)dialogReturn;
                String name = file.getName();
                String parent = file.getParent();
                String use = dravezo.zen.OPPlatformInfo.FileUseName( name, defaultFile);
                if (_DEBUGGING_getSaveFile2_) System.err.println( "getSaveFile(): useName='"+use+"' file='"+name+"', path='"+parent+"'");
                if (!name.equals(use)) {
                    File useFull = new File( parent, use);
                    String existing = dravezo.zen.OPPlatformInfo.FileExistsIgnoringCase( useFull, null);
                    if (existing==null) {
                        dialogReturn = useFull;
                    } else {
                        if ("".equals(existing)) existing = use;
                        File existingFile = new File( parent, existing);
                        int ret =
                            DialogFactory.showOptionDialog( frame, existingFile.getAbsolutePath()+" already exists.\n"+
                                                            "(You typed "+name+".)\n"+"Do you want to replace it?",
                                                            "Save As", YES_NO_CANCEL_OPTION, QUESTION_MESSAGE,
                                                            new String[] { STR_YES, STR_NO, STR_CANCEL });
                        // Same answers as in getSaveFile2, except that Cancel's folder String
                        // makes the method return null below.
                        switch (ret) {
                        case YES_OPTION: dialogReturn = existingFile;
                            break;
                        case JOptionPane.CANCEL_OPTION: dialogReturn = parent;
                            break;
                        default: defaultFile = useFull;
                            dialogReturn = null;
                        }
                    }
                }
                // Only the No answer arrives here with null, so only it shows the chooser again; a
                // cancelled chooser also yields null but skips this block and returns null.
                if (dialogReturn==null) continue;
            }
            return (dialogReturn instanceof File) ? ((File)dialogReturn) : null;
        }
    }

    /**
     * Returns the chosen File or null on cancel; the FileDialog branch needs defaultFile non-null,
     * while JFileChooser accepts null and starts in its default folder.
     */
    public static File getFileToOpen( Frame frame, String title, File defaultFile) {
        File file = null;
        if (Gestalt.preferJFileChooserOverFileDialog()) {
            JFileChooser fd = new JFileChooser( defaultFile);
            fd.setDialogTitle( title);
            int ret = fd.showOpenDialog( frame);
            file = (ret == JFileChooser.APPROVE_OPTION) ? fd.getSelectedFile() : null;
        } else {
            FileDialog fd = new FileDialog( frame, title, FileDialog.LOAD);
            fd.setDirectory( defaultFile.getParent());                 
            fd.setFile( defaultFile.getName());                        
            fd.setVisible( true);                                      
            String name = fd.getFile();
            String dir = fd.getDirectory();
            fd.setLocation( -1000, -1000);
            fd.dispose();
            file = (name==null || dir==null) ? null : (new File(dir,name));
        }
        return file;
    }
    
    // Returns the chosen File, or the directory path as a String when no file is chosen.
    public static Object getFileToOpen2( Frame frame, String title, File defaultFile) {
        // Only the crash-workaround switch picks JFileChooser here, while getFileToOpen follows
        // the preference switch.
        if (Gestalt.workaroundXPFileDialogJVMCrash()) {
            JFileChooser fd = new JFileChooser();
            if (defaultFile != null && defaultFile.isDirectory())
                fd.setCurrentDirectory( defaultFile);
            else
                fd.setSelectedFile( defaultFile);
            fd.setDialogTitle( title);
            int ret = fd.showOpenDialog( frame);
            return (ret == JFileChooser.APPROVE_OPTION)
                ? fd.getSelectedFile()
                : fd.getCurrentDirectory().getPath();
        } else {
            FileDialog fd = new FileDialog( frame, title, FileDialog.LOAD);
            fd.setDirectory( defaultFile.getParent());                 
            fd.setFile( defaultFile.getName());                        
            fd.setVisible( true);                                      
            String name = fd.getFile();
            String dir = fd.getDirectory();
            fd.setLocation( -1000, -1000);
            fd.dispose();
            // On cancel this branch returns the directory String, which can be null.
            return (name==null || dir==null) ? dir : (new File(dir,name));
        }
    }
    
    /**
     * Builds the message dialog without showing it; the caller shows it.
     */
    public static Dialog newMessageDialog( Component parentComponent, String message, String title, int messageType) {
        if (Gestalt.useJOptionPanes()) {
            if (_DEBUGGING_) System.err.println("newMessageDialog(): Using OptionPane to create message dialog");
            JOptionPane pane = new JOptionPane( new LabelEnhanced( message), messageType);
            // Enlarge the pane slightly on Java versions before 1.3
            if (OPPlatformInfo.JavaPredates1_3()) {
                // Example: a preferred size of 300 by 100 becomes 305 by 102.
                Dimension size = pane.getPreferredSize();
                size.width = 5 + size.width;
                size.height = 2 + size.height;
                pane.setPreferredSize( size);
            }
            pane.setInitialValue( null);
            JDialog d = pane.createDialog( parentComponent, title);
            pane.selectInitialValue();
            return d;
        } else {
            if (_DEBUGGING_) System.err.println("newMessageDialog(): Using DialogPanel");
            DialogPanel p = new DialogPanel( _sGetDialogImage( parentComponent,messageType),
                                             new LabelEnhanced( message) );
            while (!(parentComponent instanceof Frame)) parentComponent=parentComponent.getParent();
            // The dialog is modal, so showing it blocks until its OK button hides it.
            return newDialog( (Frame)parentComponent, title, p, p.getDefaultButton() );
        }
    }

}
