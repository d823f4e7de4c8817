/*
 * Undoable edit that cuts or clears the world's selected blocks. The constructor takes the current
 * selection and records whether the containing panel was clean. doit can put the blocks on the
 * system clipboard and can remove them from the world; undo adds them back, and redo simply runs
 * doit again.
 */
package dravezo.tarski.world;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

import dravezo.tarski.Block;

public class CutBlocksEdit implements UndoableEdit, ClipboardOwner {
	private Vector _fCutBlocks;
	private TarskiCanvas _fCanvas;
	private GLWorld _fWorld;
	private boolean _fPutOnClip;
	private boolean _fRemoveBlocks;
	private boolean _fWasClean;
	
	public CutBlocksEdit(GLWorld world, TarskiCanvas canvas, boolean putOnClip, boolean remove) {
		_fCanvas = canvas;
		_fWorld = world;
		_fCutBlocks = _fWorld.getSelectedBlocks();
		_fPutOnClip = putOnClip;
		_fRemoveBlocks = remove;
		_fWasClean = ! _fCanvas.getContainingPanel().isDirty();
		// A null or empty selection throws IllegalArgumentException, so every edit holds at least
		// one block.
		if (_fCutBlocks == null || _fCutBlocks.size() == 0)
		    throw new IllegalArgumentException ("0 blocks to cut: " + _fCutBlocks);
	}
	
	/**
	 * Gives "Cut Blocks" when the blocks go on the clipboard, otherwise "Clear Blocks".
	 */
	public String getPresentationName() { return (_fPutOnClip ? "Cut" : "Clear") + " Blocks"; }
	public String getUndoPresentationName() { return "Undo " + getPresentationName(); }
	public String getRedoPresentationName() { return "Redo " + getPresentationName(); }
	
	public void doit() {
	    if (_fPutOnClip) {
		    // If building TransferableBlocks throws ClassNotFoundException, the clipboard is left
		    // unchanged and removal still goes ahead.
		    try {
		        Clipboard clipboard = 
			        Toolkit.getDefaultToolkit().getSystemClipboard();
		        clipboard.setContents(new TransferableBlocks(_fCutBlocks), this);
		    } catch (ClassNotFoundException e) {};
	    }
	    if (_fRemoveBlocks) {
		    for (Iterator i = _fCutBlocks.iterator(); i.hasNext();)
			    _fWorld.removeBlock((Block)i.next());
		    _fCanvas.selectionChanged();
		}
	}

	public void undo() {
		_fCanvas.clearSelectedBlocks();
		for (Iterator i = _fCutBlocks.iterator(); i.hasNext();)
			_fWorld.addBlock((Block)i.next(), true);
		// The dirty flag is cleared only if the panel was clean before the edit; otherwise the
		// panel stays dirty after undo.
		if (_fWasClean)
			_fCanvas.getContainingPanel().setDirty(false);
	}

	public void redo() {
		doit();
	}
	
	public boolean isSignificant() { return true; }

	public boolean canUndo() { return true; }

	public boolean canRedo() { return true; }

	public void die() { }

	/**
	 * Returning false means no later edit is ever merged into this one.
	 */
	public boolean addEdit (UndoableEdit anEdit) { return false; }
	
	public boolean replaceEdit (UndoableEdit anEdit) { return false; }

/**
 * Required method of the ClipboardOwner interface.
 */
public void lostOwnership( Clipboard clipboard, Transferable contents) { }
}
