/*
 * Draws a fixed-size AWT button with a beveled border and a text label, and turns raw mouse
 * presses and releases into ActionEvents for registered listeners. The constructor caches the size
 * from the given bounds, chooses the font and positions the label, while setBackground derives the
 * two half-tone colors that the border painting uses. A press paints the button sunk directly
 * through getGraphics. A later release, or an exit once the first mouse button is no longer held,
 * repaints it raised and notifies each listener in order of registration if the pointer is over
 * the button. processMouseMotionEvent forwards only edge crossings to processMouseEvent, which
 * drives hover highlighting when the active boundary is on.
 */
package dravezo.awt.optoolbar;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import dravezo.awt.TECKludge;
import dravezo.zen.Gestalt;
import dravezo.zen.OPPlatformInfo;

/**
 * Subclasses can override newActionEvent to change the event that is sent, and the five-argument
 * paint to change the border; RadioButton does both.
 */
public class PushButton extends Component {

	/*------------------------------------- Constructor Methods -----------------*/

	public PushButton(String iLabel, Font iFont, Color iColor,
			Rectangle iBounds) {
		this (iLabel, iFont, iColor, iBounds, 2);
	}

	public PushButton(String iLabel, Font iFont, Color iColor,
			Rectangle iBounds, int iBWidth) {
		this (iLabel, iFont, iColor, iBounds, iBWidth, new Dimension(2,2));
	}

	public PushButton(String iLabel, Font iFont, Color iColor,
			Rectangle iBounds, int iBWidth, Dimension iPadding) {
		super();
		setBounds(iBounds);
		// These static fonts and strings are set only by the static block below; the substitution
		// happens when the given font equals the 10-point one and the label is one of the three
		// strings, and for the first two strings the text is also drawn 2 pixels higher.
		if (_fWinSymFontKludge != null && _fWinSymFontKludgeSub != null && _fWinSymFontKludge.equals(iFont)) {
			if (iLabel != null && (iLabel.equals (_fWinSymFontKludgeStr) || iLabel.equals (_fWinSymFontKludgeStr2) || iLabel.equals (_fWinSymFontKludgeStr3))) {
				iFont = _fWinSymFontKludgeSub;
				if (!iLabel.equals (_fWinSymFontKludgeStr3))
					_fWinSymFontKludgeOffset = -2;
			}
		}
		_fLabel = iLabel;
		_fBWidth = iBWidth;
		// The label must be non-null and non-empty, since its first character is passed in to pick
		// the font.
		setFont (TECKludge.FontForChar (_fLabel.charAt (0), iFont));
		// The border is drawn from this size, cached once after setBounds; later resizing does not
		// update these fields.
		_fWidth = getSize().width;
		_fHeight = getSize().height;
		setBackground(iColor);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		_fActionCommand = iLabel;
		// Runs last because it needs the font and size set above; e.g. 40 by 20 bounds, a label 16
		// wide, font height 12 and padding (2,2) give (12, 6), so the text starts 12 in and its
		// baseline sits at 20 - 6 = 14.
		_fPadding = _computePadding(iPadding);
	}
	
	/**
	 * Does nothing, so the button never takes focus through this call.
	 */
	public void requestFocus() {
	}


	/**
	 * When true, the border is drawn only while the pointer hovers over an enabled button; when
	 * false it is always drawn, and the whole area is filled with the background first.
	 */
	public void setActiveBoundary (boolean iActiveBoundary) {
		_fActiveBoundary = iActiveBoundary;
	}

	/*--------------------------------------- Layout Methods --------------------*/

	private Dimension _computePadding(Dimension iPadding) {
		// The width offset centers the label; the height offset is half the free height plus the
		// requested padding height, and paintCenter measures it up from the bottom edge.
		FontMetrics fm = getFontMetrics(getFont());
		int width = TECKludge.stringWidth(fm, _fLabel);
		Dimension size = getPreferredSize();
		return new Dimension((size.width - width)/2,(size.height-fm.getHeight())/2+iPadding.height);
	}

	public void setBackground(Color iC) {
		super.setBackground(iC);
		try {
			// Moves each channel halfway toward 255 for the light half-tone, so (100,150,200)
			// gives (178,203,228); the next block halves each channel for the dark one, giving
			// (50,75,100), and if a Color constructor rejects the values plain white or black is
			// used.
			_fAverageWhite = new Color((255-(255-iC.getRed())/2),(255-(255-iC.getGreen())/2),(255-(255-iC.getBlue())/2));
		} catch (IllegalArgumentException x) {
			_fAverageWhite = new Color(255,255,255);
		}
		try {
			_fAverageBlack = new Color((iC.getRed()/2),(iC.getGreen()/2),(iC.getBlue()/2));
		} catch (IllegalArgumentException x) {
			_fAverageBlack = new Color(0,0,0);
		}	
	}
	
	public void paint(Graphics g) {
		paint(g, false, getBackground(), Color.white, Color.black);
	}

	/**
	 * Draws the sunk look shown while the mouse button is held down.
	 */
	public void invert(Graphics g) {
		paint(g, true, getBackground().darker(),Color.white,Color.black);
	}

	/*-----------------------------------------------------------------------------------*/
	/* Make the border. The border is broken in two regions, one in which the shadow is dark,
	   the other in which it is light.														*/
	/*-----------------------------------------------------------------------------------*/
	public synchronized void paint(Graphics g, boolean isDown, Color bgc, Color lightColor, Color darkColor) {
		Color averagec;
		// With an active boundary and no hover over an enabled button, the border is skipped and
		// only the center is repainted.
		if (!_fActiveBoundary || (_fMouseOver && _fEnabled)) {
			if (!_fActiveBoundary) {
				g.setColor(getBackground());
				Dimension size = getSize();
				g.fillRect(0,0,size.width,size.height);
			}
			g.setColor(isDown ? darkColor : lightColor);
			if (isDown)
				averagec = _fAverageBlack;
			else
				averagec = _fAverageWhite;
			for (int i=0;i<_fBWidth; i++) {
				if (i == _fBWidth/2)
					g.setColor(averagec);
				g.drawLine(i,i,_fWidth-(i+1),i);
				g.drawLine(i,i,i,_fHeight-(i+1));
			}
			// Bottom and right edges take the opposite colors, so a raised button is lit from the
			// top left and a sunk one from the bottom right.
			g.setColor(isDown ? lightColor : darkColor);
			if (isDown)
				averagec = _fAverageWhite;
			else
				averagec = _fAverageBlack;
			for (int i=0;i<_fBWidth; i++) {
				if (i == _fBWidth/2)
					g.setColor(averagec);
				g.drawLine(i,_fHeight-(i+1),_fWidth-(i+1),_fHeight-(i+1));
				g.drawLine(_fWidth-(i+1),i,_fWidth-(i+1),_fHeight-(i+1));
			}
		}
		paintCenter(g);
	}

	/**
	 * Clears only the area inside the border, using the live size, then draws the label at the
	 * padding offset with its baseline padding.height above the bottom, plus the symbol offset.
	 */
	public void paintCenter(Graphics g) {
		g.setColor(getBackground());
		Dimension size = getSize();
		g.fillRect(_fBWidth,_fBWidth,size.width-_fBWidth-_fBWidth,size.height-_fBWidth-_fBWidth);
		if (_fEnabled)
			g.setColor(_fEnabledTextColor);
		else
			g.setColor(_fDisabledTextColor);
		g.setFont(getFont());
		TECKludge.drawString(g, _fLabel, _fPadding.width,_fHeight-_fPadding.height + _fWinSymFontKludgeOffset);
	}

	/*-------------------------------------------- Accessors to execute the button -------------*/

	Dimension _fPadding;
	int _fWidth;
	int _fHeight;

	public void setLabel(String iLabel) {
		_fLabel = iLabel;
	}

	/**
	 * Duplicates are ignored, and listeners are called in the order they were added.
	 */
	public void addActionListener(ActionListener iListener) {
		if (!_fActionListeners.contains(iListener))
			_fActionListeners.addElement(iListener);
	}

	public void removeActionListener(ActionListener iListener) {
		if (_fActionListeners.contains(iListener))
			_fActionListeners.removeElement(iListener);
	}

	public void setActionCommand(String iCommand) {
		_fActionCommand = iCommand;
	}

	public String getActionCommand() {
		return _fActionCommand;
	}

	/**
	 * Builds the event fired on release; RadioButton overrides it to return an event that carries
	 * its selection.
	 */
	public ActionEvent newActionEvent(String iCommand, int iModifiers) {
		return new ActionEvent(this, ActionEvent.ACTION_PERFORMED, iCommand, iModifiers);
	}

	/*-------------------------------------------- Catching mouse events to emulate the button --------*/

	public void processMouseEvent(MouseEvent iEvent) {
		// A press only marks the button down and draws it sunk; the action fires later, in the
		// shared release code below the switch.
		switch (iEvent.getID()) {
			case MouseEvent.MOUSE_PRESSED:		// Grab the event and detect the drop
				_fMouseyDown = true;			// Proceed to invert the button state
				Graphics g = getGraphics();
				// Manual drawing outside the normal paint cycle is limited to the area
				// getClippingRect allows.
				Rectangle clip = getClippingRect();
				g.setClip(clip.x, clip.y, clip.width, clip.height);
				invert(g);
				g.dispose();
				return;
			case MouseEvent.MOUSE_RELEASED:		// Grab the button back up; send an event if the mouse was
				break;							// released within the button
			case MouseEvent.MOUSE_MOVED:		// forwarded by processMouseMotionEvent when crossing the border
				// _fMouseInside is true when the pointer has just entered, so a move event sets hover;
				// otherwise it has just left and hover is cleared.
				if (_fMouseInside) {
					if (_fActiveBoundary) {
						_fMouseOver = true;
						repaint();
					}
					return;
				}
				if (_fActiveBoundary) {
					_fMouseOver = false;
					repaint();
				}
				return;
			case MouseEvent.MOUSE_EXITED:
				_fMouseInside = false;
				if (_fActiveBoundary) {
					_fMouseOver = false;
					repaint();
				}
				// the first button is no longer down: finish the pending press as a release
				if (_fMouseyDown && (iEvent.getModifiers() & InputEvent.BUTTON1_MASK) == 0)
					break;
				return;
			default:
				return;
		}
		// The action fires only if a press is pending and the release point lies in the button, so
		// dragging off before releasing cancels it.
		if (_fMouseyDown) {
			_fMouseyDown = false;
			// getBounds is in parent coordinates; zeroing the origin makes it comparable with the
			// event point, which is relative to the button.
			Rectangle buttonRect = getBounds();
			buttonRect.x = 0;
			buttonRect.y = 0;
			Point loc = iEvent.getPoint();
			if (buttonRect.contains(loc)) {
				ActionEvent event = newActionEvent(_fActionCommand, iEvent.getModifiers());
				Enumeration listeners = _fActionListeners.elements();
				while (listeners.hasMoreElements()) {
					ActionListener listener = (ActionListener) listeners.nextElement();
					listener.actionPerformed(event);
				}
			}
			Graphics g = getGraphics();
			Rectangle clip = getClippingRect();
			g.setClip(clip.x, clip.y, clip.width, clip.height);
			// The raised look is restored whether or not an action fired.
			paint(g);	// don't forget to repaint ourselves
			g.dispose();
		}
		// Cleared after every release so that the next move inside counts as a fresh entry.
		_fMouseInside = false;
	}

	/**
	 * Only MOUSE_MOVED is handled, and only when the pointer crosses the button's edge; the flag
	 * is set before forwarding, which is how processMouseEvent tells an entry from a leave, and
	 * drag events are ignored.
	 */
	public void processMouseMotionEvent(MouseEvent iEvent) {
		switch (iEvent.getID()) {
			case MouseEvent.MOUSE_MOVED:
				if (contains(iEvent.getPoint())) {
					if (!_fMouseInside) {
						_fMouseInside = true;
						processMouseEvent(iEvent);
					}
				} else {
					if (_fMouseInside) {
						_fMouseInside = false;
						processMouseEvent(iEvent);
					}
				}
				break;
		}
	}

	/*-------------------------------------------------- Get Clipping Region for the Manual Selection Code ---------*/

	private Rectangle getClippingRect() {
		// Gives the area that manual drawing may touch, in the button's coordinates: the parent
		// panel's clipping rectangle shifted by the button's position, or the whole button for any
		// other parent.
		Rectangle bounds = getBounds();
		Container parent = getParent();
		if (parent instanceof OPToolbarPanel) {
			Rectangle clip = ((OPToolbarPanel) parent).getClippingRect();
			clip.intersection(bounds);
			clip.translate(-bounds.x,-bounds.y);
			return clip;
		} else {
			bounds.x = 0;
			bounds.y = 0;
			return bounds;
		}
	}

	private Vector _fActionListeners = new Vector();
	private String _fActionCommand = null;

	/*--------------------------------------- Sizing --------*/

	public Dimension getPreferredSize() {
		// Preferred, minimum and maximum sizes all equal the current size, so layout managers keep
		// the size set from the constructor's bounds.
		return getSize();	// preferred size is the current size
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/*--------------- Data -----------------*/

	protected String _fLabel = null;
	private boolean _fEnabled = true;	// is the button enabled?
	private Color _fEnabledTextColor = Color.black;
	private Color _fDisabledTextColor = Color.black.brighter();
	int _fBWidth;
	/**
	 * True from a press until the release or exit that completes it.
	 */
	boolean _fMouseyDown = false;
	private boolean _fActiveBoundary = true;
	/**
	 * Hover flag, changed only while the active boundary is on.
	 */
	private boolean _fMouseOver = false;
	private boolean _fMouseInside = false;	// whether the pointer is inside; filters the move events
	/**
	 * Half-tone colors for the inner border lines, recomputed each time the background is set.
	 */
	protected Color _fAverageWhite;
	protected Color _fAverageBlack;
	/**
	 * Extra vertical shift of the label baseline; 0 unless the symbol font substitution applied.
	 */
	private int _fWinSymFontKludgeOffset;
	
	/*----------------------------- Working Around Control Symbol Glitch in Old Windows VMs ---*/
	
	static {
		// Elsewhere these statics stay null, so the constructor's null checks skip the
		// substitution.
		if (OPPlatformInfo.isOSWindows() && OPPlatformInfo.JavaPredates1_2()) {
			_fWinSymFontKludge = Gestalt.FontNewInstanceOP ("Font-FOL", Font.PLAIN, 10);
			_fWinSymFontKludgeSub = Gestalt.FontNewInstanceOP ("Font-FOL", Font.PLAIN, 11);
			_fWinSymFontKludgeStr = String.valueOf ('\u2286');
			_fWinSymFontKludgeStr2 = String.valueOf ('\u2208');
			_fWinSymFontKludgeStr3 = String.valueOf ('\u2260');
		}
	}
	
	private static Font _fWinSymFontKludge;
	private static Font _fWinSymFontKludgeSub;
	private static String _fWinSymFontKludgeStr;
	private static String _fWinSymFontKludgeStr2;
	private static String _fWinSymFontKludgeStr3;

};
