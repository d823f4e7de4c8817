package dravezo.FOLTextEditor;

import javax.swing.text.JTextComponent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

/**
 CaretEdit is an AbstractUndoableEdit that records a caret move. When this
 "edit" is executed, it moves the caret (dot and mark) to the requested
 location; undo restores the previous dot and mark.
 */

public class CaretEdit extends AbstractUndoableEdit
{
	public CaretEdit(JTextComponent pTarget, int pOldDot, int pOldMark, int pNewDot, int pNewMark)
	{
		_fTarget = 	pTarget;
		_fOldDot = 	pOldDot;
		_fOldMark = pOldMark;
		_fNewDot = 	pNewDot;
		_fNewMark = pNewMark;
		// Moves the caret as soon as the edit is built, so making one both performs and records
		// the move.
		doIt();
	}
	
	public boolean isSignificant() { return true; }
	public String getPresentationName() { return "caret move"; }
	
	public void doIt()
	{
		_fTarget.setCaretPosition(_fNewDot);
		// moveCaretPosition leaves the mark from setCaretPosition in place, giving a selection
		// from _fNewDot to _fNewMark.
		_fTarget.moveCaretPosition(_fNewMark);
	}
	
	public void undo() throws CannotUndoException
	{
		// super.undo() must run first; it throws CannotUndoException if this edit cannot be undone
		// now, before the caret is touched.
		super.undo();
		_fTarget.setCaretPosition(_fOldDot);
		_fTarget.moveCaretPosition(_fOldMark);
	}
	
	public void redo() throws CannotUndoException
	{
		super.redo();
		doIt();
	}
	
	private JTextComponent _fTarget;
	private int _fOldDot, _fOldMark;
	private int _fNewDot, _fNewMark;
}
