/*
 * Undoable edit that sets one shape on every block selected at construction. It records each block
 * with the shape it had before the change so that undo can restore it. Undo also marks the panel
 * clean if it was clean when the edit was made.
 */
package dravezo.tarski.world;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

import dravezo.tarski.Block;

public class ShapeChangeEdit implements UndoableEdit {
	
	private Vector _fChangedBlocks;
	private int _fShape;
	private TarskiCanvas _fCanvas;
	private GLWorld _fWorld;
	private Vector _fOldState;
	private boolean _fWasClean;
	
	public ShapeChangeEdit(GLWorld w, int shape, TarskiCanvas canvas) {
		_fCanvas = canvas;
		_fWorld = w;
		_fChangedBlocks = _fWorld.getSelectedBlocks();
		_fShape = shape;
		_fWasClean = !_fCanvas.getContainingPanel().isDirty();
		_fOldState = new Vector();
		
		// A null or empty selection makes construction throw, so doit always has blocks to change.
		if (_fChangedBlocks == null || _fChangedBlocks.size() == 0)
			throw new IllegalArgumentException("0 blocks to change");
	}
	
	public String getPresentationName() {return "Change Shape";}
	public String getUndoPresentationName() {return new StringBuffer("Undo ").append(getPresentationName()).toString();}
	public String getRedoPresentationName() {return new StringBuffer("Redo ").append(getPresentationName()).toString();}

	public void doit() {
		Iterator iter = _fChangedBlocks.iterator();
		
		while (iter.hasNext()) {
			Block b = (Block) iter.next();
			_fOldState.addElement(b);
			// Saved before updateBlockShape is called, so the stored value is the shape being
			// replaced.
			_fOldState.addElement(new Integer(b.getShape()));
			_fWorld.updateBlockShape(b.getX(), b.getY(), _fShape);
		}
	}
	
	public void undo() {
		Iterator i = _fOldState.iterator();
		while (i.hasNext()) {
			Block b = (Block) i.next();
			// Entries are read back in the same block, old-shape pairs in which they were written.
			Integer oldShape = (Integer) i.next();
			_fWorld.updateBlockShape(b.getX(), b.getY(), oldShape.intValue());
		}
		if (_fWasClean)
			_fCanvas.getContainingPanel().setDirty(false);
	}
	
	public void redo() {
		doit();	
	}
	
	public boolean isSignificant() {return true;}
	public boolean canUndo() {return true;}
	public boolean canRedo() {return true;}
	public boolean addEdit(UndoableEdit e) {return false;}
	public boolean replaceEdit(UndoableEdit e) {return false;}
	
	public void die() {}
	
}
