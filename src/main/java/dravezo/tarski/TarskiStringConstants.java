/*
 * Maps integer message identifiers to English message text. Each constant equals the index of its
 * text in _fEnglishStrings, and getString simply indexes that array. Several messages come in
 * numbered halves meant to surround a value. For example, getString(OVERWRITE_FILE_TITLE1) + name
 * + getString(OVERWRITE_SENTENCE_FILE_TITLE2) gives "Save " + name + " as Sentence File".
 */
package dravezo.tarski;

import dravezo.zen.Gestalt;

// PACKAGE __________________________________________________________________________________________

public class TarskiStringConstants
{

     /************************************************************************************************
    *                                                                                               *
    *     f i e l d s                                                                               *
    *                                                                                               *
    ************************************************************************************************/

  public static final byte   FILE_SENTENCE_DELIMITER_BYTE  = 12;
  /**
   * Built from the delimiter byte through Gestalt.StringNewInstance, so the byte and String forms
   * describe the same delimiter.
   */
  public static final String FILE_SENTENCE_DELIMITER_STRING=Gestalt.StringNewInstance(new byte[]{FILE_SENTENCE_DELIMITER_BYTE});
  /**
   * Tarski passes its own "6.5" literals to the splash screen and the About label rather than this
   * constant, so a version change touches both places.
   */
  public static final String VERSION_NUMBER = "6.5";

    /**
     * Identifiers run from 0 through 31 without gaps, and the array below holds exactly 32 entries
     * in the same order.
     */
    public static final int NO_FORMULA                    =  0;
    /**
     * The FREE_VARIABLE and NAME_NOT_USED texts end with ": " so that the offending variable or
     * name can be appended.
     */
    public static final int FREE_VARIABLE                 =  1;
    public static final int NON_BLOCKS_EXPRESSION         =  2;
    public static final int NAME_NOT_USED                 =  3;
    public static final int WRONG_NUMBER_OF_ARGUMENTS     =  4;
    public static final int UNKNOWN_FORMULA_TYPE          =  5;
    public static final int EMPTY_WORLD                   =  6;
    public static final int NULL_WORLD                    =  7;
    /**
     * MAX_COMPONENTS1 and 2 wrap a count: the first ends in a newline before the number, and the
     * second supplies " sentences.". LOAD_MAX_COMPONENTS1 and 2 wrap the count the same way for
     * loading.
     */
    public static final int MAX_COMPONENTS1               =  8;
    public static final int MAX_COMPONENTS2               =  9;
    public static final int LOAD_MAX_COMPONENTS1          = 10;
    public static final int LOAD_MAX_COMPONENTS2          = 11;
    public static final int FILE_ALREADY_OPEN             = 12;
    public static final int CORRUPT_FILE                  = 13;
    public static final int FILE_EXISTS_AND_IS_OPEN1      = 14;
    public static final int FILE_EXISTS_AND_IS_OPEN2      = 15;
    public static final int OVERWRITE_FILE_TEXT           = 16;
    public static final int OVERWRITE_FILE_TITLE1         = 17;
    public static final int OVERWRITE_SENTENCE_FILE_TITLE2= 18;
    public static final int OVERWRITE_WORLD_FILE_TITLE2   = 19;
    public static final int OPEN_SENTENCE_FILE_TITLE      = 20;
    public static final int NO_WORLD_TEXT                 = 21;
    public static final int BEGINNING_OF_WORLD_LABEL_TEXT = 22;
    public static final int FILE                          = 23;
    public static final int NEW_WORLD                     = 24;
    public static final int NEW_SENTENCE                  = 25;
    public static final int OPEN_WORLD_OR_SENTENCE        = 26;
    public static final int SAVE_WORLD                    = 27;
    public static final int SAVE_SENTENCE                 = 28;
    public static final int CLOSE_WORLD                   = 29;
    public static final int CLOSE_SENTENCE                = 30;
    public static final int EXIT                          = 31;

    /**
     * Entries are not one per line. Pieces joined with + form a single entry, and some lines hold
     * several entries, such as "Save " and " as Sentence File". A new message needs its text
     * appended at the end and a constant equal to the new index.
     */
    private static final String [] _fEnglishStrings =
    {
     "You must enter a sentence to evaluate.",
     "Formula is not a sentence.\n\nFree variable: ",
     "The sentence is well-formed, but its truth cannot be "+
     "evaluated because it contains expressions not in the blocks language.",
     "The sentence is well-formed, but its truth cannot be "+
     "evaluated because:\n\nName not in use: ",
     "The sentence cannot be evaluated because it uses a blocks predicate "+
     "with the wrong number of arguments.",
     "The formula cannot be evaluated because it is of a type unknown to "+
     "Tarski's World.",
     "The sentence is well-formed, but its truth cannot be "+
     "evaluated because the world is empty.",
     "The sentence is well-formed, but its truth cannot be "+
     "evaluated because there is no world in which to evaluate it.",
     "Sorry, you cannot have more than\n",
     " sentences.",
     "This file has more than ",
     " sentences, which is the maximum number of sentences allowed in "+
     " Tarski's World",
     " is already open",
     "Can't find any sentence information.  The file may not be a sentence file.",
     "File ",
     " already exists and is\nopen in another window.  If "+
    "you want to replace it,\nfirst close the existing file and then try again.",
     " already exists.\nDo you want to replace it?",
     "Save "," as Sentence File",
     " as World File",
     "Open Sentence File",
     "<Currently No World>",
     "Evaluating in ",
     "File","New World","New Sentence","Open World or Sentence",
     "Save World","Save Sentence","Close World","Close Sentence","Exit",
 } ;
    
    /**
     * @param paramInt one of the message constants above
     */
    public static String getString(int paramInt)
      {
      // Any identifier outside 0 to 31 throws ArrayIndexOutOfBoundsException; there is no fallback
      // text.
      return _fEnglishStrings[paramInt];
      }
}
