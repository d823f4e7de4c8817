/*
 * Adds to the clipping, selection and height callbacks: key-event forwarding, a first-keystroke
 * notice, and a notice that the last data was removed.
 */
package dravezo.awt.text;

import java.awt.event.KeyEvent;

public abstract interface ControlToFOLTEFace extends ControlToFOLSTFace
{
	public abstract void firstStrike(
		KeyEvent	ke
	);

	public abstract void	lastDataRemoved();

	/**
	 * Key events passed on to the control.
	 */
	public abstract void keyPressed(
		KeyEvent	ke
	);
	public abstract void keyReleased(
		KeyEvent	ke
	);
	public abstract void keyTyped(
		KeyEvent	ke
	);
}
