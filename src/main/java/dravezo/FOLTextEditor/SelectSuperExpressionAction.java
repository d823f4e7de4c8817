/*
 * Widens the selection to the smallest formula expression that contains it, using the formula
 * parsed from the FOLDocument. An empty caret asks for the smallest expression around the caret. A
 * real selection asks for a proper enclosing expression, so repeated use climbs outward. The
 * result is selected with the caret at its start; a parse failure or no result leaves the
 * selection alone.
 */
package dravezo.FOLTextEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.Caret;

import dravezo.fold.OPFormula;
import dravezo.fold.ParseException;
import dravezo.fold.PosnRecordInterface;

public class SelectSuperExpressionAction extends AbstractAction {
    
    private FOLTextArea _fEditor;
    
    public SelectSuperExpressionAction (FOLTextArea folTextArea_) {
        _fEditor = folTextArea_;
    }
    
    public void actionPerformed (ActionEvent e) {
        FOLDocument doc = (FOLDocument) _fEditor.getDocument ();
        OPFormula form = null;
        try {
            form = doc.getFormula ();
            Caret caret = _fEditor.getCaret ();
            int dot = caret.getDot ();
            int mark = caret.getMark ();
            int minCaret = Math.min(dot, mark);
            int maxCaret = Math.max(dot, mark);
            
            boolean wantProperSubExpression = (minCaret != maxCaret);
            if (wantProperSubExpression) {
                // Example: a selection of offsets 4 to 9 is passed as columns 5 to 9, the 1-based
                // columns of its first and last characters.
                minCaret++;
            }
            
            PosnRecordInterface posn =
                form.smallestExpressionContaining (1, minCaret, 1, maxCaret,
                                                   wantProperSubExpression);
            if (posn == null) {
                return;
            }
            
            // convert from FOL coordinates to Java coordinates
            int beginCol = posn.getBeginCol ();
            int endCol = posn.getEndCol ();
            
            caret.setDot (endCol);
            // The begin column is 1-based, so subtracting 1 gives the offset of its first
            // character.
            caret.moveDot (beginCol - 1);
            
        } catch (ParseException pe) {
            // leave the selection the same
            return;
        }
    }
    
}
