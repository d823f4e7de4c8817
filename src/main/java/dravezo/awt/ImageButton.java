/*
 * Draws one of two images in a lightweight component and turns mouse releases into ActionEvents
 * for registered listeners. _fPolarity selects the set or unset image; the constructor, setBounds
 * and toggle keep _fWorkingBlob and its vertical offset _fy_dist in step with it. With internal
 * toggling, a press shows the set image and dragging off or back onto the image flips it.
 * Releasing while set flips it back and fires.
 */
package dravezo.awt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public class ImageButton extends Component {
	private boolean _fPressed = false;

	public boolean _fPolarity;
	private boolean _fIntToggling;
	Vector _fActionListeners = new Vector();
	String _fActionCommand = null;
	boolean _fEnabled = true;

	Dimension _fPadding;
	int _fCheckWidth;
	int _fWidth;
	int _fHeight;
	int _fy_abdist;
	int _fy_iabdist;
	int _fy_dist;
	boolean _ff = false;

	protected CatImage _fSetBlob;
	protected CatImage _fUnsetBlob;
	protected CatImage _fWorkingBlob;

	//*** CONSTRUCTION METHODS
	//note -- padding is the amount needed to put around checkmark image
	//		to make a button.
	public ImageButton(String actionCommand, CatImage setBlob, CatImage unsetBlob, Color backColor) {

		this(actionCommand, setBlob, unsetBlob, backColor, new Dimension(2, 2), false, true);
	}

	public ImageButton(String actionCommand, CatImage setBlob, CatImage unsetBlob,
			Color backColor, boolean polarity) {

		this(actionCommand, setBlob, unsetBlob, backColor, new Dimension(2, 2), polarity, true);
	}

	public ImageButton(String actionCommand, CatImage setBlob, CatImage unsetBlob,
			Color backColor, Dimension padding, boolean polarity, boolean intToggling) {

		_fSetBlob = setBlob;
		_fUnsetBlob = unsetBlob;
		_fPadding = padding;
		_fPolarity = polarity;
		_fIntToggling = intToggling;

		if (_fPolarity)
			_fWorkingBlob = _fSetBlob;
		else
			_fWorkingBlob = _fUnsetBlob;

		setBackground(backColor);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

		_fActionCommand = actionCommand;
	}

	//*** SIZING METHODS

	public Dimension getMinimumSize() {
		// Wide enough for the larger of the two images plus padding on both sides; e.g. images
		// 12x10 and 14x10 with 2x2 padding give 18x14.
		return new Dimension(
			Math.max(_fSetBlob._fWidth, _fUnsetBlob._fWidth) + 2 * _fPadding.width,
			Math.max(_fSetBlob._fHeight, _fUnsetBlob._fHeight) + 2 * _fPadding.height);
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	/**
	 * Must run before painting: it stores the size and precomputes a centring offset for each
	 * image. E.g. height 14 and image height 10 give (14 - 10) / 2 = 2.
	 */
	public void setBounds(int x, int y, int width, int height) {
		_fWidth = width;
		_fHeight = height;
		super.setBounds(x, y, width, height);

		_fy_abdist = (_fHeight - _fSetBlob._fHeight) / 2;
		_fy_iabdist = (_fHeight - _fUnsetBlob._fHeight) / 2;

		_fCheckWidth = Math.max(_fSetBlob._fWidth, _fUnsetBlob._fWidth);

		if (_fPolarity)
			_fy_dist = _fy_abdist;
		else
			_fy_dist = _fy_iabdist;
	}

	//*** PAINT METHODS

	public void update(Graphics g) {
		// Delegates straight to paint; paintCheck does its own background fill.
		paint(g);
	}

	public synchronized void paint(Graphics g) {
		paintCheck(g);
	}

	public void paintCheck(Graphics g) {
		g.setColor(getBackground());
		// Fills only the image column, from the left padding across _fCheckWidth at full height,
		// erasing the other image before the current one is drawn.
		g.fillRect(_fPadding.width, 0,
			_fCheckWidth, _fHeight);

		g.drawImage(_fWorkingBlob.theImage, _fPadding.width,
			_fy_dist, this);
	}

	//*** MOUSING METHODS
	//		we only define standard "push-button"-like toggling for now.

	public void toggle() {
		// Flips the state and redraws at once through getGraphics rather than waiting for a
		// repaint.
		_fPolarity = !_fPolarity;

		if (_fPolarity) {
			_fWorkingBlob = _fSetBlob;
			_fy_dist = _fy_abdist;
		} else {
			_fWorkingBlob = _fUnsetBlob;
			_fy_dist = _fy_iabdist;
		}

		Graphics g = getGraphics();
		paintCheck(g);
		g.dispose();
	}

	public void addActionListener(ActionListener l) {
		// Duplicate listeners are ignored, so each is notified once per action.
		if (!_fActionListeners.contains(l)) {
			_fActionListeners.addElement(l);
		}
	}

	public void removeActionListener(ActionListener l) {
		if (_fActionListeners.contains(l)) {
			_fActionListeners.removeElement(l);
		}
	}

	public void setActionCommand(String command) {
		_fActionCommand = command;
	}

	public String getActionCommand() {
		return _fActionCommand;
	}

	public ActionEvent newActionEvent(String command, int modifiers) {
		return new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command, modifiers);
	}

	/**
	 * Traced with internal toggling, starting unset: the press sets polarity true, and the release
	 * sees it true, flips it back and fires. Starting set, the press makes it false, so the
	 * release fires nothing and only clears _fPressed. Without internal toggling, every release
	 * after a press fires.
	 */
	public void processMouseEvent(MouseEvent e) {
		switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				_fPressed = true;
				if (_fIntToggling)
					toggle();
				break;

			case MouseEvent.MOUSE_RELEASED:
				if (_fPressed) {
					boolean fireAction = false;
					if (_fIntToggling && _fPolarity) {
						toggle();
						fireAction = true;
					}

					// A toggling button fires only if released while still set
					if (_fIntToggling && !fireAction) {
						_fPressed = false;
					} else {
						// Listeners run synchronously, in registration order.
						ActionEvent actionEvent = newActionEvent(_fActionCommand, e.getModifiers());

						Enumeration enu = _fActionListeners.elements();
						while (enu.hasMoreElements()) {
							ActionListener al = (ActionListener) enu.nextElement();
							al.actionPerformed(actionEvent);
						}
					}
				}
				break;
		}
	}

	public void processMouseMotionEvent(MouseEvent e) {
		switch (e.getID()) {

			case MouseEvent.MOUSE_DRAGGED:
				if (_fPressed && _fIntToggling) {
					Point p = e.getPoint();
					// Shifts the point into the working image's coordinates, using the same
					// offsets paintCheck draws at, before hit-testing.
					p.translate(-_fPadding.width, -_fy_dist);
					if (_fWorkingBlob.contains(p)) {
						if (!_fPolarity)
							toggle();
					} else {
						if (_fPolarity)
							toggle();
					}
				}
				break;
		}
	}

	//*** ADDITIONAL METHODS FOR ADJUSTING COLORS
	public Color avgWhite(Color a) {
		// Moves each channel halfway toward 255 with integer division; e.g. red 100 gives 255 -
		// 155 / 2 = 178.
		return new Color(255 - ((255 - a.getRed()) / 2), 255 - ((255 - a.getGreen()) / 2), 255 - ((255 - a.getBlue()) / 2));
	}

	/**
	 * Halves each channel toward black; e.g. 100 becomes 50.
	 */
	public Color avgBlack(Color a) {
		return new Color(a.getRed() / 2, a.getGreen() / 2, a.getBlue() / 2);
	}
}
