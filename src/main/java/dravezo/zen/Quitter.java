package dravezo.zen;

import java.util.Vector;

import dravezo.awt.EditorFrame;

/**
 * Quitter thread quits through the first editor window, or exits if there is none.
 */ 

public class Quitter extends Thread
{
    /**
     * Only the first window in the stack is asked to quit; that window decides how the rest close.
     */
    public void run ()
    {
        Vector tStack = EditorFrame.GetWindowsStack ();
        if ( tStack != null && tStack.size () != 0 )
        {
            EditorFrame tEFrame = ( EditorFrame ) tStack.elementAt ( 0 );
            tEFrame.doQuit ();
        }
        else
            System.exit ( 0 );
    }
}
