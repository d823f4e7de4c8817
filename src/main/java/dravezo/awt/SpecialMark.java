package dravezo.awt;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A label for a status mark: "    ", a check (U+2713), a cross (U+2717) or "+". Where the font
 * lacks the check or cross glyph, the mark is drawn with lines instead.
 */
public class SpecialMark extends LabelEnhanced
{
	private static final String CHECK = "\u2713";
	private static final String CROSS = "\u2717";

	public SpecialMark(String mark) {
		super(mark);
	}

	/** True when the text is a check or cross that the font cannot show, so paint draws it. */
	protected boolean drawsMark() {
		String text = getText();
		Font font = getFont();
		// canDisplayUpTo gives -1 when the font shows the whole text, else the index of the first
		// missing glyph, so >= 0 means a missing check or cross. With no font the label draws its
		// text as usual.
		return (CHECK.equals(text) || CROSS.equals(text)) && font != null && font.canDisplayUpTo(text) >= 0;
	}

	/** At least as wide as the font size when the mark is drawn (a missing glyph may be narrow). */
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// getFont is not null here, because drawsMark already tested it.
		return drawsMark() ? new Dimension(Math.max(d.width, getFont().getSize()), d.height) : d;
	}

	public void paint(Graphics graphics) {
		// Any other text, or a glyph the font has, is painted by the label as usual.
		if (!drawsMark()) {
			super.paint(graphics);
			return;
		}
		// The label's own painting is skipped, so the whole area is filled with the background
		// first.
		Dimension size = getSize();
		graphics.setColor(getBackground());
		graphics.fillRect(0, 0, size.width, size.height);
		graphics.setColor(isEnabled() ? getForeground() : avgWhite(getForeground()));
		// Stroke width is a eighth of the font size, at least 1: 12 points gives 1, 24 gives 3.
		int fontSize = getFont().getSize();
		((Graphics2D) graphics).setStroke(new BasicStroke(Math.max(1, fontSize / 8)));

		// A square of 2/3 the font size, centred.
		int s = fontSize * 2 / 3, x = (size.width - s) / 2, y = (size.height - s) / 2;
		// For a 12-point font s is 8: the check runs from (x, y+4) down to (x+2, y+8), then up to
		// (x+8, y).
		if (CHECK.equals(getText())) {
			graphics.drawLine(x, y + s / 2, x + s / 3, y + s);
			graphics.drawLine(x + s / 3, y + s, x + s, y);
		} else {
			// The cross is the two diagonals of the square.
			graphics.drawLine(x, y, x + s, y + s);
			graphics.drawLine(x, y + s, x + s, y);
		}
	}
}
