package dravezo.tarski.sentence;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import dravezo.FOLTextEditor.FOLTextArea;
import dravezo.awt.Selection;
import dravezo.awt.SelectionListener;
import dravezo.tarski.DirtyChangeListener;
import dravezo.tarski.TarskiStringConstants;
import dravezo.tarski.World;

/**
 * Vertical list of SentencePanel components, one per sentence, numbered from 1. _fFocusIndex is
 * the position of the panel whose editor last took focus, or -1 before any sentence is loaded.
 */
public class SentencesContainer extends JPanel implements  DocumentListener, FocusListener{
	
	/**
	 * Every method that reads the focused panel indexes getComponents() with this value, so it
	 * must stay in range whenever at least one panel exists.
	 */
	private int _fFocusIndex;
	private boolean _fDirty;
	private boolean _fDoParenBouncing;	// Yes if the sentences should do
										// paren bouncing when you type
										// ")"
	private int _fParenBouncingStyle;   // Flash or Select

	// Graphical Constants
	public static final Color BACKGROUND_COLOR = Color.white;

	// Maximum number of sentences the container holds
	public final static int MAX_COMPONENTS = 99;

	/**
	 * Created only after loadSentences runs in the constructor, so setDirty must not fire before
	 * this list exists.
	 */
	private ArrayList _fDirtyChangeListeners;
	private Font _fFont;
    
    private UndoableEditListener _fEditListener;
    private SelectionListener _fSelListener;
    private FocusListener _fFocusListener;

	// A useful dummy method
    public static void main(String[] args) {
		JFrame testFrame = new JFrame("Hi Robin");
		Vector v = new Vector();
		v.addElement("");
		v.addElement("");
		Font f = new Font("Serif", Font.PLAIN, 12);
		// Two empty sentences built with no undo, selection or focus listeners, so the add, delete
		// and undo paths would fail here.
		SentencesContainer a = new SentencesContainer(v, f, true, 1, null, null, null);		
		testFrame.setContentPane(a);
		testFrame.setSize(300, 100);
		testFrame.pack();
		testFrame.setVisible(true);
	}

	/**
	 * Construct a sentences container from a vector of strings
	 */
	public SentencesContainer(Vector sentences,
                              Font font,
                              boolean doParenBouncing,
                              int parenBouncingStyle,
                              UndoableEditListener editlistener,
                              SelectionListener selListener,
                              FocusListener focusListener) {

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Set those graphics constants
		setBackground(BACKGROUND_COLOR);

        _fEditListener = editlistener;
        _fSelListener = selListener;
        _fFocusListener = focusListener;
		_fDoParenBouncing = doParenBouncing;
		_fParenBouncingStyle = parenBouncingStyle;
		// Stays -1 if the vector is empty or too long, and then nothing may ask for the focused
		// editor until addAt sets a real index.
		_fFocusIndex = -1;
		_fFont = font;
		// A failure while loading is only printed, so the container can be left with some or none
		// of the sentences.
		try {
			loadSentences(sentences);
		} catch (Throwable t) {
			t.printStackTrace();

		}
		// At this point we don't have dirty listeners, so set manually
		_fDirtyChangeListeners = new ArrayList(3);
		// _fDirty starts false, so this call changes nothing and fires no event.
		setDirty(false);
	}


	/**
     * Only interface changes when user add/delete sentences
	 * 	
     * In order for addbefore command can be undo, we need to create an undoableEditEvent
     */
	public void addBefore() {
		// The edit is reported for undo only when doit() says it took effect; a refused insertion
		// at the limit leaves nothing to undo.
		AddStepEdit edit = 
			  new AddStepEdit(this, false, _fFocusIndex);
        if (edit.doit()) {
			_fEditListener.undoableEditHappened(new UndoableEditEvent(this, edit));
        }
	}
	
	/**
	 * Add new sentence line, insert after the selection
	 */
	public void addAfter(boolean allowUndoIt) {
		AddStepEdit edit = 
			  new AddStepEdit(this, true, _fFocusIndex);
		// allowUndoIt is false when a fresh, empty document gets its first line, so that line
		// cannot be undone away.
		if (edit.doit()) {
			if (allowUndoIt) 
                _fEditListener.undoableEditHappened(new UndoableEditEvent(this, edit));
        }
	}

	/**
	 * Delete selected sentence line
	 */
	public void delete() {
		DeleteStepEdit edit = 
			  new DeleteStepEdit(this, _fFocusIndex);
		if (edit.doit())
			_fEditListener.undoableEditHappened(new UndoableEditEvent(this, edit));
	}
	/**
	 * Removes the panel at 'from'. Focus is released first, while the index still points at a live
	 * panel.
	 */
	public void delete(int from) {

		if (from == _fFocusIndex) {
			removeFocusFromEditor();
		}
		Component[] container = getComponents();
		this.remove((SentencePanel)container[from]);
		// The container never stays empty: removing the last sentence puts back a blank sentence
		// number 1.
		if (getComponentCount() == 0) {
			this.add(_getNewSentencePanel(1, ""));
		} else {
			// When the focused last panel was removed, the focus index moves up one. Otherwise the
			// focus index follows its panel, and the panels after 'from' are renumbered.
			if (from + 1 == container.length) {
				if (_fFocusIndex == from) _fFocusIndex--;
			} else {
				if (from < _fFocusIndex) _fFocusIndex--;
				updateSentenceNumbers(from);
			}
		}
		this.revalidate();
		giveFocusToEditor();	

		// Set last so listeners see the final layout.
		setDirty(true);
	}

        
	public void decrementFocus() {
		if (_fFocusIndex != 0) {
			setFocus(_fFocusIndex - 1);
		}
	}
        
	public void incrementFocus() {
		if (_fFocusIndex != getComponentCount() - 1) {
			setFocus(_fFocusIndex + 1);
		}
	}

	public void focusFirst() {
		if (_fFocusIndex != 0) setFocus(0);
	}

	public void focusLast() {
		if (_fFocusIndex != getComponentCount() - 1) setFocus(getComponentCount()-1);
	}

	/**
	 * Order matters: the old editor has to give up focus before the index changes, or the wrong
	 * editor is released.
	 */
	public void setFocus(int newFocus) {
		removeFocusFromEditor();
		_fFocusIndex = newFocus;
		giveFocusToEditor();
	}

	/**
	 * Give the current FocusedTextEditor the ability to lose focus
	 * Handy for someone outside this class that doesn't
	 * have direct access to the TextEditor component
	 */
	public void removeFocusFromEditor() {
		getFocusedTextEditor().relinquishFocus();
	}

	/**
	 * Give the current FocusedTextEditor the focus
	 * Handy for someone outside this class that doesn't
	 * have direct access to the TextEditor component
	 */
	public void giveFocusToEditor() {
		// Don't give focus if we already have it (preempt many
		// calls that set the TextArea focus on others)
		if (!getFocusedTextEditor().hasFocus()) {
			scrollToFocusedSentencePanel();
			getFocusedTextEditor().requestFocus();
		}
	}
	private void scrollToFocusedSentencePanel() {
		Component sp = getFocusedSentencePanel();
		// Coordinates are the panel's location within this container, and scrollRectToVisible
		// hands the request up to the enclosing viewport.
		scrollRectToVisible (new Rectangle (sp.getLocation (), sp.getSize ()));
	}

	public String getText() {
		return getFocusedSentencePanel().getText();
	}

	/**
     *    Convenience function, gives the focusedSentencePanel
	 */
	private SentencePanel getFocusedSentencePanel() {
		return (SentencePanel) getComponents()[_fFocusIndex];
	}
	public FOLTextArea getFocusedTextEditor() {
		return getFocusedSentencePanel().getTextEditor();
	}

	public void addAt(int where) {
		addAt(where, "");
	}
	/**
	 * Inserts at position 'where', which takes sentence number where+1, and focuses it. At
	 * MAX_COMPONENTS nothing is added, a warning is shown, and focus goes back to the old editor.
	 */
	public void addAt(int where, String content) {
		// No editor exists to release when the container is empty, and then _fFocusIndex may still
		// be -1.
		if (getComponentCount() != 0) {
			removeFocusFromEditor();
		}
		if (getComponentCount() == MAX_COMPONENTS) {
			String tooManyString = TarskiStringConstants.getString(TarskiStringConstants.MAX_COMPONENTS1) + 
				Integer.toString(MAX_COMPONENTS) + 
				TarskiStringConstants.getString(TarskiStringConstants.MAX_COMPONENTS2);

			JOptionPane.showMessageDialog (null, 
										  tooManyString, 
										  "Tarski's World", 
										  JOptionPane.WARNING_MESSAGE);
		} else {
			add (_getNewSentencePanel(where + 1, content), where);
			_fFocusIndex = where;
			// Later panels move down one, so each is renumbered. Inserting at 2 among 5 panels
			// gives panels 3 to 5 the numbers 4 to 6.
			updateSentenceNumbers(_fFocusIndex + 1);
	    
			revalidate();
		}

		// Give that new (or old) FocusedTextEditor the focus
		giveFocusToEditor();
		// and also make sure we are visible.
		scrollToFocusedSentencePanel();

		// This runs even when the limit blocked the insertion.
		setDirty(true);
	}


	private void updateSentenceNumbers(int pos) {
		Component[] container = getComponents();
		for (int i = pos; i < container.length; i++) {
			((SentencePanel)container[i]).setSentenceNumber(i+1);
		}
	}

	/**
	 * Replaces every panel. If there are more than MAX_COMPONENTS entries, it warns and leaves the
	 * container empty. An empty vector leaves it empty too, with the focus index unchanged.
	 */
	public void loadSentences(Vector data) {
		removeAll();
		if (data.size() > MAX_COMPONENTS) {
			String tooManyString = TarskiStringConstants.getString(TarskiStringConstants.LOAD_MAX_COMPONENTS1) + 
				Integer.toString(MAX_COMPONENTS) + 
				TarskiStringConstants.getString(TarskiStringConstants.LOAD_MAX_COMPONENTS2);
			JOptionPane.showMessageDialog (null, 
										  tooManyString, 
										  "Tarski's World", 
										  JOptionPane.WARNING_MESSAGE);
		} else {
			int i;
			for (i = 0; i < data.size(); i++) {
				// Entries are cast to String, so the vector must hold only strings.
				add(_getNewSentencePanel(i+1, (String)data.get(i)),i);
			}
			// Depending on what we are passed, here is where we change focus
			if (i != 0) {
				_fFocusIndex = 0;
				revalidate();
			}
		}		
	}
	/**
	 * A convenience function for returning a string which represents this
	 * container.  It will be separated by the parameter passed plus each sentence
	 * delimited separately
	 */
	public String getFileOutputString(char delimeter) {
		StringBuffer buf = new StringBuffer ();
		int len = countComponents ();
		Component comps[] = getComponents ();

		buf.append (len);
		buf.append (delimeter);
		for (int i = 0; i < len; i++) {
			buf.append (((SentencePanel)comps[i]).getText ());
			buf.append (TarskiStringConstants.FILE_SENTENCE_DELIMITER_STRING);
		}
		return buf.toString ();
	}

	/**
	 * Set the dirty value of this SentencesContainer
	 */
	public void setDirty(boolean newDirty) {
		// Listeners hear only about real changes, so repeated edits fire a single event.
		if (_fDirty != newDirty) {
			_fDirty = newDirty;
			fireDirtyChangedEvent();
		}
	}

	public boolean isDirty() {
		return _fDirty;
	}

	/**
	 * Announce changes in the dirty value of this SentencesContainer
	 * All DirtyChangeListeners get updated
	 */
	private void fireDirtyChangedEvent() {
		Iterator i = _fDirtyChangeListeners.iterator();
		DirtyChangeListener d;
		
		while (i.hasNext()) {
			d = (DirtyChangeListener) i.next();
			d.dirtyChanged(this, isDirty());
		}		
	}

	/**
	 * Add a DirtyChangeListener to the list of DirtyChangeListeners
	 */
	public void addDirtyChangeListener(DirtyChangeListener d) {
		_fDirtyChangeListeners.add(d);
	}

	/**
	 * Remove a DirtyChangeListener from the list of DirtyChangeListeners
	 */
	public void removeDirtyChangeListener(DirtyChangeListener d) {
		_fDirtyChangeListeners.remove(d);
	}

	/**
	 * Fires focusedSentencePanel.verifySentence
     *    Set throws NullWorldException, pass throws back to where the call is from
	 */
	public VerifyResult verify(World world, boolean showUser) throws NullWorldException {
		// verifySentence contains the world, does it need to be passed along?
		return getFocusedSentencePanel().verify(world, showUser, false);
	}

	/**
	 * Fires sentencePanel.verifySentence on each sentence panel
     *    Stops silently at the first NullWorldException
	 */
	public void verifyAll(World world) {
		// verifySentence contains the world, does it need to be passed along?
		Component[] sentences = getComponents();
		// One NullWorldException ends the whole pass, so the sentences after it are not verified.
		for (int i = 0; i < sentences.length; i++) {
			try {
				((SentencePanel) sentences[i]).verify(world, false, true);
			} catch (NullWorldException n) {
				// Silently return
				return;
			}
		}
	}

	/**
	 * Update all sentences when the World is edited
	 */
	public void worldIsEdited(World world) {
        Component[] sentences = getComponents();
        for (int i = 0; i < sentences.length; i++) {
			((SentencePanel) sentences[i]).worldIsEdited(world);
         }
	}

	/**
	 * Update all sentences when the World focus changes
	 */
	public void worldFocusChanged(World world) {
		Component[] sentences = getComponents();
		for (int i = 0; i < sentences.length; i++) {
			((SentencePanel) sentences[i]).worldFocusChanged(world);
		}
	}
	public SentencePanel getPanelAt(int index) {
		Component[] array = getComponents();
		// Out-of-range indexes give null instead of throwing.
		if (index < array.length && index >= 0) {
			return ((SentencePanel)array[index]);
		} else {
			return null;
		}
	}

	/**
     *    Simply brings the currently focused Selection up to TarskiSentence
	 */
	public Selection getSelection() {
		return getFocusedTextEditor().getSelection();

	}

	/**
     *    Get a new SentencePanel with correct listeners, font, etc.
	 */
	private SentencePanel _getNewSentencePanel(int num, String content) {
		SentencePanel panel = new SentencePanel(num, 
											   _fFont, 
											   _fDoParenBouncing,
											   _fParenBouncingStyle,
                                               _fEditListener,
                                               _fSelListener,
                                               content);
		// Every new editor reports focus to the outside listener and to this container, which
		// keeps _fFocusIndex in step with mouse clicks. Typing marks the container dirty through
		// the document listener.
		panel.getTextEditor().addFocusListener(_fFocusListener); // Trickle down an event added externally to SentenceContainer
		panel.getTextEditor().addFocusListener(this);
		panel.getTextEditor().addDocumentListener((DocumentListener)this);

		return panel;
	}

	/**
     *     Do linear search for the given SentencePanel inside the
     *     vector container, return the index of this SentencePanel
	 */
	private int indexOf(SentencePanel panel) {
		Component[] c = getComponents();
		int i;
		for (i = 0; i < c.length; i++) {
			if (c[i] == panel) {
				return i;
			}
		}
		// Thrown when the panel is not a child of this container.
		throw new ArrayIndexOutOfBoundsException ();
	}

	/**
	 * Not used
	 */
	public void repSelection(int flags) {
	}
	public void firstStrike(KeyEvent k) {
		// Not sure I understand this event.. it has to do
		// with whether or not the user should be asked before
		// performing some operation that was invoked by an arrow key.
	}

	/**
	 * Not used
	 */
	public void lastDataRemoved() {
	}

	public void changeFont(Font newFont) {
		// Kept so panels created later use the new font. Paren settings are not kept, so new
		// panels still get the constructor's values.
		_fFont = newFont;
		Component[] sentences = getComponents();
		for (int i = 0; i < sentences.length; i++) {
			((SentencePanel)sentences[i]).changeFont(newFont);
		}
	}

	public void changeParenMatching(boolean parenBouncing) {
		Component[] sentences = getComponents();
		for (int i = 0; i < sentences.length; i++) {
			((SentencePanel)sentences[i]).changeParenMatching(parenBouncing);
		}
	}

	public void changeParenMatchingStyle(int parenBouncingStyle) {
		Component[] sentences = getComponents();
		for (int i = 0; i < sentences.length; i++) {
			((SentencePanel)sentences[i]).changeParenMatchingStyle(parenBouncingStyle);
		}
	}

	public void focusLost(FocusEvent e) {
		// Not used at this point
	}
	public void focusGained(FocusEvent e) {
		Object obj = e.getSource();
		Component[] sentences = getComponents();
		// Follows focus changes made outside setFocus, for example by clicking, so the focus index
		// matches the editor that has focus.
		for (int i = 0; i < sentences.length; i++) {
			SentencePanel sentence = (SentencePanel)sentences[i];
			if (obj.equals(sentence.getTextEditor())) {
				_fFocusIndex = i;
				break;
			}
		}
	}

	public void insertUpdate(DocumentEvent e) {
		setDirty(true);
	}
	public void removeUpdate(DocumentEvent e) {
		setDirty(true);
	}
	public void changedUpdate(DocumentEvent e) {
		// Attribute changes don't touch the dirty value
	}


}
