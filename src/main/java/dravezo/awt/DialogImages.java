package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * The icons of GeneralDialog: each a plain drawn disc with a mark, new on each call (a Component
 * can sit in only one dialog).
 */
public final class DialogImages
{
	/**
	 * Width and height in pixels of every dialog icon.
	 */
	static final int SIZE = 32;

	private DialogImages() {
	}

	public static Component getWarnImage() { return newIcon(Color.orange, "!"); }
	public static Component getErrorImage() { return newIcon(Color.red, "X"); }
	public static Component getInfoImage() { return newIcon(Color.blue, "i"); }
	public static Component getQuestionImage() { return newIcon(new Color(0, 128, 0), "?"); }

	static CatImage newIcon(Color color, String mark) {
		BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(color);
		// Inset by one pixel on each side, so the antialiased edge of the disc stays inside the
		// image.
		g.fillOval(1, 1, SIZE - 2, SIZE - 2);
		g.setColor(Color.white);
		g.setFont(new Font("SansSerif", Font.BOLD, 20));
		// Centred across by the measured width of the mark. The baseline of 24 does not follow
		// SIZE, so change it with SIZE or the font.
		g.drawString(mark, (SIZE - g.getFontMetrics().stringWidth(mark)) / 2, 24);
		// The image keeps its pixels after the graphics is disposed.
		g.dispose();
		return new CatImage(img, SIZE, SIZE, null);
	}
}
