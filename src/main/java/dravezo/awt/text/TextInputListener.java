package dravezo.awt.text;

import java.util.EventListener;

/**
* TextInputListener - An interface for listening to text changes. 
*/
public interface TextInputListener extends EventListener
{
	/**
	 * Listeners may veto with setAllowed(false) or replace the insert text with setInsertChars
	 * before the change is made.
	 */
	public TextInputEvent textChanging(TextInputEvent tie);
	public void textChanged(TextInputEvent tie);
	
}
