/*
 * A BlocksLangException subtype, so handlers of BlocksLangException also catch it.
 */
package dravezo.fold;

public class CompoundException extends BlocksLangException {
	public CompoundException(String s) {
		super(s);
	}
}
