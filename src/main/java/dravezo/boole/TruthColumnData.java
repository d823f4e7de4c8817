package dravezo.boole;

import java.awt.Component;
import java.util.Vector;

import dravezo.zen.OPClassInfo;
import dravezo.zen.OPCodable;
import dravezo.zen.OPCodingException;
import dravezo.zen.OPCodingHelper;
import dravezo.zen.OPDecoder;
import dravezo.zen.OPEncoder;

public class TruthColumnData implements OPCodable {
	// constants 
	public static final char
		TRUE_CHAR  = 'T',
		FALSE_CHAR = 'F',
		SPACE_CHAR = ' ',
		NULL_CHAR  = '\0';
	
	public static final String
		TRUE_STRING  = String.valueOf(TRUE_CHAR),
		FALSE_STRING = String.valueOf(FALSE_CHAR),
		SPACE_STRING = String.valueOf(SPACE_CHAR);
	
	public static final int EXCESS_ROWS = 8;
	public static final int INITIAL_ROWS = 8 + 2 * EXCESS_ROWS;
	
	public static final int EXCESS_COLS = 4;
	public static final int INITIAL_COLS = 4 + 3 * EXCESS_COLS;
	
	// OPCodable Infrastructure 
/** A list of characters corresponding to the truth values for the 
 *  truth column.  Swapped between truth columns by swap().
 */	
	private StringBuffer _fEvalList  = new StringBuffer(INITIAL_ROWS); // for assessment
	private StringBuffer _fValueList = new StringBuffer(INITIAL_ROWS);
	
	/**
	 * _fValueList must be declared above this line, or the helper would capture null during field
	 * initialization.
	 */
	protected final OPCodingHelper OPCODING_VALUE_LIST =
		new OPCodingHelper("_fValueList", _fValueList);

/** The expression to which this truth column is attached.  The 
 *  truth column gets its "reference" versus "answer" bit from 
 *  the value of the expression.
 */	
	protected BooleExpressionData _fExpressionData;
	protected final OPCodingHelper OPCODING_EXP_DATA =
		new OPCodingHelper("_fExpressionData", _fExpressionData);

/** The index of the character in the expression panel represented
 *  by this truth column.
 */	
	private int _fCharIndex;
	protected final OPCodingHelper OPCODING_CHAR_INDEX =
		new OPCodingHelper("_fCharIndex", _fCharIndex);

/** Whether this truth column's values were filled in by Boole
 *  while filling the reference values.
 */	
	private boolean _fByBoole;
	protected final OPCodingHelper OPCODING_BY_BOOLE =
		new OPCodingHelper("_fByBoole", _fByBoole);

	protected final OPCodingHelper[] OPCODING_FIELDS = {
		OPCODING_VALUE_LIST,
		OPCODING_CHAR_INDEX,
		OPCODING_BY_BOOLE
	};
	protected static int OPCODING_VERSION_ID;

	private NestedNode _fNestedNode;
	private Vector _fDependentNodes = new Vector(2, 2),
					_fDependentTCs = new Vector(2, 2);
	private Component _fTTCol;
	private boolean _fTemporaryAddition;

	//*********************** Constructors ***********************//
	
	public TruthColumnData() {
		// for OPCoder
	}
	
	public TruthColumnData(BooleExpressionData expData, int charIndex) {
		this();
		_fExpressionData = expData;
		setCharIndex(charIndex);
	}
	
	//************************ Static Utils **********************//
		
	public static TruthColumnData[] convertToTruthColumnDataArray(Vector v) {
		// Produces an empty array for a null vector.
		TruthColumnData[] data = new TruthColumnData[OPCodingHelper.size(v)];
		if (v != null) {
			v.copyInto(data);
		}
		return data;
	}

	public static Vector missingValues(TruthColumnData[] data, int row) {
		Vector v = new Vector(1);
		for (int index = 0; index < data.length; index++) { 
			if (!data[index].hasTruthValueAt(row)) {
				v.addElement(data[index]);
			}
		}
		return v; 
	}
	
	public static Vector incorrectValues(TruthColumnData[] data, int row, boolean checkPermutation) {
		Vector v = new Vector(1);
		for (int index = 0; index < data.length; index++) {
			// With checkPermutation, a row is wrong when its char differs from the evaluation or
			// only one side holds a truth value. Without it, only rows the user filled with a T or
			// F are compared, so blanks are never counted as wrong.
			if (checkPermutation && 
				(data[index].getCharAt(row) != data[index].getEvalCharAt(row) ||
					data[index].hasTruthValueAt(row) != data[index].hasTruthEvalAt(row)) ||
				!checkPermutation && 
				data[index].hasTruthValueAt(row) && 
				data[index].getCharAt(row) != data[index].getEvalCharAt(row)) {
				
				v.addElement(data[index]);
			}
		}
		return v;
	}
	
	/**
	 * Swaps the value and evaluation lists of two truth columns -- NOT THE OBJECTS.
	 * Returns the second truth column.
	 */
	public static TruthColumnData swap(TruthColumnData tc1, TruthColumnData tc2) {
		StringBuffer tempValue = tc1._fValueList;
		tc1._fValueList = tc2._fValueList;
		tc2._fValueList = tempValue;
		
		StringBuffer tempEval = tc1._fEvalList;
		tc1._fEvalList = tc2._fEvalList;
		tc2._fEvalList = tempEval;
		
		return tc2;
	}
	
	//************************ Instance Methods **********************//
		
	public void setTTColumn(Component ttCol) {
		_fTTCol = ttCol;
	}
	
	/**
	 * A column whose panel or grandparent has been detached from the component tree is forgotten,
	 * so callers get null instead of a stale component.
	 */
	public Component getTTColumn() {
		if (_fTTCol != null) {
			Component ttPanel = _fTTCol.getParent();
			if (ttPanel == null || ttPanel.getParent() == null) {
				_fTTCol = null;
			}
		}
		return _fTTCol;
	}
	
	public void setTemporaryAddition(boolean temp) {
		_fTemporaryAddition = temp;
	}

	public boolean isTemporaryAddition() {
		return _fTemporaryAddition;
	}
	
	/**
	 * Drops trailing rows without a T or F, but never below row i0. The stored length is cut, yet
	 * the returned count adds one row while this column is a temporary addition. Example: "TF  "
	 * with i0 = 0 leaves length 2 and returns 2, or 3 if temporary.
	 */
	public int trimRows(int i0) {
		int length  = _fValueList.length();
		for (int index = length - 1; i0 <= index && !hasTruthValueAt(index); index--) {
			length--;
		}
		_fValueList.setLength(length);
		if (_fTemporaryAddition) {
			length += 1;
		}
		return length;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[TC ");
		buf.append((_fExpressionData == null) ? "<NULL>" : String.valueOf(_fExpressionData.getLabelNumber()));
		buf.append("@");
		buf.append(_fCharIndex);
		buf.append(isReference() ? ",left," : ",right,");
		buf.append((_fNestedNode == null) ? null : _fNestedNode.getText());
		buf.append("]");
		
		return buf.toString();
	}

	public static boolean isTrue(char c) {
		return isTruthValue(c) && c == TRUE_CHAR;
	}

	public static boolean isTruthValue(char c) {
		return c == TRUE_CHAR || c == FALSE_CHAR;
	}

	/**
	 * Rows outside the list, including negative ones, count as empty. Reads beyond the stored
	 * length are therefore safe.
	 */
	public boolean isEmptyAt(int iRow) {
		if (iRow < 0 || _fValueList.length() <= iRow) {
			return true;
		} else {
			return	_fValueList.charAt(iRow) == NULL_CHAR;
		}
	}
	
	public boolean isTrueAt(int iRow) {
		return !isEmptyAt(iRow) && isTrue(_fValueList.charAt(iRow));
	}
	
	/**
	 * Empty or out-of-range rows read as a space, never as NULL.
	 */
	public char getCharAt(int iRow) {
		if (isEmptyAt(iRow)) {
			return SPACE_CHAR;
		}
		return _fValueList.charAt(iRow);
	}
	
	public boolean hasTruthValueAt(int iRow) {
		return isTruthValue(getCharAt(iRow));
	}

	/**
	 * Scans rows iLastRow-1 down to 0. With findFirst set it returns 1 at the first gap found,
	 * otherwise it returns the total number of gaps.
	 */
	public int countMissing(int iLastRow, boolean findFirst) {
		int count = 0;
		for(int index = iLastRow - 1; index >= 0; index--) {
			if (!hasTruthValueAt(index)) {
				count++;
				if (findFirst) {
					return count;
				}
			}
		}
		return count;
	}
	
	public String stringValueAt(int iRow) {
		return String.valueOf(getCharAt(iRow));
	}
	
	/**
	 * Replaces the list with a new buffer rather than overwriting chars in place, so another
	 * column that shares the old buffer after swap() is left untouched.
	 */
	public void setChars(char[] values) {
		_fValueList = new StringBuffer();
		_fValueList.append(values);
		_fValueList.ensureCapacity(INITIAL_ROWS);
	}
	
	/**
	 * Writing past the end pads with NULL chars up to iRow. The extra capacity of 4 leaves room
	 * for a few more rows.
	 */
	public void setCharAt(int iRow, char value) {
		if (iRow >= _fValueList.length()) {
			_fValueList.ensureCapacity(iRow+1 + 4);
			_fValueList.setLength(iRow+1);
		}
		_fValueList.setCharAt(iRow, value);
	}
	
	public int length() {
		return _fValueList.length();
	}
	
	public void setLength(int value) {
		_fValueList.setLength(value);
	}
	
	public boolean isEvalEmptyAt(int iRow) {
		if (iRow < 0 || _fEvalList.length() <= iRow) {
			return true;
		} else {
			return	_fEvalList.charAt(iRow) == NULL_CHAR;
		}
	}
	
	public boolean hasTruthEvalAt(int iRow) {
		return isTruthValue(getEvalCharAt(iRow));
	}
	
	public boolean isEvalTrueAt(int iRow) {
		return !isEvalEmptyAt(iRow) && isTrue(_fEvalList.charAt(iRow));
	}
	
	public char getEvalCharAt(int iRow) {
		if (isEvalEmptyAt(iRow)) {
			return SPACE_CHAR;
		}
		return _fEvalList.charAt(iRow);
	}
	
	/**
	 * Grows the evaluation list as needed. While reference values are being filled, the same value
	 * is copied into the visible list and the column is marked as filled by Boole.
	 */
	public void setEvalCharAt(int iRow, char value) {
		if (iRow >= _fEvalList.length()) {
			_fEvalList.setLength(iRow + 1);
		}
		_fEvalList.setCharAt(iRow, value);
		
		if (_fExpressionData != null) {
			// Add these values into the regular list if we are currently
			// filling the reference values
			if (_fExpressionData.getExpPanelData().assessmentData().isFillingReferenceValues()) {
				setCharAt(iRow, value);
				// Set this flag so we can tell where to look later on
				_fByBoole = true;
			}
		}
	}
	
	public boolean byBoole() {
		return _fByBoole;
	}
	
	/**
	 * Read-accessor for the expression data.
	 */
	public BooleExpressionData expressionData() {
		return _fExpressionData;
	}
	
	/**
	 * Write-accessor for the character index of the truth value.
	 */
	public void setCharIndex(int value) {
		_fCharIndex = value;
	}
	
	/**
	 * Read accessor for the character index for the given truth column.
	 */
	public int getCharIndex() {
		return _fCharIndex;
	}
	
	public static boolean hasTruthColumn(char c) {
		switch(c) {
			case '\u00ac':	// not
			case '\u2227':	// and
			case '\u2228':	// or
			case '\u2192':	// imp
			case '\u2194':	// bic
			case '\u2260':	// dif
			case '\u22a5':	// gnd
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * Reads count chars starting at iChar. The caller must keep iChar+count within the array.
	 */
	public static int countTruthColumns(char[] chars, int iChar, int count) {
		int total = 0;
		while(count > 0) {
			if (TruthColumnData.hasTruthColumn(chars[iChar])) {
				total++;
			}
			
			iChar++;
			count--;
		}
		
		return total;
	}
	
	public static int countTruthColumns(String text, int iChar, int count) {
		return countTruthColumns(text.toCharArray(), iChar, count);
	}
	
	/**
	 * A null vector counts as 0. A column counts only if it holds at least one T or F.
	 */
	public static int countNonEmpty(Vector v) {
		int count = 0;
		int total = (v == null) ? 0 : v.size();
		for(int iTC = 0; iTC < total; iTC++) {
			TruthColumnData data = (TruthColumnData) v.elementAt(iTC);
			if (data.lastRowWithTruthValue() >= 0) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Clears both dependency lists before relinking, so dependents left from an earlier node do
	 * not remain.
	 */
	public void setNestedNode(NestedNode node) {
		_fDependentNodes.removeAllElements();
		_fDependentTCs.removeAllElements();
		_fNestedNode = node;

		if (_fNestedNode != null) {
			_fNestedNode.setTruthColumn(this);
		}
	}		
	
	public NestedNode getNestedNode() {
		return _fNestedNode;
	}
	
	/**
	 * A dependent node whose truth column is this one is not added to the column list, which keeps
	 * a column from depending on itself.
	 */
	public void addDependent(NestedNode dependentNode) {
		_fDependentNodes.addElement(dependentNode);
		// Add its truth column to a list of truth columns, if it exists;
		// that way we don't have to continually get the next node's truth
		// column on the fly.
		TruthColumnData tc = dependentNode.getTruthColumn();
		if (tc != null && this != tc) {
			_fDependentTCs.addElement(tc);
		}
	}
	
	public Vector dependentNodes() {
		return _fDependentNodes;
	}
	
	public Vector dependentTCs() {
		return _fDependentTCs;
	}
	
	/**
	 * Throws if no expression data has been linked yet.
	 */
	public boolean isReference() {
		return expressionData().isReference();
	}
	
	/**
	 * Returns the row index of the last occurrence of the value.
	 * Does not take into account whether the value is the correct one.
	 */
	 public int lastRowWithValue(int value) {
		return _fValueList.toString().lastIndexOf(value);
	}
	
	/**
	 * Returns -1 when there is neither a T nor an F.
	 */
	public int lastRowWithTruthValue() {
		String text = _fValueList.toString();
		return Math.max(text.lastIndexOf(TRUE_CHAR), text.lastIndexOf(FALSE_CHAR));
	}
	
	/**
	 * Keeps rows up to the last T, F or space and cuts anything after them, such as NULL padding.
	 * Example: "T F\0\0" gives 3. A temporary addition reports one extra row and also extends the
	 * stored list by that row.
	 */
	public int calculateRowCount() {
		int rowIndex = lastRowWithTruthValue();
		int spaceIndex = _fValueList.toString().lastIndexOf(' ');

		int index = Math.max(rowIndex, spaceIndex) + 1; // Adjust the number of rows for zero based.

		if (_fTemporaryAddition) {
			index += 1;
		}
		_fValueList.setLength(index);
		
		return index;
	}
	
	
	// OPCodable Methods
	public OPCodingHelper[] getOPCodingFields() {
		OPCODING_VALUE_LIST.set(_fValueList);
		OPCODING_EXP_DATA.set(_fExpressionData);
		OPCODING_CHAR_INDEX.set(_fCharIndex);
		OPCODING_BY_BOOLE.set(_fByBoole);
		return OPCODING_FIELDS;
	}
	
	public void op_describeClassInfo(OPClassInfo classInfo) {
		OPCodingHelper.op_describeClassInfo(
			classInfo, 
			getClass(),
			OPCODING_VERSION_ID,
			getOPCodingFields());
		// This extra StringBuffer field entry is added after the helper describes the fields
		// listed in OPCODING_FIELDS.
		classInfo.addField(null, (byte) 18, StringBuffer.class.getName());
	}
	
	public void op_encode(OPEncoder encoder) throws OPCodingException {
		OPCodingHelper.op_encode(encoder, getOPCodingFields());
	}
	
	/**
	 * Only the value list, char index and by-Boole flag are read back. The evaluation list
	 * restarts empty, and the expression data stays unset until linkUp() supplies it.
	 */
	public void op_decode(OPDecoder decoder) throws OPCodingException {
		_fValueList = OPCodingHelper.decodeStringBuffer(decoder, OPCODING_VALUE_LIST.getKey());
		_fCharIndex = decoder.decodeInt(OPCODING_CHAR_INDEX.getKey());
		_fByBoole = decoder.decodeBoolean(OPCODING_BY_BOOLE.getKey());
	}
	
	public void op_finishDecoding() throws OPCodingException {}
		
	// Public methods for linking OPCoded data chunks together
	public void linkUp(BooleExpressionData expressionData) {
		_fExpressionData = expressionData;
	}	
}
