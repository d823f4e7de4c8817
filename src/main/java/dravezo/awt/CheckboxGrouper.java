/*
 * Declares a checkbox group's operations: enabling it, adding and removing Checkboxers, listing
 * them in a Vector, and setting or reading the selected one.
 */
package dravezo.awt;

import java.util.Vector;

/**
 * A group of Checkboxers; OPCheckboxGroup is the implementation.
 */
public interface CheckboxGrouper
{
	public boolean isEnabled();
	public void setEnabled(boolean b);
	public void setSelectedCheckbox(Checkboxer m, boolean state);
	public void setSelectedCheckbox(Checkboxer m);
	public Checkboxer getSelectedCheckbox();
	public void addCheckbox(Checkboxer m);
	public void removeCheckbox(Checkboxer m);
	public Vector getCheckboxes();
}
