/*
 * Shows a line saying whether the player is committed to the truth or the falsity of the formula,
 * with the formula below it on the panel's background; TRUE or FALSE actions rewrite that line to
 * match, and other commands leave it unchanged.
 */
package dravezo.tarski.game;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

import dravezo.fold.OPFormula;

public class ConfirmCommitmentMsgPanel extends MsgPanel implements ActionListener
{
	public static final String FALSITY_MSG = "So you are committed to the falsity of:";
	public static final String TRUTH_MSG = "So you are committed to the truth of:";
	private JLabel _fCommitLabel;
	public ConfirmCommitmentMsgPanel(OPFormula pFormula, boolean pAssertive)
	{
		super();
		_fCommitLabel = new MsgLabel(pAssertive ? TRUTH_MSG : FALSITY_MSG);
		add(_fCommitLabel);
		add(new FormulaLabel(pFormula, this.getBackground()));
	}
	public void actionPerformed(ActionEvent aE)
	{
		if("TRUE".equals(aE.getActionCommand()) || "FALSE".equals(aE.getActionCommand()))
		{
			_fCommitLabel.setText("TRUE".equals(aE.getActionCommand()) ? TRUTH_MSG : FALSITY_MSG);
		}
	}
}
