/*
 * Unchecked argument exception whose message names the formula and its runtime class.
 */
package dravezo.fold;

public class	UnknownFormTypeException extends IllegalArgumentException {
	public UnknownFormTypeException(OPFormula f) {
		super(f+" ("+f.getClass()+")");
	}
}
