/*
 * Builds and runs a truth-table editor window. init lays out a top panel, with a toolbar and a
 * status display, above a split pane. The left table holds reference columns and the right table
 * holds sentence columns, and both are filled from the AssessmentData taken from the driver's save
 * info. The editor is also the focus manager: it tracks one current FocusHog, which receives
 * toolbar text insertions, clipboard actions and column commands. actionPerformed routes menu and
 * toolbar commands to column edits, evaluation, building or filling reference columns, and the
 * assessment dialog, then repaints. getMinimumSize and setBounds together keep the frame at or
 * above a fixed minimum size.
 */
package dravezo.boole;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import dravezo.awt.EditorFrame;
import dravezo.awt.FocusHog;
import dravezo.awt.FocusHogManager;
import dravezo.foltoolcenter.FOLInsertEvent;
import dravezo.zen.Gestalt;
import dravezo.zen.OPCodingHelper;
import dravezo.zen.OPPlatformInfo;

public class BooleEditor extends EditorFrame implements FocusHogManager {
  // --------------------------------------------------------------------------
  // PUBLIC CONSTANTS
  public final static Color PALE_YELLOW = new Color(255, 255, 185);
  public final static Color CYAN_GREEN  = new Color(0, 255, 200);
  public final static Color PINK        = new Color(255, 207, 207);
  public final static Color MUTED_PINK  = PINK;
  public final static Color TEAL        = new Color(51, 153, 153);
  public final static Color MUTED_CYAN  = new Color(184, 230, 230);
  
  public static final int TOOLBAR_HEIGHT = 80;
  public static final int MESSAGE_HEIGHT = 30;
  /**
   * Top panel height is 80 + 30 = 110 pixels, and the status display sits directly under the
   * toolbar inside it.
   */
  public static final int TOP_PANEL_HEIGHT = TOOLBAR_HEIGHT + MESSAGE_HEIGHT;
  // PUBLIC CONSTANTS
  // --------------------------------------------------------------------------
  
  // --------------------------------------------------------------------------
  // PROTECTED CONSTANTS
  
  protected static Dimension FRAME_SIZE_MIN  =
    new Dimension(410, TOP_PANEL_HEIGHT + 190);
  
  /**
   * FRAME_SIZE_MIN is 410 by 110 + 190 = 300, so the frame starts at 410 + 200 = 610 by 300 + 150
   * = 450.
   */
  protected static final int d_Width  = FRAME_SIZE_MIN.width + 200;
  protected static final int d_Height = FRAME_SIZE_MIN.height + 150;
  
  public static final Dimension FRAME_SIZE_INITIAL =
    new Dimension(d_Width, d_Height);
  
  /**
   * Minimum sizes handed to SplitPane together with the left (reference) and right (sentence) side
   * panels.
   */
  protected static final int lPaneMinSize = 10;
  protected static final int rPaneMinSize = 40;
  
  // PROTECTED CONSTANTS
  // --------------------------------------------------------------------------
  
  protected AssessmentData _fAssessmentData;

  protected BooleToolbar _fFolToolbar;
  private MessageDisplay _fStatusDisplay;

  // truth tables
  protected BooleTable _fReferenceSide;
  protected BooleTable _fSentenceSide;
  protected SplitPane _fTruthtablePane;
  
  // assessment options
  protected AssessmentDialog _fDialogAssessment;
  
  // Menu items.
  protected final MenuItem miAddAfter =
    new MenuItem("Add Column After", new MenuShortcut(KeyEvent.VK_A));
  protected final MenuItem miAddBefore =
    new MenuItem("Add Column Before", new MenuShortcut(KeyEvent.VK_B));
  protected final MenuItem miDelete =
    new MenuItem("Delete Column", new MenuShortcut(KeyEvent.VK_D));
  /**
   * Its checked state is what nextByRow reports and setNextByRow sets. setupMenuEdit places it in
   * the Edit menu, while the other items go in the Table menu.
   */
  protected final CheckboxMenuItem miByRow = new CheckboxMenuItem("By Row");

  protected final MenuItem miBuildRefs = new MenuItem("Build Reference Columns");
  protected final MenuItem miFillRefs = new MenuItem("Fill Reference Columns");

  // Verifying rows and assessment
  protected final MenuItem miVerifyAssess =
    new MenuItem("Verify Assessment", new MenuShortcut(KeyEvent.VK_F));
  protected final MenuItem miVerifyRow =
    new MenuItem("Verify Row", new MenuShortcut(KeyEvent.VK_R));
  protected final MenuItem miVerifyTable = new MenuItem("Verify Table");
  protected final MenuItem miSpecifyAssess = new MenuItem("Specify Assessment");
  
  /**
   * The one component that currently holds focus under this manager, or null; the field below
   * keeps a hog across a tempRelinquishFocus / restoreFocus pair.
   */
  protected FocusHog _fCurrentFocusHog;
  private FocusHog _fSavedFocusHog;
  /**
   * init sets this to true on Windows. windowActivated clears it the first time a current hog
   * exists, calling demandFocus once and resumeFocus on later activations.
   */
  protected boolean _fEditorDemandFocus = false;
  
  public Object getSaveInfo() {
    return _fDriver.getSaveInfo();
  }
  
  public void init() {
    if (OPPlatformInfo.isOSWindows()) _fEditorDemandFocus = true;
    
    // init casts the driver's save info, so that info must be an AssessmentData or a
    // ClassCastException is thrown. The tables, status display and data are all created here, so
    // callers must run init before any method that uses them.
    _fAssessmentData = (AssessmentData)getSaveInfo();
    
    // Below causes "setBounds" to be called, seting it to default width...
    setSize(FRAME_SIZE_INITIAL);

    // Frame layout
    setLayout(new GridBagLayout());
    // First grid row: the top panel fills horizontally with zero vertical weight, so extra height
    // goes to the tables. Its insets follow the frame's, with one extra pixel on top and none at
    // the bottom.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = getInsets();
    gbc.insets.top += 1;
    gbc.insets.bottom = 0;
    gbc.gridx = 0; gbc.gridy = 0;
    gbc.gridwidth = 1; gbc.gridheight = 1;
    gbc.weightx = 1; gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;

    // top panel with toolbar and status bar
    TopPanel tp = new TopPanel(this);
    tp.setBounds(0, 0, FRAME_SIZE_INITIAL.width, TOP_PANEL_HEIGHT);
    tp.setLayout(new BorderLayout());

    // Failures while building or initialising the toolbar are printed to standard output rather
    // than propagated.
    _fFolToolbar = null;
    try {
      Rectangle rBounds = new Rectangle(0, 0, d_Width, TOOLBAR_HEIGHT);
      _fFolToolbar = new BooleToolbar(rBounds);
      _fFolToolbar.init(this, rBounds, this);
      tp.add(_fFolToolbar, BorderLayout.NORTH);
    } catch (Exception e) {
      System.out.println("BooleEditor error: " + e.getMessage());
    }

    // Places the status display under the toolbar. For example, toolbar bounds (0, 0, 610, 80)
    // give status bounds (0, 80, 610, 30).
    Rectangle bounds = _fFolToolbar.getBounds();
    bounds.y += bounds.height;
    bounds.height = MESSAGE_HEIGHT;
    _fStatusDisplay = new MessageDisplay(bounds, this);
    tp.add(_fStatusDisplay, BorderLayout.SOUTH);

    // add it to the window
    add(tp, gbc);

    // setup split pane containing the two TruthTables
    SidePanel lp = new SidePanel();
    SidePanel rp = new SidePanel();
    _fTruthtablePane = new SplitPane(lp, lPaneMinSize,
                                    rp, rPaneMinSize,
                                    d_Width, d_Height);
    
    // make right side for formulas to be tested
    _fSentenceSide = new BooleTable(_fAssessmentData.sentenceData(), this,
                                    rp.getSize(), new Point(0,0), null);
    
    // make left side for reference formulas
    _fReferenceSide = new BooleTable(_fAssessmentData.referenceData(), this,
                                     lp.getSize(), null,
                                     _fSentenceSide.vbarScrollerMaster());
    // Evaluation feedback is given through the reference table.
    _fAssessmentData.evaluation().
      setFeedbackProvider(_fReferenceSide);
    
    lp.add(_fReferenceSide);
    rp.add(_fSentenceSide);

    // associate the two tables with each other.
    _fSentenceSide.truthTable().associate(_fReferenceSide.truthTable());
    // Both directions are linked, so each truth table knows the other.
    _fReferenceSide.truthTable().associate(_fSentenceSide.truthTable());

    // Second grid row, below the top panel. gridheight 0 is GridBagConstraints.REMAINDER, so the
    // split pane takes the remaining rows, and weight 1 with BOTH fill lets it absorb all
    // resizing. The bottom inset is restored from the frame.
    gbc.gridy += gbc.gridheight;
    gbc.gridheight = 0;
    gbc.insets.top = 0;
    gbc.insets.bottom = getInsets().bottom;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = GridBagConstraints.BOTH;

    // add split pane to window
    add(_fTruthtablePane, gbc);

    // Loads the saved reference and sentence columns into their tables before checking whether
    // either side is empty.
    _fReferenceSide.addExpressionPanel(-1,_fAssessmentData.referenceData(), null, false, false);
    _fSentenceSide.addExpressionPanel(-1,_fAssessmentData.sentenceData(), null, false, false);
    
    // Each side gets at least one column. An empty reference side gets a blank column that is
    // expanded only when sentence columns exist, and an empty sentence side always gets an
    // expanded blank column.
    boolean fSentenceTablePresent = (_fSentenceSide.getExpressions().length >= 1);
    if (_fReferenceSide.getExpressions().length < 1)
      addReferenceColumn(-1, fSentenceTablePresent, true);
    if (! fSentenceTablePresent)
      addSentenceColumn(-1, true, true);
    
    // Saved bounds, when ReuseFrameBounds returns any, take precedence over the default location.
    // Either path goes through setBounds, which clamps the size to the minimum.
    Rectangle r = ReuseFrameBounds( this );
    if( r != null )
      setBounds(  r ) ;
    else
      setInitialFrameLocation();
    
    toFront();
    
    // Reapply the bounds after each resize so the minimum size is enforced.
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent ce) {
        // setBounds(Rectangle) reaches the overridden four-argument setBounds, which enlarges a
        // width or height that is too small back up to getMinimumSize.
        setBounds(getBounds());
      }
    });
  }
  
  public String getMacHelpURL() {
    return "http://help.example/LPL/Help/Boole-Macintosh.html";
  }
  
  public String getWindowsHelpURL() {
    return "http://help.example/LPL/Help/Boole-Windows.html";
  }
  
  public String getNoWindowImageName() {
    return "/dravezo/boole/NoWindowImage.jpg";
  }
  
  /**
   * Always grants the request. The current hog is cleared only when the caller is that hog, so a
   * release from any other hog leaves the current focus untouched.
   */
  public boolean requestRelinquishFocus(FocusHog caller) {
    if (caller == _fCurrentFocusHog) {
      _fCurrentFocusHog = null;
    }
    
    return true;
  }
  
  /**
   * Switching hogs needs the current one to agree through relinquishFocus; if it refuses, it keeps
   * focus and this returns false. When no hog is current afterwards (for example when hog is
   * null), the frame itself takes keyboard focus, using requestFocusInWindow under the platform
   * workaround. The result tells whether the requester now holds focus; a null request with no
   * current hog returns true.
   */
  public boolean requestAcquireFocus(FocusHog hog) {
    if (hog != _fCurrentFocusHog) {
      if (_fCurrentFocusHog == null || _fCurrentFocusHog.relinquishFocus()) {
        _fCurrentFocusHog = hog;
      }
    }
    
    if (_fCurrentFocusHog == null) {
      if (OPPlatformInfo.WorkaroundWindowFocusFight()) {
        super.requestFocusInWindow();
      } else {
        super.requestFocus();
      }
    }
    
    return hog == _fCurrentFocusHog;
  }
  
  public FocusHog currentFocusHog() {
    return _fCurrentFocusHog;
  }
  
  public void setFocusHogManager(FocusHogManager hogs) {
    // Do nothing - this guy IS the hog manager
  }
  
  public FocusHogManager getFocusHogManager() {
    return this;
  }
  
  /**
   * Dialogs and evaluations are bracketed with this call and restoreFocus. The hog active now is
   * remembered and told to reacquire focus later. restoreFocus does not clear the saved hog, so a
   * repeated restoreFocus reacquires again.
   */
  public void tempRelinquishFocus() {
    _fSavedFocusHog = currentFocusHog();
    if (_fSavedFocusHog != null) _fSavedFocusHog.relinquishFocus();
  }
  
  public void restoreFocus() {
    if (_fSavedFocusHog != null) _fSavedFocusHog.acquireFocus();
  }
  
  public AssessmentData assessmentData() {
    return _fAssessmentData;
  }
  
  // Rows to highlight after evaluation and redisplay tables.
  //
  // _fHighlightRows: Vector of Vector where:
  //                     firstElement: Integer(row#)
  //                     remaining elements: the objects highlighted in that row
  //
  private Vector _fHighlightRows;

  /**
   * Returns a new array whose elements are the stored per-row vectors themselves, so editing one
   * of them edits the stored highlights. The length comes from
   * OPCodingHelper.size(_fHighlightRows), and the loop reads the field directly only for indices
   * below that length.
   */
  public Vector[] getHighlightRows() {
    Vector[] v = new Vector[OPCodingHelper.size(_fHighlightRows)];
    for (int i = 0; i < v.length; ++i) {
      v[i] = (Vector) _fHighlightRows.elementAt(i);
    }
    return v;
  }

  /**
   * Empties the vector but keeps it allocated; nothing happens before the first addHighlightRow.
   */
  public void removeAllHighlightRows() {
    if (_fHighlightRows != null) _fHighlightRows.removeAllElements();
  }

  /**
   * Finds the entry whose first element equals row and appends tt to it unless an equal or
   * identical object is already there; otherwise it starts a new entry. For example, calls (3, a),
   * (3, b), (3, a), (5, a) leave [[3, a, b], [5, a]]. A null tt is stored and matched by identity.
   */
  public void addHighlightRow(int row, Object tt, boolean clearAllFirst) {
    if (clearAllFirst) removeAllHighlightRows();

    if (_fHighlightRows == null) _fHighlightRows = new Vector(2, 2);

    Integer ROW = new Integer(row);
    for (int i = 0, n = _fHighlightRows.size(); i < n; ++i) {
      Vector rowInfo = (Vector) _fHighlightRows.elementAt(i);
      if (ROW.equals(rowInfo.firstElement())) {
        for (int j = 0, m = rowInfo.size(); j < m; ++j) {
          Object t = rowInfo.elementAt(j);
          if (tt == t ||
              tt != null && tt.equals(t)) {
            // already added
            return;
          }
        }
        // else...
        rowInfo.addElement(tt);
        return;
      }
    }
    // else...
    Vector newRowInfo = new Vector(1, 2);
    newRowInfo.addElement(ROW);
    newRowInfo.addElement(tt);
    _fHighlightRows.addElement(newRowInfo);
  }

  public boolean nextByRow() {
    return miByRow.getState();
  }

  public void setNextByRow(boolean nextByRow) {
    miByRow.setState(nextByRow);
  }

  /**
   * Returns null when the table gives no expressions array. Otherwise it returns one expression
   * data per column, in the table's column order.
   */
  public BooleExpressionData[] getExpressionData(BooleTable table) {
    BooleExpressionData[] d = null;

    TextEditor[] a = table.getExpressions();

    // Construct array of expression data.
    if (a != null) {
      d = new BooleExpressionData[a.length];
      for(int i = 0; i < a.length; ++i)
        d[i] = a[i].expressionData();
    }

    return d;
  }

  /**
   * Iterate over expressions of referenceSide internals and remove any which
   * are empty.
   */
  public void deleteEmptyReferenceColumns() {
    // The loop walks the array fetched before any removal, so removing panels inside the loop does
    // not shift the indices it visits.
    TextEditor[] a = _fReferenceSide.getExpressions();

    // Iterate over expressions: Look for & close empties.
    for(int i = 0; i < a.length; ++i)
      if (a[i].isEmpty())
        _fReferenceSide.
          removeExpressionPanel(a[i], false, false);
  }

  /**
   * Appends the generated reference columns after the existing ones and then drops the empty
   * columns. When generation yields no expressions, nothing is added or repainted. Focus is
   * released first and restored at the end.
   */
  protected void buildReferenceColumns() {
    tempRelinquishFocus();
    ExpressionPanelData newRef =
      _fAssessmentData.generateReferenceColumns();
    if (newRef.expressionVector().size() > 0) {
      _fReferenceSide.
        addExpressionPanel(-1, newRef, null, true, false);
      deleteEmptyReferenceColumns();

      // repaint tables
      repaintTables();
    }
    restoreFocus();
  }
  
  /**
   * Releases the current hog before inserting a blank column at pos in the reference table;
   * addSentenceColumn does the same for the sentence table.
   */
  public void addReferenceColumn(int pos, boolean expand, boolean selectText) {
    if (_fCurrentFocusHog != null) _fCurrentFocusHog.relinquishFocus();
    referenceBooleTable().addExpressionPanel(pos, null, "", expand, selectText);
  }
  
  public void addSentenceColumn(int pos, boolean expand, boolean selectText) {
    if (_fCurrentFocusHog != null) _fCurrentFocusHog.relinquishFocus();
    sentenceBooleTable().addExpressionPanel(pos, null, "", expand, selectText);
  }
  
  /**
   * Removes the column that holds focus. The sentence table is tried first, and the reference
   * table only when the sentence table reports no removal.
   */
  public void deleteColumn() {
    if (! _fSentenceSide.removeExpressionPanel(currentFocusHog(), true, true) )
      _fReferenceSide.removeExpressionPanel(currentFocusHog(), true, true);
  }
  
  protected Menu setupMenuFile(Menu fileMenu) {
    fileMenu = super.setupMenuFile(fileMenu);

    // Make PRINT into CTRL-P
    if( _fMiFilePrint != null )
    _fMiFilePrint.setShortcut( new MenuShortcut( KeyEvent.VK_P ) );
    return fileMenu;
  }
   
  /**
   * Nothing happens for a null job. Otherwise a title line with the document title and the current
   * time is printed, followed by the whole split pane, and then the graphics are disposed and the
   * job ended.
   */
  protected void printMe(PrintJob printJob){
    if(printJob != null){
      final Font printFont =
	Gestalt.FontNewInstanceOP( "Font-FOL_PRINT",Font.PLAIN,8);
      Toolkit.getDefaultToolkit().getFontMetrics(printFont);

      Graphics pJGraphics =
	dravezo.zen.OPPlatformInfo.PrintJobGetGraphics( printJob );

      pJGraphics.setFont( printFont );
      
        // Draw title and then the pane.
      String timeStamp = (new Date()).toString();
      int lineHeight = pJGraphics.getFontMetrics().getHeight();

      pJGraphics.drawString(_fDravezo.getTitle()+"   " +"(" +
                            timeStamp + ")", 0, lineHeight);
      // With line height h, the title baseline sits at y = h and the tables start at y = 2h.
      pJGraphics.translate(0, 2*lineHeight);
      _fTruthtablePane.print(pJGraphics);
      
      pJGraphics.dispose();
      printJob.end();
    }
  }
  
  protected Menu setupMenuEdit(Menu editMenu) {
    editMenu = super.setupMenuEdit(editMenu);

    // Remove "Undo" and "Redo", then the item that followed them
    int i = -1;
    // Scans from the bottom so that removals never shift indices still to be visited; i ends as
    // the index of the topmost Undo or Redo. For example, [Undo, Redo, sep, Cut] becomes [sep,
    // Cut] with i = 0, and the removal below then leaves [Cut].
    for (int j = editMenu.getItemCount() - 1; j >= 0; --j) {
      MenuItem mi = editMenu.getItem(j);
      String s = mi.getLabel();
      if (s != null) {
        if ("Undo".equals(s) ||
            "Redo".equals(s)) { // same for all platforms
          i = j;
          editMenu.remove(i);
        }
      }
    }
    if (i >= 0) editMenu.remove(i);

    editMenu.addSeparator();
    
    addMenuItem(editMenu, miByRow, null);
    
    return editMenu;
  }
  
  public static String MENU_STRING_TABLE = "Table";
  /**
   * Builds the Table menu in four groups: column editing, reference columns, assessment and
   * verification. It is added to the menu bar before super.setupMenuWindow runs. actionPerformed
   * handles every command on this menu.
   */
  protected Menu setupMenuWindow(Menu windowMenu) {
    // Table menu
    Menu tableMenu = new Menu(MENU_STRING_TABLE);
    addMenuItem(tableMenu, miAddBefore, this);
    addMenuItem(tableMenu, miAddAfter, this);
    addMenuItem(tableMenu, miDelete, this);

    tableMenu.addSeparator();

    addMenuItem(tableMenu, miBuildRefs, this);
    addMenuItem(tableMenu, miFillRefs, this);

    tableMenu.addSeparator();

    addMenuItem(tableMenu, miSpecifyAssess, this);

    tableMenu.addSeparator();

    addMenuItem(tableMenu, miVerifyRow, this);
    addMenuItem(tableMenu, miVerifyTable, this);
    addMenuItem(tableMenu, miVerifyAssess, this);
    
    _fMenubar.add(tableMenu);
    
    windowMenu = super.setupMenuWindow(windowMenu);

    return windowMenu;
  }
  
  /**
   * Order matters. Toolbar insert events come first and go only to a focused TextEditor. Table
   * commands come next, matched by a fixed string or by the menu item's command. Clipboard actions
   * are then forwarded to a focused hog that is an ActionListener, and anything left goes to the
   * superclass. Each handled branch returns, so no command reaches super after being handled.
   */
  public void actionPerformed(ActionEvent ev) {
    // Text insertion events sent from toolbar
    if (ev instanceof FOLInsertEvent) {
      if (_fCurrentFocusHog instanceof TextEditor) {
        ((TextEditor)_fCurrentFocusHog).
          insertText(((FOLInsertEvent) ev)._ftxElement);
      }
      return;
    }
    
    String ss = ev.getActionCommand();
    
    // Truth table specific command handling
    if ("Delete Column".equals(ss) ||
        miDelete.getActionCommand().equals(ss)) {
      deleteColumn();
      return;
    } else if ("Verify Row".equals(ss) ||
               miVerifyRow.getActionCommand().equals(ss)) {
      // Verifying a row needs a TTColumn to hold focus; otherwise a one-button dialog asks the
      // user to pick a row.
      if (currentFocusHog() instanceof TTColumn)
        evaluate(ss, true, false);
      else
        doOneButtonDialog(0, ss,
                          "Select a row to verify.", null);
      return;
    } else if ("Verify Table".equals(ss) ||
               miVerifyTable.getActionCommand().equals(ss)) {
      // The evaluate flags are (true, false) to verify one row, (false, false) for the whole table
      // and (false, true) for the assessment.
      evaluate(ss, false, false);
      return;
    } else if ("Verify Assess".equals(ss) ||
               miVerifyAssess.getActionCommand().equals(ss)) {
      evaluate(ss, false , true);
      return;
    } else if ("Build Ref Cols".equals(ss) ||
               miBuildRefs.getActionCommand().equals(ss)) {
      buildReferenceColumns();
      return;
    } else if ("Fill Ref Cols".equals(ss) ||
               miFillRefs.getActionCommand().equals(ss)) {
      // possibly ask for confirm
      int numCols =
        TruthColumnData.countNonEmpty(_fAssessmentData.referenceData().
                                      getTruthColumnData());
      // response 1 means go ahead. With no non-empty reference columns it goes ahead at once;
      // otherwise the dialog proceeds only on its second button, Overwrite (index 1). For example,
      // numCols = 2 asks about "2 non-empty reference columns" first.
      int response = (numCols > 0) ? 0 : 1;

      tempRelinquishFocus();

      if (response == 0)
        response =
          (doTwoButtonDialog
           (1,
            "Fill Reference Columns",
            ("You have " + BooleTable.pluralNumberString("non-empty reference column", numCols) +
             ".\nFilling will overwrite your column values."),
            "  Cancel  ",
            "Overwrite") == 1
           ) ? 1 : 0;

      if (response == 1) {
        // After filling, the old assessment is cleared, the reference table is invalidated and the
        // sentence view is adjusted before both tables repaint. Focus is restored only on the
        // cancel path.
        deleteEmptyReferenceColumns();
        _fAssessmentData.fillReferenceColumns();
        clearAssessment();
        _fReferenceSide.truthTable().invalidate();
        _fSentenceSide.ensureInView(null, 0, 0, 0, 1);
        repaintTables();
      } else {
        restoreFocus();
      }
      return;
    } else if ("Assessment".equals(ss) || miSpecifyAssess.getActionCommand().equals(ss) ) {
      doAssessmentDialog();
      return;
    } else if(ss.equals(miAddAfter.getActionCommand()) 
	      || ss.equals(miAddBefore.getActionCommand()) ){
      // The new column's position is taken from the table that holds the focused column: before
      // inserts at index i, after at i + 1. For example, focus on reference column 2 makes Add
      // After insert at 3. Nothing is added when no hog has focus or neither table contains it.
      if(_fCurrentFocusHog != null){
	boolean before = ss.equals(miAddBefore.getActionCommand()); 
	int i =  referenceBooleTable().getComponentIndex( _fCurrentFocusHog );
	if( i >= 0 )
	  addReferenceColumn(before ?  i : i + 1, true, true);
	if( i < 0 ){
	  i =  sentenceBooleTable().getComponentIndex( _fCurrentFocusHog );
	  if( i >= 0 )
	    addSentenceColumn( before ? i : i + 1, true, true);
	}
      }
      return;
    }
    // Clipboard operations.
    if (isActionClipboard(ev) &&
        _fCurrentFocusHog instanceof ActionListener) {
      ((ActionListener) _fCurrentFocusHog).actionPerformed(ev);
      return;
    }
    
    // Relay to super:
    super.actionPerformed( ev );
  }
  
  /**
   * Releases the focused hog before the frame closes.
   */
  public void close() {
    FocusHog hog = currentFocusHog();
    if (hog != null) hog.relinquishFocus();
    
    super.close();
  }
  
  /**
   * Shuts down the toolbar and, only when the driver is a Boole, the driver too, nulling each
   * field before the superclass runs.
   */
  public void closingRepresentation() {
    if (_fFolToolbar != null) {
      _fFolToolbar.closingRepresentation();
      _fFolToolbar = null;
    }
    if (_fDriver instanceof Boole) {
      ((Boole)_fDriver).closingRepresentation();
      _fDriver = null;
    }
    
    super.closingRepresentation();
  }
  
  public void windowActivated(WindowEvent e) {
    super.windowActivated(e);
    
    if (_fCurrentFocusHog != null) {
      if (_fEditorDemandFocus) {
        _fEditorDemandFocus = false;
        _fCurrentFocusHog.demandFocus(this);
      } else {
        _fCurrentFocusHog.resumeFocus();
      }
    }
  }
  
  /**
   * The result is never below FRAME_SIZE_MIN (410 by 300) or the superclass minimum in either
   * dimension.
   */
  public Dimension getMinimumSize() {
    Dimension d = super.getMinimumSize();
    d.width = Math.max(FRAME_SIZE_MIN.width, d.width);
    d.height = Math.max(FRAME_SIZE_MIN.height, d.height);
    return d;
  }
  
  /**
   * Every bounds change is clamped. For example, w = 300 and h = 500 become 410 by 500 under the
   * default minimum.
   */
  public void setBounds(int x, int y, int w, int h) {
    Dimension d = getMinimumSize();
    super.setBounds(x, y, Math.max(d.width, w), Math.max(d.height, h));
  }
  
  
  /**
   * Suspends the current hog while the window is inactive; windowActivated resumes it.
   */
  public void windowDeactivated(WindowEvent e) {
    super.windowDeactivated(e);
    
    if (_fCurrentFocusHog != null) _fCurrentFocusHog.suspendFocus();
  }
  
  public String getDefaultName() {
    String name = _fDravezo.getTitle();
    // Only a pad title gets its exercise prefix replaced. Any other title keeps a leading "Table "
    // as it is, or gets "Table " prepended.
    if (_fDravezo.isPad() &&
        name.indexOf("Exercise ") == 0) { // "Exercise 9Prop1"
      name = "Table " + name.substring("Exercise ".length()); // "Table 9Prop1"
    } else if (name.indexOf("Table ") != 0) { // Like "Table 9Prop1"
      name = "Table " + name;
    }
    return name;
  }
  
  public BooleTable referenceBooleTable() {
    return _fReferenceSide;
  }
    
  
  public BooleTable sentenceBooleTable() {
    return _fSentenceSide;
  }
  
  public void doAssessmentDialog() {
    // AssessmentDialog.reset is handed the previous dialog and returns the one to show. Button 0
    // saves the settings and refreshes the status display; any other button only repaints.
    _fDialogAssessment = AssessmentDialog.reset(_fDialogAssessment, _fAssessmentData, this, "Your Assessment", true);
    _fDialogAssessment.show();
    
    if (_fDialogAssessment.getButtonPressed() == 0) {
      _fDialogAssessment.saveSettings();
      repaintStatus();
    }  else {
      // cancel button hit
      repaint();
    }
  }
  
  // evaluate: returns the result of the assessment data's evaluation.
  public boolean evaluate(String commandString,
                          boolean evalCurrentRow,
                          boolean doAssessment) {
    // Steps in order: release focus, reset the table-checked state, evaluate, refresh the status
    // display, run assess only for a whole-table assessment, restore focus, repaint.
    tempRelinquishFocus();
    _fAssessmentData.resetTableChecked();
    boolean interesting =
      _fAssessmentData.evaluate(evalCurrentRow, doAssessment);
    repaintStatus();
    
    if (! evalCurrentRow && doAssessment) {
      _fAssessmentData.assess();
    }
    
    restoreFocus();
    
    repaint();
    return interesting;
  }
  
  /**
   * Validates before repainting so the status display is laid out with its current contents;
   * repaintTables ends with this too.
   */
  public void repaintStatus() {
    _fStatusDisplay.validate();
    _fStatusDisplay.repaint();
  }
  
  public void repaintTables() {
    _fReferenceSide.validate();
    _fReferenceSide.repaint();
    _fSentenceSide.validate();
    _fSentenceSide.repaint();
    repaintStatus();
  }
  
  /**
   * Calls proofDirty(true) every time, but repaints the status display only when clearing the
   * assessment reports a change.
   */
  public void clearAssessment() {
    proofDirty(true);
    if (_fAssessmentData.clearAssessment()) {
      repaintStatus();
    }
  }
  
  /**
   * A plain Container that init fills with the toolbar and status display; it holds the editor but
   * has no layout or painting logic of its own.
   */
  static class TopPanel extends Container{
    private final BooleEditor editor;
    TopPanel(BooleEditor editor){
      this.editor = editor;
    }
  }
  
}
