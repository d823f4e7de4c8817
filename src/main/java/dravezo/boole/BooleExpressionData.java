/*
 * Holds one logic expression as text in the FOL character encoding, keeps per-character truth
 * column slots aligned with that text, and builds a tree of truth columns from the parsed formula
 * that can be evaluated row by row. Every edit goes through replace, which shifts and reassigns
 * column slots and marks the state as changed. Parsing then happens lazily on the next state
 * query. calculateAllDependents links each column to a NestedNode and to its child columns, and on
 * the assessment side links pseudo-atoms to matching reference columns; evaluate walks that tree.
 * The panel data must be set before editing, because the reference or assessment side decides how
 * columns are allotted.
 */
package dravezo.boole;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import dravezo.awt.FOLText;
import dravezo.fold.OPAtom;
import dravezo.fold.OPBiconditional;
import dravezo.fold.OPConjunction;
import dravezo.fold.OPDisjunction;
import dravezo.fold.OPFOLParser;
import dravezo.fold.OPFormula;
import dravezo.fold.OPFormulaList;
import dravezo.fold.OPImplication;
import dravezo.fold.OPNegation;
import dravezo.fold.OPSymbolTable;
import dravezo.fold.OPTruthVal;
import dravezo.fold.ParseException;
import dravezo.zen.Gestalt;
import dravezo.zen.OPClassInfo;
import dravezo.zen.OPCodable;
import dravezo.zen.OPCodingException;
import dravezo.zen.OPCodingHelper;
import dravezo.zen.OPDecoder;
import dravezo.zen.OPEncoder;

public class BooleExpressionData implements OPCodable
{
	/*
	 * Possible expression states.
	 */
	public static final int IS_EMPTY = 0;				// No expression text
	/**
	 * The order of these values matters: isEmpty tests state <= IS_EMPTY and isSentence(int) tests
	 * state >= IS_SENTENCE, so IS_PSEUDO_ATOMIC also counts as a sentence. IS_CHANGED is the only
	 * state that makes _parse reparse.
	 */
	public static final int IS_CHANGED = 1;				// Text changed, must reparse
	public static final int IS_NOT_SENTENCE = 2;		// Not a sentence
	public static final int IS_SENTENCE = 3;			// A sentence
	public static final int IS_PSEUDO_ATOMIC = 4;		// A pseudo-atomic expression
	/*
	 * Other data members.
	 */
	private int _fState = IS_EMPTY;
	/*
	 * Dependent truth column vectors.
	 */
	private boolean _fAreDependentsValid = false;
	/**
	 * Rebuilt by calculateAllDependents in post-order, so every column appears after the columns
	 * it depends on.
	 */
	private Vector _fOrderedDependentVector;
	/**
	 * Columns of the reference side, fetched at each calculation and searched when linking
	 * assessment pseudo-atoms.
	 */
	private Vector _fRefTruthColumnVector;		// Used by nested nodes
	/*
	 * Expression stuff. _fExpression must always be kept updated 
	 * when replacing any part of the text.
	 */
	public static final int EXCESS_CHARS = 16;
	/**
	 * When the text outgrows the slot array, the array grows to the new length plus one plus
	 * EXCESS_CHARS.
	 */
	public static final int INITIAL_CHARS = 48;
	private int _fLabelNum;
	private String _fLabelText;
	private StringBuffer _fExpression = new StringBuffer(INITIAL_CHARS);
	private char[] _fCachedCharBuf = new char[INITIAL_CHARS];
	/**
	 * One slot per character. A slot is non-null only at characters that carry a truth column, or
	 * at slot 0 when a pseudo column stands for the whole text. Each stored column's char index is
	 * kept equal to its slot.
	 */
	private TruthColumnData[] _fTruthColumnExist = new TruthColumnData[INITIAL_CHARS];
	private ExpressionPanelData _fExpPanelData;
	private boolean _fByBoole;
	/*
	 * Serialization stuff.
	 */
	protected static int OPCODING_VERSION_ID;
	/**
	 * These helpers are built during field initialization with the fields' initial values, so
	 * getOPCodingFields must copy the current values in before each use.
	 */
	protected final OPCodingHelper OPCODING_LABEL_NUM = new OPCodingHelper("_fLabelNum", _fLabelNum);
	protected final OPCodingHelper OPCODING_LABEL_TEXT = new OPCodingHelper("_fLabelText", _fLabelText);
	protected final OPCodingHelper OPCODING_EXPRESSION = new OPCodingHelper("_fExpression", _fExpression);
	protected final OPCodingHelper OPCODING_TC_EXIST = new OPCodingHelper("_fTruthColumnExist", _fTruthColumnExist);
	protected final OPCodingHelper OPCODING_EXP_PANEL = new OPCodingHelper("_fExpPanelData", _fExpPanelData);
	protected final OPCodingHelper OPCODING_BY_BOOLE = new OPCodingHelper("_fByBoole", _fByBoole);
	/**
	 * The panel helper is not in this array, so the panel reference is not among the encoded
	 * fields and has to be supplied again after decoding.
	 */
	protected final OPCodingHelper[] OPCODING_FIELDS = new OPCodingHelper[] {
		OPCODING_LABEL_NUM, OPCODING_LABEL_TEXT, OPCODING_BY_BOOLE, OPCODING_TC_EXIST, 
		OPCODING_EXPRESSION};
	/*
	 * Nested node and truth column stuff. N.B.: _fPseudoTCD is not serialized.
	 */
	private TruthColumnData _fPseudoTCD;
	/**
	 * Shared result list: truthColumns with a null vector refills and returns this same Vector,
	 * and tcSetNestedNode searches it, so its contents change with every such call.
	 */
	private Vector _fTruthColumnList = new Vector(16, 4);
	private OPFormula _fFormula;
	private	TruthColumnData _fRootTruthColumn;
	/**
	 * A single parser used by all instances; FOLParse gives it a fresh symbol table on each call.
	 */
	protected static OPFOLParser _fStaticParser = new OPFOLParser();
	/**
	 * Set only while calculateAllDependents builds the node tree, so every NestedNode made in that
	 * pass carries the same text; null at other times.
	 */
	private volatile String _fTextForNestedNode;

  /**
   * Leaves the panel data null, so any call that reaches isReference needs setExpPanelData or
   * linkUp first.
   */
  public BooleExpressionData()
  {
    super();
  }

	/**
	 * The panel data is stored before setText because setText goes through replace, which asks the
	 * panel whether this is the reference side.
	 */
	public BooleExpressionData(ExpressionPanelData epd, boolean byBoole, String text, int labelNum, String labelText)
	{
		this();
		_fExpPanelData = epd;
		_fByBoole = byBoole;
		setLabelNumber(labelNum);
		setLabelText(labelText);
		setText(text);
	}

	public TruthColumnData pseudoTCD()
	{
		return _fPseudoTCD;
	}

	/**
	 * With a column, slot 0 takes it and slots 1 up to maxPos are cleared. With null, slots 0 up
	 * to maxPos are cleared. A negative maxPos means the whole array.
	 */
	protected void setPseudoTCD(TruthColumnData tcd, int maxPos)
	{
		if (maxPos < 0)
			maxPos = _fTruthColumnExist.length;
		_fPseudoTCD = tcd;
		int charIndex = (_fPseudoTCD == null) ? 0 : 1;
		if (charIndex == 1)
			_fTruthColumnExist[0] = _fPseudoTCD;
		clearTruthColumns(charIndex, maxPos);
	}

	public ExpressionPanelData getExpPanelData()
	{
		return _fExpPanelData;
	}

	/**
	 * Forces a fresh calculation. Returns null when the expression cannot be calculated or has no
	 * columns.
	 */
	public Vector getOrderedDependentVector()
	{
		_fAreDependentsValid = false;
		return calculateAllDependents() ? _fOrderedDependentVector : null;
	}

	public void setExpPanelData(ExpressionPanelData epd)
	{
		_fExpPanelData = epd;
	}

	public boolean byBoole()
	{
		return _fByBoole;
	}

	public void setByBoole(boolean byBoole)
	{
		_fByBoole = byBoole;
	}

	public void setLabelNumber(int labelNum)
	{
		_fLabelNum = labelNum;
	}

	public void setLabelText(String labelText)
	{
		_fLabelText = labelText;
	}

	public int getLabelNumber()
	{
		return _fLabelNum;
	}

	/**
	 * Without explicit text, the label is built from the number: label 3 gives "=3=" when made by
	 * Boole and "(3)" otherwise. The switch on state has only a default branch, so every state
	 * gives parentheses.
	 */
	public String getLabelText()
	{
		if (_fLabelText != null)
			return _fLabelText;
		int labelNum = getLabelNumber();
		String left = "";
		String right = "";
		if (byBoole()) {
			left = "=";
			right = "=";
		}
		else {
			switch (_fState) {
				default:
					left = "(";
					right = ")";
			}
		}
		return new StringBuffer(left).append(labelNum).append(right).toString();
	}

	/**
	 * Dereferences the panel data, which must therefore be set.
	 */
	public boolean isReference()
	{
		return _fExpPanelData.isReferenceSide();
	}
	
	/**
	 * Nulls slots from i up to, but not including, last, capped at the array length. Nothing
	 * happens when the range is empty or reversed.
	 */
	public void clearTruthColumns(int i, int last)
	{
		int count = Math.min(last, _fTruthColumnExist.length) - i;
		while (count > 0) {
			_fTruthColumnExist[i] = null;
			--count;
			++i;
		}
	}

	public TruthColumnData swapTruthColumnData(TruthColumnData origOriginal, TruthColumnData origReplacement)
	{
		return TruthColumnData.swap(origOriginal, origReplacement);
	}

	/**
	 * Replaces the whole text and offers the current columns, in character order, so replace can
	 * reuse them for the new operators. The dependents are then rebuilt right away.
	 */
	public void setText(String text)
	{
		if (text == null)
			text = "";
		text = FOLText.convertToFOL(text);
		replace(0, length(), text.toCharArray(), text.length(), 
				TruthColumnData.convertToTruthColumnDataArray(truthColumns(null)));
		calculateAllDependents();
	}
	
	/**
	 * The text ends at the first NUL character, if there is one; a NUL at index 0 gives the
	 * conversion of an empty string.
	 */
	public String getText()
	{
		if ((_fExpression == null) || (_fExpression.length() <= 0))
			return new String("");
		else {
			String text = _fExpression.toString();
			int index = text.indexOf(0);
			if (index < 0)
				return FOLText.convertFromFOL(text);
			else
				return (index > 0) ? FOLText.convertFromFOL(text.substring(0, index)) : FOLText.convertFromFOL("");
		}
	}
	
	public char asciiCharAt(int i)
	{
		return FOLText.convertFromFOL(_fExpression.charAt(i));
	}
	
	public int state()
	{
		return _fState;
	}
	
	private int _updateState()
	{
		_parse();
		return _fState;
	}
	
	/**
	 * Returns false only for the seven operator characters listed, and true for every other
	 * character, letters and spaces included.
	 */
	public static boolean isPseudoAtomic(char ch)
	{
		switch (ch) {
			case '#' :
			case '$' :
			case '%' :
			case '&' :
			case '^' :
			case '|' :
			case '~' :
				return false;
		}
		return true;
	}
	
	/**
	 * Anything outside these six connective or truth-value types, such as an atom, counts as
	 * pseudo-atomic.
	 */
	public static boolean isPseudoAtomic(OPFormula formula)
	{
		return !((formula instanceof OPBiconditional)
				|| (formula instanceof OPConjunction)
				|| (formula instanceof OPDisjunction)
				|| (formula instanceof OPImplication)
				|| (formula instanceof OPNegation)
				|| (formula instanceof OPTruthVal));
	}
	
	/**
	 * Reparses only in IS_CHANGED, so repeated state queries after one edit parse once. A failed
	 * parse and a formula that is not a sentence both give IS_NOT_SENTENCE.
	 */
	private void _parse()
	{
		if (_fState == IS_CHANGED) {
			String text = getText();
			_fFormula = null;
			if (text.length() <= 0)
				_fState = IS_EMPTY;
			else {
				_fFormula = FOLParse(text);
				if ((_fFormula != null) && _fFormula.isSentence())
					_fState = isPseudoAtomic(_fFormula) ? IS_PSEUDO_ATOMIC : IS_SENTENCE;
				else
					_fState = IS_NOT_SENTENCE;
			}
		}
	}
	
	/**
	 * Null when the text is empty or failed to parse.
	 */
	public OPFormula formula()
	{
		_updateState();
		return _fFormula;
	}
	
	public boolean isEmpty()
	{
		return _updateState() <= IS_EMPTY;
	}
	
	public static boolean isSentence(int state)
	{
		return state >= IS_SENTENCE;
	}
	
	public boolean isSentence()
	{
		return isSentence(_updateState());
	}
	
	public boolean isPseudoAtomic()
	{
		return _updateState() == IS_PSEUDO_ATOMIC;
	}

	/**
	 * Returns null for empty text and when encoding or parsing fails. Both exceptions are
	 * swallowed, so callers see only the null.
	 */
	public static OPFormula FOLParse(String text)
	{
		OPFormula formula = null;
		if (text.length() > 0) {
			try {
				ByteArrayInputStream stream = new ByteArrayInputStream(Gestalt.StringGetBytesThrows(text));
				formula = _fStaticParser.JustOneWff(stream, new OPSymbolTable(), true);
			}
			catch (UnsupportedEncodingException e) {}
			catch (ParseException pe) {}
		}
		return formula;
	}
	
	public int length()
	{
		return _fExpression == null ? 0 : _fExpression.length();
	}
	
	/**
	 * Takes the next non-null column in tcdArray from tcdIndex on and moves it to charIndex, or
	 * makes a new column when none remain. Returns the index to resume from, so each offered
	 * column is used at most once.
	 */
	private int _useTCDFor(int charIndex, TruthColumnData[] tcdArray, int tcdIndex)
	{
		TruthColumnData tcd = null;
		if (tcdArray != null) {
			while ((tcdIndex < tcdArray.length) && (tcd == null))
				tcd = tcdArray[tcdIndex++];
			if (tcd != null)
				tcd.setCharIndex(charIndex);
		}
		_fTruthColumnExist[charIndex] = (tcd != null) ? tcd : new TruthColumnData(this, charIndex);
		return tcdIndex;
	}
	
	/**
	 * Splices the text like StringBuffer.replace, then realigns the column slots. Example: "p&q"
	 * with replace(1, 1, "|", 1, arr) saves the tail "q", cuts the text to "p" and appends "|" and
	 * "q". It then clears slot 1 and gives slot 1 a column from arr, or a new one.
	 */
	public void replace(int insertPos, int removeLen, char[] insertString, int insertStrLen, TruthColumnData[] tcdArray)
	{
		int len = length();
		int endPos = insertPos + removeLen;
		int count = len - endPos;
		// The tail is saved in the reusable scratch buffer because setLength below discards it.
		_fCachedCharBuf = FOLText.ensureCharBufCapacity(_fCachedCharBuf, count);
		if (count > 0)
			_fExpression.getChars(endPos, endPos + count, _fCachedCharBuf, 0);
		_fExpression.setLength(insertPos);
		if (insertStrLen > 0)
			_fExpression.append(insertString, 0, insertStrLen);
		if (count > 0)
			_fExpression.append(_fCachedCharBuf, 0, count);
		// Slots of the removed range are dropped first; the tail slots are moved further down.
		clearTruthColumns(insertPos, insertPos + removeLen);
		int newLen = length();
		// Growth example: a new length of 50 over 48 slots gives 50 + 1 + 16 = 67 slots.
		if ((newLen > len) && (newLen > _fTruthColumnExist.length)) {
			TruthColumnData[] newCell = new TruthColumnData[newLen + 1 + EXCESS_CHARS];
			System.arraycopy(_fTruthColumnExist, 0, newCell, 0, len);
			_fTruthColumnExist = newCell;
			clearTruthColumns(len, _fTruthColumnExist.length);
		}
		int tcdIndex = 0;
		// On the reference side no character gets its own column, so the text always falls through
		// to the single-column branch below.
		int tcdCount = isReference() ? 0 : TruthColumnData.countTruthColumns(_fExpression.toString(), 0, newLen);
		if (tcdCount > 0) {
			// lenEnd is the length of the untouched tail. Its slots move from just after the
			// removed range to just after the inserted text, and each moved column gets its new
			// index.
			int lenEnd = len - (insertPos + removeLen);
			if (lenEnd > 0) {
				int jj = insertPos + removeLen;
				int kk = newLen - lenEnd;
				System.arraycopy(_fTruthColumnExist, jj, _fTruthColumnExist, kk, lenEnd);
				while (lenEnd > 0) {
					if (_fTruthColumnExist[kk] != null)
						_fTruthColumnExist[kk].setCharIndex(kk);
					--lenEnd;
					++kk;
				}
			}
			// Once operators exist, the pseudo column in slot 0 no longer applies. Dropping it, or
			// a state other than IS_CHANGED, widens the scan below from the inserted range to the
			// whole text.
			if (_fPseudoTCD != null) {
				setPseudoTCD(null, 1);
				insertStrLen = newLen;
				insertPos = 0;
			}
			else if (_fState != IS_CHANGED) {
				insertStrLen = newLen;
				insertPos = 0;
			}
			// A character that carries a column keeps its existing slot, reindexed, or gets one
			// from tcdArray; the slot of any other character is cleared.
			while (insertStrLen > 0) {
				if (TruthColumnData.hasTruthColumn(_fExpression.charAt(insertPos))) {
					if (_fTruthColumnExist[insertPos] != null)
						_fTruthColumnExist[insertPos].setCharIndex(insertPos);
					else
						tcdIndex = _useTCDFor(insertPos, tcdArray, tcdIndex);
				}
				else
					clearTruthColumns(insertPos, insertPos + 1);
				--insertStrLen;
				++insertPos;
			}
		}
		else if ((tcdCount <= 0) && (newLen > 0)) {
			if (_fPseudoTCD == null) {
				tcdIndex = _useTCDFor(0, tcdArray, tcdIndex);
				// Clears up to the larger of the old and new lengths, so stale operator columns
				// from longer text disappear.
				setPseudoTCD(_fTruthColumnExist[0], Math.max(len, newLen));
			}
			else if (_fTruthColumnExist[0] == null)
				_fTruthColumnExist[0] = _fPseudoTCD;
		}
		else if ((newLen <= 0) && (len > 0))
			setPseudoTCD(null, len);
		// Any edit forces a reparse and a recalculation of dependents.
		_fState = IS_CHANGED;
		_fAreDependentsValid = false;
	}
	
	public Vector truthColumns(Vector resultVector)
	{
		return truthColumns(resultVector, true);
	}
	
	public Vector truthColumns(Vector resultVector, boolean resetList)
	{
		return truthColumns(resultVector, resetList, 0, length());
	}
	
	public Vector truthColumns(Vector resultVector, int charIndex, int endPos)
	{
		return truthColumns(resultVector, true, charIndex, endPos);
	}
	
	/**
	 * Collects the non-null slots from charIndex up to endPos in character order. While a pseudo
	 * column exists, it alone is added, whatever the range. A null resultVector means the shared
	 * _fTruthColumnList.
	 */
	public Vector truthColumns(Vector resultVector, boolean resetList, int charIndex, int endPos)
	{
		if (resultVector == null)
			resultVector = _fTruthColumnList;
		if (resetList)
			resultVector.removeAllElements();
		if (_fPseudoTCD == null) {
			int last = Math.min(endPos, _fTruthColumnExist.length);
			while (charIndex < last) {
				if (_fTruthColumnExist[charIndex] != null)
					resultVector.addElement(_fTruthColumnExist[charIndex]);
				++charIndex;
			}
		}
		else
			resultVector.addElement(_fPseudoTCD);
		return resultVector;
	}
	
	public int countTruthColumns()
	{
		return countTruthColumns(null, 0, length());
	}
	
	public int countTruthColumns(Vector resultVector, int charIndex, int endPos)
	{
		return truthColumns(resultVector, charIndex, endPos).size();
	}
	
	/**
	 * Scans every slot, including a pseudo column in slot 0.
	 */
	public int countTruthCells(int row)
	{
		int count = 0;
		for (int ii = 0; ii < _fTruthColumnExist.length; ++ii) {
			if ((_fTruthColumnExist[ii] != null) && _fTruthColumnExist[ii].hasTruthValueAt(row))
				++count;
		}
		return count;
	}

	/**
	 * Finds the column for an operator. It scans forward from charIndex for target, where a '~'
	 * also matches '#', and then picks the listed column whose index is that character's. On the
	 * reference side, or for a pseudo-atomic expression, the first listed column is used. It
	 * relies on _fTruthColumnList and _fTextForNestedNode being set by calculateAllDependents.
	 */
	private TruthColumnData tcSetNestedNode(OPFormula formula, int nodeID, char target, int charIndex)
	{
		TruthColumnData tcd = null;
		int index = 0;
		if (!isReference() && !isPseudoAtomic()) {
			char ch;
			do {
				ch = asciiCharAt(charIndex++);
			}
			while ((ch != target) && ((target != '#') || (ch != '~')));
			int len = _fTruthColumnList.size();
			while ((index < len) && (((TruthColumnData)_fTruthColumnList.elementAt(index)).getCharIndex() != charIndex - 1))
				++index;
			}
		tcd = (TruthColumnData) _fTruthColumnList.elementAt(index);
		tcd.setNestedNode(new NestedNode(formula, nodeID, _fTextForNestedNode));
		return tcd;
	}

	private void calculateAndAddDependents(TruthColumnData parentTCD, NestedNode child)
	{
		calculateDependents(child);	// Recursive... Main termination is pseudo-atoms
		// The child is added only after its own subtree is built, so a parent's dependents are
		// listed left child first.
		parentTCD.addDependent(child);
	}
	
	/**
	 * Each branch handles its children before the closing step appends this node's column to
	 * _fOrderedDependentVector. That order puts every column after those it depends on.
	 */
	private void calculateDependents(NestedNode thisNode)
	{
		OPFormula formula = thisNode.getFormula();									// "current formula"
		int nodeID = thisNode.getID();
		TruthColumnData thisTCD = null;
		if (isReference()) {
			// A reference expression has one column, so the node attaches to it without a
			// character search.
			thisTCD = tcSetNestedNode(formula, 0, '~', formula.getPosnRecord().getBeginCol() - 1);
			thisNode.setTruthColumn(thisTCD);
		}
		else if (isPseudoAtomic(formula)) {
			/*
			 * Attempt to link the assessment pseudo-atom with that of the reference.
			 */
			TruthColumnData tcd = _fExpPanelData.assessmentData().referenceData().findNode(_fRefTruthColumnVector, thisNode);
			// When no matching reference column is found, the pseudo-atom node gets no column.
			if (tcd != null) {
				thisNode.setTruthColumn(tcd);
				if (_fOrderedDependentVector != null)
					_fOrderedDependentVector.addElement(tcd);
			}
			/*
			 * Add the current node to the current TCD's list of "dependents".
			 * Note: The preceding find operation has its own list of TCDs for
			 * iterating through.
			 */
			if (isPseudoAtomic()) {								// Root is a pseudo-atom
				thisTCD = tcSetNestedNode(formula, 0, '~', formula.getPosnRecord().getBeginCol() - 1);	
				thisTCD.addDependent(thisNode);
				thisNode.setTruthColumn(thisTCD);
			}
		}
		else if (formula instanceof OPBiconditional) {
			OPBiconditional biconFormula = (OPBiconditional) formula;
			OPFormula leftChild = biconFormula.getLeft();
			OPFormula rightChild = biconFormula.getRight(); 
			// A binary operator's column is found by scanning from the end column of its left
			// child, which lands on the operator between the two children.
			thisTCD = tcSetNestedNode(formula, 0, '%', leftChild.getPosnRecord().getEndCol());
			thisNode.setTruthColumn(thisTCD);
			calculateAndAddDependents(thisTCD, new NestedNode(leftChild, 0, _fTextForNestedNode));
			calculateAndAddDependents(thisTCD, new NestedNode(rightChild, 0, _fTextForNestedNode));
		}
		else if (formula instanceof OPConjunction) {
			OPConjunction conjFormula = (OPConjunction) formula;
			OPFormulaList conjuncts = conjFormula.getConjuncts();
			// The flat conjunct list is peeled from the right, with nodeID counting the steps. For
			// p&q&r, last is 2. Node 0 pairs q with r at the '&' after q and recurses with node 1.
			// Node 1 pairs p with q and recurses into p. The text is therefore treated as (p&q)&r.
			int last = conjuncts.count() - 1;
			int index = last - nodeID - 1;
			OPFormula leftChild = conjuncts.formulaAt(index);
			OPFormula rightChild = conjuncts.formulaAt(last - nodeID); 
			thisTCD = tcSetNestedNode(formula, last - nodeID, '&', leftChild.getPosnRecord().getEndCol());
			thisNode.setTruthColumn(thisTCD);
			if (index > 0)
				calculateAndAddDependents(thisTCD, new NestedNode(formula, nodeID + 1, _fTextForNestedNode));
			else
				calculateAndAddDependents(thisTCD, new NestedNode(leftChild, 0, _fTextForNestedNode));
			calculateAndAddDependents(thisTCD, new NestedNode(rightChild, 0, _fTextForNestedNode));
		}
		else if (formula instanceof OPDisjunction) {
			// Same right-to-left peeling as for conjunctions.
			OPDisjunction disjFormula = (OPDisjunction) formula;
			OPFormulaList disjuncts = disjFormula.getDisjuncts();
			int last = disjuncts.count() - 1;
			int index = last - nodeID - 1;
			OPFormula leftChild = disjuncts.formulaAt(index);
			OPFormula rightChild = disjuncts.formulaAt(last - nodeID); 
			thisTCD = tcSetNestedNode(formula, last - nodeID, '|', leftChild.getPosnRecord().getEndCol());
			thisNode.setTruthColumn(thisTCD);
			if (index > 0)
				calculateAndAddDependents(thisTCD, new NestedNode(formula, nodeID + 1, _fTextForNestedNode));
			else
				calculateAndAddDependents(thisTCD, new NestedNode(leftChild, 0, _fTextForNestedNode));
			calculateAndAddDependents(thisTCD, new NestedNode(rightChild, 0, _fTextForNestedNode));
		}
		else if (formula instanceof OPImplication) {
			OPImplication impFormula = (OPImplication) formula;
			OPFormula leftChild = impFormula.getAntecedant(); 
			OPFormula rightChild = impFormula.getConsequent(); 
			thisTCD = tcSetNestedNode(formula, 0, '$', leftChild.getPosnRecord().getEndCol());
			thisNode.setTruthColumn(thisTCD);
			calculateAndAddDependents(thisTCD, new NestedNode(leftChild, 0, _fTextForNestedNode));
			calculateAndAddDependents(thisTCD, new NestedNode(rightChild, 0, _fTextForNestedNode));
		}
		else if (formula instanceof OPNegation) {
			OPFormula leftChild = ((OPNegation) formula).getNegated();
			// Negated equalities are written with '#', and the scan accepts either '#' or '~' for
			// them.
			if ((leftChild instanceof OPAtom) && ((OPAtom)leftChild).isEquality())
				thisTCD = tcSetNestedNode(formula, 0, '#', formula.getPosnRecord().getBeginCol() - 1);
			else
				thisTCD = tcSetNestedNode(formula, 0, '~', formula.getPosnRecord().getBeginCol() - 1);
			thisNode.setTruthColumn(thisTCD);
			calculateAndAddDependents(thisTCD, new NestedNode(leftChild, 0, _fTextForNestedNode));
		}
		else if (formula instanceof OPTruthVal) {
			thisTCD = tcSetNestedNode(formula, 0, '^', formula.getPosnRecord().getBeginCol() - 1);
			thisNode.setTruthColumn(thisTCD);
		}
		else {
			// For any other formula type, a stack trace is printed and thisTCD stays null, so
			// nothing is appended.
			Thread.dumpStack();				// Problem
		}
		// Reference columns are never appended. Assessment pseudo-atoms are appended through their
		// reference link instead, since thisTCD stays null for them unless the root itself is
		// pseudo-atomic.
		if (!isReference() && (thisTCD != null) && (_fOrderedDependentVector != null))
			_fOrderedDependentVector.addElement(thisTCD);
	}
	
	/**
	 * Recalculates only when the dependents are invalid. The reference side needs a pseudo-atomic
	 * expression and the assessment side any sentence. When that fails, or there are no columns,
	 * the dependents stay invalid and false is returned.
	 */
	public boolean calculateAllDependents()
	{
		if (canCalculateDependents()) {
			if (!_fAreDependentsValid) {
				_fTruthColumnList = truthColumns(_fTruthColumnList);
				int tcdCount = _fTruthColumnList.size();
				if (_fOrderedDependentVector != null)
					_fOrderedDependentVector.removeAllElements();
				if (tcdCount > 0) {
					if (_fOrderedDependentVector == null)
						_fOrderedDependentVector = new Vector(tcdCount, 2);
					_fTextForNestedNode = getText();
					NestedNode baseNode = new NestedNode(formula(), 0, _fTextForNestedNode);
					// Fetched at each calculation, so pseudo-atoms link to the reference as it
					// currently stands.
					_fRefTruthColumnVector = _fExpPanelData.assessmentData().referenceData().getTruthColumnData();
					calculateDependents(baseNode);
					_fTextForNestedNode = null;
					_fRootTruthColumn = baseNode.getTruthColumn();
					_fAreDependentsValid = true;
				}
			}
		}
		else
			_fAreDependentsValid = false;
		return _fAreDependentsValid;
	}
	
	/**
	 * Null while the dependents are invalid.
	 */
	public TruthColumnData rootTruthColumn()
	{
		return areDependentsValid() ? _fRootTruthColumn : null;
	}
	
	public boolean canCalculateDependents()
	{
		return ((isReference() && isPseudoAtomic()) 
				|| (!isReference() && isSentence()));
	}
	
	public boolean areDependentsValid()
	{
		return _fAreDependentsValid;
	}
	
	/**
	 * Works out one cell. With forceEval, the stored character is read and nothing is written
	 * back; otherwise the cached evaluation is read and the result is cached. A value that is
	 * already a truth value, or any reference column, is returned as read. Other columns combine
	 * their first two child values.
	 */
	private static char evaluate(TruthColumnData tcd, int row, boolean forceEval)
	{
		char truthVal = forceEval ? tcd.getCharAt(row) : tcd.getEvalCharAt(row);
		OPFormula formula = tcd.getNestedNode().getFormula();
		if (!TruthColumnData.isTruthValue(truthVal) 
				&& !tcd.expressionData().isReference()) {
			Vector childList = tcd.dependentTCs();
			int childCount = childList.size();
			if (formula instanceof OPTruthVal) {
				truthVal = ((OPTruthVal)formula).isTop() ? 'T' : 'F';
			}
			else if (childCount <= 0)
				truthVal = '\0';
			else {
				// p takes the first known child value, and pIndex records which child it came
				// from; count is how many of the two are known. Example: first child unknown and
				// second 'T' gives p = 'T', pIndex 1, count 1.
				char p = (childCount < 1) ? '\0' : evaluate((TruthColumnData)childList.firstElement(), row, forceEval);
				char q = (childCount < 2) ? '\0' : evaluate((TruthColumnData)childList.elementAt(1), row, forceEval);
				int count = TruthColumnData.isTruthValue(p) ? 1 : 0;
				int pIndex = 0;		// the child whose value p holds
				if (TruthColumnData.isTruthValue(q)) {
					if (count <= 0) {
						p = q;
						pIndex = 1;
					}
					++count;
				}
				if (isPseudoAtomic(formula))
					truthVal = p;
				else if (formula instanceof OPBiconditional) {
					if (count >= 2)
						truthVal = (p == q) ? 'T' : 'F';
				}
				else if (formula instanceof OPConjunction) {
					// With one known value a conjunction can still be decided: a known false child
					// makes it 'F'.
					if (count >= 2)
						truthVal = (TruthColumnData.isTrue(p) && TruthColumnData.isTrue(q)) ? 'T' : 'F';
					else if (count == 1 && !TruthColumnData.isTrue(p))
						truthVal = 'F';
				}
				else if (formula instanceof OPDisjunction) {
					// Likewise, a disjunction with one known true child is 'T'.
					if (count >= 2)
						truthVal = (TruthColumnData.isTrue(p) || TruthColumnData.isTrue(q)) ? 'T' : 'F';
					else if (TruthColumnData.isTrue(p))
						truthVal = 'T';
				}
				else if (formula instanceof OPImplication) {
					if (count >= 2)
						truthVal = (TruthColumnData.isTrue(p) && !TruthColumnData.isTrue(q)) ? 'F' : 'T';
					else if (count == 1) {
						// With one known value, an implication is 'T' when that child is a false
						// antecedent or a true consequent. The child is identified by comparing
						// its formula with both sides.
						OPImplication thisFormula = (OPImplication) formula;
						OPFormula leftFormula = ((TruthColumnData) childList.elementAt(pIndex)).getNestedNode().getFormula();
						if ((leftFormula.equals(thisFormula.getAntecedant()) && !TruthColumnData.isTrue(p))
								|| (leftFormula.equals(thisFormula.getConsequent()) && TruthColumnData.isTrue(p)))
							truthVal = 'T';
					}
				}
				else if (formula instanceof OPNegation) {
					if (count >= 1)
						truthVal = !TruthColumnData.isTrue(p) ? 'T' : 'F';
				}
				else {
					Thread.dumpStack();				// Problem
				}
			}
		}
		if (!forceEval)
			tcd.setEvalCharAt(row, truthVal);
		return truthVal;
	}
	
	/**
	 * The cached values of every non-reference column in the row are cleared first, because the
	 * recursive evaluate returns cached truth values without recomputing. Stale child values would
	 * otherwise feed the parents.
	 */
	public static void evaluate(TruthColumnData[] baseTCDArray, int row, boolean forceEval)
	{
		for (int ii = 0; ii < baseTCDArray.length; ++ii) {
			if (!baseTCDArray[ii].isReference())
				baseTCDArray[ii].setEvalCharAt(row, '\0');
		}
		for (int ii = 0; ii < baseTCDArray.length; ++ii)
			evaluate(baseTCDArray[ii], row, forceEval);
	}
	
	/*
	 * Adds the node to the vector if it is pseudo-atomic and not already present.
	 */
	public static Vector addUniquePseudoAtom(Vector nodeVector, NestedNode node)
	{
		if ((node != null) && isPseudoAtomic(node.getFormula())) {
			int nodeCount = nodeVector.size();
			int nodeIndex = 0;
			// Duplicates are judged by NestedNode.equals.
			while ((nodeIndex < nodeCount) && !node.equals(nodeVector.elementAt(nodeIndex)))
				++nodeIndex;
			if (nodeIndex >= nodeCount)
				nodeVector.addElement(node);
		}
		return nodeVector;
	}
	
	/**
	 * Walks down from tcd collecting pseudo-atomic nodes: the column's own node and its dependent
	 * nodes. For each child column it takes the child's node when that is pseudo-atomic, and
	 * otherwise walks that child's subtree.
	 */
	private static Vector getPseudoAtoms(Vector pseudoAtomVector, TruthColumnData tcd)
	{
		if (tcd != null) {
			pseudoAtomVector = addUniquePseudoAtom(pseudoAtomVector, tcd.getNestedNode());
			Vector nodeVector = tcd.dependentNodes();
			int nodeCount = OPCodingHelper.size(nodeVector);
			for (int ii = 0; ii < nodeCount; ++ii)
				pseudoAtomVector = addUniquePseudoAtom(pseudoAtomVector, (NestedNode) nodeVector.elementAt(ii));
			Vector tcdVector = tcd.dependentTCs();
			int tcdCount = OPCodingHelper.size(tcdVector);
			for (int ii = 0; ii < tcdCount; ++ii) {
				TruthColumnData child = (TruthColumnData) tcdVector.elementAt(ii);
				if (child != null) {
					NestedNode childNode = child.getNestedNode();
					if ((childNode != null) && isPseudoAtomic(childNode.getFormula()))
						pseudoAtomVector = addUniquePseudoAtom(pseudoAtomVector, childNode);
					else
						pseudoAtomVector = getPseudoAtoms(pseudoAtomVector, child);
				}
			}
		}
		return pseudoAtomVector;
	}
	
	public Vector getPseudoAtoms(Vector pseudoAtomVector)
	{
		if (pseudoAtomVector == null)
			pseudoAtomVector = new Vector(isReference() ? 1 : 2, 2);
		// When the dependents cannot be calculated, the vector comes back with only what it
		// already held.
		if (calculateAllDependents())
			pseudoAtomVector = getPseudoAtoms(pseudoAtomVector, rootTruthColumn());
		return pseudoAtomVector;
	}

	public static BooleExpressionData[] convertToBooleExpressionDataArray(Vector booleExpVector)
	{
		BooleExpressionData[] tcdArray = new BooleExpressionData[booleExpVector.size()];
		// Vector.copyInto throws ArrayStoreException if any element is not a BooleExpressionData.
		booleExpVector.copyInto(tcdArray);
		return tcdArray;
	}
	
	/*
	 * Same as above, except copy only BooleExpressionData elements of vector.
	 */
	public static BooleExpressionData[] getBooleExpressionDataArray(Vector booleExpVector)
	{
		BooleExpressionData[] tcd = new BooleExpressionData[booleExpVector.size()];
		int tcdIndex = 0;
		for (int ii = 0; ii < tcd.length; ++ii) {
			if (booleExpVector.elementAt(ii) instanceof BooleExpressionData)
				tcd[tcdIndex++] = (BooleExpressionData) booleExpVector.elementAt(ii);
		}	
		// The array is trimmed to the matches: a three-element vector with one other object gives
		// a two-element array.
		if (tcd.length > tcdIndex) {
			BooleExpressionData[] tcdTemp = new BooleExpressionData[tcdIndex];
			if (tcdIndex > 0)
				System.arraycopy(tcd, 0, tcdTemp, 0, tcdIndex);
			tcd = tcdTemp;
		}
		return tcd;
	}
	
	/*
	 * Serialization support.
	 */
	public OPCodingHelper[] getOPCodingFields()
	{
		// Refreshes each helper with the field's current value, since the helpers were built with
		// initial values.
		OPCODING_LABEL_NUM.set(_fLabelNum);
		OPCODING_LABEL_TEXT.set(_fLabelText);
		OPCODING_TC_EXIST.set(_fTruthColumnExist);
		OPCODING_EXP_PANEL.set(_fExpPanelData);
		OPCODING_BY_BOOLE.set(_fByBoole);
		OPCODING_EXPRESSION.set(_fExpression);
		return OPCODING_FIELDS;
	}
	
	static Class truthColumnDataClass;										// Cache for Class.forName()

	public void op_describeClassInfo(OPClassInfo info)
	{
		OPCodingHelper.op_describeClassInfo(info, getClass(), OPCODING_VERSION_ID, getOPCodingFields());
		// The TruthColumnData class is looked up once and cached in truthColumnDataClass.
		info.addField(null, (byte) 18, (truthColumnDataClass != null ? truthColumnDataClass : (truthColumnDataClass = classForName("dravezo.boole.TruthColumnData"))).getName());
	}
	
	public void op_encode(OPEncoder encoder)
		throws OPCodingException
	{
		OPCodingHelper.op_encode(encoder, getOPCodingFields());
	}
	
	public void op_decode(OPDecoder decoder)
		throws OPCodingException
	{
		// Fields are read by the keys used for encoding. The panel data is not read and keeps its
		// current value.
		_fLabelNum = decoder.decodeInt(OPCODING_LABEL_NUM.getKey());
		_fLabelText = decoder.decodeString(OPCODING_LABEL_TEXT.getKey());
		_fByBoole = decoder.decodeBoolean(OPCODING_BY_BOOLE.getKey());
		Object[] arrayT = decoder.decodeObjectArray(OPCODING_TC_EXIST.getKey());
		// The decoder yields Object[], so elements are cast one by one into a typed array of the
		// same size.
		_fTruthColumnExist = new TruthColumnData[OPCodingHelper.size(arrayT)];
		for (int xx = 0; xx < _fTruthColumnExist.length; ++xx)
			_fTruthColumnExist[xx] = (TruthColumnData) arrayT[xx];
		_fExpression = OPCodingHelper.decodeStringBuffer(decoder, OPCODING_EXPRESSION.getKey());
		// Forces a reparse on the first state query. The pseudo column is not restored here.
		_fState = IS_CHANGED;
	}
	
	public void op_finishDecoding()
		throws OPCodingException
	{
		/*
		 * Restore links so that nested nodes work.
		 */
		for (int ii = 0; ii < _fTruthColumnExist.length; ++ii) {
			// Runs after decoding, pointing each decoded column back at this object.
			if (_fTruthColumnExist[ii] != null)
				_fTruthColumnExist[ii].linkUp(this);
		}
	}

	public void linkUp(ExpressionPanelData epd)
	{
		_fExpPanelData = epd;
	}
	
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked handler.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
