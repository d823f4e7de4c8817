/*
 * An undoable edit that removes the step at an index and keeps that step's text so undo can put it
 * back at the same index. The text is captured only in doit, so doit must run before undo. As with
 * adding a step, undo clears the dirty flag only if the container was clean when the edit was
 * built.
 */
package dravezo.tarski.sentence;

import javax.swing.undo.UndoableEdit;

public class DeleteStepEdit implements UndoableEdit {
	
    private SentencesContainer _fContainer;
    private int _fDeletedIndex;
    private String _fDeletedSentence;
    private boolean _fWasClean;

    public DeleteStepEdit(SentencesContainer container, int index) {
    	super();
    	_fContainer = container;
    	_fDeletedIndex = index;
    	// This is recorded at construction, so build the edit before the container changes.
    	_fWasClean = !container.isDirty();
    }
    
    public String getPresentationName() { return "Delete Step"; }
    
    public String getUndoPresentationName() { return "Undo " + getPresentationName(); }
    
    public String getRedoPresentationName() { return "Redo " + getPresentationName(); }
    
    public boolean doit() {
    	// The text is read before the delete, while the step is still at this index.
    	_fDeletedSentence = _fContainer.getPanelAt(_fDeletedIndex).getText();
    	_fContainer.delete(_fDeletedIndex);
    	return true;
    }
      
    public void undo() {
    	_fContainer.addAt(_fDeletedIndex, _fDeletedSentence);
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
