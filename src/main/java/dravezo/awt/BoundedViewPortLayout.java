package dravezo.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

///////////////////////////////////
// BoundedViewPortLayout
///////////////////////////////////
public class BoundedViewPortLayout extends ViewPortLayout {
    
    //================================
    // Constructors 
    //================================
    public BoundedViewPortLayout () {
    }
    
    //================================
    // Public Protocol
    //================================
    /**
     * Changes the size of the one thing contained within.
     * It makes sure the resized thing doesn't hang off the bottom
     * or right side of the viewport, and if it's too small, pads it
     * with extra space to fill the viewport
     */
    
    public void layoutContainer (Container target) {
        // The content is first clamped to stay inside the viewport, then grown to at least the
        // viewport's size.
        Rectangle b = boundContent (target, _fScrollThing.getBounds());
        Dimension s = target.getSize ();
        if (s.width > b.width) {
            b.width = s.width; 
        }
        if (s.height > b.height) {
            b.height = s.height;
        }
        _fScrollThing.setBounds (b.x, b.y, b.width, b.height);
    }
    
    
}
