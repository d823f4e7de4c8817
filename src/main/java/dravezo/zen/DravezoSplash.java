package dravezo.zen;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

/**
 * Abstract class for calling the various versions of the splash screen as is required.
 */ 

public abstract class DravezoSplash
{
    /** Shared frame, created on first use. */
    protected static Frame _fFrame = null;

    /**
     * The string repesentation of the image we're supposed to be showing.
     */
    protected static String splashImage = null;

    /** 
     * The splash screen component to be displayed.
     */
    protected Component _fSplash = null;
    

    /**
     * Return the shared frame, creating it on first use.
     */
    protected static Frame useFrame ( Frame frame ) 
    {
        // The argument is ignored; every caller gets the same frame, so it must not be disposed by
        // one splash.
        if ( _fFrame == null )
            _fFrame = new Frame ();
        return _fFrame;
    }
    /**
     * Show the about box.
     */
    public abstract void    fireAbout       ( Frame frame, String aboutVersionString );

    /**
     * Show the splash screen.
     */
    public abstract void    fireSplash      ( String aPath );    

    /**
     * Put the splash screen away.
     */
    public abstract void    dispose         ();

    /**
     * Whether the splash is showing; if it is a window, bring it to the front.
     */
    public boolean ifIsShowingToFront ()
    {
        // False when there is no splash component, or when it is not showing.
        boolean noBack = false;

        if ( this._fSplash != null )
        {
            noBack = this._fSplash.isShowing ();
            // Only a Window can be raised; other components are reported but not moved.
            if ( noBack && this._fSplash instanceof Window )
                ( ( Window ) this._fSplash ).toFront ();
        }

        return noBack;
    }
}
