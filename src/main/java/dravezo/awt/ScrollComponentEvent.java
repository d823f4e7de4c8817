/*
 * AWT event carrying a scroll point, identified by SCROLLBY or SCROLLTO as its event id.
 */
package dravezo.awt;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;

/**
 * Scrollable component event.  Support for scrolling.
 */
public class ScrollComponentEvent extends AWTEvent
{
	/**
	 * Public and mutable; holds the point exactly as given.
	 */
	public Point scrollAmount;

	public static final int SCROLLBY = 2002;
	public static final int SCROLLTO = 2003;

	public
	ScrollComponentEvent(Component tcomponent, int tid, Point tpoint)
	{
		super(tcomponent, tid);
		scrollAmount = tpoint;
	}
}
