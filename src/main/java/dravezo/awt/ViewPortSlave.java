/*
 * A viewport whose scrolling can be switched off per axis, which clears og to the background of
 * scrollThing before painting. When resized large enough to show all of scrollThing along an axis,
 * it scrolls the content back to that axis's origin and sets its own position there to 0. Resizing
 * and scrolling meet in setBounds, which calls the overridable intScrollBy before applying the new
 * bounds.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

//
// Name:        ViewPortSlave.java
//
public class ViewPortSlave extends ViewPort
{
    /**
     * Both flags start true, so a new instance follows scrolling on both axes until told
     * otherwise.
     */
    private boolean _fObeyVerticalAdjustment = true;
    private boolean _fObeyHorizontalAdjustment = true;
    Dimension clearedSize = new Dimension(0,0);


    public ViewPortSlave(Rectangle r, SCContainer sc, LayoutManager lm)
    {
        super(r, sc, lm);
    }

    public ViewPortSlave(Dimension contentsSize, SCContainer sc)
    {
        super(contentsSize, sc);
    }


    public boolean willObeyVerticalAdjustment() {
        return _fObeyVerticalAdjustment;
    }
    public void setObeyVerticalAdjustment(boolean doit) {
        _fObeyVerticalAdjustment = doit;
    }

    public boolean willObeyHorizontalAdjustment() {
        return _fObeyHorizontalAdjustment;
    }

    public void setObeyHorizontalAdjustment(boolean doit) {
        _fObeyHorizontalAdjustment = doit;
    }

    /**
     * A disabled axis has its delta zeroed before it reaches ViewPort; e.g. (4,7) with horizontal
     * off scrolls by (0,7).
     */
    public void intScrollBy(int hscroll, int vscroll) {
        if (!willObeyHorizontalAdjustment())
            hscroll = 0;
        if (!willObeyVerticalAdjustment() )
            vscroll = 0;
        super.intScrollBy(hscroll, vscroll);
    }

    public void paint(Graphics g) {
        if (og != null) {
            Dimension size = getSize();
            Rectangle viewBounds = scrollThing.getBounds();
            Rectangle clipBounds = g.getClipBounds();
            Color color = og.getColor();

            // Filling the whole size with the background blanks og, and the saved color is then
            // put back so later drawing on og is unaffected.
            og.setColor(scrollThing.getBackground());
            og.fillRect(0,0,size.width,size.height);

            og.setColor(color);
        }
        super.paint(g);
    }

    public void setBounds(int x, int y, int width, int height)
    {
        Rectangle view_bounds;
        Dimension size = null;
        Point compensation = null;

        // With no scrollThing, the bounds go to ViewPort unchanged.
        view_bounds = scrollThing == null ? null : scrollThing.getBounds();
        size = view_bounds == null ? null : getSize();
        if (view_bounds != null) {

            // This applies only when the content is wider than the current viewport and the new
            // width fits all of it; e.g. content at x=-40, 300 wide, in a 200-wide viewport
            // resized to 320, gives a compensating scroll of 40 and x=0.
            if ( (view_bounds.width > size.width) ) {
                if (width >= view_bounds.width) {
                    compensation = new Point(-view_bounds.x,0);
                    x = 0;
                }
            }
            if ( (view_bounds.height > size.height) ) {
                if (height >= view_bounds.height) {
                    // Both axes share one Point, so a single scroll call covers both.
                    if (compensation == null)
                        compensation = new Point(0,0);
                    compensation.y = -view_bounds.y;
                    y = 0;
                }
            }

            if (compensation != null) {
                // This dispatches to the overriding intScrollBy, so disabled axes are zeroed and,
                // on a ViewPortMaster, the same compensation reaches its followers.
                intScrollBy(compensation.x, compensation.y);
            }
        }


        // x or y may have been forced to 0 above.
        super.setBounds(x, y, width, height);
    }
}
