package dravezo.tarski;

/**
 * Signals that the number of arguments to a predicate does not match
 * the number the predicate takes.
 */
public class WrongNumArgsException extends EvalException {
	/**
	 * Creates an instance of <code>WrongNumArgsException</code> with
	 * the default properties.
	 */
	public WrongNumArgsException() { super(); }
}
