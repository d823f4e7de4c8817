/*
 * Undoable edit that pastes a Vector of blocks read from the system clipboard. doit rejects the
 * paste if the world would exceed World.MAX_BLOCKS or if no single shift fits every block.
 * Otherwise it shifts all blocks by one common offset, strips their labels if any label is already
 * in use, and adds them. The shifted block objects are kept, so undo removes them and redo re-adds
 * them without reading the clipboard again.
 */
package dravezo.tarski.world;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.undo.UndoableEdit;

import dravezo.tarski.Block;
import dravezo.tarski.World;

public class PasteBlocksEdit implements UndoableEdit {
	
	/**
	 * Extremes of the pasted blocks' coordinates: pLeft and pRight are the smallest and largest x,
	 * pFront and pBack the smallest and largest y.
	 */
	public class Bounds {
		public int pLeft, pRight, pFront, pBack;
		public Bounds(int left, int right, int front, int back) {pLeft = left; pRight = right; pFront = front; pBack = back;};
	}

	private Vector _fPastedBlocks;
	private TarskiCanvas _fCanvas;
	private GLWorld _fWorld;
	/**
	 * Offset chosen by _setDeltasRigid and added to every pasted block.
	 */
	private int _fDeltaX, _fDeltaY;
	private boolean _fWasClean;
	
	public PasteBlocksEdit(GLWorld w, TarskiCanvas canvas) {
		_fCanvas = canvas;
		_fWorld = w;
		_fWasClean = !_fCanvas.getContainingPanel().isDirty();
	}
	
	public String getPresentationName() { return "Paste Blocks"; }
	public String getUndoPresentationName() { return new StringBuffer("Undo ").append(getPresentationName()).toString(); }
	public String getRedoPresentationName() { return new StringBuffer("Redo ").append(getPresentationName()).toString(); }

	/**
	 * Returns false with the world unchanged when the clipboard can't supply the data or the
	 * blocks can't be placed. Returns true otherwise, even if some addBlock calls fail.
	 */
	public boolean doit() {
		try {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable tb = clipboard.getContents(this);
			// This MIME type asks for the in-process Java object rather than a serialized copy, so
			// the clipboard has to hold a Vector placed there inside this JVM.
			Object data = tb.getTransferData(new DataFlavor(Class.forName("java.util.Vector"), "application/x-java-jvm-local-objectref"));
			_fPastedBlocks = (Vector) data;
			
			// Refuse to paste if resulting number of blocks would be > 12
			if (_fPastedBlocks.size() + _fCanvas.getWorld().size() > World.MAX_BLOCKS)
				return false;
			
			// Check to see if there's an assignment that will put them all on the board
			if (!_setDeltasRigid(_fPastedBlocks))
				return false;
			
			// Labels are kept only if none of them is in use; a single clash strips every label
			// from every pasted block.
			boolean retainLabels = _allLabelsUnused(_fPastedBlocks);
			
			Iterator i = _fPastedBlocks.iterator();
			while (i.hasNext()) {
				Block b = (Block) i.next();
				b.setX(b.getX() + _fDeltaX);
				b.setY(b.getY() + _fDeltaY);
				if (!retainLabels)
					b.removeAllLabels();
				// A failed add is only printed; the block stays in _fPastedBlocks, so undo and
				// redo still visit it.
				if (_fWorld.addBlock(b) == null)
					System.out.println(new StringBuffer("Unable to add block ").append(b).toString());
			}
			_fCanvas.clearSelectedBlocks(); 
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
			return false;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public void undo() {
		// We'll assume it's safe to call removeBlock(block) because no one else has touched the
		// vector of blocks.
		Iterator i = _fPastedBlocks.iterator();
		while (i.hasNext())
			_fWorld.removeBlock((Block)i.next());
		if (_fWasClean)
			_fCanvas.getContainingPanel().setDirty(false);
	}
	
	public void redo() {
		// Re-add the blocks that were pasted, not whatever the clipboard holds now.
		Iterator i = _fPastedBlocks.iterator();
		while (i.hasNext()) {
			Block b = (Block) i.next();
			if (_fWorld.addBlock(b) == null)
				System.out.println(new StringBuffer("Unable to add block ").append(b).toString());
		}
		_fCanvas.clearSelectedBlocks();
	}
	
	public boolean isSignificant() {return true;}
	public boolean canUndo() {return true;}
	public boolean canRedo() {return true;}
	public boolean addEdit(UndoableEdit e) {return false;}
	public boolean replaceEdit(UndoableEdit e) {return false;}
	
	public void die() {};
	
	/**
	 * Returns false at the first label of any block found in the world's label list; an empty
	 * vector, or blocks with no labels, give true.
	 */
	private boolean _allLabelsUnused(Vector v) {
		Vector labelsInUse = _fWorld.getAllBlockLabels();
		Iterator iter = v.iterator();
		while (iter.hasNext()) {
			Block b = (Block) iter.next();
			Vector l = b.getLabels();
			Iterator liter = l.iterator();
			while (liter.hasNext())
				if (labelsInUse.contains(liter.next()))
					return false;
		}
		return true;
	}
	
	private boolean _setDeltasRigid(Vector v) {
		/* Finds the offset with the smallest total distance that puts every block on a valid
		 * position. The blocks keep their positions relative to each other. */
		
		Bounds bounds = bounds(v);
		// i caps the distance |deltax|+|deltay|. Trying caps from 0 upward makes the first fitting
		// offset one of the smallest distance; offsets farther away than 15 are never tried.
		for (int i = 0; i < 16; i++) {
			// The ranges keep the group's extreme x and y values between 0 and BOARD_SIZE-1, so
			// okForBlock only sees shifts that keep the bounding box on the board.
			for (int deltax = -bounds.pLeft; deltax < GLBoard.BOARD_SIZE - bounds.pRight; deltax++) 
				for (int deltay = -bounds.pFront; deltay < GLBoard.BOARD_SIZE - bounds.pBack; deltay++) 
					if (Math.abs(deltax) + Math.abs(deltay) <= i) {
						Iterator iter = v.iterator();
						boolean fits = true;
						while (iter.hasNext()) {
							// Go sequentially through all of the blocks
							
							Block b = (Block)iter.next();
							int x = b.getX();
							int y = b.getY();
							// One block that fails rejects the whole offset; large blocks are
							// passed as true so that okForBlock can check them as large.
							if (!_fWorld.okForBlock(x + deltax, y + deltay, (b.getSize() == Block.LARGE)? true: false)) {
								fits = false;
								break;
							}
						}
						
						// Every block fits?  Then we are done
						if (fits) {
							_fDeltaX = deltax;
							_fDeltaY = deltay;
							return true;
						}
					}
		}
		return false;
	}
		
	private Bounds bounds (Vector v) {
		// The start values are replaced by the first block's coordinates; an empty vector returns
		// them as they are.
		int frontmost = 8;
		int rightmost = -1;
		int leftmost = 8;
		int backmost = -1;
		Iterator i = v.iterator();
		while (i.hasNext()) {
			Block b = (Block) i.next();
			int x = b.getX();
			int y = b.getY();
			if (x < leftmost)
				leftmost = x;
			if (x > rightmost) 
				rightmost = x;
			if (y < frontmost)
				frontmost = y;
			if (y > backmost)
				backmost = y;
		}
		return new Bounds(leftmost, rightmost, frontmost, backmost);
	}
		
}
