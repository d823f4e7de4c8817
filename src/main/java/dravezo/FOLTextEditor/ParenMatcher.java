/*
 * Highlights a matched or mismatched paren pair, or a lone paren, by publishing a ParenMatch in
 * the text area's parenMatch field and repainting. After painting, the highlight fades on the
 * calling thread: alpha drops by 10 every 200 ms until it reaches zero, and then the match is
 * cleared. The fade stops early, and the final clear is skipped, if another call has replaced the
 * field in the meantime, so a newer highlight is not erased by an older fade. removeHighlights
 * clears the current match at once, without fading.
 */
package dravezo.FOLTextEditor;

import java.awt.Color;

import javax.swing.text.Position;

///////////////////////////////////
// ParenMatcher
///////////////////////////////////

//
//  Keeps track of matching parenthesis
//

public class ParenMatcher extends AbstractParenMatcher {

    private FOLTextArea _fEditor;
    private ParenMatch _fParenMatch;
    
    public ParenMatcher (FOLDocument folDocument_, FOLTextArea folTextArea_) {
        super (folDocument_);
        _fEditor = folTextArea_;
    }
    
    public void paintHighlights (Position posnParenLeft_,
                                 Position posnParenRight_,
                                 boolean isParenMatched_) {
        _fParenMatch = new ParenMatch(posnParenLeft_, posnParenRight_,
                                      (isParenMatched_
                                       ? AbstractParenMatcher.pMatchColor
                                       : AbstractParenMatcher.pMisMatchColor));
        _fEditor.parenMatch = _fParenMatch;
        _fEditor.repaint();
        _removeHighlights(false);
    }
    
    public void paintHighlight (Position pos_, boolean isMatched_) {
        // A lone paren always gets the mismatch color; isMatched_ is not consulted.
        _fParenMatch = new ParenMatch(null, pos_, AbstractParenMatcher.pMisMatchColor);
        _fEditor.parenMatch = _fParenMatch;
        _fEditor.repaint();
        _removeHighlights(false); 
    }
    
    public void removeHighlights () {
        _removeHighlights(true);
    }
    
    //
    //  Unless immediate, the highlight is faded out step by step
    //  before it is removed.
    //
    
    private void _removeHighlights (boolean immediate_) {
        //
        //  If current paren match not the one we captured, ignore it
        //
        ParenMatch curMatch = _fEditor.parenMatch;
        
        //
        //  If not immediate, "animate" a fade
        //
        if (immediate_ == false)
            try {
                // Fades the color captured at entry. If there is no current match, the null access
                // throws, the catch below skips the fade, and the final check still runs.
                Color origColor = curMatch.highlightColor;
                int gr = origColor.getGreen();
                int re = origColor.getRed();
                int bl = origColor.getBlue();
                int aa = origColor.getAlpha();
                while (aa > 0
                       && _fEditor.parenMatch!=null
                       && _fEditor.parenMatch==curMatch) {
                    
                    // Example: a starting alpha of 255 reaches 0 after 26 steps, about 5.2 seconds
                    // including the sleep after the last step.
                    aa = Math.max (aa - 10, 0);
                    _fEditor.parenMatch.highlightColor = new Color (re, gr, bl, aa);
                    _fEditor.repaint();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException re_) {
                    }
                }
            } catch (NullPointerException npe_) {
            }
        
        //
        //  Remove the ParenMatch representation
        //
        if (_fEditor.parenMatch==curMatch) {
            _fEditor.parenMatch = null;
            _fEditor.repaint();
        }
    }
    
}
