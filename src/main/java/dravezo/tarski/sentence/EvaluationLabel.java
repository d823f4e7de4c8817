package dravezo.tarski.sentence;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Fixed-size, centered label showing one symbol per evaluation result, colored by outcome.
 */
public class EvaluationLabel extends JLabel {

	// ********** Static strings **********
	public static final String EVAL_TRUE_STRING = "T";
	public static final String EVAL_FALSE_STRING = "F";
	public static final String EVAL_NON_SENTENCE_STRING = "*";
	public static final String EVAL_NOT_EVALUABLE_STRING = "+";
	
	// ********** Static colors **********
	public static final Color EVAL_DEFAULT_COLOR = Color.black;
	/**
	 * A dark green, used instead of pure green.
	 */
	public static final Color EVAL_TRUE_COLOR = new Color(0.0f, 0.502f, 0.067f);
	public static final Color EVAL_FALSE_COLOR = Color.red;
	public static final Color EVAL_NON_SENTENCE_COLOR = Color.black;
	public static final Color EVAL_NOT_EVALUABLE_COLOR = Color.black;
	
	// ********** Init **********
	public EvaluationLabel(Font ft) {
		super();
		changeFont(ft);
		setHorizontalAlignment(CENTER);
		setVerticalAlignment(CENTER);
		setForeground(EVAL_DEFAULT_COLOR);
		// A white border keeps the size constant whether or not a highlight border is shown
		// elsewhere.
		setBorder(BorderFactory.createLineBorder(Color.white));

	}
	
	/**
	 * Changes the font of the label to a bold version of the given font
	 * and resizes the label to fit it.
	 * @param newFont The new font for the label.
	 */
	public void changeFont(Font newFont) { 
		Font boldFont = newFont.deriveFont(Font.BOLD);
		setFont(boldFont);
		FontMetrics metrics = getFontMetrics(boldFont);
		// Height covers the tallest glyph plus line spacing, so any result symbol fits in the bold
		// font.
		_fSize.height = metrics.getLeading() + metrics.getMaxAscent() + metrics.getMaxDescent();
		// Widest advance of the font, so every symbol fits without resizing.
		_fSize.width = metrics.getMaxAdvance();
	}
	
	// ********** Sizing **********
	Dimension _fSize = new Dimension(10,18);
	public Dimension getPreferredSize() { return _fSize; }
	public Dimension getMinimumSize() { return _fSize; }
	public Dimension getMaximumSize() { return _fSize; }
	
	/**
	 * Each of these sets the label color and text to those of the
	 * corresponding evaluation result.
	 */
	public void setEvalTrue() {
		setForeground(EVAL_TRUE_COLOR);
		setText(EVAL_TRUE_STRING);
	}
	public void setEvalFalse() {
		setForeground(EVAL_FALSE_COLOR);
		setText(EVAL_FALSE_STRING);
	}
	public void setEvalNonSentence() {
		setForeground(EVAL_NON_SENTENCE_COLOR);
		setText(EVAL_NON_SENTENCE_STRING);
	}
	public void setEvalNotEvaluable() {
		setForeground(EVAL_NOT_EVALUABLE_COLOR);
		setText(EVAL_NOT_EVALUABLE_STRING);
	}		
	
}
