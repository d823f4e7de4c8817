/*
 * Contract for components scrolled by relative or absolute offsets that report to registered
 * scroll listeners; getViewPortBounds may be optional.
 */
package dravezo.awt;

import java.awt.Rectangle;

/**
 * Scrollable component.  Support for scrolling.
 */
public interface ScrollComponent
{
	public void addScrollListener(ScrollListener l);
	public void removeScrollListener(ScrollListener l);
	public void scrollBy(int dx, int dy);
	public void scrollTo(int x, int y);
	public Rectangle getViewPortBounds(ScrollListener l); /* optional */
}
