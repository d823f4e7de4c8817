/*
 * Shows a sentence table in a viewport fixed vertically above a scrolling truth table, keeps both
 * tables' columns and the expression panel data in step, and turns evaluation results into
 * highlighted rows and dialogs. The constructor makes the sentence viewport a horizontal slave of
 * the truth viewport, so sideways scrolling moves both; an external scroller whose viewport is a
 * ViewPortMaster can take over vertical scrolling of the truth viewport. Column indices are
 * shared: index n in the sentence table, the truth table and the panel data refer to the same
 * column, and adding or removing columns updates all three. Mouse presses on this container are
 * passed to whichever table lies under the pointer, and paint and print both draw a separator bar
 * below the sentence table. Registering as feedback provider in the constructor lets the
 * evaluation call giveFeedback, which walks the feedback entries, highlights cells, shows one
 * dialog per message and reports whether the user cancelled.
 */
package dravezo.boole;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import dravezo.awt.EditorFrame;
import dravezo.awt.FOLText;
import dravezo.awt.FocusHog;
import dravezo.awt.SCContainer;
import dravezo.awt.Scroller;
import dravezo.awt.ViewPortMaster;
import dravezo.awt.ViewPortSlave;

/** BooleTable represents the big table. It contains independent
 *    ViewPort(SentenceTable) (with unchanging Y location) and
 *    Scroller(ViewPortMaster(TruthTable)) (also has unchanging Y location,
 *    but does have constantly changing X location corresponding exactly
 *    to the changing X location of the ViewPortMaster bounds).
 */
public class BooleTable extends Container
                        implements FeedbackProvider,
                                   MouseListener {

    /**
     * Used in dialog messages so that a sentence appears on its own indented line after a blank
     * line.
     */
    public static final String NEWLINE_AND_INDENT = "\n\n    ";

    /**
     * Height in pixels of the black bar that _drawSeparator fills at the sentence table's
     * preferred height.
     */
    private int _fPanelGap = 1;// amount of gap between panels


    /**
     * Horizontal slave of _fTruthPort, so sentence columns move sideways together with the truth
     * columns; its vertical adjustment is switched off in the constructor.
     */
    protected final ViewPortSlave _fSentencePort;

    /**
     * When an external master scroller is accepted, this viewport is also registered as its
     * vertical slave.
     */
    protected final ViewPortMaster _fTruthPort; // needed to add hbar slave

    /**
     * Non-null only if the scroller passed in has a ViewPortMaster viewport; any other scroller
     * passed in is ignored and stored as null.
     */
    protected final Scroller _fVbarScrollerMaster; // may be null (that is why exists separately from _fTruthScroller)

    /**
     * Always gets the first flag set; its last two flags are cleared when _fVbarScrollerMaster
     * takes over vertical scrolling.
     */
    protected final Scroller _fTruthScroller;

    /**
     * Its children are all treated as TextEditors (getExpressions casts each one), one per column,
     * in the same order as the truth table's columns.
     */
    protected final SentenceTable _fSentenceTable;

    protected final TruthTable _fTruthTable;

    /**
     * Holds the expressions behind the columns, indexed like the table columns; isReferenceSide
     * picks the wording of dialogs.
     */
    protected final ExpressionPanelData _fExpPanelData;

    /**
     * Every added component gets a non-null constraint through addImpl before this layout sees it.
     */
    protected final BooleTableLayout _fLayout = new BooleTableLayout(); // constant

    /**
     * True when the constructor got no slave location; both TableLayouts are built with this flag.
     */
    protected final boolean _fRightJustify;

    /**
     * Cast to EditorFrame to show dialogs and to Component to repaint, so the editor passed in
     * must be both.
     */
    protected final BooleEditor _fBooleEditor;


    /** Creates the sentence table above a scrolling truth table for the
     *   given expression panel data. If no location is given, the tables
     *   are right justified.
     */
    public BooleTable(ExpressionPanelData expPanelData,
                      BooleEditor booleEditor,
                      Dimension viewPortSize,
                      Point slaveViewPortLocation, // may be null
                      Scroller vbarScrollerMaster) { // may be null
        // Order matters below: the tables must exist before their preferred sizes are used to size
        // the viewports.
        _fExpPanelData = expPanelData;

        _fBooleEditor = booleEditor;

        // After this, the evaluation reports its results through giveFeedback on this table.
        _fExpPanelData.evaluation().setFeedbackProvider(this);

        setLayout(_fLayout);

        _fSentenceTable = new SentenceTable(this);
        _fTruthTable = new TruthTable(this);

        // Without a given location, the table is placed so its right edge meets the viewport's
        // right edge: with a viewport 600 wide and a sentence table preferring 450, the location
        // becomes (150, 0).
        _fRightJustify =(slaveViewPortLocation == null);

        // SENTENCE TABLE (SLAVE)
        if (_fRightJustify)
            slaveViewPortLocation =
                new Point(viewPortSize.width - _fSentenceTable.getPreferredSize().width, 0);
        // Spans the full viewport width; the same rectangle is reused for the truth viewport after
        // its height is changed to the truth table's preferred height.
        Rectangle viewportRect =
            new Rectangle(0, 0, viewPortSize.width, _fSentenceTable.getPreferredSize().height);
        // Both tables get the same location so their columns line up horizontally.
        _fSentenceTable.setLocation(slaveViewPortLocation);
        _fSentencePort = new ViewPortSlave(viewportRect,
                                           _fSentenceTable,
                                           new TableLayout(_fRightJustify));
        // Keeps the sentence row in place while the truth table scrolls up and down.
        _fSentencePort.setObeyVerticalAdjustment(false);
        _fSentencePort.getScrollThing().setViewPort(_fSentencePort);
        add(_fSentencePort);

        // TRUTH (MASTER) TABLE
        viewportRect.height = _fTruthTable.getPreferredSize().height;
        _fTruthTable.setLocation(slaveViewPortLocation);
        _fTruthPort = new ViewPortMaster(viewportRect, _fTruthTable, new TableLayout(_fRightJustify));
        // Horizontal scrolling of the truth viewport now moves the sentence viewport by the same
        // amount.
        _fTruthPort.addViewPortHbarSlave(_fSentencePort);
        // an external master scroller takes over the vertical scrolling
        boolean vbarScrollerIsViewportMaster =
            ((vbarScrollerMaster != null) && (vbarScrollerMaster.viewPort instanceof ViewPortMaster));
        // With no accepted external master, vbarScrollerMaster() returns _fTruthScroller instead.
        _fVbarScrollerMaster = (vbarScrollerIsViewportMaster ? vbarScrollerMaster : null);
        _fTruthScroller =
            new Scroller(_fTruthPort,
                         true,
                         !vbarScrollerIsViewportMaster,
                         !vbarScrollerIsViewportMaster);
        add(_fTruthScroller);
        // Vertical scrolling of the external master now drives the truth viewport too.
        if (vbarScrollerIsViewportMaster) {
            ((ViewPortMaster)_fVbarScrollerMaster.viewPort).addViewPortVbarSlave(_fTruthPort);
        }
    }


    /**
     * Fills the parent from this container's x position to the parent's right edge, with the
     * parent's full height; the mouse listener is attached only once a peer exists.
     */
    public void addNotify() {
        super.addNotify();
        Point p = getLocation();
        Dimension d = getParent().getSize();
        setSize(d.width - p.x, d.height);

        addMouseListener(this);
    }


    /**
     * A null constraint is replaced by an empty string so the layout always receives a String.
     */
    protected void addImpl(Component c, Object constraints, int index) {
        // make sure constraints are not null
        super.addImpl(c, (constraints == null ? "" :  constraints), index);
    }


    /**
     * Matching the preferred size stops layouts from shrinking the tables below what they need.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }


    ////////////////////////// GRAPHICS //////////////////////////


    /** Draws the separator line below the sentence table.
     */
    private void _drawSeparator(Graphics g, int width) {
        // Does nothing when there is no graphics context or no sentence table yet.
        if (g != null) {
            if (_fSentenceTable != null) {
                // The caller's drawing color is saved and restored around the black fill.
                Color c = g.getColor();
                g.setColor(Color.black);
                // Sits directly below the sentence table and spans the given width.
                int y = _fSentenceTable.getPreferredSize().height;
                g.fillRect(0, y, width, _fPanelGap);
                g.setColor(c);
            }
        }
    }


    /** Paints the components and the separator line.
     */
    public void paint(Graphics g) {
        // The children are painted first, so the separator is drawn on top of them across the full
        // width.
        SCContainer.paintComponents(this, g);
        _drawSeparator(g, getSize().width);
    }


    /**
     * Calls paint directly instead of the default update, which would clear the background first.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Width is the sentence table's own width plus its viewport's x offset; height is the truth
     * table's height plus the truth scroller's y offset, e.g. 450 + 150 by 300 + 40 gives 600 by
     * 340.
     */
    public Dimension getTableSize() {
	return new Dimension(_fSentenceTable.getTableSize().width + _fSentencePort.getLocation().x,
                             _fTruthTable.getTableSize().height + _fTruthScroller.getLocation().y);
    }

    /**
     * Left empty because print draws both tables itself.
     */
    public void printComponents(Graphics g) { }

    /** Prints both tables and the separator line.
     */
    public void print(Graphics g) {
        // Moves the origin to each table in turn and then back; with the sentence port at (0,0)
        // and the truth scroller at (0,40) the translations are (0,0), (0,40), (0,-40) and (0,0),
        // ending at the caller's origin.
        int x, y;

        //get sentences table and print it
        Point p = _fSentencePort.getLocation();
        g.translate(p.x, p.y);
        x = p.x; y = p.y;
        // The clip is cleared before each table so neither is cut off by an earlier clip.
        g.setClip(null);
        _fSentenceTable.print(g);
        p = _fTruthScroller.getLocation();
        g.translate(p.x - x, p.y - y);
        g.setClip(null);
        _fTruthTable.print(g);

        // Origin is now the sentence port's x at y 0, so the separator lands just below the
        // sentence table.
        g.translate(x - p.x, -p.y);
        _drawSeparator(g, getTableSize().width);
        g.translate(-x, 0);
    }


    ////////////////////////// COMPONENT ACCESS //////////////////////////

    /** Given a list of components, returns the index of the first occurrence
     *   of the child or childrens ancestors in the list.
     */
    public static int getComponentIndex(Object child, Component[] components, boolean mustBeSameClass, boolean inclusive) {
        // Scans in order and returns the first slot that is the child itself or, when inclusive, a
        // container holding it. With mustBeSameClass, the first slot whose class differs from the
        // child's ends the search with -1, even if a match comes later. Returns -1 for a null
        // child, a null array or a child that is not a Component.
        if ((child == null) || (components == null) ||(!(child instanceof Component))) return -1;
        int numComponents = components.length;
        for (int n = 0; n < numComponents; n++) {
            if (child == components[n]) return n;
            if (mustBeSameClass)
                if (!child.getClass().equals(components[n].getClass()))
                    return -1;
            if (inclusive && (components[n] instanceof Container) && ((Container)components[n]).isAncestorOf((Component)child))
                return n;
        }
        return -1;
    }


    /**
     * Checks only the parent's direct children; descendants are not matched here.
     */
    public static int getComponentIndex(Object child, Container parent, boolean mustBeSameClass) {
        int result = -1;
        if ((child != null) && (parent != null))
            result = getComponentIndex(child, parent.getComponents(), mustBeSameClass, false);
        return result;
    }


    /**
     * Tries the editors in the sentence table first; if that fails, any component inside a truth
     * column maps to that column's index, since the truth search is inclusive.
     */
    public int getComponentIndex(Object child) {
        int result = getComponentIndex(child, sentenceTable(), true/*mustBeSameClass*/);
        if (result < 0) {
            result = getComponentIndex(child, truthTable().getComponents(), false, true);
        }
        return result;
    }


    /**
     * Builds the editor for one expression with this table as its owner; the loop in
     * addExpressionPanel ignores the returned editor, while the text path keeps it for focus.
     */
    private TextEditor addTextEditor(BooleExpressionData expressionData) {
        if (expressionData.byBoole()) {
            Component[] components = _fSentenceTable.getComponents();
            for (int i = 0; i < components.length; i++) {
                if (components[i] instanceof TextEditor) {
                    ((TextEditor)components[i]).isEmpty();
                }
            }
        }
        return new TextEditor(expressionData, this);
    }


    /**
     * A negative position appends after the last column. With panel data, each expression is added
     * from the position onward; with null data a single column is made from the text, and only
     * that column can take focus.
     */
    public void addExpressionPanel(int position, // negative puts entries at the end
                                   ExpressionPanelData expressionPanelData,
                                   String text, // used when the above argument is null
                                   boolean giveFocus,
                                   boolean sendRepaintEvent) {
        TextEditor textEditor = null;

        if (expressionPanelData != null) {
            BooleExpressionData[] expressionDataArray = expressionPanelData.expressionArray();
            TextEditor[] textEditors = getExpressions();
            // Only this table's own panel data counts as the sentence side.
            boolean isSentenceSide = (expressionPanelData == _fExpPanelData);
            // When this table's own data and its editors differ in count, entries are used as they
            // are, without being added to the panel data again.
            boolean ignoreNodes = (isSentenceSide && (textEditors.length != expressionDataArray.length));

            if (position < 0) position = textEditors.length;

            for (int i = 0; i < expressionDataArray.length; i++) {

                // CHECKS ON THE INCOMING EXPRESSION NODES
                BooleExpressionData incomingNodeData = null;

                if (ignoreNodes)
                    incomingNodeData = expressionDataArray[i];
                else {
                    // the more interesting case: nodes have to get indexed
                    NestedNode subnode = null;
                    // The data returned by the panel data is used for the new column; null means
                    // the panel data did not take the entry.
                    incomingNodeData = _fExpPanelData.addExpression(position, expressionDataArray[i]);

                    if (incomingNodeData == null) { // failed for some reason
                        incomingNodeData = expressionDataArray[i];
                        // A rejected entry is dropped if its root node already backs a column, or
                        // if any existing column has no root column.
                        if (incomingNodeData.byBoole()) {
                            subnode = incomingNodeData.rootTruthColumn().getNestedNode();
                            if (textEditors == null) textEditors = getExpressions();
                            for (int n = 0; n < textEditors.length; n++) {
                                TruthColumnData truthColumn = textEditors[n].expressionData().rootTruthColumn();
                                if ((truthColumn == null) || subnode.equals(truthColumn.getNestedNode()))
                                    { incomingNodeData = null; break; }// already in the table
                            }
                        }
                        // An entry that survives gets the position it is inserted at as its label
                        // number.
                        if (incomingNodeData != null)
                            incomingNodeData.setLabelNumber(position);
                    }
                }

                // add accepted nodes to the table
                if (incomingNodeData != null) {
                    addTextEditor(incomingNodeData);

                    // The cached editor array is now stale; it is fetched again at the duplicate
                    // check when it is null.
                    textEditors = null;
                    position++;
                }
            }
        }
        else {
            // Creates a new expression from the text at the given position, and the editor for it
            // is kept so it can take focus below.
            BooleExpressionData incomingExpressionData = _fExpPanelData.addExpression(position, text, false);
            textEditor = addTextEditor(incomingExpressionData);
        }

        if (sendRepaintEvent)
            repaint();

        if (giveFocus && (textEditor != null))
            textEditor.acquireFocus();
    }


    /** Removes the column holding the given child, asking first if the column
     *   is not empty. The last remaining column is cleared instead of removed.
     *   This implementation uses the index of the editor panel,
     *   so make sure table is up-to-date before calling this.
     */
    public boolean removeExpressionPanel(final Object child, boolean giveFocus, boolean repaint) {
        // Uses the index from getComponentIndex, so the sentence table, truth table and panel data
        // must be in step before calling.
        int index = getComponentIndex(child);
        boolean result = index >= 0;
        if (result) {
            // The column count is taken before any removal; it is used below to pick the column
            // that gets focus.
            int nComponents = _fSentenceTable.getComponentCount();
            // The child gives up focus before its column may disappear.
            if (child instanceof FocusHog)
                ((FocusHog)child).relinquishFocus();

            // The dialog appears only when a repaint was asked for and the column has text; its
            // label shows index + 1, so index 0 is column 1. The result is true only when the
            // dialog returns 1.
            if (repaint && !((TextEditor)_fSentenceTable.getComponent(index)).isEmpty()) {
                // bring up notice about removing existing atom, and let user know which
                result = (((EditorFrame)_fBooleEditor).doTwoButtonDialog(1,
                                                                         "Delete Column",
                                                                         "Delete " +
                                                                         (_fExpPanelData.isReferenceSide() ? "Reference" : "Sentence") +
                                                                         " Column " + (index + 1) + "?",
                                                                         "  Cancel  ",
                                                                         "Delete") == 1);
                repaint = true;
             }

            if (result) {
                // The same index is removed from both tables and from the panel data, keeping all
                // three aligned.
                if (nComponents > 1) {
                    _fSentenceTable.remove(index);
                    _fTruthTable.remove(index);

                    _fExpPanelData.removeExpression(index);
                    // now choose panel to give focus to
                    if (index >= --nComponents)
                        index = nComponents - 1;
                }
                else {//clear text from field and keep
                    // The only column is kept but emptied and no longer marked byBoole.
                    TextEditor textEditor = (TextEditor)_fSentenceTable.getComponent(index);
                    textEditor.setText("", false);
                    textEditor.expressionData().setByBoole(false);
                }
            }
            else { // NO CHANGES TO DATA OR CONTENT TO DISPLAY
                // On cancel, the child takes back the focus it gave up above.
                if (child instanceof FocusHog) {
                    giveFocus = !((FocusHog)child).acquireFocus();//failed to give focus
                    repaint = true;
                }
            }


            if (repaint)
                _fBooleEditor.repaintTables();

            // Focus goes to whatever column now occupies the chosen index.
            if (result && giveFocus && (index < nComponents)) {
                Component c = _fSentenceTable.getComponent(index);
                if (c instanceof FocusHog)
                    ((FocusHog)c).acquireFocus();
            }
        }
        return result;
    }


    ////////////////////////// SET, GET, CONDITIONS //////////////////////////

    public BooleEditor booleEditor() { return _fBooleEditor; }

    public ExpressionPanelData expPanelData() { return _fExpPanelData; }

    /**
     * Returns a new array each call, so a copy a caller holds becomes stale after columns are
     * added or removed.
     */
    public TextEditor[] getExpressions() {
        Component[] components = _fSentenceTable.getComponents();
        TextEditor[] truthColumns = new TextEditor[components.length];
        for (int i = 0; i < components.length; i++)
            truthColumns[i] = (TextEditor)components[i];
        return truthColumns;
    }

    public SentenceTable sentenceTable() { return _fSentenceTable; }

    public TruthTable truthTable() { return _fTruthTable; }

    /** @return vbarScroller which controls _fTruthTable
     */
    public Scroller vbarScrollerMaster() {
	// Falls back to this table's own scroller when no external master was accepted.
	return (_fVbarScrollerMaster != null ? _fVbarScrollerMaster : _fTruthScroller);
    }


    ////////////////////////// MOUSE //////////////////////////

    public void mouseClicked(MouseEvent mouseEvent) { }
    public void mouseReleased(MouseEvent mouseEvent) { }
    public void mouseEntered(MouseEvent mouseEvent) { }
    public void mouseExited(MouseEvent mouseEvent) { }

    /**
     * Takes the first child, scanning from last to first, whose bounds hold the point. If that
     * child contains either table, the event is shifted by the child's location and then by the
     * table's location before being passed on. For example, a press at (120,50) with the child at
     * (0,40) and the table at (-30,0) arrives at (150,10).
     */
    public void mousePressed(MouseEvent mouseEvent) {
        Point wherePoint = mouseEvent.getPoint();
        Component component = null;
        Component[] components = getComponents();
        Dimension thisSize = getSize();
        int i = (components == null ? 0 : components.length - 1);

        for (; (i >= 0) && (component == null); i--)
            if (components[i].getBounds().contains(wherePoint))
                component = components[i];

        if (component instanceof Container) {
            // Now looking for the table within the child
            Container childContainer = (Container)component;
            Table table = null;
            if (childContainer.isAncestorOf(_fSentenceTable))
                table = _fSentenceTable;
            else if (childContainer.isAncestorOf(_fTruthTable))
                table = _fTruthTable;
            if (table != null) {
                Point p = component.getLocation();
                mouseEvent.translatePoint(-p.x, -p.y);
                p = table.getLocation();
                mouseEvent.translatePoint(-p.x, -p.y);
                table.mousePressed(mouseEvent);
            }
        }
    }


    ////////////////////////// FEEDBACK //////////////////////////


    /** Highlights the rows listed after the first element of the encoding;
     *   returns the number of rows highlighted.
     */
    private int multipleHighlight(Vector encoding, boolean autoHScroll) {
        // The first element gives the starting row (0 if it is not an Integer). Each later Integer
        // sets a new row on the reference table's truth table; any other element is passed as the
        // target with the current row. Only the first highlight may scroll. For [5, a, 7] it
        // highlights (5, a) with scrolling and then row 7 of the reference truth table, and
        // returns 2. An empty vector throws from firstElement.
        Object object = null;
        int ns = encoding.size();
        int row = ((object = encoding.firstElement()) instanceof Integer ? ((Integer)object).intValue() : 0);
        for (int i = 1, iremoved = 0; i < ns; i++) {
            if ((object = encoding.elementAt(i)) instanceof Integer) {
                row = ((Integer)object).intValue();
                object = _fBooleEditor.referenceBooleTable().truthTable();
            }
            _fBooleEditor.addHighlightRow(row, object, autoHScroll && (iremoved++ == 0));// only the first one scrolls
        }
        return ns - 1;
    }


    /**
     * Adds "s" unless the number is exactly 1, so 0 counts as plural; with empty text it gives
     * just the suffix for titles.
     */
    public static String pluralString(String pluralText, int number) {
        return pluralText + (number == 1 ? "" : "s");
    }


    /**
     * For example ("atomic sentence", 3) gives "3 atomic sentences" and ("row", 1) gives "1 row".
     */
    public static String pluralNumberString(String pluralText, int number) {
        return number + " " + pluralText + (number == 1 ? "" : "s");
    }


    /**
     * Works on the result of Evaluation.giveFeedback. Assessment 2 walks the feedback entries and
     * shows a dialog for each one that has a message; 3 does nothing; any other value shows one
     * error dialog. The element type of each entry depends on errorType and on whether the
     * evaluator is AssessmentData. The result can continue only if the user never cancelled.
     */
    public Evaluation giveFeedback(Evaluation evaluation, Evaluator evaluator, int errorType) {
        Evaluation giveFeedbackResult = Evaluation.giveFeedback(evaluation, evaluator, errorType);

        // Selects which errorType constants apply and how feedback entries are cast.
        boolean assessmentData = evaluator instanceof AssessmentData;
        boolean cancelled = false;
        boolean stopLooping = false;
        String title = "ERROR TITLE";
        String message = "ERROR MESSAGE";
        boolean trialsLessThan2 = true;
        int assessment = giveFeedbackResult.getAssessment();
        switch (assessment) {
        case 2:
            {
                Vector feedback = giveFeedbackResult.getFeedback();
                int feedbackSize = feedback.size();
                // Once multi-entry cases have highlighted everything on their first entry, a
                // positive count tells later entries to show no dialog.
                int highlighted = 0; // cells highlighted so far, shared by all entries
                // drop lenient entries whose row is already reported earlier
                if (assessmentData)
                    switch (errorType) {
                    case AssessmentData.EVAL_SENTENCE_INCORRECT:
                        // Walks from the end and removes a lenient entry when an earlier entry for
                        // the same row is also lenient, so only the first lenient entry per row
                        // stays; rows [4, 4, 6], all lenient, become [4, 6].
                        for (int n = feedbackSize  - 1; n >= 0; n--) {
                            Vector vector = (Vector)feedback.elementAt(n);
                            Vector leniency = AssessmentData.lenientIncorrect(vector);
                            if (leniency.size() > 0) { // is lenient
                                Integer rowCol = (Integer)vector.firstElement();
                                for (int i = n - 1; i >= 0; i--) {
                                    Vector vectoriPrime = (Vector)feedback.elementAt(i);
                                    if (rowCol.equals(vectoriPrime.firstElement()) && (AssessmentData.lenientIncorrect(vectoriPrime).size() > 0)) {
                                        feedback.removeElementAt(n);
                                        break;
                                    }
                                }
                            }
                        }
                        // The loop below must use the size after removal.
                        feedbackSize = feedback.size();
                        break;
                    default:
                        break;
                    }
                for (int n = 0; n < feedbackSize; n++) {
                    if (assessmentData) {
                        switch (errorType) {
                        case AssessmentData.EVAL_REFS_EXTRA:
                            if (!trialsLessThan2) continue;
                            NestedNode nestedNode1 = (NestedNode)feedback.elementAt(n);
                            title = "Error: Extra Reference Column";
                            message = ("A column is not needed for:" + NEWLINE_AND_INDENT +
                                       FOLText.convertToFOL(nestedNode1.getText()));
                            break;
                        case AssessmentData.EVAL_REFS_MISSING:
                            NestedNode nestedNode = (NestedNode)feedback.elementAt(n);
                            if (nestedNode == null) {
                                title = "Warning: Nothing To Verify";
                                message = ("There needs to be at least one sentence\n"
                                           + "with at least one value filled-in.");
                            }
                            else {
                                title = "Error: Missing Reference Column";
                                message = ("A column is needed for:" + NEWLINE_AND_INDENT +
                                           FOLText.convertToFOL(nestedNode.getText()));
                            }
                            break;
                        case AssessmentData.EVAL_REF_COMBO_ROWS:
                            int[] sizes = (int[])feedback.elementAt(n);
                            // Equal row counts need no warning.
                            if (sizes[0] == sizes[1]) { message = null; break; }
                            int atomicNumber = 1;
                            // Takes the base-2 logarithm of the needed row count, which must be a
                            // power of two of at least 2; for 8 it stops at 3.
                            for ( ; ((sizes[1] >> atomicNumber) != 1); atomicNumber++) ;
                            title = "Warning: Incorrect Number of Rows";
                            message =
                                "The reference columns side of the table\n" +
                                "does not contain the right number of rows.\n\n" +
                                "With " + pluralNumberString("atomic sentence", atomicNumber) + ",\n" +
                                "2^" + atomicNumber + " = " + sizes[1] + " rows are needed.";
                            break;
                        case AssessmentData.EVAL_REF_COMBO_INCOMPLETE:
                            if (!trialsLessThan2) continue;
                            // On the first entry, every remaining entry is highlighted at once and
                            // counted for one dialog; later entries get a null message and show
                            // nothing.
                            if (highlighted <= 0) {
                                for (int o = n; o < feedbackSize; o++)
                                    highlighted += multipleHighlight((Vector)feedback.elementAt(o), highlighted <= 0);
                                message = "The highlighted reference cell" +
                                    (highlighted == 1 ? " needs a value." : "s need values.");
                            }
                            else message = null;
                            title = "Warning: Incomplete Reference Row Cell" + pluralString("", highlighted);
                            break;
                        case AssessmentData.EVAL_REF_COMBO_REPEAT:
                            // Each repeated combination is highlighted and reported in its own
                            // dialog.
                            multipleHighlight((Vector)feedback.elementAt(n), true);
                            title = "Error: Repeat Reference Combination";
                            message = "The highlighted reference rows\nhave the same truth value combination.";
                            break;
                        case AssessmentData.EVAL_REF_COMBO_MISSING:
                            int[] incorrectCombinations = (int[])feedback.elementAt(n);
                            // Only one summary dialog is shown, counting all entries, and then the
                            // loop ends.
                            stopLooping = true;
                            title = "Warning: Missing Reference Combination" + pluralString("", feedbackSize);
                            message = "The table is missing " +
                                (pluralNumberString("reference combination", feedbackSize) + ".");
                            break;
                        case AssessmentData.EVAL_SENTENCE_INCOMPLETE:
                            if (!trialsLessThan2) continue;
                            int unfilledRows;
                            // Counts the first entry's row plus each later entry whose row differs
                            // from that first row (rows 2, 2, 5 give 2), while highlighting every
                            // remaining entry.
                            if (highlighted <= 0) {
                                unfilledRows = 0;
                                Integer rowLast = null;
                                for (int i = n; i < feedbackSize; i++) {
                                    Vector vector = (Vector)feedback.elementAt(i);
                                    if (rowLast == null) { rowLast = (Integer)vector.firstElement(); unfilledRows = 1; }
                                    else if (!rowLast.equals(vector.firstElement())) unfilledRows++;
                                    highlighted += multipleHighlight(vector, highlighted <= 0);
                                }
                                message = "The highlighted sentence cell" +
                                    (highlighted == 1 ? " needs a value." : "s need values.");
                            }
                            else { message = null; unfilledRows = 0; }
                            title = "Warning: Incomplete Row" + pluralString("", unfilledRows);
                            break;
                        case AssessmentData.EVAL_SENTENCE_INCORRECT:
                            Vector vector = (Vector)feedback.elementAt(n);
                            int rowNumber = ((Integer)vector.firstElement()).intValue();
                            Vector leniency = AssessmentData.lenientIncorrect(vector);
                            // A lenient entry always gets its own dialog, with the whole row
                            // highlighted.
                            if (leniency.size() > 0) {
                                title = "Error: Incorrect Row";
                                message = "The highlighted row of the table\ncontains at least one incorrect\nvalue.";
                                _fBooleEditor.addHighlightRow(rowNumber, null, true);
                            }
                            else if (highlighted > 0) message = null;
                            else {
                                title = "Warning: Cannot Determine Value";
                                // The first non-lenient entry highlights all remaining non-lenient
                                // entries for one dialog; later non-lenient entries then show
                                // nothing.
                                for (int o = n; o < feedbackSize; o++) {
                                    vector = (Vector)feedback.elementAt(o);
                                    if (AssessmentData.lenientIncorrect(vector).size() <= 0)
                                        highlighted += multipleHighlight(vector, highlighted <= 0);
                                }
                                message = "Cannot determine the value of the highlighted " +
                                    (pluralString("cell", highlighted) + ".");
                            }
                            break;
                        default:
                            break;
                        }
                    }
                    else {
                        // Without AssessmentData, each feedback entry is the data of one column.
                        BooleExpressionData positionNodeData = (BooleExpressionData)feedback.elementAt(n);
                        switch (errorType) {
                        case ExpressionPanelData.EVAL_NOT_SENTENCES:
                            if (!trialsLessThan2) continue;
                            title = "Error: Not Sentence";
                            message = (_fExpPanelData.isReferenceSide() ? "Reference " : "Sentence ") +
                                "column " + positionNodeData.getLabelNumber() + " is not a sentence.";
                            break;
                        case ExpressionPanelData.EVAL_WRONG_SIDE:
                            if (!trialsLessThan2) continue;
                            if (_fExpPanelData.isReferenceSide()) {
                                title = "Error: Not Simple Expression";
                                message = "Reference column " + positionNodeData.getLabelNumber() + " is not a simple expression.";
                            }
                            else {
                                Thread.dumpStack();
                                title = "Error: Not Complex Expression";
                                message = "Sentence column " + positionNodeData.getLabelNumber();
                            }
                            break;
                        case ExpressionPanelData.EVAL_DUPLICATES:
                            title = "Error: Repeated Sentence";
                            message = (_fExpPanelData.isReferenceSide() ?
                                       "The following sentence appears more than once\nin the reference side:" :
                                       "The following sentence appears more than once\nin the sentence side:"
                                       ) + NEWLINE_AND_INDENT + FOLText.convertToFOL(positionNodeData.getText());
                            break;
                        default:
                            break;
                        }
                    }
                    // Repaints so the highlights show, then ORs in a cancel when the dialog
                    // returns 1, then clears the highlights and repaints again.
                    if (message != null) {
                        _fBooleEditor.repaintTables();
                        cancelled |= ((((EditorFrame)_fBooleEditor).
                                        doTwoButtonDialog(0, title, message,
                                                          "Continue", "  Cancel  ")) == 1);
                        // remove the highlighted rows once the dialog is closed
                        _fBooleEditor.removeAllHighlightRows();
                        _fBooleEditor.repaintTables();
                        ((Component)_fBooleEditor).repaint();
                    }
                    // Cancelling stops any further dialogs for the remaining entries.
                    if (cancelled || stopLooping)
                        break;
                }
            }
            break;
        case 3: break;
        default:
            {
                // For error types not listed below, the default "ERROR MESSAGE" text is shown.
                String errorTitle = "ERROR!?";
                if (!assessmentData)
                    switch (errorType) {
                    case ExpressionPanelData.EVAL_NOT_SENTENCES:
                        message =
                            (_fExpPanelData.isReferenceSide() ?
                             "Problem with finding non-sentences on left side." :
                             "Problem with finding non-sentences on right side.");
                        break;
                    case ExpressionPanelData.EVAL_WRONG_SIDE:
                        message =
                            (_fExpPanelData.isReferenceSide() ?
                             "Problem with finding pseudo-atoms on left side." :
                             "Problem with finding pseudo-atoms on right side.");
                        break;
                    default:
                        break;
                    }
                else
                    switch (errorType) {
                    case AssessmentData.EVAL_REFS_MISSING:
                        message = "Problem with finding missing reference columns.";
                        break;
                    case AssessmentData.EVAL_REFS_EXTRA:
                        message = "Problem with finding extra reference columns.";
                        break;
                    default:
                        break;
                    }
                ((EditorFrame)_fBooleEditor).doOneButtonDialog
                    (3, errorTitle, message, null);

                ((Component)_fBooleEditor).repaint();
            }
            break;
        }
        // A cancel in any dialog overrides the evaluation's own permission to continue.
        giveFeedbackResult.setCanContinue(!cancelled && giveFeedbackResult.canContinue());
        return giveFeedbackResult;
    }

    /** Translates point (x,y) RELATIVE TO component to point RELATIVE TO
     *    container, if container is an ancestor of component.
     */
    public static Point translatePointToFrom(int x, int y, Container container, Component component) {
        // Adds the location of the component and of each ancestor below the container. For
        // example, a point (5,5) in a component at (10,0) whose parent sits at (0,20) in the
        // container becomes (15,25). If the container is not an ancestor, the point is returned
        // unchanged.
        Point result = new Point(x, y);
        if (container.isAncestorOf(component)) {
	    do {
		Point location = component.getLocation();
		result.translate(location.x, location.y);
            } while ((component = component.getParent()) != container);
	}
	return result;
    }


    /** Scrolls so that the given rectangle is visible; returns whether
     *   any scrolling was needed.
     */
    public boolean ensureInView(Component component, int x, int y, int width, int height) {
        // Computes how far each edge of the target lies outside the visible area. For a view
        // spanning x 100 to 300, a target at x 280 with width 50 gives +30 and one at x 80 gives
        // -20. A width or height of zero or less leaves that axis unchanged.
        Rectangle rectangle = _fTruthScroller.getViewPortBounds();
        int xDiff = 0;
	if (width > 0) {
	    if (rectangle.x > x) xDiff = x - rectangle.x;
            else if ((rectangle.x + rectangle.width) < (x + width)) xDiff = (x + width) - rectangle.x - rectangle.width;
        }
        boolean hasVbarMaster = (_fVbarScrollerMaster != null);
        int yDiff = 0;
	if (height > 0) {
            // Vertical scrolling belongs to the master scroller, so its visible range replaces the
            // truth scroller's.
            if (hasVbarMaster) { // vertical bounds come from the master scroller
                Rectangle masterRectangle = _fVbarScrollerMaster.getViewPortBounds();
                rectangle.y = masterRectangle.y;
                rectangle.height = masterRectangle.height;
            }

            if (rectangle.y > y) yDiff = y - rectangle.y;
            else if ((rectangle.y + rectangle.height) < (y + height)) yDiff = (y + height) - rectangle.y - rectangle.height;
	}
        boolean result = (xDiff != 0) || (yDiff != 0);
        if (result) {
            // Horizontal moves go through the truth scroller; vertical moves go through the
            // master, which carries the truth viewport as its vertical slave.
            if (hasVbarMaster) {
                // changes the x value outright, then follows the yScrollBar
                //   (possibly performing one or none of those tasks)
                if (xDiff != 0)
                    _fTruthScroller.scrollBy(xDiff, 0);
                if (yDiff != 0)
                    _fVbarScrollerMaster.scrollBy(0, yDiff);
            }
            else _fTruthScroller.scrollBy(xDiff, yDiff);
        }
        return result;
    }
}
