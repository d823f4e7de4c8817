package dravezo.tarski.game;

import javax.swing.JLabel;

/**
 * A line of game text, left aligned in its message panel.
 */
public class MsgLabel extends JLabel
{
	public MsgLabel(String pText)
	{
		this(pText, JLabel.LEADING);
	}
	public MsgLabel(String pText, int pAlign)
	{
		this(pText, pAlign, false);
	}
	/**
	 * With pMultiLine the text is shown as HTML, one line for each "\n"; otherwise getText gives
	 * back the plain text.
	 */
	public MsgLabel(String pText, int pAlign, boolean pMultiLine)
	{
		// Only newlines are converted; other text is not escaped, so characters such as < are read
		// as HTML.
		super(pMultiLine ? "<html>" + pText.replaceAll("\n", "<br>") + "</html>" : pText, pAlign);
		setAlignmentX(LEFT_ALIGNMENT);
	}
}
