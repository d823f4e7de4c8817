/*
 * Shows one column of truth values for an expression node, and lets the user edit it with the
 * keyboard and mouse. The constructor places the column among the panel's columns in left-to-right
 * order of x. It also links the column to its TruthColumnData, and removeNotify undoes that link.
 * Focus is granted through the editor's FocusHogManager: acquireFocus caches the row count and
 * current row, and relinquishFocus may trim rows that were only added for the caret. Key and mouse
 * input edits cells through setCharAt, and moves the caret through nextCell. nextCell moves to the
 * next column when the editor's nextByRow is set, otherwise to the next row. While focused,
 * repaint also flags and repaints the dependent columns that highlightDependents collects.
 */
package dravezo.boole;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import dravezo.awt.EditorFrame;
import dravezo.awt.FocusHog;
import dravezo.awt.FocusHogManager;
import dravezo.zen.Gestalt;
import dravezo.zen.OPCodingHelper;
import dravezo.zen.OPPlatformInfo;

public class TTColumn extends Component implements FocusHog, FocusListener {
    public static final Color HILITE_COLOR = BooleEditor.CYAN_GREEN;

    public static final Color TRUE_COLOR = Color.blue;

    public static final Color FALSE_COLOR = Color.red;

    public static final Font VALUE_FONT = Gestalt.FontNewInstance("SansSerif", Font.BOLD, 12);

    public static final FontMetrics FONT_METRICS = Toolkit.getDefaultToolkit().getFontMetrics(VALUE_FONT);

    public static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);

    public static final Cursor TEXT_CURSOR = new Cursor(Cursor.TEXT_CURSOR);

    public static final Insets MARGIN;

    public static final Insets BOX;

    /**
     * Height of the box drawn around a highlighted or focused cell, and the length of the
     * empty-cell caret line.
     */
    public static final int CHAR_ASCENT = TTColumn.FONT_METRICS.getAscent() + 2;

    public static Dimension CHAR_SIZE = null;

    private static int FALSE_OFFSET = 0;

    private static int TRUE_OFFSET = 0;

    private static int VALUE_Y_OFFSET = -1;

    private static int Y_OFFSET;

    protected final TTPanel _fTTPanel;

    protected final AssessmentData _fAssessData;

    protected final BooleEditor _fBooleEditor;

    private TruthColumnData _fTCData;

    private Cursor _fCursorMouseEnter;

    /**
     * Caret row used during key handling; every move copies it into the assessment data with
     * setCurrentRow.
     */
    private int _fCachedCurrentRow;

    /**
     * Row count seen while focused; it can run one ahead of the assessment data when the caret
     * steps past the last row.
     */
    private int _fCachedRowCount;

    private boolean _fShowAsDependent;

    /**
     * Storage reused for every rebuild of the dependent list, so no new Vector is made per
     * rebuild.
     */
    private Vector _fCachedVector;

    /**
     * Null means highlightDependents must rebuild the list; acquireFocus and focusLost set it to
     * null.
     */
    private Vector _fDependentTTColumnList;

    private boolean _fGotFocus = false;

    /**
     * Cleared only while moving between columns, so that relinquishFocus keeps temporarily added
     * rows.
     */
    private boolean _fTrim = true;

    static {
        // Cell width is the widest of the space, false and true strings; height is max ascent plus
        // leading plus descent.
        CHAR_SIZE = new Dimension(Math.max(FONT_METRICS.stringWidth(TruthColumnData.SPACE_STRING),
                Math.max(FONT_METRICS.stringWidth(TruthColumnData.FALSE_STRING),
                        FONT_METRICS.stringWidth(TruthColumnData.TRUE_STRING))),
                FONT_METRICS.getMaxAscent() + FONT_METRICS.getLeading() + FONT_METRICS.getDescent());
        // An even character width is narrowed by one so the column width comes out odd
        if (0 != (0x1 & CHAR_SIZE.width)) {
            // With an odd width, false values are drawn one pixel further right.
            FALSE_OFFSET = 1;
        } else {
            // For example, a width of 8 becomes 7, giving a column width of 4 + 7 + 4 = 15, and
            // true values are drawn one pixel left.
            --CHAR_SIZE.width;
            TRUE_OFFSET = -1;
        }
        // Short cells of 12 pixels or less get one extra pixel of height.
        if (CHAR_SIZE.height <= 12) {
            ++CHAR_SIZE.height;
            VALUE_Y_OFFSET = -1;
        }
        // On Mac both the caret box and the values move up one pixel; Y_OFFSET starts at 0.
        if (OPPlatformInfo.isOSMac()) {
            --Y_OFFSET;
            --VALUE_Y_OFFSET;
        }
        BOX = new Insets(3, 0, 3, 0);
        // Top margin is half a cell; the bottom margin is one cell plus 2, which leaves room for
        // the label under the values.
        MARGIN = new Insets(CHAR_SIZE.height >> 1, 4, CHAR_SIZE.height + 2, 4);
    }

    public TTColumn(TextEditor editor, TruthColumnData tcData, int x) {
        _fCachedVector = new Vector(2, 2);
        _fTCData = tcData;
        _fTTPanel = editor.ttPanel();
        _fBooleEditor = _fTTPanel.booleTable().booleEditor();
        _fAssessData = _fTCData.expressionData().getExpPanelData().assessmentData();
        int i;
        // Scans back from the end to the first child whose x is not greater than x. With children
        // at 10, 30 and 50 and x = 40, i ends at 2, so the children stay ordered by x.
        for (i = _fTTPanel.getComponentCount(); i > 0 && _fTTPanel.getComponent(i - 1).getLocation().x > x; --i) {
        }
        _fTTPanel.add(this, i);
        _fTCData.setTTColumn(this);
        setXPosition(x);
        setBackground(Color.white);
        setFont(VALUE_FONT);
        // focus, key and mouse events
        enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
        // Tab and Ctrl-Tab reach processKeyEvent instead of moving AWT focus.
        setFocusTraversalKeysEnabled(false);
    }

    public void addNotify() {
        super.addNotify();
        setFocusHogManager(_fBooleEditor.getFocusHogManager());
        addFocusListener(this);
    }

    public void removeNotify() {
        super.removeNotify();
        _fTCData.setTTColumn(null);
    }

    /**
     * Writes the character, clears the editor's assessment and marks the proof dirty. It returns
     * hasIncorrect, sampled before replacedCharAt runs; callers pass this result on as
     * forceRepaint.
     */
    private boolean setCharAt(int row, char ch) {
        char oldChar = _fTCData.getCharAt(row);
        _fTCData.setCharAt(row, ch);
        _fBooleEditor.clearAssessment();
        ((EditorFrame) _fBooleEditor).proofDirty(true);
        boolean invalid = _fAssessData.hasIncorrect();
        // Layout is invalidated only when the assessment data reports the replacement as a change.
        if (_fAssessData.replacedCharAt(row, ch, oldChar))
            invalidate();
        repaint();
        return invalid;
    }

    private boolean removeChar(int row) {
        // Writing the NUL character empties the cell, the same way the delete keys do.
        return setCharAt(row, '\000');
    }

    public void setShowAsDependent(boolean show) {
        _fShowAsDependent = show;
    }

    public void setXPosition(int x) {
        Point p = getLocation();
        p.x = x;
        setLocation(p);
    }

    /**
     * The requested width and height are ignored, so the column always keeps the size its row
     * count needs.
     */
    public void setBounds(int x, int y, int w, int h) {
        Dimension size = getPreferredSize();
        super.setBounds(x, y, size.width, size.height);
    }

    /**
     * Zero or negative row counts are treated as one. With a 7x15 cell and margins 7/4/17/4, three
     * rows give 15 by 7 + 17 + 45 = 69.
     */
    public static Dimension getPreferredSize(int rows) {
        if (rows <= 0)
            rows = 1;
        return new Dimension(MARGIN.left + CHAR_SIZE.width + MARGIN.right, MARGIN.top + MARGIN.bottom
                + CHAR_SIZE.height * rows);
    }

    public static Dimension getPreferredSize(TTColumn column) {
        // A null column is sized as a single row.
        int rows = (column == null) ? 1 : column._fAssessData.rows();
        return getPreferredSize(rows);
    }

    public Dimension getPreferredSize() {
        return getPreferredSize(this);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void update(Graphics g) {
        // Paints over the existing background instead of clearing it first.
        paint(g);
    }

    /**
     * The fill is inset by one pixel so it stays inside the outline drawn afterwards; drawRect
     * covers w+1 by h+1 pixels.
     */
    public static void drawAndFillRect(Graphics g, int x, int y, int w, int h, Color outline, Color fill) {
        g.setColor(fill);
        g.fillRect(x + 1, y + 1, w - 1, h - 1);
        g.setColor(outline);
        g.drawRect(x, y, w, h);
    }

    private void _drawValues(Graphics g) {
        g.setFont(VALUE_FONT);
        int x = MARGIN.left;
        int rows = _fAssessData.rows();
        for (int j = 0; j < rows; j++) {
            boolean isTrue = _fTCData.isTrueAt(j);
            g.setColor(isTrue ? TRUE_COLOR : FALSE_COLOR);
            // Row j's baseline is MARGIN.top + j*CHAR_SIZE.height + CHAR_ASCENT + VALUE_Y_OFFSET,
            // shifted sideways by the true or false offset.
            g.drawString(_fTCData.stringValueAt(j), x + (isTrue ? TRUE_OFFSET : FALSE_OFFSET), MARGIN.top + j
                    * CHAR_SIZE.height + CHAR_ASCENT + VALUE_Y_OFFSET);
        }
    }

    private void _drawPointerAndLabel(Graphics g, Dimension size) {
        TruthColumnData tcData = _fTCData.expressionData().rootTruthColumn();
        // Only the column holding the expression's root truth column gets the pointer and label,
        // and never in reference data.
        if (tcData != null && this == tcData.getTTColumn() && !_fTCData.isReference()) {
            FontMetrics fm = TextEditor.LABEL_FM;
            int[] x = { MARGIN.left + 1, MARGIN.left + 3, MARGIN.left + 6 };
            int Y = size.height - fm.getAscent();
            int[] y = { Y, Y - 3, Y };
            g.setColor(Color.black);
            g.fillPolygon(x, y, x.length);
            String label = _fTCData.expressionData().getLabelText();
            g.setFont(TextEditor.LABEL_FONT);
            // The shift binds after the subtraction, so x is (width - labelWidth) / 2, which
            // centres the label.
            g.drawString(label, size.width - fm.stringWidth(label) >> 1, size.height - 1);
        }
    }

    /**
     * One background mode applies at a time: a dependent highlight on the current row, the focus
     * frame with its caret, or the highlights the editor lists for other rows. The values and the
     * label are drawn on top of each.
     */
    public void paint(Graphics g) {
        Dimension d = getSize();
        int x = 0;
        int w = d.width - 1 - 2 * x;
        int currentRow = _fAssessData.getCurrentRow();
        int y = calculateCaretY(currentRow);
        if (_fShowAsDependent) {
            drawAndFillRect(g, x + 1, y, w - 2, CHAR_ASCENT + 2, Color.black, HILITE_COLOR);
        } else if (_fGotFocus) {
            int frame_y = calculateCaretY(0) + Y_OFFSET;
            drawAndFillRect(g, x, frame_y - BOX.top, w, d.height - frame_y + 1 - MARGIN.bottom + 2 * BOX.bottom,
                    Color.black, Color.white);
            if (_fTCData.isEmptyAt(currentRow)) {
                g.setColor(Color.black);
                // An empty current cell shows a vertical caret line in the middle of the cell
                // instead of a box.
                g.drawLine(MARGIN.left + (CHAR_SIZE.width >> 1), y + 1, MARGIN.left + (CHAR_SIZE.width >> 1), y
                        + CHAR_ASCENT);
            } else {
                drawAndFillRect(g, x + 1, y, w - 2, CHAR_ASCENT + 2, Color.black, Color.white);
            }
        } else {
            // Each vector holds a row Integer first, then the truth column data to highlight on
            // that row; a vector with only a row highlights nothing.
            Vector[] hilites = _fBooleEditor.getHighlightRows();
            if (hilites.length > 0)
                for (int i = 0; i < hilites.length; i++) {
                    int rowLen = hilites[i].size();
                    if (rowLen > 1) {
                        for (int j = 1; j < rowLen; j++) {
                            if (_fTCData.equals(hilites[i].elementAt(j))) {
                                y = calculateCaretY((Integer) hilites[i].firstElement());
                                drawAndFillRect(g, x + 1, y, w - 2, CHAR_ASCENT + 2, Color.black, HILITE_COLOR);
                                break;
                            }
                        }
                    }
                }
        }
        _drawValues(g);
        _drawPointerAndLabel(g, d);
    }

    public static int calculateCaretY(int currentRow) {
        // For example, with top margin 7, cell height 15 and Y_OFFSET 0, row 2 gives 7 + 30 = 37.
        return MARGIN.top + currentRow * CHAR_SIZE.height + Y_OFFSET;
    }

    private void repaintHighlights(boolean enclosing) {
        // highlightDependents always leaves the list non-null, so the size call below has a list
        // to read.
        highlightDependents(enclosing);
        int n = _fDependentTTColumnList.size();
        for (int i = 0; i < n; i++)
            ((TTColumn) _fDependentTTColumnList.elementAt(i)).repaint();
    }

    /**
     * Repaints the whole parent panel rather than just this column. While this column holds focus,
     * it also refreshes the dependent flags and repaints each dependent; a dependent that does not
     * hold focus stops at repainting its parent.
     */
    public void repaint() {
        Component parent = getParent();
        if (parent != null) {
            parent.repaint();
            boolean gotFocus = _fGotFocus;
            if (gotFocus)
                repaintHighlights(_fGotFocus);
        }
    }

    public void print(Graphics g) {
        // Printing draws only the values and the label, without the focus frame or highlights.
        _drawValues(g);
        _drawPointerAndLabel(g, getSize());
    }

    public void printComponents(Graphics g) {
    }

    public void setFocusHogManager(FocusHogManager fhManager) {
        _fBooleEditor.setFocusHogManager(fhManager);
    }

    public FocusHogManager getFocusHogManager() {
        return _fBooleEditor.getFocusHogManager();
    }

    /**
     * Acts only when focus is held and the manager, if any, agrees. A temporary row is trimmed to
     * min(count - 1, caret + 1). For example, count 5 with the caret on row 3 keeps 4 rows. The
     * method returns whether focus is now released.
     */
    public boolean relinquishFocus() {
        if (_fGotFocus) {
            FocusHogManager fhManager = getFocusHogManager();
            if (fhManager == null || fhManager.requestRelinquishFocus(this)) {
                boolean invalid = false;
                boolean repaint = false;
                _fGotFocus = false;
                invalid = (_fTrim && _fTCData.isTemporaryAddition());
                _fTCData.setTemporaryAddition(false);
                if (invalid) {
                    int oldRowCount = _fCachedRowCount;
                    int n = Math.min(_fCachedRowCount - 1, _fCachedCurrentRow + 1);
                    _fCachedRowCount = _fAssessData.trimRows(n);
                    // A trim that really removed rows forces all tables to repaint; otherwise only
                    // the highlights and this column are redrawn.
                    invalid = (_fCachedRowCount != oldRowCount);
                    if (invalid) {
                        repaint = true;
                    } else {
                        repaint = false;
                    }
                    invalidate();
                }
                if (repaint) {
                    // _fGotFocus is already false here, so this clears the dependent flags.
                    highlightDependents(_fGotFocus);
                    _fBooleEditor.repaintTables();
                } else {
                    repaintHighlights(false);
                    repaint();
                }
            }
        }
        return !_fGotFocus;
    }

    public boolean demandFocus(Window window) {
        return acquireFocus();
    }

    /**
     * Focus is taken only if the manager, if any, agrees.
     */
    public boolean acquireFocus() {
        if (!_fGotFocus) {
            FocusHogManager fhManager = getFocusHogManager();
            if (fhManager == null || fhManager.requestAcquireFocus(this)) {
                if (OPPlatformInfo.WorkaroundWindowFocusFight())
                    super.requestFocusInWindow();
                else
                    super.requestFocus();
                _fGotFocus = true;
                // Dropping the list makes the following repaint rebuild the dependents for this
                // column.
                _fDependentTTColumnList = null;
                repaint();
                _fCachedRowCount = _fAssessData.rows();
                _fCachedCurrentRow = _fAssessData.getCurrentRow();
                // A zero step runs the usual move logic to sync the current row, scroll into view
                // and set the temporary-addition flag.
                nextCell(0, false);
            }
        }
        return _fGotFocus;
    }

    public void suspendFocus() {
    }

    public void resumeFocus() {
    }

    public void focusLost(FocusEvent event) {
        // Forces the dependent list to be rebuilt the next time it is needed.
        _fDependentTTColumnList = null;
        if (!event.isTemporary() && _fGotFocus)
            requestFocus();
    }

    public void focusGained(FocusEvent event) {
    }

    public void requestFocus() {
        // Routed through acquireFocus so focus requests are arbitrated by the manager.
        acquireFocus();
    }

    private boolean nextByRow() {
        return _fBooleEditor.nextByRow();
    }

    public TruthColumnData tcData() {
        return _fTCData;
    }

    public void setTruthColumnData(TruthColumnData tcData) {
        _fTCData = tcData;
    }

    public NestedNode getNestedNode() {
        return (_fTCData == null) ? null : _fTCData.getNestedNode();
    }

    public void processMouseEvent(MouseEvent event) {
        switch (event.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            // Maps y to a row and clamps it to the last row. For example, y = 40 with top 7 and
            // height 15 gives 32 / 15 = 2.
            _fCachedCurrentRow = (event.getY() - MARGIN.top - 1) / CHAR_SIZE.height;
            int maxRow = _fAssessData.rows() - 1;
            if (_fCachedCurrentRow > maxRow)
                _fCachedCurrentRow = maxRow;
            _fAssessData.setCurrentRow(_fCachedCurrentRow);
            // Marks a temporary addition when the clicked row is at or past the data's end, empty,
            // and moves go by row.
            _fTCData.setTemporaryAddition((_fCachedCurrentRow + 1 >= _fTCData.length()
                    && _fTCData.isEmptyAt(_fCachedCurrentRow) && !nextByRow()));
            requestFocus();
            setCursor(TEXT_CURSOR);
            repaint();
            break;
        case MouseEvent.MOUSE_ENTERED:
            _fCursorMouseEnter = getCursor();
            setCursor(_fGotFocus ? TEXT_CURSOR : HAND_CURSOR);
            break;
        case MouseEvent.MOUSE_EXITED:
            if (_fCursorMouseEnter != null)
                setCursor(_fCursorMouseEnter);
            break;
        // Only events other than press, enter and exit reach super, and with it the registered
        // mouse listeners.
        default:
            super.processMouseEvent(event);
            break;
        }
    }

    public static boolean bitsAreSet(int want, int supplied) {
        // True when every bit of want appears in supplied and want is non-zero. The callers pass 1
        // and 2, which are InputEvent's Shift and Ctrl masks; for example, want 2 with modifiers 3
        // is true.
        return (want == (supplied & want) && want != 0);
    }

    public void processKeyEvent(KeyEvent event) {
        switch (event.getID()) {
        case KeyEvent.KEY_TYPED:
            // Typed keys return without reaching super, so key listeners do not see them.
            processKeyTyped(event.getKeyChar());
            return;
        case KeyEvent.KEY_PRESSED:
            switch (event.getKeyCode()) {
            case KeyEvent.VK_DELETE:
            case KeyEvent.VK_BACK_SPACE:
                boolean isWriting;
                int deletionKey = (event.getKeyCode() == KeyEvent.VK_DELETE) ? 1 : -1;
                int row = _fCachedCurrentRow + deletionKey;
                int maxRow = rows() - 1;
                // A cell that holds a value is cleared in place and the caret stays put.
                if (_fTCData.hasTruthValueAt(_fCachedCurrentRow)) {
                    boolean invalid = setCharAt(_fCachedCurrentRow, '\000');
                    nextCell(0, true, invalid);
                    break;
                }
                // For example, Delete on the last of 5 rows targets row 5, so the caret steps back
                // one row instead.
                if (row > maxRow) {
                    nextCell(-1, true);
                    break;
                }
                nextCell(deletionKey, (deletionKey < 0));
                isWriting = nextByRow();
                // In row mode the cell reached is also cleared, and it stays a temporary addition
                // while the last row is empty.
                if (!isWriting) {
                    setCharAt(_fCachedCurrentRow, '\000');
                    isWriting = _fTCData.isEmptyAt(_fCachedRowCount - 1);
                    _fTCData.setTemporaryAddition(isWriting);
                    break;
                }
                if (isWriting)
                    _fTCData.setTemporaryAddition(false);
                break;
            case KeyEvent.VK_TAB:
                // Tab trims only in row mode; Ctrl switches to moving by column, and Shift
                // reverses the direction.
                boolean autoTrim = !nextByRow();
                if (bitsAreSet(2, event.getModifiers()))
                    _fBooleEditor.setNextByRow(true);
                incrementCurrentColumnBy(bitsAreSet(1, event.getModifiers()) ? -1 : 1, autoTrim);
                break;
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_RIGHT:
                incrementCurrentColumnBy((event.getKeyCode() == KeyEvent.VK_LEFT) ? -1 : 1, false);
                if (bitsAreSet(2, event.getModifiers()))
                    _fBooleEditor.setNextByRow(true);
                break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
                int key_change = (event.getKeyCode() == KeyEvent.VK_UP) ? -1 : 1;
                row = _fCachedCurrentRow + key_change;
                int rows = rows() - 1;
                // Up and Down wrap around. With 5 rows, Up on row 0 moves +4 to row 4, and Down on
                // row 4 moves -4 to row 0.
                if (row < 0) {
                    incrementCurrentRowBy(rows, false);
                } else if (rows < row) {
                    incrementCurrentRowBy(-rows, false);
                } else {
                    incrementCurrentRowBy(key_change, (key_change < 0));
                }
                if (bitsAreSet(2, event.getModifiers()))
                    _fBooleEditor.setNextByRow(false);
                break;
            case KeyEvent.VK_ENTER:
                // An empty cell gets a space before Enter moves on; Shift moves up with trimming,
                // otherwise the caret moves down.
                if (_fTCData.isEmptyAt(_fCachedCurrentRow))
                    setCharAt(_fCachedCurrentRow, ' ');
                if (bitsAreSet(2, event.getModifiers()))
                    _fBooleEditor.setNextByRow(false);
                isWriting = bitsAreSet(1, event.getModifiers());
                incrementCurrentRowBy(isWriting ? -1 : 1, isWriting);
                break;
            }
            break;
        }
        super.processKeyEvent(event);
    }

    private void processKeyTyped(char key) {
        int newValue;
        // Maps typed letters and digits to true, false or space; any other key is ignored.
        switch (key) {
        case '1':
        case 'I':
        case 'i':
        case 'T':
        case 't':
        case 'Y':
        case 'y':
            newValue = TruthColumnData.TRUE_CHAR;
            break;
        case '0':
        case '2':
        case 'F':
        case 'f':
        case 'N':
        case 'n':
        case 'O':
        case 'o':
            newValue = TruthColumnData.FALSE_CHAR;
            break;
        case ' ':
            newValue = TruthColumnData.SPACE_CHAR;
            break;
        default:
            return;
        }
        boolean invalid = setCharAt(_fCachedCurrentRow, (char) newValue);
        nextCell(1, false, invalid);
    }

    private int rows() {
        // Uses the cached count, reading the assessment data only when the cache is negative.
        if (_fCachedRowCount < 0)
            _fCachedRowCount = _fAssessData.rows();
        return _fCachedRowCount;
    }

    private boolean incrementCurrentRowBy(int n, boolean forceTrim) {
        return incrementCurrentRowBy(n, forceTrim, false);
    }

    /**
     * Moving down from the last row grows the cached count by one and leaves a blank row. For
     * example, 5 rows, caret 4 and n = 1 give caret 5 and count 6.
     */
    private boolean incrementCurrentRowBy(int n, boolean forceTrim, boolean forceRepaint) {
        int rows = rows() - 1;
        boolean invalid = (n > 0 && _fCachedCurrentRow >= rows);
        _fCachedCurrentRow += n;
        if (_fCachedCurrentRow < 0)
            _fCachedCurrentRow = 0;
        if (invalid) {
            _fCachedRowCount++;
        } else if (forceTrim && _fCachedCurrentRow < _fCachedRowCount - 1) {
            int oldRowCount = _fCachedRowCount;
            _fTCData.setTemporaryAddition(false);
            // The assessment rows are trimmed only when the column's own trim changed the count.
            if (oldRowCount != _fTCData.trimRows(_fCachedCurrentRow + 1)) {
                _fCachedRowCount = _fAssessData.trimRows(_fCachedCurrentRow + 1);
                invalid = (oldRowCount != _fCachedRowCount);
            }
        }
        if (_fCachedCurrentRow >= _fCachedRowCount)
            _fCachedCurrentRow = _fCachedRowCount - 1;
        // The last row stays a temporary addition as long as it is empty.
        _fTCData.setTemporaryAddition(_fTCData.isEmptyAt(_fCachedRowCount - 1));
        _fAssessData.setCurrentRow(_fCachedCurrentRow);
        _fTTPanel.booleTable().ensureInView(this, 0, calculateCaretY(_fCachedCurrentRow) - MARGIN.top - Y_OFFSET, 0,
                MARGIN.top + CHAR_ASCENT + MARGIN.bottom);
        // A change in row count, or a forced repaint, repaints every table instead of just this
        // column.
        if (invalid || forceRepaint) {
            invalidate();
            _fBooleEditor.repaintTables();
        } else {
            repaint();
        }
        return invalid;
    }

    /**
     * Steps through the siblings for the next TTColumn or non-empty container. When there is none,
     * it takes the first component, or the last one in reverse, of the next non-empty container in
     * containers, wrapping around. If nothing is found, the component itself can come back.
     */
    public static Component getNextComponent(Component component, boolean reverse, Container[] containers) {
        int i;
        int k = reverse ? -1 : 1;
        Component c = component;
        if (component != null && component.getParent() != null) {
            Container parent1 = component.getParent();
            if (containers == null) {
                Container x = parent1.getParent();
                if (x != null)
                    containers = (Container[]) x.getComponents();
            }
            if (containers != null) {
                Component[] comp1 = parent1.getComponents();
                for (i = BooleTable.getComponentIndex(component, comp1, false, false) + k; 0 <= i && comp1.length > i; i += k) {
                    c = comp1[i];
                    if (c instanceof TTColumn || ((Container) c).getComponentCount() > 0)
                        break;
                }
                if (0 <= i && comp1.length > i)
                    return c;
                i = BooleTable.getComponentIndex(parent1, containers, false, false);
                if (i < 0) {
                    // If the parent is not among the containers, recursion finds the next
                    // container to enter.
                    comp1 = ((Container) getNextComponent(parent1, reverse, containers)).getComponents();
                    c = comp1[(k < 0) ? (comp1.length - 1) : 0];
                } else {
                    int n = containers.length;
                    // Tries each container at most once, so an all-empty set ends the loop.
                    for (int j = 0; j < n; j++) {
                        int i2 = i + k;
                        if (i2 < 0) {
                            i2 = n - 1;
                        } else if (n <= i2) {
                            i2 = 0;
                        }
                        comp1 = containers[i2].getComponents();
                        i = i2;
                        if (comp1.length > 0) {
                            Component first = comp1[(k < 0) ? (comp1.length - 1) : 0];
                            if (!(first instanceof Container) || ((Container) first).getComponentCount() > 0)
                                return first;
                        }
                    }
                }
            }
        }
        return c;
    }

    private boolean incrementCurrentColumnBy(int n, boolean forceTrim) {
        return incrementCurrentColumnBy(n, forceTrim, false);
    }

    private boolean incrementCurrentColumnBy(int n, boolean forceTrim, boolean forceRepaint) {
        if (n != 0) {
            // Listing both truth tables lets column moves cross between the sentence table and the
            // reference table.
            Container[] containers = { _fBooleEditor.sentenceBooleTable().truthTable(),
                    _fBooleEditor.referenceBooleTable().truthTable() };
            TTColumn next = (TTColumn) getNextComponent(this, (n < 0), containers);
            if (this != next) {
                // _fTrim is off while leaving, so rows added for the caret survive the move to
                // another column.
                _fTrim = false;
                relinquishFocus();
                _fTrim = true;
                next.acquireFocus();
            }
        }
        _fTTPanel.booleTable().ensureInView(this, 0, 0, 0, 0);
        if (forceRepaint)
            _fBooleEditor.repaintTables();
        else
            repaint();
        // Always reports false, so column moves never count as a row-count change.
        return false;
    }

    private boolean nextCell(int n, boolean forceTrim) {
        return nextCell(n, forceTrim, false);
    }

    private boolean nextCell(int n, boolean forceTrim, boolean forceRepaint) {
        // Column moves ignore forceTrim and pass only forceRepaint on.
        if (nextByRow())
            return incrementCurrentColumnBy(n, false, forceRepaint);
        return incrementCurrentRowBy(n, forceTrim, forceRepaint);
    }

    private void highlightDependents(boolean showDependents) {
        // When the list is already built, this only updates the flags and does not rebuild it.
        if (_fDependentTTColumnList != null) {
            int n = _fDependentTTColumnList.size();
            for (int i = 0; i < n; i++)
                ((TTColumn) _fDependentTTColumnList.elementAt(i)).setShowAsDependent(showDependents);
            return;
        }
        // The list reuses _fCachedVector, so a rebuild empties and refills that one Vector.
        _fDependentTTColumnList = _fCachedVector;
        _fDependentTTColumnList.removeAllElements();
        BooleExpressionData expData = _fTCData.expressionData();
        if (expData.calculateAllDependents()) {
            Vector deps = _fTCData.dependentNodes();
            int n = OPCodingHelper.size(deps);
            if (n > 0) {
                Vector referenceTC = _fAssessData.referenceData().getTruthColumnData();
                OPCodingHelper.size(referenceTC);
                for (int i = 0; i < n; i++) {
                    NestedNode dnode = (NestedNode) deps.elementAt(i);
                    if (dnode != null) {
                        TruthColumnData dependentTC = dnode.getTruthColumn();
                        TTColumn c2 = (dependentTC == null) ? null : (TTColumn) dependentTC.getTTColumn();
                        // A dependent with no column of its own, or whose column is this one, is
                        // looked up in the reference data instead, unless this expression is
                        // itself a reference.
                        if (c2 == null || this == c2) {
                            if (!expData.isReference()) {
                                TruthColumnData tcd = _fAssessData.referenceData().findNode(referenceTC, dnode);
                                TTColumn rc = (tcd == null) ? null : (TTColumn) tcd.getTTColumn();
                                if (rc != null) {
                                    rc.setShowAsDependent(showDependents);
                                    _fDependentTTColumnList.addElement(rc);
                                }
                            }
                            continue;
                        }
                        // A dependent shown in another column is flagged and kept so
                        // repaintHighlights can redraw it.
                        c2.setShowAsDependent(showDependents);
                        _fDependentTTColumnList.addElement(c2);
                    }
                }
            }
        }
    }
}
