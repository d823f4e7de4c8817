/*
 * Undoable edit that applies a drag of ghost blocks to the world. Each ghost maps a start square
 * either to a board square or to none, and the matching block is moved, copied or removed. Every
 * successful step is logged in one of three vectors (removed blocks, new copies, or start/end
 * point pairs), and undo walks those logs to reverse it. A flag records whether anything changed,
 * so the caller can ask moveSuccessful.
 */
package dravezo.tarski.world;

import java.awt.Point;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

import dravezo.tarski.Block;
import dravezo.tarski.World;

public class MoveBlocksEdit implements UndoableEdit {
	
	private Vector _fMovedBlocks;
	private Vector _fRemovedBlocks;
	private Vector _fNewBlocks;
	private Vector _fGhostBlocks;
	private TarskiCanvas _fCanvas;
	private GLWorld _fWorld;
	private boolean _fIsCopy;
	private boolean _fMovedSomething = false;
	private boolean _fWasClean;
	
	public MoveBlocksEdit(Vector ghosts, GLWorld w, boolean copy, TarskiCanvas canvas) {
		_fRemovedBlocks = new Vector();
		_fNewBlocks = new Vector();
		_fMovedBlocks = new Vector();
		_fCanvas = canvas;
		_fWorld = w;
		// Copied so that later additions or removals in the caller's vector don't change which
		// ghosts this edit replays.
		_fGhostBlocks = (Vector) ghosts.clone();
		_fIsCopy = copy;
		_fWasClean = !_fCanvas.getContainingPanel().isDirty();
	}
	
	public String getPresentationName() { return _fIsCopy ? "Copy Blocks" : "Move Blocks"; }
	public String getUndoPresentationName() { return new StringBuffer("Undo ").append(getPresentationName()).toString(); }
	public String getRedoPresentationName() { return new StringBuffer("Redo ").append(getPresentationName()).toString(); }

	public void doit() {
		World w = _fWorld.getWorld();
		Iterator iter = _fGhostBlocks.iterator();
		
		while (iter.hasNext()) {
			
			AbstractGhostBlock gb = (AbstractGhostBlock) iter.next();
			Point posStart = gb.getPosition();
			Point posEnd = gb.getBlockPositionOnBoard();		
			
			// Ghosts whose start square holds no block are skipped.
			Block b = w.getBlockByPosition(posStart.x, posStart.y);
			if (b == null)
				continue;
			
			// A ghost with no board position removes its block.
			if (posEnd == null) {
			
				if (_fWorld.removeBlock(b)) {
					_fRemovedBlocks.addElement(b);
					_fMovedSomething = true;
				}
			} else if (_fWorld.isPositionAvailable(posStart.x, posStart.y, posEnd.x, posEnd.y)) {
				
				// Reached only when isPositionAvailable accepts the end square; a copy clones the
				// block and adds it there, leaving the original where it was.
				if (_fIsCopy) {
					Block newB = _fWorld.cloneBlock(b);
					newB.setPosition(posEnd.x, posEnd.y);
					if (_fWorld.addBlock(newB) != null) {
						_fNewBlocks.addElement(newB);
						_fMovedSomething = true;
					}
				} else {
					if (_fWorld.updateBlockPosition(posStart.x, posStart.y, posEnd.x, posEnd.y)) {
						// Stored as consecutive start and end points; undo reads them back in
						// pairs.
						_fMovedBlocks.addElement(posStart);
						_fMovedBlocks.addElement(posEnd);
						_fMovedSomething = true;
					}
				}
			}
		}
	}
	
	public void undo() {
		// When no step succeeded there is nothing to reverse, and the dirty flag is left alone.
		if (!_fMovedSomething)
			return;
		
		Iterator iter = _fRemovedBlocks.iterator();
		while (iter.hasNext())
			_fWorld.addBlock((Block) iter.next());
		
		iter = _fNewBlocks.iterator();
		while (iter.hasNext())
			_fWorld.removeBlock((Block) iter.next());
			
		iter = _fMovedBlocks.iterator();
		while (iter.hasNext()) {
			Point start = (Point) iter.next(); // where the block came from
			Point end = (Point) iter.next(); // where the block was moved to
			// Moves the block from its end square back to its start square.
			_fWorld.updateBlockPosition(end.x, end.y, start.x, start.y);
		}
		
		if (_fWasClean)
			_fCanvas.getContainingPanel().setDirty(false);
	}
	
	public void redo() {
		doit();
	}
	
	/**
	 * Tells the caller whether doit changed the world at all.
	 */
	public boolean moveSuccessful() {
		return _fMovedSomething;
	}
	
	public boolean isSignificant() { return true; }
	public boolean canUndo() { return true; }
	public boolean canRedo() { return true; }
	public boolean addEdit(UndoableEdit e) { return false; }
	public boolean replaceEdit(UndoableEdit e) { return false; }
	
	public void die() {}
}
