/*
 * Fixed-size filler component, as wide as a default vertical scrollbar and as tall as a default
 * horizontal scrollbar. It paints its light gray background and, on Windows, three interleaved
 * sets of diagonal lines.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import dravezo.zen.OPPlatformInfo;

/**
 * A Component that fills the corner between a vertical and a horizontal
 * scrollbar. On Windows it draws a diagonal grip pattern.
 */
public class UselessCorner
extends Component
{
	public static final Dimension SIZE
		= new Dimension(
			OPPlatformInfo.ScrollbarVGetDefaultWidth(),
			OPPlatformInfo.ScrollbarHGetDefaultHeight());

	public Dimension getPreferredSize()
	{
		// Returns a copy, so a caller that changes it cannot alter the shared SIZE.
		return new Dimension(SIZE);
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	public UselessCorner()
	{
		this(SIZE.width, SIZE.height);
	}

	public UselessCorner(int w, int h)
	{
		setBackground(Color.lightGray);
		setSize(getPreferredSize());
	}

	public void paint(Graphics g)
	{
		Dimension d = getSize();
		int W = d.width, H = d.height;
		Color c = getBackground();
		g.setColor(c);
		g.fillRect(0, 0, W, H);
		if (OPPlatformInfo.isOSWindows())
		{
			// Example: a width of 16 gives startX 4. Each set steps by 4 and draws from the bottom
			// edge to the right edge, so white, brighter and darker lines lie in adjacent
			// diagonals.
			int startX = (W - 1) / 2 - 3;
			g.setColor(c.brighter().brighter());
			for (int x = startX; x < W; x += 4)
			{
				g.drawLine(x, H-1, W-1, x);
			}
			g.setColor(c.darker().darker().darker());
			for (int x = startX+1; x < W; x += 4)
			{
				g.drawLine(x, H-1, W-1, x);
			}
			g.setColor(Color.white);
			for (int x = startX-1; x < W; x += 4)
			{
				g.drawLine(x, H-1, W-1, x);
			}
		}
	}

}
