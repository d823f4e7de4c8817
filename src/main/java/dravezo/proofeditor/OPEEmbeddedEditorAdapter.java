package dravezo.proofeditor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import dravezo.zen.OPPlatformInfo;

/** Implements the simplest functioning embedded editor. This is provided as
	a superclass simply so that people don't have to override lots of stuff
	if there isn't anything all that interesting to do with it. */
public abstract class OPEEmbeddedEditorAdapter extends Container implements OPEEmbeddedEditor
{
	/**
	 * Abstract only to force a subclass, since every interface method already has a body. Most are
	 * no-ops, and the value returners give 0, false or an empty result.
	 */
	public void		aboutToSave(boolean forClipboard) {};
	public void		actionPerformed(ActionEvent ev) {};
	public void		bringToFront() {};
	public void		closingRepresentation() {};
	public int		changeFont(Font newFont, FontMetrics newMetrics, boolean repaint) {return 0;};
	public boolean	comingIntoScope() {return false;};
	public void		demandFocus(Window parent) {};
	public void		doneFromSave(boolean forClipboard) {};
	public void		focusChanging() {};
	public Dimension formatRep(int newWidth) {return new Dimension(0,0);};
	public void		gainingPEFocus() {};
	/**
	 * Reports zero size instead of Container's layout-based size, so a subclass must override this
	 * to take up any room.
	 */
	public Dimension getPreferredSize() {return new Dimension(0, 0);};
	public int		getVertSupportPos() {return 0;};
	public void		goingOutOfScope() {};
	public void		losingPEFocus() {};
	public void		recalcMenus() {};
	public void		relinquishFocus() {};
	public void 	setAuthorMode(boolean authorMode) {};
	
	/**
	 * Overrides Component.requestFocus, so every focus request through this editor goes through
	 * the platform check.
	 */
	public void		requestFocus() {
						// Where the platform needs the focus workaround, only request
						// focus within the window instead of general focus.
						if (OPPlatformInfo.WorkaroundWindowFocusFight()) super.requestFocusInWindow();
						else super.requestFocus();
					}
	public void		setBackground(Color a, Color b, boolean c, boolean d) {};
	public void		setChangeFF(boolean a) {};
	public void		setClipboard(Clipboard clipBoard) {};
	public void		setStep(PESStepToEditorFace face) {};
	/**
	 * The default editor has no driver, so callers get null here.
	 */
	public OPERepDriver getRepDriver() {return null;};
	public String	getClipboardText() {return "";};
	/**
	 * Together with the empty clipboard text, this makes a default editor look empty to its
	 * caller.
	 */
	public boolean	isEmpty() {return true;};
	public String	toString() {return "Dumb Editor";};
	
	
	// For the Key Listener interface
	public void 	keyTyped(KeyEvent e) {};
	public void		keyPressed(KeyEvent e) {};
	public void		keyReleased(KeyEvent e) {};
};
