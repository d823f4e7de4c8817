/*
 * Builds fresh models and a panel before each test and operates the controls directly. It then
 * sends command strings to the panel's actionPerformed, as the dialog's buttons would, and reads
 * the models back.
 */
package dravezo.tarski;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;

import org.junit.Before;
import org.junit.Test;

import dravezo.tarski.sentence.SentencePreferencesModel;
import dravezo.tarski.sentence.SentencePreferencesPanel;
import dravezo.tarski.world.WorldPreferencesModel;
import dravezo.tarski.world.WorldPreferencesPanel;

/**
 * The Preferences dialog's panel: its controls reach the models, which hear them by name, only on
 * OK; Revert and Defaults reset the controls.
 */
public class TarskiPreferencesPanelTest {

	/**
	 * Replaced in setUp before every test, so no test sees another's changes.
	 */
	private WorldPreferencesModel _fWorld;
	private SentencePreferencesModel _fSentence;
	private TarskiPreferencesPanel _fPanel;

	@Before
	public void setUp() {
		_fWorld = new WorldPreferencesModel();
		_fSentence = new SentencePreferencesModel();
		_fPanel = new TarskiPreferencesPanel(new WorldPreferencesPanel(_fWorld), new SentencePreferencesPanel(_fSentence));
	}

	@Test
	public void okAppliesEveryWorldControl() {
		((JSlider) _find("ANIMATION_FRAMES_SLIDER")).setValue(30);
		// Labels must match the button text exactly. Otherwise _find returns null and the click
		// fails with a NullPointerException.
		_click("Drop");
		_click("Open with random world");
		_click("Open with fly-through");
		_click("Open in 2D");
		_click("Ask with a dialog");
		((JComboBox) _find("SHAPE_MENU")).setSelectedItem("Dodec");
		((JComboBox) _find("SIZE_MENU")).setSelectedItem("Large");
		_command(TarskiPreferencesPanel.OK_CMD);
		assertEquals(30, _fWorld.getAnimationFrames());
		assertEquals(WorldPreferencesModel.DROP_CREATION, _fWorld.getCreateEffect());
		assertTrue(_fWorld.getOpenWithRandom() && _fWorld.getOpenWithFlythrough() && _fWorld.getOpenIn2D());
		assertEquals(WorldPreferencesModel.DIALOG, _fWorld.getNewBlockMode());
		assertEquals(WorldPreferencesModel.DODEC_PROP, _fWorld.getNewBlockShape());
		assertEquals(WorldPreferencesModel.LARGE_PROP, _fWorld.getNewBlockSize());
		// A second OK applies a change made after the first one.
		_click("Animation");
		_command(TarskiPreferencesPanel.OK_CMD);
		assertFalse(_fWorld.getDoAnimation());
	}

	@Test
	public void revertAndDefaultsResetControlsAndLaterChangesStillApply() {
		// The models are set before a new panel is built, so that panel's controls start from
		// these values rather than the ones setUp read.
		_fWorld.setOpenIn2D(true);
		_fSentence.setParenMatch();
		_fPanel = new TarskiPreferencesPanel(new WorldPreferencesPanel(_fWorld), new SentencePreferencesPanel(_fSentence));
		_click("Open in 2D");
		// Revert puts Open in 2D back to the model's true value, undoing the click.
		_command(TarskiPreferencesPanel.REVERT_CMD);
		assertTrue(((AbstractButton) _find("Open in 2D")).isSelected());
		// Defaults clear Open in 2D and select Bounce Parentheses, even though the model was set
		// to paren match.
		_command(TarskiPreferencesPanel.DEFAULTS_CMD);
		assertFalse(((AbstractButton) _find("Open in 2D")).isSelected());
		assertTrue(((AbstractButton) _find("Bounce Parentheses")).isSelected());
		((JComboBox) _find(SentencePreferencesPanel.TEXT_SIZE_SELECTOR_NAME)).setSelectedItem(SentencePreferencesModel.TEXT_SIZE_16);
		// OK then writes the defaults, plus the new text size, into both models.
		_command(TarskiPreferencesPanel.OK_CMD);
		assertFalse(_fWorld.getOpenIn2D());
		assertTrue(_fSentence.parenBounceStyle());
		assertEquals(SentencePreferencesModel.TEXT_SIZE_16, _fSentence.textSize());
	}

	/**
	 * The panel itself is the event source, and only the command string chooses the action.
	 */
	private void _command(String command) {
		_fPanel.actionPerformed(new ActionEvent(_fPanel, ActionEvent.ACTION_PERFORMED, command));
	}

	private void _click(String label) {
		((AbstractButton) _find(label)).doClick();
	}

	/** The control with this label, or this name as the models know it. */
	private Component _find(String name) {
		return _find(_fPanel, name);
	}

	/**
	 * Searches depth-first in component order and returns the first match, or null. A component
	 * matches when its toString equals the name, or when it is a button whose text equals it.
	 */
	private static Component _find(Container c, String name) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (name.equals(child.toString()) || child instanceof AbstractButton && name.equals(((AbstractButton) child).getText()))
				return child;
			Component found = child instanceof Container ? _find((Container) child, name) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
