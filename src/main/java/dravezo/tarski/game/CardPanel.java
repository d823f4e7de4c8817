/*
 * Swing panel that stacks its child panels as CardLayout cards named by their index and steps
 * through them in the order added. TRUE, FALSE or COMMIT commands go to the next card, and BACK
 * calls the subclass's cleanUp(true) before showing the previous one.
 */
package dravezo.tarski.game;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public abstract class CardPanel extends JPanel implements ActionListener
{
	protected CardLayout pLayout = new CardLayout();
	public CardPanel()
	{
		this(new JPanel[0]);	
	}
	public CardPanel(JPanel[] pComponents)
	{
		setLayout(pLayout);
		for(int i = 0; i < pComponents.length; i++)
		{
			add(pComponents[i], Integer.toString(i));
		}
		pLayout.first(this);
	}	
	public void actionPerformed(ActionEvent pE)
	{
		String aCommand = pE.getActionCommand();
		if("TRUE".equals(aCommand) || "FALSE".equals(aCommand) || "COMMIT".equals(aCommand))
		{
			pLayout.next(this);
		}
		else if("BACK".equals(aCommand))
		{
			cleanUp(true);
			pLayout.previous(this);
		}
	}
	/**
	 * Called with true just before the previous card is shown, so the subclass can undo what the
	 * current step set up.
	 */
	public abstract void cleanUp(boolean pBack);
}
