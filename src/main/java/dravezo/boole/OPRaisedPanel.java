/*
 * Paints a raised 3D rectangle in the background colour, inset one pixel on each side, then paints
 * its children with the graphics colour switched to the foreground.
 */
package dravezo.boole;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

public class OPRaisedPanel extends Container {
  public OPRaisedPanel () {
  }
  public OPRaisedPanel (LayoutManager lo) {
    this();
    setLayout(lo);
  }

  public void paint (Graphics g) {
    g.setColor(getBackground());
    int thickness = 1;
    Dimension size = getSize();
    g.fill3DRect(thickness, thickness,
		 size.width-2*thickness, size.height-2*thickness,
		 true);

    g.setColor(getForeground());
    super.paint(g);
  }
}
