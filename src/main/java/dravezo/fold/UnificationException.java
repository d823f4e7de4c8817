/*
 * Checked exception whose message puts the given text after a unification-failure prefix.
 */
package dravezo.fold;

public class	UnificationException extends Exception {
	public UnificationException(String s) {
		super("Unification failure: "+s);
	}
}
