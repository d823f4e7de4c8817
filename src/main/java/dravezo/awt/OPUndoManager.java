package dravezo.awt;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

// The manager for Edit menu items (Undo and Redo)
public class OPUndoManager
		extends UndoManager
		implements UndoableEditListener
{
    SmartEditMenu _fEditMenu;

    public OPUndoManager(SmartEditMenu xEditMenu)
    {
		_fEditMenu = xEditMenu;
    }

	/**
	 * This method is called when a new undoable edit occur
	 */
    public void
    undoableEditHappened(UndoableEditEvent ex)
    {
		// Null edits are ignored and the menu is not refreshed.
		UndoableEdit edit = ex.getEdit();
		if (edit != null)
		{
			addEdit(edit);
			if (_fEditMenu != null) _fEditMenu.editOccurred(this);
		}
    }

	/**
	 * Undo last edit and update the menu items
	 */
    public void
    undo()
    {
		// super.undo() throws CannotUndoException when nothing can be undone, and then the menu is
		// not refreshed.
		super.undo();
		if (_fEditMenu != null) _fEditMenu.editOccurred(this);
    }

	/**
	 * Redo last undoed edit and update menu items
	 */
    public void
    redo()
    {
		super.redo();
		if (_fEditMenu != null) _fEditMenu.editOccurred(this);
    }

	/**
	 * Update the menu items for the edits and the given selection
	 */
    public void
    reset(Selection xs)
    {
		reset();
		if (_fEditMenu != null) _fEditMenu.selectionChanged(xs);
    }

	/**
	 * Update the menu items
	 */
    public void
    reset()
    {
		if (_fEditMenu != null) _fEditMenu.editOccurred(this);
    }
}
