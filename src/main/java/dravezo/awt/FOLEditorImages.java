/*
 * Paints a 13-pixel antialiased disc, white with a black outline, plus a black dot when checked;
 * each call draws a new image wrapped in a CatImage.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * The round blobs OPCheckbox draws in place of a box: a hollow circle, with a dot when checked.
 */
public final class FOLEditorImages
{
	static final int SIZE = 13;

	private FOLEditorImages() {
	}

	public static CatImage getCheckedBlobImage() { return newBlob(true); }
	public static CatImage getUncheckedBlobImage() { return newBlob(false); }

	static CatImage newBlob(boolean checked) {
		BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.white);
		// A width of SIZE - 1 keeps the outline's far edge inside the image.
		g.fillOval(0, 0, SIZE - 1, SIZE - 1);
		g.setColor(Color.black);
		g.drawOval(0, 0, SIZE - 1, SIZE - 1);
		// The dot, inset 3 pixels and 7 wide, leaves a white ring.
		if (checked)
			g.fillOval(3, 3, SIZE - 6, SIZE - 6);
		g.dispose();
		return new CatImage(img, SIZE, SIZE, null);
	}
}
