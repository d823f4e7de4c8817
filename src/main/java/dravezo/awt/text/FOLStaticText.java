/*
 * Shows multi-line text read-only in one line-high offscreen image, using a symbol font, and lets
 * the user select and copy it. Setup, resizing and font changes re-wrap the text in the
 * FOLEditBuffer. After each re-wrap the caret and selection ends are re-located from their
 * character indices, so pixel positions follow the new layout. Mouse input changes _fDragStart,
 * _fDragEnd and the aliasing _fCaret under the buffer's monitor and repaints only the changed
 * span. Copying maps the symbol characters to clipboard characters and CR line ends to LF. Mouse
 * events are enabled by requestFocus and disabled by relinquishFocus, so selection only works
 * between those calls.
 */
package dravezo.awt.text;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import dravezo.awt.FOLText;
import dravezo.awt.OPMenuConstants;
import dravezo.awt.TECKludge;
import dravezo.zen.Gestalt;
import dravezo.zen.OPPlatformInfo;

/**
 * The buffer object _fText is both the text store and the lock; every method that reads or moves
 * the selection synchronizes on it, and the state changes call notifyAll on it to wake any thread
 * waiting on that monitor.
 */
public class FOLStaticText extends Component implements ActionListener, ClipboardOwner, FocusListener {

	/**
	 * Shared default font and metrics, built once per class load; a constructor passed null font
	 * or metrics falls back to these.
	 */
	protected static final Toolkit _gToolkit = Toolkit.getDefaultToolkit();
	protected static final Font tarskoidFont = Gestalt.FontNewInstanceOP("Font-FOL", Font.PLAIN, 12);
	protected static final FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(tarskoidFont);

	public static final char CR = '\r';
	public static final char LF = '\n';

	protected static int ENTERCHAR = 3;

	/**
	 * Per-instance font and metrics actually used for layout and drawing; changeFont replaces both
	 * together so they stay matched.
	 */
	public Font _fTarskoidFont = null;
	public FontMetrics _ffm = null;

	/**
	 * Set in addNotify and cleared in removeNotify; resizeOffScreenBuffer only creates the image
	 * while this is true, because createImage needs a native peer.
	 */
	private boolean gport = false;		// Are we currently in the graphics state?
	/**
	 * Holds exactly one text line: its height is the line height and each line is drawn at y 0
	 * here, then copied to its real y on screen.
	 */
	protected Image offbuf;		// Static offscreen buffer.
	protected Graphics gbuf = null;
	protected Dimension _fOffbufSize = new Dimension(0, 0);
	private volatile boolean _fCopyResizedOffScreen = false;	// true if we should copy the old image data into the resized memory.

	/**
	 * Added to minimum and preferred widths so a caret at the far right edge still fits.
	 */
	protected static int _fCaretWidth = 1;

	/**
	 * Its _fls array holds line start indices, so line i spans _fls[i] up to _fls[i+1]; _flscount
	 * - 1 is used as the line count throughout.
	 */
	public FOLEditBuffer _fText;

	protected char _fTheChar[] = new char[1];

	/**
	 * Baseline offset inside a line, taken from the font's maximum ascent.
	 */
	protected int _fTextY;

	/**
	 * Overwritten by resizeOffScreenBuffer with the height it is given, which callers pass as the
	 * font height.
	 */
	protected int _fLineHeight;

	/**
	 * _fKeepFocus makes focusLost re-request focus; requestFocus copies it from _fFocusStrictness.
	 * _fHaveFocus decides whether paint shows the highlight.
	 */
	protected boolean _fKeepFocus = false;
	protected boolean _fFocusStrictness = true;
	protected boolean _fHaveFocus = false;

	protected Color _fBackColor;
	protected Color _fForeColor;
	protected Color _fHiliteColor;
	protected Color _fHiliteTextColor;

	/**
	 * When _fFullFill is true, background fills run to the buffer width; otherwise only to the
	 * widest text line (_fMaxX).
	 */
	protected int _fFillWidth = 0;
	protected boolean _fFullFill = false;

	/**
	 * True while a selection is active, from _fDragStart to _fDragEnd, with the start index never
	 * above the end index.
	 */
	protected boolean _fFirstDrag = false;
	protected CPosition _fDragStart = new CPosition();
	protected CPosition _fDragEnd = new CPosition();

	/**
	 * Scratch position set from the latest mouse point by getPosition; shared by press, drag,
	 * release and double-click handling.
	 */
	protected CPosition _fPixelPos = new CPosition();

	/**
	 * Output ends filled by the word and bracket extent lookups in doDoubleClick.
	 */
	protected CPosition _fClickPos1 = new CPosition();
	protected CPosition _fClickPos2 = new CPosition();

	/**
	 * Never owns a position object; it always points at _fDragStart or _fDragEnd, and the code
	 * tests that with ==. During mouse dragging it marks the fixed end, while the other end
	 * follows the pointer.
	 */
	protected CPosition _fCaret;
	/**
	 * Caret position saved at the last plain click or initText; re-located after each re-wrap like
	 * the others.
	 */
	protected CPosition _fOldCaret = new CPosition();

	/**
	 * Millisecond time of the last press that started a click sequence; presses within 500 ms of
	 * it count as multi-clicks.
	 */
	protected long _fOldTime = 0;	// to detect double clicks
	protected boolean _fDClick = false;	// to detect double clicks

	private Point _fMousey;

	/**
	 * _fClipFlags holds the menu flag bits last reported to the control face; requestFocus adds
	 * COPY to it.
	 */
	protected Clipboard _fClipboard;
	protected int _fClipFlags = 0;

	/**
	 * Receives the clipping rectangle request, height changes and menu flag reports;
	 * closingRepresentation sets it to null.
	 */
	private ControlToFOLSTFace _fControlFace;

	protected static boolean _fStupidity = false;		// If true, line ends are not converted when copying to or from the clipboard.

	/*===============================================================================================================*/
	public FOLStaticText(ControlToFOLSTFace lFace, Color lBackground, Font lFont, FontMetrics lFontMetrics) {
		/*===============================================================================================================*/

		_fCaret = _fDragStart;

		// setBackground is called after _fHiliteColor is set, because setBackground compares the
		// new colour against it.
		_fControlFace = lFace;

		// Null font or metrics arguments are replaced by the shared class defaults.
		if (lFont != null) {
			_fTarskoidFont = lFont;
		} else {
			_fTarskoidFont = tarskoidFont;
		}

		if (lFontMetrics != null) {
			_ffm = lFontMetrics;
		} else {
			_ffm = fm;
		}

		setFont(_fTarskoidFont);

		// The buffer gets this instance's font and metrics, so its wrapping and pixel positions
		// match what drawText renders.
		_fText = new FOLEditBuffer(256, _fTarskoidFont, _ffm);

		// Chooses the text colour used inside highlighted spans, based on the system highlight
		// colour.
		_fHiliteColor = SystemColor.textHighlight;
		if (SystemColor.text.equals(_fHiliteColor)) {
			_fHiliteTextColor = SystemColor.textText;
		} else if (_fHiliteColor.equals(_fHiliteColor)) {
			_fHiliteTextColor = SystemColor.textHighlightText;
		} else {
			_fHiliteTextColor = Color.black;
		}

		// Passing true makes paint fill the whole buffer width with background, not just up to the
		// widest line.
		setBackground(lBackground, true);

		// Initial line height and baseline come from the metrics; resizeOffScreenBuffer later
		// overwrites the line height.
		_fLineHeight = _ffm.getHeight();
		_fTextY = _ffm.getMaxAscent();

		// Copy goes to the system clipboard unless setClipboard replaces it.
		_fClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		// Registers itself, so focusGained and focusLost track focus without a separate listener
		// object.
		addFocusListener(this);
	}

	/**
	 * Static so it can size an instance or, given null, a default one-line area from the shared
	 * metrics.
	 */
	public static Dimension getMinimumSize(FOLStaticText lText) {
		if (lText != null) {
			// Width is one widest glyph plus the caret, and height is every wrapped line. For
			// example, 3 lines of 15 pixels give 45.
			return new Dimension(lText._ffm.getMaxAdvance() + _fCaretWidth, lText._fLineHeight * (lText._fText._flscount - 1));
		} else
			return new Dimension(fm.getMaxAdvance() + _fCaretWidth, fm.getHeight());
	}

	public Dimension getMinimumSize() {
		return getMinimumSize(this);
	}

	/**
	 * Preferred size is the wrapped text's extent plus caret width, raised to the minimum in each
	 * dimension.
	 */
	public static Dimension getPreferredSize(FOLStaticText lText) {
		Dimension lReturn;

		// For example, text of width 120 and height 30, with a minimum of 9 by 45, gives 121 by
		// 45.
		if (lText != null) {
			lReturn = lText.getTextSize();
			lReturn.width += _fCaretWidth;

			Dimension lDim = getMinimumSize(lText);

			lReturn.width = Math.max(lDim.width, lReturn.width);
			lReturn.height = Math.max(lDim.height, lReturn.height);
		} else {
			lReturn = getMinimumSize(null);
		}

		return lReturn;
	}

	public Dimension getPreferredSize() {
		return getPreferredSize(this);
	}

	/*===========================================================================================================================================*/
	public void paint(Graphics pGraphics) {								// Called in reponse to a repaint call.  (We've done a selective repaint already, but
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		synchronized (_fText) {											// just double check that we haven't changed.)
			// With an active selection and focus, the text is drawn in three parts: before the
			// selection, the selection in highlight colours, and after it. Without focus the
			// highlight is not shown at all.
			if (_fFirstDrag && _fHaveFocus) {
				drawText(pGraphics, _fBackColor, _fForeColor, _fText._fStartPos, _fDragStart, true);
				// Actually, not really the `backColor' so much as the
				// `not hilitedColor'.
				drawText(pGraphics, _fHiliteColor, _fHiliteTextColor, _fDragStart, _fDragEnd, true);
				drawText(pGraphics, _fBackColor, _fForeColor, _fDragEnd, _fText._fEndPos, true);
			} else {
				// All four drawText calls pass true, so each line's background is also filled past
				// the text end up to _fFillWidth.
				drawText(pGraphics, _fBackColor, _fForeColor, _fText._fStartPos, _fText._fEndPos, true);
			}
		}
	}

	/*===========================================================================================================================================*/
	public void print(Graphics pGraphics) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		synchronized (_fText) {
			// Printing bypasses the offscreen image and draws each line directly in black, one
			// line height apart.
			int i, lY = 0;

			pGraphics.setColor(Color.black);
			pGraphics.setFont(_fTarskoidFont);

			// Lines run up to the line holding the end position; _fls[i + 1] is the next line's
			// start, so a line's trailing CR is included in the count passed to drawChars.
			for (i = 0; i <= _fText._fEndPos._fLinei; i++) {
				// The y passed is lY + _fTextY, the baseline of line i.
				TECKludge.drawChars(pGraphics, _fText._fValue, _fText._fls[i], _fText._fls[i + 1] - _fText._fls[i], 0, lY + _fTextY, _ffm);
				lY += _fLineHeight;
			}
		}
	}

	/*===========================================================================================================================================*/
	protected void drawText(Graphics pGraphics, Color pBackColor, Color pForeColor, CPosition pStart, CPosition pEnd, boolean pPaint) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		int i, j, lOffset;
		int lX;
		int lY;
		int lMaxWidth, lXEnd;

		// Drawing starts mid-line at the start position's pixel x and character index; later lines
		// start at x 0.
		lX = pStart._fLineX;
		lY = pStart._fLineY;
		j = pStart._fChari;

		i = pStart._fLinei;
		// Every line before the end position's line is drawn whole, from j to the next line's
		// start. The end line is drawn only up to pEnd's character.
		while (i < pEnd._fLinei) {

			// The fill width is recomputed per line because _fFullFill or the buffer width can
			// change between calls.
			if (_fFullFill) {
				_fFillWidth = _fOffbufSize.width;
			} else {
				_fFillWidth = _fText._fMaxX;
			}

			// lEnd is the next line's start, one past this line's last character.
			int lEnd = _fText._fls[i + 1];
			// Forget that invisible return characters even exist!  We're still
			// in i<pEnd._fLinei, meaning that we're not processing the last line.
			// Thus if i+1 is a newline, make sure you don't print it out.
			if (_fText._fValue[lEnd - 1] == CR) --lEnd;
			// The background rectangle spans from lX to the line's total width _fTotalX[i], so a
			// highlight covers the text but not empty space beyond it.
			loadOffScreenB(pBackColor, lX, 0, _fText._fTotalX[i] - lX, pForeColor, j, lEnd, lX, pPaint);
			// When painting, the copied strip reaches the fill width, carrying the background
			// fill; for highlight updates it stops at the line's text end.
			lXEnd = ((pPaint) ? _fFillWidth : _fText._fTotalX[i]);
			// Copies the strip from x lX to lXEnd of the one-line buffer into line row lY on
			// screen.
			pGraphics.drawImage(offbuf, lX, lY, lXEnd, lY + _fLineHeight, lX, 0, lXEnd, _fLineHeight, this);
			// The next line starts at its first character at x 0, one line height lower.
			j = _fText._fls[i + 1];
			lX = 0;
			lY += _fLineHeight;
			i++;
		}

		if (_fFullFill) {
			_fFillWidth = _fOffbufSize.width;
		} else {
			_fFillWidth = _fText._fMaxX;
		}

		// The test skips the last segment when the end is at the very start of its line, for
		// example a range ending right after a CR. It also keeps pEnd._fChari - 1 at index 0 or
		// above.
		if (j < pEnd._fChari) {
			// Get to end of end line.
			int lEnd = pEnd._fChari;
			// A CR just before the end character is left out so no glyph is drawn for it.
			if (_fText._fValue[pEnd._fChari - 1] == CR) --lEnd;
			loadOffScreenB(pBackColor, lX, 0, pEnd._fLineX - lX, pForeColor, j, lEnd, lX, pPaint);
			lXEnd = ((pPaint) ? _fFillWidth : pEnd._fLineX);
			pGraphics.drawImage(offbuf, lX, lY, lXEnd, lY + _fLineHeight, lX, 0, lXEnd, _fLineHeight, this);
		}

	}

	/*===========================================================================================================================================*/
	protected void clearDisplay(Graphics pGraphics, CPosition pStart, CPosition pEnd) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		int lX, lY, lHeight;

		// Blanks from the start position to the right edge on its line, and every following line
		// up to the end line in full width.
		lX = pStart._fLineX;
		lY = pStart._fLineY;
		lHeight = _fLineHeight;

		gbuf.setColor(_fBackColor);

		// Each line is blanked in the one-line buffer, then that strip is copied to the line's row
		// on screen.
		for (int i = pStart._fLinei; i < pEnd._fLinei; i++) {
			gbuf.fillRect(lX, 0, _fOffbufSize.width - lX, lHeight);
			pGraphics.drawImage(offbuf, lX, lY, _fOffbufSize.width, lY + lHeight, lX, 0, _fOffbufSize.width, lHeight, this);
			lX = 0;
			lY += lHeight;
		}

		// The end position's line is blanked from lX to the right edge, not only up to pEnd.
		gbuf.fillRect(lX, 0, _fOffbufSize.width - lX, lHeight);
		pGraphics.drawImage(offbuf, lX, lY, _fOffbufSize.width, lY + lHeight, lX, 0, _fOffbufSize.width, lHeight, this);
	}

	/*===========================================================================================================================================*/
	protected void killCaret(Graphics pGraphics) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
	}

	/*===========================================================================================================================================*/
	private void loadOffScreenB(Color pBackColor, int pX, int pY, int pWidth, Color pForeColor, int pStartc, int pEndc, int pLineX, boolean pPaint) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		gbuf.setColor(pBackColor);
		// Callers pass pY as 0, so the fill covers the whole line height in the buffer.
		gbuf.fillRect(pX, pY, pWidth, _fLineHeight - pY);
		// In a full paint, the area right of the coloured span up to _fFillWidth gets the
		// component background. This erases leftovers from longer text drawn earlier in the shared
		// buffer.
		if (pPaint) {
			gbuf.setColor(_fBackColor);
			gbuf.fillRect(pX + pWidth, pY, _fFillWidth - pX - pWidth, _fLineHeight - pY);
		}
		gbuf.setColor(pForeColor);
		// Glyphs start at pLineX on the baseline _fTextY and cover characters pStartc up to pEndc.
		TECKludge.drawChars(gbuf, _fText._fValue, pStartc, pEndc - pStartc, pLineX, _fTextY, _ffm);
	}

	/*===========================================================================================================================================*/
	protected Rectangle getClippingRect() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		Rectangle lAWTRect = _fControlFace.getClippingRect();

		// The control's rectangle is intersected with this component's bounds in parent
		// coordinates. For example, (0,0,100,50) and bounds (10,20,200,30) give (10,20,90,30).
		Rectangle lRect = getBounds();
		lAWTRect = lAWTRect.intersection(lRect);

		// The result is moved into local coordinates, so the example becomes (0,0,90,30), ready
		// for setClip on this component's Graphics.
		lAWTRect.translate(-lRect.x, -lRect.y);

		return lAWTRect;
	}

	/*===========================================================================================================================================*/
	public void addNotify() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		super.addNotify();

		// Must be set before the resize below, or no offscreen image would be created.
		gport = true;

		setFont(_fTarskoidFont);

		Dimension lSize = getSize();
synchronized (_fText) {
		// The buffer is one line high; the width also triggers a re-wrap of the text.
		resizeOffScreenBuffer(lSize.width, _ffm.getHeight());
}
		// Focus is re-taken only if an earlier requestFocus left _fKeepFocus set.
		if (_fKeepFocus) requestFocus();
	}

	/*===========================================================================================================================================*/
	public void removeNotify() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		gport = false;
		// Any selection collapses onto the caret; since _fCaret aliases one end, that end keeps
		// its value and the other is set to it.
		_fFirstDrag = false;
		_fDragStart.update(_fCaret);
		_fDragEnd.update(_fCaret);

		super.removeNotify();
	}

	/*===========================================================================================================================================*/
	public int changeFont(Font pFont, FontMetrics pFontMetrics, boolean pNotify) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		int lOldHeight, lNewHeight;

		// All layout changes happen under the buffer lock so painting and mouse handling never see
		// half-wrapped text.
		synchronized (_fText) {
			_fTarskoidFont = pFont;
			_ffm = pFontMetrics;

			// The old height must be read before the buffer re-wraps with the new font.
			lOldHeight = (_fText._flscount - 1) * _fLineHeight;

			_fText.changeFont(_fTarskoidFont, _ffm);

			_fTextY = _ffm.getMaxAscent();

			// The buffer is resized to the new font height, which also sets _fLineHeight and
			// re-wraps at the current width.
			resizeOffScreenBuffer(_fOffbufSize.width, _ffm.getHeight());

			// For example, 3 lines at 15 pixels (45) becoming 3 lines at 18 pixels (54) returns 9.
			lNewHeight = (_fText._flscount - 1) * _fLineHeight;

			// Line breaks moved, so pixel positions are re-derived from the unchanged character
			// indices.
			if (_fFirstDrag) {
				_fText.getPosition(_fDragStart._fChari, _fDragStart);
				_fText.getPosition(_fDragEnd._fChari, _fDragEnd);
			} else {
				_fText.getPosition(_fCaret._fChari, _fCaret);
			}

			_fText.getPosition(_fOldCaret._fChari, _fOldCaret);
		}

		// The control face hears about the change only when the total height differs and the
		// caller asked for it.
		if ((lOldHeight != lNewHeight) && (pNotify)) {
			_fControlFace.heightChange(lOldHeight, lNewHeight);
		}

		return lNewHeight - lOldHeight;
	}

	/*===========================================================================================================================================*/
	public void setClipboard(Clipboard pClipboard) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		_fClipboard = pClipboard;
	}

	/*===========================================================================================================================================*/
	protected String convertToClip(int pStart, int pEnd) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		char[] data = new char[pEnd - pStart];			// Make a data variable for the string we're going to copy.

		// Copies characters pStart up to pEnd; pStart equal to pEnd gives an empty string.
		_fText.getChars(pStart, pEnd, data, 0);

		for (int i = 0; i < pEnd - pStart; i++) {
			// Only characters strictly between FOLText.FirstChar and LastChar are mapped out of
			// the symbol font; others pass through.
			if ((data[i] > FOLText.FirstChar) && (data[i] < FOLText.LastChar)) {
				data[i] = FOLText.convertFromFOL(data[i]);
			} else if ((!_fStupidity) && (data[i] == CR)) {
				data[i] = LF;
			}
		}

		// Make a string out of it.

		return new String(data, 0, pEnd - pStart);
	}

	/*===========================================================================================================================================*/
	protected char[] convertFromClip(String pString) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		char transIt[] = pString.toCharArray();

		// Unlike the copy path, every character other than LF goes through convertToFOL. With
		// _fStupidity set, LF also goes through it and is not turned into CR.
		for (int i = 0; i < transIt.length; i++) {
			if ((transIt[i] == LF) && (!_fStupidity)) {
				transIt[i] = CR;
			} else {
				// Each non-LF character is mapped into the symbol font's character range.
				transIt[i] = FOLText.convertToFOL(transIt[i]);
			}
		}
		return transIt;
	}

	/*===========================================================================================================================================*/
	public void doCopy() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		int lTemp;
		String lString = null;

		// With a selection, only the selected range is copied; otherwise the whole text is copied.
		if (_fFirstDrag) {
			lString = convertToClip(_fDragStart._fChari, _fDragEnd._fChari);
		} else {
			// Empty text yields an empty string rather than a zero-length conversion.
			if ((lTemp = _fText._fCount) == 0) {
				lString = "";
			} else {
				lString = convertToClip(0, lTemp);
			}
		}

		// This component registers as clipboard owner; lostOwnership does nothing.
		if (lString != null)
			_fClipboard.setContents(new StringSelection(lString), this);
	}

	/*===========================================================================================================================================*/
	public void lostOwnership(Clipboard pClipboard, Transferable pTransferable) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
	}

	/*===========================================================================================================================================*/
	public void doSelectAll() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		synchronized (_fText) {
			// Entering selection mode calls killCaret, which has no body in this class.
			if (!_fFirstDrag) {
				_fFirstDrag = true;
				killCaret(null);
			}

			// Selection covers the buffer's whole start-to-end range, with the caret on the start
			// end.
			_fDragStart.update(_fText._fStartPos);
			_fDragEnd.update(_fText._fEndPos);

			// The caret aliases the start end, so a later drag moves the end.
			_fCaret = _fDragStart;

			drawHilitText(_fDragStart, _fDragEnd);
		}
	}

	/*===========================================================================================================================================*/
	public void doDoubleClick(long pTime) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		boolean lSE;

		// Any old selection is unlit first so only the new extent ends up highlighted.
		synchronized (_fText) {
			if (_fFirstDrag) {
				clearSelection();
			} else {
				killCaret(null);
			}

			// Run only for a press within 500 ms of _fOldTime. Presses at 0, 300 and 600 ms give a
			// plain position, then a word, then bracket extent. The third press does not reset
			// _fOldTime, so a fourth at 700 ms selects a word again.
			if (((pTime - _fOldTime) < 500) && _fDClick) {
				// Bracket extent around the pressed point; resetting _fDClick makes the next quick
				// press a word selection again.
				lSE = _fText.getParenExtent(_fPixelPos, _fClickPos1, _fClickPos2);
				_fDClick = false;
			} else {
				// A word selection restarts the 500 ms window so a following quick press can reach
				// bracket extent.
				_fOldTime = pTime;
				lSE = _fText.getWordExtent(_fPixelPos, _fClickPos1, _fClickPos2);
				_fDClick = true;
			}

			// On success the extent becomes the active selection and is highlighted immediately.
			if (lSE) {
				_fFirstDrag = true;

				_fDragStart.update(_fClickPos1);
				_fDragEnd.update(_fClickPos2);

				_fCaret = _fDragStart;

				drawHilitText(_fDragStart, _fDragEnd);
			} else {
				// No extent found: there is no selection, and waiting threads are woken.
				_fText.notifyAll();
			}
		}
	}

	/*===========================================================================================================================================*/
	public void processMouseEvent(MouseEvent e) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		switch (e.getID()) {
			// Only press and release are handled; other mouse event kinds are consumed unhandled.
			case MouseEvent.MOUSE_PRESSED:
				mousePressed(e);
				break;
			case MouseEvent.MOUSE_RELEASED:
				mouseReleased(e);
				break;
		}
		// The superclass method is not called, so registered mouse listeners are not notified
		// either.
		e.consume();
	}

	/*===========================================================================================================================================*/
	public void mousePressed(MouseEvent pEvent) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		_fText.getPosition(pEvent.getPoint(), _fPixelPos);

		// The point is converted to a text position before timing so the double-click code can use
		// _fPixelPos.
		long lTime = System.currentTimeMillis();

		// A press within 500 ms of the last sequence start is a multi-click; otherwise it starts a
		// new sequence and places the caret.
		if ((lTime - _fOldTime) < 500) {
			doDoubleClick(lTime);
		} else {
			_fOldTime = lTime;
			_fDClick = false;
			doPosition(pEvent);
		}
	}

	/*===========================================================================================================================================*/
	protected void doPosition(InputEvent pEvent) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		synchronized (_fText) {
			// A plain click collapses the selection to the click point; a shift-click extends or
			// shrinks it.
			if (((pEvent.getModifiers() & InputEvent.SHIFT_MASK) == 0)) {
				if (_fFirstDrag) {
					clearSelection();
				} else {
					killCaret(null);
				}

				// Both ends sit at the click with the caret on the start end, so a following drag
				// grows the end.
				_fDragStart.update(_fPixelPos);
				_fDragEnd.update(_fPixelPos);

				// _fOldCaret is updated too, recording the new plain-click position.
				_fCaret = _fDragStart;

				_fOldCaret.update(_fCaret);

				_fText.notifyAll();
			} else {					// Shift-click.
				// A shift-click on the caret's own character with no selection does nothing.
				if (_fFirstDrag || (_fCaret._fChari != _fPixelPos._fChari)) {
					if (!_fFirstDrag) {
						_fFirstDrag = true;
						killCaret(null);

						// The new selection is ordered so the start index is never above the end.
						// The caret stays on the end holding the old caret position.
						if (_fPixelPos._fChari > _fCaret._fChari) {
							_fDragStart.update(_fCaret);
							_fDragEnd.update(_fPixelPos);
							_fCaret = _fDragStart;
						} else {
							_fDragEnd.update(_fCaret);
							_fDragStart.update(_fPixelPos);
							_fCaret = _fDragEnd;
						}

						drawHilitText(_fDragStart, _fDragEnd);
					} else {
						// A shift-click exactly on the caret's index clears the selection.
						if (_fCaret._fChari == _fPixelPos._fChari) {
							clearSelection();
							_fFirstDrag = false;
							_fText.notifyAll();
						} else {
							// When the click lies after the caret, the end moves to it. Only the
							// changed span is redrawn: unlit if the end moved left, hilit if it
							// moved right.
							if (_fPixelPos._fChari > _fCaret._fChari) {
								if (_fCaret == _fDragEnd) _fCaret = _fDragStart;

								// For example, with selection 2 to 8 and a click at 5, characters
								// 5 to 8 are unlit. A click at 10 highlights 8 to 10.
								if (_fPixelPos._fChari < _fDragEnd._fChari) {
									drawUnlitText(_fPixelPos, _fDragEnd);// De-hilighting
								} else {
									drawHilitText(_fDragEnd, _fPixelPos);
								}
								_fDragEnd.update(_fPixelPos);
							} else {
								// Mirror case: the start moves to the click, and the caret is
								// pointed at the end.
								if (_fCaret == _fDragStart) _fCaret = _fDragEnd;

								if (_fPixelPos._fChari > _fDragStart._fChari) {
									drawUnlitText(_fDragStart, _fPixelPos);
								} else {
									drawHilitText(_fPixelPos, _fDragStart);
								}

								_fDragStart.update(_fPixelPos);
							}
						}
					}
				}
			}
		}
	}

	/*===========================================================================================================================================*/
	public void mouseReleased(MouseEvent pEvent) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		synchronized (_fText) {
			// Release only matters while in selection mode.
			if (_fFirstDrag) {
				_fText.getPosition(pEvent.getPoint(), _fPixelPos);

				// A press and drag that ends on the start index leaves an empty selection; it
				// becomes a plain caret at the release point.
				if (_fDragStart._fChari == _fDragEnd._fChari) {
					_fCaret.update(_fPixelPos);
					_fOldCaret.update(_fCaret);
					_fFirstDrag = false;
					_fText.notifyAll();
				}
			} else {
				// Without a selection, waiting threads are woken.
				_fText.notifyAll();
			}
		}
	}

	/*===========================================================================================================================================*/
	protected void clearSelection() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		_fFirstDrag = false;
		// Flag first, then repaint the old range in normal colours; the end objects keep their
		// values.
		drawUnlitText(_fDragStart, _fDragEnd);
	}

	/*===========================================================================================================================================*/
	public void processMouseMotionEvent(MouseEvent e) {
		/*-----------------------------------------------------------------------------------------------*/
		switch (e.getID()) {
			// Only drags are handled; plain moves are ignored and all motion events are consumed.
			case MouseEvent.MOUSE_DRAGGED:
				mouseDragged(e);
				break;
		}
		e.consume();
	}

	/*===========================================================================================================================================*/
	public void mouseMoved(MouseEvent pEvent) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
	}

	/*===========================================================================================================================================*/
	public void mouseDragged(MouseEvent pEvent) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		_fText.getPosition(pEvent.getPoint(), _fPixelPos);

		// The point is converted before locking; the branches below then compare it with the two
		// ends.
		synchronized (_fText) {
			if (!_fFirstDrag) {
				_fFirstDrag = true;
				killCaret(null);
			}

			// Caret on the start end: the end follows the pointer. Moving past the start flips the
			// selection so the old start becomes the fixed end.
			if (_fCaret == _fDragStart) {
				// For example, with ends 5 and 5 and a drag to 9, characters 5 to 9 are
				// highlighted and the end becomes 9.
				if (_fDragEnd._fChari < _fPixelPos._fChari) {// Hilite some more.
					drawHilitText(_fDragEnd, _fPixelPos);
					_fDragEnd.update(_fPixelPos);
				} else if (_fPixelPos._fChari < _fDragStart._fChari) {// Switch to the left.
					drawHilitText(_fPixelPos, _fDragStart);
					drawUnlitText(_fDragStart, _fDragEnd);
					_fDragEnd.update(_fDragStart);
					_fDragStart.update(_fPixelPos);
					_fCaret = _fDragEnd;
				} else if (_fPixelPos._fChari < _fDragEnd._fChari) {// De-hilighting
					drawUnlitText(_fPixelPos, _fDragEnd);
					_fDragEnd.update(_fPixelPos);
				}
			} else {							// Caret is at the end of the selection.
				// Caret on the end: the start follows the pointer, mirroring the cases above.
				if (_fPixelPos._fChari < _fDragStart._fChari) {// Hilite some more.
					drawHilitText(_fPixelPos, _fDragStart);
					_fDragStart.update(_fPixelPos);
				} else if (_fDragEnd._fChari < _fPixelPos._fChari) {// Switch to the right.
					drawUnlitText(_fDragStart, _fDragEnd);
					drawHilitText(_fDragEnd, _fPixelPos);
					_fDragStart.update(_fDragEnd);
					_fDragEnd.update(_fPixelPos);
					_fCaret = _fDragStart;
				} else if (_fDragStart._fChari < _fPixelPos._fChari) {// De-hilighting
					drawUnlitText(_fDragStart, _fPixelPos);
					_fDragStart.update(_fPixelPos);
				}
			}
		}
	}

	/*===========================================================================================================================================*/
	protected void drawHilitText(CPosition pStart, CPosition pEnd) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		Graphics lGraphics = getGraphics();
		// Draws immediately, outside paint, clipped to the area the control face allows.
		lGraphics.setClip(getClippingRect());
		// Passing false limits highlight colour to the text itself, with no fill past the line
		// end.
		drawText(lGraphics, _fHiliteColor, _fHiliteTextColor, pStart, pEnd, false);
		lGraphics.dispose();
	}

	/*===========================================================================================================================================*/
	protected void drawUnlitText(CPosition pStart, CPosition pEnd) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		Graphics lGraphics = getGraphics();
		lGraphics.setClip(getClippingRect());
		drawText(lGraphics, _fBackColor, _fForeColor, pStart, pEnd, false);
		lGraphics.dispose();
	}

	/*===========================================================================================================================================*/
	public void actionPerformed(ActionEvent pEvent) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/

		if ("copy".equals(pEvent.getActionCommand())) {
			// Only the "copy" command is handled.
			doCopy();
		}
	}

	/*===========================================================================================================================================*/
	public int getTextHeight() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		return (_fText._flscount - 1) * _fLineHeight;
	}

	/*===========================================================================================================================================*/
	public void relinquishFocus() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		synchronized (_fText) {
			// Giving up focus stops focusLost from re-requesting it and hides the highlight.
			_fKeepFocus = false;
			_fHaveFocus = false;
			// Without these event types, clicks and drags are no longer processed, so selection
			// stops working.
			disableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
			if (_fFirstDrag) {
				clearSelection();
			}
		}
	}

	/*===========================================================================================================================================*/
	public void demandFocus(Window pWindow) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		new FOLFocusThread(pWindow, this).start();
	}

	/*===========================================================================================================================================*/
	protected void getThatFocus() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		if (OPPlatformInfo.WorkaroundWindowFocusFight()) {
			// Same platform switch as in requestFocus, but it enables no events and changes no
			// focus state.
			super.requestFocusInWindow();
		} else {
			super.requestFocus();
		}
	}

	/*===========================================================================================================================================*/
	public void requestFocus() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		// Some platforms use the request-in-window call to avoid focus contention between windows.
		if (OPPlatformInfo.WorkaroundWindowFocusFight()) {
			super.requestFocusInWindow();
		} else {
			super.requestFocus();
		}
synchronized(_fText){
		// _fKeepFocus follows setFocusStrictness, so a strict component re-grabs focus after
		// permanent losses.
		_fKeepFocus = _fFocusStrictness;

		_fHaveFocus = true;
		// A non-empty selection is redrawn highlighted, since paint hides it while unfocused.
		if (_fFirstDrag) {
			if (_fDragEnd._fChari > _fDragStart._fChari)
				drawHilitText(_fDragStart, _fDragEnd);
		} else {
			_fText.notifyAll();
		}
}
		// Copy becomes available once focused, and the control face is told the new flags.
		_fClipFlags |= OPMenuConstants.COPY;
		_fControlFace.repSelection(_fClipFlags);
	}

	/*===========================================================================================================================================*/
	public void setFocusStrictness(boolean pStrict) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		_fFocusStrictness = pStrict;
	}

	/*===========================================================================================================================================*/
	protected void recalcMenus(int pFlags) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		if (pFlags != _fClipFlags) {
			// The control face is told only when the flags actually change.
			_fClipFlags = pFlags;
			_fControlFace.repSelection(pFlags);
			if (pFlags == 0) {
				(new Exception()).printStackTrace();
			}
		}
	}

	/*===========================================================================================================================================*/
	public void setCaretPosition(int int_pos) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		if (int_pos == -1) int_pos = _fText._fCount;
synchronized(_fText){
		// -1 means end of text, and larger values are clamped to the length. For example, length
		// 12 with 20 gives 12. The aliased selection end moves with the caret.
		_fText.getPosition(Math.min(int_pos, _fText._fCount), _fCaret);
		if (!_fFirstDrag) {
			_fText.notifyAll();
		}
}
	}
	
	/*===========================================================================================================================================*/
	public CPosition getCaret() {
		/*===============================================================================================================*/
		return (CPosition)_fCaret.clone();
	}

	/*===========================================================================================================================================*/
	private void resizeOffScreenBuffer(int width, int height) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/

		int lOffWidth = Math.max(width, 1);
		// Both sides are at least 1, and the height becomes the line height used everywhere.
		int lOffHeight = Math.max(height, 1);

		_fLineHeight = lOffHeight;

		// Width 1 means no real width is known yet, so re-wrapping is skipped.
		if (lOffWidth != 1) {
			formatText(lOffWidth);
		}

		// Without a peer only the wrapping is updated; the image is made on a later call after
		// addNotify.
		if (gport) {
			// The image is rebuilt only when its size changes; otherwise the existing one is
			// reused.
			if (_fOffbufSize == null || _fOffbufSize.width != lOffWidth || _fOffbufSize.height != lOffHeight) {

				if (gbuf != null) {
					gbuf.dispose();
				}

				// The old Graphics is disposed before replacing it.
				Image newbuf = createImage(lOffWidth, lOffHeight);
				gbuf = newbuf.getGraphics();

				if (offbuf != null) {
					// there might be some cases in which we need to copy
					// some old data into the resized memory.
					if (_fCopyResizedOffScreen) {
						// don't try and copy more data than the old buffer memory.
						width = Math.min(_fOffbufSize.width, lOffWidth);
						// The copied width is capped by the old buffer width so it never reads
						// past the old image.
						gbuf.drawImage(offbuf, 0, 0, width, lOffHeight, 0, 0, width, lOffHeight, this);
					}
					// The old image's resources are released once the new one takes over.
					offbuf.flush();
				}
				offbuf = newbuf;
				_fOffbufSize = new Dimension(lOffWidth, lOffHeight);
			}

			// make sure the offscreen buffer uses the current font.
			gbuf.setFont(_fTarskoidFont);
		}
	}

  /*===========================================================================================================================================*/
  public void setBounds(int x, int y, int width, int height) {
/*-------------------------------------------------------------------------------------------------------------------------------------------*/
synchronized (_fText) {
    // The buffer is resized and text re-wrapped for the new width before the superclass applies
    // the bounds, all under the buffer lock.
    resizeOffScreenBuffer(width, _ffm.getHeight());
    super.setBounds(x, y, width, height);
}
  }

	/*===========================================================================================================================================*/
	public void setText(String pString) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
synchronized (_fText) {
		// The string is stored as given, with no conversion into the symbol font; setDefault and
		// initText do convert.
		_fText.setLength(0);
		_fText.append(pString);

		// The caret moves to the end of the new text.
		_fText.getPosition(_fText._fCount, _fCaret);
		if (!_fFirstDrag) {
			_fText.notifyAll();
		}
}
	}

	/*===========================================================================================================================================*/
	public void setText(char pChar) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
synchronized (_fText) {
		_fText.setLength(0);
		// A reused one-element array holds the character, so no array is allocated per call.
		_fTheChar[0] = pChar;
		_fText.append(_fTheChar, 0, 1);

		_fText.getPosition(_fText._fCount, _fCaret);
		if (!_fFirstDrag) {
			_fText.notifyAll();
		}
}
	}

	/*===========================================================================================================================================*/
	public boolean isEmpty() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		return _fText._fCount == 0;
	}

	/*===========================================================================================================================================*/
	public void closingRepresentation() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		_fControlFace = null;
		// After this, focusLost no longer re-requests focus, because it checks for a null control
		// face.
		_fClipboard = null;
		// The image exists only if addNotify ran, so it is released only in that case.
		if (gport) {
			offbuf.flush();
			gbuf.dispose();
			gbuf = null;
			offbuf = null;
		}
	}

	/*===========================================================================================================================================*/
	public void setBackground(Color pColor, boolean pFullFill) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		_fBackColor = pColor;
		// Remembered for drawText's fill-width choice on each line.
		_fFullFill = pFullFill;

		// The foreground is chosen for the background: system text colours on the system text
		// background, highlight text on the highlight colour, else black.
		if (SystemColor.text.equals(pColor)) {
			_fForeColor = SystemColor.textText;
		} else if (_fHiliteColor.equals(pColor)) {
			_fForeColor = SystemColor.textHighlightText;
		} else {
			_fForeColor = Color.black;
		}

		// The superclass also gets the colour so AWT clears with it.
		super.setBackground(pColor);
	}

	/*===========================================================================================================================================*/
	public void setDefault(String pString, boolean pPaint) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		String lString = FOLText.convertToFOL(pString);
		// Unlike setText, the default string is converted into the symbol font first.
		setText(lString);

		// The caret goes to the end, using the converted string's length.
		setCaretPosition(lString.length());

		if (pPaint) {
			repaint();
		}
	}

	/*===========================================================================================================================================*/
	public int getTextWidth(int pFrom, int pTo) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		return TECKludge.charsWidth(_ffm, _fText._fValue, pFrom, pTo);
	}

	/*===========================================================================================================================================*/
	public int getTextWidth() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		return _fText._fMaxX;
	}

	/*===========================================================================================================================================*/
	public Dimension getTextSize() {
		/*===============================================================================================================*/
		return new Dimension(_fText._fMaxX, getTextHeight());
	}

	/*===========================================================================================================================================*/
	public String getText() {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		char[] lChars;

		// Returns the whole text in clipboard characters, but CR line ends stay CR here, unlike
		// the copy path.
		lChars = new char[_fText._fCount];
		_fText.getChars(0, _fText._fCount, lChars, 0);

		for (int i = 0; i < _fText._fCount; i++) {
			// Every character is passed through convertFromFOL.
			lChars[i] = FOLText.convertFromFOL(lChars[i]);
		}

		return new String(lChars);
	}

	/*===========================================================================================================================================*/
	public void initText(String pString) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		String lString = FOLText.convertToFOL(pString);
		// Replaces the text without locking, repainting or waking waiters; it is meant for setup
		// before display.
		_fText.setLength(0);
		_fText.append(lString);

		// Both the caret and the saved caret are set to the end of the text.
		_fText.getPosition(_fText._fCount, _fCaret);
		_fOldCaret.update(_fCaret);
	}

	/*===========================================================================================================================================*/
	public int formatText(int pWidth) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		if (_fText.formatText(pWidth)) {
			// Positions are re-derived only when the buffer reports that wrapping changed.
			if (_fFirstDrag) {
				_fText.getPosition(_fDragStart._fChari, _fDragStart);
				_fText.getPosition(_fDragEnd._fChari, _fDragEnd);
			} else {
				_fText.getPosition(_fCaret._fChari, _fCaret);
			}
			// The saved caret is kept in step with the new layout too.
			_fText.getPosition(_fOldCaret._fChari, _fOldCaret);
		}

		// Returns the text height in pixels: line count times line height.
		return (_fText._flscount - 1) * _fLineHeight;
	}

	/*===========================================================================================================================================*/
	public void focusGained(FocusEvent e) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		_fHaveFocus = true;
	}

	/*===========================================================================================================================================*/
	public void focusLost(FocusEvent e) {
		/*-------------------------------------------------------------------------------------------------------------------------------------------*/
		if (e.isTemporary() || !_fKeepFocus || _fControlFace == null) {
			// Temporary losses, or losses when keep-focus is off or the component is closed, just
			// drop the focused state.
			_fHaveFocus = false;
		} else {
			// A permanent loss with keep-focus set takes focus straight back.
			requestFocus();
		}
	}
	
	/*===========================================================================================================================================*/
  	public String toString() {
	/*-------------------------------------------------------------------------------------------------------------------------------------------*/
  		return _fText.toString();
  	}
  
  	/*===========================================================================================================================================*/
  	public String toStringDebug() {
	/*-------------------------------------------------------------------------------------------------------------------------------------------*/
  		return _fText.toStringDebug();
  	}
  	
}
