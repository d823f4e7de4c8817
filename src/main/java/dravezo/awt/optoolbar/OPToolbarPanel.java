package dravezo.awt.optoolbar;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/** 
* The OPToolbarPanel is an AWT Container-like object that is a DraveZo toolbar panel.
*/
public class OPToolbarPanel extends Container  
{
	private boolean _fFixedSize;
	
	/** The average color between the object's background and pure white.
	It is the color that is used for highlighting objects in the background
	color (like a dim "lit" look).
	*/
	public Color _fAverageWhite = Color.white;
	
	/** The average color between the object's background and pure black.
	It is a look for the object's color under a dimness.
	*/
	public Color _fAverageBlack	= Color.black;
	
	/** @param boundsOPToolbarPanel The location and size of the OPToolbarPanel's area.
	*/
	public OPToolbarPanel(Rectangle boundsOPToolbarPanel) 
	{
		this(boundsOPToolbarPanel,true);
	}
	
	public OPToolbarPanel(Rectangle boundsOPToolbarPanel,boolean fixedSize) 
	{
		// With no layout manager, children keep the bounds given to them.
		setLayout(null);
		setBounds(boundsOPToolbarPanel);
		// Runs the override below, so the average colors match the background from the start.
		setBackground(Color.lightGray);
		_fFixedSize = fixedSize;
	}

	/** used to update the paint method of the OPToolbarPanel.
	
	@param g The graphics object of the OPToolbarPanel's area.
	*/
	public void update(Graphics g)		{ paint (g); }

	/**
	 * Also derives the halfway colors toward white and black; c must not be null. Example:
	 * lightGray (192,192,192) gives (224,224,224) and (96,96,96).
	 */
	public void setBackground(Color c)
	{
		super.setBackground(c);
		try
		{ _fAverageWhite = new Color(	255-((255-c.getRed())/2),
										255-((255-c.getGreen())/2),
										255-((255-c.getBlue())/2));
		} catch (IllegalArgumentException e) { _fAverageWhite = new Color(255,255,255); }
		try
		{ _fAverageBlack = new Color(c.getRed()/2,c.getGreen()/2,c.getBlue()/2);
		} catch (IllegalArgumentException e) { _fAverageBlack = new Color(0,0,0); }
	}
	
	/** used to paint the OPToolbarPanel.
	
	@param g The graphics object of the OPToolbarPanel
	*/
	public void paint(Graphics g)
	{	Rectangle r = g.getClipBounds();
		// Fills only the clip region, then lets Container paint the children.
		g.setColor(getBackground());
		g.fillRect(r.x, r.y, r.width, r.height);
		super.paint(g);
	}

	public Rectangle getClippingRect()
	{	Rectangle r	= ((OPToolbarPanel)getParent()).getClippingRect();
		Rectangle b = getBounds();
		r.translate(-b.x,-b.y);
		return r;
	}
		
	public boolean isFixedSize() { return _fFixedSize; }
	
	/**
	 * Preferred size is the current size, so bounds must be set before a layout relies on it.
	 */
	public Dimension getPreferredSize()
	{ return getSize(); }

	public Dimension getMinimumSize()
	{ return (_fFixedSize)?getPreferredSize():super.getMinimumSize(); }
	public Dimension getMaximumSize()
	{ return (_fFixedSize)?getPreferredSize():super.getMaximumSize(); }
}
