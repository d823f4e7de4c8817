/*
 * Game panel pairing a formula display, given who picked it (null for no choice), with a
 * commitment display. The getters cast the left and right components to those panel types, and the
 * commitment stays as it was at construction.
 */
package dravezo.tarski.game;

import dravezo.fold.OPFormula;

public class CommittedPanel extends GamePanel
{
	private TFListenerLabel tfll;
	private boolean _fCommitment;
	public CommittedPanel(OPFormula pFormula, Boolean pWho, boolean pCommitment)
	{
		super();
		_fCommitment = pCommitment;
		init(new FormulaDisplayPanel(pFormula, pWho), new CommitmentDisplayPanel(pCommitment));
	}
	public TFListenerLabel getListenerLabel()
	{
		return((CommitmentDisplayPanel)getRightComponent()).getListenerLabel();
	}
	public FormulaLabel getFormulaLabel()
	{
		return((FormulaDisplayPanel)getLeftComponent()).getFormulaLabel();
	}
	public MsgLabel getMessageLabel()
	{
		return((FormulaDisplayPanel)getLeftComponent()).getMessageLabel();		
	}
	public boolean getCommitment()
	{
		return _fCommitment;
	}
}
