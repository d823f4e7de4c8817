/*
 * Undoable edit that adds one block to the world, sets up its animation and makes it the only
 * selected block. Undo removes the same block and, if the panel was clean when the edit was made,
 * marks it clean again.
 */
package dravezo.tarski.world;

import javax.swing.undo.UndoableEdit;

import dravezo.tarski.Block;

public class NewBlockEdit implements UndoableEdit {
	
	private Block _fBlock;
	private GLWorld _fWorld;
	private TarskiCanvas _fCanvas;
	private AnimationState _fAnimationState;
	private boolean _fWasClean;
	
	public NewBlockEdit(Block b, GLWorld w, AnimationState as, TarskiCanvas canvas) {
		_fCanvas = canvas;
		_fBlock = b;
		_fWorld = w;
		_fAnimationState = as;
		_fWasClean = !_fCanvas.getContainingPanel().isDirty();
	}
	
	public String getPresentationName() { return "New Block"; }
	public String getUndoPresentationName() { return new StringBuffer("Undo ").append(getPresentationName()).toString(); }
	public String getRedoPresentationName() { return new StringBuffer("Redo ").append(getPresentationName()).toString(); }

	public void doIt() {
		// addBlock returns the GL block that the animation and selection state are set on.
		GLBlock gb = _fWorld.addBlock(_fBlock);
		_fAnimationState.initializeBlockAnimation(gb);
		_fCanvas.clearSelectedBlocks(); // deselect other blocks
		gb.setState(1);
		// Notified only after the old selection is cleared and the new block's state is set.
		_fCanvas.selectionChanged();
	}
	
	public void undo() {
		// Only removes the block; the selection cleared in doIt is not restored.
		_fWorld.removeBlock(_fBlock);
		if (_fWasClean)
			_fCanvas.getContainingPanel().setDirty(false);
	}
	
	public void redo() {
		doIt();	
	}
	
	public boolean isSignificant() { return true; }
	public boolean canUndo() { return true; }
	public boolean canRedo() { return true; }
	public boolean addEdit(UndoableEdit e) { return false; }
	public boolean replaceEdit(UndoableEdit e) { return false; }
	
	public void die() {}
}
