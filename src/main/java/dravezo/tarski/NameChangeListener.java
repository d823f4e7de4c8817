/*
 * A single callback that receives an object and a new name string.
 */
package dravezo.tarski;

public interface NameChangeListener
{

	public abstract void nameChanged(Object obj, String s);
}
