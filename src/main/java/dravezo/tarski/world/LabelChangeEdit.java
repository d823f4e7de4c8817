/*
 * Undoable edit that applies one label to every block selected when the edit was built. Each pass
 * stores block/label pairs so that undo can call back into the world for the same blocks. Undo
 * also marks the panel clean again if it was clean at construction.
 */
package dravezo.tarski.world;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

import dravezo.tarski.Block;

public class LabelChangeEdit implements UndoableEdit {
	
	private Vector _fChangedBlocks;
	private String _fLabel;
	private TarskiCanvas _fCanvas;
	private GLWorld _fWorld;
	private Vector _fOldState;
	private boolean _fWasClean;
	
	public LabelChangeEdit(GLWorld w, String label, TarskiCanvas canvas) {
		_fCanvas = canvas;
		_fWorld = w;
		// The selection is read once, here; a null or empty selection makes the constructor throw.
		_fChangedBlocks = _fWorld.getSelectedBlocks();
		_fLabel = label;
		// Taken before the edit runs; undo clears the dirty flag only when the panel was clean at
		// this point.
		_fWasClean = !_fCanvas.getContainingPanel().isDirty();
		_fOldState = new Vector();
		
		if (_fChangedBlocks == null || _fChangedBlocks.size() == 0)
			throw new IllegalArgumentException("0 blocks to change");
	}
	
	public String getPresentationName() { return "Change Label"; }
	public String getUndoPresentationName() { return new StringBuffer("Undo ").append(getPresentationName()).toString(); }
	public String getRedoPresentationName() { return new StringBuffer("Redo ").append(getPresentationName()).toString(); }

	public void doit() {
		// Cleared first so that a redo, which reruns this method, does not stack a second set of
		// pairs.
		_fOldState.removeAllElements();
		Iterator iter = _fChangedBlocks.iterator();
		
		while (iter.hasNext()) {
			Block b = (Block) iter.next();
			_fOldState.addElement(b);
			_fOldState.addElement(_fLabel);
			// The flag is true when the block does not yet carry the label.
			_fWorld.updateBlockLabel(b.getX(), b.getY(), !b.hasLabel(_fLabel), _fLabel);
		}
	}
	
	public void undo() {
		Iterator i = _fOldState.iterator();
		while (i.hasNext()) {
			Block b = (Block) i.next();
			// Entries were written as block/label pairs, so each pass reads two elements.
			String oldLabel = (String) i.next();
			_fWorld.updateBlockLabel(b.getX(), b.getY(), !b.hasLabel(oldLabel), oldLabel);
		}
		if (_fWasClean)
			_fCanvas.getContainingPanel().setDirty(false);
	}
	
	public void redo() {
		doit();	
	}
	
	public boolean isSignificant() { return true; }
	public boolean canUndo() { return true; }
	public boolean canRedo() { return true; }
	/**
	 * Returning false keeps each edit separate in an UndoManager instead of merged with its
	 * neighbours.
	 */
	public boolean addEdit(UndoableEdit e) { return false; }
	public boolean replaceEdit(UndoableEdit e) { return false; }
	
	public void die() {}
}
