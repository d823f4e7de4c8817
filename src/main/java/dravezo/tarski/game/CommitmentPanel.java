/*
 * Opening step where the player declares a formula true or false, shown as REQUEST, CONFIRM and
 * CONFIRMED cards. A TRUE or FALSE action is forwarded to the confirmed card's label, the
 * confirmation message and its buttons so that all of them show the choice; _fCommitment records
 * it, and CardPanel then moves to the next card. The subformula is the formula itself, and cleanUp
 * does nothing.
 */
package dravezo.tarski.game;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import dravezo.fold.OPFormula;
import dravezo.tarski.sentence.EvaluationLabel;

public class CommitmentPanel extends CardPanel implements StepPanel, ActionListener
{
	public static final String TRUE_STRING = "True";
	public static final String FALSE_STRING = "False";
	public static final Color TRUE_COLOR = EvaluationLabel.EVAL_TRUE_COLOR;
	public static final Color FALSE_COLOR = EvaluationLabel.EVAL_FALSE_COLOR;
	private ConfirmCommitmentPanel _ccp;
	private CommittedPanel _cp;
	private OPFormula _fFormula;
	private boolean _fCommitment;
	public CommitmentPanel(OPFormula pFormula, ActionListener pForward, ActionListener pBack)
	{
		super();
		_fFormula = pFormula;
		add(new RequestCommitmentPanel(pFormula, pForward, this), "REQUEST");
		add(_ccp = new ConfirmCommitmentPanel(pFormula, pForward, this, new ActionListener[] { this, pBack}), "CONFIRM");
		// Built with no picker and true; its shown value changes through the forwarded action,
		// while getSubcommitment reads _fCommitment, which stays false until a choice is made.
		_cp = new CommittedPanel(pFormula, null, true);
		add(_cp, "CONFIRMED");
		pLayout.first(this);
	}
	public void actionPerformed(ActionEvent pE)
	{
		String aCommand = pE.getActionCommand();
		if("TRUE".equals(aCommand) || "FALSE".equals(aCommand))
		{
			_cp.getListenerLabel().actionPerformed(pE);
			_ccp.getCommitmentMsgPanel().actionPerformed(pE);
			_ccp.getCommitmentButtonPanel().actionPerformed(pE);
			_fCommitment = "TRUE".equals(aCommand);
		}
		super.actionPerformed(pE);
	}
	public void cleanUp(boolean back)
	{}
	public boolean getSubcommitment()
	{
		return _fCommitment;
	}
	public OPFormula getSubformula()
	{
		return _fFormula;
	}
}
