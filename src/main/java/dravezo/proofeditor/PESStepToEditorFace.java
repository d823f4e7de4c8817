/*
 * Declares what a proof step offers the editor attached to it: registration, scope and author-mode
 * queries, step and proof geometry, forwarded key events, and notices when the editor closes or
 * removes its last data.
 */
package dravezo.proofeditor;

import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

public interface PESStepToEditorFace extends ActionListener
{												    
	public void				attachRepresentation(OPEStepInfo info); // called by editor to register with a step.
	public void				changeRuleTo(Object newRule);
	/**
	 * Takes an editor type name and the editor to embed, and returns the step info through which
	 * that editor is reached.
	 */
	public OPEStepInfo 		createRepresentation(String editorType, OPEEmbeddedEditor toBeEmbedded);
	public void				editorClosing(OPERepEditor editor);
	public void				firstStrike(OPERepEditor editor); 					// open for use as a rule
	public void				firstStrike(OPERepEditor editor, KeyEvent keyEvent);
	public boolean			getAuthorMode();
	public Rectangle		getClippingRect();					// relative to the step
	public String			getIndex();
	public PESStepToEditorFace getPEFocusStep();
	public String			getProofTitle();
	public Rectangle		getProofScreenRect();
	public boolean			inScope();
	public void				heightChange(int newHeight, int oldHeight);
	public void				keyPressed(KeyEvent evt);
	public void				keyReleased(KeyEvent evt);
	public void				lastDataRemoved(OPERepEditor editor);
	public void				repSelection(int choice);
	public void				setDefault(Object def); 

} // public interface PESStepToEditorFace
