package dravezo.tarski.game;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * A game card: a message on the left, the buttons of the step on the right.
 */
public class GamePanel extends JSplitPane
{
	/**
	 * Centred like the card panels, so a result placed straight in the game spans its width.
	 */
	public GamePanel()
	{
		// Horizontal split: the message and the buttons sit side by side, with a divider between
		// them.
		super(JSplitPane.HORIZONTAL_SPLIT);
		setAlignmentX(CENTER_ALIGNMENT);
	}
	/**
	 * Extra width goes to the message, so the buttons keep their size at the right.
	 */
	public void init(Component pLeft, Component pRight)
	{
		setLeftComponent(pLeft);
		setRightComponent(pRight);
		setResizeWeight(1.0);
	}
}
