/*
 * Arranges a container's children as side-by-side columns: each gets its preferred width, a fixed
 * gap separates them, and the last one stretches to the container's right edge.
 * preferredLayoutSize sums the widths and gaps and takes the tallest height. layoutContainer uses
 * that size to choose a starting x, optionally right-justified, and then sets each child's bounds.
 * drawVerticalSplitPanes paints the gaps black with the same width arithmetic. The child array is
 * cached across these calls until a layout callback resets it.
 */
package dravezo.boole;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

import dravezo.awt.SCContainer;
import dravezo.awt.ViewPort;

/** Lays out the components of a container as columns from left to right,
  * each as wide as its preferred width and separated by a gap.
  * The last column is stretched to fill the remaining width of the container.
  * The columns may optionally be right justified.
  */
public class TableLayout implements LayoutManager {

    private int _fColumnGap = 1;
    /**
     * Cached children of the container being laid out; null means they are fetched again on next
     * use.
     */
    private Component[] _fCompList;
    private boolean _fRightJustify = false;
      
    public TableLayout( ) { this(false); }
    public TableLayout( boolean r_justify ) {
        _fRightJustify = r_justify;
    }

    public boolean isRightJustified() {
        return _fRightJustify;
    }
    
    /**
     * The cache is not tied to a parent, so it keeps whichever container filled it until
     * addLayoutComponent or removeLayoutComponent clears it.
     */
    private Component[] componentArray(Container parent) {
        if (_fCompList == null)
            _fCompList = parent.getComponents();
        return _fCompList;
    }
            
    /** Draws black vertical lines in the gaps between the columns,
      * as high as the preferred height of the container.
      */
    public void drawVerticalSplitPanes(Container parent, Graphics g) {
        if (parent == null || g == null) return;
		Color last_col = g.getColor();
        g.setColor( Color.black );
        int xpos;
		_fCompList = componentArray(parent);
		Dimension dim = parent.getPreferredSize();
        // Starting one gap to the left lands each step on the gap after column i: widths 30, 20,
        // 40 with gap 1 draw lines at x=30 and x=51, none after the last column.
        xpos = -_fColumnGap;
        for (int i=0; i < _fCompList.length - 1; i++) {
			xpos += _fCompList[i].getPreferredSize().width + _fColumnGap;
			g.fillRect(xpos, 0, _fColumnGap, dim.height);
        }
		g.setColor( last_col );
    }
    
    public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize( parent );
    }
    
    public Dimension preferredLayoutSize(Container parent) {
    	Dimension dim;
        _fCompList = componentArray(parent);
    	if (_fCompList.length > 0) {
			Point point0 = _fCompList[0].getLocation();
			// Starting at minus one gap counts only the gaps between columns: widths 30, 20, 40
			// give a width of 92. The height is the tallest child, plus the first child's y offset
			// unless a ViewPort holds an SCContainer.
			dim = new Dimension(-_fColumnGap,0);
			for (int i=0; i < _fCompList.length; i++) {
			    Dimension d = _fCompList[i].getPreferredSize();
			    dim.height = Math.max( dim.height, d.height );
			    dim.width = dim.width + d.width + _fColumnGap;
			}
			if (!(parent instanceof ViewPort
			      && _fCompList[0] instanceof SCContainer))
			    dim.height += point0.y;
	    } else {
	    	// An empty container takes the editor's default size.
	    	dim = TextEditor.getPreferredSize(null);
	    }
        return dim;
    }
    
    public void layoutContainer(Container parent) {
	if (parent.getPreferredSize() == null)
	    System.out.println("TableLayout.layoutContainer(): parent.getPreferredSize() is null");
        _fCompList = componentArray(parent);
	if (_fCompList.length > 0) {
	if (_fCompList == null)
	 System.out.println("TableLayout.layoutContainer(): _fCompList is null");
        Point loc = _fCompList[0].getLocation();
        Dimension dim = preferredLayoutSize(parent);
	Dimension parent_size = parent.getSize();

	// When the parent is at least as wide as the columns, they start at 0 or, if right-justified,
	// flush right (parent 100, columns 92 gives x=8); otherwise the first column's current x is
	// mostly kept.
	if (parent_size.width >= dim.width) {
	    loc.x = _fRightJustify ? parent_size.width - dim.width : 0;
	} else if (loc.x + parent_size.width > dim.width) {
	    if (_fRightJustify)
		loc.x = parent_size.width - dim.width;
	} else if (loc.x > 0 && !_fRightJustify) {
	    loc.x = 0;
	}
	boolean no_viewport = !(parent instanceof ViewPort
				&& _fCompList[0] instanceof SCContainer);
	Dimension cell_size = new Dimension();
        // Cells fill the parent's height, except that an SCContainer inside a ViewPort gets its
        // preferred height.
        cell_size.height = no_viewport ? parent_size.height : dim.height;

        int xpos = loc.x;
        Rectangle cell_bounds = new Rectangle();
        for (int i=0; i < _fCompList.length; i++) {
	    if ((_fCompList[i] == null)) System.out.println("TableLayout.layoutContainer(): component "+i+" is "+_fCompList[i]);
	    if (_fCompList[i].getPreferredSize() == null) System.out.println("TableLayout.layoutContainer(): component "+i+".getPreferredSize() is null");
		cell_size.width = _fCompList[i].getPreferredSize().width;
		Rectangle comp_bounds = _fCompList[i].getBounds();
		// The last column takes the leftover width: parent 100, xpos 52, preferred 20 gives 48.
		if (_fCompList.length-1 == i)
		    cell_size.width = Math.max(cell_size.width, parent_size.width - xpos);
		cell_bounds.setBounds(xpos, loc.y, cell_size.width, cell_size.height);
		if (!comp_bounds.equals(cell_bounds))
		    _fCompList[i].setBounds( cell_bounds );
		xpos = xpos + cell_bounds.width + _fColumnGap;
        }
	// In the viewport case, content whose bottom is above the parent's bottom is moved: taller
	// content aligns its bottom with the parent (parent 200, content 300 gives y=-100), while
	// shorter content is pinned at y=0.
	if (no_viewport == false) {
	    Rectangle bounds = _fCompList[0].getBounds();
	    if (bounds.y+bounds.height < parent_size.height)
		bounds.y = Math.min(0, parent_size.height - bounds.height);
	    _fCompList[0].setBounds(bounds);
	}
	}
    }    
    
    public void addLayoutComponent(String name, Component comp) {
        _fCompList = null;
    }
    
    public void removeLayoutComponent(Component comp) {
        _fCompList = null;
    }

} // class: TableLayout
