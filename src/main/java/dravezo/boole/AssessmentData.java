/*
 * Models a truth-table exercise built from two ExpressionPanelData panels: a reference panel whose
 * rows hold truth-value combinations, and a sentence panel whose cells are checked against them.
 * The evaluation passes 0 through 7, handled by evaluate(Evaluation, Evaluator, int), each fill a
 * problem list and record a three-state result, with null for unknown. isTableCorrect,
 * isReferenceSideComplete and isTableComplete later combine those results. evaluate(boolean,
 * boolean) resets the results and runs feedback on the sentence panel, then the reference panel,
 * then this object, stopping at the first that cannot continue. assess() then derives tautology,
 * TT-possibility, equivalence and consequence from the sentences' root columns, and these are
 * compared with the claimed answers that are encoded along with the title and both panels.
 */
package dravezo.boole;

import java.util.Vector;

import dravezo.awt.FOLText;
import dravezo.zen.OPClassInfo;
import dravezo.zen.OPCodable;
import dravezo.zen.OPCodingException;
import dravezo.zen.OPCodingHelper;
import dravezo.zen.OPDecoder;
import dravezo.zen.OPEncoder;

/**
 * Beside the checking state it keeps a cached row count, a current row and a per-row incorrect
 * mark column; edits reported through replacedCharAt or removedCharAt drop the cached count so
 * that rows() recounts it.
 */
public class AssessmentData implements Evaluator, OPCodable {

    /**
     * Null means no title was given, and getTitle then builds an "Untitled" name from
     * _fUntitledIndex.
     */
    private String _fTitle;

    /**
     * Reference panel, created with the flag true; its columns should cover the reference nodes
     * that generateReferenceColumns finds in the sentences.
     */
    protected ExpressionPanelData _fRefData;

    /**
     * Sentence panel, created with the flag false; its columns are evaluated row by row against
     * the reference values.
     */
    protected ExpressionPanelData _fSentData;

    /**
     * Claimed answers: each is null until set, is returned by the matching isX(true) getter and is
     * encoded with the panels, while the evaluated counterparts declared further down are never
     * encoded.
     */
    private Boolean _fIsTaut;

    private Boolean _fIsTTPossible;

    private Boolean _fAreTautEquiv;

    private Boolean _fIsLastSentenceTautCon;

    private Boolean _fIsFirstSentenceTautCon;

    /**
     * Carried only through encoding and decoding, alongside the claimed answers.
     */
    private Boolean _fNeedToBeComplete = null;

    /**
     * Version number handed to op_describeClassInfo for this class's encoded form.
     */
    protected static int OPCODING_VERSION_ID = 0;

    /**
     * Each helper is built during field initialisation, while the field it names is still null, so
     * getOPCodingFields copies the live values in before the helpers are used.
     */
    protected final OPCodingHelper OPCODING_TITLE = new OPCodingHelper("_fTitle", _fTitle);

    /**
     * The helper also gets the ExpressionPanelData class name, resolved at most once through
     * loadClass and kept in the static expressionPanelDataClass field.
     */
    protected final OPCodingHelper OPCODING_REF = new OPCodingHelper("_fRefData", _fRefData, (expressionPanelDataClass != null ? expressionPanelDataClass
            : (expressionPanelDataClass = loadClass("dravezo.boole.ExpressionPanelData"))).getName());

    protected final OPCodingHelper OPCODING_SENT = new OPCodingHelper("_fSentData", _fSentData, (expressionPanelDataClass != null ? expressionPanelDataClass
            : (expressionPanelDataClass = loadClass("dravezo.boole.ExpressionPanelData"))).getName());

    protected final OPCodingHelper OPCODING_IS_TAUT = new OPCodingHelper("_fIsTaut", _fIsTaut);

    protected final OPCodingHelper OPCODING_IS_POSS = new OPCodingHelper("_fIsTTPossible", _fIsTTPossible);

    protected final OPCodingHelper OPCODING_ARE_EQUIV = new OPCodingHelper("_fAreTautEquiv", _fAreTautEquiv);

    protected final OPCodingHelper OPCODING_LAST_TAUT = new OPCodingHelper("_fIsLastSentenceTautCon", _fIsLastSentenceTautCon);

    protected final OPCodingHelper OPCODING_FIRST_TAUT = new OPCodingHelper("_fIsFirstSentenceTautCon", _fIsFirstSentenceTautCon);

    protected final OPCodingHelper OPCODING_BE_COMP = new OPCodingHelper("_fNeedToBeComplete", _fNeedToBeComplete);

    /**
     * Same order as the keys read back in op_decode; op_describeClassInfo and op_encode both work
     * from this array.
     */
    protected final OPCodingHelper[] OPCODING_FIELDS = { OPCODING_TITLE, OPCODING_REF, OPCODING_SENT, OPCODING_IS_TAUT, OPCODING_IS_POSS, OPCODING_ARE_EQUIV,
            OPCODING_LAST_TAUT, OPCODING_FIRST_TAUT, OPCODING_BE_COMP };

    /**
     * Evaluated answers written by assess(), reset to null by clearAssessment and returned by the
     * isX(false) getters only while areSidesOkay() is TRUE.
     */
    private Boolean _fIsEvalTaut;

    private Boolean _fIsEvalTTPossible;

    private Boolean _fAreEvalTautEquiv;

    private Boolean _fIsEvalLastTautCon;

    private Boolean _fIsEvalFirstTautCon;

    public static final String UNTITLED_PREFIX = "Untitled";

    /**
     * Shared by every instance; each setTitle(null) that gets past the equality check takes the
     * next number.
     */
    protected static int _fUntitledCount = 0;

    private int _fUntitledIndex;

    /**
     * Three-state results use null for not yet known plus the two constants below.
     */
    public static final Boolean UNKNOWN = null;

    public static final Boolean TRUE = new Boolean(true);

    public static final Boolean FALSE = new Boolean(false);

    /**
     * Empty list that evaluationResult scores as passing; it is returned for the extra-references
     * pass in lenient mode, so it has to stay empty.
     */
    public static final Vector EVALUATE_AS_OK = new Vector(0);

    /**
     * Pass codes for evaluate(Evaluation, Evaluator, int), running 0 through 7; EVAL_PASSES is
     * their count, as returned by evaluationPasses.
     */
    public static final int EVAL_REFS_EXTRA = 0;

    public static final int EVAL_REFS_MISSING = 1;

    public static final int EVAL_REF_COMBO_ROWS = 2;

    public static final int EVAL_REF_COMBO_INCOMPLETE = 3;

    public static final int EVAL_REF_COMBO_REPEAT = 4;

    public static final int EVAL_REF_COMBO_MISSING = 5;

    public static final int EVAL_SENTENCE_INCOMPLETE = 6;

    public static final int EVAL_SENTENCE_INCORRECT = 7;

    public static final int EVAL_PASSES = 8;

    /**
     * True only while fillReferenceColumns is writing values.
     */
    private boolean _fFillingReferenceValues;

    /**
     * Marks with 'T' each row whose sentence cells were found incorrect; writing '\0' clears a
     * row.
     */
    protected TruthColumnData _fRowIncorrect = new TruthColumnData(null, 0);

    /**
     * May hold any int; getCurrentRow clamps it into the table when it is read.
     */
    private int _fCurrentRow;

    /**
     * -1 means stale, and rows() recounts from both panels on its next call.
     */
    private int _fCachedRowCount = -1;

    protected final Evaluation _fEvaluation = new Evaluation(this);

    /**
     * Lets evaluate(boolean, boolean) skip its work when the table was already checked in the same
     * mode.
     */
    private boolean _fIsTableChecked = false;

    /**
     * When set, the passes check only the current row rather than the whole table.
     */
    protected boolean _fAssessJustOneRow;

    /**
     * Strict mode keeps every problem in the lists. Lenient mode still records each result flag
     * but empties some lists, so those passes score as passing.
     */
    protected boolean _fStrictEvaluation = true;

    /**
     * Per-check results, each set once by setEvalBoolean in its pass (TRUE when the pass found
     * nothing) and reset by clearAssessment; several are combined by isTableCorrect,
     * isReferenceSideComplete and isTableComplete.
     */
    private Boolean _fCombosCorrectCount;

    private Boolean _fCombosNoneMissing;

    private Boolean _fCombosNoRepeat;

    private Boolean _fCombosComplete;

    private Boolean _fSentCellsAllCorrect;

    private Boolean _fSentCellsNoneMissing;

    private Boolean _fRefsNoExtra;

    private Boolean _fRefsNoneMissing;

    /**
     * Reset to null by clearAssessment together with the other results.
     */
    private Boolean _fIsCorrect = null;

    private Boolean _fIsComplete = null;

    /**
     * Filled lazily by the field initialisers above.
     */
    static Class expressionPanelDataClass;

    /**
     * Scratch state for one evaluate or assess run. checkRowCount holds the table's row count and
     * the expected combination count, tcdArray holds the columns last gathered, and specific holds
     * the row they were gathered for, with -1 meaning all rows. checkRefRows and checkSentRows
     * cache different columns in tcdArray, so one instance must not be passed to both.
     */
    class _RowEvalData {
        int[] checkRowCount;

        TruthColumnData[] tcdArray;

        int specific;
    }

    /**
     * Creates no panels, so calls that touch them fail until op_decode has assigned both.
     */
    public AssessmentData() {
    }

    /**
     * Builds both empty panels with this object as their owner.
     */
    public AssessmentData(String title) {
        this();
        setTitle(title);
        _fRefData = new ExpressionPanelData(this, true);
        _fSentData = new ExpressionPanelData(this, false);
    }

    /**
     * A null argument never clears an existing title; it only gives the object a fresh untitled
     * number, and repeated null calls on an untitled object keep advancing the shared counter.
     */
    public void setTitle(String string) {
        if ((_fTitle == null) || (!_fTitle.equals(string))) {
            if (string != null) {
                _fTitle = string;
            } else {
                _fUntitledIndex = ++_fUntitledCount;
            }
        }
    }

    /**
     * An index of 0 or 1 yields plain "Untitled", while an index of 3 yields "Untitled 3".
     */
    public String getTitle() {
        return (_fTitle != null) ? _fTitle : UNTITLED_PREFIX
                + (_fUntitledIndex <= 1 ? "" : " " + _fUntitledIndex);
    }

    /**
     * Takes the larger of the two panel counts with a floor of one, so an empty table still
     * reports one row; for example, a reference count of 4 and a sentence count of 0 give 4.
     */
    public int calculateRowCount() {
        _fCachedRowCount = Math.max(_fRefData.calculateRowCount(),
                _fSentData.calculateRowCount());
        if (_fCachedRowCount < 1)
            _fCachedRowCount = 1;
        return _fCachedRowCount;
    }

    public void invalidateRowCount() {
        _fCachedRowCount = -1;
    }

    /**
     * Passes the limit to both panels' trimRows and caches the larger count they return, again
     * never below one.
     */
    public int trimRows(int rows) {
        _fCachedRowCount = Math.max(_fRefData.trimRows(rows),
                _fSentData.trimRows(rows));
        if (_fCachedRowCount < 1)
            _fCachedRowCount = 1;
        return _fCachedRowCount;
    }

    /**
     * Recounts only when the cache is stale.
     */
    public int rows() {
        if (_fCachedRowCount < 0) {
            calculateRowCount();
        }
        return _fCachedRowCount;
    }

    /**
     * Clamps the stored row into 0 .. rows()-1 and keeps the clamped value; with 4 rows a stored 7
     * becomes 3, and a negative value becomes 0.
     */
    public int getCurrentRow() {
        if (_fCurrentRow < 0) {
            _fCurrentRow = 0;
        }
        int rows = rows();
        rows--;
        if (rows < _fCurrentRow) {
            _fCurrentRow = rows;
        }
        return _fCurrentRow;
    }

    /**
     * Grows the cached count and returns true when the new row lies past the end; with 3 cached
     * rows, row 3 makes the count 4. A stale cache (-1) is left for rows() to recount, and false
     * is returned.
     */
    public boolean setCurrentRow(int row) {
        _fCurrentRow = row;
        if (_fCurrentRow >= _fCachedRowCount && _fCachedRowCount >= 0) {
            _fCachedRowCount = _fCurrentRow + 1;
            return true;
        } else
            return false;
    }

    /**
     * Clears the row's incorrect mark, since its content changed, and drops the cached count; it
     * always returns true.
     */
    public boolean replacedCharAt(int row, char oldChar, char newChar) {
        resetIncorrectAtRow(row);
        _fCachedRowCount = -1;
        return true;
    }

    /**
     * Only drops the cached row count; the row's incorrect mark is kept.
     */
    public boolean removedCharAt(int row) {
        _fCachedRowCount = -1;
        return true;
    }

    public ExpressionPanelData referenceData() {
        return _fRefData;
    }

    public ExpressionPanelData sentenceData() {
        return _fSentData;
    }

    /**
     * Turns bits into space-separated T/F letters, padded with F to numSentletters, and reverses
     * the result so that bit 0 comes first. Tracing bits 1 with 3 letters: "1" pads to "001", maps
     * to "F F T", and reverses to "T F F". Extra bits beyond numSentletters are kept, not cut off.
     */
    public static String comboString(int bits, int numSentletters) {
        String s = Integer.toBinaryString(bits);
        int init = numSentletters - s.length();
        if (init < 0)
            init = 0;
        StringBuffer sb = new StringBuffer(init);
        for (int i = 0; i < init; i++)
            sb.append('0');
        sb.append(s);
        int sbLength = sb.length();
        StringBuffer ans = new StringBuffer(2 * sbLength - 1);
        ans.append(sb.charAt(0) == '1' ? 'T' : 'F');
        for (int i = 1; i < sbLength; i++) {
            ans.append(' ');
            ans.append(sb.charAt(i) == '1' ? 'T' : 'F');
        }
        return ans.reverse().toString();
    }

    /**
     * Only fills an unknown result: with current null, an empty list gives TRUE and a non-empty
     * one gives FALSE. A null list or an already known result is returned unchanged, so the first
     * outcome recorded sticks until clearAssessment.
     */
    public static Boolean setEvalBoolean(Boolean current, Vector addList) {
        if ((current == null) && (addList != null)) {
            current = (addList.size() <= 0) ? TRUE : FALSE;
        }
        return current;
    }

    /**
     * Unknown wins over FALSE: (FALSE, null) gives null, and only (TRUE, TRUE) gives TRUE.
     */
    public static Boolean BooleanAnd(Boolean p, Boolean q) {
        return ((p == null) || (q == null)) ? null : (p.booleanValue() && q.booleanValue()) ? TRUE
                : FALSE;
    }

    /**
     * Treats two nulls as equal, and a null against a value as unequal.
     */
    public static boolean BooleanEquals(Boolean p, Boolean q) {
        return ((p == q) || (p != null && p.equals(q))
                || (q != null && q.equals(p)) ? true : false);
    }

    /**
     * Checks the reference-column combinations for one evalType. A negative row means all rows
     * from 0; otherwise only that row is checked, and its missing combinations are cleared before
     * returning, since one row cannot hold them all. Returns null for an evalType this method does
     * not handle.
     */
    private Vector checkRefRows(int evalType, Vector v, int row, int nRows,
            _RowEvalData red) {
        // The caller's list is cleared and reused as the result, so a caller that passes the same
        // list between checks must read it before the next call.
        if (v != null) {
            v.removeAllElements();
        } else {
            v = new Vector(0, 2);
        }
        int forRow;
        // All-rows mode keeps the caller's nRows, which is negative when it comes from evaluate
        // and is therefore replaced by the table row count below.
        if (row < 0) {
            row = 0;
            forRow = -1;
        } else {
            forRow = row;
            nRows = 1;
        }
        // reuse the cached reference columns only when they were built for the same row
        if ((red.tcdArray == null) || (red.tcdArray.length <= 0)
                || (forRow != red.specific)) {
            red.specific = forRow;
            red.tcdArray = TruthColumnData
                    .convertToTruthColumnDataArray(_fRefData.getTruthColumnData());
        }
        if ((red.tcdArray != null) && (red.tcdArray.length > 0)) {
            Vector missingVector = null, incompleteVector = null, repeatVector = null;
            // Computed once per _RowEvalData: [0] is the table's row count, and [1] starts as 2 to
            // the power of the reference column count, so 3 columns expect 8 rows.
            if (red.checkRowCount == null) {
                red.checkRowCount = new int[2];
                red.checkRowCount[0] = calculateRowCount();
                red.checkRowCount[1] = 1 << red.tcdArray.length;
            }
            // Whether the row count equals the expected count is settled by the first check after
            // clearAssessment.
            if (_fCombosCorrectCount == null) {
                _fCombosCorrectCount = (red.checkRowCount[0] == red.checkRowCount[1]) ? TRUE
                        : FALSE;
            }
            Vector[] rcVectors;
            switch (evalType) {
            case EVAL_REF_COMBO_ROWS:
                // The rows pass only reports the count pair, and only when checking all rows; a
                // single-row check returns an empty list.
                red.checkRowCount[1] = 1 << okReferences().size();
                if (forRow < 0) {
                    v.addElement(red.checkRowCount);
                }
                return v;
            case EVAL_REF_COMBO_INCOMPLETE:
                incompleteVector = v;
                // The incomplete and repeat checks expect 2 to the power of the okReferences
                // count, while the missing check uses every gathered column.
                red.checkRowCount[1] = 1 << okReferences().size();
                break;
            case EVAL_REF_COMBO_REPEAT:
                repeatVector = v;
                red.checkRowCount[1] = 1 << okReferences().size();
                break;
            case EVAL_REF_COMBO_MISSING:
                missingVector = v;
                red.checkRowCount[1] = 1 << red.tcdArray.length;
                break;
            default:
                Thread.dumpStack();
                return null;
            }
            // one slot per possible combination of reference truth values
            rcVectors = new Vector[1 << red.tcdArray.length];
            // An nRows of zero or less means every row of the table.
            if (nRows <= 0)
                nRows = red.checkRowCount[0];
            int last = row + nRows - 1;
            // Each complete row packs its values into bits, with column c setting bit c when true,
            // so columns P=F and Q=T give bits 2; each value is also copied into the column's eval
            // slot.
            for (int r = row; r <= last; r++) {
                int bits = 0;
                Vector controlCols = null;
                for (int c = 0; c < red.tcdArray.length; c++) {
                    red.tcdArray[c].setEvalCharAt(r, red.tcdArray[c]
                            .getCharAt(r));
                    if (red.tcdArray[c].hasTruthValueAt(r)) {
                        if (red.tcdArray[c].isTrueAt(r)) {
                            bits |= 1 << c;
                        }
                    } else {
                        // An incomplete row is reported as its row number followed by each column
                        // that lacks a value.
                        if (controlCols == null) {
                            controlCols = new Vector(2, 2);
                            controlCols.addElement(new Integer(r));
                        }
                        controlCols.addElement(red.tcdArray[c]);
                    }
                }
                if (controlCols != null) {
                    if (incompleteVector != null) {
                        incompleteVector.addElement(controlCols);
                    }
                } else {
                    // The first row with a given combination creates its slot as {bits, column
                    // count} followed by row numbers. A second row with the same bits adds that
                    // slot to the repeat list, once only.
                    if (rcVectors[bits] == null) {
                        rcVectors[bits] = new Vector(2, 2);
                        int[] bitsArray = new int[2];
                        bitsArray[0] = bits;
                        bitsArray[1] = red.tcdArray.length;
                        rcVectors[bits].addElement(bitsArray);
                    } else if ((red.tcdArray.length > 0) && (repeatVector != null)
                            && (!repeatVector.contains(rcVectors[bits]))) {
                        repeatVector.addElement(rcVectors[bits]);
                    }
                    rcVectors[bits].addElement(new Integer(r));
                }
            }
            // Every combination slot that no row filled is reported as {bits, column count}.
            if (missingVector != null) {
                for (int bits = 0; bits < rcVectors.length; bits++) {
                    if (rcVectors[bits] == null) {
                        int[] bitsArray = new int[2];
                        bitsArray[0] = bits;
                        bitsArray[1] = red.tcdArray.length;
                        missingVector.addElement(bitsArray);
                    }
                }
            }
            // The pass result is recorded from the full list first. Lenient mode then empties the
            // incomplete list, so the pass scores as passing while _fCombosComplete keeps the real
            // outcome.
            switch (evalType) {
            case EVAL_REF_COMBO_INCOMPLETE:
                _fCombosComplete = setEvalBoolean(_fCombosComplete, v);
                if (!_fStrictEvaluation) {
                    v.removeAllElements();
                }
                break;
            case EVAL_REF_COMBO_REPEAT:
                _fCombosNoRepeat = setEvalBoolean(_fCombosNoRepeat, v);
                break;
            case EVAL_REF_COMBO_MISSING:
                // A single-row assessment cannot show every combination, so missing combinations
                // count as none.
                _fCombosNoneMissing = (assessJustOneRow()) ? TRUE
                        : setEvalBoolean(_fCombosNoneMissing, v);
                break;
            }
            if (forRow >= 0 && evalType == EVAL_REF_COMBO_MISSING) {
                v.removeAllElements();
            }
            return v;
        }
        return v;
    }

    // keeps only the columns that actually have an evaluated truth value at the row
    public static Vector lenientIncorrect(Vector incorrectVector) {
        // The input holds the row number first and the columns after it; if no column qualifies,
        // an empty list is returned, without the row number.
        if ((incorrectVector != null) && (incorrectVector.size() > 0)) {
            int incorrectSize = OPCodingHelper.size(incorrectVector);
            Vector result = new Vector(incorrectSize);
            int row = ((Integer) incorrectVector.firstElement()).intValue();
            for (int i = 1; i < incorrectSize; i++) {
                TruthColumnData tcd = (TruthColumnData) incorrectVector
                        .elementAt(i);
                if (tcd.hasTruthEvalAt(row))
                    result.addElement(tcd);
            }
            if (result.size() > 0)
                result.insertElementAt(incorrectVector.firstElement(), 0);
            incorrectVector = result;
        }
        return incorrectVector;
    }

    /**
     * Checks the sentence cells for one pass, with row < 0 meaning all rows, and reports each
     * problem row as its row number followed by the offending columns. Every call computes both
     * missing and incorrect cells and updates the row marks. Only the list chosen by evalType is
     * filled, and only its flag changes, because setEvalBoolean ignores a null list.
     */
    private Vector checkSentRows(int evalType, Vector v, int row, int nRows,
            _RowEvalData red) {
        if (v != null) {
            v.removeAllElements();
        } else {
            v = new Vector(0, 2);
        }
        if (row < 0) {
            row = 0;
        } else {
            nRows = 1;
        }
        Vector missingVector = null;
        Vector incorrectVector = null;
        switch (evalType) {
        case EVAL_SENTENCE_INCOMPLETE:
            missingVector = v;
            break;
        case EVAL_SENTENCE_INCORRECT:
            incorrectVector = v;
            break;
        default:
            Thread.dumpStack();
            return null;
        }
        BooleExpressionData[] okSentArray = sentenceData().expressionArray();
        if (nRows < 0) {
            nRows = calculateRowCount();
        }
        int last = row + nRows - 1;
        // The columns every sentence depends on are gathered once, without duplicates, and reused
        // for later rows and calls with the same red, whatever row those ask for.
        if (red.tcdArray == null) {
            Vector allColsVector = new Vector(okSentArray.length, 2);
            for (int i = 0; i < okSentArray.length; i++) {
                // Entries that are not sentences contribute no columns.
                if (!okSentArray[i].isSentence())
                    continue;
                Vector v2 = okSentArray[i].getOrderedDependentVector();
                for (int j = v2.size() - 1; j >= 0; j--) {
                    TruthColumnData tcd = (TruthColumnData) v2.elementAt(j);
                    if (!allColsVector.contains(tcd)) {
                        allColsVector.addElement(tcd);
                    }
                }
            }
            red.tcdArray = TruthColumnData
                    .convertToTruthColumnDataArray(allColsVector);
        }
        if ((red.tcdArray != null) && (red.tcdArray.length > 0)) {
            for (int r = row; r <= last; r++) {
                Vector missingV = null;
                Vector controlCols = TruthColumnData.missingValues(
                        red.tcdArray, r);
                int clen = controlCols.size();
                if (clen > 0) {
                    // Reference columns are not reported as missing, and walking backwards keeps
                    // the indices of unvisited entries valid while removing.
                    for (int i = clen - 1; i >= 0; i--) {
                        if (((TruthColumnData) controlCols.elementAt(i))
                                .isReference()) {
                            controlCols.removeElementAt(i);
                        }
                    }
                    if (controlCols.size() > 0) {
                        missingV = controlCols;
                        controlCols.insertElementAt(new Integer(r), 0);
                        if (missingVector != null) {
                            missingVector.addElement(controlCols);
                        }
                    }
                }
                // The row is evaluated before incorrectValues checks its columns.
                BooleExpressionData.evaluate(red.tcdArray, r, false);
                controlCols = TruthColumnData.incorrectValues(red.tcdArray, r,
                        _fStrictEvaluation);
                int iclen = controlCols.size();
                if (iclen > 0) {
                    // Columns already reported as missing, and reference columns, are dropped only
                    // when this row had missing cells.
                    if (missingV != null) {
                        for (int i = iclen - 1; i >= 0; i--) {
                            TruthColumnData icTCD = (TruthColumnData) controlCols
                                    .elementAt(i);
                            if (missingV.contains(icTCD)
                                    || (icTCD.isReference())) {
                                controlCols.removeElementAt(i);
                            }
                        }
                    }
                    // A row with any remaining incorrect column is marked 'T' in _fRowIncorrect,
                    // while a row with none has its mark cleared.
                    if (controlCols.size() > 0) {
                        controlCols.insertElementAt(new Integer(r), 0);
                        _fRowIncorrect.setCharAt(r, 'T');
                        if (incorrectVector != null) {
                            incorrectVector.addElement(controlCols);
                        }
                    }
                } else {
                    resetIncorrectAtRow(r);
                }
            }
        }
        _fSentCellsAllCorrect = setEvalBoolean(_fSentCellsAllCorrect,
                incorrectVector);
        _fSentCellsNoneMissing = setEvalBoolean(_fSentCellsNoneMissing,
                missingVector);
        // Lenient mode empties the missing list after its flag has been recorded.
        if (!_fStrictEvaluation && missingVector != null) {
            int len = v.size();
            if (len > 0)
                v.removeAllElements();
        }
        return v;
    }

    public boolean assessJustOneRow() {
        return _fAssessJustOneRow;
    }

    /**
     * Returns whether the table had been checked, then sets every evaluated result back to
     * unknown; the claimed answers are kept.
     */
    public boolean clearAssessment() {
        boolean assessed = _fIsTableChecked;
        _fIsTableChecked = false;
        _fIsCorrect = null;
        _fIsComplete = null;
        _fCombosCorrectCount = null;
        _fCombosNoneMissing = null;
        _fCombosNoRepeat = null;
        _fCombosComplete = null;
        _fSentCellsAllCorrect = null;
        _fSentCellsNoneMissing = null;
        _fRefsNoExtra = null;
        _fRefsNoneMissing = null;
        _fIsEvalTaut = null;
        _fIsEvalTTPossible = null;
        _fIsEvalLastTautCon = null;
        _fIsEvalFirstTautCon = null;
        _fAreEvalTautEquiv = null;
        return assessed;
    }

    /**
     * Changing the mode clears earlier results, so they are not mixed with results from the new
     * mode.
     */
    public void setAssessmentType(boolean justOneRow, boolean strict) {
        _fAssessJustOneRow = justOneRow;
        _fStrictEvaluation = strict;
        clearAssessment();
    }

    public boolean isStrictEvaluation() {
        return _fStrictEvaluation;
    }

    /**
     * Null scores 1, an empty list scores 3 and a non-empty list scores 2; areSidesOkay treats 3
     * as passing.
     */
    public static int evaluationResult(Vector incorrectIndications) {
        return (incorrectIndications == null) ? 1
                : ((incorrectIndications.size() == 0) ? 3 : 2);
    }

    public Evaluation evaluation() {
        return _fEvaluation;
    }

    public int evaluationPasses() {
        return EVAL_PASSES;
    }

    /**
     * Runs one pass and hands its list, together with that list's score, to Evaluation.reset;
     * canContinue turns false only when the sentences yield no reference nodes.
     */
    public Evaluation evaluate(Evaluation eval, Evaluator evaluator,
            int evalType) {
        Vector v = null;
        boolean canContinue = true;
        Vector subVector;
        // A fresh instance per call keeps column caches from carrying over between passes.
        _RowEvalData red = new _RowEvalData();
        int row;
        ExpressionPanelData epd;
        // -1 checks the whole table; otherwise only the current row is checked.
        row = _fAssessJustOneRow ? getCurrentRow() : -1;
        switch (evalType) {
        // Extra references are those in the reference panel but not among the references generated
        // from the sentences over all rows; lenient mode still records the flag but reports
        // passing.
        case EVAL_REFS_EXTRA:
            subVector = NestedNode.vectorSubtract(_fRefData
                    .getReferenceNodes(null), generateReferenceColumns(null,
                    null, -1).getReferenceNodes(null));
            _fRefsNoExtra = setEvalBoolean(_fRefsNoExtra, subVector);
            v = subVector;
            if (!_fStrictEvaluation)
                v = EVALUATE_AS_OK;
            break;
        case EVAL_REFS_MISSING:
            epd = generateReferenceColumns(null, null, row);
            subVector = epd.getReferenceNodes(null);
            // When the sentences yield no reference nodes, the result is the one-element list
            // {null}, which scores as failing, and further passes are stopped.
            if (subVector.size() <= 0) {
                v = new Vector(1);
                v.addElement(null);
                canContinue = false;
                break;
            }
            // Missing references are those generated from the sentences but absent from the
            // reference panel.
            subVector = NestedNode.vectorSubtract(subVector,
                    _fRefData.getReferenceNodes(null));
            _fRefsNoneMissing = setEvalBoolean(_fRefsNoneMissing, subVector);
            v = subVector;
            break;
        case EVAL_REF_COMBO_ROWS:
        case EVAL_REF_COMBO_INCOMPLETE:
        case EVAL_REF_COMBO_REPEAT:
        case EVAL_REF_COMBO_MISSING:
            // One row is checked as (row, 1), and the whole table as (-1, -1).
            v = checkRefRows(evalType, v, row >= 0 ? row : -1, row >= 0 ? 1
                    : -1, red);
            break;
        case EVAL_SENTENCE_INCOMPLETE:
        case EVAL_SENTENCE_INCORRECT:
            v = checkSentRows(evalType, v, row >= 0 ? row : -1, row >= 0 ? 1
                    : -1, red);
            break;
        }
        return Evaluation.reset(eval, this, evalType, evaluationResult(v), v,
                canContinue);
    }

    /**
     * TRUE when both panels' evaluations score 3, UNKNOWN when both score 0 (a null evaluation
     * counts as 0), and FALSE otherwise, for example with scores 3 and 0.
     */
    public Boolean areSidesOkay() {
        Evaluation ref = _fRefData.evaluation();
        Evaluation sent = _fSentData.evaluation();
        int refAssessment = (ref == null) ? 0 : ref.getAssessment();
        int sentAssessment = (sent == null) ? 0 : sent.getAssessment();
        if (refAssessment == 3 && sentAssessment == 3) {
            return TRUE;
        }
        if (refAssessment == 0 && sentAssessment == 0) {
            return UNKNOWN;
        }
        return FALSE;
    }

    /**
     * Any unknown part makes the whole answer unknown through BooleanAnd.
     */
    public Boolean isTableCorrect() {
        Boolean result = areSidesOkay();
        result = BooleanAnd(result, BooleanAnd(_fRefsNoneMissing,
                BooleanAnd(_fSentCellsAllCorrect, _fCombosNoRepeat)));
        return result;
    }

    /**
     * Needs no missing or extra references, plus combinations that are all present and all
     * complete.
     */
    public Boolean isReferenceSideComplete() {
        Boolean result = areSidesOkay();
        result = BooleanAnd(
                result,
                BooleanAnd(_fRefsNoneMissing, BooleanAnd(_fCombosNoneMissing,
                        BooleanAnd(_fCombosComplete, _fRefsNoExtra))));
        return result;
    }

    /**
     * Adds the condition that no sentence cell is missing to the reference-side checks.
     */
    public Boolean isTableComplete() {
        Boolean result = areSidesOkay();
        result = BooleanAnd(result, BooleanAnd(isReferenceSideComplete(),
                _fSentCellsNoneMissing));
        return result;
    }

    /**
     * TRUE when the claim matches the evaluated value, FALSE when it does not, and null if either
     * is unknown.
     */
    public static Boolean assessSetting(Boolean p, Boolean q) {
        if ((p == null) || (q == null)) {
            return null;
        }
        return (p.equals(q) ? TRUE : FALSE);
    }

    /**
     * An unset claim adds nothing and counts as TRUE, so it never lowers the summary. Otherwise
     * entries are joined with "; " unless the buffer is empty or ends in a space; a FALSE claim
     * with s="Tautology" appends "Not Tautology", and the claim is then compared with q.
     */
    public Boolean appendAssessmentSummary(StringBuffer sb, Boolean p,
            Boolean q, String s) {
        Boolean answer = TRUE;
        int length = sb.length();
        if (p != null) {
            if (length > 0 && sb.charAt(length - 1) != ' ') {
                sb.append("; ");
            }
            sb.append((p.booleanValue()) ? s : ("Not " + s));
            answer = assessSetting(p, q);
        }
        return answer;
    }

    /**
     * One sentence checks tautology and TT-possibility, several sentences check equivalence and
     * both consequence claims, and no sentences leave the answer null. Each part is combined
     * through BooleanAnd, so one unknown comparison makes the answer unknown.
     */
    public Boolean assessmentSummary(StringBuffer sb) {
        Boolean answer = null;
        int sentenceCount = okSentences().size();
        if (sentenceCount == 1) {
            answer = appendAssessmentSummary(sb, isTautology(true),
                    isTautology(false), "Tautology");
            answer = BooleanAnd(answer, appendAssessmentSummary(sb,
                    isTTPossible(true), isTTPossible(false), "TT-Possible"));
        } else if (sentenceCount > 1) {
            answer = appendAssessmentSummary(sb, areTautEquivalent(true),
                    areTautEquivalent(false), "Tautologically Equivalent");
            String consequentialChar = new String(String.valueOf(FOLText
                    .convertToFOL('$')));
            answer = BooleanAnd(
                    answer,
                    BooleanAnd(appendAssessmentSummary(sb,
                            isLastSentenceTautCon(true),
                            isLastSentenceTautCon(false), consequentialChar
                                    + " Last"), appendAssessmentSummary(sb,
                            isFirstSentenceTautCon(true),
                            isFirstSentenceTautCon(false), consequentialChar
                                    + " First")));
        }
        return answer;
    }

    public boolean isFillingReferenceValues() {
        return _fFillingReferenceValues;
    }

    /**
     * Dependents are recalculated before each root column is taken; the array follows
     * expressionVector's order.
     */
    public TruthColumnData[] getReferenceTruthColumns() {
        Vector okRefVectors = _fRefData.expressionVector();
        int okRefLength = okRefVectors.size();
        TruthColumnData[] ref = new TruthColumnData[okRefLength];
        for (int i = okRefLength - 1; i >= 0; i--) {
            BooleExpressionData bed = (BooleExpressionData) okRefVectors
                    .elementAt(i);
            bed.calculateAllDependents();
            ref[i] = bed.rootTruthColumn();
        }
        return ref;
    }

    /**
     * Writes every combination into the reference columns: n columns give 2^n rows, with the last
     * column taking the lowest bit and a 0 bit meaning 'T'. With two columns the rows read TT, TF,
     * FT, FF. Each column's length is set on the first row, and no columns means no rows are
     * written.
     */
    public void fillReferenceColumns() {
        TruthColumnData[] refArray = TruthColumnData
                .convertToTruthColumnDataArray(_fRefData.getTruthColumnData());
        int rows;
        _fFillingReferenceValues = true;
        rows = (refArray.length > 0) ? (1 << refArray.length) : 0;
        for (int r = 0; r < rows; r++) {
            int bits = r;
            for (int c = refArray.length - 1; c >= 0; c--) {
                refArray[c].setEvalCharAt(r, ((bits & 1) == 0) ? 'T' : 'F');
                bits >>= 1;
                if (r == 0)
                    refArray[c].setLength(rows);
            }
        }
        // The reference columns now have new lengths, so the cached count is dropped.
        _fCachedRowCount = -1;
        _fFillingReferenceValues = false;
        if (_fFillingReferenceValues) {
            BooleExpressionData[] sentArray = sentenceData()
                    .expressionArray();
            for (int s = 0; s < sentArray.length; s++) {
                Vector v2 = sentArray[s].getOrderedDependentVector();
                TruthColumnData[] rcArray = TruthColumnData
                        .convertToTruthColumnDataArray(v2);
                for (int r = 0; r < rows; r++) {
                    BooleExpressionData.evaluate(rcArray, r, false);
                }
            }
            _fFillingReferenceValues = false;
        }
    }

    /**
     * Appends to result, or to a new reference panel when result is null, one expression per
     * reference node that the sentence panel reports for row, using each node's text.
     */
    protected ExpressionPanelData generateReferenceColumns(
            ExpressionPanelData result, Vector rowVector, int row) {
        Vector sentenceNodeVector = _fSentData.getReferenceNodes(rowVector, row);
        NestedNode[] nnArray = NestedNode
                .convertToNestedNodeArray(sentenceNodeVector);
        if (result == null)
            result = new ExpressionPanelData(this, true);
        for (int i = 0; i < nnArray.length; i++) {
            result.addExpression(-1, nnArray[i].getText(), true);
        }
        return result;
    }

    /**
     * Same idea, but over the sentence panel's nodes in display order, and always into a new
     * panel.
     */
    public ExpressionPanelData generateReferenceColumns() {
        Vector sentenceVector = _fSentData.getNodeVectorInDisplayOrder();
        NestedNode[] nnArray = NestedNode
                .convertToNestedNodeArray(sentenceVector);
        ExpressionPanelData result = new ExpressionPanelData(this, true);
        for (int i = 0; i < nnArray.length; i++) {
            result.addExpression(-1, nnArray[i].getText(), true);
        }
        return result;
    }

    public Vector okSentences() {
        return sentenceData().getExpVector(false, false);
    }

    public void resetTableChecked() {
        _fIsTableChecked = false;
    }

    public Vector okReferences() {
        return referenceData().getExpVector(false, true);
    }

    public static Evaluation giveFeedback(Evaluation e) {
        return Evaluation.giveFeedback(e, null, -1);
    }

    /**
     * Runs only when the table is unchecked or the mode changed. It returns true only if the
     * sentence panel, the reference panel and this object all got feedback. The table counts as
     * checked even when an earlier stage stopped, so the same call again does nothing until
     * resetTableChecked or clearAssessment.
     */
    public boolean evaluate(boolean justOneRow, boolean strict) {
        boolean evaluated = false;
        if ((!_fIsTableChecked) || (_fAssessJustOneRow != justOneRow)
                || (_fStrictEvaluation != strict)) {
            setAssessmentType(justOneRow, strict);
            Evaluation eval = giveFeedback(_fSentData.evaluation());
            if (eval.canContinue()) {
                eval = giveFeedback(_fRefData.evaluation());
            }
            if (eval.canContinue()) {
                giveFeedback(evaluation());
                evaluated = true;
            }
            _fIsTableChecked = true;
        }
        return evaluated;
    }

    public boolean isIncorrectAtRow(int row) {
        return _fRowIncorrect.isTrueAt(row);
    }

    /**
     * Any row marked 'T' makes this true.
     */
    public boolean hasIncorrect() {
        return _fRowIncorrect.lastRowWithValue('T') >= 0;
    }

    private void resetIncorrectAtRow(int row) {
        _fRowIncorrect.setCharAt(row, '\0');
    }

    /**
     * An incomplete table is still accepted when the reference side is complete and no given
     * column has missing values within the first 2^k rows, where k is the number of reference
     * nodes in the sentences; two references mean four rows are checked.
     */
    private Boolean isCompleteEnough(TruthColumnData[] refArray) {
        Boolean answer = isTableComplete();
        if (!TRUE.equals(answer) && refArray != null && refArray.length > 0) {
            Boolean refsComplete = isReferenceSideComplete();
            if (TRUE.equals(refsComplete)) {
                Vector refVector = _fSentData.getReferenceNodes(null);
                int parseRows = 1 << refVector.size();
                answer = TRUE;
                for (int i = 0; i < refArray.length; i++) {
                    if (refArray[i].countMissing(parseRows, true) > 0) {
                        answer = FALSE;
                        break;
                    }
                }
            }
        }
        return answer;
    }

    /**
     * Runs a strict whole-table evaluation, which is skipped when already done in that mode, then
     * scans the sentences' root columns row by row. Rows with incomplete combinations or incorrect
     * cells are skipped; they can only turn a TRUE result into unknown.
     */
    public void assess() {
        BooleExpressionData[] okSentArray = BooleExpressionData
                .convertToBooleExpressionDataArray(okSentences());
        evaluate(false, true);
        Vector v = null;
        _RowEvalData red = new _RowEvalData();
        _RowEvalData redSent = new _RowEvalData();
        TruthColumnData[] colArray = new TruthColumnData[okSentArray.length];
        for (int t = 0; t < colArray.length; t++) {
            colArray[t] = okSentArray[t].rootTruthColumn();
        }
        boolean incorrectAssessment = false;
        // Starts from tautology TRUE and TT-possible FALSE only when the table is complete enough;
        // otherwise both start unknown, and rows can still settle them by example.
        if (colArray.length == 1) {
            int actualRows = 0;
            if (TRUE.equals(isCompleteEnough(colArray))) {
                _fIsEvalTaut = TRUE;
                _fIsEvalTTPossible = FALSE;
            } else {
                _fIsEvalTaut = UNKNOWN;
                _fIsEvalTTPossible = UNKNOWN;
            }
            int rows = colArray[0].calculateRowCount();
            for (int r = 0; r < rows; r++) {
                // Nothing more can change once both a true row and a false row have been seen.
                if (TRUE.equals(_fIsEvalTTPossible) && FALSE.equals(_fIsEvalTaut))
                    break;
                // Rows where the column lacks an evaluated or a given value are not counted.
                if (!colArray[0].hasTruthEvalAt(r) || !colArray[0].hasTruthValueAt(r))
                    continue;
                // v is shared: checkRefRows fills it, and it is read before checkSentRows, which
                // is called only when v is empty and clears it for its own list.
                v = checkRefRows(EVAL_REF_COMBO_INCOMPLETE, v, r, 1, red);
                if ((v.size() > 0)
                        || checkSentRows(EVAL_SENTENCE_INCORRECT, v, r, 1,
                                redSent).size() > 0) {
                    incorrectAssessment = true;
                    continue;
                }
                // A true row shows TT-possibility, and a false row rules out tautology.
                if (colArray[0].isEvalTrueAt(r)) {
                    _fIsEvalTTPossible = TRUE;
                } else {
                    _fIsEvalTaut = FALSE;
                }
                actualRows++;
            }
            // Skipped incorrect rows leave a TRUE tautology unproven, so it becomes unknown.
            if (incorrectAssessment && TRUE.equals(_fIsEvalTaut)) {
                _fIsEvalTaut = UNKNOWN;
            }
            // A FALSE TT-possible result needs every row counted; with 8 rows and only 7 counted,
            // it becomes unknown.
            if (FALSE.equals(_fIsEvalTTPossible) && (actualRows < rows)) {
                _fIsEvalTTPossible = UNKNOWN;
            }
        } else if (colArray.length > 1) {
            // With several sentences, the first and last root columns are compared against each
            // other and against the middle ones.
            boolean allMatch, allTrue;
            Character oneChar;
            int actualRowsFirst = 0;
            int actualRowsLast = 0;
            int rows = calculateRowCount();
            if (TRUE.equals(isCompleteEnough(colArray))) {
                _fAreEvalTautEquiv = TRUE;
                _fIsEvalLastTautCon = TRUE;
                _fIsEvalFirstTautCon = TRUE;
            } else {
                _fAreEvalTautEquiv = UNKNOWN;
                _fIsEvalLastTautCon = UNKNOWN;
                _fIsEvalFirstTautCon = UNKNOWN;
            }
            // Stops once equivalence and both consequence results are FALSE.
            for (int r = 0; r < rows; r++) {
                if (FALSE.equals(_fAreEvalTautEquiv)
                        && FALSE.equals(_fIsEvalFirstTautCon)
                        && FALSE.equals(_fIsEvalLastTautCon))
                    break;
                // allMatch tracks whether every evaluated value in the row is equal, and allTrue
                // whether every middle value is true; both restart for each row.
                allTrue = allMatch = true;
                if (colArray[0].hasTruthEvalAt(r)) {
                    oneChar = new Character(colArray[0].getEvalCharAt(r));
                } else {
                    oneChar = null;
                }
                // middle sentences only; the first and last are compared below
                for (int c = 1; c < colArray.length - 1; c++) {
                    if (!allTrue && !(allMatch && !FALSE.equals(_fIsEvalTaut)))
                        break;
                    if (!colArray[c].hasTruthEvalAt(r) || !colArray[c].hasTruthValueAt(r))
                        continue;
                    if (oneChar == null) {
                        oneChar = new Character(colArray[c].getEvalCharAt(r));
                    } else if (oneChar.charValue() != colArray[c].getEvalCharAt(r)) {
                        allMatch = false;
                    }
                    if (!colArray[c].isEvalTrueAt(r)) {
                        allTrue = false;
                    }
                }
                v = checkRefRows(EVAL_REF_COMBO_INCOMPLETE, v, r, 1, red);
                if ((v.size() > 0)
                        || checkSentRows(EVAL_SENTENCE_INCORRECT, v, r, 1,
                                redSent).size() > 0) {
                    incorrectAssessment = true;
                    continue;
                }
                int lastIndex = colArray.length - 1;
                // The last sentence fails as a consequence on a row where the first and all middle
                // values are true but the last is false.
                if (colArray[lastIndex].hasTruthEvalAt(r)
                        && colArray[lastIndex].hasTruthValueAt(r)) {
                    actualRowsLast++;
                    if (allMatch) {
                        // With no value seen before the last column, equality cannot be shown, and
                        // the row counts as a mismatch.
                        allMatch = oneChar == null ? false : (oneChar.charValue() == colArray[lastIndex]
                                .getEvalCharAt(r));
                    }
                    if (colArray[0].hasTruthEvalAt(r) && colArray[0].isEvalTrueAt(r)
                            && allTrue && !colArray[lastIndex].isEvalTrueAt(r)) {
                        _fIsEvalLastTautCon = FALSE;
                    }
                }
                // The first sentence fails in the same way when the last and all middle values are
                // true but the first is false.
                if (colArray[0].hasTruthEvalAt(r) && colArray[0].hasTruthValueAt(r)) {
                    actualRowsFirst++;
                    if (colArray[lastIndex].hasTruthEvalAt(r)
                            && colArray[lastIndex].isEvalTrueAt(r) && allTrue
                            && !colArray[0].isEvalTrueAt(r)) {
                        _fIsEvalFirstTautCon = FALSE;
                    }
                }
                if (!allMatch) {
                    _fAreEvalTautEquiv = FALSE;
                }
            }
            // Incorrect rows demote a TRUE equivalence to unknown.
            if (incorrectAssessment && TRUE.equals(_fAreEvalTautEquiv)) {
                _fAreEvalTautEquiv = UNKNOWN;
            }
            // A consequence result that stayed TRUE without every row being counted becomes
            // unknown.
            if (TRUE.equals(_fIsEvalFirstTautCon) && (actualRowsFirst < rows)) {
                _fIsEvalFirstTautCon = UNKNOWN;
            }
            if (TRUE.equals(_fIsEvalLastTautCon) && (actualRowsLast < rows)) {
                _fIsEvalLastTautCon = UNKNOWN;
            }
        }
    }

    /**
     * true returns the claimed value; false returns the evaluated one, but only while both panels
     * pass, and unknown otherwise.
     */
    public Boolean isTautology(boolean assessed) {
        return (assessed) ? _fIsTaut
                : (TRUE.equals(areSidesOkay()) ? _fIsEvalTaut : UNKNOWN);
    }

    /**
     * Returns whether the stored value changed; null is accepted and clears the claim.
     */
    public boolean setTautology(Boolean p) {
        if (BooleanEquals(_fIsTaut, p))
            return false;
        _fIsTaut = p;
        return true;
    }

    /**
     * Claimed or evaluated equivalence, on the same terms as isTautology.
     */
    public Boolean areTautEquivalent(boolean assessed) {
        return (assessed) ? _fAreTautEquiv
                : (TRUE.equals(areSidesOkay()) ? _fAreEvalTautEquiv : UNKNOWN);
    }

    public boolean setTautEquivalent(Boolean p) {
        if (BooleanEquals(_fAreTautEquiv, p))
            return false;
        _fAreTautEquiv = p;
        return true;
    }

    /**
     * Claimed or evaluated TT-possibility, on the same terms as isTautology.
     */
    public Boolean isTTPossible(boolean assessed) {
        return (assessed) ? _fIsTTPossible
                : (TRUE.equals(areSidesOkay()) ? _fIsEvalTTPossible : UNKNOWN);
    }

    public boolean setTTPossible(Boolean p) {
        if (BooleanEquals(_fIsTTPossible, p))
            return false;
        _fIsTTPossible = p;
        return true;
    }

    /**
     * Claimed or evaluated consequence of the last sentence, on the same terms as isTautology.
     */
    public Boolean isLastSentenceTautCon(boolean assessed) {
        return (assessed) ? _fIsLastSentenceTautCon
                : (TRUE.equals(areSidesOkay()) ? _fIsEvalLastTautCon : UNKNOWN);
    }

    public boolean setLastSentenceTautCon(Boolean p) {
        if (BooleanEquals(_fIsLastSentenceTautCon, p))
            return false;
        _fIsLastSentenceTautCon = p;
        return true;
    }

    /**
     * Claimed or evaluated consequence of the first sentence, on the same terms as isTautology.
     */
    public Boolean isFirstSentenceTautCon(boolean assessed) {
        return (assessed) ? _fIsFirstSentenceTautCon
                : (TRUE.equals(areSidesOkay()) ? _fIsEvalFirstTautCon
                        : UNKNOWN);
    }

    public boolean setFirstSentenceTautCon(Boolean p) {
        if (BooleanEquals(_fIsFirstSentenceTautCon, p))
            return false;
        _fIsFirstSentenceTautCon = p;
        return true;
    }

    /**
     * Copies the current field values into the helpers before returning the shared array, since
     * the helpers were built holding nulls.
     */
    public OPCodingHelper[] getOPCodingFields() {
        OPCODING_TITLE.set(_fTitle);
        OPCODING_REF.set(_fRefData);
        OPCODING_SENT.set(_fSentData);
        OPCODING_IS_TAUT.set(_fIsTaut);
        OPCODING_IS_POSS.set(_fIsTTPossible);
        OPCODING_ARE_EQUIV.set(_fAreTautEquiv);
        OPCODING_LAST_TAUT.set(_fIsLastSentenceTautCon);
        OPCODING_FIRST_TAUT.set(_fIsFirstSentenceTautCon);
        OPCODING_BE_COMP.set(_fNeedToBeComplete);
        return OPCODING_FIELDS;
    }

    /**
     * Describes the class using OPCODING_VERSION_ID and the refreshed helpers.
     */
    public void op_describeClassInfo(OPClassInfo classInfo) {
        OPCodingHelper.op_describeClassInfo(classInfo, getClass(),
                OPCODING_VERSION_ID, getOPCodingFields());
    }

    /**
     * Encodes the refreshed helper values.
     */
    public void op_encode(OPEncoder encoder) throws OPCodingException {
        OPCodingHelper.op_encode(encoder, getOPCodingFields());
    }

    /**
     * Reads each field back by its helper's key; the panels cannot be used until op_finishDecoding
     * has linked them to this object.
     */
    public void op_decode(OPDecoder decoder) throws OPCodingException {
        _fTitle = decoder.decodeString(OPCODING_TITLE.getKey());
        _fRefData = (ExpressionPanelData) decoder
                .decodeObject(OPCODING_REF.getKey());
        _fSentData = (ExpressionPanelData) decoder
                .decodeObject(OPCODING_SENT.getKey());
        _fIsTaut = OPCodingHelper.decodeBooleanObject(decoder, OPCODING_IS_TAUT.getKey());
        _fIsTTPossible = OPCodingHelper.decodeBooleanObject(decoder, OPCODING_IS_POSS.getKey());
        _fAreTautEquiv = OPCodingHelper.decodeBooleanObject(decoder, OPCODING_ARE_EQUIV.getKey());
        _fIsLastSentenceTautCon = OPCodingHelper.decodeBooleanObject(decoder, OPCODING_LAST_TAUT.getKey());
        _fIsFirstSentenceTautCon = OPCodingHelper.decodeBooleanObject(decoder, OPCODING_FIRST_TAUT.getKey());
        _fNeedToBeComplete = OPCodingHelper.decodeBooleanObject(decoder, OPCODING_BE_COMP.getKey());
    }

    /**
     * Must follow op_decode, because linking needs the decoded panels, and dependents are
     * recalculated only after both panels are linked.
     */
    public void op_finishDecoding() throws OPCodingException {
        _fRefData.linkUp(this);
        _fSentData.linkUp(this);
        _fRefData.calculateAllDependents();
        _fSentData.calculateAllDependents();
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, which lets the field
     * initialisers call this without handling a checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
