/*
 * Unification error for an occurs-check failure, naming the schematic and the term.
 */
package dravezo.fold;

public class OccursCheckFailure extends UnificationException {
    public OccursCheckFailure(OPSchematic var, OPTerm val) {
	    super("occurs check: " + var + " " + val);
    }
}
