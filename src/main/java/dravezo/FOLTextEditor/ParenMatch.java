/*
 * Plain holder for one paren highlight: the opening and closing positions, where callers leave the
 * opening null to mark a single paren, and the color.
 */
package dravezo.FOLTextEditor;

import java.awt.Color;

import javax.swing.text.Position;

public class ParenMatch {
    
    public Position openPosition;
    public Position closePosition;
    public Color highlightColor;
    
    public ParenMatch (Position openPosition_,
                       Position closePosition_,
                       Color highlightColor_) {
        openPosition = openPosition_;
        closePosition = closePosition_;
        highlightColor = highlightColor_;
    }
    
}
