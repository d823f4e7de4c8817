/*
 * Draws a thin vertical bar with a raised, beveled look, whose size lives in a single Dimension
 * that also answers the preferred and minimum size queries. Both setBounds and setHeight write
 * into that Dimension, so layout and painting stay in step.
 */
package dravezo.awt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class Divider extends Component
{ 	private Dimension fixedSize;
	private static final int d_width = 5;//adjust this for overall size
	private static final int d_height = 400;//adjust this for overall size

	public Divider(int width, int height)
	{ 	fixedSize = new Dimension(width, height);
		super.setSize( fixedSize.width, fixedSize.height); 
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}
	
	public Divider(int height)
	{ this(d_width, height);}
	
	public Divider() 
	{ this(d_width ,d_height);}
	
	/**
	 * Returns the fixedSize object itself, so a caller that modifies it changes this divider's
	 * size.
	 */
	public Dimension	getPreferredSize()
	{ return fixedSize;}
	
	public Dimension getMinimumSize()
	{ return fixedSize; }

	public void	setHeight(int height)
	{ fixedSize.height = height;}
	
	public void setBounds(int x, int y, int width, int height)
	{	fixedSize.height = height;
		fixedSize.width = width;
		super.setBounds(x,y,width,height);
	}
	
	public void update (Graphics g) 
	{ paint (g); }	
	
	public void paint(Graphics g) 
	{ draw (g, fixedSize.height);}
	
	/**
	 * Fills the full width, then draws a gray line two pixels in from the right and a white line
	 * at x=1. With the default width of 5, the lines fall at x=3 and x=1.
	 */
	public void draw (Graphics g, int h) 
	{
		g.setColor (Color.lightGray);
		g.fillRect (0, 0, fixedSize.width, h);
	
		/* Two shades of gray. */
		g.setColor (Color.gray);
		g.drawLine (fixedSize.width - 2, 1, fixedSize.width - 2, h - 1);
		
		g.setColor (Color.white);
		g.drawLine (1, 1, 1, h - 1);
	
		/* Outline the panel. */
		g.setColor (Color.black);
		g.drawRect (0, 0, fixedSize.width - 1, h);
	}			
}
