/*
 * An ActionEvent subclass with no fields of its own; both constructors pass their arguments
 * straight to ActionEvent.
 */
package dravezo.optoolbar;

import java.awt.event.ActionEvent;

public class OPInsertEvent extends ActionEvent
{
	public	OPInsertEvent(Object source, int id, String command) {
        super(source, id, command);
    }
    
    public  OPInsertEvent(Object source, int id, String command, int modifiers)  {
        super(source, id, command, modifiers);
    }
}
