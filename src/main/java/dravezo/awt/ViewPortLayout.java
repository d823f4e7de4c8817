/*
 * Layout manager for one component registered as ScrollThing that keeps its size and moves it only
 * to close a gap at the parent's right or bottom edge. The parent's sizes come from that
 * component's preferred and minimum sizes.
 */
package dravezo.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

//==========================================================================================
//	class ViewPortLayout
//==========================================================================================

public class ViewPortLayout
	implements LayoutManager
{
	public static final String SCROLLTHING = "ScrollThing";

	protected Component _fScrollThing = null;

	//------------------------------------------------
	// 	Constructor
	//------------------------------------------------
	public ViewPortLayout()
	{
	}

	public void addLayoutComponent(String name, Component comp)
	{
		if (SCROLLTHING.equals(name)) _fScrollThing = comp;
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return (_fScrollThing.getPreferredSize());
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return (_fScrollThing.getMinimumSize());
	}

	public void layoutContainer(Container parent)
	{
		Rectangle b = _fScrollThing.getBounds();
		b = boundContent(parent, b);
		_fScrollThing.setBounds(b.x, b.y, b. width, b.height);
	}

	public Rectangle boundContent(Container parent, Rectangle b)
	{
		Dimension pd = parent.getSize();

        // Example: with a parent width of 100, a child 300 wide at x -250 ends at 50, so x becomes
        // -200; a child 60 wide gets x 0. The rectangle passed in is changed and returned.
        if (b.x + b.width < pd.width)
			{ b.x = Math.min(0, pd.width  - b.width);  }

		if (b.y + b.height < pd.height)
			{ b.y = Math.min(0, pd.height - b.height); }

		return (b);
	}
}
