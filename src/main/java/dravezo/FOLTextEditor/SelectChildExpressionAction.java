/*
 * Moves the selection down to a child subexpression of the parsed formula, using the child index
 * fixed at construction. It reads the formula from the FOLDocument. The starting span is the
 * current selection, or, when nothing is selected, the smallest expression around the caret. The
 * formula is then asked for that span's child. The result is selected with the caret at its start.
 * A parse failure or no result leaves the selection as it was.
 */
package dravezo.FOLTextEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.Caret;

import dravezo.fold.OPFormula;
import dravezo.fold.ParseException;
import dravezo.fold.PosnRecordInterface;

public class SelectChildExpressionAction extends AbstractAction {
    
    private FOLTextArea _fEditor;
    private int _fGoToChild;
    
    public SelectChildExpressionAction (FOLTextArea folTextArea_, int child_) {
        _fEditor = folTextArea_;
        _fGoToChild = child_;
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
                // Example: a found span with begin column 3 and end column 7 becomes offsets 2 and
                // 7, which cover the characters at offsets 2 through 6.
                maxMark = posn.getEndCol ();
                
            } else {
                minDot = Math.min(dot, mark);
                maxMark = Math.max(dot, mark);
            }
            
            PosnRecordInterface posn =
                form.childExpression (1, minDot + 1, 1, maxMark,
                                      false, _fGoToChild);
            if (posn == null) {
                return;
            }
            // convert from FOL coordinates to Java coordinates
            minDot = posn.getBeginCol () - 1;
            maxMark = posn.getEndCol ();
            
            // Setting the dot at the end and then moving it to the start selects the span and
            // leaves the caret at its beginning.
            caret.setDot (maxMark);
            caret.moveDot (minDot);
            
        } catch (ParseException pe) {
            // leave the selection the same
            return;
        }
        
    }
}
