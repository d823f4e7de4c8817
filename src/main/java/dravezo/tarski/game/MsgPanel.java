package dravezo.tarski.game;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Stacks its messages and formulas from top to bottom.
 */
public class MsgPanel extends JPanel
{
	public MsgPanel()
	{
		// BoxLayout needs the panel it lays out, so it can only be set once the panel exists.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}
}
