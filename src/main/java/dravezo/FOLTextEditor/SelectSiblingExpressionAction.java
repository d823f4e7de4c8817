/*
 * Moves the selection sideways to the next or previous sibling expression in the parsed formula;
 * the direction is fixed at construction. The starting span is the current selection, or, with an
 * empty caret, the smallest expression around the caret. That span is handed to the formula's
 * sibling lookup, and the sibling it returns is selected with the caret at its start. A parse
 * failure or a missing sibling leaves the selection unchanged.
 */
package dravezo.FOLTextEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.Caret;

import dravezo.fold.OPFormula;
import dravezo.fold.ParseException;
import dravezo.fold.PosnRecordInterface;

public class SelectSiblingExpressionAction extends AbstractAction {
    
    private FOLTextArea _fEditor;
    private boolean _fGoToNext;
    
    public SelectSiblingExpressionAction (FOLTextArea folTextArea_, boolean goToNext_) {
        _fEditor = folTextArea_;
        _fGoToNext = goToNext_;
    }
    
    public void actionPerformed (ActionEvent e) {
        FOLDocument doc = (FOLDocument) _fEditor.getDocument ();
        OPFormula form = null;
        try {
            form = doc.getFormula ();
            Caret caret = _fEditor.getCaret ();
            int dot = caret.getDot ();
            int mark = caret.getMark ();
            
            // Without a selection, start from the smallest expression
            // containing the caret; otherwise use the selection itself.
            
            int minDot = 0;
            int maxMark = 0;
            if (dot == mark) {
                PosnRecordInterface posn =
                    form.smallestExpressionContaining (1, dot, 1, mark, false);
                if (posn == null) {
                    return;
                }
                // convert from FOL coordinates to Java coordinates
                minDot = posn.getBeginCol () - 1;
                // Example: begin column 5 and end column 9 give offsets 4 and 9, a five-character
                // span.
                maxMark = posn.getEndCol ();
                
            } else {
                minDot = Math.min(dot, mark);
                maxMark = Math.max(dot, mark);
            }
            
            PosnRecordInterface posn =
                form.siblingExpression (1, minDot + 1, 1, maxMark,
                                        false, _fGoToNext);
            if (posn == null) {
                return;
            }
            // convert from FOL coordinates to Java coordinates
            minDot = posn.getBeginCol () - 1;
            maxMark = posn.getEndCol ();
            
            // Dot at the end, then a move to the start, so the sibling ends up selected with the
            // caret before it.
            caret.setDot (maxMark);
            caret.moveDot (minDot);
            
        } catch (ParseException pe) {
            // leave the selection the same
            return;
        }
    }
    
}
