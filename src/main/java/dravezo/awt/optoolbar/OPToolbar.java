/*
 * Toolbar container that puts up to three components in the west, center and east of a
 * BorderLayout. It keeps the center one so closingRepresentation can forward to it when it
 * implements OPToolCenterFace.
 */
package dravezo.awt.optoolbar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import dravezo.zen.Gestalt;

/**
* The OPToolbar is an AWT Panel-like object that is a DraveZo toolbar.
*/
public class OPToolbar extends OPToolbarPanel
{
    private Component _fCenter	= null;
	
	public OPToolbar() 
	{
		// Zero-size bounds and a null font, so a plain size-10 font from Gestalt is used.
		this(new Rectangle(0, 0, 0, 0), null);	
	}

	public OPToolbar(Rectangle r) 
	{
		this(r, null);	
	}
	
	public OPToolbar(Rectangle r, Font font) 
	{
		super(r);
		if (font == null)
			font = Gestalt.FontNewInstanceOP("Font-FOL",java.awt.Font.PLAIN,10);
		setBackground(Color.lightGray);
		setLayout(new BorderLayout(0,0));
		setFont(font);
	}
	
	public OPToolbar(Rectangle r, Component left, Component center, Component right) 
	{
		this(r);
		init(left,center,right);	
	}
	/** used to update the paint method of the OPToolbar.
	
	@param g The graphics object of the OPToolbar's area.
	*/
	public void update(Graphics g)		{ paint(g); }

	/**
	 * Own bounds moved to the origin. OPToolbarPanel.getClippingRect asks its parent for this, so
	 * a toolbar ends that chain.
	 */
	public Rectangle getClippingRect()	
	{ 	Rectangle r = getBounds();
		r.x = 0; r.y = 0;
		return r;
	}
	
	public void init(Component left, Component center, Component right)
	{	if (left != null) 	add(left, "West");
		if (center != null)	add(center, "Center");
		if (right != null)	add(right, "East");
		// Overwritten on each call, null included.
		_fCenter = center;
	}

	public void closingRepresentation()
	{
		if (_fCenter instanceof OPToolCenterFace) 
			((OPToolCenterFace)_fCenter).closingRepresentation();
	}
	
	public Dimension	getMinimumSize()
	{ 	LayoutManager l = getLayout();
		// A fixed-size toolbar reports its current size through the superclass; otherwise the
		// minimum comes from the BorderLayout.
		return (l != null && !isFixedSize())?l.minimumLayoutSize(this):super.getMinimumSize();
	}
}
