/*
 * Builds and drives the sentence editor: a panel with a formula toolbar on top and a tabbed set of
 * sentence panes below, each pane a TarskiSentence. Buttons, menu items, tab popups and key
 * shortcuts all arrive here and are either handled directly (new, close, save, print, fonts) or
 * forwarded to the selected pane. One shared Font plus the paren-matching settings are held in
 * fields and handed to every pane created later, so each font or preference change has to update
 * the field as well as the open panes. Preference events apply to every pane, while menu font
 * commands apply only to the selected pane.
 */
package dravezo.tarski.sentence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;
import java.util.prefs.PreferenceChangeEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import dravezo.awt.SmartEditMenu;
import dravezo.awt.WidgetFactory;
import dravezo.fol.FOLActionEvent;
import dravezo.foltoolbar.FOLToolbar;
import dravezo.tarski.Controller;
import dravezo.tarski.QuitCancelledException;
import dravezo.tarski.TWFileContent;
import dravezo.tarski.TarskiTabbable;
import dravezo.tarski.ToolBarBorder;
import dravezo.tarski.WindowPrinter;
import dravezo.zen.Gestalt;

public class SentenceController extends Controller implements ActionListener {
    /**
     * Bounds used only by the Bigger and Smaller size commands; the fixed 10 to 20 menu sizes lie
     * inside them.
     */
    public static final int MIN_FONT_SIZE = 8;
    public static final int MAX_FONT_SIZE = 42;
    
    public static final String SENTENCE_MENU_TITLE = "Sentence";
    public static final String ADD_SENTENCE_AFTER_MENU_TITLE = "Add Sentence After";
    public static final String ADD_SENTENCE_AFTER_BUTTON_TITLE = "Add After";
    public static final String ADD_SENTENCE_BEFORE_MENU_TITLE = "Add Sentence Before";
    public static final String ADD_SENTENCE_BEFORE_BUTTON_TITLE = "Add Before";
    public static final String DELETE_SENTENCE_MENU_TITLE = "Delete Sentence";
    public static final String DELETE_SENTENCE_BUTTON_TITLE = "Delete";
    public static final String VERIFY_ALL_MENU_TITLE = "Verify All Sentences";
    public static final String VERIFY_ALL_BUTTON_TITLE = "Verify All";
    public static final String VERIFY_BUTTON_TITLE = "Verify";
    public static final String GAME_BUTTON_TITLE = "Game";
    public static final String TEXT_MENU_TITLE = "Text";
    
    public static final String SIZE_MENU_TITLE = "Size";
    
    public static final String TEXT_SIZE_MENU_TITLE = "Text Size";
    public static final String SIZE_TEN_TITLE = "10";
    public static final String SIZE_TWELVE_TITLE = "12";
    public static final String SIZE_FOURTEEN_TITLE = "14";
    public static final String SIZE_SIXTEEN_TITLE = "16";
    public static final String SIZE_EIGHTEEN_TITLE = "18";
    public static final String SIZE_TWENTY_TITLE = "20";
    public static final String SIZE_BIGGER_TITLE = "Bigger";
    public static final String SIZE_SMALLER_TITLE = "Smaller";

    public static final String STYLE_MENU_TITLE = "Style";
    public static final String STYLE_PLAIN_TITLE = "Plain";
    public static final String STYLE_BOLD_TITLE = "Bold";

    public static final String NEW_SENTENCE_MENU_ITEM_TITLE = "New Sentences";
    public static final String SAVE_SENTENCE_MENU_ITEM_TITLE = "Save Sentences";
    public static final String SAVE_SENTENCE_POPUP_MENU_ITEM_TITLE = "Save";
    public static final String SAVE_SENTENCE_AS_MENU_ITEM_TITLE = "Save Sentences As...";
    public static final String SAVE_SENTENCE_AS_POPUP_MENU_ITEM_TITLE = "Save As...";
    public static final String CLOSE_SENTENCE_MENU_ITEM_TITLE = "Close Sentences";
    public static final String CLOSE_SENTENCE_POPUP_MENU_ITEM_TITLE = "Close";
    public static final String PRINT_SENTENCE_MENU_ITEM_TITLE = "Print Sentences";
    public static final String PRINT_SENTENCE_POPUP_MENU_ITEM_TITLE = "Print";
    public static final String REVERT_SENTENCE_MENU_ITEM_TITLE = "Revert Sentences";
    public static final String REVERT_SENTENCE_POPUP_MENU_ITEM_TITLE = "Revert";
    
    /**
     * Action commands are matched by string equality in actionPerformed, so each must differ from
     * every other command handled there.
     */
    public static final String NEW_SENTENCE_CMD="New Sentence";
    public static final String SAVE_SENTENCE_CMD="Save Sentence";
    public static final String SAVE_SENTENCE_AS_CMD="SaveAs Sentence";
    public static final String CLOSE_SENTENCE_CMD="Close Sentence";
    public static final String PRINT_SENTENCES_CMD="Print Sentences...";
    public static final String REVERT_SENTENCE_CMD="REVERT_SENTENCES";
    
    public static final String ADD_SENTENCE_AFTER_CMD="Add After";
    public static final String ADD_SENTENCE_BEFORE_CMD="Add Before";
    public static final String DELETE_SENTENCE_CMD="Delete Sentence";
    public static final String VERIFY_ALL_CMD="Verify All";
    public static final String VERIFY_CMD="Verify Sentence";
    public static final String GAME_CMD="Game";
    
    public static final String TEXT_CMD="Text";
    public static final String TEXT_SIZE_10_CMD="FONT_SIZE_10";
    public static final String TEXT_SIZE_12_CMD="FONT_SIZE_12";
    public static final String TEXT_SIZE_14_CMD="FONT_SIZE_14";
    public static final String TEXT_SIZE_16_CMD="FONT_SIZE_16";
    public static final String TEXT_SIZE_18_CMD="FONT_SIZE_18";
    public static final String TEXT_SIZE_20_CMD="FONT_SIZE_20";
    public static final String TEXT_SIZE_BIGGER_CMD="FONT_SIZE_BIGGER";
    public static final String TEXT_SIZE_SMALLER_CMD="FONT_SIZE_SMALLER";
    public static final String TEXT_STYLE_PLAIN_CMD="FONT_STYLE_PLAIN";
    public static final String TEXT_STYLE_BOLD_CMD="FONT_STYLE_BOLD";
    public static final String TEXT_STYLE_ITALIC_CMD="FONT_STYLE_ITALIC";
    
    
    /**
     * Receives the Game command as-is; this controller does nothing else with it.
     */
    private ActionListener _fGameListener;
    private FocusListener _fFocusListener;
    
    /**
     * Current sentence font. New panes start with it, and each size or style change replaces it
     * with a fresh Font rather than changing it in place.
     */
    private Font _fFont;
    /**
     * Kept so that panes opened after a preference change get the current paren-matching settings,
     * not the ones read at construction.
     */
    private boolean _fParenMatching;
    private int _fParenMatchingStyle;
    private SentencePreferencesModel _fPrefs;

    /**
     * Shared by every controller instance; its vocabularies fill the toolbar built in the
     * constructor.
     */
    public static final TarskiVocabularyFactory sVocabularyFactory = new TarskiVocabularyFactory();
    
    
    public SentenceController(SentencePreferencesModel prefs, FocusListener focusListener, Dimension minSize, Dimension unused, ActionListener gameListener, ChangeListener tabListener, SmartEditMenu editMenu, JFrame mainFrame, String name) {

       // The superclass provides pTabbedPane, pMainFrame and pEditMenu, which are used immediately
       // below, so this call must stay first.
       super(tabListener, new BorderLayout(),  editMenu,  mainFrame, name);
       _fPrefs = prefs;
        
       // Starting style and size come from the preferences model, so a saved bold setting or text
       // size applies from the first pane onward.
       _fFont = Gestalt.FontNewInstanceOP("Font-FOL", 
                                                        _fPrefs.boldStyle() ? Font.BOLD : Font.PLAIN,
                                                        _fPrefs.textSize());
        
       _fParenMatching = _fPrefs.doParenMatching();
       _fParenMatchingStyle = _fPrefs.parenMatchingStyle();
       
       setBackground(Color.lightGray);
       
       // Set up default listeners
       _fGameListener = gameListener;
       _fFocusListener = focusListener;

       // The first pane is an empty sentence file whose tab title is derived from "Untitled
       // Sentences".
       String tabTitle = pTabbedPane.getFileName(null, "Untitled Sentences");
       TWFileContent content = new TWFileContent("SntF", new Vector());
       TarskiSentence tarskiSentence = new TarskiSentence(tabTitle, content, pMainFrame, pEditMenu, _fFont, _fParenMatching, _fParenMatchingStyle, _fFocusListener);
       pTabbedPane.addPane(tarskiSentence, true);
       
       // A copy is made so later changes to the caller's Dimension don't change this panel's
       // minimum size.
       setMinimumSize(new Dimension(minSize.width, minSize.height));
       
       // The toolbar and its buttons use a fixed plain 12-point font, independent of the text-size
       // preference, so resizing sentence text leaves the toolbar unchanged.
       Font fProofFont=Gestalt.FontNewInstanceOP("Font-FOL",Font.PLAIN,12);
       FOLToolbar fFOLToolbar = new FOLToolbar(
                                                    this,
                                                    fProofFont, 
                                                    sVocabularyFactory.getVocabularies(),
                                                    toolbarControlPanel(fProofFont));
       
       fFOLToolbar.setBorder(new ToolBarBorder());
       // Toolbar goes NORTH and the tabbed panes fill CENTER of the BorderLayout set up by the
       // superclass call.
       add(fFOLToolbar, BorderLayout.NORTH);
       add(pTabbedPane, BorderLayout.CENTER);
    }
    
    /**
     * Popup items send their commands to the given listener, not necessarily to this controller;
     * the popup is also attached to this component before being returned.
     */
    public PopupMenu getTabPopup(ActionListener listener) {
        PopupMenu m = new PopupMenu();
        MenuItem fSaveMI = new MenuItem(SAVE_SENTENCE_POPUP_MENU_ITEM_TITLE);
        fSaveMI.setActionCommand(SAVE_SENTENCE_CMD);
        fSaveMI.addActionListener(listener);
        m.add(fSaveMI);

        MenuItem fSaveAsMI = new MenuItem(SAVE_SENTENCE_AS_POPUP_MENU_ITEM_TITLE);
        fSaveAsMI.setActionCommand(SAVE_SENTENCE_AS_CMD);
        fSaveAsMI.addActionListener(listener);
        m.add(fSaveAsMI);

        MenuItem fCloseMI = new MenuItem(CLOSE_SENTENCE_POPUP_MENU_ITEM_TITLE);
        fCloseMI.setActionCommand(CLOSE_SENTENCE_CMD);
        fCloseMI.addActionListener(listener);
        m.add(fCloseMI);

        MenuItem fRevertMI = new MenuItem(REVERT_SENTENCE_POPUP_MENU_ITEM_TITLE);
        fRevertMI.setActionCommand(REVERT_SENTENCE_CMD);
        fRevertMI.addActionListener(listener);
        m.add(fRevertMI);
        
        MenuItem fPrintMI = new MenuItem(PRINT_SENTENCE_POPUP_MENU_ITEM_TITLE);
        fPrintMI.setActionCommand(PRINT_SENTENCES_CMD);
        fPrintMI.addActionListener(listener);
        m.add(fPrintMI);
        
        add(m);
        return m;
    }

    
    protected JPanel toolbarControlPanel(Font fProofFont){
       
       // Three rows of two; GridLayout fills row by row, so the order of the adds gives Verify and
       // Add Before, Verify All and Add After, then Game and Delete.
       JPanel eProofBar=new JPanel(new GridLayout(3,2,1,1));
       JButton fButton;
       
       eProofBar.setFocusable(false);
       
       eProofBar.add(fButton=new JButton(VERIFY_BUTTON_TITLE));
       fButton.setActionCommand(VERIFY_CMD);
       fButton.addActionListener(this);
       // Non-focusable buttons let a click run its command without taking keyboard focus away from
       // the sentence being edited.
       fButton.setFocusable(false);
       fButton.setFont(fProofFont);

       eProofBar.add(fButton=new JButton(ADD_SENTENCE_BEFORE_BUTTON_TITLE));
       fButton.setActionCommand(ADD_SENTENCE_BEFORE_CMD);
       fButton.addActionListener(this);
       fButton.setFocusable(false);
       fButton.setFont(fProofFont);


       eProofBar.add(fButton=new JButton(VERIFY_ALL_BUTTON_TITLE));
       fButton.setActionCommand(VERIFY_ALL_CMD);
       fButton.addActionListener(this);
       fButton.setFocusable(false);
       fButton.setFont(fProofFont);
       
       eProofBar.add(fButton=new JButton(ADD_SENTENCE_AFTER_BUTTON_TITLE));
       fButton.setActionCommand(ADD_SENTENCE_AFTER_CMD);
       fButton.addActionListener(this);
       fButton.setFocusable(false);
       fButton.setFont(fProofFont);

       
       eProofBar.add(fButton=new JButton(GAME_BUTTON_TITLE));
       fButton.setActionCommand(GAME_CMD);
       fButton.addActionListener(this);
       fButton.setFocusable(false);
       fButton.setFont(fProofFont);

       eProofBar.add(fButton=new JButton(DELETE_SENTENCE_BUTTON_TITLE));
       fButton.setActionCommand(DELETE_SENTENCE_CMD);
       fButton.addActionListener(this);
       fButton.setFocusable(false);
       fButton.setFont(fProofFont);

       return eProofBar;
       
    }
    
    public TarskiSentence getSelectedTarskiSentence() {
        // Throws ClassCastException if the selected tab holds anything other than a
        // TarskiSentence.
        return ((TarskiSentence) pTabbedPane.getSelectedComponent());
    }
    
    public TarskiSentence getPaneAt(int i) {
        return ((TarskiSentence) pTabbedPane.getComponentAt(i));
    }
    
    public void printSentences(){
        PrinterJob fPrintJob = PrinterJob.getPrinterJob();
        // All sentence images are rendered before the print dialog opens, so the snapshot reflects
        // the pane as it was when Print was chosen.
        fPrintJob.setPrintable(new WindowPrinter(null,getSentsAsImages()));
        
        if(fPrintJob.printDialog()){
            try {
               // A printing failure is only printed to the error stream; the user sees no message
               // and nothing is rethrown.
               fPrintJob.print();
            } catch (Exception e) {
                e.printStackTrace();
            }

       }

    }
   
    public void actionPerformed(ActionEvent e) {
        // Marks this controller as current before dispatching, so any command from the toolbar,
        // menu or popup first makes this controller the active one.
        controllerBecomesCurrent();
        String cmd = e.getActionCommand();
        // Taken once from the selected tab; each forwarded command below acts on this pane.
        Component currentPane = getSelectedTarskiSentence();
        
        // Send all FOLActionEvents to the current sentence pane.
        if (e instanceof FOLActionEvent) 
            ((TarskiSentence) currentPane).actionPerformed(e);
        
        // The FOLActionEvent forwarding above does not return, so such an event is still checked
        // against the commands below as well.
        if (GAME_CMD.equals(cmd))
            _fGameListener.actionPerformed(e);
        else if (NEW_SENTENCE_CMD.equals(cmd))
            newSentence();
        else if (CLOSE_SENTENCE_CMD.equals(cmd))
            close();
        else if (SAVE_SENTENCE_CMD.equals(cmd))
            try {
                // A cancelled save dialog raises QuitCancelledException; it is swallowed so that
                // cancelling is a silent no-op.
                save();
            } catch (QuitCancelledException ignoreThis) { }
        else if (SAVE_SENTENCE_AS_CMD.equals(cmd))
            try {
                saveAs();
            } catch (QuitCancelledException ignoreThis2) { }
        else if (REVERT_SENTENCE_CMD.equals(cmd))
            ((TarskiSentence) currentPane).revert(pMainFrame, this, false);
        else if (ADD_SENTENCE_AFTER_CMD.equals(cmd))
            ((TarskiSentence) currentPane).addAfter();
        else if (ADD_SENTENCE_BEFORE_CMD.equals(cmd))
            ((TarskiSentence) currentPane).addBefore();
        else if (DELETE_SENTENCE_CMD.equals(cmd))
            ((TarskiSentence) currentPane).delete();
        else if (VERIFY_ALL_CMD.equals(cmd))
            ((TarskiSentence) currentPane).verifyAllSentences();
        else if (VERIFY_CMD.equals(cmd))
            ((TarskiSentence) currentPane).verifySentence();
        else if(PRINT_SENTENCES_CMD.equals(cmd))
            printSentences();
        else if (fontCommand(cmd))
            changeFont(cmd, (TarskiSentence) currentPane);
        else if (("UNDO_CMD".equals(cmd)) || ("REDO_CMD".equals(cmd)) || ("CUT_CMD".equals(cmd)) ||
                ("SELECT_ALL_CMD".equals(cmd)) || ("COPY_CMD".equals(cmd)) || 
                ("CLEAR_CMD".equals(cmd)) || ("PASTE_CMD".equals(cmd)))
            ((TarskiSentence) currentPane).actionPerformed(e) ;
    }

    /**
     * Builds the Sentence menu with A, B, D and F shortcuts and a Text Size submenu of fixed
     * sizes. fontCommand also accepts Bigger, Smaller and the style commands, which this menu does
     * not build.
     */
    public void setMenus(MenuBar menuBar, ArrayList changeListeners) {

        Menu fMenu = new Menu(SENTENCE_MENU_TITLE);
        Menu m;

        fMenu.add(WidgetFactory.newAwtMenuItem(ADD_SENTENCE_AFTER_MENU_TITLE,
                                               new MenuShortcut(KeyEvent.VK_A),
                                               changeListeners,
                                               this,
                                               ADD_SENTENCE_AFTER_CMD,
                                               true));
        
        fMenu.add(WidgetFactory.newAwtMenuItem(ADD_SENTENCE_BEFORE_MENU_TITLE,
                                               new MenuShortcut(KeyEvent.VK_B),
                                               changeListeners,
                                               this,
                                               ADD_SENTENCE_BEFORE_CMD,
                                               true));
        
        fMenu.add(WidgetFactory.newAwtMenuItem(DELETE_SENTENCE_MENU_TITLE,
                                               new MenuShortcut(KeyEvent.VK_D),
                                               changeListeners,
                                               this,
                                               DELETE_SENTENCE_CMD,
                                               true));
        
        fMenu.add(WidgetFactory.newAwtMenuItem(VERIFY_ALL_MENU_TITLE,
                                               new MenuShortcut(KeyEvent.VK_F),
                                               changeListeners,
                                               this,
                                               VERIFY_ALL_CMD,
                                               true));
        
            // Text size submenu
            m = new Menu(TEXT_SIZE_MENU_TITLE);
            
            // Size items pass a null shortcut, so only the four sentence commands above get key
            // equivalents.
            m.add(WidgetFactory.newAwtMenuItem(SIZE_TEN_TITLE,
                                               null,
                                               changeListeners,
                                               this,
                                               TEXT_SIZE_10_CMD,
                                               true));

            m.add(WidgetFactory.newAwtMenuItem(SIZE_TWELVE_TITLE,
                                                null,
                                                changeListeners,
                                                this,
                                                TEXT_SIZE_12_CMD,
                                                true));

            m.add(WidgetFactory.newAwtMenuItem(SIZE_FOURTEEN_TITLE,
                                                null,
                                                changeListeners,
                                                this,
                                                TEXT_SIZE_14_CMD,
                                                true));
            
            m.add(WidgetFactory.newAwtMenuItem(SIZE_SIXTEEN_TITLE,
                                                null,
                                                changeListeners,
                                                this,
                                                TEXT_SIZE_16_CMD,
                                                true));
            
            m.add(WidgetFactory.newAwtMenuItem(SIZE_EIGHTEEN_TITLE,
                                               null,
                                               changeListeners,
                                               this,
                                               TEXT_SIZE_18_CMD,
                                               true));
            
            m.add(WidgetFactory.newAwtMenuItem(SIZE_TWENTY_TITLE,
                                               null,
                                               changeListeners,
                                               this,
                                               TEXT_SIZE_20_CMD,
                                               true));
            
            fMenu.add(m);

          menuBar.add(fMenu);
        
    }

    /** 
     * Return whether cmd is the sort recognized properly by changeFont.
     */
    
    
    private boolean fontCommand(String cmd) {
        // Must list exactly the commands that changeFont handles; a command added there but not
        // here never reaches changeFont.
        return (TEXT_SIZE_10_CMD.equals(cmd)) || 
                (TEXT_SIZE_12_CMD).equals(cmd) || 
                (TEXT_SIZE_14_CMD).equals(cmd) || 
                (TEXT_SIZE_16_CMD).equals(cmd) || 
                (TEXT_SIZE_18_CMD).equals(cmd) || 
                (TEXT_SIZE_20_CMD).equals(cmd) ||  
                (TEXT_SIZE_BIGGER_CMD).equals(cmd) || 
                (TEXT_SIZE_SMALLER_CMD).equals(cmd) || 
                (TEXT_STYLE_PLAIN_CMD).equals(cmd) || 
                (TEXT_STYLE_BOLD_CMD).equals(cmd) || 
                (TEXT_STYLE_ITALIC_CMD).equals(cmd);
    }
    
    /** 
     * Change the font for the given sentence pane.  Incoming command is one of the
     * commands defined above.
     */
    
    
    public void changeFont(String cmd, TarskiSentence s) {
        // Resolve size and style parameters
        Font oldFont = _fFont;
        // Size and style start from the current shared font, so each command changes only one of
        // the two.
        int size = oldFont.getSize();
        int style = oldFont.getStyle();
        
        // Resolve size commands first
        if ((TEXT_SIZE_10_CMD.equals(cmd)) || 
                (TEXT_SIZE_12_CMD).equals(cmd) || 
                (TEXT_SIZE_14_CMD).equals(cmd) || 
                (TEXT_SIZE_16_CMD).equals(cmd) || 
                (TEXT_SIZE_18_CMD).equals(cmd) || 
                (TEXT_SIZE_20_CMD).equals(cmd) ||  
                (TEXT_SIZE_BIGGER_CMD).equals(cmd) || 
                (TEXT_SIZE_SMALLER_CMD).equals(cmd)){
            // Reset size according to command
            if ((TEXT_SIZE_10_CMD).equals(cmd))
                size = 10;
            else if ((TEXT_SIZE_12_CMD).equals(cmd))
                size = 12;
            else if ((TEXT_SIZE_14_CMD).equals(cmd))
                size = 14;
            else if ((TEXT_SIZE_16_CMD).equals(cmd))
                size = 16;
            else if ((TEXT_SIZE_18_CMD).equals(cmd))
                size = 18;
            else if ((TEXT_SIZE_20_CMD).equals(cmd))
                size = 20;
            else if ((TEXT_SIZE_BIGGER_CMD).equals(cmd))
                size = Math.min(size+2, MAX_FONT_SIZE);
            else if ((TEXT_SIZE_SMALLER_CMD).equals(cmd))
                size = Math.max(size-2, MIN_FONT_SIZE);
            
            // Size changes from the menu reach only the selected pane; _changeFontSize also
            // returns early when the size is unchanged, so choosing the current size does nothing.
            _changeFontSize(size, false);
        } else if ((TEXT_STYLE_PLAIN_CMD).equals(cmd) || 
                (TEXT_STYLE_BOLD_CMD).equals(cmd) || 
                (TEXT_STYLE_ITALIC_CMD).equals(cmd)) {
            // Plain and bold replace the whole style; any other style command leaves style as it
            // was, which makes the comparison below false.
            if ((TEXT_STYLE_PLAIN_CMD).equals(cmd))
                style = Font.PLAIN;
            else if ((TEXT_STYLE_BOLD_CMD).equals(cmd))
                style = Font.BOLD;
            
            // The new style is applied only to the pane passed in, while _fFont changes for every
            // pane opened afterwards.
            if (style != oldFont.getStyle()) {
                // The font has indeed changed
                _fFont = Gestalt.FontNewInstanceOP("Font-FOL", 
                        style,
                        oldFont.getSize());
                s.changeFont(_fFont);
            }
        }
    }
    
    public TarskiTabbable newInstance() {
       return newSentence();
    }

    public TarskiTabbable newInstance(TWFileContent content) {
        // Used when a file is opened: the tab title comes from the content's file, and the pane
        // gets the current shared font and paren-matching settings.
        return new TarskiSentence(pTabbedPane.getFileName(content.getFile()), content, pMainFrame, pEditMenu, _fFont, _fParenMatching, _fParenMatchingStyle, _fFocusListener);
    }
    
    public TarskiTabbable newSentence() {
        String tabTitle = pTabbedPane.getFileName(null, "Untitled Sentences");
        // Same empty sentence content and title rule as the constructor's first pane, but added
        // through the one-argument addPane.
        TarskiSentence tarskiSentence = new TarskiSentence(tabTitle, new TWFileContent("SntF", new Vector()), pMainFrame, pEditMenu, _fFont, _fParenMatching, _fParenMatchingStyle, _fFocusListener);
        pTabbedPane.addPane(tarskiSentence);
        return tarskiSentence;
    }
    
    private int getWorldFileIndex(File file) {
        return -1;
    }

    /**
     * Collects images for sentences 0, 1, 2 and so on until getSentence returns null. With three
     * sentences it calls getSentence four times and returns a list of three.
     */
    public ArrayList getSentsAsImages(){
        
        int count=0;
        Image image;
        ArrayList fImages = new ArrayList();
        
        do {
            // getSentence returns null for the first index with no sentence, which is the only way
            // this loop stops.
            image=getSentence(count);
            if(image!=null)
                fImages.add(image);
            count++;
        } while(image!=null);
        
        return fImages;

     }

    
     /**
      * Paints one sentence component of the selected pane into an offscreen image of its current
      * on-screen width and height, so it reflects the layout at that moment.
      */
     private Image getSentence(int i){
         TarskiSentence fTarskiSentence = getSelectedTarskiSentence();
         Component fTarskiSentenceView = fTarskiSentence.getSentence(i);
         
         if(fTarskiSentenceView==null)
             return null;
                                                                                                                          
         Image fImage = fTarskiSentenceView.createImage(
                                                 fTarskiSentenceView.getWidth(),
                                                 fTarskiSentenceView.getHeight());
         fTarskiSentenceView.paint(fImage.getGraphics());
         return fImage;
    
     }

     /**
      * Snapshots the selected pane's whole view the same way getSentence does for a single
      * sentence.
      */
     public Image getImage() {
         TarskiSentence s = getSelectedTarskiSentence();
        Component comp = s.getView();
        Image image = comp.createImage(comp.getWidth(), comp.getHeight());
        comp.paint(image.getGraphics());
        return image;
    }
    
     public String transferableClassName() {
        // Returned as a fully qualified class name string rather than a Class object.
        return "dravezo.tarski.sentence.TransferableString";
    }
    
    /** 
     * Intercept command shortcuts, and process them before the focused component.
     */
    
 public boolean dispatchKeyEvent(KeyEvent kEvt) {
        // Get shortcut value once
        int KEY_MASK = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        // Returning true consumes the key event before the focused component sees it; false lets
        // normal processing continue.
        switch(kEvt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                // Shift+Enter is checked before the shortcut mask, so Shift+Enter always adds a
                // sentence after, whatever other modifiers are held.
                if (kEvt.isShiftDown()){
                    getSelectedTarskiSentence().addAfter();
                    return true;
                }
                else if (KEY_MASK == kEvt.getModifiers()){
                    getSelectedTarskiSentence().verifySentence();
                    return true;
                }
                // Otherwise Enter moves the focus down like the arrow key
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
                // Any shortcut-key combination with an arrow or Enter is left alone so that menu
                // shortcuts still work.
                if ((KEY_MASK & kEvt.getModifiers()) != 0) return false;
           
                // Only the press moves focus; released and typed events pass through, so one
                // keystroke moves exactly one sentence. Up moves upward, and Alt is passed along
                // as a separate flag.
                if (kEvt.getID() == KeyEvent.KEY_PRESSED) {
                    getSelectedTarskiSentence().sentenceFocusChanged((kEvt.getKeyCode() == KeyEvent.VK_UP), kEvt.isAltDown());
                    return true;
                } else 
                    return false;
            case KeyEvent.VK_A:  //add sentence
                // Exact shortcut+A adds after here, matching the menu shortcut on VK_A, and the
                // event is consumed before the menu or the focused field sees it.
                if (KEY_MASK == kEvt.getModifiers()) {
                    getSelectedTarskiSentence().addAfter();
                    return true;
                } else 
                    return false;
                
            default:
                return false;
        }
    }
    
  
  /* Tells every sentence pane that the world has been edited. */
  public void worldIsEdited() {
       // Each open tab is notified, not only the selected one.
       for (int i = 0; i < pTabbedPane.getTabCount(); i++) {
            TarskiSentence sentence = (TarskiSentence) pTabbedPane.getComponentAt(i);
            sentence.worldIsEdited();
        }
  }
  
  /**
   * Preference changes apply to all open panes, unlike menu font commands. Integer.parseInt throws
   * on a non-numeric text.size value; Boolean.valueOf yields false for anything other than "true"
   * ignoring case.
   */
  public void preferenceChange(PreferenceChangeEvent pce) {
      String key = pce.getKey();
      
      if ("text.size".equals(key)) {
          _changeFontSize(Integer.parseInt(pce.getNewValue()), true);
      } else
        if ("text.style.bold".equals(key)) {
            _changeFontStyle(Boolean.valueOf(pce.getNewValue()), true);
      } else
        if ("text.doParenmatching".equals(key)) {
            _changeParenMatching(Boolean.valueOf(pce.getNewValue()));
      } else
        if ("text.parenmatching.style".equals(key)) {
            _changeParenMatchingStyle(Integer.valueOf(pce.getNewValue()));
      }
  }
  
  /**
   * allPanes chooses all panes (preferences) or only the selected one (menus); an unchanged
   * size does nothing.
   */
  private void _changeFontSize(int newSize, boolean allPanes) {
      // Returns early when the size matches the current font, so no pane is refreshed needlessly.
      if (newSize != _fFont.getSize()) {
          _fFont = Gestalt.FontNewInstanceOP("Font-FOL", 
                  _fFont.getStyle(),
                  newSize);
          if (allPanes) {
              for (int i = 0; i < pTabbedPane.getTabCount(); i++) {
                  ((TarskiSentence) pTabbedPane.getComponentAt(i)).changeFont(_fFont);
              }
          }
          else
              getSelectedTarskiSentence().changeFont(_fFont);
      }
  }

  private void _changeFontStyle(boolean bold, boolean allPanes) {
      // Compares the requested boolean with the bold bit of the current style, ignoring the italic
      // bit.
      if (bold != ((_fFont.getStyle() & Font.BOLD) != 0)) {
          // Only reached when the bold bit differs, so toggling it applies the new setting
          _fFont = Gestalt.FontNewInstanceOP("Font-FOL", 
                  _fFont.getStyle() ^ Font.BOLD,
                  _fFont.getSize());
          if (allPanes) {
              for (int i = 0; i < pTabbedPane.getTabCount(); i++) {
                  ((TarskiSentence) pTabbedPane.getComponentAt(i)).changeFont(_fFont);
              }
          }
          else
              getSelectedTarskiSentence().changeFont(_fFont);
      }
  }

  private void _changeParenMatching(boolean b) {
      // The field is stored first so panes created later also get the new setting.
      _fParenMatching = b;
      for (int i = 0; i < pTabbedPane.getTabCount(); i++) {
          ((TarskiSentence) pTabbedPane.getComponentAt(i)).changeParenMatching(b);
      }

  }
  
  private void _changeParenMatchingStyle(int newStyle) {
      // As with paren matching, the field holds the value for panes opened later while the loop
      // updates the open ones.
      _fParenMatchingStyle = newStyle;
      for (int i = 0; i < pTabbedPane.getTabCount(); i++) {
          ((TarskiSentence) pTabbedPane.getComponentAt(i)).changeParenMatchingStyle(newStyle);
      }
      
  }
  
}
