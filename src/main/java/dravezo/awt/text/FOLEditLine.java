package dravezo.awt.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;

/**
 * An implementation of FOLEditText which does not have
 * a multi-line manner.
 */

public class FOLEditLine extends FOLEditText
{

	public FOLEditLine(
		ControlToFOLTEFace	controlIn, 
		Color				textColor, 
		Font				font, 
		FontMetrics			fontMetrics
	)
	{
		super(controlIn, textColor, font, fontMetrics);
	}

	/**
	 * Enter and return are swallowed so the text can never gain a second line.
	 */
	public void	keyTyped(
		KeyEvent	ke
	)
	{
		int	ch = ke.getKeyChar();
		if ((ch == '\n') || (ch == '\r'))
		{
			//	Do nothing about the situation.
		}
		else
		{
			super.keyTyped(ke);
		}
	}

	/**
	 * The text is never wrapped, so the height is always one line whatever the width.
	 */
	public int formatText(
		int	lineWidth
	)
	{
		return _fLineHeight;
	}
}
