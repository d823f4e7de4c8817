/*
 * Swing panel built from a statement and a commitment; its constructor does nothing and
 * chosenSubformula returns null.
 */
package dravezo.tarski.game;

import javax.swing.JPanel;

import dravezo.fold.OPFormula;

public class ActionPanel extends JPanel
{
	private OPFormula _fChosenFormula;

	public ActionPanel(OPFormula pStatement, boolean pCommitment)
	{
	}
	
	
	public OPFormula chosenSubformula()
	{
		return null;
	}
}
