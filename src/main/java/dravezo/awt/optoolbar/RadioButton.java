/*
 * Makes the toolbar button act as one of a group of mutually exclusive toggles that share a
 * caller-supplied Vector. A selected flag decides whether the button is drawn sunk or raised, and
 * selecting one through setState clears whichever button in the group was already selected. A
 * press on an unselected button selects it and then runs PushButton's press handling, so the
 * release sends a RadioButtonActionEvent carrying the new state. A press on a selected button is
 * ignored, so clicking cannot deselect it.
 */
package dravezo.awt.optoolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

public class RadioButton extends PushButton {

	/*--------------------------------- Constructor Methods ------------------------*/

	public RadioButton(String iLabel, Font iFont, Color iColor, Rectangle iBounds, Vector iGroup) {
		this (iLabel, iFont, iColor, iBounds, iGroup, 2, new Dimension(2,2));
	}

	public RadioButton(String iLabel, Font iFont, Color iColor, Rectangle iBounds, Vector iGroup, int iBWidth) {
		this (iLabel, iFont, iColor, iBounds, iGroup, iBWidth, new Dimension(2,2));
	}

	public RadioButton(String iLabel, Font iFont, Color iColor, Rectangle iBounds, Vector iGroup, int iBWidth, Dimension iPadding) {
		super(iLabel, iFont, iColor, iBounds, iBWidth, iPadding);
		// Turning the active boundary off stops PushButton's hover redraws, because this class
		// always draws its border.
		setActiveBoundary(false);
		_fGroup = iGroup;
		// The flag starts false, so this selects the new button and clears the one selected
		// before, leaving the last button built selected as long as the earlier ones are in the
		// group.
		invertState();
	}
	
	/*-------------------------------- Returns a RadioButtonActionEvent instead of an ActionEvent --------*/

	public ActionEvent newActionEvent(String iCommand, int iModifiers) {
		return new RadioButtonActionEvent(this, ActionEvent.ACTION_PERFORMED, _fSelectedState, iCommand, iModifiers);
	}

	/*--------------------------------- Filter mouse events to snap in and out state -----------------------*/

	public void processMouseEvent(MouseEvent iEvent) {
		switch (iEvent.getID()) {
			case MouseEvent.MOUSE_PRESSED:		// Grab the event and detect the drop
				// An already selected button ignores the press, so no press is pending and its
				// release sends no event.
				if (!_fSelectedState) {
					invertState();
					super.processMouseEvent(iEvent);
				}
				break;
			default:
				super.processMouseEvent(iEvent);
				break;
		}
	}
	
	/*---------------------------------------- Record the state of the button ----------------------------------*/
		
	public boolean getState() {
		return _fSelectedState;
	}
	
	public void setState(boolean iState) {
		if (iState) {
			Object otherButton = null;
			boolean otherButtonState = false;
			// The group must be non-null; the scan stops at the first selected RadioButton, which
			// may be this one, clears it, and then this button's flag is set.
			Enumeration buttons = _fGroup.elements();
			while (buttons.hasMoreElements() && !otherButtonState) {
				otherButton = buttons.nextElement();
				if (otherButton instanceof RadioButton)
					otherButtonState = ((RadioButton) otherButton).getState();
			}
			if (otherButtonState)	// there can be only one
				((RadioButton) otherButton).setState(false);
		}
		_fSelectedState = iState;
		// Before the button is shown getGraphics gives null and the redraw is skipped; the state
		// appears at the next paint.
		Graphics g = getGraphics();
		if (g != null) {
			paint(g);
			g.dispose();
		}
	}
	
	public void invertState() {
		setState (!_fSelectedState);
	}
	
	/*--------------------------------- Draw the border changing both state and drawing -------------------*/
	
	public void paint(Graphics g) {
		// The selection flag, not the mouse, picks sunk or raised, so the button stays down while
		// it is selected.
		paint(g, _fSelectedState, getBackground(), Color.white, Color.black);
	}

	/**
	 * Unlike PushButton, this always draws the full border and does not first fill the whole area,
	 * whatever the hover or active boundary state.
	 */
	public synchronized void paint(Graphics g, boolean isDown, Color bgc, Color lightColor, Color darkColor) {
		Color averagec;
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
		paintCenter(g);
	}

	/*------------------------------ Data --------------------------*/

	private boolean _fSelectedState = false;
	private Vector _fGroup;

};
