/*
 * A UnificationException whose message shows the schematic variable and term given.
 */
package dravezo.fold;

public class BindingHeuristicFailure extends UnificationException {
    public BindingHeuristicFailure(OPSchematic var, OPTerm val) {
	    super("binding heuristic: " + var + " " + val);
    }
}
