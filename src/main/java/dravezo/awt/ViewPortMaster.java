/*
 * Scrolls itself and passes the same scroll deltas on to other viewports registered as followers
 * of its vertical or horizontal scrolling. Its own scroll goes through the inherited per-axis
 * filter first. A viewport registered in both lists gets both deltas together, once per call.
 */
package dravezo.awt;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Vector;

//
// Name:        ViewPortMaster.java
//
public class ViewPortMaster extends ViewPortSlave
{
    /**
     * No duplicate check is made, so a viewport added twice is scrolled twice per call.
     */
    private Vector _fVbarSlaves = new Vector(2,2);
    private Vector _fHbarSlaves = new Vector(2,2);

    public ViewPortMaster(Rectangle r, SCContainer sc, LayoutManager lm)
    {
        super(r, sc, lm);
    }

    public ViewPortMaster(Dimension contentsSize, SCContainer sc)
    {
        super(contentsSize, sc);
    }


    public void addViewPortVbarSlave(ViewPort vp) {
        _fVbarSlaves.addElement(vp);
    }

    public void addViewPortHbarSlave(ViewPort vp) {
        _fHbarSlaves.addElement(vp);
    }

    public void intScrollBy(int hscroll, int vscroll) {
        super.intScrollBy(hscroll, vscroll);
        ViewPort vp;
        int size = _fVbarSlaves.size();
        for (int i = 0; i < size; i++) {
            vp = (ViewPort)_fVbarSlaves.elementAt(i);
            // Viewports in both lists are scrolled here with both deltas and skipped by the second
            // loop; e.g. a call with (5,-3) gives such a viewport (5,-3) and a vertical-only one
            // (0,-3).
            if (_fHbarSlaves.contains(vp))
                vp.intScrollBy(hscroll, vscroll);
            else
                vp.intScrollBy(0, vscroll);
        }
        size = _fHbarSlaves.size();
        for (int i = 0; i < size; i++) {
            vp = (ViewPort)_fHbarSlaves.elementAt(i);
            if (!_fVbarSlaves.contains(vp))
                vp.intScrollBy(hscroll, 0);
        }
    }
}
