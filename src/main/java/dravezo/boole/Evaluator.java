package dravezo.boole;

// | Interface: Evaluator
// | --------------
// | Something checked in numbered passes; each pass refills an Evaluation
// | with its result and findings.
// .........................................................................|

public interface Evaluator
{
    public Evaluation evaluation();
    public int evaluationPasses();
    /**
     * Runs pass passNum and returns the Evaluation it filled.
     */
    public Evaluation evaluate(Evaluation ev, Evaluator e, int passNum);
}
