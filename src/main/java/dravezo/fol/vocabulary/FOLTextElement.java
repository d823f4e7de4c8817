/*
 * Holds one palette entry: its text, its argument count, a bit set of insert flags, an optional
 * editor shortcut char and an antialias flag. Vocabularies build arrays of these, and callers read
 * them through the getters.
 */
package dravezo.fol.vocabulary;

public class FOLTextElement {
	/**
	 * Each flag is a distinct power of two, so flags combine with |, as in OPERATOR | INFIX =
	 * 0x60, and are tested with &.
	 */
	public static final int PREDICATE			= 0x01;
	public static final int CONSTANT			= 0x02;
	public static final int VARIABLE			= 0x04;
	public static final int QUANTIFIER			= 0x08;
	public static final int NUMERIC_QUANTIFIER	= 0x10;
	
	public static final int OPERATOR			= 0x20;	
	public static final int INFIX				= 0x40;
	public static final int PREFIX				= 0x80;
	public static final int POSTFIX				= 0x100;

	public static final int LBRACK				= 0x200;
	public static final int RBRACK				= 0x400;
	
	public static final int DUMMY			= 0x800;
	
	
	private char[]	fChars;
	private String	fString;
	private int		fArity;
	/** Set of format flags for this object.  Used to format and insert the element into a text document. */
	private int		fInsertType; 
	private Character fEditorShortcut;
	private boolean _fAntiAlias;
	
	/**
	 * Leaves every field at its default: null string and chars, zero arity and flags, no shortcut.
	 */
	protected FOLTextElement() {
	}
	
	public FOLTextElement(String string, int arity, int insertType) {
		this(string, arity, insertType, null);
	}
	
	public FOLTextElement(String string, int arity, int insertType, Character ch) {
		this(string, arity, insertType, ch, true);
	}
	
	public FOLTextElement(String string, int arity, int insertType, Character editorShortcut, boolean antiAlias)
	{
		fString			= string;
		// The string must not be null, since toCharArray is called on it; the array is built once
		// here, and getChars returns that same array.
		fChars			= fString.toCharArray();
		fArity			= arity;
		fInsertType		= insertType;
		fEditorShortcut	= editorShortcut;
		_fAntiAlias = antiAlias;
	}
	
	public int getArity(){
		return fArity;
	}
	
	public int getInsertType()
	{
		return fInsertType;
	}
	
	public char[] getChars(){
		return fChars;
	}

	public String getString(){
		return fString;
	}

	public Character getShortcut() {
		return fEditorShortcut;
	}

	public boolean getAntiAlias()
	{
		return _fAntiAlias;
	}
}
