/*
 * Shared string constants for separators, program names, platform names and file-type tags. Any
 * class that implements this interface can use these names unqualified.
 */
package dravezo.util;

public interface DravezoStringConstants
{
	public static final String SEPARATOR_PACKAGE = ".";
	public static final String SEPARATOR_VALUE = "|";
	
	public static final String PROGRAM_VERSION = "version";
	public static final String PROGRAM_VARIANT_BETA = "beta";
	public static final String PROGRAM_VARIANT_RELEASE = "release";
	public static final String PROGRAM_PLATFORM_MAC = "mac";
	public static final String PROGRAM_PLATFORM_WINDOWS = "windows";
	
	public static final String PROGRAM_BOOLE = "boole";
	public static final String PROGRAM_FITCH = "fitch";
	public static final String PROGRAM_SUBMIT = "submit";
	public static final String PROGRAM_TARSKI = "tarski";
	
	/**
	 * Each current file-type tag below joins a three-letter root with one of these one-letter
	 * suffixes. For example, FILETYPE_PROOF_FILE is "Fch" + "F" = "FchF" and FILETYPE_PROOF_PAD is
	 * "FchP".
	 */
	public static final String FILETYPE_SUFFIX_FILE = "F";
	public static final String FILETYPE_SUFFIX_PAD = "P";
	
	public static final String FILETYPE_ROOT_PROOF = "Fch";
	public static final String FILETYPE_ROOT_TABLE = "Ble";
	public static final String FILETYPE_ROOT_SENTS = "Snt";
	public static final String FILETYPE_ROOT_WORLD = "Wld";
	
	public static final String FILETYPE_PROOF_FILE = FILETYPE_ROOT_PROOF + FILETYPE_SUFFIX_FILE;
	public static final String FILETYPE_PROOF_PAD = FILETYPE_ROOT_PROOF + FILETYPE_SUFFIX_PAD;
	public static final String FILETYPE_TABLE_FILE = FILETYPE_ROOT_TABLE + FILETYPE_SUFFIX_FILE;
	public static final String FILETYPE_TABLE_PAD = FILETYPE_ROOT_TABLE + FILETYPE_SUFFIX_PAD;
	public static final String FILETYPE_SENTS_FILE = FILETYPE_ROOT_SENTS + FILETYPE_SUFFIX_FILE;
	public static final String FILETYPE_SENTS_PAD = FILETYPE_ROOT_SENTS + FILETYPE_SUFFIX_PAD;
	/**
	 * "Sent" is not built from a root and a suffix, and neither is "Wrld" below, so neither
	 * follows the FILE or PAD pattern of the other tags.
	 */
	public static final String FILETYPE_SENTS_FILE_OLD = "Sent";
	public static final String FILETYPE_WORLD_FILE = FILETYPE_ROOT_WORLD + FILETYPE_SUFFIX_FILE;
	public static final String FILETYPE_WORLD_PAD = FILETYPE_ROOT_WORLD + FILETYPE_SUFFIX_PAD;
	public static final String FILETYPE_WORLD_FILE_OLD = "Wrld";
	
	/**
	 * Readable names for the four roots, one per root, in the same order as the roots.
	 */
	public static final String FILETYPE_PROOF_STRING = "Fitch proof";
	public static final String FILETYPE_TABLE_STRING = "Boole table";
	public static final String FILETYPE_SENTS_STRING = "Tarski's World sentence";
	public static final String FILETYPE_WORLD_STRING = "Tarski's World world";
	
	/**
	 * Fixed four-character codes, kept apart from the root-plus-suffix tag scheme above.
	 */
	public static final String MAC_TW_CREATOR_CODE = "Tsk6";
	public static final String MAC_WORLD_FILETYPE_CODE = "TsW6";
	public static final String MAC_SENTS_FILETYPE_CODE = "TsS6";
}
