/*
 * Pairs each logical or set symbol with two char forms: an ASCII_ character that a plain keyboard
 * can type and a UNICODE_ character with the same suffix. Classes that implement this interface
 * see both sets as plain constants.
 */
package dravezo.fol;

/**
 * FOLConstants - lists useful constants in the FOL domain
 * 
 */
public interface FOLConstants
{
	final char ASCII_BOT	= '^';
    final char ASCII_NOT    = '~';
    final char ASCII_AND    = '&';
    final char ASCII_OR     = '|';
    final char ASCII_IF     = '$';
    final char ASCII_IFF    = '%';
    final char ASCII_ALL    = '@';
    final char ASCII_EXI    = '/';
    final char ASCII_NEQ	= '#';
    final char ASCII_MULT   = '*';
    /**
     * The same '_' and '\\' chars are written as literal editor shortcuts in SetVocabulary, so
     * changing them here leaves those shortcuts as they are.
     */
    final char ASCII_IN	    = '\\';
    final char ASCII_SUBSETEQ = '_';


	final char UNICODE_NOT   = 0x00AC;  // composite(00AC)*alt(7E)
	final char UNICODE_AND   = 0x2227;  // composite(2227)*alt(26)
	final char UNICODE_OR    = 0x2228;  // composite(2228)*alt(7C)
	final char UNICODE_IF    = 0x2192;  // composite(2192)*alt(24)
	final char UNICODE_IFF   = 0x2194;  // composite(2194)*alt(25)
	final char UNICODE_BOT   = 0x22A5;  // composite(22A5)*alt(5E)
	final char UNICODE_ALL   = 0x2200;  // composite(2200)*alt(40)
	final char UNICODE_EXI   = 0x2203;  // composite(2203)*alt(2F)
	final char UNICODE_NEQ   = 0x2260;  // composite(2260)*alt(23)
	/**
	 * ArithVocabulary writes this same char as its own literal for the product operator.
	 */
	final char UNICODE_MULT  = 0x00D7;  // composite(00D7)*alt(2A)
	final char UNICODE_IN    = 0x2208;  // composite(2208)*alt(5C)
	final char UNICODE_SUBSETEQ = 0x2286;// composite(2286)*alt(5F)
	
}
