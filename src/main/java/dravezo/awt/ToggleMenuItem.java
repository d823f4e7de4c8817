/*
 * Menu item that listens to itself and swaps its label between the two given names on each
 * activation. A label that matches neither name goes back to the initial name.
 */
package dravezo.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ToggleMenuItem
extends JMenuItem
implements ActionListener
{

	private String _fInitialName;
	private String _fAltName;

	public ToggleMenuItem(String initialName, String altName)
	{
		super(initialName);

		_fInitialName = initialName;
		_fAltName = altName;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (_fInitialName.equals(getText()))
		{
			setText(_fAltName);
		}
		else
		{
			setText(_fInitialName);
		}
	}

}
