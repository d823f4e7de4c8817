/*
 * Contract for a toolbar's center component: it is set up with a parent, bounds, a font and
 * optionally an action listener. OPToolbar calls the inherited closingRepresentation on it.
 */
package dravezo.awt.optoolbar;

import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import dravezo.zen.DravezoBeanFace;

public interface OPToolCenterFace extends DravezoBeanFace
{
	public void init(Container parent, Rectangle r, ActionListener a,
					 Font f);
	public void init(Container parent, Rectangle r, Font f);
	public void addActionListener(ActionListener a);
	public void removeActionListener(ActionListener a);
	public void clientFocusChange(ActionListener a);
}
