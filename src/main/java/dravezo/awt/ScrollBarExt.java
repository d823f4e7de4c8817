/*
 * Scroll bar that hands focus straight back to the component it scrolls whenever it gains focus,
 * and always shows the default cursor.
 */
package dravezo.awt;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Scrollbar;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Simple scroll bar.	Support for scrolling.
 */
public class ScrollBarExt extends Scrollbar implements FocusListener
{
	private Component _fsc;

	public
	ScrollBarExt(int xorientation, Component xcomponent)
	{
		setOrientation(xorientation);
		// Must be non-null, since focusGained calls it.
		_fsc = xcomponent;
		addFocusListener(this);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	//
	// METHODS FROM FocusListener
	//
	public void focusGained(FocusEvent xevent) { _fsc.requestFocus(); }
	public void focusLost(FocusEvent xe)  {		/* nothing */	}
}
