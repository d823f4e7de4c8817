/*
 * Wraps a FOLDocument in an editor pane whose key bindings insert logic symbols and vocabulary
 * characters, with each insertion and caret move grouped into one undo step through the document's
 * consolidating listener. insertText keeps state across calls in _fState, _fArity and
 * _fPreElement, so the element after a quantifier gets a trailing space and a predicate's
 * parameter slots are filled one at a time with the next slot selected. A caret listener,
 * ParenBouncer or ParenMatcher, may set parenMatch, which paintComponent highlights. caretUpdate
 * reports every selection change to the registered SelectionListeners.
 */
package dravezo.FOLTextEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;
import javax.swing.text.StyleConstants;

import dravezo.awt.Selection;
import dravezo.awt.SelectionListener;
import dravezo.awt.text.TextSelection;
import dravezo.fol.FOLActionEvent;
import dravezo.fol.vocabulary.FOLTextElement;
import dravezo.fol.vocabulary.Vocabulary;

/**
 * A specialized <code>JTextPane</code> for editing in a first-order language.
 */
public class	FOLTextArea
	extends	JTextPane
	implements	ActionListener,
				CaretListener
{
	/**
	 * 0 is the normal state, 1 waits for the element after a quantifier, and 2 is inside a
	 * predicate's parameter list.
	 */
	private int				_fState = 0;
	/**
	 * Arity of the last operator or predicate; in state 2 it counts the parameter slots still to
	 * fill.
	 */
	private int				_fArity = 0;
	private int				_fCaret = 0;
	/**
	 * Scratch buffer reused by insertText for parameter lists and spaced operators.
	 */
	private StringBuffer	_fParenBuf = new StringBuffer();

	/**
	 * Element inserted last; addUnaryOpSpace checks it so repeated unary operators are not split
	 * by spaces.
	 */
	private FOLTextElement			_fPreElement;
	private int						_fLineHeight;
	private Vector					_fSelectionListeners = new Vector();
	
	/**
	 * Caret listener for paren highlighting, replaced each time the style is set.
	 */
	private AbstractParenMatcher	_fParenBouncer;
	private boolean					_fParenBouncing = true;
	
	/** A handy constant that can be used with {@link #setParenMatchingStyle(int)}. */
	public static final int BOUNCE = 0;
	
	/** A handy constant that can be used with {@link #setParenMatchingStyle(int)}. */
	public static final int MATCH = 1;
	
	private int _fParenBouncingStyle = BOUNCE;

	// paren match currently highlighted by paintComponent
	public ParenMatch				parenMatch;

	/**
	 * Each action replaces the selection with one symbol; the constructor binds nine of them to
	 * typed ASCII keys.
	 */
	InsertStringAction insertAndAction = new InsertStringAction(this, '\u2227');
	InsertStringAction	insertOrAction = new InsertStringAction(this, '\u2228');
	InsertStringAction	insertNotAction = new InsertStringAction(this, '\u00ac');
	InsertStringAction	insertIfAction = new InsertStringAction(this, '\u2192');
	InsertStringAction	insertIffAction = new InsertStringAction(this, '\u2194');
	InsertStringAction	insertFalseAction = new InsertStringAction(this, '\u22a5');
	InsertStringAction	insertAllAction = new InsertStringAction(this, '\u2200');
	InsertStringAction	insertExistsAction = new InsertStringAction(this, '\u2203');
	InsertStringAction	insertNotEqualAction = new InsertStringAction(this, '\u2260');
	InsertStringAction	insertSubsetAction = new InsertStringAction(this, '\u2286');
	InsertStringAction	insertMembershipAction = new InsertStringAction(this, '\u2208');

	public FOLTextArea(FOLDocument document)
		{ this(document, null); }

	public FOLTextArea(FOLDocument document, Font font) {
		/* true turns paren bouncing on; BOUNCE selects the bouncing style,
		 * the other available style is MATCH.
		 */
		this(document, font, null, true, BOUNCE);
		}

	public FOLTextArea(
		FOLDocument document, 
		Font font,
		Vocabulary[] vocabularies) 
		{ this(document, font, vocabularies, true, BOUNCE); }

	public FOLTextArea(
		FOLDocument document, 
		Font font,
		Vocabulary[] vocabularies,
		boolean bouncingParens,
		int bouncingStyle)
	{
		// setEditorKit installs a fresh default document, so the caller's document has to be set
		// after it.
		setEditorKit(new ConnectiveLineBreakEditorKit());
		setDocument(document);
		ConsolidatingUndoableEditListener consolidator = document.getConsolidator();
		InputMap imap = getInputMap(JComponent.WHEN_FOCUSED);

		// Each typed key inserts its symbol, wrapped in ConsolidatedAction so the consolidator
		// groups the edit under the name given.
		imap.put(KeyStroke.getKeyStroke('$'), new ConsolidatedAction(insertIfAction, consolidator,"Typing"));
		imap.put(KeyStroke.getKeyStroke('%'), new ConsolidatedAction(insertIffAction, consolidator,"Typing"));
		imap.put(KeyStroke.getKeyStroke('&'), new ConsolidatedAction(insertAndAction, consolidator, "Typing"));
		imap.put(KeyStroke.getKeyStroke('|'), new ConsolidatedAction(insertOrAction, consolidator, "Typing"));
		imap.put(KeyStroke.getKeyStroke('~'), new ConsolidatedAction(insertNotAction, consolidator, "Typing"));
		imap.put(KeyStroke.getKeyStroke('^'), new ConsolidatedAction(insertFalseAction, consolidator, "Typing"));
		imap.put(KeyStroke.getKeyStroke('@'), new ConsolidatedAction(insertAllAction, consolidator, "Typing"));
		imap.put(KeyStroke.getKeyStroke('/'), new ConsolidatedAction(insertExistsAction, consolidator, "Typing"));
		imap.put(KeyStroke.getKeyStroke('#'), new ConsolidatedAction(insertNotEqualAction, consolidator, "Typing"));

		_installVocabularyShortcuts(imap, consolidator, vocabularies);

		// A keymap of this area's own, made on the shared one, so its actions act on this area.
		Keymap keymap = addKeymap(null, getKeymap());
		setKeymap(keymap);
		// Plain typed characters go through the default action, so wrapping it groups ordinary
		// typing for undo as well.
		keymap.setDefaultAction(new ConsolidatedAction(keymap.getDefaultAction(), consolidator, "Typing"));

		// Menu-shortcut with an arrow moves the selection through the expression structure;
		// period, quote, semicolon and slash give the same four moves.
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_UP, mask), new SelectSuperExpressionAction(this));
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, mask), new SelectSiblingExpressionAction(this, true));
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, mask), new SelectSiblingExpressionAction(this, false));
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, mask), new SelectChildExpressionAction(this, 0));

		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, mask), new SelectSuperExpressionAction(this));
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_QUOTE, mask), new SelectSiblingExpressionAction(this, true));
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SEMICOLON, mask), new SelectSiblingExpressionAction(this, false));
		keymap.addActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, mask), new SelectChildExpressionAction(this, 0));
		ActionMap amap = getActionMap();

		Action act = null;
		// Each standard editing action is replaced by a wrapper around it, so tabs, inserted
		// content, line breaks, deletions, cuts and pastes are grouped for undo under their own
		// names.
		act = amap.get("insert-tab");
		amap.put("insert-tab", new ConsolidatedAction(act, consolidator,"Typing"));
		act = amap.get("insert-content");
		amap.put("insert-content", new ConsolidatedAction(act, consolidator, "Typing"));
		act = amap.get("insert-break");
		amap.put("insert-break", new ConsolidatedAction(act, consolidator, "Insert New Line"));
		act = amap.get("delete-previous");
		amap.put("delete-previous", new ConsolidatedAction(act, consolidator, "Deletion"));
		act = amap.get("delete-next");
		amap.put("delete-next", new ConsolidatedAction(act, consolidator, "Deletion"));
		act = amap.get("cut-to-clipboard");
		amap.put("cut-to-clipboard", new ConsolidatedAction(act, consolidator, "Cut"));
		act = amap.get("paste-from-clipboard");
		amap.put("paste-from-clipboard", new ConsolidatedAction(act, consolidator, "Paste"));

		// Taken from the default font; changeFont computes it again.
		_fLineHeight = getFontMetrics(getFont()).getHeight();
		
		// setParenMatchingStyle already registers a listener while _fParenBouncing is still true;
		// setParenBouncing then replaces it, or removes it when passed false.
		setParenMatchingStyle(bouncingStyle);
		setParenBouncing(bouncingParens);
		
		addCaretListener(this);

		// Applied last, once the document, keymap and styles are in place.
		if (font != null) changeFont(font);
		}
		
	/**
	 * Turning bouncing on goes through setParenMatchingStyle, which removes the existing listener
	 * first, so repeated calls leave one registered.
	 */
	public void setParenBouncing(boolean newValue) {
		_fParenBouncing = newValue;
		if (_fParenBouncing) 
			setParenMatchingStyle(_fParenBouncingStyle);
		else 
			removeCaretListener(_fParenBouncer);
		}

	public void setParenMatchingStyle(int newStyle) {
		_fParenBouncingStyle = newStyle;
		if (_fParenBouncer!=null) removeCaretListener(_fParenBouncer);
		// Only BOUNCE clears parenMatch; switching to MATCH keeps any current highlight.
		if (newStyle==BOUNCE) {
			parenMatch = null;
			_fParenBouncer = new ParenBouncer((FOLDocument)getDocument(),this);
			} 
		else if (newStyle==MATCH) {
			_fParenBouncer = new ParenMatcher((FOLDocument)getDocument(),this);
			}
		if (_fParenBouncing) addCaretListener(_fParenBouncer);
		}

	protected void paintComponent(Graphics g) {

		((Graphics2D)g).setRenderingHint(
			RenderingHints.KEY_TEXT_ANTIALIASING, 
			RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		
		super.paintComponent(g);
		// Any exception in here clears parenMatch, so a stale match is not tried again on later
		// paints.
		try {
			// The box for a character runs from its view position to the next one and is drawn
			// only when both are on the same line and the next lies further right, so a character
			// at a line end or wrap stays unmarked.
			if (parenMatch!=null) {
				int pos = parenMatch.closePosition.getOffset();
				Rectangle r = new Rectangle(0,0,0,0);
				// If a position cannot be mapped to the view, the rest of the highlight is skipped
				// for this paint.
				try { r = modelToView(pos); } catch (Exception e) { return; }
				Rectangle rNext = new Rectangle(r);
				try { rNext = modelToView(pos+1); } catch (Exception e) { return; }
				if (!r.equals(rNext) && r.height==rNext.height && r.y==rNext.y && rNext.x>r.x) {
					Color saveC = g.getColor();
					g.setColor(parenMatch.highlightColor);
					g.fillRect(r.x,r.y+2,rNext.x-r.x,r.height-2);
					g.setColor(saveC);
					}
				// The open position is optional; the same drawing rule applies to it.
				if (parenMatch.openPosition!=null) {
					pos = parenMatch.openPosition.getOffset();
					r = new Rectangle(0,0,0,0);
					try { r = modelToView(pos); } catch (Exception e) { return; }
					rNext = new Rectangle(r);
					try { rNext = modelToView(pos+1); } catch (Exception e) { return; }
					if (!r.equals(rNext) && r.height==rNext.height && r.y==rNext.y && rNext.x>r.x) {
						Color saveC = g.getColor();
						g.setColor(parenMatch.highlightColor);
						g.fillRect(r.x,r.y+2,rNext.x-r.x,r.height-2);
						g.setColor(saveC);
						}
					}
				}
			} catch (Exception notDraveZoException) { parenMatch = null; }
		}
	
	
	
	private void _installVocabularyShortcuts(
		InputMap map, 
		ConsolidatingUndoableEditListener listener,
		Vocabulary[] vocabularies)
		{
		// A null array installs nothing; null entries are skipped by the single-vocabulary
		// version.
		if (vocabularies==null) return;
		for (int i=0;i<vocabularies.length;i++) {
			_installVocabularyShortcuts(map,listener,vocabularies[i]);
			}
		}
		
	private void _installVocabularyShortcuts(
		InputMap map, 
		ConsolidatingUndoableEditListener listener,
		Vocabulary vocabulary)
		{
		if (vocabulary==null) return;
		FOLTextElement[] elements = vocabulary.getEditorShortcuts();
		for (int i=0;i<elements.length;i++) {
			_installVocabularyShortcut(map,listener,elements[i]);
			}
		}

	private void _installVocabularyShortcut(
		InputMap map, 
		ConsolidatingUndoableEditListener listener,
		FOLTextElement element) {
		// Only elements with a shortcut character and a one-character string are bound; typing the
		// shortcut inserts that character as one undo step.
		Character ch = element.getShortcut();
		if (ch==null) return;
		String str = element.getString();
		if (str.length()!=1) return; // can't handle multi-char strings
		map.put(
			KeyStroke.getKeyStroke("typed "+ch.toString()),
			new ConsolidatedAction(new InsertStringAction(this,str.charAt(0)), listener, "Typing"));
		}
	
	public String getText() {
		// Returns the parser form, so callers get ASCII operator characters rather than the
		// displayed symbols.
		return ((FOLDocument)getDocument()).getTextForParser();
	}

	public void caretUpdate(CaretEvent e)
	{
		// Events from other sources are ignored; the caret is shown only when nothing is selected.
		if ( e.getSource() != this ) return;

		notifySelectionListeners(_getSelection(e.getDot(), e.getMark()));
		getCaret().setVisible(e.getDot() == e.getMark());
	}

	public Selection getSelection()
	{
		Caret caret = getCaret();
		return _getSelection(caret.getDot(), caret.getMark());
	}

	private Selection _getSelection(int dot, int mark)
	{
		// The selection counts as whole when it spans offset 0 to the length in either direction;
		// in an empty document dot and mark are both 0, so it is both whole and empty.
		int length = getDocument().getLength();

		boolean isEmpty = dot == mark;
		boolean isWhole = (mark == 0 && dot == length) || (dot == 0 && mark == length);

		return new TextSelection(isWhole, isEmpty);
	}

	/**
	 * The metrics and antialiasing arguments are ignored.
	 */
	public void changeFont(Font font, FontMetrics fontMetrics, boolean antiAlias)
		{ changeFont(font); }

	/**
	 * Changes the font for all text in this pane.
	 */
	public void changeFont(Font font) {
		setJTextPaneFont(font);
		_fLineHeight = getFontMetrics(font).getHeight();		
		// Top margin is minus the size over 12, rounded up when the remainder is above 6: size 20
		// gives 1, remainder 8, so a margin of -2, while size 18 has remainder 6 and gives -1.
		int delta = font.getSize()/12;
		if (font.getSize() % 12 > 6) delta++;
		setMargin(new Insets(-delta,0,0,0));
		}

	private void setJTextPaneFont(Font font) {
		FOLDocument doc = (FOLDocument)getStyledDocument();
		// Changes the static FOL_STYLE, so later insertions in every FOLDocument get this family
		// and size; the range runs to length+1 to take in the document's final implicit newline.
		StyleConstants.setFontFamily(FOLDocument.FOL_STYLE,font.getFamily());
		StyleConstants.setFontSize(FOLDocument.FOL_STYLE,font.getSize());
		doc.setCharacterAttributes(0,doc.getLength()+1,FOLDocument.FOL_STYLE,false);
		// The merge also puts FOL_STYLE's foreground on all text, so comment colouring is run
		// again.
		try	{ doc.colorComments(); }
		catch (BadLocationException e) {}
		}

	public void addSelectionListener(SelectionListener listener)
		{ _fSelectionListeners.addElement(listener); }

	public void removeSelectionListener(SelectionListener listener)
		{ _fSelectionListeners.removeElement(listener); }

	public void notifySelectionListeners(Selection arg)
	{
		// Listeners are called in the order they were added, on the calling thread.
		for (int i = 0; i < _fSelectionListeners.size(); i++)
		{
			((SelectionListener) _fSelectionListeners.elementAt(i)).selectionChanged(arg);
		}
	}

	/**
	 * Hides the caret and clears the paren highlight, for when there is
	 * no text to edit.
	 */
	public void relinquishFocus()
		{ getCaret().setVisible(false); parenMatch = null; repaint(); }

	public boolean  requestFocusInWindow()
		{ return super.requestFocusInWindow(); }

	public void  requestFocus()
		{ requestFocusInWindow(); }

	public void doCut() { cut(); }

	public void doCopy() { copy(); }

	public void doClear() { replaceSelection(""); }

	public void doPaste() { paste(); }

	public void doSelectAll() { selectAll(); }

	public void actionPerformed(ActionEvent e)	{
		// ActionEvents of any other type are ignored.
		if ( e instanceof FOLActionEvent ) {
			insertText(((FOLActionEvent)e).getTextElement());
			}
		}
	
	/**
	 * The QUANTIFIER bit of the insert type starts an infix operator, the PREDICATE bit a
	 * parenthesised parameter list and the OPERATOR bit a spaced operator. Anything else is
	 * inserted as is.
	 */
	public void insertText(FOLTextElement te) {
		
		requestFocusInWindow();
		
		int insertType = te.getInsertType();
		char[] cha = te.getChars();
		
		try
		{
			switch ( _fState )
			{
				case 0:
					// A quantifier is inserted with the caret after it, and state 1 makes the next
					// element get a trailing space.
					if ( (insertType & FOLTextElement.QUANTIFIER) != 0 )
						{
						if ( stateInsert(cha,null,cha.length,0) ) _fState = 1;
						}
					else if ( (insertType & FOLTextElement.PREDICATE) != 0 )
						{
						// The buffer becomes '(' plus the slots, cut and closed: arity 2 gives "(
						// ,  )" and arity 1 gives "( )". A move of the name's length plus 1 and a
						// selection of 1 select the first slot's space, so the next element
						// replaces it.
						_fArity = te.getArity();
						_fParenBuf.setLength(1);
						_fParenBuf.setCharAt(0,'(');
						for ( int i = 0; i < _fArity; i++ ) _fParenBuf.append(" , ");
						_fParenBuf.setLength(_fArity*3);
						_fParenBuf.setCharAt(_fArity*3-1,')');
						if ( stateInsert(
								cha,
								_fParenBuf.toString().toCharArray(),
								cha.length+1,
								1) )
							_fState = 2;
						}
					else if ( (insertType & FOLTextElement.OPERATOR) != 0 )
					{
						// A binary operator gets a space on each side and the caret goes after the
						// trailing one. Another nonzero arity may get a leading space, and when it
						// does not, the arity is decremented so the caret move still matches the
						// inserted length; arity 0 inserts the bare symbol.
						_fArity = te.getArity();
						_fParenBuf.setLength(0);
						if ( _fArity == 2 )
							_fParenBuf.append(" ");
						else if ( _fArity != 0 )
						{
							if ( !addUnaryOpSpace(te) ) _fArity--;
						}
						_fParenBuf.append(cha);
						if ( _fArity == 2 )
							_fParenBuf.append(" ");
						stateInsert(null,_fParenBuf.toString().toCharArray(),cha.length+_fArity,0);
					}
					else stateInsert(cha,null,cha.length,0);
					break;

				case 1: // second element of infix op.
					// The space goes after the quantifier's next element and the caret after the
					// space, and the state returns to 0.
					if ( stateInsert(cha," ".toCharArray(),cha.length+1,0) )
						_fState = 0;
					break;

				case 2: // inside a string of parameters
					// For arity 2 with "P( ,  )" and the first space selected, inserting x gives
					// "P(x,  )" and a move of x's length plus 2 selects the second slot's space;
					// inserting y then moves one past the closing paren.
					_fArity--;
					if ( _fArity == 0 )
					{
						if ( stateInsert(cha,null,cha.length+1,0) ) _fState = 0;
					}
					else stateInsert(cha,null,cha.length+2,1);
					break;
			}
			// Recorded only when the switch completes without an exception, for addUnaryOpSpace to
			// check next time.
			_fPreElement = te;
		}
		catch (BadLocationException e) { e.printStackTrace(); }
	}

	public boolean stateInsert(
		char[] cb,
		char[] ca,
		int moveOffset,
		int selectLength)
			throws	BadLocationException
	{
		// Either array may be null; the result is always true, so callers change state whenever no
		// exception is thrown.
		StringBuffer sb = new StringBuffer();
		if ( cb != null ) sb.append(cb);
		if ( ca != null ) sb.append(ca);

		replaceSelectionAndMoveWithUndo(sb.toString(),selectLength,moveOffset);

		return true;
	}

	private boolean addUnaryOpSpace(FOLTextElement te)
		throws	BadLocationException
	{
		// Add a space unless at the start, right after a space, or right
		// after another unary operator.
		if (  getCaretPosition() != 0 &&
			!" ".equals(getDocument().getText(getCaretPosition()-1,1)) )
		{
			// An element counts as a unary operator when it has the OPERATOR bit and arity 1, so
			// repeated negations stay together.
			if (	_fPreElement != null &&
				(_fPreElement.getInsertType() & FOLTextElement.OPERATOR) != 0 &&
				_fPreElement.getArity() == 1 )
					return false;

			_fParenBuf.append(" ");
			return true;
		}
		// At offset 0 or after a space no space is added, and insertText then decrements the arity
		// so the caret moves by the symbol's length alone.
		return false;
	}

	public void replaceSelectionAndMoveWithUndo(String in, int selectLength, int moveOffset)
			throws	BadLocationException
	{
		Caret c = getCaret();
		// Dot and mark are read before replaceSelection changes them, so the caret edit gets the
		// values from before the insertion.
		int iCaretDot = c.getDot();
		int iCaretMark = c.getMark();

		FOLDocument doc = (FOLDocument)getDocument();
		ConsolidatingUndoableEditListener cl = doc.getConsolidator();

		// Group the replacement and the caret move into one compound edit.
		cl.beginCompoundEdit("Insert");

		replaceSelection(in);
		// The caret edit gets the old dot and mark, and the new range from start+moveOffset to
		// start+moveOffset+selectLength, where start is the old selection start.
		int iStart = Math.min(iCaretDot, iCaretMark);
		// For example dot 5, mark 3, moveOffset 2 and selectLength 1 give start 3 and a new range
		// from 5 to 6.
		cl.undoableEditHappened(
			new UndoableEditEvent(
				this,new CaretEdit(this, iCaretDot, iCaretMark, iStart + moveOffset, iStart + moveOffset + selectLength)));

		// end the compound edit.
		cl.endCompoundEdit();
	}

	public void addDocumentListener(DocumentListener l)
		{ getDocument().addDocumentListener(l); }

	/**
	 * Key-bound action that inserts one fixed character at this area's selection, outside
	 * insertText's state machine.
	 */
	public static class InsertStringAction
		extends	AbstractAction
		{
		private final FOLTextArea textArea;
	
		char		_fContent;

		public InsertStringAction(FOLTextArea area, char content) {
			textArea = area;
			_fContent = content;
			}

		public void actionPerformed(ActionEvent event) {
			textArea.replaceSelection(String.valueOf(_fContent));
			}
		}
}
