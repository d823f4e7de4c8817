package dravezo.FOLTextEditor;

import java.util.Vector;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

/**

 ConsolidatingUndoableEditListener implements an objects that listens to individual
 UndoableEdits and (1) discards style changes, and (2) consolidates
 a group of edits that comprise a single compound edit between calls to
 beginCompoundEdit and endCompoundEdit. The resulting edits are passed on
 to the registered UndoableEditListeners.

 Example:
 
	ConsolidatingUndoableEditListener _ed =
		new ConsolidatingUndoableEditListener();
	ud.addUndoableEditListener(_ed);
	String foo = "foo";
	_ed.beginCompoundEdit("compound foo");
	ud.insertString(0, foo, null);
	ud.insertString(foo.length()-1, "ol", null);
	_ed.endCompoundEdit();
	// the two inserts are reported as a single edit.
	 */
 
public class ConsolidatingUndoableEditListener implements UndoableEditListener
{
	public void beginCompoundEdit(String pName)
	{
		// A nested begin only prints a trace; the outer compound edit keeps buffering under its
		// own name.
		if(_fCompoundEdit == null)
			_fCompoundEdit = new NamedCompoundEdit(pName);
		else	new Exception().printStackTrace();//- compound edits must not nest.
	}
	
	public void endCompoundEdit()
	{
		// non-null compoundEdit in must be paired with endCompoundEdit call
		if(_fCompoundEdit != null)
		{
			// end() must come before the checks below; an unfinished compound edit keeps absorbing
			// edits and is not undone as a whole.
			_fCompoundEdit.end();
			// only reported when not empty and undoable.
			if(!(_fCompoundEdit.isEmpty()) && (_fCompoundEdit.canUndo()))
				_notifyEditListeners(new UndoableEditEvent(this, _fCompoundEdit));
			_fCompoundEdit = null;
		}
	}
	
    public void undoableEditHappened(UndoableEditEvent e)
	{
		UndoableEdit edit = e.getEdit();
		// Style-only edits, such as the comment colouring, are dropped so undo steps only over
		// text changes.
		if(discardEdit(edit))	return;
		// (de facto) compound edit, build up edit and *don't notify*!
		if(_fCompoundEdit != null)	_fCompoundEdit.addEdit(edit);
		else _notifyEditListeners(e);
	}

	// Takes an edit and returns whether it should be ignored or not.
	public boolean discardEdit(UndoableEdit pEdit)
	{
		return "style change".equals(pEdit.getPresentationName());
	}	
	
	public void addUndoableEditListener(UndoableEditListener pLis)
	{
		// Duplicates are ignored, so each listener is notified once per edit.
		if(_fListeners.contains(pLis)) return;
		_fListeners.addElement(pLis);
	}
	public void removeUndoableEditListener(UndoableEditListener pLis)
	{
		_fListeners.removeElement(pLis);
	}
	
	private NamedCompoundEdit _fCompoundEdit = null;
	private Vector _fListeners = new Vector();
	
	private void _notifyEditListeners(UndoableEditEvent e)
	{
		for(int i = 0; i < _fListeners.size(); ++i)
		  ((UndoableEditListener)_fListeners.elementAt(i)).undoableEditHappened(e);
	}
}
