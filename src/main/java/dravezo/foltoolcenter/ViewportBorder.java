/*
 * Frames a FOLViewport inside a hand-drawn beveled border. The constructor and doLayout both place
 * the viewport 2 pixels in from the top-left, 5 pixels narrower and 7 pixels shorter than this
 * panel. paint draws the bevel, then paints the viewport through a clip limited to the viewport's
 * bounds. closingRepresentation passes shutdown on to the viewport.
 */
package dravezo.foltoolcenter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import dravezo.awt.optoolbar.OPToolbarPanel;

public class ViewportBorder extends OPToolbarPanel {
  protected FOLViewport viewport=null;
  private Color _fAverageBlack2;

	public ViewportBorder(Rectangle r, FOLToolContainer fc, Color background) {
		super(r);

		setBackground(background);
		setLayout(null);
		// For a 100 by 40 panel, the viewport gets bounds (2, 2, 95, 33).
		viewport = new FOLViewport(new Rectangle(2, 2, r.width - 5, r.height - 7), fc);
		add(viewport);
	  }

	public void setBackground(Color c) {
		super.setBackground(c);
      
		// Compute average of super._fAverageBlack colors
		try {
			// Halves each channel of the inherited dark shade for the inner dark line of the
			// bevel; for example, (80, 60, 40) becomes (40, 30, 20).
			_fAverageBlack2 = new Color(super._fAverageBlack.getRed() / 2,
					   super._fAverageBlack.getGreen() / 2,
					   super._fAverageBlack.getBlue() / 2);
		}
		catch(IllegalArgumentException iae) {
			_fAverageBlack2 = new Color(0,0,0);
		}
	  }
   
	public void paint(Graphics g) {
		Dimension size = this.getSize();
		int width = size.width - 1;
		// The three rows below the bevel are filled with the background color.
		int height = size.height - 4;

		g.setColor(this.getBackground());
		g.drawLine(0, height+1, width, height+1);
		g.drawLine(0, height+2, width, height+2);
		g.drawLine(0, height+3, width, height+3);
		g.setColor(super._fAverageWhite);
		g.drawLine(width, 0, width, height);
      
		g.drawLine(0, height, width-1, height);
		g.setColor(Color.white);
		g.drawLine(width-1, 1, width-1, height-1);
		g.drawLine(2, height-1, width-1, height-1);
		g.setColor(super._fAverageBlack);
		g.drawLine(0, 1, 0, height-2);
		g.drawLine(0, 0, width-1, 0);
		g.setColor(_fAverageBlack2);
		g.drawLine(1, 2, 1, height-1);
		g.drawLine(1, 1, width-1, 1);

    Rectangle cl = g.getClipBounds();

    Rectangle vr = viewport.getBounds();
    // Only the part of the viewport inside the current clip is repainted. The finally block
    // restores the translation and clip, so the caller's Graphics is left unchanged even if
    // painting fails.
    Rectangle cr = vr.intersection(cl);
    if (cr.height > 0 && cr.width > 0) {
      Point compPos = viewport.getLocation();
      g.setClip(cr);
      g.translate(compPos.x, compPos.y);
      try {
	viewport.paint(g);
      } finally {
        g.translate(-compPos.x, -compPos.y);
        g.setClip(cl);	// reset it
      }
    }

	}
   
	public void doLayout() {
		// viewport is null until the constructor assigns it, so any layout before then is skipped.
		if (viewport!=null) {
			Dimension sz = getSize();
			// This inset must match the constructor's. FOLViewport clamps negative sizes to zero
			// when the panel is very small.
			viewport.setBounds(2, 2, sz.width-5, sz.height-7);
		}
		super.doLayout();
	 }
   
	protected void closingRepresentation() {
		viewport.closingRepresentation();
	}
    
	public Dimension getMinimumSize() {
		return (viewport==null ? super.getMinimumSize() : viewport.getMinimumSize());
	}
}
