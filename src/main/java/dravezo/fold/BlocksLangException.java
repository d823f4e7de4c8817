/*
 * A checked exception that carries only the message it is given.
 */
package dravezo.fold;

public class BlocksLangException extends Exception {
	public BlocksLangException(String s) {
		super(s);
	}
}
