/*
 * Carries a radio button's selection state along with the usual ActionEvent fields.
 */
package dravezo.awt.optoolbar;

import java.awt.event.ActionEvent;

public class RadioButtonActionEvent extends ActionEvent {

	/*---------------------------------- Constructors -------------*/

	public RadioButtonActionEvent(Object iSource, int iId, boolean iSelected, String iButtonName, int iModifiers) {
		super (iSource, iId, iButtonName, iModifiers);
		_fSelected = iSelected;
	}
	
	/*---------------------------------- Accessors ----------------*/
	
	public String getButtonName() {
		// The button name is simply the action command, which PushButton sets from the label
		// unless it is changed.
		return getActionCommand();
	}
	
	public boolean getSelected() {
		return _fSelected;
	}

	/*---------------------------- Data ---------------------------*/

	boolean _fSelected;

}
