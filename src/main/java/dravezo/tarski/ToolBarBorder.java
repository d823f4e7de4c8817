package dravezo.tarski;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/*
    The class ToolBarBorder defines a border for toolbars. A toolbar has a
    different border depending if it is vertical or horizontal. The vertical
    toolbar has a hatched strip on top, and the horizontal one has a
    hatched strip on the side.
 */

public class ToolBarBorder extends BevelBorder {

    // Increment of width of border
    private final int HATCH_INCREMENT = 4;

    // Number of pixels between the hatch marks
    private final int HATCH_DENSITY = 2;

    public ToolBarBorder() {
        super(BevelBorder.RAISED); // Call super-constructor with
                                   // raised bevel.
    }

    /**
     * Widens the bevel inset by HATCH_INCREMENT on the side where the hatch is drawn: left for
     * horizontal toolbars, top for vertical ones.
     */
    public Insets getBorderInsets(Component component) {
        Insets insets = super.getBorderInsets(component);
        Insets newInsets;

        if (component instanceof JToolBar) {
            if (((JToolBar)component).getOrientation() ==
                SwingConstants.HORIZONTAL) {

                // Horizontal, add padding to left
                newInsets =
                    new Insets(insets.top, insets.left + HATCH_INCREMENT,
                        insets.bottom, insets.right);
            } else {

                // Vertical, add padding to top
                newInsets =
                    new Insets(insets.top + HATCH_INCREMENT, insets.left,
                        insets.bottom, insets.right);
            }
        } else {
            newInsets = insets;
        }

        return newInsets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width,
                            int height) {
        super.paintBorder(c, g, x, y, width, height);

        // Only toolbars get hatch marks.
        if (!(c instanceof JToolBar)) {
            return;
        }

        // Uses the widened insets, so each hatch line spans the extra 4-pixel strip just inside
        // the bevel.
        Insets insets = getBorderInsets(c);

        int orientation = ((JToolBar)c).getOrientation();
        g.setColor(Color.black);

        if (orientation == SwingConstants.HORIZONTAL) {

            // Paint short horizontal hatch lines along the left side.
            for (int i = 0; i < height; i += HATCH_DENSITY) {
                g.drawLine(insets.left - HATCH_INCREMENT, i, insets.left, i);
            }
        } else {

            // Paint short vertical hatch lines along the top.
            for (int i = 0; i < width; i += HATCH_DENSITY) {
                g.drawLine(i, insets.top - HATCH_INCREMENT, i, insets.top);
            }
        }
    }
}
