package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Simple component for providing a resizing handle between two panels.  Provides
 * a gradient-looking representation composed of lines of varying shades of blue.
 * The cursor, if specified, is reconfigured at startup.
 */
public class PaneLine extends Component
{
	private static final Color lightBlue = new Color(204, 204, 255);
	private static final Color medBlue = new Color(153, 153, 255);
	private static final Color dkBlue = new Color(102, 102, 204);

	/**
	 * Constructor.
	 *
	 * @param cursorNum - constant set from the Cursor class; if an
	 * out-of-range constant (-1) is supplied, the default cursor is
	 * used
	 */
	public PaneLine(int cursorNum)
	{
		// Height 5 matches the five rows, 0 to 4, that paint() draws.
		setSize(0,5);
		// Any negative value keeps the default cursor. getPredefinedCursor throws
		// IllegalArgumentException on values above its range.
		if (cursorNum > -1)
		{
			setCursor(Cursor.getPredefinedCursor(cursorNum));
		}
	}

	public Dimension getMinimumSize() { return new Dimension(0,5); }

	public Dimension getPreferredSize() { return new Dimension(0,5); }

	/**
	 * Paints directly without clearing the background first.
	 */
	public void update(Graphics g) { paint(g); }

	/**
	 * Paints the line gradient.
	 */
	public void paint(Graphics g)
	{
		Dimension dim = getSize();

		// Black rows 0 and 4 frame light, medium and dark blue rows 1 to 3.
		g.setColor(Color.black);
		g.drawLine(0,0,dim.width,0);
		g.drawLine(0,4,dim.width,4);

		g.setColor(lightBlue);
		g.drawLine(0,1,dim.width,1);

		g.setColor(medBlue);
		g.drawLine(0,2,dim.width,2);

		g.setColor(dkBlue);
		g.drawLine(0,3,dim.width,3);
	}
}
