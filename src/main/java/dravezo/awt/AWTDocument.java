/*
 * Holds text in its own string until a text component is attached; after that, the component
 * serves every read and write. Attaching copies the component's current text into the string.
 * toString wraps the text in brackets.
 */
package dravezo.awt;

import java.awt.TextComponent;

public class AWTDocument {

    private TextComponent _fTC;
    private String _fString = "";
    
    public AWTDocument () {
    }
    
    public String getText () {
        if (_fTC==null) {
            return _fString;
        } else {
            return _fTC.getText();
        }
    }
    public void setText (String string_) {
        if (_fTC==null) {
            _fString = string_;
        } else {
            _fTC.setText(string_);
        }
    }
    public void setTextComponent (TextComponent tc_) {
        _fTC = tc_;
        _fString = _fTC.getText();
    }
    
    public String toString () {
        return "["+getText()+"]";
    }
    
}
