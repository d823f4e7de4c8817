/*
 * Translates characters and strings between an ASCII notation for first-order logic and Unicode
 * logic symbols, and also maps certain other characters to ASCII. convertToFOL and convertFromFOL
 * are switch tables over the same constant pairs, so a round trip restores the input for each
 * listed pair. The String and array overloads apply the char versions to every element. All
 * methods are static and depend only on their arguments and the constants.
 */
package dravezo.awt;

public class FOLText {
	// Alternate conditional glyphs (horseshoe and triple bar).
	private static final boolean _fStupidity = false;
	/**
	 * _fStupidity is false, so convertToFOL maps oldASCIINot to FOLNot and never yields these two
	 * glyphs; convertFromFOL still accepts them as extra spellings of ASCIIIf and ASCIIIff.
	 */
	private static final char FOLIfStupid = '\u2283';
	private static final char FOLIffStupid = '\u2261';

	public static int FirstChar = 0x00AB;
	public static final char FOLBottom = 0x22A5; // UP TACK
	public static final char FOLNot = 0x00AC; // NOT SIGN
	public static final char FOLAnd = 0x2227; // LOGICAL AND
	public static final char FOLOr = 0x2228; // LOGICAL OR
	public static final char FOLForall = 0x2200; // FOR ALL
	public static final char FOLExists = 0x2203; // THERE
														// EXISTS
	public static final char FOLIf = 0x2192; // RIGHTWARDS
													// ARROW
	public static final char FOLIff = 0x2194; // LEFT RIGHT
													// ARROW
	public static final char FOLNotEqual = 0x2260; // NOT EQUAL
														// TO
	public static final char FOLIn = 0x2208; // ELEMENT OF
	public static final char FOLSubseteq = 0x2286; // SUBSET OF OR EQUAL TO
	public static final char FOLMultiply = 0x00D7; // MULTIPLY
													// SIGN
	public static int LastChar = 0x22A6;

	public static final char ASCIISpace = 0x0020; // SPACE
	public static final char ASCIIA = 0x0041; // LATIN CAPITAL LETTER
												// A
	public static final char oldASCIINot = 0x0021; // EXCLAMATION MARK
	/**
	 * ASCIINot is what convertFromFOL emits for FOLNot, while oldASCIINot is read by convertToFOL
	 * but never written back, so oldASCIINot comes back from a round trip as ASCIINot.
	 */
	public static final char ASCIINot = 0x007E;
	public static final char ASCIIBottom = 0x005E;
	public static final char ASCIIIf = 0x0024; // DOLLAR SIGN
	public static final char ASCIIIff = 0x0025; // PERCENT SIGN
	public static final char ASCIIAnd = 0x0026; // AMPERSAND
	public static final char ASCIIOr = 0x007C; // VERTICAL LINE
	public static final char ASCIIForall = 0x0040;
	public static final char ASCIIExists = 0x002F;
	public static final char ASCIINotEqual = 0x0023;
	public static final char ASCIIIn = 0x005C;
	public static final char ASCIISubseteq = 0x005F;
	public static final char ASCIIMultiply = 0x002A; // ASTERISK

	public static final char FOLMacConvertFirst = 0x0060;
	public static final char FOLMacConvertLast = 0xFB02;

	/**
	 * Characters outside the table, including ordinary letters, pass through unchanged; e.g.
	 * FOLAnd gives ASCIIAnd while 'x' stays 'x'.
	 */
	public static char convertFromFOL(char fol) {
		char ascii = fol;
		switch (fol) {
		case FOLBottom:
			ascii = ASCIIBottom;
			break;
		case FOLNot:
			ascii = ASCIINot;
			break;
		case FOLAnd:
			ascii = ASCIIAnd;
			break;
		case FOLOr:
			ascii = ASCIIOr;
			break;
		case FOLForall:
			ascii = ASCIIForall;
			break;
		case FOLExists:
			ascii = ASCIIExists;
			break;
		case FOLNotEqual:
			ascii = ASCIINotEqual;
			break;
		case FOLMultiply:
			ascii = ASCIIMultiply;
			break;

		case FOLIn:
			ascii = ASCIIIn;
			break;
		case FOLSubseteq:
			ascii = ASCIISubseteq;
			break;

		case FOLIf:
			ascii = ASCIIIf;
			break;
		// Both conditional glyphs collapse to ASCIIIf, so this direction is many-to-one and cannot
		// be reversed exactly.
		case FOLIfStupid:
			ascii = ASCIIIf;
			break;

		case FOLIff:
			ascii = ASCIIIff;
			break;

		case FOLIffStupid:
			ascii = ASCIIIff;
			break;

		default:
			ascii = fol;
			break;
		}

		return ascii;
	}

	/**
	 * A null string yields an empty string rather than an exception.
	 */
	public static String convertFromFOL(String str) {
		return (str == null) ? new String("") : convertFromFOL(str, 0, str.length());
	}

	/**
	 * Converts the half-open range [start, end) into a new string. A null or empty str, or end <=
	 * start, yields an empty string, while start < 0 or end > str.length() makes getChars throw
	 * StringIndexOutOfBoundsException. Example: a string of FOLForall followed by 'x', with range
	 * 0 to 2, copies two chars and returns ASCIIForall followed by 'x'.
	 */
	public static String convertFromFOL(String str, int start, int end) {
		int len = end - start;
		if (str != null && str.length() > 0 && len > 0) {
			char chars[] = new char[len];
			str.getChars(start, end, chars, 0);

			for (int i = 0; i < len; i++)
				chars[i] = convertFromFOL(chars[i]);

			return new String(chars, 0, len);
		} else
			return new String("");
	}

	/**
	 * Replaces ch only when it matches an ASCII constant, mirroring convertFromFOL; e.g. ASCIIOr
	 * becomes FOLOr, and convertFromFOL turns that back into ASCIIOr.
	 */
	public static char convertToFOL(char ch) {
		switch (ch) {
		case ASCIIBottom:
			ch = FOLBottom;
			break;

		case ASCIINot:
			ch = FOLNot;
			break;
		case ASCIIAnd:
			ch = FOLAnd;
			break;
		case ASCIIOr:
			ch = FOLOr;
			break;
		case ASCIIForall:
			ch = FOLForall;
			break;
		case ASCIIExists:
			ch = FOLExists;
			break;
		case ASCIINotEqual:
			ch = FOLNotEqual;
			break;
		case ASCIIMultiply:
			ch = FOLMultiply;
			break;

		case ASCIIIn:
			ch = FOLIn;
			break;

		case ASCIISubseteq:
			ch = FOLSubseteq;
			break;

		case ASCIIIf:
			ch = FOLIf;
			break;

		case ASCIIIff:
			ch = FOLIff;
			break;

		// oldASCIINot is a second spelling of negation and has no entry in convertFromFOL.
		case oldASCIINot:
			ch = ((_fStupidity == false) ? FOLNot : FOLIfStupid);

			break;
		}

		return ch;
	}

	/**
	 * toCharArray gives a fresh copy, so the in-place array overload never changes str. A null str
	 * throws NullPointerException here, unlike convertFromFOL(String).
	 */
	public static String convertToFOL(String str) {
		char chars[] = convertToFOL(str.toCharArray());
		return new String(chars);
	}

	/**
	 * Rewrites the given array in place and returns that same array, not a copy.
	 */
	public static char[] convertToFOL(char chars[]) {
		for (int i = 0; i < chars.length; i++)
			chars[i] = convertToFOL(chars[i]);
		return chars;
	}

	// Maps Mac special characters to ASCII; returns 0 when there is no mapping.
	public static char convertMacCharToAscii(char c, boolean backtickToTilde) {
		// Several inputs share one output, so results cannot be mapped back uniquely. 0x0060 is
		// the only input that can come back as itself; with backtickToTilde it becomes 0x007E
		// instead.
		switch (c) {
		case 0x00B1:
			return 0x003D;
		case 0x00B6:
			return 0x0037;
		case 0x00F7:
			return 0x002F;

		case 0x203A:
			return 0x0024;
		case 0x00BB:
			return 0x007C;
		case 0x00AE:
			return 0x0072;
		case 0x00BF:
			return 0x003F;
		case 0x00AB:
			return 0x007C;
		case 0x2020:
			return 0x0074;
		case 0x2021:
			return 0x0026;
		case 0x00A7:
			return 0x0036;
		case 0x0192:
			return 0x0066;
		case 0x20AC:
			return 0x0040;
		case 0x00A2:
			return 0x0034;
		case 0x2260:
			return 0x003D;
		case 0x00E5:
			return 0x0061;
		case 0x221E:
			return 0x0035;
		case 0xFB01:
			return 0x0025;
		case 0xFB02:
			return 0x005E;
		case 0x2122:
			return 0x0032;
		case 0x0060:
			if (backtickToTilde)
				c = 0x007E;
			return c;
		}
		return 0x0000;
	}

	/**
	 * Reuses buf when it already holds numChars; otherwise it allocates a new array without
	 * copying the old contents. E.g. with buf length 8, numChars 10 returns a fresh char[10] and
	 * numChars 5 returns buf itself. A null buf always allocates.
	 */
	public static char[] ensureCharBufCapacity(char buf[], int numChars) {
		if (buf == null || buf.length < numChars)
			buf = new char[numChars];
		return buf;
	}

}
