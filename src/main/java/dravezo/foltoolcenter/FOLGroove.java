package dravezo.foltoolcenter;

import java.awt.Graphics;
import java.awt.Rectangle;

import dravezo.awt.optoolbar.OPToolbarPanel;

/**
 * The etched vertical groove between two groups of buttons in a FOLButtonBar: a dark line and a
 * light line beside it, in the bar's shades.
 */
public class FOLGroove extends OPToolbarPanel {

	public FOLGroove(Rectangle bounds) {
		super(bounds);
	}

	public void paint(Graphics g) {
		// The shades come from the parent, so a groove has to be added straight into an
		// OPToolbarPanel.
		OPToolbarPanel bar = (OPToolbarPanel) getParent();
		int bottom = getSize().height - 1;
		g.setColor(bar._fAverageBlack);
		g.drawLine(0, 0, 0, bottom);
		g.setColor(bar._fAverageWhite);
		g.drawLine(1, 0, 1, bottom);
	}
}
