/*
 * Drives the Tarski window end to end through its menu items, sentence buttons and keys. Every
 * JDialog holding a JOptionPane is recorded as it opens and given the front queued answer, or
 * OK_OPTION. setUp resets the preferences to defaults, opens a fresh window through sWinMan, waits
 * for it to become active, and picks the world and sentence controllers from its split pane. Test
 * files are written by _open with a header and two checksums, then opened as the program opens
 * them. Each step goes through _edt, which runs it on the event thread and lets the events it
 * posts settle before the test reads state back.
 */
package dravezo.tarski;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.roydesign.event.ApplicationEvent;

import dravezo.FOLTextEditor.FOLTextArea;
import dravezo.tarski.sentence.EvaluationLabel;
import dravezo.tarski.sentence.SentenceController;
import dravezo.tarski.sentence.SentencePreferencesModel;
import dravezo.tarski.sentence.SentencePanel;
import dravezo.tarski.sentence.TarskiSentence;
import dravezo.tarski.world.WorldController;
import dravezo.tarski.world.WorldPanel;
import dravezo.tarski.world.WorldPreferencesModel;

/**
 * The program's window as Tarski.main builds it, driven through its menu items and buttons, with
 * world and sentence files written by hand. Each dialog is recorded as it opens and answered with
 * the next queued answer, or closed. Needs a display with OpenGL (CI: xvfb-run).
 */
public class TarskiWindowTest {
	/**
	 * A fresh directory per test for the hand-written world and sentence files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The body _open writes after the header of a world file. savedWorldReadsBackIdentical expects
	 * the program's saved output, trimmed, to equal it exactly.
	 */
	static final String WORLD = "3\n2 1\n0 0\n'a\n1 3\n4 4\n'b\n3 2\n7 7\n'c";
	/** True, false, not a sentence, unknown name, wrong arity, true. */
	static final String[] SENTENCES = { "Cube(a)", "Tet(a)", "Cube(a", "Cube(d)", "Cube(a, b)", "@x (Cube(x) $ Small(x))" };

	/**
	 * The message of each answered option pane, in order; setUp clears it.
	 */
	private static final Vector sDialogs = new Vector();
	/**
	 * Answers consumed from the front. An Integer is used as an option index; a String such as
	 * "Cancel" names an option.
	 */
	private static final Vector sAnswers = new Vector();

	/**
	 * Replaced in setUp and disposed in tearDown; worldsNamedAtStartAllStartTheirAnimation also
	 * swaps in a new window.
	 */
	private TarskiWindow _fWindow;
	private WorldController _fWorlds;
	private SentenceController _fSentences;

	private static final AWTEventListener sAnswerer = new AWTEventListener() {
		public void eventDispatched(AWTEvent e) {
			// Only WINDOW_OPENED on a JDialog is considered, i.e. once, when the dialog first
			// opens.
			if (e.getID() != WindowEvent.WINDOW_OPENED || !(e.getSource() instanceof JDialog))
				return;
			// Dialogs whose first content child is not a JOptionPane, such as the preferences
			// dialog, are left alone.
			Component c = ((JDialog) e.getSource()).getContentPane().getComponent(0);
			if (!(c instanceof JOptionPane))
				return;
			final JOptionPane pane = (JOptionPane) c;
			sDialogs.add(String.valueOf(pane.getMessage()));
			// With nothing queued, OK_OPTION is given.
			final Object answer = sAnswers.isEmpty() ? Integer.valueOf(JOptionPane.OK_OPTION) : sAnswers.remove(0);
			// Posted later so the dialog finishes opening. The modal dialog's own event loop
			// dispatches this, and setting the value closes it.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					pane.setValue(answer);
				}
			});
		}
	};

	@BeforeClass
	public static void answerDialogs() {
		// WINDOW_EVENT_MASK is the mask that carries WINDOW_OPENED.
		Toolkit.getDefaultToolkit().addAWTEventListener(sAnswerer, AWTEvent.WINDOW_EVENT_MASK);
	}

	/** Leaves the other tests in this JVM their dialogs and keys. */
	@AfterClass
	public static void stopAnswering() {
		Toolkit.getDefaultToolkit().removeAWTEventListener(sAnswerer);
		// Takes sWinMan off the focus manager's key dispatchers, so keys in other test classes
		// reach their components directly.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(Tarski.sWinMan);
	}

	@Before
	public void setUp() throws Exception {
		// Answers left over from a failed test must not answer this test's dialogs.
		sDialogs.clear();
		sAnswers.clear();
		// the stored preferences are read, never written
		Tarski.sPreferences.worldPrefs().setFromModel(new WorldPreferencesModel());
		Tarski.sPreferences.sentencePrefs().setFromModel(new SentencePreferencesModel());
		_edt(new Runnable() {
			public void run() {
				_fWindow = Tarski.sWinMan.newTarskiWindow(true);
				// else closing the last window quits
				Tarski.sWinMan.setIndependentMenu(true);
			}
		});
		// the first activation starts the world's animation and takes the focus
		for (int i = 0; i < 50 && !_fWindow.isActive(); i++)
			Thread.sleep(100);
		// The content pane splits worlds above and a panel below whose first child is the sentence
		// controller.
		JSplitPane split = (JSplitPane) _fWindow.getContentPane();
		_fWorlds = (WorldController) split.getTopComponent();
		_fSentences = (SentenceController) ((JPanel) split.getBottomComponent()).getComponent(0);
	}

	@After
	public void tearDown() {
		_edt(new Runnable() {
			public void run() {
				// Disposed on the event thread, as the program disposes its own windows.
				_fWindow.dispose();
			}
		});
	}

	@Test
	public void verifyAllGivesVerdictsThatFollowTheWorldTab() throws Exception {
		_open("hand.wld", "WldF", WORLD);
		TarskiSentence s = (TarskiSentence) _open("hand.sen", "SntF", _sentences(SENTENCES));
		_menu("Verify All");
		// One character per sentence, in the order of SENTENCES.
		assertEquals("TF*++T", _verdicts(s));
		// asking again about a sentence the world can't decide gives the reason
		_focus(s, 3);
		_menu("Verify");
		// Verify on an undecidable sentence shows the reason in a dialog.
		assertTrue(((String) sDialogs.lastElement()).endsWith("Name not in use: d"));
		_menu("NEW_WORLD");
		// A new, empty world tab clears the verdicts; only the not-a-sentence mark stays.
		assertEquals("  *   ", _verdicts(s));
		_edt(new Runnable() {
			public void run() {
				_fWorlds.getTabbedPane().setSelectedIndex(0);
			}
		});
		// Going back to the first world tab brings its verdicts back.
		assertEquals("TF*++T", _verdicts(s));
	}

	@Test
	public void typedSentenceShowsGlyphsDirtiesTabAndSavesAsAscii() throws Exception {
		File file = new File(tmp.getRoot(), "hand.sen");
		TarskiSentence s = (TarskiSentence) _open("hand.sen", "SntF", _sentences(SENTENCES));
		final Vector dirty = new Vector();
		s.addDirtyChangeListener(new DirtyChangeListener() {
			public void dirtyChanged(Object source, boolean isDirty) {
				dirty.add(Boolean.valueOf(isDirty));
			}
		});
		FOLTextArea editor = ((SentencePanel) s.getSentence(0)).getTextEditor();
		// Typed at 7, just after "Cube(a)"; the assertion below shows the glyphs the ASCII keys
		// become.
		_type(editor, 7, " & /x ~x # a");
		assertEquals("Cube(a) \u2227 \u2203x \u00acx \u2260 a", editor.getDocument().getText(0, editor.getDocument().getLength()));
		// Only one change is reported, though twelve keys were typed.
		assertEquals("[true]", dirty.toString());
		_menu("Save Sentence");
		// Saving clears the dirty flag and reports it.
		assertEquals("[true, false]", dirty.toString());
		Vector saved = (Vector) new AgnosticTWFileParser(file).getContent(null).getContent();
		// The file keeps the ASCII form, not the glyphs shown on screen.
		assertEquals("Cube(a) & /x ~x # a", saved.get(0));
		assertEquals(SENTENCES[5], saved.get(5));
	}

	@Test
	public void sentenceButtonsAndMenuAddVerifyDeleteAndUndo() throws Exception {
		_open("hand.wld", "WldF", WORLD);
		TarskiSentence s = (TarskiSentence) _open("hand.sen", "SntF", _sentences(SENTENCES));
		// Focus on the last sentence, so Add After creates sentence 6.
		_focus(s, 5);
		_menu("Add After");
		// The palette items insert "Dodec(c)"; its 8 characters put position 8 at the end, where
		// the comment is typed.
		_menu("Dodec");
		_menu("c");
		FOLTextArea editor = ((SentencePanel) s.getSentence(6)).getTextEditor();
		_type(editor, 8, " ; the dodec");
		_menu("Verify");
		// Only the new sentence was verified; the other six have no verdict.
		assertEquals("      T", _verdicts(s));
		_menu("Delete Sentence");
		assertNull(s.getSentence(6));
		_menu("UNDO_CMD");
		assertEquals("Dodec(c) ; the dodec", ((SentencePanel) s.getSentence(6)).getText());
	}

	@Test
	public void paletteReplacesTheSelectionAndFillsEachArgument() throws Exception {
		TarskiSentence s = (TarskiSentence) _open("hand.sen", "SntF", _sentences(SENTENCES));
		_focus(s, 0);
		FOLTextArea editor = ((SentencePanel) s.getSentence(0)).getTextEditor();
		// Selects all of "Cube(a)", so the palette's Larger replaces it.
		_select(editor, 0, 7);
		_menu("Larger");
		// Each name fills the next empty argument: a, then b.
		_menu("a");
		_menu("b");
		assertEquals("Larger(a, b)", editor.getText());
	}

	@Test
	public void undoingAnAddedLastSentenceLeavesTheFocusOnAnEarlierOne() throws Exception {
		TarskiSentence s = (TarskiSentence) _open("hand.sen", "SntF", _sentences(SENTENCES));
		_focus(s, 5);
		_menu("Add After");
		_focus(s, 0);
		// Undo removes sentence 6 while sentence 0 holds the focus.
		_menu("UNDO_CMD");
		assertNull(s.getSentence(6));
		// The delete acts on the focused sentence 0, so Tet(a) moves up to index 0.
		_menu("Delete Sentence");
		assertEquals(SENTENCES[1], ((SentencePanel) s.getSentence(0)).getText());
	}

	@Test
	public void shortcutArrowsSelectSubformulasInTheirOwnSentence() throws Exception {
		TarskiSentence s = (TarskiSentence) _open("hand.sen", "SntF", _sentences(new String[] { SENTENCES[5], SENTENCES[0] }));
		FOLTextArea editor = ((SentencePanel) s.getSentence(0)).getTextEditor();
		// Position 5 is inside Cube(x) in the displayed "∀x (Cube(x) → Small(x))".
		_select(editor, 5, 5);
		// With the shortcut modifier, Up selects the smallest subformula around the caret, Right
		// moves to its sibling, and a further Up selects their parent.
		_key(editor, KeyEvent.VK_UP);
		assertEquals("Cube(x)", editor.getSelectedText());
		_key(editor, KeyEvent.VK_RIGHT);
		assertEquals("Small(x)", editor.getSelectedText());
		_key(editor, KeyEvent.VK_UP);
		assertEquals("Cube(x) \u2192 Small(x)", editor.getSelectedText());
	}

	@Test
	public void worldsNamedAtStartAllStartTheirAnimation() throws Exception {
		_open("one.wld", "WldF", WORLD);
		_open("two.wld", "WldF", WORLD);
		final File one = new File(tmp.getRoot(), "one.wld"), two = new File(tmp.getRoot(), "two.wld");
		// as Tarski.main does: the files wait for the window, which opens them before activation
		_edt(new Runnable() {
			public void run() {
				// Every window is removed so the files are handed over while no window exists.
				_fWindow.dispose();
				while (Tarski.sWinMan.currentWindow() != null)
					Tarski.sWinMan.remove(Tarski.sWinMan.currentWindow());
				// Each file is given to sWinMan as an application event before the next window is
				// made.
				Tarski.sWinMan.actionPerformed(new ApplicationEvent(this, 5, one));
				Tarski.sWinMan.actionPerformed(new ApplicationEvent(this, 5, two));
				_fWindow = Tarski.sWinMan.newTarskiWindow(true);
				Tarski.sWinMan.setIndependentMenu(true);
			}
		});
		// Waits at most 50 × 100 ms = 5 s for activation.
		for (int i = 0; i < 50 && !_fWindow.isActive(); i++)
			Thread.sleep(100);
		_fWorlds = (WorldController) ((JSplitPane) _fWindow.getContentPane()).getTopComponent();
		final WorldPanel first = (WorldPanel) _fWorlds.getTabForFile(one);
		_edt(new Runnable() {
			public void run() {
				_fWorlds.getTabbedPane().setSelectedComponent(first);
			}
		});
		// Six seconds, for the creation effects noted below.
		Thread.sleep(6000);
		// a started animator has drawn the opened world, and waits (its creation effects take some
		// seconds of software rendering)
		assertFalse(first.getCanvas().somethingToDo());
	}

	@Test
	public void savedWorldReadsBackIdentical() throws Exception {
		File file = new File(tmp.getRoot(), "hand.wld");
		_open("hand.wld", "WldF", WORLD);
		// Saves over the same hand.wld that was opened.
		_menu("SAVE_WORLD");
		World w = (World) new AgnosticTWFileParser(file).getContent(null).getContent();
		// Lines written with '\n' and trimmed, so they compare with WORLD character for character.
		assertEquals(WORLD, w.getFileOutputString('\n').trim());
	}

	@Test
	public void editMenuCutsPastesAndUndoesWorldEditsAndFollowsTextSelection() throws Exception {
		World w = ((WorldPanel) _open("hand.wld", "WldF", WORLD)).getWorld();
		// The world controller takes the Edit menu before the world commands.
		_clickWorld();
		_menu("SELECT_ALL_CMD");
		_menu("CUT_CMD");
		assertEquals(0, w.size());
		_menu("UNDO_CMD");
		assertEquals(3, w.size());
		_menu("REDO_CMD");
		assertEquals(0, w.size());
		_menu("PASTE_CMD");
		assertEquals(3, w.size());
		TarskiSentence s = (TarskiSentence) _open("hand.sen", "SntF", _sentences(SENTENCES));
		FOLTextArea editor = ((SentencePanel) s.getSentence(0)).getTextEditor();
		// An empty selection at 2 leaves Cut disabled; 2 to 5 selects "be(".
		_select(editor, 2, 2);
		assertFalse(_item("CUT_CMD").isEnabled());
		_select(editor, 2, 5);
		assertTrue(_item("CUT_CMD").isEnabled());
		_menu("CUT_CMD");
		_menu("PASTE_CMD");
		_menu("PASTE_CMD");
		// "Cu" + "be(" + "be(" + "a)": one cut and two pastes give "Cube(be(a)".
		assertEquals("Cube(be(a)", editor.getText());
	}

	@Test
	public void closeAsksAndSavesOnYesThenClosesTab() throws Exception {
		File file = new File(tmp.getRoot(), "hand.wld");
		World w = ((WorldPanel) _open("hand.wld", "WldF", WORLD)).getWorld();
		_clickWorld();
		_menu("SELECT_ALL_CMD");
		_menu("CLEAR_CMD");
		// Answer 2 leaves the tab open, as the next assertion shows; answer 0 saves and closes it.
		sAnswers.add(Integer.valueOf(2));
		_menu("CLOSE_WORLD");
		assertNotNull(_fWorlds.getTabForFile(file));
		sAnswers.add(Integer.valueOf(0));
		_menu("CLOSE_WORLD");
		assertEquals("'hand.wld' has been changed.  Save file before closing?", sDialogs.lastElement());
		assertNull(_fWorlds.getTabForFile(file));
		// The file on disk now holds the cleared world.
		assertEquals(0, ((World) new AgnosticTWFileParser(file).getContent(null).getContent()).size());
		assertEquals(0, w.size());
	}

	@Test
	public void quitAsksForDirtyTabsAndCancelStopsIt() throws Exception {
		// A random world is dirty, so quitting asks about it.
		_menu("RANDOM_WORLD");
		assertTrue(((WorldPanel) _fWorlds.getSelectedPane()).getWorld().size() > 0);
		sAnswers.add("Cancel");
		// Cancel stops the quit, so doQuit returns false and the window stays.
		assertFalse(_quit());
		sAnswers.add("Don't Save");
		assertTrue(_quit());
		assertEquals("[Save Random World?, Save Random World?]", sDialogs.toString());
	}

	@Test
	public void quitStopsWhenSavingADirtyTabFails() throws Exception {
		File file = new File(tmp.getRoot(), "hand.wld");
		_open("hand.wld", "WldF", WORLD);
		_clickWorld();
		_menu("SELECT_ALL_CMD");
		_menu("CLEAR_CMD");
		// writing the file now fails
		assertTrue(file.delete() && file.mkdir());
		sAnswers.add("Save");
		assertFalse(_quit());
		// The assertion message lists every dialog when the error message is absent.
		assertTrue(sDialogs.toString(), sDialogs.contains("There was an error saving hand.wld!"));
	}

	@Test
	public void newItemsOpenTabsAndWindow() throws Exception {
		_open("hand.wld", "WldF", WORLD);
		_open("hand.sen", "SntF", _sentences(SENTENCES));
		_menu("NEW_WORLD");
		_menu("New Sentence");
		assertEquals(2, _fWorlds.getTabbedPane().getTabCount());
		assertEquals(2, _fSentences.getTabbedPane().getTabCount());
		// The new-window item makes a second window through sWinMan.
		_menu(TarskiWindow.NEW_WINDOW_CMD);
		assertEquals(2, Tarski.sWinMan.getNumWindows());
		_edt(new Runnable() {
			public void run() {
				// Keeps the program running after this window closes, as setUp does.
				Tarski.sWinMan.setIndependentMenu(true);
				Tarski.sWinMan.currentWindow().dispose();
			}
		});
	}

	@Test
	public void preferencesItemOpensDialog() throws Exception {
		_menu("Preferences...");
		JDialog dialog = null;
		// Polls at most 100 × 50 ms = 5 s for a showing JDialog whose content pane is the
		// preferences panel.
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(50);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j].isShowing() && windows[j] instanceof JDialog
					&& ((JDialog) windows[j]).getContentPane() instanceof TarskiPreferencesPanel)
					dialog = (JDialog) windows[j];
		}
		assertNotNull(dialog);
		dialog.dispose();
	}

	@Test
	public void printWindowGetsWorldAndSentenceImages() throws Exception {
		_open("hand.wld", "WldF", WORLD);
		_open("hand.sen", "SntF", _sentences(SENTENCES));
		_edt(new Runnable() {
			public void run() {
				((WorldPanel) _fWorlds.getSelectedPane()).resumeAnimation();
			}
		});
		BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
		// One image per sentence of the opened file.
		ArrayList sentences = _fSentences.getSentsAsImages();
		assertEquals(6, sentences.size());
		Printable printer = new WindowPrinter(_fWorlds.getImage(), sentences);
		assertEquals(Printable.PAGE_EXISTS, printer.print(page.getGraphics(), new PageFormat(), 0));
	}

	@Test(timeout = 20000)
	public void printPutsATallSentenceAloneOnAPageAndAWorldWithoutSentencesOnOne() throws Exception {
		BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
		ArrayList sentences = new ArrayList();
		// The 5000 px image is taller than a page, so it gets a page of its own. Three pages are
		// expected for the three images.
		sentences.add(new BufferedImage(400, 30, BufferedImage.TYPE_INT_RGB));
		sentences.add(new BufferedImage(400, 5000, BufferedImage.TYPE_INT_RGB));
		sentences.add(new BufferedImage(400, 30, BufferedImage.TYPE_INT_RGB));
		Printable printer = new WindowPrinter(null, sentences);
		for (int i = 0; i < 3; i++)
			assertEquals(Printable.PAGE_EXISTS, printer.print(page.getGraphics(), new PageFormat(), i));
		assertEquals(Printable.NO_SUCH_PAGE, printer.print(page.getGraphics(), new PageFormat(), 3));
		// No world image and no sentences would give no page; a world alone gives exactly one.
		printer = new WindowPrinter(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), new ArrayList());
		assertEquals(Printable.PAGE_EXISTS, printer.print(page.getGraphics(), new PageFormat(), 0));
		assertEquals(Printable.NO_SUCH_PAGE, printer.print(page.getGraphics(), new PageFormat(), 1));
	}

	@Test
	public void aboutShowsSplash() throws Exception {
		_menu("About Tarski's World 6.5");
		// The About item shows the splash screen at a width of 400.
		assertTrue(Tarski.sSplashScreen.isShowing());
		assertEquals(400, Tarski.sSplashScreen.getWidth());
		_edt(new Runnable() {
			public void run() {
				Tarski.sSplashScreen.dispose();
			}
		});
	}

	/**
	 * Runs a step of the program on the event thread, as the user's actions do, and lets the focus
	 * changes it asks for arrive.
	 */
	private static void _edt(Runnable r) {
		try {
			// A failed assertion inside r is wrapped by invokeAndWait and rethrown below with that
			// cause.
			EventQueue.invokeAndWait(r);
			// Leaves time for focus changes the step asked for, which arrive as later events.
			Thread.sleep(100);
			// An empty task; when it returns, every event queued before it has been dispatched.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static void _select(final FOLTextArea editor, final int from, final int to) {
		_edt(new Runnable() {
			public void run() {
				// Caret at from, then moved to to, so the selection spans the two; equal values
				// just place the caret.
				editor.setCaretPosition(from);
				editor.moveCaretPosition(to);
			}
		});
	}

	/** Types the keys at this caret position. */
	private static void _type(final FOLTextArea editor, final int position, final String keys) {
		_select(editor, position, position);
		_edt(new Runnable() {
			public void run() {
				for (int i = 0; i < keys.length(); i++)
					editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, keys.charAt(i)));
			}
		});
	}

	/** Presses the key with the menu shortcut modifier. */
	private static void _key(final Component c, final int key) {
		_edt(new Runnable() {
			public void run() {
				// Uses the platform's menu shortcut mask. Only KEY_PRESSED is sent; the shortcut
				// arrow keys act on it.
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), key, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	/** Moves to the first sentence, then down, as the arrow keys do. */
	private static void _focus(final TarskiSentence s, final int downs) {
		_edt(new Runnable() {
			public void run() {
				// Puts the focus on the first sentence; each later call moves it down one, so
				// _focus(s, 5) ends on sentence 5.
				s.sentenceFocusChanged(true, true);
				for (int i = 0; i < downs; i++)
					s.sentenceFocusChanged(false, false);
			}
		});
	}

	/** The world tab takes the Edit menu, as a click on it does. */
	private void _clickWorld() {
		_edt(new Runnable() {
			public void run() {
				// Makes the world controller current, so Edit commands act on the world.
				_fWorlds.controllerBecomesCurrent();
			}
		});
	}

	private boolean _quit() {
		// A one-element array carries doQuit's result out of the runnable.
		final boolean[] quits = new boolean[1];
		_edt(new Runnable() {
			public void run() {
				quits[0] = _fWindow.doQuit();
			}
		});
		return quits[0];
	}

	/**
	 * Depth-first over Swing children, matching on the button's text exactly.
	 */
	private static AbstractButton _button(Container c, String label) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			AbstractButton found = child instanceof Container ? _button((Container) child, label) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Writes a file as by hand, with its checksums, and opens it as File ▸ Open does. */
	private TarskiTabbable _open(String name, String type, String body) throws Exception {
		// The file is written as: head, "S" with the head's checksum, the body and a newline, then
		// "s=" with the checksum of all of that, and ";".
		String head = "6.5\nlinux:Linux\n" + type + "\nC1\n";
		String data = head + "S" + _checksum(head) + "\n" + body + "\n";
		File file = new File(tmp.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		// The second checksum covers the head, its S line and the body.
		out.write((data + "s=" + _checksum(data) + ";").getBytes("UTF-8"));
		out.close();
		final File opened = file;
		_edt(new Runnable() {
			public void run() {
				_fWindow.openOrRevertFile(opened, null);
			}
		});
		// A type beginning "Wld" goes to the world controller, any other to the sentence
		// controller. The result is null if no tab holds the file.
		Controller c = type.startsWith("Wld") ? (Controller) _fWorlds : _fSentences;
		return c.getTabForFile(file);
	}

	/** The file format's checksum (CircleShiftChecksum): line ends are skipped. */
	private static long _checksum(String s) throws Exception {
		byte[] b = s.getBytes("UTF-8");
		long sum = 0;
		int shift = 0;
		for (int i = 0; i < b.length; i++) {
			// Bytes are taken unsigned, so (c >> 7) & 1 is the byte's top bit.
			int c = b[i] & 0xff;
			if (c == '\r' || c == '\n')
				continue;
			// Each byte is shifted left, kept to 8 bits, xored with its top bit, inverted to 8
			// bits and added; the sum keeps its low 28 bits. For 'A' (65) at shift 0 this adds ~65
			// & 0xFF = 190.
			sum = 0x0FFFFFFF & (sum + (~(((c << shift) & 0xFF) ^ ((c >> 7) & 1)) & 0xFF));
			// The shift cycles 0 to 7, one step per byte counted; skipped line ends do not advance
			// it.
			shift = (shift + 1) % 8;
		}
		return sum;
	}

	private static String _sentences(String[] sentences) {
		// A count line, then each sentence ended by a form feed, e.g. {"Cube(a)"} gives
		// "1\nCube(a)\f".
		StringBuffer buf = new StringBuffer().append(sentences.length).append('\n');
		for (int i = 0; i < sentences.length; i++)
			buf.append(sentences[i]).append('\f');
		return buf.toString();
	}

	/** The verdict of each sentence, a space for none. */
	private static String _verdicts(TarskiSentence s) {
		StringBuffer buf = new StringBuffer();
		// Stops at the first index with no sentence.
		for (int i = 0; s.getSentence(i) != null; i++) {
			String text = _label((Container) s.getSentence(i)).getText();
			// A null or empty label gives a space, so positions line up with sentence indexes.
			buf.append(text == null || text.length() == 0 ? " " : text);
		}
		return buf.toString();
	}

	private static EvaluationLabel _label(Container c) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (child instanceof EvaluationLabel)
				return (EvaluationLabel) child;
			// The first EvaluationLabel found depth-first.
			if (child instanceof Container && _label((Container) child) != null)
				return _label((Container) child);
		}
		return null;
	}

	/** Chooses the menu item with this action command, or else presses the button so labelled. */
	private void _menu(final String command) {
		final MenuItem item = _item(command);
		// Searched even when a menu item matches; it is used only when no item does.
		final AbstractButton button = _button(_fSentences, command);
		_edt(new Runnable() {
			public void run() {
				// A menu item is chosen by dispatching an ActionEvent to it. If neither an item
				// nor a button exists, the click throws on the event thread and _edt rethrows it.
				if (item != null)
					item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, command));
				else
					button.doClick();
			}
		});
	}

	private MenuItem _item(String command) {
		for (int i = 0; i < _fWindow.getMenuBar().getMenuCount(); i++) {
			// Menus are searched left to right; the first match wins.
			MenuItem item = _item(_fWindow.getMenuBar().getMenu(i), command);
			if (item != null)
				return item;
		}
		return null;
	}

	private static MenuItem _item(Menu menu, String command) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			MenuItem item = menu.getItem(i);
			// Submenus are searched, never matched themselves; leaf items match on their action
			// command, not their label.
			MenuItem found = item instanceof Menu ? _item((Menu) item, command)
				: command.equals(item.getActionCommand()) ? item : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
