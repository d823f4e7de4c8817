package dravezo.util;

/**
 * A byte value and flags for extended information.
 * <br />
 * <br>This class gives
 * byte like behavior (coercion to <tt>byte</tt> value),
 * and gives clients the ability to modify or query the following properties:
 * <br />
 * <br><dl>
 *	 <dt><i>control</i>
 *		 <dd>One of the control characters ranging from 0 to 31, and 127.
 *			 (isControl, setControl())
 *			 <br />
 *		 <dt><i>separator</i>
 *		 <dd>One of the characters that separate tokens. (isSeparator(), setSeparator())
 *			 <br />
 *		 <dt>eol
 *		 <dd>A carriage return ('\r') or a line feed ('\n').
 *                 (isEol(), setEol())
 *            <br />			
 *		 <dt>break
 *		 <dd>An eol character, a plus or a minus sign, whitespace, separator or a control
 *                 character. (isBreak(), setBreak())
 *            <br />			
 *		 <dt>whitespace
 *		 <dd>A whitespace character. (isWhitespace(), setWhitespace())
 *			 <br />
 *		 <dt>char
 *		 <dd>Any character ranging from 0 to 127.
 *                 (isChar(), setChar())
 *			 <br />
 *		 <dt>token
 *		 <dd>Any of alphanumeric characters, numbers, or other non control/non separator,
 *                 printable characters. (isToken(), setToken())
 *	 </dl>
 */
public class byteExtended
	implements Cloneable, byteConstants
{
	/**
	 * The byte value associated with this character.
	 */
	protected byte _fByte;
	/**
	 * Whether this is a control character.
	 */
	protected boolean _fIsCtl;
	/**
	 * Whether this is a separator (i.e. a token separator).
	 */
	protected boolean _fIsSep;
	/**
	 * Whether this is either an end-of-line character (0x0a or 0x0d).
	 */
	protected boolean _fIsEol;
	/**
	 * Whether this is a word break character (plus, minus, separator,
	 * control, eol, or white space).
	 */
	protected boolean _fIsBreak;
	/**
	 * Whether this is a whitespace char (either a tab or a space).
	 */
	protected boolean _fIsWhiteSp;
	/**
	 * Whether this is a char (in the range 0-127).
	 */
	protected boolean _fIsChar;
	/**
	 * Whether this byte value represents a token char (alphanumeric,
	 * numbers, or other non control/non separator, printable characters).
	 */
	protected boolean _fIsToken;
	
	/**
	 * Construct a byteExtended with a byte <i>cc</i> and set the corresponding
	 * attributes for the character.
	 */
	public
	byteExtended(byte cc)
	{
		// The byte is stored before the attributes are derived, since setDefaultAttributes reads
		// _fByte.
		_fByte = cc;
		setDefaultAttributes();
	} // byteExtended (byte)

	/**
	 * Construct a byteExtended and initialize it with 0
	 */
	public
	byteExtended()
	{
		this((byte)0);
	} // byteExtended

	/**
	 * Construct a byteExtended with a byte <i>cc</i> and attributes values from
	 * <i>aBE</i>.  If <i>aBE</i> is null, use the default values as set
	 * by setDefaultAttributes().
	 */
	public
	byteExtended(byte cc, byteExtended aBE)
	{
		// Same order as the one-argument constructor: the byte must be in place before any
		// attribute is computed from it.
		_fByte = cc;
		// With a template, only the flags are copied, so the stored byte and the copied flags may
		// disagree; nothing here recomputes them.
		if (aBE == null) setDefaultAttributes();
		else setAllAttributes(aBE);
	} // byteExtended (byte, byteExtended)

	/**
	 * Construct a byteExtended with initial value <i>val</i> and set all its
	 * attributes initially to <i>defVal</i>.
	 */
	public
	byteExtended(byte val, boolean defVal)
	{
		_fByte = val;
		// Every flag is forced to defVal regardless of the byte, so for example
		// byteExtended((byte)'a', false) reports no token even though 'a' is one.
		setAllAttributes(defVal);
	} // byteExtended (byte, boolean)

	/**
	 * Construct a byteExtended and initialize it with 0, and set all its
	 * attributes initially to <i>defVal</i> (see byteExtended (byte, boolean)).
	 */
	public
	byteExtended(boolean defVal)
	{
		this((byte)0, defVal);
	} // byteExtended (boolean)

	/**
	 * Set all the byte attributes with the appropriate initial values obtained
	 * from invoking other special methods in the class byteExtended, such as
	 * IsControl(), IsToken(), etc...
	 */
	public void
	setDefaultAttributes()
	{
		// Each flag is recomputed from _fByte alone, so the order of these assignments does not
		// matter; none reads another field.
		_fIsCtl = IsControl(_fByte);
		_fIsWhiteSp = IsWhitespace(_fByte);
		_fIsEol = IsEol(_fByte);
		_fIsToken = IsToken(_fByte);
		_fIsChar = IsChar(_fByte);
		_fIsBreak = IsBreak(_fByte);
		_fIsSep = IsSeparator(_fByte);
	} // setDefaultAttributes

	/**
	 * Provide byte value equivalent representation for this class.
	 */
	public byte
	byteValue()
	{
		return _fByte;
	} // byteValue
	
	/**
	 * Return a nice string representation for this class.
	 */
	public String
	toString()
	{
		// Integer.toHexString widens the signed byte, so a byte of 0x80 or above prints as eight
		// digits, for example (byte)0xC8 gives ffffffc8.
		return new StringBuffer("[0x")
			.append(Integer.toHexString(_fByte)).append(":")
			.append(isControl() ? " ctl" : "")
			.append(isChar() ? " chr" : "")
			.append(isToken() ? " tok" : "")
			.append(isWhitespace() ? " wsp" : "")
			.append(isSeparator() ? " sep" : "")
			.append(isBreak() ? " brk" : "")
			.append(isEol() ? " eol" : "")
			.append("]").toString();
	} // toString
	
	/**
	 * Set all the byte attributes to <i>defVal</i>.
	 */
	public void
	setAllAttributes(boolean defVal)
	{
		_fIsCtl = defVal;
		_fIsWhiteSp = defVal;
		_fIsEol = defVal;
		_fIsToken = defVal;
		_fIsChar = defVal;
		_fIsBreak = defVal;
		_fIsSep = defVal;
	} // setAllAttributes (boolean)
	
	/**
	 * Set all the byte attributes to have the corresponding values as defined
	 * in <i>aBE</i>.
	 */
	public void
	setAllAttributes(byteExtended aBE)
	{
		// aBE must not be null; the constructor guards that case, but a direct call would throw
		// NullPointerException.
		_fIsCtl = aBE._fIsCtl;
		_fIsWhiteSp = aBE._fIsWhiteSp;
		_fIsEol = aBE._fIsEol;
		_fIsToken = aBE._fIsToken;
		_fIsChar = aBE._fIsChar;
		_fIsBreak = aBE._fIsBreak;
		_fIsSep = aBE._fIsSep;
	} // setAllAttributes (byteExtended)
	
	/**
	 *	Return whether this is a control character.
	 */
	public boolean
	isControl()
	{
		return _fIsCtl;
	} // isControl

	/**
	 *	Set whether this is a control character.
	 */
	public void
	setControl(boolean desiredVal)
	{
		_fIsCtl = desiredVal;
	} // setControl
	
	/**
	 *	Return whether this is a separator.
	 */
	public boolean
	isSeparator()
	{
		return _fIsSep;
	} // isSeparator

	/**
	 *	Set whether this is a separator.
	 */
	public void
	setSeparator(boolean desiredVal)
	{
		_fIsSep = desiredVal;
	} // setSeparator

	/**
	 * Return whether this is an end-of-line.
	 */
	public boolean
	isEol()
	{
		return _fIsEol;
	} // isEol
	
	/**
	 * Set whether this is an end-of-line.
	 */
	public void
	setEol(boolean desiredVal)
	{
		_fIsEol = desiredVal;
	} // setEol
	
	/**
	 * Return whether this is a word break.
	 */
	public boolean
	isBreak()
	{
		return _fIsBreak;
	} // isBreak
	
	/**
	 * Set whether this is a word break.
	 */
	public void
	setBreak(boolean desiredVal)
	{
		_fIsBreak = desiredVal;
	} // setBreak
	
	/**
	 * Return whether this is a white space character.
	 */
	public boolean
	isWhitespace()
	{
		return _fIsWhiteSp;
	} // isWhitespace
	
	/**
	 * Set whether this is a white space character.
	 */
	public void
	setWhitespace(boolean desiredVal)
	{
		_fIsWhiteSp = desiredVal;
	} // setWhitespace
	
	/**
	 * Return whether this byte value represents a char (i.e. only in the range
	 * 0-127).
	 */
	public boolean
	isChar()
	{
		return _fIsChar;
	} // isChar
	
	/**
	 * Set whether this byte value represents a char (i.e. only in the range
	 * 0-127).
	 */
	public void
	setChar(boolean desiredVal)
	{
		_fIsChar = desiredVal;
	} // setChar
	
	/**
	 * Return whether this is a token char.
	 */
	public boolean
	isToken()
	{
		return _fIsToken;
	} // isToken
	
	/**
	 * Set whether this is a token char.
	 */
	public void
	setToken(boolean desiredVal)
	{
		_fIsToken = desiredVal;
	} // setToken
	
	/**
	 * Clone this object.  This implementation calls clone() in Object
	 * to do a low level clone of the the object - all byte instance variables
	 * should therefore be cloned).
	 * 
	 * @exception InternalError internal error
	 */
	public Object
	clone()
	{
		try {
			// The class implements Cloneable and has only primitive fields, so the shallow copy
			// from Object.clone is a full copy and the catch is not reached.
			return (byteExtended) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	} // clone

	/**
	 * Return whether this object is equal to <a>obj</a>.  If
	 * <a>ignoreAttribs</a> is true, then ignore all the attributes (i.e.
	 * only check for the byte value).
	 */
	public boolean
	equals(Object obj, boolean ignoreAttribs)
	{
		// A null or foreign obj fails instanceof, so result is false without any field access.
		boolean result = obj instanceof byteExtended;
		if (result) {
			byteExtended aBEObj = (byteExtended)obj;
			result &= this._fByte == aBEObj._fByte &&
				(ignoreAttribs ||
				 (this._fIsCtl == aBEObj._fIsCtl &&
				  this._fIsSep == aBEObj._fIsSep &&
				  this._fIsEol == aBEObj._fIsEol &&
				  this._fIsBreak == aBEObj._fIsBreak &&
				  this._fIsWhiteSp == aBEObj._fIsWhiteSp &&
				  this._fIsChar == aBEObj._fIsChar &&
				  this._fIsToken == aBEObj._fIsToken
				  )
				 );
		} 
		return result;
	} // equals (Object, boolean)
	
	/**
	 * Return whether this object is equal to aObj.
	 */
	public boolean
	equals(Object aObj)
	{
		// equals compares the flags as well as the byte, so two objects with the same byte but a
		// changed flag are not equal.
		return equals(aObj, false);
	} // equals (Object)

	/**
	 * Return whether this object is equal to <a>aObj</a> - i.e. equals() with
	 * the <a>ignoreAttribs</a> being true.
	 */
	public boolean
	equalsIgnoreAttributes(Object aObj)
	{
		return equals(aObj, true);
	} // equalsIgnoreAttributes
	
	/**
	 * Return whether <i>bVal</i> is a control character.
	 */
	static public boolean
	IsControl(byte bVal)
	{
		// Byte is signed, so values 128..255 are negative and fall outside 0..31; only 0..31 and
		// 127 count as control.
		return bVal == DEL || (bVal >= 0 && bVal <= 31);
	} // IsControl (byte)
	
	/**
	 * Return whether <i>bVal</i> is a special "separator" char.
	 * Special "separator" characters are:  whitespace,
	 * ( ) < > @ , ; : \ / [ ] ? = { } and ".
	 */
	static public boolean
	IsSeparator(byte bVal)
	{
		// The two whitespace bytes are separators too, so IsSeparator covers IsWhitespace.
		// DOUBLEQUOTE equals QUOTE and cannot be a second case here.
		switch (bVal) {
		  case SP:
		  case HT:
		  case LPAREN:
		  case RPAREN:
		  case LT:
		  case GT:
		  case AT:
		  case COMMA:
		  case SEMICOLON:
		  case COLON:
		  case BACKSLASH:
		  case QUOTE:
		  case SLASH:
		  case LBRACK:
		  case RBRACK:
		  case QMARK:
		  case EQUALS:
		  case LBRACE:
		  case RBRACE:
			return true;
		  default:
			return false;
		}
	} // IsSeparator (byte)
	
	/**
	 * Return whether <i>bVal</i> represents a CR or LF.
	 */
	static public boolean
	IsEol(byte bVal)
	{
		switch (bVal) {
		  case CR:
		  case LF:
			return true;
		  default:
			return false;
		}
	} // IsEol (byte)

	/**
	 * Return whether <i>bVal</i> represents a char falling under the "token"
	 * category (i.e. all alphanumerics, numbers and all non control/non
	 * separator and printable characters).
	 */
	static public boolean
	IsToken(byte bVal)
	{
		// Example: 'A' is a char, not control, not a separator, so it is a token; ' ' fails on
		// separator and bytes 128..255 fail IsChar.
		return IsChar(bVal) && !IsControl(bVal) && !IsSeparator(bVal);
	} // IsToken (byte)
	

	/**
	 * Return whether <i>bVal</i> represents a char (i.e. only in the range
	 * 0-127).
	 */
	static public boolean
	IsChar(byte bVal)
	{
		// The upper bound is always true for a signed byte, so this is simply a test for
		// non-negative values.
		return bVal >= 0 && bVal <= 127;
	} // IsChar (byte)

	/**
	* Return whether <i>bVal</i> represents a char that falls under the "break"
	* category (i.e. +, -, eol, whitespace, separator or control char).
	*/
	static public boolean
	IsBreak(byte bVal)
	{
		// Plus and hyphen are breaks without being separators; everything else defers to the other
		// classifiers, whitespace being already covered by IsSeparator.
		switch(bVal) {
		  case PLUS:
		  case HYPHEN:
			return true;
		  default:
			return IsEol(bVal) || IsWhitespace(bVal) || IsSeparator(bVal) || IsControl(bVal);
		}
	} // IsBreak (byte)
	
	/**
	 * Return whether <i>bVal</i> represents a "HT" or a "SP" char.
	 */
	static public boolean
	IsWhitespace(byte bVal)
	{
		switch (bVal) {
		  case HT:
		  case SP:
			return true;
		  default:
			return false;
		}
	} // IsWhitespace (byte)
	
} // byteExtended
