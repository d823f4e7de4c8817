/*
 * Single-line variant of FOLEditTextLoud that drops typed line breaks and reports a fixed one-line
 * height.
 */
package dravezo.awt.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;

public class FOLEditLineLoud extends FOLEditTextLoud
{

    public FOLEditLineLoud(
        ControlToFOLTEFace controlIn, 
        Color textColor, 
        Font font, 
        FontMetrics fontMetrics
    ) {
        super(controlIn, textColor, font, fontMetrics);
    }

    @Override
    public void keyTyped(
        KeyEvent ke
    ) {
        int ch = ke.getKeyChar();
        // Enter keys are dropped so typing cannot add a line break; other keys go to the
        // superclass.
        if ((ch == '\n') || (ch == '\r'))
        {
            //	Do nothing about the situation.
        }
        else
            super.keyTyped(ke);
    }


    @Override
    public int formatText(
        int lineWidth
    ) {
        // Width is ignored; the height stays one line.
        return _fLineHeight;
    }
}
