/*
 * Declares what a control supplies: a clipping rectangle, plus selection and height-change
 * notices.
 */
package dravezo.awt.text;

import java.awt.Rectangle;

public abstract interface ControlToFOLSTFace
{
    public abstract Rectangle getClippingRect();
    public abstract void repSelection(int i);
    public abstract void heightChange(int i, int j);
}
