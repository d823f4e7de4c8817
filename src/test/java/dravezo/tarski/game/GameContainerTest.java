package dravezo.tarski.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.Test;

import dravezo.FOLTextEditor.FOLDocument;
import dravezo.fold.OPFormula;
import dravezo.tarski.Block;
import dravezo.tarski.World;
import dravezo.tarski.world.CustomAnimator;
import dravezo.tarski.world.TarskiCanvas;
import dravezo.tarski.world.WorldPreferencesModel;

/**
 * Plays a game in a GameContainer joined as the window joins it (itself as the end listener,
 * EventManager's init and cleanUp), pressing the buttons of the step on show.
 */
public class GameContainerTest
{
	private GameContainer _fGame;

	@Test
	public void gameRunsFromCommitmentToResultAndEndUndoesIt() throws Exception
	{
		World aWorld = new World();
		Block aDodec = new Block(1, Block.DODEC, 3, 3, "");
		aWorld.addBlock(aDodec);
		TarskiCanvas aCanvas = new TarskiCanvas(aWorld, new WorldPreferencesModel(), null, true, false, null);
		aCanvas.setAnimator(new CustomAnimator(null, aCanvas));
		// Counted before the game, so the test can check that cleanUp removes whatever the game
		// adds.
		int anObservers = aCanvas.countObservers();
		// The formula is false in a world holding only a dodec, so committing to True ends in a
		// loss.
		OPFormula aFormula = new FOLDocument("/x Cube(x) | ~/x Dodec(x)").getFormula();
		final String[] anEnd = new String[1];
		_fGame = new GameContainer(new ActionListener()
		{
			public void actionPerformed(ActionEvent pE)
			{
				anEnd[0] = pE.getActionCommand();
			}
		});
		// The game gets the formula's truth value as this world gives it.
		_fGame.init(aFormula, aWorld.eval(aFormula), aWorld, aCanvas);
		_press("True");
		_press("Yes");
		// the player picks the disjunct: OK waits for the pick
		_press("Yes");
		assertFalse(_find(_last(), "OK").isEnabled());
		_press("\u00ac\u2203x Dodec(x)");
		_press("OK");
		_press("OK");
		// the program picks the unnamed block and names it when the player goes on; going back
		// first leaves the next name n1
		_press("Back");
		_press("OK");
		_press("Yes");
		assertTrue(aDodec.hasLabel("n1"));
		_press("OK");
		// _texts puts a space after each label's text, hence the trim.
		assertEquals("You lose: Dodec(n1) is true not false in this world", _texts(_last()).trim());
		_press("End");
		assertEquals("END", anEnd[0]);
		_fGame.cleanUp();
		// cleanUp must remove every card, the names given during play and the canvas observers.
		assertEquals(0, _fGame.getComponentCount());
		assertEquals(0, aDodec.getLabels().size());
		assertEquals(anObservers, aCanvas.countObservers());
	}

	private Component _last()
	{
		// The step on show is always the last card added.
		return _fGame.getComponent(_fGame.getComponentCount() - 1);
	}

	private void _press(String pText)
	{
		AbstractButton aButton = _find(_last(), pText);
		assertTrue(pText, aButton != null && aButton.isEnabled());
		aButton.doClick();
	}

	/** The button with this text on the cards on show */
	private static AbstractButton _find(Component pC, String pText)
	{
		// Hidden cards are skipped, so only the step on show is searched.
		if(!pC.isVisible())
			return null;
		if(pC instanceof AbstractButton && pText.equals(((AbstractButton)pC).getText()))
			return (AbstractButton)pC;
		Component[] aChildren = (pC instanceof Container) ? ((Container)pC).getComponents() : new Component[0];
		for(int i = 0; i < aChildren.length; i++)
		{
			AbstractButton aButton = _find(aChildren[i], pText);
			if(aButton != null)
				return aButton;
		}
		return null;
	}

	private static String _texts(Component pC)
	{
		String aText = (pC instanceof JLabel) ? ((JLabel)pC).getText() + " " : "";
		Component[] aChildren = (pC instanceof Container) ? ((Container)pC).getComponents() : new Component[0];
		for(int i = 0; i < aChildren.length; i++)
			aText += _texts(aChildren[i]);
		return aText;
	}
}
