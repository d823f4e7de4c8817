/*
 * Pairs a message panel, which starts with the truth line, with a "Yes" button panel. Both getters
 * return them as ActionListeners, so CommitmentPanel can forward TRUE or FALSE actions to them.
 */
package dravezo.tarski.game;

import java.awt.event.ActionListener;

import dravezo.fold.OPFormula;

public class ConfirmCommitmentPanel extends GamePanel
{
	public ConfirmCommitmentPanel(OPFormula pFormula, ActionListener pBack, ActionListener pConfirm, ActionListener[] pForward)
	{
		super();
		init(new ConfirmCommitmentMsgPanel(pFormula, true), new ConfirmCommitmentButtonPanel(true, pBack, pConfirm, pForward));
	}
	public ActionListener getCommitmentMsgPanel()
	{
		return (ConfirmCommitmentMsgPanel)getLeftComponent();
	}
	public ActionListener getCommitmentButtonPanel()
	{
		return (ConfirmCommitmentButtonPanel)getRightComponent();
	}
}
