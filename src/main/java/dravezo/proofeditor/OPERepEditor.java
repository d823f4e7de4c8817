/*
 * Declares the contract shared by representation editors, which also listen for actions and
 * receive paired aboutToSave and doneFromSave calls, each flagged with whether the save is for the
 * clipboard.
 */
package dravezo.proofeditor;

import java.awt.event.ActionListener;

public interface OPERepEditor extends ActionListener
{
	public void	aboutToSave(boolean forClipboard);
	public void	bringToFront();
	public void	closingRepresentation();
	public void	doneFromSave(boolean forClipboard);

	public boolean 		isEmpty();
	public String		getClipboardText();  // called to fill clipboard
	public OPERepDriver	getRepDriver();
	public void			setAuthorMode(boolean authorMode);
	public void			setChangeFF(boolean fullChange);
	public void			setStep(PESStepToEditorFace stepToEditorFace);
};
