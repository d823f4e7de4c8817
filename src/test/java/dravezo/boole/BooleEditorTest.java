/*
 * Drives the truth-table editor end to end from the test thread. A static AWT listener answers
 * every dialog as it is shown: it records the dialog in sDialogs and sTitles, then presses the
 * front label of sAnswers, or Continue or OK. Assessment dialogs get their ticks from sClaims
 * instead. Class setup installs that listener and launches the program once. Each test opens
 * editors with window() or table() and drives them with run, keys, key and click, all on the event
 * thread. It reads results back through values, texts, strip and menu. Answers must be queued
 * before the command that opens their dialog, and the shared vectors are emptied after each test.
 */
package dravezo.boole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dravezo.awt.DialogFactory;
import dravezo.awt.DialogPanel;
import dravezo.awt.LabelEnhanced;
import dravezo.awt.optoolbar.PushButton;
import dravezo.foltoolcenter.FOLToolCenter;
import dravezo.foltoolcenter.InsertButton;
import dravezo.zen.Closedbox;
import dravezo.zen.Dravezo;

/**
 * The truth-table program as Closedbox starts it, driven through its menu commands, toolbar
 * buttons and keys. Each dialog is recorded as "title: text [highlighted rows]" when it opens and
 * answered with the next queued button label, or Continue / OK.
 */
public class BooleEditorTest {
	/**
	 * A fresh directory for each test's saved files, deleted by JUnit afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The Closedbox made by the first launch; later launches and every window() call go through
	 * it.
	 */
	private static Closedbox sBox;
	/**
	 * One entry per answered dialog, in order, as "title: text [rows]". It is static because the
	 * listener is static, and closeWindows empties it between tests.
	 */
	private static final Vector sDialogs = new Vector();
	/**
	 * Titles only, and only for DialogPanel dialogs, so a test can check the order of findings
	 * without their long texts.
	 */
	private static final Vector sTitles = new Vector();
	/**
	 * A first-in, first-out queue of button labels; answer takes element 0 for each DialogPanel
	 * dialog.
	 */
	private static final Vector sAnswers = new Vector();
	/** Ticks for the next "Your Assessment" dialog, one per group: 1 is, 0 is not, -1 none. */
	private static int[] sClaims;

	/**
	 * Every editor this test opened, so closeWindows can close each one. An editor made by the
	 * "new" command is added by hand.
	 */
	private Vector _fWindows = new Vector();
	/**
	 * The document behind the most recent window(), kept so a test can save it.
	 */
	private Dravezo _fDoc;

	/**
	 * Runs on the event thread for component events. Dialogs are matched on COMPONENT_SHOWN, which
	 * arrives once the dialog is on screen.
	 */
	private static final AWTEventListener sAnswerer = new AWTEventListener() {
		public void eventDispatched(AWTEvent e) {
			// Frames and other components pass through untouched; only Dialog sources are
			// answered.
			if (e.getID() == ComponentEvent.COMPONENT_SHOWN && e.getSource() instanceof Dialog)
				answer((Dialog) e.getSource());
		}
	};

	@BeforeClass
	public static void start() throws Exception {
		// Registered before the launch so that dialogs raised during start-up are answered too;
		// COMPONENT_EVENT_MASK is the mask that carries COMPONENT_SHOWN.
		Toolkit.getDefaultToolkit().addAWTEventListener(sAnswerer, AWTEvent.COMPONENT_EVENT_MASK);
		// No arguments, so the program opens its empty untitled window.
		launch(new String[0]);
		// Polls for at most 300 × 100 ms = 30 s. If the window never shows, setup still returns
		// and the first test's lookups come back null.
		for (int i = 0; i < 300 && showing("Untitled 1") == null; i++)
			Thread.sleep(100);
	}

	@AfterClass
	public static void stop() {
		// Stops answering so that dialogs of later test classes in the same JVM are left alone.
		Toolkit.getDefaultToolkit().removeAWTEventListener(sAnswerer);
	}

	/** Closedbox.main without its platform check; a launch after the first hands over its arguments. */
	private static void launch(String[] args) throws Exception {
		// Whatever the static held before is kept and put back at the end, so the launch leaves it
		// as found.
		Closedbox other = Closedbox._fClosedbox;
		Closedbox._fClosedbox = sBox;
		// On the first call sBox is null, so the new Closedbox is both stored and passed. On later
		// calls a fresh Closedbox is passed while _fClosedbox names sBox.
		Closedbox.realMain(sBox == null ? (sBox = new Closedbox()) : new Closedbox(), args, null);
		Closedbox._fClosedbox = other;
	}

	@After
	public void closeWindows() throws Exception {
		// A window whose close already ran is no longer displayable and is skipped.
		for (int i = 0; i < _fWindows.size(); i++) {
			BooleEditor e = (BooleEditor) _fWindows.elementAt(i);
			if (e.isDisplayable()) {
				// Queued first because a dirty window asks "Save File?" on close; a clean window
				// asks nothing and leaves the answer unused.
				sAnswers.addElement("Don't Save");
				run(e, "close");
			}
		}
		// Drops unused answers, such as a Don't Save that a clean window never consumed, so the
		// next test starts with an empty queue.
		sAnswers.removeAllElements();
		sDialogs.removeAllElements();
		sTitles.removeAllElements();
	}

	/**
	 * Requires sClaims to be set whenever an assessment dialog can open. For every other dialog, a
	 * DialogPanel must be somewhere inside it.
	 */
	static void answer(Dialog d) {
		if (d instanceof AssessmentDialog) {
			AssessmentDialog a = (AssessmentDialog) d;
			// Fixed order: tautology, TT-possible, tautological equivalence, last consequence,
			// first consequence. sClaims and the "+/-" record follow this order.
			Object[][] groups = {a._fGroupTautology, a._fGroupTTPossible, a._fGroupTautEquiv,
				a._fGroupLastTautCon, a._fGroupFirstTautCon};
			String enabled = "";
			for (int i = 0; i < groups.length; i++) {
				// Builds one character per group, e.g. "++---" when only the two one-sentence
				// questions are enabled.
				enabled += ((Component) groups[i][AssessmentDialog.OBJECT_IS]).isEnabled() ? "+" : "-";
				// A claim of 1 fires the group's "is" control and 0 its "is not", e.g. {1, 0, -1,
				// -1, -1} ticks Tautology and Not TT-Possible. A claim of -1 leaves the group
				// unticked.
				if (sClaims[i] >= 0)
					a.actionPerformed(new ActionEvent(groups[i][sClaims[i] == 1 ? AssessmentDialog.OBJECT_IS
						: AssessmentDialog.OBJECT_IS_NOT], ActionEvent.ACTION_PERFORMED, ""));
			}
			sDialogs.addElement(d.getTitle() + ": " + enabled);
			press(a, AssessmentDialog.OK_STRING);
			return;
		}
		// Dialogs without a DialogPanel are neither recorded nor answered.
		DialogPanel p = (DialogPanel) find(d, DialogPanel.class);
		if (p == null)
			return;
		String rows = "";
		// Highlight rows are read only when an editor owns the dialog. Each group adds its first
		// row, e.g. " [0] [1]" for two reference rows with the same combination.
		if (d.getOwner() instanceof BooleEditor) {
			Vector[] h = ((BooleEditor) d.getOwner()).getHighlightRows();
			for (int i = 0; i < h.length; i++)
				rows += " [" + h[i].firstElement() + "]";
		}
		sTitles.addElement(d.getTitle());
		// The message is the first LabelEnhanced found depth-first in the panel.
		sDialogs.addElement(d.getTitle() + ": " + ((LabelEnhanced) find(p, LabelEnhanced.class)).getText() + rows);
		// The answer is the front queued label if there is one, else Continue when the panel has
		// such a button, else OK.
		press(p, !sAnswers.isEmpty() ? (String) sAnswers.remove(0)
			: p._lookupButton("Continue") != null ? "Continue" : "OK");
	}

	/**
	 * Posts the press as a later event rather than acting inside the show event. The modal
	 * dialog's show() keeps dispatching events, so the press runs, closes the dialog, and lets the
	 * command that opened it go on.
	 */
	private static void press(final ActionListener dialog, final String label) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				dialog.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, label));
			}
		});
	}

	/**
	 * Depth-first pre-order search that returns the first component of the type, or null when none
	 * matches.
	 */
	private static Component find(Component c, Class type) {
		if (type.isInstance(c))
			return c;
		// Only Containers have children; other components end the descent.
		Component[] kids = (c instanceof Container) ? ((Container) c).getComponents() : new Component[0];
		for (int i = 0; i < kids.length; i++)
			if (find(kids[i], type) != null)
				return find(kids[i], type);
		return null;
	}

	/**
	 * Matches on the end of the title, so "Untitled 1" also finds a title such as "Boole: Untitled
	 * 1"; hidden editors are ignored.
	 */
	private static BooleEditor showing(String title) {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++)
			if (frames[i] instanceof BooleEditor && frames[i].isShowing() && frames[i].getTitle().endsWith(title))
				return (BooleEditor) frames[i];
		return null;
	}

	private BooleEditor window() throws Exception {
		// Called from the test thread; the editor is reached through the new document's proof
		// driver.
		_fDoc = sBox.newDravezo();
		BooleEditor e = (BooleEditor) ((Boole) _fDoc.getProofDriver())._fEditorFace;
		// Registered at once, so closeWindows closes it even if the test fails midway.
		_fWindows.addElement(e);
		return e;
	}

	/** A menu command or toolbar button, as the editor receives it. */
	private static void run(BooleEditor e, String command) throws Exception {
		run(e, new ActionEvent(e, ActionEvent.ACTION_PERFORMED, command));
	}

	/**
	 * invokeAndWait returns only after the editor has handled the event, including any dialogs it
	 * opened and the answers to them.
	 */
	private static void run(final BooleEditor e, final ActionEvent event) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				e.actionPerformed(event);
			}
		});
	}

	/** The event of the palette button with this label. */
	private static ActionEvent palette(Component c, String label) {
		// Compares the trimmed action command, so padding on a palette label does not matter. The
		// event comes from the button's own newActionEvent, as a click would make it.
		if (c instanceof InsertButton && label.equals(((InsertButton) c).getActionCommand().trim()))
			return ((InsertButton) c).newActionEvent(label, 0);
		Component[] kids = (c instanceof Container) ? ((Container) c).getComponents() : new Component[0];
		ActionEvent e = null;
		// Stops at the first match; the result is null if no palette button carries the label.
		for (int i = 0; e == null && i < kids.length; i++)
			e = palette(kids[i], label);
		return e;
	}

	/**
	 * Sends only KEY_TYPED events with VK_UNDEFINED, one per character, so just the
	 * typed-character handling is exercised.
	 */
	private static void keys(final Component c, final String typed) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < typed.length(); i++)
					c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, typed.charAt(i)));
			}
		});
	}

	/** A key pressed and released; Enter is the keypad one. */
	private static void key(final Component c, final int code, final int modifiers) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Enter and Tab carry their characters '\n' and '\t'; any other key carries
				// CHAR_UNDEFINED.
				char ch = (code == KeyEvent.VK_ENTER) ? '\n' : (code == KeyEvent.VK_TAB) ? '\t' : KeyEvent.CHAR_UNDEFINED;
				int where = (code == KeyEvent.VK_ENTER) ? KeyEvent.KEY_LOCATION_NUMPAD : KeyEvent.KEY_LOCATION_STANDARD;
				// Press and release share the modifiers, so a call such as VK_TAB with
				// SHIFT_DOWN_MASK acts as Shift-Tab.
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, code, ch, where));
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, modifiers, code, ch, where));
			}
		});
	}

	private static void focus(final TextEditor s) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// acquireFocus runs on the event thread like a real click; the test waits until it
				// is done.
				s.acquireFocus();
			}
		});
	}

	/** A click on the sentence, the text typed, then Enter. */
	private static void enter(TextEditor s, String text) throws Exception {
		focus(s);
		// Keys go to the sentence's inner _fTextEditor, not to the TextEditor wrapper.
		keys(s._fTextEditor, text);
		key(s._fTextEditor, KeyEvent.VK_ENTER, 0);
	}

	private static void click(final TTColumn c, final int row) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Aims 2 px below the top of the row's band, e.g. row 1 lands at MARGIN.top + 2 +
				// CHAR_SIZE.height. x = 2 keeps the press inside the column.
				int y = TTColumn.MARGIN.top + 2 + row * TTColumn.CHAR_SIZE.height;
				// Only a press is sent, with click count 1; no release follows.
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 2, y, 1, false));
			}
		});
	}

	private static TextEditor sentence(BooleEditor e, int i) {
		return e.sentenceBooleTable().getExpressions()[i];
	}

	private static TTColumn column(TextEditor s, int i) {
		return s.ttPanel().getTTColumns()[i];
	}

	/** The column's cells, '.' for an empty one. */
	private static String values(TTColumn c) {
		StringBuffer sb = new StringBuffer();
		// The row count comes from the shared assessment data, so every column gives a string of
		// the table's length. For example, "FTFF." means the last of five rows is empty.
		for (int r = 0; r < c.tcData().expressionData().getExpPanelData().assessmentData().rows(); r++)
			sb.append(c.tcData().isEmptyAt(r) ? '.' : c.tcData().getCharAt(r));
		return sb.toString();
	}

	private static String texts(BooleTable t) {
		TextEditor[] a = t.getExpressions();
		String s = "";
		for (int i = 0; i < a.length; i++)
			s += (i > 0 ? "," : "") + a[i].getText();
		return s;
	}

	/** The status strip's marks (? for none) and assessment text, as it paints them. */
	private static String strip(final BooleEditor e) throws Exception {
		// Painted into an off-screen image first so the labels hold what a real paint would show.
		final MessageDisplay m = (MessageDisplay) find(e, MessageDisplay.class);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				m.paint(new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
			}
		});
		String s = "";
		for (int i = 0; i < m.getComponentCount(); i++) {
			String t = (m.getComponent(i) instanceof LabelEnhanced) ? ((LabelEnhanced) m.getComponent(i)).getText().trim() : null;
			// Labels that are null, or end in '?', are skipped. An empty mark becomes "?", giving
			// strings such as "✗ ✓ ? (none given)".
			if (t != null && !t.endsWith("?"))		// not "Correct?" nor "Complete?"
				s += (t.length() == 0 ? "?" : t) + " ";
		}
		return s.trim();
	}

	/** The items of a menu, each marked + if enabled, - if not. */
	private static String menu(BooleEditor e, String name) {
		String s = "";
		// Only menus labelled with name contribute. Each item ends in "+," or "-,", e.g.
		// "Cut+,Copy+,…".
		for (int i = 0; i < e.getMenuBar().getMenuCount(); i++) {
			Menu m = e.getMenuBar().getMenu(i);
			for (int j = 0; name.equals(m.getLabel()) && j < m.getItemCount(); j++)
				s += m.getItem(j).getLabel() + (m.getItem(j).isEnabled() ? "+," : "-,");
		}
		return s;
	}

	/**
	 * Scans rows fromY inclusive to toY exclusive. Any pixel whose RGB, ignoring alpha, is not
	 * pure white counts as ink.
	 */
	private static boolean inked(BufferedImage page, int fromY, int toY) {
		for (int y = fromY; y < toY; y++)
			for (int x = 0; x < page.getWidth(); x++)
				if ((page.getRGB(x, y) & 0xffffff) != 0xffffff)
					return true;
		return false;
	}

	/** Sentences typed into columns added one after another; reference columns built and filled. */
	private BooleEditor table(String[] sentences) throws Exception {
		BooleEditor e = window();
		for (int i = 0; i < sentences.length; i++) {
			// Each column after the first is added after the one before it, so the sentences keep
			// their given order.
			if (i > 0) {
				focus(sentence(e, i - 1));
				run(e, "Add Column After");
			}
			enter(sentence(e, i), sentences[i]);
		}
		// Reference columns are built and filled only after all sentences are typed, e.g. {"P&~Q",
		// "Q|R"} gives reference columns P, Q and R.
		run(e, "Build Ref Cols");
		run(e, "Fill Ref Cols");
		return e;
	}

	/** Values typed down a column from row 0. */
	private static void fill(TTColumn c, String typed) throws Exception {
		// The click puts the caret on row 0, so the typed values go down the column from the top.
		click(c, 0);
		keys(c, typed);
	}

	@Test
	public void startShowsTableWindowAndOpensFileFromCommandLine() throws Exception {
		BooleEditor main = showing("Untitled 1");
		assertTrue(find(main, MessageDisplay.class) != null);
		// the palette, then the panel of buttons
		Container bar = (Container) find(main, BooleToolbar.class);
		// The toolbar's first child is the palette and its second the panel of push buttons, in
		// the order checked below.
		assertTrue(bar.getComponent(0) instanceof FOLToolCenter);
		Component[] buttons = ((Container) bar.getComponent(1)).getComponents();
		String labels = "";
		for (int i = 0; i < buttons.length; i++)
			labels += ((PushButton) buttons[i]).getActionCommand() + ",";
		assertEquals("Delete Column,Verify Row,Build Ref Cols,Verify Table,Fill Ref Cols,Verify Assess,", labels);
		assertEquals(1, main.sentenceBooleTable().getExpressions().length);
		assertEquals(1, main.referenceBooleTable().getExpressions().length);

		BooleEditor w = window();
		enter(sentence(w, 0), "P&~Q");
		// Written into the test's temporary folder, where the relaunch below finds it.
		_fDoc.saveOProof(tmp.getRoot().getPath(), "table.tt", false);
		sAnswers.addElement("Don't Save");
		run(w, "close");
		// The relaunch passes the file's path, which the running program opens as its own window.
		launch(new String[] {new File(tmp.getRoot(), "table.tt").getPath()});
		// Polls for at most 30 s, as start() does.
		for (int i = 0; i < 300 && showing("table.tt") == null; i++)
			Thread.sleep(100);
		assertEquals("P&~Q", texts(showing("table.tt").sentenceBooleTable()));
	}

	@Test
	public void versionOptionPrintsVersion() throws Exception {
		// Under Surefire the test class path is taken from its property; otherwise the JVM's own
		// class path is used.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// A separate JVM, so the -version option's output and exit code are seen without touching
		// the running program.
		Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", cp, "dravezo.zen.Closedbox", "-version").start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		assertEquals("Boole 2.5", out.readLine());
		assertEquals(0, p.waitFor());
	}

	@Test
	public void sentencesAreTypedOrInsertedThenParsedIntoColumns() throws Exception {
		BooleEditor e = window();
		TextEditor s = sentence(e, 0);
		// ASCII stands in for connectives; the assertion below shows the glyphs that appear.
		enter(s, "((P&~Q)$(R|^))%a#b");
		assertEquals("((P\u2227\u00acQ)\u2192(R\u2228\u22a5))\u2194a\u2260b", s._fTextEditor.toString());
		assertNull(e.currentFocusHog());
		assertEquals(TextEditor.COLOR_OK, s._fStateColor);
		// one truth column under each connective
		String at = "";
		for (int i = 0; i < s.ttPanel().numTTColumns(); i++)
			at += column(s, i).tcData().getCharIndex() + " ";
		// One column per connective, at its index in the displayed text, e.g. ∧ at 3, ¬ at 4 and →
		// at 7. ⊥ also gets a column, at 11.
		assertEquals("3 4 7 10 11 14 16 ", at);

		focus(s);
		run(e, "Add Column After");
		TextEditor t = sentence(e, 1);
		keys(t._fTextEditor, "P&");
		key(t._fTextEditor, KeyEvent.VK_ENTER, 0);
		// "P&" lacks a right operand, so the sentence gets the not-a-sentence colour.
		assertEquals(TextEditor.COLOR_NOT_SENTENCE, t._fStateColor);
		// backspace, then the palette's disjunction and Q
		focus(t);
		// Removes the "&" before the palette inserts ∨ in its place.
		key(t._fTextEditor, KeyEvent.VK_BACK_SPACE, 0);
		run(e, palette(e, "\u2228"));
		keys(t._fTextEditor, "Q");
		key(t._fTextEditor, KeyEvent.VK_ENTER, 0);
		// The palette's connective comes back with spaces around it.
		assertEquals("P | Q", t.getText());
		assertEquals(TextEditor.COLOR_OK, t._fStateColor);
		assertEquals(1, t.ttPanel().numTTColumns());
		// backspace at the start removes nothing
		focus(t);
		// One Left per character puts the caret at position 0.
		for (int i = 0; i < "P | Q".length(); i++)
			key(t._fTextEditor, KeyEvent.VK_LEFT, 0);
		key(t._fTextEditor, KeyEvent.VK_BACK_SPACE, 0);
		key(t._fTextEditor, KeyEvent.VK_ENTER, 0);
		assertEquals("P | Q", t.getText());
	}

	@Test
	public void columnsAreAddedBeforeAndAfterAndDeletedAfterAsking() throws Exception {
		BooleEditor e = window();
		enter(sentence(e, 0), "P");
		focus(sentence(e, 0));
		run(e, "Add Column After");
		enter(sentence(e, 1), "Q");
		focus(sentence(e, 1));
		run(e, "Add Column Before");
		enter(sentence(e, 1), "R");
		assertEquals("P,R,Q", texts(e.sentenceBooleTable()));

		focus(sentence(e, 1));
		// The padded label matches the dialog's button text as it stands.
		sAnswers.addElement("  Cancel  ");
		run(e, "Delete Column");
		focus(sentence(e, 1));
		sAnswers.addElement("Delete");
		run(e, "Delete Column");
		// Both attempts asked; only the second, answered Delete, removed R.
		assertEquals("[Delete Column: Delete Sentence Column 2?, Delete Column: Delete Sentence Column 2?]", sDialogs.toString());
		assertEquals("P,Q", texts(e.sentenceBooleTable()));
		// an empty column goes without asking
		focus(sentence(e, 1));
		run(e, "Add Column After");
		run(e, "Delete Column");
		assertEquals(2, sDialogs.size());
		assertEquals("P,Q", texts(e.sentenceBooleTable()));
	}

	@Test
	public void referenceColumnsAreBuiltAndFilled() throws Exception {
		BooleEditor e = table(new String[] {"P&~Q", "Q|R"});
		assertEquals("P,Q,R", texts(e.referenceBooleTable()));
		String filled = "";
		for (int i = 0; i < 3; i++)
			filled += values(column(e.referenceBooleTable().getExpressions()[i], 0)) + " ";
		// Three letters give 8 rows: P alternates in blocks of 4, Q in blocks of 2, and R every
		// row.
		assertEquals("TTTTFFFF TTFFTTFF TFTFTFTF ", filled);
		// A first fill over empty columns needs no confirmation.
		assertEquals(0, sDialogs.size());

		// filling again asks before overwriting
		sAnswers.addElement("  Cancel  ");
		run(e, "Fill Ref Cols");
		assertEquals("[Fill Reference Columns: You have 3 non-empty reference columns.\n"
			+ "Filling will overwrite your column values.]", sDialogs.toString());
	}

	@Test
	public void truthValuesAreTypedDownColumnsOrAlongRows() throws Exception {
		BooleEditor e = table(new String[] {"P&~Q"});
		TTColumn and = column(sentence(e, 0), 0), not = column(sentence(e, 0), 1);
		fill(and, "f1nO");
		// The last value moves the caret onto a new fifth row, which shows as '.'.
		assertEquals("FTFF.", values(and));		// the caret waits on a new row
		key(and, KeyEvent.VK_TAB, 0);
		assertEquals(not, e.currentFocusHog());
		key(not, KeyEvent.VK_DOWN, 0);		// wraps to the top
		keys(not, "fTiy");
		// Enter on the last row adds a row below it.
		key(not, KeyEvent.VK_ENTER, 0);		// a row is added below the last
		assertEquals("FTTT .", values(not));
		key(not, KeyEvent.VK_UP, 0);
		// Backspace clears the cell above the caret, not the caret's own row.
		key(not, KeyEvent.VK_BACK_SPACE, 0);		// clears the value above
		assertEquals("FTT.", values(not));
		key(not, KeyEvent.VK_UP, 0);
		keys(not, "0t");
		assertEquals("FTFT.", values(not));
		// Shift-Tab moves the focus back to the previous column.
		key(not, KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(and, e.currentFocusHog());

		// Ctrl-Tab turns on Edit > By Row: values then go along the row
		click(and, 1);
		key(and, KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK);
		assertTrue(e.miByRow.getState());
		keys(not, "n");
		assertEquals("FFFT", values(not));
		// In By Row mode, a typed value moves the focus along the row to the first reference
		// column.
		assertEquals(column(e.referenceBooleTable().getExpressions()[0], 0), e.currentFocusHog());
	}

	@Test
	public void verifyTableReportsTheWrongRowAndVerifyRowMarksAGoodOne() throws Exception {
		BooleEditor e = table(new String[] {"P&~Q"});
		// Row 2 of this ∧ column is filled T, which the next Verify Table reports.
		fill(column(sentence(e, 0), 0), "FTTF");
		fill(column(sentence(e, 0), 1), "FTFT");
		run(e, "Verify Table");
		assertEquals("[Error: Incorrect Row: The highlighted row of the table\ncontains at least one incorrect\nvalue. [2]]",
			sDialogs.toString());
		assertTrue(e.assessmentData().isIncorrectAtRow(2) && !e.assessmentData().isIncorrectAtRow(1));
		// One incorrect row makes the table not correct, while it is still complete.
		assertEquals("\u2717 \u2713 ? (none given)", strip(e));		// not correct, complete

		click(column(sentence(e, 0), 0), 1);
		run(e, "Verify Row");
		// No new dialog; the good row is marked in the strip instead.
		assertEquals(1, sDialogs.size());
		assertTrue(strip(e).startsWith("+ "));

		// With the focus on the sentence rather than a cell, no row is selected.
		focus(sentence(e, 0));
		run(e, "Verify Row");
		assertEquals("Verify Row: Select a row to verify.", sDialogs.lastElement());
	}

	@Test
	public void verifyTableShowsEachFinding() throws Exception {
		// "P&" is not a sentence, and R is added after the reference columns were built, so Verify
		// Table has findings to report.
		BooleEditor e = table(new String[] {"P&~Q", "P&"});
		focus(sentence(e, 1));
		run(e, "Add Column After");
		enter(sentence(e, 2), "R");
		// Q's first two rows are set to T, so the pair TT appears twice and TF is missing.
		fill(column(e.referenceBooleTable().getExpressions()[1], 0), "TT");		// TT twice, TF missing
		click(column(e.referenceBooleTable().getExpressions()[0], 0), 3);
		// Typing past row 3 of P adds a fifth row.
		keys(column(e.referenceBooleTable().getExpressions()[0], 0), "FF");		// a fifth row
		run(e, "Verify Table");
		assertEquals("[Error: Not Sentence, Error: Missing Reference Column, Warning: Incorrect Number of Rows, "
			+ "Error: Repeat Reference Combination, Warning: Missing Reference Combination]", sTitles.toString());
		assertEquals("Error: Repeat Reference Combination: The highlighted reference rows\n"
			+ "have the same truth value combination. [0] [1]", sDialogs.elementAt(3));
		assertEquals("\u2717 \u2717 ? (none given)", strip(e));
	}

	@Test
	public void oneSentenceIsAssessedAsTautologyOrNot() throws Exception {
		BooleEditor e = table(new String[] {"P|~P"});
		fill(column(sentence(e, 0), 0), "TT");
		fill(column(sentence(e, 0), 1), "FT");
		// Claims "is a tautology" and "is TT-possible"; the other three groups are left unticked.
		sClaims = new int[] {1, 1, -1, -1, -1};
		run(e, "Assessment");
		run(e, "Verify Assess");
		BooleEditor f = table(new String[] {"P&~P"});
		fill(column(sentence(f, 0), 0), "FF");
		fill(column(sentence(f, 0), 1), "FT");
		sClaims = new int[] {1, 0, -1, -1, -1};
		// Specify Assessment opens the same dialog as Assessment.
		run(f, "Specify Assessment");
		run(f, "Verify Assess");
		// only the one-sentence questions can be answered
		assertEquals("[Your Assessment: ++---, Your Assessment: ++---]", sDialogs.toString());
		assertEquals("\u2713 \u2713 \u2713 Tautology; TT-Possible", strip(e));
		assertEquals("\u2713 \u2713 \u2717 Tautology; Not TT-Possible", strip(f));
		// Checks the data behind the strip: the contradiction is recorded as not a tautology.
		assertEquals(AssessmentData.FALSE, f.assessmentData().isTautology(false));

		// a row whose reference cell is blank is no evidence, even where the sentence's value is known
		BooleEditor g = table(new String[] {"P|Q"});
		fill(column(sentence(g, 0), 0), "T");
		TTColumn q = column(g.referenceBooleTable().getExpressions()[1], 0);
		click(q, 0);
		// Clears Q's cell in row 0, leaving ".FTF".
		key(q, KeyEvent.VK_BACK_SPACE, 0);
		assertEquals(".FTF", values(q));
		sClaims = new int[] {-1, 1, -1, -1, -1};
		run(g, "Assessment");
		run(g, "Verify Assess");
		assertEquals("\u2713 \u2717 ? TT-Possible", strip(g));
	}

	@Test
	public void severalSentencesAreAssessed() throws Exception {
		BooleEditor e = table(new String[] {"P&~Q", "P|Q"});
		fill(column(sentence(e, 0), 0), "FTFF");
		fill(column(sentence(e, 0), 1), "FTFT");
		fill(column(sentence(e, 1), 0), "TTTF");
		// Claims: not equivalent, the last sentence follows, the first does not; the first two
		// groups are skipped.
		sClaims = new int[] {-1, -1, 0, 1, 0};
		run(e, "Assessment");
		run(e, "Verify Assess");
		assertEquals("[Your Assessment: --+++]", sDialogs.toString());
		assertEquals("\u2713 \u2713 \u2713 Not Tautologically Equivalent; \u2192 Last; Not \u2192 First", strip(e));
	}

	@Test
	public void newWindowAndCloseAskingToSave() throws Exception {
		BooleEditor e = window();
		// Frames that exist now; the new window is the one missing from this list.
		java.util.List before = java.util.Arrays.asList(Frame.getFrames());
		run(e, "new");
		BooleEditor n = null;
		// No upper bound: the loop assumes "new" has already made the frame by the time run
		// returns.
		for (int i = 0; n == null; i++)
			if (!before.contains(Frame.getFrames()[i]))
				n = (BooleEditor) Frame.getFrames()[i];
		_fWindows.addElement(n);
		assertTrue(n.isShowing());
		assertTrue(menu(e, "Window").indexOf(n.getTitle().substring("Boole: ".length())) >= 0);
		enter(sentence(n, 0), "P");
		// The first close is cancelled, so the window stays showing.
		sAnswers.addElement("  Cancel  ");
		run(n, "close");
		assertTrue(n.isShowing());
		sAnswers.addElement("Don't Save");
		run(n, "close");
		assertFalse(n.isShowing());
		// The dialog names the table by the title without its "Boole: " prefix.
		String name = "Table " + n.getTitle().substring("Boole: ".length());
		assertEquals("[Save File?: File not saved: " + name + ", Save File?: File not saved: " + name + "]", sDialogs.toString());
		// A closed window leaves the Window menu of the other editor.
		assertTrue(menu(e, "Window").indexOf(name.substring("Table ".length())) < 0);

		// Cancel in an OK / Cancel question is reported as such
		sAnswers.addElement("Cancel");
		// Called from the test thread; the listener still answers the question with the queued
		// "Cancel".
		assertEquals(DialogFactory.CANCEL_OPTION, DialogFactory.showConfirmDialog(e, "Go on?", "Question",
			DialogFactory.OK_CANCEL_OPTION, DialogFactory.QUESTION_MESSAGE));
	}

	@Test
	public void editMenuActsOnTheSentenceBeingEdited() throws Exception {
		BooleEditor e = window();
		TextEditor s = sentence(e, 0);
		enter(s, "P&Q");
		focus(s);
		// "Select All" is enabled while the sentence holds the focus.
		assertTrue(menu(e, "Edit").indexOf("Select All+") >= 0);
		run(e, "selectAll");
		assertTrue(menu(e, "Edit").startsWith("Cut+,Copy+,"));
		run(e, "cut");
		// Cutting all of "P&Q" empties the sentence, and the text goes to the clipboard for the
		// pastes.
		assertEquals("", s.getText());
		run(e, "paste");
		run(e, "paste");
		assertEquals("P&QP&Q", s.getText());
		run(e, "selectAll");
		run(e, "copy");
		// Clear empties the text but keeps the copied "P&QP&Q" for the last paste.
		run(e, "clear");
		assertEquals("", s.getText());
		run(e, "paste");
		assertEquals("P&QP&Q", s.getText());
	}

	@Test
	public void printDrawsTheTitleAndBothTables() throws Exception {
		final BooleEditor e = table(new String[] {"P&~Q"});
		final BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
		final boolean[] ended = {false};
		// Each getGraphics call paints the whole 600 × 800 page white and returns black ink. end()
		// only records that it was called.
		final PrintJob job = new PrintJob() {
			public Graphics getGraphics() {
				Graphics g = page.getGraphics();
				g.setColor(Color.white);
				g.fillRect(0, 0, 600, 800);
				g.setColor(Color.black);
				return g;
			}
			public Dimension getPageDimension() { return new Dimension(600, 800); }
			public int getPageResolution() { return 72; }
			public boolean lastPageFirst() { return false; }
			public void end() { ended[0] = true; }
		};
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Printing runs on the event thread, like the menu command.
				e.printMe(job);
			}
		});
		assertTrue(ended[0]);
		// ink in the title line and further down in the tables
		assertTrue(inked(page, 0, 12) && inked(page, 30, 300));
	}
}
