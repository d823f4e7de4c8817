/*
 * Groups undoable edits under one non-empty name, so an undo manager treats them as a single step
 * and labels its undo and redo entries from that name. While the group is still open, every edit
 * is appended. Once it has ended, it keeps absorbing further edits only when both it and the
 * incoming edit are named "Typing", or both are named "Deletion".
 */
package dravezo.FOLTextEditor;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class NamedCompoundEdit extends CompoundEdit {
    
    private String _fName;
    
    public NamedCompoundEdit (String editName_) {
        if (editName_ == null
            || editName_.length() == 0)
            throw new IllegalArgumentException ("Invalid edit name: "+editName_);
        
        _fName = editName_;
    }

    public boolean isEmpty () {
        return this.edits.size() == 0;
    }
    
    public String getPresentationName() {
        return _fName;
    }
    public String getUndoPresentationName() {
        return "Undo "+_fName;
    }
    public String getRedoPresentationName() {
        return "Redo "+_fName;
    }
    public boolean addEdit(UndoableEdit edit_) {
        // Appends directly to the edit list and does not try to merge with the last edit, so each
        // absorbed edit stays a separate member of the group.
        if (isInProgress()
            || this.canAbsorb(edit_)) {
            edits.addElement(edit_);
            return true;
        } else {
            return false;
        }
    }
    
    public boolean canAbsorb(UndoableEdit edit_) {
        if ("Typing".equals(_fName)) {
            return "Typing"
                .equals(edit_.getPresentationName());
        }
        if ("Deletion".equals(_fName)) {
            return "Deletion"
                .equals(edit_.getPresentationName());
        }
        return false;
    }
    
}
