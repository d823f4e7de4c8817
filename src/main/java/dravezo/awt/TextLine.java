/*
 * Lightweight component that paints one string in black over its background color, inset by the
 * given pads, with font and metrics fixed at construction. Its preferred and minimum size is the
 * padded text width, measured by TECKludge.stringWidth, by the padded font height.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

//==========================================================================================
//	class TextLine
//==========================================================================================
public class TextLine extends Component
{
	//--------------------------------------------------
	// Data
	//--------------------------------------------------
	private int			_fydist;
	private Insets		_fPads;
	private FontMetrics	_ffm;			// Current font metrics.
	private Font		_fFont;
	private String		_fString;

	//--------------------------------------------------
	// Constructor
	//--------------------------------------------------
	public TextLine
		(
		String		mystring,
		Font		myfont,
		FontMetrics	fm,
		Insets		pads,
		Color		back
		)
	{
		setBackground (back);
		_fPads = pads;
		_ffm = fm;
		_fFont = myfont;
		_fString = mystring;
		// Baseline y for drawString. For example, a max ascent of 12 and a top pad of 2 put the
		// baseline at 14. The constructor needs non-null metrics and pads.
		_fydist = _ffm.getMaxAscent() + _fPads.top;
	}

	/**
	 * Skips the default clear, since paint fills the whole area itself.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		g.setColor (getBackground());
		Dimension d = getSize();
		g.fillRect(0,0,d.width, d.height);
		g.setFont (_fFont);
		g.setColor(Color.black);
		g.drawString(_fString, _fPads.left, _fydist);
		super.paint(g);
	}

	//--------------------------------------------------
	// Override
	//--------------------------------------------------
	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	//--------------------------------------------------
	// Override
	//--------------------------------------------------
	public Dimension getMinimumSize()
	{
		return
		new Dimension(
			_fPads.left + TECKludge.stringWidth(_ffm, _fString) + _fPads.right,
			_fPads.top + _ffm.getHeight() + _fPads.bottom);
	}

}
