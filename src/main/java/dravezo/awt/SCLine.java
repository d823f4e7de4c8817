/*
 * Thin strip, BORDER pixels thick across its orientation, drawn beside scrolled content: a magenta
 * band when highlighted, otherwise filled with the content's background colour.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The is the fat line component for the secondary component.
 */
public class SCLine extends Component
{
	private Component	_fContent;
	protected boolean	_fHilit;
	protected boolean	_fDirection;
	protected boolean	_fTopLeft;
	protected Scroller	_fScroller;

	public final static int BORDER = 3;
	public final static boolean HORIZONTAL = true;
	public final static boolean VERTICAL = false;		// Orientation
	public final static boolean TOPLEFT = true;
	public final static boolean BOTTOMRIGHT = false;	// Justification
	private static final Color magenta
			= new Color(250, 190, 250);

	public
	SCLine(Scroller xscroller, Component xcontent, boolean xdirection,
		   boolean xtopleft, boolean xhilit)
	{
		_fScroller = xscroller;
		_fContent = xcontent;
		_fDirection = xdirection;
		_fTopLeft = xtopleft;
		_fHilit = xhilit;

		// Only the thickness is fixed here; the long side starts at zero and comes from later
		// sizing.
		if (xdirection == HORIZONTAL)
		{
			setSize(0, BORDER);
		} else
		{
			setSize(BORDER, 0);
		}
	}


	//
	// METHODS FROM Component
	//
	public Dimension
	getMinimumSize()
	{
		return new Dimension(BORDER, BORDER);
	}

	public Dimension
	getPreferredSize()
	{
		return getMinimumSize();
	}

	public void
	update(Graphics xgg)
	{
		paint(xgg);
	}	// update

	public void
	paint(Graphics xgg)
	{

		Dimension dsize = getSize();
		if (_fHilit)
		{
			xgg.setColor(magenta);
			if (_fDirection == HORIZONTAL)
			{
				// Three one-pixel lines (BORDER is 3) fill the strip's thickness, running along
				// its width when horizontal or its height when vertical.
				for (int i = 0; i < BORDER; i++)
				{
					xgg.drawLine(0, i, dsize.width, i);
				}
			} else
			{
				for (int i = 0; i < BORDER; i++)
				{
					xgg.drawLine(i, 0, i, dsize.height);
				}
			}
		} else {
			// Needs a non-null content component, whose background colour fills the whole strip.
			xgg.setColor(_fContent.getBackground());
			xgg.fillRect(0, 0, dsize.width, dsize.height);
		}
	}
}
