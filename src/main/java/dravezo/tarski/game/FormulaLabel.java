package dravezo.tarski.game;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

import dravezo.fold.OPFormula;

/**
 * Shows a formula with its logical symbols, in the serif font of the sentence editor.
 */
public class FormulaLabel extends JLabel
{
	public static final Font FORMULA_FONT = new Font("Serif", Font.PLAIN, 16);

	public FormulaLabel(OPFormula pFormula, Color pBackground)
	{
		super(pFormula.toUnicode());
		setFont(FORMULA_FONT);
		// A JLabel paints its background only when opaque, so without this setBackground would
		// have no visible effect.
		setOpaque(true);
		setBackground(pBackground);
		setAlignmentX(LEFT_ALIGNMENT);
	}
}
