/*
 * Shows a paren match by flashing one position at a time instead of painting a span. After a short
 * start delay it flashes the right paren, then the left, then the right again, each for half a
 * second. Each flash sets the text area's shared parenMatch field and repaints, then clears the
 * field and repaints again. Every wait blocks the calling thread, and interrupts are ignored.
 */
package dravezo.FOLTextEditor;

import javax.swing.text.Position;

public class ParenBouncer extends AbstractParenMatcher {
    private static final int START_DELAY = 100;
    private static final int BOUNCE_DELAY = 500;
    
    private FOLTextArea _fEditor;
    
    public ParenBouncer (FOLDocument folDocument_, FOLTextArea folTextArea_) {
        super (folDocument_);
        _fEditor = folTextArea_;
    }
    
    /**
     * Does nothing, because each flash already clears its highlight before returning.
     */
    public void removeHighlights () {
    }
    
    public void paintHighlights (Position posnParenLeft_,
                                 Position posnParenRight_,
                                 boolean isParenMatched_) {
        try {
            Thread.sleep(START_DELAY);
        } catch (InterruptedException ee) {
        }
        // Example: a matched pair takes about 100 + 3 × 500 = 1600 ms before this method returns.
        _paintOneHighlight (posnParenRight_, isParenMatched_);
        _paintOneHighlight (posnParenLeft_, isParenMatched_);
        _paintOneHighlight (posnParenRight_, isParenMatched_);
    }

    public void paintHighlight (Position pos_, boolean isMatched_) {
        try {
            Thread.sleep(START_DELAY);
        } catch (InterruptedException ee) {
        }
        _paintOneHighlight (pos_, isMatched_);
    }
    
    private void _paintOneHighlight (Position pos_, boolean isMatched_) {
        _fEditor.parenMatch =
            new ParenMatch (null, pos_, 
                            (isMatched_
                             ? AbstractParenMatcher.pMatchColor
                             : AbstractParenMatcher.pMisMatchColor));
        _fEditor.repaint();
        
        try {
            Thread.sleep(BOUNCE_DELAY);
        } catch (InterruptedException ee) {
        }

        _fEditor.parenMatch = null;
        _fEditor.repaint();
    }
    
}
