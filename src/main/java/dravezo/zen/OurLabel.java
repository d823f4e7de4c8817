package dravezo.zen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class        OurLabel
extends             Component
{
    String      label;
    int         textHeight;
    int         textWidth;

    public              OurLabel                        ( String text )
    {
        super ();

        this.label = text;

        Font f = Gestalt.FontNewInstance ( "SansSerif", Font.PLAIN, 10 );
        this.setFont ( f );
        FontMetrics metrics = this.getFontMetrics ( f );
        // The size is measured once, for the fixed 10 point font; a later setFont does not change
        // it.
        this.textHeight = metrics.getMaxAscent () + metrics.getMaxDescent ();
        this.textWidth = metrics.stringWidth ( text );
    }

    /**
     * Return our size, as soon as we get one.
     */
    public Dimension getPreferredSize   ()
    {
        // Size comes from the parent in addNotify, so before that it is 0 by 0.
        return getSize ();
    }

    /**
     * Return our size, as soon as we get one.
     */
    public Dimension getMinimumSize ()
    {
        return getSize ();
    }
    
    /**
     * Resize ourselves to our parent.
     */
    public void addNotify () 
    {
        super.addNotify ();
        // Assumes a parent exists; the whole parent area is taken.
        setSize ( getParent ().getSize () );
    }

    /**
     * Attempt to paint ourselves in the center of our own sized area.
     */
    public void paint ( Graphics g ) 
    {
        // Figure out the height above our origin in our size.
        int hTextPos = ( ( getSize ().height - textHeight ) / 2 ) + textHeight;
    
        // Figure the indent for our on space.
        int hTextLoc = ( getSize ().width - textWidth ) / 2;

        // Paint.
        g.setColor ( Color.black );
        g.setFont ( this.getFont () );
        g.drawString ( label, hTextLoc, hTextPos );
    }
}
