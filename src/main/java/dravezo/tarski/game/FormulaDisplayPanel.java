package dravezo.tarski.game;

import dravezo.fold.OPFormula;

public class FormulaDisplayPanel extends MsgPanel
{
	public static final String YOU_CHOSE = "You chose: ";
	public static final String PROGRAM_CHOSE = "Tarski's World chose: ";
	private FormulaLabel _fFormulaLabel;
	private MsgLabel _fMessageLabel;
	/**
	 * pWho is true when the player chose the formula, false when the program did, and null when
	 * nobody chose; the message keeps ": " so a chosen name can be appended after it.
	 */
	public FormulaDisplayPanel(OPFormula pFormula, Boolean pWho)
	{
		super();
		// The label is added even when its text is empty, so getMessageLabel never returns null.
		add(_fMessageLabel = new MsgLabel(pWho == null ? "" : (pWho.booleanValue() ? YOU_CHOSE : PROGRAM_CHOSE)));
		// The formula label takes the panel's own background so its opaque fill does not show as a
		// box.
		add(_fFormulaLabel = new FormulaLabel(pFormula, getBackground()));
	}
	public FormulaLabel getFormulaLabel()
	{
		return _fFormulaLabel;
	}
	public MsgLabel getMessageLabel()
	{
		return _fMessageLabel;
	}
}
