/*
 * Builds a choice step's prompt: a message picked by the commitment, then one radio button for
 * each formula in pChoices, shown in Unicode in the formula font. Every button reports its pick to
 * all of pListeners.
 */
package dravezo.tarski.game;

import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import dravezo.fold.OPFormula;
import dravezo.fold.OPFormulaList;

/**
 * One radio button for each conjunct or disjunct; a button's action command is its 0-based index
 * in pChoices.
 */
public class FormulaChoiceActionPanel extends MsgPanel
{
	public static final String TRUE_MSG = "Choose a disjunct that is true:";
	public static final String FALSE_MSG = "Choose a conjunct that is false:";

	public FormulaChoiceActionPanel(OPFormulaList pChoices, OPFormula pFormula, boolean pCommitment, ActionListener[] pListeners)
	{
		super();
		add(new MsgLabel(pCommitment ? TRUE_MSG : FALSE_MSG));
		ButtonGroup aGroup = new ButtonGroup();
		for(int i = 0; i < pChoices.count(); i++)
		{
			JRadioButton aButton = new JRadioButton(pChoices.formulaAt(i).toUnicode());
			aButton.setFont(FormulaLabel.FORMULA_FONT);
			// The index goes out as a decimal string, so the third choice sends "2". It is never
			// "TRUE" or "FALSE", so GameButtonPanel takes it as a pick and enables forward.
			aButton.setActionCommand(Integer.toString(i));
			for(int j = 0; j < pListeners.length; j++)
			{
				aButton.addActionListener(pListeners[j]);
			}
			aGroup.add(aButton);
			add(aButton);
		}
	}
}
