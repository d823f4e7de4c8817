/*
 * Parses a version string into six integer fields plus a release stage, and orders versions by
 * them. parseVersion takes each run of digits as the next field and reads the first character of
 * the gap before it as a possible stage marker, so "5.1b3" gives fields 5, 1, 3 with stage beta.
 * _fStageAtLevel holds the field index where the first non-final marker appeared, and compare
 * relies on it to rank a pre-release below its release. The constructor always runs parseVersion,
 * which resets every parsed field, so one object can be reparsed in place.
 */
package dravezo.util;

public class Version
{
	public static final int STAGE_UNKNOWN = 0;
	public static final int STAGE_EXPERIMENTAL = 1;
	public static final int STAGE_DEVELOPER = 2;
	public static final int STAGE_ALPHA = 3;
	public static final int STAGE_BETA = 4;
	public static final int STAGE_FINAL = 5;
	
	public static final int INDEX_MAJOR = 0;
	public static final int INDEX_MINOR = 1;
	public static final int INDEX_REV = 2;
	public static final int INDEX_BUILD = 3;
	public static final int INDEX_CANDIDATE = 4;
	public static final int INDEX_DATE = 5;
	public static final int INDEX_INITIAL_COUNT = (INDEX_DATE + 1);
	
	/**
	 * Holds the field at _fStageAtLevel when the stage is not final, e.g. 3 for "5.1b3", and 0 for
	 * final versions.
	 */
	private int _fNonRel;							// Num associated with non-released versions
	/**
	 * Sized INDEX_INITIAL_COUNT here and in parseVersion, so every version's array has the same
	 * length, and unparsed fields stay 0.
	 */
	private int[] _fDotted = new int[INDEX_INITIAL_COUNT];
	private int _fStage = STAGE_FINAL;
	private int _fStageAtLevel = -1;				// Level at which a non-final stage was found
	private String _fStr;

	public Version(String s)
	{
		// A null string parses like an empty one: every field is 0 and the stage is final.
		if (s == null)
			s = "";
		_fStr = s;
		parseVersion(this,s);
	}
	
	public int getMajor()
	{
		return (_fDotted[INDEX_MAJOR]);
	}

	public int getMinor()
	{
		return (_fDotted[INDEX_MINOR]);
	}

	public int getRev()
	{
		return (_fDotted[INDEX_REV]);
	}

	public int getNonRel()
	{
		return (_fNonRel);
	}

	public int getStage()
	{
		return (_fStage);
	}
	
	public String getString()
	{
		return (_fStr);
	}
	
	public String getStageString()
	{
		return (stageString(_fStage));
	}

	/**
	 * Returns a signed difference, not just -1, 0 or 1, and a null version ranks below any
	 * non-null one. Fields below both stage levels are compared first. Then a lower stage level
	 * ranks earlier, so "5.1b3" (level 2) comes before "5.1" (level 3). Then the stage number
	 * decides, so alpha (3) comes before beta (4). Then the remaining fields decide.
	 */
	public static int compare(Version v1, Version v2)
	{
		int i1, i2, result, len;
		int[] arr1, arr2;
		
		if (v1 == null && v2 == null)
			return (0);
		else if (v1 == null)
			return (-1);
		else if (v2 == null)
			return (1);

		result = 0;
		len = 0;
		arr1 = v1._fDotted;
		arr2 = v2._fDotted;
		while (result == 0)
		{
			// Fields are compared one by one only up to the lower of the two stage levels.
			i1 = (len < v1._fStageAtLevel) ? 1 : 0;
			i2 = (len < v2._fStageAtLevel) ? 1 : 0;
			if (i1 != 0 && i2 != 0)
				result = arr1[len] - arr2[len];
			else
				break;
			len += 1;
		}
		if (result != 0)						// Could establish difference by level
			return (result);
		else if (v1._fStageAtLevel != v2._fStageAtLevel)
			return (v1._fStageAtLevel - v2._fStageAtLevel);
		else if (v1.getStage() != v2.getStage())
			return (v1.getStage() - v2.getStage());
		
		// With the same stage at the same level, comparison resumes from len over the remaining
		// fields. For example, "5.1b3" against "5.1b4" gives 3 - 4 = -1 at index 2.
		while (result == 0)
		{
			i1 = (len < arr1.length) ? 1 : 0;
			i2 = (len < arr2.length) ? 1 : 0;
			if (i1 != 0 && i2 != 0)
				result = arr1[len] - arr2[len];
			else
				break;
			len += 1;
		}
		if (result != 0)						// Could establish difference beyond levels
			return (result);
		// Both arrays always have INDEX_INITIAL_COUNT entries and the stages are already equal
		// here, so this returns 0.
		return ((arr1.length - arr2.length != 0) ? (arr1.length - arr2.length) : (v1.getStage() - v2.getStage()));
	}
	
	public boolean equals(Version v1)
	{
		return (compare(this,v1) == 0);
	}

	public boolean earlier(Version v1)
	{
		return (compare(this,v1) < 0);
	}
	
	/**
	 * Returns arrChar.length when no digit is found; parseVersion treats that as the end of the
	 * string.
	 */
	public static int indexOfNextDigit(char[] arrChar, int beginDig)
	{
		int i;

		for (i = beginDig; i < arrChar.length; i += 1)
		{
			if (Character.isDigit(arrChar[i]))
				return (i);
		}
		return (arrChar.length);
	}

	public static int indexOfNextNonDigit(char[] arrChar, int beginDig)
	{
		int i;

		for (i = beginDig; i < arrChar.length; i += 1)
		{
			if (!Character.isDigit(arrChar[i]))
				return (i);
		}
		return (arrChar.length);
	}
	
	public static Version parseVersion(Version v1, String ver)
	{
		int beginDig, endDig, index, max, num;
		char[] arrChar;

		if (v1 == null)
			v1 = new Version(ver);
		else if (ver == null)
			ver = v1._fStr;					// Copy from existing
		else
			v1._fStr = ver;					// Remember new string
		// Resets every parsed field so that reparsing leaves nothing from the old string.
		v1._fDotted = new int[INDEX_INITIAL_COUNT];
		v1._fStage = STAGE_FINAL;
		v1._fNonRel = 0;
		
		arrChar = new char[ver.length()];
		ver.getChars(0,arrChar.length,arrChar,0);

		endDig = 0;
		// beginDig starts below endDig so that the first loop test passes. The loop stops after
		// six fields, or after a pass that finds no further digit, because beginDig and endDig
		// then both equal the string length.
		beginDig = endDig - 1;
		index = 0;
		v1._fStageAtLevel = -1;
		for (max = v1._fDotted.length; beginDig < endDig && index < max; index += 1)
		{
			beginDig = indexOfNextDigit(arrChar,endDig);				// Advance to start of number
			// The gap between the previous number and this one decides the stage. On the first
			// pass endDig is 0, so any leading text is skipped unread.
			if (endDig > 0)
			{
				boolean old = canChangeStage(v1._fStage);
				v1._fStage = parseVersionStage(v1._fStage,arrChar,endDig,beginDig);
				// Records only the first field index whose preceding gap moved the stage off
				// final, e.g. index 2 for "5.1b3".
				if (old && !canChangeStage(v1._fStage) && v1._fStageAtLevel < 0)
					v1._fStageAtLevel = index;
			}
			// The search starts at beginDig + 1 because arrChar[beginDig] is a digit. When no
			// digit was left, the range is empty, parseVersionInt fails and the slot is stored as
			// 0.
			endDig = indexOfNextNonDigit(arrChar,beginDig + 1);
			num = parseVersionInt(arrChar,beginDig,endDig);	// Parse next number
			v1._fDotted[index] = (num < 0 ? 0 : num);	// Remember number
		}
		// With no non-final marker, the level is the loop's final index, e.g. 3 for "5.1" (slots
		// 5, 1 and a trailing empty 0). That is above the level 2 of "5.1b3".
		if (v1._fStageAtLevel < 0)
			v1._fStageAtLevel = index;
			
		// For "5.1b3" this copies field 2, giving 3.
		if (v1._fStage != STAGE_FINAL)
			v1._fNonRel = v1._fDotted[v1._fStageAtLevel];
		return (v1);
	}
	
	public static boolean canChangeStage(int stg)
	{
		return (stg == STAGE_FINAL);
	}

	/**
	 * Only the first character of the gap counts, so "5.1beta2" reads 'b' and is beta, while "5.1
	 * b2" reads a space and stays final. Any other first character gives STAGE_UNKNOWN, the lowest
	 * stage. Once the stage is not final, it is returned unchanged.
	 */
	public static int parseVersionStage(int stg, char[] arrChar, int beginStg, int endStg)
	{
		char ch;
		
		if (!canChangeStage(stg))
			return (stg);
		else if (beginStg >= endStg)
			return (stg);
		else
			ch = arrChar[beginStg];
		switch (ch)
		{
			case 'b':
				return (STAGE_BETA);
			case 'a':
				return (STAGE_ALPHA);
			case 'x':
				return (STAGE_EXPERIMENTAL);
			case 'd':
				return (STAGE_DEVELOPER);
			case '.':
			case '-':
			case '_':
			case ' ':
			case '\t':
			case '\n':
			case '\0':
				return (STAGE_FINAL);
			default:
				return (STAGE_UNKNOWN);
		}
	}
	
	public static String stageString(int stg)
	{
		switch (stg)
		{
			case STAGE_BETA:
				return ("beta");
			case STAGE_ALPHA:
				return ("alpha");
			case STAGE_EXPERIMENTAL:
				return ("experimental");
			case STAGE_DEVELOPER:
				return ("developer");
			case STAGE_FINAL:
				return ("final");
			case STAGE_UNKNOWN:
			default:
				return ("unknown");
		}
	}

	/**
	 * Any failure, such as an empty range at the string's end or a digit run too large for an int,
	 * yields -1, which parseVersion stores as 0.
	 */
	public static int parseVersionInt(char[] arrChar, int beginDig, int endDig)
	{
		int result;

		result = -1;
		try
		{
			result = parseInt(arrChar,beginDig,endDig);
		}
		catch (Exception ex)
		{
			result = -1;
		}
		return (result);
	}
	
	public static int parseInt(char[] strChars, int beginDig, int endDig) throws NumberFormatException, NullPointerException, IndexOutOfBoundsException
	{
		if (strChars == null)
			throw new NullPointerException("parseInt: char[] strChars");
		else if (beginDig < 0 || strChars.length <= beginDig)				// Subtle: strChars.length == 0, beginDig == -1
			throw new IndexOutOfBoundsException("parseInt: beginDig=="+beginDig+" [0-"+(strChars.length-1)+"]");
		else if (endDig <= beginDig || strChars.length < endDig)
			throw new IndexOutOfBoundsException("parseInt: endDig=="+endDig+" ["+(beginDig+1)+"-"+(strChars.length)+"]");
		return (Integer.parseInt(new String(strChars,beginDig,endDig-beginDig)));
	}
	
	/**
	 * Parses each argument, or "5.1" alone when there are none, prints its fields, and compares
	 * each version with the one before it.
	 */
	public static void main(String args[])
	{
		Version ver1, ver2;
		int index;

		Compiler.disable();
		index = 0;
		ver2 = null;
		while (true)
		{
			ver1 = (args == null || index >= args.length) ? parseVersion(null, "5.1") : parseVersion(null,args[index]);
			if (ver2 != null)
				System.out.println();
			System.out.println(ver1.getMajor());
			System.out.println(ver1.getMinor());
			System.out.println(ver1.getRev());
			System.out.println(ver1.getStageString());
			System.out.println(ver1.getNonRel());
			System.out.println(ver1.getString());
			if (ver2 != null)
			{
				System.out.println(ver1+".earlier("+ver2+") ? "+ver1.earlier(ver2));
				System.out.println(ver1+".equals("+ver2+") ? "+ver1.equals(ver2));
				System.out.println("compare("+ver1+", "+ver2+") = "+compare(ver1,ver2));

			}
			ver2 = ver1;
			if (args == null)
				break;
			index += 1;							// Read next arg string
			if (index >= args.length)
				break;
		}
	}
	
	/**
	 * Returns the string as given, or "" after a null, rather than a form rebuilt from the fields.
	 */
	public String toString()
	{
		return (getString());
	}
}
