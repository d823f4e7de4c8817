package dravezo.awt.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.IOException;

import dravezo.awt.FOLText;
import dravezo.awt.OPMenuConstants;
import dravezo.folvocabulary.FOLTextElement;
import dravezo.zen.OPPlatformInfo;

/**
 * A FOLEditText is a FOLStaticText with a flashing caret.
 * Keystrokes and other primitive editing functions are handled by FOLEditText, 
 * whereas keys it does not handle itself are passed on to the
 * ControlToFOLTEFace that contains it.
 * <p>
 * The caret of a FOLEditText is driven by a standalone FOLCursorThread.
 * 
 * @see FOLStaticText
 * @see FOLText
 * @see FOLTextElement
 */
public class FOLEditText extends FOLStaticText implements KeyListener, ActionListener {
	private final static char RPAREN  = ')';
/**
 * The FILTERBUTTONS declaration specifies the modifier keys which,
 * when held down, keep an ordinary character key stroke from being inserted.
 */
	protected final static int FILTERBUTTONS = (InputEvent.CTRL_MASK | InputEvent.ALT_MASK | InputEvent.META_MASK);
	/* Whether the first keystroke has already been reported to the control. */
	private boolean _fKeyFF = false;
	private CPosition _fDrawPos1 = new CPosition();
	private CPosition _fDrawPos2 = new CPosition();
	private Point _fThePoint = new Point();
	private int _fCaretY;
	protected ControlToFOLTEFace _fControlFace;
	private int	 _fState = 0;
	private int _fArity = 0;
	private static char[] _fSpace = {' '};
	private static char[] _fRParen = {' ', RPAREN };
	private StringBuffer _fParenBuf = new StringBuffer(32);
	protected FOLTextElement _fPreElement = null;
	private FOLCursorThread _fThread = null;
	protected boolean _fPolarity = false;
	private boolean
	_fPre1_4,
	_fIs1_3;
	
/**
 * Construct a FOLEditText, given a Font, FontMetrics, and ControlToFOLTEFace.
 * @param aControlFace the object which contains the FOLEditText in its container.
 * @param aColor the color passed on to FOLStaticText.
 * @param f the font in which the text displays.
 * @param fm the font metrics, associated with the chosen display font.
 */
	public FOLEditText(ControlToFOLTEFace aControlFace, Color aColor, Font f, FontMetrics fm) {
		super(aControlFace, aColor, f, fm);
		_fControlFace = aControlFace;
		addKeyListener(this);
		// Caret height spans the maximum ascent plus the maximum descent, and is recomputed when
		// the font changes.
		_fCaretY = _ffm.getMaxAscent() + _ffm.getMaxDescent();
		_fPre1_4 = OPPlatformInfo.javaPredates("1.4");
		boolean before1_3 = OPPlatformInfo.javaPredates("1.3");
		_fIs1_3 = _fPre1_4 && !before1_3;
	}

/**
 * Paint the FOLEditText and any flashing caret.
 */
	public void paint(Graphics g) {
		synchronized(_fText) {
			super.paint(g);
			if (!_fFirstDrag && _fPolarity) {
				Rectangle clipRect = g.getClipBounds();
				if (clipRect.contains(_fCaret._fLineX, _fCaret._fLineY) ||
					clipRect.contains(_fCaret._fLineX, _fCaret._fLineY + _fCaretY)) {
					g.setColor(Color.black);
					g.setPaintMode();
					g.drawLine(_fCaret._fLineX, _fCaret._fLineY,
						_fCaret._fLineX, _fCaret._fLineY + _fCaretY - 1);
				}
			}
		}
	}

/**
 * Change the font and associated FontMetrics, and recompute
 * the caret height.
 * @param f the new font.
 * @param fm the associated FontMetrics.
 * @see ControlToFOLTEFace
 * @return the value returned by the superclass's changeFont.
 */
	public int changeFont(Font f, FontMetrics fm, boolean doLayout) {
		int wanth = super.changeFont(f, fm, doLayout);
		_fCaretY = fm.getMaxAscent() + fm.getMaxDescent();
		return wanth;
	}

	public void setChangeFF(boolean aFlag) {_fKeyFF = aFlag;}
/**
 * The setDefault method sets the text, reporting the first strike
 * and any height change to the control.
 */
	public void setDefault(String s, boolean doLayout) {
		int lasth = _fText._flscount;
		super.setDefault(s, doLayout);
		if (!_fKeyFF) {
			_fKeyFF = true;
			_fControlFace.firstStrike(null);
		}
		if (lasth != _fText._flscount) {
			_fControlFace.heightChange(
				(lasth - 1) * _fLineHeight,
				(_fText._flscount - 1) * _fLineHeight);
		}
	}

/**
 * The keyPressed method is used to drive deletion, selection and movement
 * within the FOLEditText.  Up and down keys at the first or last line
 * are passed on to the control.
 */
	public void keyPressed(KeyEvent e) {
		int theCode = e.getKeyCode();
		switch (theCode) {
		case KeyEvent.VK_BACK_SPACE:
		case KeyEvent.VK_DELETE:
			_fState = 0;
			// Backspace deletes before the caret and delete after it; at either end of the text
			// nothing is removed.
			if (theCode == KeyEvent.VK_BACK_SPACE) {
				doClear();
			} else if (_fCaret._fChari < _fText._fCount) {
				doFClear();
			}
			if (!_fKeyFF) {
				_fKeyFF = true;
				_fControlFace.firstStrike(e);
			}
			break;
		case KeyEvent.VK_LEFT:
			synchronized(_fText) {
				if (_fCaret._fChari > 0) {
					_fState = 0;
					_fPreElement = null;
					if (_fFirstDrag) {
						if (_fDragStart._fChari > 0) {
							_fText.prevPos(_fDragStart, _fPixelPos);
						}
					}
					else _fText.prevPos(_fCaret, _fPixelPos);
					doPosition(e);
				}
			}
			break;

		case KeyEvent.VK_RIGHT:
			synchronized(_fText) {
				if (_fCaret._fChari < _fText._fCount) {
					_fState = 0;
					_fPreElement = null;
					if (_fFirstDrag) {
						if (_fDragEnd._fChari < _fText._fCount) {
							_fText.nextPos(_fDragEnd, _fPixelPos);
						}
					}
					else _fText.nextPos(_fCaret, _fPixelPos);
					doPosition(e);
				}
			}
			break;

		case KeyEvent.VK_UP:
			// Up on the first line, with nothing selected and no shift held, leaves this text and
			// is passed to the control.
			if (_fCaret._fLinei == 0 && !_fFirstDrag && !e.isShiftDown()) {
				_fControlFace.keyPressed(e);
			} else {
				if (_fFirstDrag) {
					// When extending a selection, the end not anchored by the caret decides which
					// line to move from.
					if (_fDragStart == _fCaret) {
						_fThePoint.x = _fOldCaret._fLineX;
						_fThePoint.y = _fDragEnd._fLineY - _fLineHeight;
					} else {
						_fThePoint.x = _fOldCaret._fLineX;
						_fThePoint.y = _fDragStart._fLineY - _fLineHeight;
					}
				} else {
					_fThePoint.x = _fOldCaret._fLineX;
					_fThePoint.y = _fOldCaret._fLineY - _fLineHeight;
				}
				_fText.getPosition(_fThePoint, _fPixelPos);
				doPosition(e);
				if (!_fFirstDrag) {
					// Only the line is copied into the old caret; its x is kept, so repeated
					// up/down moves hold the original column.
					_fOldCaret._fLineY = _fCaret._fLineY;
					_fOldCaret._fLinei = _fCaret._fLinei;
				}
			}
			break;

		case KeyEvent.VK_DOWN:
			// The last text line has index _flscount-2, so the line count appears to include one
			// extra line.
			if (_fCaret._fLinei == _fText._flscount-2 && !_fFirstDrag && !e.isShiftDown()) {
				_fControlFace.keyPressed(e);
			} else {
				if (_fFirstDrag) {
					if (_fDragEnd == _fCaret) {
						_fThePoint.x = _fOldCaret._fLineX;
						_fThePoint.y = _fDragStart._fLineY + _fLineHeight;
					} else {
						_fThePoint.x = _fOldCaret._fLineX;
						_fThePoint.y = _fDragEnd._fLineY + _fLineHeight;
					}
				} else {
					_fThePoint.x = _fOldCaret._fLineX;
					_fThePoint.y = _fOldCaret._fLineY + _fLineHeight;
				}
				_fText.getPosition(_fThePoint, _fPixelPos);
				doPosition(e);
				if (!_fFirstDrag) {
					_fOldCaret._fLineY = _fCaret._fLineY;
					_fOldCaret._fLinei = _fCaret._fLinei;
				}
			}
			break;

		default:
		}
	}

/**
 * The keyReleased method is used to handle enter and ALT_MASK-key
 * combinations, which are passed on to the control.
 */
	public void keyReleased(KeyEvent e) {
		int theCode = e.getKeyCode();
		int kLocation = 0;
		// Key location exists only from 1.4 on; numpad Enter is accepted even when its key char
		// differs.
		if (!_fPre1_4) kLocation = (e.getKeyLocation() == KeyEvent.KEY_LOCATION_NUMPAD ? 1 : 0);
		// Key code 0 and Enter are passed to the control; && binds tighter than ||, so the Enter
		// test applies only to VK_ENTER.
		if (theCode == 0 || theCode == KeyEvent.VK_ENTER &&
			(e.getKeyChar() == FOLStaticText.ENTERCHAR || 0 != kLocation)) {
			_fControlFace.keyReleased(e);
		} else {
			int mask = e.getModifiers();
			if ((mask & InputEvent.ALT_MASK) != 0) {
				_fControlFace.keyReleased(e);
			}
		}
	}

	public void keyTyped(KeyEvent e) {
		_fTheChar[0] = e.getKeyChar();
		int mask = e.getModifiers();
		// Keystrokes with control, alt or meta held are never inserted; these keys go through
		// keyReleased to the control.
		if ((mask & FILTERBUTTONS) != 0) {
			return;
		}
		// Newline is normalized to carriage return, the only control char that is inserted.
		if (_fTheChar[0] == '\n') _fTheChar[0] = '\r';
		if (_fTheChar[0] < KeyEvent.VK_SPACE && _fTheChar[0] != '\r') {
			return;
		}
		
		e.consume();

		_fTheChar[0] = FOLText.convertToFOL(_fTheChar[0]);
		// Backspace and delete are handled in keyPressed, so their typed events are dropped here.
		if (_fTheChar[0] == KeyEvent.VK_BACK_SPACE || _fTheChar[0] == KeyEvent.VK_DELETE) return;

		_fState = 0;
		_fPreElement = null;
		if (!_fKeyFF) {
			_fKeyFF = true;
			_fControlFace.firstStrike(e);
		}
		stateInsert(_fTheChar, null, 1, 0);
		if (_fTheChar[0] == RPAREN) bounceParens();
	}

	/**
	 * Flashes the left paren matching the char before the caret for 400 ms, holding the text lock
	 * so that the blink thread cannot draw at the same moment.
	 */
	protected void bounceParens() {
		synchronized(_fText) {
			_fText.prevPos(_fCaret, _fPixelPos);
			if (_fText.getLParen(_fPixelPos, _fDrawPos1)) {
				_fText.nextPos(_fDrawPos1, _fDrawPos2);
				Graphics g = getGraphics();
				g.setClip(getClippingRect());
				_gToolkit.sync();
				killCaret(g);
				_fKeepFocus = false;
				drawText(g, _fHiliteColor, _fHiliteTextColor, _fDrawPos1, _fDrawPos2, false);
				_gToolkit.sync();
				// Waiting on the text lock releases it for the pause; focus strictness is lowered
				// only while the highlight shows.
				try {_fText.wait(400);} catch (Exception e) {}
				drawText(g, _fBackColor, _fForeColor, _fDrawPos1, _fDrawPos2, false);
				_gToolkit.sync();
				_fKeepFocus = _fFocusStrictness;
				g.dispose();
			}
			// Wakes the blink thread, which may be waiting on the same lock.
			_fText.notifyAll();
		}
	}

/**
 * The ActionEvent dispatching method for handling menu commands.
 */
	public void actionPerformed(ActionEvent e) {
		String theCommand = e.getActionCommand();
		if ("cut".equals(theCommand)) {
			doCut();
		} else if ("copy".equals(theCommand)) {
			doCopy();
		} else if ("paste".equals(theCommand)) {
			doPaste();
		} else if ("clear".equals(theCommand)) {
			doClear();
		} else if ("selectAll".equals(theCommand)) {
			doSelectAll();
		} else if ("CURSOR".equals(theCommand)) {
			if (_fPolarity) killCaret(null);
			else drawCaret();
		}
	}

/**
 * Handle a copy operation.
 */
	public void doCopy() {
		super.doCopy();
		// 8: the clipboard now has data to paste
		if (_fFirstDrag) {_fClipFlags |= OPMenuConstants.PASTE; recalcMenus(_fClipFlags);}
	}

/**
 * Recompute the menu flags from the clipboard contents and the selection.
 */
	public void recalcMenus() {
		// Flag 2 is always set; 8 means the clipboard holds a string, and 5 means there is a
		// selection, given only while focused.
		int flags = OPMenuConstants.COPY;
		if (_fHaveFocus) {
			Transferable t = _fClipboard.getContents(this);
			if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) flags |= OPMenuConstants.PASTE;
			if (_fFirstDrag) flags |= (OPMenuConstants.CUT | OPMenuConstants.CLEAR);
		}
		recalcMenus(flags);
	}

/** Handle a cut operation from the menubar.
 */
	private void doCut() {
		super.doCopy();
		doClear();
	}

/** Handle a paste operation from a menubar/keyboard selection
 */
	private void doPaste() {
		Transferable t = _fClipboard.getContents(this);
		if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				String theData;
				char[] theChars;
				// The clipboard string is read and converted under the text lock, but the insert
				// locks on its own.
				synchronized(_fText) {
					theData = (String) t.getTransferData(DataFlavor.stringFlavor);
					theChars = convertFromClip(theData);
				}
				stateInsert(theChars, null, theChars.length, 0); 
				synchronized(_fText) {
					_fText.notifyAll();
					_fState = 0;
				}
			} catch (UnsupportedFlavorException e) {
			} catch (IOException e) {
			}
		}
	}

/** Handle a select-all operation from a menubar/keyboard selection
 */
	public void doSelectAll() {
		super.doSelectAll();
		if (_fFirstDrag) recalcMenus(_fClipFlags | (OPMenuConstants.CUT | OPMenuConstants.CLEAR));
	}

/** Handle a clear operation from a menubar/keyboard selection
 */
	protected void doClear () {
		if (!_fFirstDrag) {
			// Backspace at the start of the text does nothing; otherwise the single char before
			// the caret becomes a selection and is replaced with nothing.
			if (_fCaret._fChari == 0) return;
			_fFirstDrag = true;
			_fDragEnd.update(_fCaret);
			_fText.prevPos(_fDragEnd, _fDragStart);
			_fCaret = _fDragStart;
		}
		stateInsert(null, null, 0, 0);
	}

	protected void doFClear () {
		if (!_fFirstDrag) {
			// Forward delete at the end of the text does nothing.
			if (_fCaret._fChari >= _fText._fCount) return;
			_fFirstDrag = true;
			_fDragStart.update(_fCaret);
			_fText.nextPos(_fDragStart, _fDragEnd);
			_fCaret = _fDragStart;
		}
		stateInsert(null, null, 0, 0);
	}

/**
 * Add a space before a unary operator, if necessary.
 * Returns true iff a space was added.
 */
	private boolean addUnaryOpSpace(FOLTextElement anElement) {
		// No space is needed at the start of text, after an existing space, or directly after
		// another unary operator of insert type OPERATOR.
		if (_fCaret._fChari == 0 || _fText.charAt(_fCaret._fChari-1) == _fSpace[0]) return false;
		else if (_fPreElement != null && (_fPreElement._fInsertType & FOLTextElement.OPERATOR) != 0
		 && _fPreElement._fArity == 1) return false;
		else {
			_fParenBuf.append(_fSpace);
			return true;
		}
	}

	public void mouseReleased(MouseEvent e){
		super.mouseReleased(e);
		if (_fFirstDrag) {
			_fState = 0;
			recalcMenus(_fClipFlags | (OPMenuConstants.CUT | OPMenuConstants.CLEAR));
		}
	}

/*
 * The insertText method delegates its work to stateInsert, with
 * an appropriate replacement string, and puts the caret at the
 * appropriate spot in preparation for the next symbol to be typed.
 * <p>
 * For an element of insert type PREDICATE, a parenthesized argument list is
 * inserted after replacing any drag area, and the first argument slot
 * is selected (dragged).  Each following element fills the selected slot
 * and selects the next one; the last argument moves the caret past the
 * right paren.
 */
	public void insertText(FOLTextElement anElement){
		switch (_fState) {
			case 0: // Common start state
				if ((anElement._fInsertType & FOLTextElement.QUANTIFIER) != 0) {
					if (stateInsert(anElement._fChars, null, anElement._fChars.length, 0)) {
						_fState = 1;
					}
				} else if ((anElement._fInsertType & FOLTextElement.PREDICATE) != 0) {
					_fArity = anElement._fArity;
					// Worked example for arity 2: the loop gives "( , , " (7 chars), truncation to
					// 6 gives "( , , ", and the last char becomes the paren, giving "( , )". Arity
					// must be at least 1, since arity 0 would index -1.
					_fParenBuf.setLength(1);
					_fParenBuf.setCharAt(0, '(');
					int i;
					for (i=0; i<_fArity; i++) _fParenBuf.append(" , ");
					// Each argument slot takes three chars, so the buffer is cut back to arity*3
					// before the final ',' slot is overwritten with the right paren.
					_fParenBuf.setLength(_fArity*3);
					_fParenBuf.setCharAt(_fArity*3 - 1, RPAREN);
					// pLen is the name length plus one so the caret lands just past '(', and
					// dragOffset 1 selects the first blank argument slot.
					if (stateInsert(anElement._fChars, _fParenBuf.toString().toCharArray(),
									anElement._fChars.length+1, 1))
					{
						_fState = 2;
					}
				} else if ((anElement._fInsertType & FOLTextElement.OPERATOR) != 0) {
					_fArity = anElement._fArity;
					_fParenBuf.setLength(0);
					if (_fArity == 2) {
						_fParenBuf.append(_fSpace);
					} else if (_fArity != 0) {
						// For a unary operator the arity doubles as the count of extra chars
						// inserted; when no leading space is added it drops by one so the caret
						// advance matches the buffer length.
						if (!addUnaryOpSpace(anElement)) _fArity--;
					}
					_fParenBuf.append(anElement._fChars);
					// The element's own arity is checked here because _fArity may already have
					// been decremented above.
					if (anElement._fArity == 2) _fParenBuf.append(_fSpace);
					stateInsert(null, _fParenBuf.toString().toCharArray(),
						anElement._fChars.length+_fArity, 0);
				} else {
					stateInsert(anElement._fChars, null, anElement._fChars.length, 0);
					// RBRACK: elements after which the matching paren is bounced
					if ((anElement._fInsertType & FOLTextElement.RBRACK) != 0) bounceParens();
				}
				break;

			case 1: // Next element is followed by a space
				if (stateInsert(anElement._fChars, _fSpace, anElement._fChars.length+1, 0))
					_fState = 0;
				break;

			case 2: // Argument list state
				// The arity counts slots still to fill; reaching zero means the last argument was
				// just typed.
				_fArity--;
				if (_fArity == 0) {
					// The +1 steps the caret over the closing paren, leaving argument-list state.
					if (stateInsert(anElement._fChars, null, anElement._fChars.length+1, 0))
						_fState = 0;
				} else {
					// The +2 steps over " ," to the next slot's blank, which is then selected with
					// dragOffset 1.
					stateInsert(anElement._fChars, null, anElement._fChars.length+2, 1);
				}
		}
		_fPreElement = anElement;
	}

/**
 * stateInsert is used by insertText to do its replacement and correct re-display.
 * After the replacement, the caret is moved pLen characters past its start;
 * if dragOffset is positive, the dragOffset characters there are selected.
 */
	protected boolean stateInsert(char[] aBuf, char[] aParenBuf, int pLen, int dragOffset) {
		// The line count is kept so that any change in height can be reported to the control after
		// the edit.
		int lasth = _fText._flscount;
		if (_fFirstDrag) {
			// The old end position is saved so that text left beyond the new, shorter end can be
			// erased from the display.
			_fDrawPos2.update(_fText._fEndPos);
			if (!tryReplace(_fDragStart, _fDragEnd, aBuf, aParenBuf)) return false;
			else _fCaret = _fDragStart;
		} else {
			if (!tryReplace(_fCaret, _fCaret, aBuf, aParenBuf)) return false;
		}
		_fDrawPos1.update(_fCaret);
		synchronized(_fText) {
			Graphics g = getGraphics();
			g.setClip(getClippingRect());
			if (_fFirstDrag && _fText._fEndPos._fChari < _fDrawPos2._fChari) {
				clearDisplay(g, _fText._fEndPos, _fDrawPos2);
			}
			if (dragOffset > 0) {
				_fFirstDrag = true;
				// The selection starts pLen chars after the replacement start and spans dragOffset
				// chars; the caret is aliased to the selection start.
				_fText.getPosition(_fCaret._fChari + pLen, _fDragStart);
				_fText.getPosition(_fDragStart._fChari + dragOffset, _fDragEnd);
				_fCaret = _fDragStart;
			} else {
				_fFirstDrag = false;
				_fText.getPosition(_fCaret._fChari + pLen, _fCaret);
			}
			if (_fFirstDrag) {
				drawText(g, _fBackColor, _fForeColor, _fDrawPos1, _fDragStart, true);
				drawText(g, _fHiliteColor, _fHiliteTextColor, _fDragStart, _fDragEnd, true);
				drawText(g, _fBackColor, _fForeColor, _fDragEnd, _fText._fEndPos, true);
			} else {
				drawText(g, _fBackColor, _fForeColor, _fDrawPos1, _fText._fEndPos, true);
			}
			g.dispose();
			// The caret only blinks with no selection, so the blink thread is woken only then,
			// with polarity reset so that the next blink draws the caret.
			if (!_fFirstDrag) {
				_fOldCaret.update(_fCaret);
				_fPolarity = false;
				_fText.notifyAll();
			}
		}
		if (!_fKeyFF) {
			_fKeyFF = true;
			_fControlFace.firstStrike(null);
		}
		if (lasth != _fText._flscount) {
			_fControlFace.heightChange(
				(lasth-1)*_fLineHeight,
				(_fText._flscount-1)*_fLineHeight);
		}
		// Bits 1 and 4 of the menu flags are tied to having a selection; they are set or cleared
		// to match the selection state after the edit.
		if (_fFirstDrag) recalcMenus(_fClipFlags | (OPMenuConstants.CUT | OPMenuConstants.CLEAR));
		else recalcMenus(_fClipFlags & ~(OPMenuConstants.CUT | OPMenuConstants.CLEAR));
		// An edit that leaves the text empty is reported to the control.
		if (_fText._fCount == 0) _fControlFace.lastDataRemoved();
		return true;
	}

/**
 * The tryReplace method simply invokes text.modify while holding the text lock.
 */
	public boolean tryReplace(CPosition fromPos, CPosition thruPos, char[] s, char[] parenBuf) {
		synchronized(_fText) {
			_fText.modify(fromPos, thruPos, s, parenBuf);
		}
		return true;
	}

/**
 * The body of the FOLCursorThread: flashes the caret while the text
 * has focus and nothing is selected.
 */
	public void run(FOLCursorThread aThread) throws ThreadDeath {
		// On 1.3 the thread is parked with suspend; on other versions it waits on the text lock
		// and is woken with notifyAll.
		if (_fIs1_3) {
			while (!aThread._fKillMe) {
				if (!_fHaveFocus) {
					try {
						aThread._fSuspended = true;
						aThread.suspend();
					} catch (ThreadDeath e) {
						System.out.println("FOLEditor.run :" + e.getMessage());
						throw e;
					} catch (Exception e) {
						System.out.println("FOLEditor.run :" + e.getMessage());
					}
				} else {
					try {
						if (!_fFirstDrag) {
							if (_fPolarity) killCaret(null);
							else drawCaret();
							Thread.sleep(500);
						} else {
							aThread._fSuspended = true;
							aThread.suspend();
						}
					} catch (Exception e) {
						if (!aThread._fKillMe) {
							System.out.println("FOLEditor gets unwelcome " +
							"exception: " + e.getMessage());
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			// The whole loop holds the text lock, and wait releases it, so painting and edits
			// proceed between blinks.
			synchronized(_fText) {
				while (!aThread._fKillMe) {
					if (!_fHaveFocus || aThread._fSuspended) {
						try {_fText.wait();}
						catch (ThreadDeath e) {
							System.out.println("FOLEditor.run :" + e.getMessage());
							throw e;
						} catch (Exception e) {
							System.out.println("FOLEditor.run :" + e.getMessage());
						}
					} else {
						try {
							if (!_fFirstDrag) {
								if (_fPolarity) killCaret(null);
								else drawCaret();
								_fText.wait(500);
							} else {
								// With a selection there is no caret to blink; the thread sleeps
								// until notified.
								_fText.wait();
							}
						} catch (Exception e) {
							if (!aThread._fKillMe) {
								System.out.println("FOLEditor gets unwelcome " +
								"exception: " + e.getMessage());
								e.printStackTrace();
							} else return;
						}
					}
				}
			}
		}
	}

	protected void killCaret(Graphics g) {
		if (_fPolarity) {
			_fPolarity = false;
			repaint(0, _fCaret._fLineX, _fCaret._fLineY,
					_fCaret._fLineX + 1, _fCaret._fLineY + _fCaretY);
		}
	}

	private void drawCaret(){
		if (!_fPolarity) {
			_fPolarity = true;
			repaint(0, _fCaret._fLineX, _fCaret._fLineY,
				_fCaret._fLineX + 1, _fCaret._fLineY + _fCaretY);
		}
	}

	public void relinquishFocus() {
		synchronized(_fText) {
			super.relinquishFocus();
			if (_fThread != null) {
				// The kill flag is set before notifying, so that the woken thread leaves its loop
				// instead of waiting again.
				_fThread._fKillMe = true;
				if (_fThread._fSuspended) {
					_fThread._fSuspended = false;
					_fText.notifyAll();
				}
			}
			killCaret(null);
			_fText.notifyAll();
			_fThread = null;
		}
	}

/**
 * Subsume the standard requestFocus method to include initialization
 * of any needed thread.
 */
	public void requestFocus() {
		synchronized(_fText) {
			if (!_fHaveFocus) {
				_fClipFlags = 0;
				Transferable clip = _fClipboard.getContents(this);
				if (clip != null && clip.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					_fClipFlags |= OPMenuConstants.PASTE;
				}
				if (_fFirstDrag) {_fClipFlags |= (OPMenuConstants.CUT | OPMenuConstants.CLEAR); }
				super.requestFocus();
				// Only one blink thread exists at a time; it is cleared to null when focus is lost
				// or the representation closes.
				if (_fThread == null) {
					_fThread = new FOLCursorThread(this);
					_fThread.start();
				}
			} else {
				super.requestFocus();
			}
		}
	}

/**
 * The addNotify method is invoked on a representation whenever it
 * is linked into a representation tree that the system keeps track of.
 */
	public void addNotify() {
		super.addNotify();
		synchronized(_fText) {
			if (_fThread != null && _fThread._fSuspended) {
				_fThread._fSuspended = false;
				_fThread.resume();
				_fText.notifyAll();
			}
		}
	}

/**
 * The removeNotify method is invoked on a representation whenever it
 * is detached from a representation tree that the system keeps track of.
 */
	public void removeNotify() {
		synchronized(_fText) {
			if (_fThread != null) {
				// Detaching only marks the thread suspended, and the waiting variant then blocks
				// until addNotify or focus clears the flag.
				_fThread._fSuspended = true;
			}
		}
		super.removeNotify();
	}

/**
 * The following method is invoked when the representation is
 * no longer of use.  The method first clears away any active thread.
 */
	public void closingRepresentation() {
		synchronized(_fText) {
			if (_fThread != null) {
				_fThread._fKillMe = true;
				if (_fThread._fSuspended) {
					_fThread._fSuspended = false;
					_fText.notifyAll();
				}
			}
			_fText.notifyAll();
			_fThread = null;
		}
		// The control is dropped after the thread is told to die, so later callbacks must not use
		// it.
		_fControlFace = null;
		super.closingRepresentation();
	}

/**
 * FocusGained is subsumed just as an override of the representation
 * obtaining focus.  If the representation actually does gain focus,
 * then the thread is resumed and notified.
 */
	public void focusGained(FocusEvent e) {
		boolean wasFocused = _fHaveFocus;
		super.focusGained(e);
		// The thread is woken only when focus actually changes from absent to present.
		if (_fHaveFocus && !wasFocused) {
		synchronized(_fText) {
			if (_fThread != null) {
				_fThread._fSuspended = false;
				_fText.notifyAll();
			}
			_fText.notifyAll();
		}
		}
	}
}
