/*
 * Captures a selection of world blocks together with the names in use and whether the whole world
 * was selected, all fixed at construction.
 */
package dravezo.tarski.world;

import java.util.Vector;

import dravezo.awt.Selection;

/**
 * WorldSelection represents a snapshot of the blocks selected in
 * a world.
 **/
public class WorldSelection implements Selection {
    
    private Vector _fBlocks;
    private Vector _fUsedNames;
    private boolean _fEverythingSelected;
    
    /**
     * Keeps the given vectors by reference, so later changes to them show through the getters.
     */
    public WorldSelection(Vector blocks, Vector usedNames,boolean everythingSelected) {
        _fBlocks = blocks;
        _fUsedNames = usedNames;
        _fEverythingSelected = everythingSelected;
    }
    
    public Vector getBlocks() {
        return _fBlocks;
    }
    
    public Vector getUsedNames() {
        return _fUsedNames;
    }
    
    public boolean isEverything() {
        return _fEverythingSelected;
    }
    
    /**
     * Empty means no blocks; the names vector and the everything flag are not consulted.
     */
    public boolean isEmpty() {
        return _fBlocks.size() == 0;
    }
    
    /**
     * One line per block, each ending in a newline; an empty selection gives "".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i < _fBlocks.size(); i++) {
            sb.append(_fBlocks.elementAt(i).toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
