/*
 * Holds one editable formula line and a colored label above it for one sentence row of a truth
 * table, and keeps the TTColumn objects under that line in step with the text. Edits go through
 * two steps: textChanging runs before the line changes, turning line breaks into spaces, noting
 * the truth columns that will go in _fTruthColDeletion and asking the user before non-empty
 * columns are lost; textChanged then applies the edit to the BooleExpressionData, removes those
 * columns and moves or creates the rest. When the line gives up focus, parse recomputes column
 * dependencies and may merge or discard columns, again after asking. Focus changes go through the
 * FocusHogManager held by the BooleEditor, and the label color follows the expression's state.
 */
package dravezo.boole;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import dravezo.awt.EditorFrame;
import dravezo.awt.FOLText;
import dravezo.awt.FocusHog;
import dravezo.awt.FocusHogManager;
import dravezo.awt.text.ControlToFOLTEFace;
import dravezo.awt.text.FOLEditLineLoud;
import dravezo.awt.text.FOLStaticText;
import dravezo.awt.text.TextInputEvent;
import dravezo.awt.text.TextInputListener;
import dravezo.fold.OPFOLParser;
import dravezo.fold.OPFormula;
import dravezo.folvocabulary.FOLTextElement;
import dravezo.zen.Gestalt;

/**
 * Lays out its one child by hand (null layout): the label is drawn in paint, and the text line is
 * placed at the bottom by setBounds.
 */
public class TextEditor extends Container implements ControlToFOLTEFace, MouseListener, TextInputListener, FocusHog, ActionListener {
    
    /**
     * The label font and its metrics are made once for all instances; every label size below is
     * measured with LABEL_FM.
     */
    protected static Font LABEL_FONT = Gestalt.FontNewInstance("Serif", Font.PLAIN, 10);
    protected static FontMetrics LABEL_FM = Toolkit.getDefaultToolkit().getFontMetrics(LABEL_FONT);
    
    /**
     * Scratch buffer reused by setText, textChanging and textChanged; it only grows, so its
     * contents are meaningful only within one call.
     */
    protected char[] _fCachedCharBuf;
    
    /**
     * Insets order is top, left, bottom, right: 8 pixels above and below, 4 at each side, used by
     * layout, label drawing and getCharX.
     */
    static Insets _fMargin = new Insets(8, 4, 8, 4);
    /**
     * Added once to the preferred height so the label and the text line never touch.
     */
    static int _fLabelTextMinVGap = 8;
    
    private boolean _fDrawBox = true;
    
    /**
     * Label colors chosen by setStateColor from the expression state.
     */
    public static final Color COLOR_NOT_SENTENCE = Color.red;
    public static final Color COLOR_NOT_PARSED = Color.black;
    public static final Color COLOR_OK = Color.green;
    public static final Color COLOR_NOT_OK = Color.blue;
    protected Color _fStateColor = COLOR_NOT_PARSED;
    
    /**
     * Stores the TruthColumnData found in the most recently changed text range.
     * @see Vector
     * @see TruthColumnData
     * @see dravezo.boole.TextEditor#textChanged
     */
    protected Vector _fTruthColInsertion = new Vector(16, 4);
    
    /**
     * Stores the TruthColumnData that the pending text change will delete.
     * @see Vector
     * @see TruthColumnData
     * @see dravezo.boole.TextEditor#textChanging
     * @see dravezo.boole.TextEditor#textChanged
     */
    protected Vector _fTruthColDeletion = new Vector(16, 4);
    
    protected OPFOLParser _fParser;
    private OPFormula _fFormula;
    
    /**
     * All five are set once in the constructor.
     */
    protected final BooleExpressionData _fExpressionData;
    protected final BooleEditor _fBooleEditor;
    protected final BooleTable _fBooleTable;
    protected final TTPanel _fTTPanel;
    protected final FOLEditLineLoud _fTextEditor;
    
    public TextEditor(final BooleExpressionData expressionData,
            final BooleTable booleTable)
    {
        _fBooleTable = booleTable;
        _fBooleEditor = _fBooleTable.booleEditor();
        _fExpressionData = expressionData;
        // This container has not been added to a parent yet, so getBackground can return null.
        final Color color = getBackground();
        // Fall back to white when no background is available.
        Color tmpColor = color;
        if (tmpColor == null) {
            tmpColor = Color.white;
        }
        _fTextEditor = new FOLEditLineLoud(this, tmpColor, null, null);
        setLayout(null);
        add(_fTextEditor);
        // Label numbers start at 1 and table indices at 0, so label 3 goes to row index 2 of both
        // the sentence table and its TTPanel.
        int index = expressionData.getLabelNumber() - 1;
        SentenceTable sentenceTable = booleTable.sentenceTable();
        sentenceTable.add(this, index);
        // The TTPanel must exist before setText below, which clears and rebuilds its columns.
        _fTTPanel = new TTPanel(booleTable, this, index);
        Dimension layoutSize = sentenceTable.getPreferredSize();
        // Only the location is applied here; the line's size is set by setText or setBounds.
        Rectangle r = newTextEditorBounds(0, 0, layoutSize.width, layoutSize.height);
        _fTextEditor.setLocation(r.x, r.y);
        String text = expressionData.getText();
        // With null or empty text no columns are built and the label keeps its initial color.
        if ((text != null) && (text.length() > 0)) {
            setText(text, false);
        }
    }
    
    /**
     * Listeners are attached only once the component becomes displayable, so no mouse or text
     * events arrive during construction.
     */
    public void addNotify() {
        super.addNotify();
        addMouseListener(this);
        setFocusHogManager(_fBooleEditor.getFocusHogManager());
        _fTextEditor.addTextInputListener(this);
    }
    
    public void doLayout() {
        // Sizing itself to its preferred size first makes the row grow or shrink with the text
        // before the child is laid out.
        setSize(getPreferredSize());
        super.doLayout();
    }
    
    /**
     * Replaces the whole text at once: converts it to FOL form, turns line breaks into spaces,
     * stores the result in the expression data and rebuilds every truth column from scratch.
     */
    public void setText(final String text, final boolean repaint) {
        String source = FOLText.convertToFOL(text);
        int l = source.length();
        if (l > 0) {
            _fCachedCharBuf = FOLText.ensureCharBufCapacity(_fCachedCharBuf, l);
            source.getChars(0, l, _fCachedCharBuf, 0);
            // A new String is made only when a break was replaced; for example "P\nQ" becomes "P
            // Q".
            if (CleanText(_fCachedCharBuf, l)) {
                source = new String(_fCachedCharBuf, 0, l);
            }
        }
        _fTextEditor.setText(source);
        _fTextEditor.setSize(_fTextEditor.getPreferredSize());
        // The text is read back from the line, so the data holds exactly what the line accepted.
        _fExpressionData.setText(_fTextEditor.getText());
        // All old columns are dropped first, so the update over the whole range below creates
        // every column anew.
        _fTTPanel.removeAllTTColumns();
        updateTTCols(0, getText().length());
        // Color the label right away, even before the text has been parsed.
        setStateColor(false);
        invalidate();
        if (repaint) {
            _fBooleTable.repaint();
        }
    }
    
    public String getText() {
        return _fTextEditor.getText();
    }
    
    // Sets the label color from the state of the expression data.
    public void setStateColor(boolean updateSentenceTable) {
        // Empty or changed text is black, a sentence is green unless it is a reference (blue),
        // pseudo-atomic text is green, and any other state is red.
        switch (_fExpressionData.state()) {
            case BooleExpressionData.IS_EMPTY:
            case BooleExpressionData.IS_CHANGED:
                _fStateColor = COLOR_NOT_PARSED;
                break;
            case BooleExpressionData.IS_SENTENCE:
                _fStateColor = _fExpressionData.isReference() ? COLOR_NOT_OK : COLOR_OK;
                break;
            case BooleExpressionData.IS_PSEUDO_ATOMIC:
                _fStateColor = COLOR_OK;
                break;
            default:
                _fStateColor = COLOR_NOT_SENTENCE;
                break;
        }
        // The label keeps its size, so a repaint is enough.
        if (updateSentenceTable) {
            repaint();
        }
    }
    
    /**
     * Fills _fTruthColInsertion with the column data in the range, then makes two passes over it:
     * the first moves columns that already exist, the second creates the missing ones.
     */
    private void updateTTCols(int changeStart, int changeEnd) {
        // Reposition existing truth table columns.
        Vector v = expressionData().truthColumns(_fTruthColInsertion, changeStart, changeEnd);
        int s = v.size();
        for (int i = 0; i < s; i++) {
            TruthColumnData tcd = (TruthColumnData)v.elementAt(i);
            int charIndex = tcd.getCharIndex();
            TTColumn ttc = (TTColumn)tcd.getTTColumn();
            // Make sure the column hasn't been removed before trying to modify it.
            if (ttc != null) {
               // Normally a column sits 4 pixels left of its character; when a pseudo column is
               // set, it is centered instead, e.g. a width of 200 and a column width of 20 give
               // (200 - 20) >> 1 = 90.
               ttc.setXPosition(_fExpressionData.pseudoTCD() == null
                         ? getCharX(charIndex) - 4
                               : ((getPreferredSize().width - ttc.getPreferredSize().width) >> 1));
            }
        }
        // Add new truth table columns.
        for (int i = 0; i < s; i++) {
            TruthColumnData tcd = (TruthColumnData)v.elementAt(i);
            int charIndex = tcd.getCharIndex();
            TTColumn ttc = ((TTColumn)tcd.getTTColumn());
            if (ttc == null) {
                ttc = new TTColumn(this, tcd, getCharX(charIndex) - 4);
                // A new column is first placed by character position and then moved to the center
                // when the expression has a pseudo column.
                if (_fExpressionData.pseudoTCD() != null) {
                    ttc.setXPosition((getPreferredSize().width - ttc.getPreferredSize().width) >> 1);
                }
            }
        }
    }
    
    /**
    * Recomputes the truth column dependencies, asking the user before
    * non-empty columns are deleted. Returns false if the user cancels.
    *
    */
    protected boolean parse() {
        // A reference expression never goes through the regrouping below.
        final boolean isReference = _fExpressionData.isReference();
        
        // The regrouping runs only when calculateAllDependents returns true and the expression is
        // not a reference; otherwise the result is true at once.
        boolean updateTCDRelationsSucceeded = !_fExpressionData.calculateAllDependents() || isReference;
        if (!updateTCDRelationsSucceeded) {
            Vector v = _fExpressionData.truthColumns(null);
            int s = v.size();
            // With zero or one column nothing can be lost, so the sorting and the dialog are
            // skipped.
            updateTCDRelationsSucceeded = (v.size() <= 1);
            Vector dependentVector = _fExpressionData.getOrderedDependentVector();
            int cap = dependentVector.size();
            Vector dependentEmpty = new Vector(cap);
            Vector dependentNonEmpty = new Vector(cap);
            Vector independentNonEmpty = new Vector(cap);
            Vector independentEmpty = new Vector(cap);
            if (!updateTCDRelationsSucceeded) {
                // Sorts every column into four groups by whether it is in the dependent vector and
                // whether any row has a truth value (lastRowWithTruthValue below 0 means empty).
                for (int i=s-1; i>=0; i--) {
                    TruthColumnData tcd = (TruthColumnData)v.elementAt(i);
                    // Is the TTColumn empty?  Empty will hold the result.
                    int last = tcd.lastRowWithTruthValue();
                    boolean empty = (last < 0);
                    if (dependentVector.contains(tcd)) {
                        if (empty) {
                            dependentEmpty.addElement(tcd);
                        }
                        else {
                            dependentNonEmpty.addElement(tcd);
                        }
                    }
                    else {
                        if (empty) {
                            independentEmpty.addElement(tcd);
                        }
                        else {
                            independentNonEmpty.addElement(tcd);
                        }
                    }
                }
                // Each non-empty independent column can be swapped into one empty dependent
                // column; only the surplus is lost, e.g. 3 non-empty independent and 1 empty
                // dependent give deleteCount 2.
                int deleteCount = independentNonEmpty.size() - dependentEmpty.size();
                updateTCDRelationsSucceeded = (deleteCount <= 0);
                if (!updateTCDRelationsSucceeded) {
                    // Not every non-empty independent column can be moved into an empty dependent one.
                    if (isPseudoAtomic()) {
                        // A dialog result of 1 counts as agreement to delete; any other result
                        // cancels and leaves the columns untouched.
                        updateTCDRelationsSucceeded = ((EditorFrame)_fBooleEditor).doTwoButtonDialog(1, "Warning:  Values about to be deleted",
                                ("You have " 
                                                + BooleTable.pluralNumberString("non-empty column", deleteCount) 
                                                + " that will be deleted")
                                                + '\n' + ("because you sentence is pseudo-atomic."), "  Cancel  ", "Delete") == 1;
                    }
                    else {
                        updateTCDRelationsSucceeded = ((EditorFrame)_fBooleEditor).doTwoButtonDialog(1, "Warning:  Values about to be deleted",
                                ("You have " + BooleTable.pluralNumberString("non-empty column", deleteCount) + " that will be deleted")
                                                + '\n' + ("because " 
                                                + (deleteCount == 1 ? "part of your sentence is pseudo-atomic." :  "parts of your sentence are pseudo-atomic.")), "  Cancel  ", "Delete") == 1;
                    }
                    
                }
            }
            if (updateTCDRelationsSucceeded) {  // Either no data is lost or the user agreed to the deletion.
                // One column becomes the pseudo column, preferring non-empty dependent, then
                // non-empty independent, then empty dependent, then empty independent; a chosen
                // independent one is taken out of its group so the loops below keep it.
                if (isPseudoAtomic()) {
                    TruthColumnData tcd = null;
                    if (dependentNonEmpty.size() > 0) {
                        tcd = (TruthColumnData)dependentNonEmpty.firstElement();
                    }
                    else if (independentNonEmpty.size() > 0) {
                        tcd = (TruthColumnData)independentNonEmpty.firstElement();
                        independentNonEmpty.removeElementAt(0);
                    }
                    else if (dependentEmpty.size() > 0) {
                        tcd = (TruthColumnData)dependentEmpty.firstElement();
                    }
                    else if (independentEmpty.size() > 0) {
                        tcd = (TruthColumnData)independentEmpty.firstElement();
                        independentEmpty.removeElementAt(0);
                    }
                    if (tcd != null) {
                        _fExpressionData.setPseudoTCD(tcd, -1);
                    }
                } // if isPseudoAtomic
                // Empty independent columns lose no data, so they are cleared and removed from the
                // panel without asking.
                for (int i2 = independentEmpty.size() - 1; i2 >= 0; i2--) {
                    int charIndex = ((TruthColumnData)independentEmpty.elementAt(i2)).getCharIndex();
                    _fExpressionData.clearTruthColumns(charIndex, charIndex + 1);
                    _fTTPanel.removeTTColumn(charIndex);
                }
                for (int i2 = independentNonEmpty.size() - 1; i2 >= 0; i2--) {
                    TruthColumnData tcd = (TruthColumnData)independentNonEmpty.elementAt(i2);
                    // While empty dependent columns remain, each one takes over the values of one
                    // non-empty independent column, and each is used only once.
                    if (dependentEmpty.size() > 0) {
                        // Move the values into an empty dependent column before clearing this one.
                        _fExpressionData.swapTruthColumnData(tcd, (TruthColumnData)dependentEmpty.firstElement());
                        dependentEmpty.removeElementAt(0);
                    }
                    int charIndex = tcd.getCharIndex();
                    _fExpressionData.clearTruthColumns(charIndex, charIndex + 1);
                    _fTTPanel.removeTTColumn(charIndex);
                }
                // Update truth table by revalidating the whole thing.
                updateTTCols(0, getText().length());
            }
        } // if value of calculateAllDependents
        // Only when the data was kept and the text is pseudo-atomic or a non-reference sentence
        // does its major connective column need repainting.
        if (updateTCDRelationsSucceeded && (isPseudoAtomic() || (isSentence() && !isReference))) {
            TTColumn ttc = majorConnectiveTTColumn();
            if (ttc != null) {
                ttc.repaint();  // Repaint the major connective's column.
            }
        }
        // The color is refreshed even after a cancel; a false result makes relinquishFocus take
        // focus back.
        setStateColor(true);
        return updateTCDRelationsSucceeded;
    }
    
    public boolean isEmpty() {
        return _fExpressionData.isEmpty();
    }
    
    public OPFormula formula() {
        return _fExpressionData.formula();
    }
    
    public BooleExpressionData expressionData() {
        return _fExpressionData;
    }
    
    public TTPanel ttPanel() {
        return _fTTPanel;
    }
    
    /**
     * Returns null when there is no root column or no TTColumn attached to it.
     */
    protected TTColumn majorConnectiveTTColumn() {
        TTColumn ttc = null;
        TruthColumnData tcd = expressionData().rootTruthColumn();
        if (tcd != null) {
            ttc = (TTColumn)tcd.getTTColumn();
        }
        return ttc;
    }
    
    public boolean isSentence() {
        return _fExpressionData.isSentence();
    }
    
    public boolean isPseudoAtomic() {
        return _fExpressionData.isPseudoAtomic();
    }
    
    public int getCharX(int charIndex) {
        // Left edge of a character in this container's coordinates, e.g. a margin of 4 and 30
        // pixels of preceding text give 34, so its column sits at 30.
        return _fMargin.left + _fTextEditor.getTextWidth(0, charIndex);
    }
    
    public int getLabel() {
        return _fExpressionData.getLabelNumber();
    }
    
    public void setLabel(int labelNumber) {
        _fExpressionData.setLabelNumber(labelNumber);
    }
    
    public void insertText(FOLTextElement folte) {
        _fTextEditor.insertText(folte);
    }
    
    public void paint(Graphics g) {
        super.paint(g);
        _drawLabel(g, false);
    }
    
    /**
     * Centers the label over the text line; when the label is wider than the text, the computed x
     * turns negative and it is pinned to 0, or centered in the preferred width when there is no
     * text.
     */
    private void _drawLabel(final Graphics g, final boolean printing) {
        g.setColor(_fStateColor);
        String label = _fExpressionData.getLabelText();
        int textEditorWidth = _fTextEditor.getTextWidth();
        int x = _fTextEditor.getLocation().x;
        Dimension dim = getPreferredLabelSize();
        g.setFont(LABEL_FONT);
        // Center the label over the text; with no text, center it within the preferred width.
        x += ((textEditorWidth - dim.width) / 2);
        if (x < 0) {
            x = ((textEditorWidth > 0) ? 0 : ((getPreferredSize().width - dim.width) / 2));
        }
        if (printing) {
            // When printing, the label is centered within the actual width instead.
            x = ((getSize().width - dim.width) / 2);
        }
        // The y is a baseline, so the label's full height is added below the top margin.
        g.drawString(label, x, _fMargin.top + dim.height);
    }
    
    /**
     * Left empty so the children are printed only through print, which calls super.printComponents
     * once and then draws the label.
     */
    public void printComponents(Graphics g) {
    // Children are printed by print(Graphics).
    }
    
    public void print(Graphics g) {
        super.printComponents(g);
        _drawLabel(g, true);
    }
    
    public void actionPerformed(ActionEvent event) {
        // Only clipboard actions are passed on to the text line; all other actions are ignored.
        if (EditorFrame.isActionClipboard(event)) {
            // Forward clipboard calls to the _fTextEditor.
            _fTextEditor.actionPerformed(event);
        }
    }
    
    /**
     * Returns a copy of the text line's bounds, so callers may change it without moving the line.
     */
    public Rectangle getClippingRect() {
        Rectangle clip = new Rectangle(_fTextEditor.getBounds());
        Component parent1 = getParent();
        // Needs both a parent and a grandparent; on a detached editor this throws
        // NullPointerException.
        Component parent2 = parent1.getParent();
        Dimension size = parent2.getSize();
        Point pt = parent1.getLocation();
        size.width += pt.x;
        size.height += pt.y;
        Rectangle model = getBounds();
        pt.setLocation(model.x, model.y);
        Rectangle screen = new Rectangle(0, 0, size.width, size.height);
        model.intersection(screen).translate(-pt.x, -pt.y);
        return clip;
    }
    
    public void heightChange(int oldHeight, int newHeight) {
    }
    
    public void firstStrike(KeyEvent event) {
    }
    
    public void lastDataRemoved() {
    }
    
    public void keyPressed(final KeyEvent event) {
    }
    
    public void keyReleased(final KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Enter ends editing: giving up focus runs parse, and the manager is then told that no hog
        // holds focus.
        if (keyCode == KeyEvent.VK_ENTER) {
            // We must now relinquish the focus.
            relinquishFocus();
            FocusHogManager manager = getFocusHogManager();
            if (manager != null) {
                manager.requestAcquireFocus(null);
            }
        }
    }
    
    public void keyTyped(final KeyEvent event) {
    }
    
    public void repSelection(int updateCode) {
        // The selection update code is passed on unchanged to the frame.
        final EditorFrame frame = (EditorFrame)_fBooleEditor;
        frame.repSelection(updateCode);
    }
    
    /**
     * Works in place on the first length characters, turning each \n or \r into a space, so "\r\n"
     * becomes two spaces; returns true only if something changed, so callers copy the buffer only
     * then.
     */
    public static boolean CleanText(final char[] charBuf, final int length) {
        boolean rvalue = false;
        for (int i = 0; i < length; i++) {
            switch (charBuf[i]) {
                case '\n':
                case '\r':
                    rvalue = true;
                    charBuf[i] = ' ';
                    break;
            } // end switch
        } // end for
        return rvalue;
    }
    
    /**
     * Runs before the line applies an edit; it may veto the edit and leaves in _fTruthColDeletion
     * the columns that textChanged will remove.
     */
    public TextInputEvent textChanging(TextInputEvent event) {
        FOLEditLineLoud line;
        Object source;
        int numCharsDeleting;
        int startDeleteX;
        // Cleared first so entries from an earlier edit never reach textChanged.
        _fTruthColDeletion.removeAllElements();
        if ((event != null) && event.isAllowed()) {
            // Text in a column built by Boole refuses every edit.
            if (_fExpressionData.byBoole()) {
                event.setAllowed(false);
                ((EditorFrame)_fBooleEditor).doOneButtonDialog(0, "Change Not Allowed", "You may not change a sentence"
                                                                 + '\n' + "in a column built by Boole.", null);
            }
            // The change may have been disallowed above.
            if (event.isAllowed()) {
                source = event.getSource();
                line = null;
                startDeleteX = 0;
                numCharsDeleting = event.getReplaceLength();
                if (source instanceof FOLEditLineLoud) {
                    line = (FOLEditLineLoud)source;
                    int deleteStart = event.getReplaceOffset();
                    // This value goes to the event data below; it stays 0 when the source is not a
                    // FOLEditLineLoud.
                    startDeleteX = line.getTextWidth(deleteStart, numCharsDeleting);
                    final int numChars = event.getInsertLength();
                    _fCachedCharBuf = FOLText.ensureCharBufCapacity(_fCachedCharBuf, numChars);
                    event.getInsertChars(0, numChars, _fCachedCharBuf, 0);
                    // Line breaks in the inserted text become spaces, and the cleaned characters
                    // are written back into the event.
                    boolean replace = CleanText(_fCachedCharBuf, numChars);
                    if (replace) {
                        event.setInsertChars(_fCachedCharBuf, 0, numChars);
                    }
                    // Number of truth columns the inserted characters would bring.
                    int charsInserted = TruthColumnData.countTruthColumns(_fCachedCharBuf, 0, numChars);
                    /*
                    With a pseudo-atomic TruthColumnData, only that column is
                    considered for deletion.
                    */
                    TruthColumnData ptcd = _fExpressionData.pseudoTCD();
                    Vector tcdVector = _fTruthColDeletion;
                    // With a pseudo column, it is the only one counted for deletion; otherwise
                    // every column in the replaced range is.
                    if (ptcd != null) {
                        tcdVector.addElement(ptcd);
                    }
                    else {
                        tcdVector = _fExpressionData.truthColumns(tcdVector, deleteStart, deleteStart+numCharsDeleting);
                    }
                    // How many non-empty columns may go without a warning: if the insert brings no
                    // columns and text remains, one; otherwise the number inserted. E.g. length
                    // 10, deleting 3, inserting 0 leaves 7, so one may go; deleting all 10 allows
                    // none.
                    int deletingNBSpaces = (((charsInserted <= 0) && ((_fExpressionData.length() - numCharsDeleting + numChars) > 0)) ? 1 : charsInserted);
                    // The dialog appears only when more non-empty columns would be lost than that
                    // allowance.
                    boolean check = (tcdVector.size() > 0) && (TruthColumnData.countNonEmpty(tcdVector) > deletingNBSpaces);
                    int buttonPressed;
                    if (check) {
                        buttonPressed = ((EditorFrame)_fBooleEditor).doTwoButtonDialog(1, "Warning:  Values about to be deleted",
                                "Your change will cause at least one"
                                                                  + '\n' + "non-empty column to be deleted.", "  Cancel  ", "Delete");
                        // A result of 1 allows the edit; anything else vetoes it.
                        event.setAllowed(buttonPressed == 1);
                    }
                } // if backing object is a FOLEditLoud
                // Set only when the edit is still allowed.
                event.setData(new Integer(startDeleteX));
            }
        }
        return event;
    }
    
    /**
     * Runs after the line changed: marks the proof dirty, resizes the line, applies the same edit
     * to the expression data and updates the columns.
     */
    public void textChanged(TextInputEvent event) {
        final EditorFrame booleEditor = (EditorFrame)_fBooleEditor;
        booleEditor.proofDirty(true);
        Dimension textEditorPreferredSize = _fTextEditor.getPreferredSize();
        _fTextEditor.setSize(textEditorPreferredSize);
        int changeStart = event.getReplaceOffset();
        int numCharsDeleted = event.getReplaceLength();
        final int numChars = event.getInsertLength();
        _fCachedCharBuf = FOLText.ensureCharBufCapacity(_fCachedCharBuf, numChars);
        event.getInsertChars(0, numChars, _fCachedCharBuf, 0);
        // Read before replace: if the data was not already in the changed state, the whole text is
        // rescanned, otherwise only the inserted range, e.g. offset 5 with 2 characters inserted
        // gives 5 to 7.
        boolean wholeText = (_fExpressionData.state() != BooleExpressionData.IS_CHANGED);
        // Passes the columns gathered by textChanging so the data drops the same columns the user
        // agreed to lose.
        _fExpressionData.replace(changeStart, numCharsDeleted, _fCachedCharBuf, numChars, TruthColumnData.convertToTruthColumnDataArray(_fTruthColDeletion));
        int changeEnd;
        if (wholeText) {
            changeStart = 0;
            changeEnd = _fExpressionData.length();
        }
        else {
            changeEnd = changeStart + numChars;
        }
        _fExpressionData.truthColumns(_fTruthColInsertion, changeStart, changeEnd);
        switch (event.getID()) {
            case TextInputEvent.TEXT_INSERT:
                // Update truth columns.
                updateTTCols(changeStart, getText().length());
                break;
            // Replacing or deleting first removes the panel columns noted in textChanging; in
            // every case the columns from the change to the end are moved, since their characters
            // may have shifted.
            case TextInputEvent.TEXT_REPLACE:
            case TextInputEvent.TEXT_DELETE:
                int deleteCount = _fTruthColDeletion.size();
                for (int i = 0; i < deleteCount; i++) {
                    TruthColumnData tcd = (TruthColumnData)_fTruthColDeletion.elementAt(i);
                    _fTTPanel.removeTTColumn(tcd.getCharIndex());
                }
                updateTTCols(changeStart, getText().length());
                break;
        } // switch
        _fExpressionData.isSentence();
        setStateColor(true);  // Updates sentence color.
        // Any earlier assessment is cleared, since the sentence text changed.
        _fBooleEditor.clearAssessment();
        invalidate();
        _fBooleTable.repaint();
    }
    
    // Resizing.
    // The next methods compute mutually compatible bounds and sizes from the margins
    // and the preferred sizes of the text editor and the label.
    Rectangle newTextEditorBounds(int newX, int newY, int newWidth, int newHeight) {
        int textEditorHeight = _fTextEditor.getPreferredSize().height;
        return new Rectangle(_fMargin.left, newHeight - _fMargin.bottom - textEditorHeight, newWidth - _fMargin.left
                        - _fMargin.right, textEditorHeight);
    }
    
    /**
     * The label box starts at the top-left margin and spans the width between the side margins.
     */
    Rectangle newLabelBounds(int newX, int newY, int newWidth, int newHeight) {
        int labelHeight = getPreferredLabelSize().height;
        return new Rectangle(_fMargin.left, _fMargin.top, newWidth - _fMargin.left - _fMargin.right, labelHeight);
    }
    
    static Dimension newSize(final Dimension textEditorSize, final Dimension labelSize) {
        Dimension rvalue = new Dimension();
        // Example: a 100x20 line and a 30x13 label give a width of 100 + 8 = 108 and a height of
        // 20 + 13 + 8 + 8 + 8 = 57.
        rvalue.width = Math.max(textEditorSize.width, labelSize.width) + _fMargin.left + _fMargin.right;
        rvalue.height = textEditorSize.height + labelSize.height + _fMargin.top + _fMargin.bottom + _fLabelTextMinVGap;
        return rvalue;
    }
    
    Dimension getMinimumLabelSize() {
        // At least one widest character wide and one full line of the label font high.
        return new Dimension(LABEL_FM.getMaxAdvance(), LABEL_FM.getMaxAscent() + LABEL_FM.getMaxDescent());
    }
    
    static Dimension getPreferredLabelSize(final TextEditor textEditor) {
        // A null editor gets a box one widest character wide, the same as the minimum.
        if (textEditor != null) {
            return new Dimension(LABEL_FM.stringWidth(textEditor._fExpressionData.getLabelText()), LABEL_FM.getMaxAscent()
                                                         + LABEL_FM.getMaxDescent());
        }
        else {
            return new Dimension(LABEL_FM.getMaxAdvance(), LABEL_FM.getMaxAscent() + LABEL_FM.getMaxDescent());
        }
    }
    
    Dimension getPreferredLabelSize() {
        return TextEditor.getPreferredLabelSize(this);
    }
    
    public Dimension getMinimumSize() {
        return newSize(_fTextEditor.getMinimumSize(), getMinimumLabelSize());
    }
    
    public static Dimension getPreferredSize(TextEditor textEditor) {
        // A null editor uses FOLStaticText's default size and the null label size.
        if (textEditor != null) {
            return newSize(textEditor._fTextEditor.getPreferredSize(), textEditor.getPreferredLabelSize());
        }
        else {
            return newSize(FOLStaticText.getPreferredSize(null), TextEditor.getPreferredLabelSize(null));
        }
    }
    
    public Dimension getPreferredSize() {
        return TextEditor.getPreferredSize(this);
    }
    
    // setBounds:  (a) prevents sizes below the minimum size, and
    // (b) resizes the text editor accordingly.
    public void setBounds(int x, int y, int width, int height) {
        // Widths and heights below the minimum are raised to it, and the text line is always
        // re-fitted to the resulting size.
        Dimension minSize = getMinimumSize();
        int w = Math.max(width, minSize.width);
        int h = Math.max(height, minSize.height);
        super.setBounds(x, y, w, h);
        _fTextEditor.setBounds(newTextEditorBounds(x, y, w, h));
    }
        //Focus hog management
    public void setFocusHogManager(FocusHogManager focusHogManager) {
        // The manager is kept on the BooleEditor, so every editor it holds shares it.
        _fBooleEditor.setFocusHogManager(focusHogManager);
    }
    
    public FocusHogManager getFocusHogManager() {
        return _fBooleEditor.getFocusHogManager();
    }
    
    /**
     * Returns true only if the manager (when there is one) allows it and parse succeeds; if the
     * user cancels in parse, focus is taken back.
     */
    public boolean relinquishFocus() {
        boolean success = false;
        FocusHogManager manager = getFocusHogManager();
        if ((manager == null) || (manager.requestRelinquishFocus(this)))  // Give up the focus only with the focus hog manager's permission.
        {
            _fTextEditor.relinquishFocus();
            if (parse()) {
                success = true;
            }
            else {
                // The user cancelled; take the focus back.
                acquireFocus();
            }
        }
        return success;
    }
    
    private void _textEditorRequestFocus() {
        _fTextEditor.requestFocus();
    }
    
    /**
     * Unlike acquireFocus, passes the window on to the text line's demandFocus.
     */
    public boolean demandFocus(Window window) {
        FocusHogManager manager = getFocusHogManager();
        if ((manager == null) || manager.requestAcquireFocus(this)) {
            _fTextEditor.demandFocus(window);
            return true;
        }
        return false;
    }

    public boolean acquireFocus() {
        boolean success = false;
        FocusHogManager manager = getFocusHogManager();
        if ((manager == null) || manager.requestAcquireFocus(this))  // ... and ask the focus hog manager for permission to take it.
        {
            _textEditorRequestFocus();
            success = true;
        }
        return success;
    }
    
    /**
     * Routed through acquireFocus so that every focus request, including a mouse press, asks the
     * manager.
     */
    public void requestFocus() {
        acquireFocus();
    }
    
    /**
     * Suspend and resume skip the manager and never parse, so they only pause and restore the
     * line's focus.
     */
    public void suspendFocus() {
        _fTextEditor.relinquishFocus();
    }
    
    public void resumeFocus() {
        _textEditorRequestFocus();
    }
    
        // implementation of java.awt.event.MouseListener
    public void mouseClicked(MouseEvent event) {
    }
    
    /**
     * A press anywhere on this container, label included, asks for focus.
     */
    public void mousePressed(MouseEvent event) {
        requestFocus();
    }
    
    public void mouseReleased(MouseEvent event) {
    }
    
    public void mouseEntered(MouseEvent event) {
    }
    
    public void mouseExited(MouseEvent event) {
    }
    
        // end of implementation of java.awt.event.MouseListener
    
} // class TextEditor
