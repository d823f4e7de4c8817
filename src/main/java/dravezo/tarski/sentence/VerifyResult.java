/*
 * Pairs a boolean verification outcome with the formula it belongs to.
 */
package dravezo.tarski.sentence;

import dravezo.fold.OPFormula;

public class VerifyResult {
    public OPFormula formula;
    public boolean result;

    public VerifyResult(boolean r, OPFormula f) {
	result = r;
	formula = f;
    }
}
