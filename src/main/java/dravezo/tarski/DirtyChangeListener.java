/*
 * A single callback that receives an object and a boolean dirty flag.
 */
package dravezo.tarski;

public interface DirtyChangeListener
{

	public abstract void dirtyChanged(Object obj, boolean flag);
}
