/*
 * A UnificationException with a fixed message and no further details.
 */
package dravezo.fold;

public class BindingOrderFailure extends UnificationException {
    public BindingOrderFailure() {
	    super("binding order");
    }
}
