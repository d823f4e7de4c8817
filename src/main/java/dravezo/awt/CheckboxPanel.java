/*
 * Panel with given foreground and background colors whose setEnabled switches its stored label and
 * checkbox together, leaving the panel's own enabled state unchanged.
 */
package dravezo.awt;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;

public class CheckboxPanel extends Panel {
    
    private Checkbox _fCB;
    private Label _fLabel;
    
    public CheckboxPanel (Color fg_, Color bg_, Label label_, Checkbox cb_) {
        super ();
        this.setForeground (fg_);
        this.setBackground (bg_);
        
        _fLabel = label_;
        _fCB = cb_;
    }
    
    public void setEnabled (boolean b_) {
        _fLabel.setEnabled (b_);
        _fCB.setEnabled (b_);
    }
    
}
