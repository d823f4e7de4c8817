/*
 * GameButtonPanel labelled "Yes" with true as its third argument, passing the flag and listeners
 * through unchanged.
 */
package dravezo.tarski.game;

import java.awt.event.ActionListener;

public class ConfirmCommitmentButtonPanel extends GameButtonPanel
{
	public ConfirmCommitmentButtonPanel(boolean pAssertive,
										ActionListener pBack,
										ActionListener pConfirm,
										ActionListener[] pFurther)
	{
		super("Yes", pAssertive, true, pBack, pConfirm, pFurther);
	}
}
