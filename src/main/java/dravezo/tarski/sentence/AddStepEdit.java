/*
 * An undoable edit that inserts a step into a SentencesContainer and removes that step again on
 * undo. The constructor fixes the target index and records whether the container was clean, so the
 * edit should be built before the container changes. Redo simply calls doit again.
 */
package dravezo.tarski.sentence;

import javax.swing.undo.UndoableEdit;

public class AddStepEdit implements UndoableEdit {
	
    private SentencesContainer _fContainer;
    private int _fAddedStep;
    private boolean _fWasClean;

    public AddStepEdit(SentencesContainer container, boolean addBelow, int index) { 
    	super();
    	_fContainer = container;
    	// Adding below index 2 targets index 3; adding above it targets index 2.
    	_fAddedStep = addBelow ? index + 1 : index;
    	_fWasClean = !container.isDirty();
    }
    
    public String getPresentationName() { return "Add Step"; }
    
    public String getUndoPresentationName() { return "Undo " + getPresentationName(); }
    
    public String getRedoPresentationName() { return "Redo " + getPresentationName(); }
    
    public boolean doit() {
    	_fContainer.addAt(_fAddedStep);
    	return true;
    }
    
    public void undo() {
    	System.out.println("Undo AddStepEdit");
    	_fContainer.delete(_fAddedStep);
    	// The dirty flag is cleared only if the container was clean before the insertion.
    	if (_fWasClean) {
    		_fContainer.setDirty(false);
    	}
    }
    
    public void redo() { doit(); }

    public boolean isSignificant() { return true; }
    
    public boolean canUndo() { return true; }
    
	public boolean canRedo() { return true; }
	
	public boolean addEdit(UndoableEdit e) { return false; }
    	
	public boolean replaceEdit(UndoableEdit e) { return false; }
	
    public void die() {}
    	
}
