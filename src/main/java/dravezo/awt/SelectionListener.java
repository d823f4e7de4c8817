package dravezo.awt;

import java.util.EventListener;

/**
 * Told when the selection of a text area or a world changes, so the Edit menu can follow it.
 */
public interface SelectionListener extends EventListener
{
	/**
	 * Called with the selection as it now stands.
	 */
	public void selectionChanged(Selection s);
}
