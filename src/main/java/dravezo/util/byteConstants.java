package dravezo.util;

/**
 * Single-byte ASCII values shared by byteExtended's classifiers. QUOTE and DOUBLEQUOTE hold the
 * same byte, as do ESCAPE and BACKSLASH, so no switch may list both names of a pair as separate
 * cases or it will not compile. Values stay in 0..127 apart from none; DEL is cast because 0x7f is
 * an int literal.
 */
public interface byteConstants
{
	/** Carriage return (CR, ^M, Ascii 13) byte constant. */
	static final public byte CR                  = '\r';

	/** Line feed (LF, ^J, Ascii 10) byte constant. */
	static final public byte LF                  = '\n';

	/** Horizontal Tab (HT, Tab, Ascii 9) byte constant. */
	static final public byte HT                  = '\t';

	/** SPace (SP, Ascii 32) byte constant. */
	static final public byte SP                  = ' ';

	/** double QUOTE (" , Ascii 34) byte constant. */
	static final public byte QUOTE               = '\"';

	/** ESCape (\(backslash), Ascii 92) byte constant. */
	static final public byte ESCAPE              = '\\';

	/** Delete (DEL, Ascii 127) byte constant. */
	static final public byte DEL                 = (byte) 0x7f;

	/** SINGLEQUOTE (' , Ascii 39) byte constant. */
	static final public byte SINGLEQUOTE   = '\'';

	/** LPAREN - left parentheses ( - Ascii 40 ) byte constant. */
	static final public byte LPAREN        = '(';

	/** RPAREN - right parentheses ) - Ascii 41 ) byte constant. */
	static final public byte RPAREN        = ')';

	/** LT - less-than sign < - Ascii 60 ) byte constant. */
	static final public byte LT        = '<'; 

	/** GT - greater-than sign > - Ascii 62 ) byte constant. */
	static final public byte GT        = '>';  

	/** AT - the at sign @ - Ascii 64 ) byte constant. */
	static final public byte AT        = '@'; 

	/** COMMA - Ascii 44 ) byte constant. */
	static final public byte COMMA    = ',';
	/** SEMICOLON - the semicolon ; - Ascii 59 ) byte constant. */
	static final public byte SEMICOLON = ';';
	/** COLON - the colon : - Ascii 58 ) byte constant. */
	static final public byte COLON    = ':';
	/** BACKSLASH - the backslash \ - Ascii 92 ) byte constant. */
	static final public byte BACKSLASH = '\\';
	/** DOUBLEQUOTE - Ascii 34 ) byte constant. */
	static final public byte DOUBLEQUOTE = '"';
	/** SLASH - forward slash / - Ascii 47 ) byte constant. */
	static final public byte SLASH = '/';
	/** LBRACK - left bracket [ - Ascii 91 ) byte constant. */
	static final public byte LBRACK = '[';
	/** RBRACK - right bracket ] - Ascii 93 ) byte constant. */
	static final public byte RBRACK = ']';
	/** QMARK - question mark ? - Ascii 63 ) byte constant. */
	static final public byte QMARK = '?';
	/** EQUALS - equals sign = - Ascii 61 ) byte constant. */
	static final public byte EQUALS = '=';
	/** LBRACE - left brace { - Ascii 123 ) byte constant. */
	static final public byte LBRACE    = '{';
	/** RBRACE - right brace } - Ascii 125 ) byte constant. */
	static final public byte RBRACE = '}';
	/** HYPHEN - the hyphen / dash sign - - Ascii 45 ) byte constant. */
	static final public byte HYPHEN = '-';
	/** PLUS - the plus + - Ascii 43 ) byte constant. */
	static final public byte PLUS = '+';
}
