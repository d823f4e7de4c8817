package dravezo.awt;

import java.awt.Rectangle;
import java.util.EventListener;

/**
 * Scroller listener.  Support for scrolling.
 */
public interface ScrollListener extends EventListener
{
	/* required */
	public void updateScroller(ScrollComponentEvent e);

	/* optional */
	public Rectangle getViewPortBounds();
}
