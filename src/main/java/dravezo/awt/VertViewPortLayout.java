/*
 * Layout manager for one component, registered under the name ScrollThing, that stretches its
 * width to the parent's width or a set minimum. It keeps that component's x and height and moves
 * it up only when its bottom edge would leave a gap. The parent's minimum and preferred sizes are
 * that component's current size.
 */
package dravezo.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

//==========================================================================================
//	class VertViewPortLayout
//==========================================================================================

public class VertViewPortLayout
	implements LayoutManager
{
	public static final String SCROLLTHING = "ScrollThing";

	private Component _fScrollThing = null;
	// 0 means not set
	private int _fMinViewWidth = 0;

	//------------------------------------------------
	// 	Constructor
	//------------------------------------------------
	public VertViewPortLayout()
	{
	}

	public VertViewPortLayout(int minViewWidth)
	{
		_fMinViewWidth = minViewWidth;
	}

	public void addLayoutComponent(String name, Component comp)
	{
		// Other names are ignored, and the sizing and layout methods need this registration first.
		if (SCROLLTHING.equals(name))
		{
			_fScrollThing = comp;
		}
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return (minimumLayoutSize(parent));
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return (_fScrollThing.getSize());
	}

	public void layoutContainer(Container parent)
	{
		Rectangle b = _fScrollThing.getBounds();
		Dimension pd = parent.getSize();

		b.width = Math.max(pd.width, _fMinViewWidth);

		if (b.y + b.height < pd.height)
		{
			// Example: with a parent height of 100, a child 300 tall at y -250 ends at 50, so y
			// becomes -200. A child 80 tall gets y 0.
			b.y = Math.min(0, pd.height - b.height);
		}

		_fScrollThing.setBounds(b.x, b.y, b. width, b.height);
	}

}
