/*
 * Container that shows one SCContainer child through a double-buffered window. paint draws the
 * child into an offscreen image at the child's location, fills any area the child leaves uncovered
 * with its background, copies the view to the screen and adds a black border. Scrolling hands a
 * new location to the child's scroll method. The offscreen image is created in addNotify, grown
 * but never shrunk in setBounds, and released by closingRepresentation.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

public class ViewPort extends Container
{
	protected SCContainer scrollThing; // the object that this views
	protected	Image offscreen = null;
	protected	Graphics og = null;

	protected int _fOffW = 0;
	protected int _fOffH = 0;

	public ViewPort (Rectangle bounds, SCContainer SC, LayoutManager layMe)
	{
		// set the dimensions/size
		setBounds(bounds);
		// set the ViewPort layout manager
		setLayout(layMe);

		// set the SCContainer that this ViewPort views
		scrollThing = SC;
		if ( scrollThing != null )
		{
			scrollThing.setViewPort(this);
			add ( scrollThing );
		}
		// ViewPortLayout.SCROLLTHING has the same text as VertViewPortLayout.SCROLLTHING, so
		// either layout finds the child.
		if (layMe != null) layMe.addLayoutComponent(ViewPortLayout.SCROLLTHING, SC);
	}

	public void addNotify()
	{
		super.addNotify();

		// createImage needs positive sizes, so a view not yet laid out still gets a 1 by 1 buffer.
		_fOffW = Math.max(getSize().width, 1);
		_fOffH = Math.max(getSize().height, 1);

		offscreen = createImage(_fOffW, _fOffH);
		og = offscreen.getGraphics();
	}

	/**
	 * The view must not be painted after this call, because paint uses og and scrollThing.
	 */
	protected void closingRepresentation()
	{
		offscreen.flush();
		og.dispose();
		offscreen = null;
		og = null;
		scrollThing = null;
	}

	public Component add (Component comp)
	{
		// Only one child is taken; later adds return null and change nothing. A child that is not
		// an SCContainer throws ClassCastException.
		if (getComponentCount() != 0) return (null);

		scrollThing = (SCContainer)comp;
		super.add(comp);
		return(comp);
	}

	public ViewPort (Dimension dim, SCContainer SC)
	{
		this ( new Rectangle (0,0,dim.width, dim.height), SC, null);
	}

	public SCContainer getScrollThing () { return(scrollThing); }

	/**
	 * Example: a 100 by 80 view showing a 400 by 300 child at (-30,-50) returns (30,50,100,80),
	 * the visible area in the child's own coordinates.
	 */
	public Rectangle getScrollThingShown ()
	{
		Rectangle vpb = getBounds();
		Rectangle stb = scrollThing.getBounds();
		// set the offset to origin (to set difference relative to stb)
		vpb.x = 0;
		vpb.y = 0;
		Rectangle rv = vpb.intersection(stb);
		rv.x = -stb.x;
		rv.y = -stb.y;
		// return the difference
		return (rv);
	}

	public Rectangle getClippingRect ()
	{
		Rectangle rv = getBounds();
		rv.x = 0;
		rv.y = 0;
		return (rv);
	}
	public Dimension getMaximumSize ()
	{
		return (getSize());
	}
	public Dimension getPreferredSize ()
	{
		return (getSize());
	}
	public Dimension getMinimumSize ()
	{
		return (getSize());
	}
	public void update (Graphics g)
	{
		paint(g);
	}
	public void paint (Graphics g)
	{
		if (!isVisible()) return;
		Dimension d = getSize();
		Rectangle b = scrollThing.getBounds();
		//--------------------------------------------------
		// clip
		//--------------------------------------------------
		Rectangle oldClip = g.getClipBounds();
		// The offscreen graphics get the same clip as the screen, so only the damaged area is
		// redrawn.
		og.setClip(oldClip.x,oldClip.y,oldClip.width,oldClip.height);
		//--------------------------------------------------
		// fill with the thing's background where it doesn't fill the component
		//--------------------------------------------------
		if (d.height > b.y+b.height ||
			    d.width > b.x+b.width)
			{
				og.setColor(scrollThing.getBackground());
				if (d.width > b.x+b.width)
				{
	                // right side
					og.fillRect(b.x+b.width, 0,
							d.width - (b.x+b.width), d.height);
				}
                if (d.height > b.y+b.height)
                {
                    // bottom
                    og.fillRect(0, b.y+b.height,
                            d.width, d.height - (b.y+b.height));
                }
			}
		//--------------------------------------------------
		// draw the thing
		//--------------------------------------------------
		og.translate(b.x, b.y);
		// The child paints in its own coordinates, and only the view-sized corner of the possibly
		// larger buffer is copied. The translation is undone afterwards because every paint reuses
		// og.
		scrollThing.paint(og);
		//--------------------------------------------------
		// draw image to screen
		//--------------------------------------------------
		g.drawImage(offscreen, 0, 0, d.width,d.height,
		    0, 0, d.width,d.height, this);
		og.translate(-b.x, -b.y);
		//--------------------------------------------------
		// draw the border
		//--------------------------------------------------
		g.setColor(Color.black);
		g.drawRect(0,0,d.width-1,d.height-1);
	}

	public void intScrollBy (int dx, int dy)
	{
		Point dest = scrollThing.getLocation();
		dest.x += dx;
		dest.y += dy;
		scrollThing.scroll(dest.x, dest.y);
	}

  /**
   * The buffer only grows, to the largest width and height seen so far. Before addNotify,
   * offscreen is null and nothing is allocated.
   */
  public void setBounds(int x, int y, int w, int h)
	{
		if (offscreen != null && (w > _fOffW || h > _fOffH))
		{
			offscreen.flush();
			og.dispose();

			_fOffW = Math.max(w, _fOffW);
			_fOffH = Math.max(h, _fOffH);

			offscreen = createImage(_fOffW, _fOffH);
			og = offscreen.getGraphics();
		}

		super.setBounds(x, y, w, h);
	}
}
