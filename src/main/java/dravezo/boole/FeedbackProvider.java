package dravezo.boole;

// | Interface: FeedbackProvider
// | --------------
// | Runs one pass of an Evaluation and tells the user what it found.
// .........................................................................|

public interface FeedbackProvider
{
    /**
     * Gives the feedback for pass passNum of e and returns the Evaluation.
     */
    public Evaluation giveFeedback(Evaluation ev, Evaluator e, int passNum);
}
