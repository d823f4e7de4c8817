package dravezo.tarski.game;

import dravezo.fold.OPFormula;

/**
 * Asks the player to click a block; the click itself reaches the step through the canvas.
 */
public class ObjectChoiceActionPanel extends MsgPanel
{
	public static final String SATISFIES_MSG = "Click on a block that satisfies:";
	public static final String FAILS_MSG = "Click on a block that does not satisfy:";

	public ObjectChoiceActionPanel(OPFormula pMatrix, boolean pCommitment)
	{
		super();
		add(new MsgLabel(pCommitment ? SATISFIES_MSG : FAILS_MSG));
		// The matrix label shares the panel's background so it blends into the message.
		add(new FormulaLabel(pMatrix, getBackground()));
	}
}
