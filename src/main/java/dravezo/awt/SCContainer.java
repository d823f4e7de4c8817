/*
 * Container that scrolls by moving itself within its parent, keeps its scroller's bars sized to
 * its bounds, and supplies a static helper that paints a container's children.
 */
package dravezo.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import dravezo.zen.OPPlatformInfo;

/**
 * Simple container.  Support for scrolling.
 */
public class SCContainer extends Container
{
	private Scroller _fScroller;
	private ViewPort _fViewPort;

	public void
	requestFocus()
	{
		// When the platform check asks for it, focus is requested only within the current window,
		// so focus is not pulled away from another window.
		if (OPPlatformInfo.WorkaroundWindowFocusFight()) {
			super.requestFocusInWindow();
		} else {
			super.requestFocus();
		}
	}

	public void
	setScroller(Scroller scroller)
	{
		_fScroller = scroller;
	}

	public Scroller
	getScroller()
	{
		return _fScroller;
	}

	public void
	setViewPort(ViewPort viewPort)
	{
		_fViewPort = viewPort;
	}

	public ViewPort
	getViewPort()
	{
		return _fViewPort;
	}


	//
	// METHODS FROM Component
	//
	/**
	 * Sets the component bounds and notifies the scroller to adjust all
	 * of its position/size properties.
	 */
	public void
	setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x,y,width,height);
		// The scroller is optional; both bars are resized after the new bounds are applied.
		if (_fScroller != null) {
			_fScroller.resizeVbar();
			_fScroller.resizeHbar();
		}
	}

	/**
	 * Sets the position of a component to the supplied coordinates.
	 */
	public void
	scroll(int h, int v)
	{
		Point p = getLocation();
		// Moves and syncs the toolkit only when the location changes, so scrolling to the current
		// point does nothing.
		if ((p.x != h) || (p.y != v)) {
			move(h,v);
			Toolkit.getDefaultToolkit().sync();
		}
	}

	//
	// STATIC METHODS
	//
	public static void
	paintComponents(Container xcontainer, Graphics xgg)
	{
		Rectangle iclip = xgg.getClipRect();
		int count = xcontainer.getComponentCount();
		Component tchildarray[] = xcontainer.getComponents();

		// Runs from the last child to the first; a null clip paints every child, otherwise only
		// those intersecting it, each through its own translated Graphics that is disposed
		// afterwards.
		for (int i = count - 1; i >= 0; i--)
		{
			Component tchild = tchildarray[i];
			if (tchild == null)
			{
				continue;
			}
			Rectangle childBounds = tchild.getBounds();

			if (iclip == null || childBounds.intersects(iclip))
			{
				Graphics newgg = xgg.create(childBounds.x, childBounds.y,
											childBounds.width, childBounds.height);
				newgg.setFont(tchild.getFont());

				try {
					tchild.paintAll(newgg);
				} finally {
					newgg.dispose();
				}
			}
		}
	}	// paintComponents(Container xcontainer, Graphics xgg)
}
