/*
 * Pairs an evaluation code with a message string for one verification outcome.
 */
package dravezo.tarski.sentence;

// Class to hold information needed for verification

public class VerificationData {
    public int fEvaluation;
    public String fDialogString;

    /**
     * FALSE and TRUE are the two truth values. The codes from NO_FORMULA to NULL_WORLD name
     * outcomes other than a plain truth value.
     */
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int NO_FORMULA = 2;
    public static final int FREE_VARIABLE = 3;
    public static final int NON_BLOCKS_EXPRESSION = 4;
    public static final int NAME_NOT_USED = 5;
    public static final int WRONG_NUMBER_OF_ARGUMENTS = 6;
    public static final int UNKNOWN_FORMULA_TYPE = 7;
    public static final int EMPTY_WORLD = 8;
    public static final int NULL_WORLD = 9;

    public VerificationData(int e, String s) {
	fEvaluation = e;
	fDialogString = s;
    }
}
