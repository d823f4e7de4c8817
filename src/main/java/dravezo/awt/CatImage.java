package dravezo.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

///////////////////////////////////
// CatImage
///////////////////////////////////
public class CatImage extends Component {

    //
    // Models an image available as a resource file.
    //
    public Image theImage;
    /**
     * Kept with the image and dropped in closingRepresentation.
     */
    public int [] theData;
    public int _fWidth;
    public int _fHeight;
    
    static Class catImageClass;
    
    //
    //  First, some static methods that ease working with image resources.
    //
    
    /**
     *  Turns the resource with name <code>filename_</code> into an
     *  <code>Image</code>, using <code>theComponent</code>
     *  as the component from which the image resource is to be loaded.
     *  Returns null if the resource cannot be read.
     *
     */
    
    public static java.awt.Image getImage (java.awt.Component theComponent,
                                           String         filename_) {
        InputStream istr = null;
        ByteArrayOutputStream ostr = null;
        Image image = null;
        int val;
        // Reads the resource in 1 KB chunks into memory before creating the image.
        byte buffer [] = new byte[1024];
        if (theComponent != null && theComponent.getClass().getClassLoader() != null)
            istr = theComponent.getClass().getResourceAsStream (filename_);
        else {
            // Without a component, or with one of the JDK's own classes (whose lookup finds no
            // application resource on Java 9+), the class is looked up once, cached, and used to
            // load the resource.
            istr = (catImageClass != null
                    ? catImageClass
                    : (catImageClass = classForName ("dravezo.awt.CatImage")))
                .getResourceAsStream (filename_);
        }
        
        try {
            ostr = new ByteArrayOutputStream ();
            // A missing resource gives a null stream; the exception is swallowed and null is
            // returned.
            while ((val = istr.read(buffer)) >= 0) {
                ostr.write (buffer, 0, val);
            }
            byte [] data= ostr.toByteArray ();
            
            if (theComponent != null)
                image = theComponent.getToolkit ().createImage (data);
            else
                image = Toolkit.getDefaultToolkit ().createImage (data);
            
        } catch (Throwable tt) {
        } finally {
            try {
                if (istr != null) {
                    istr.close ();
                }
            } catch (Exception ee) {
            }
        }
        
        return image;
    }
    
    /**
     * Waits for the load to complete.  Catches interrupted exceptions.  If the load 
     * terminates with an interrupted exception, image is returned as null
     *
     */
    
    public static java.awt.Image waitForImage (java.awt.Component theComponent,
                                               java.awt.Image    image) {
        
        // Waiting uses id 0 for the single tracked image.
        MediaTracker tracker = new MediaTracker (theComponent);
        
        tracker.addImage (image, 0);
        
        try {
            tracker.waitForID (0);
        } catch (InterruptedException ie) {
            System.err.println ("Loading interrupted");
            // Either failure returns null instead of a partly loaded image.
            image = null;
        } catch (Exception e) {
            image = null;
        }
        
        return image;
        
    }
    
    public static java.awt.Image waitForImage (java.awt.Component theComponent,
                                               String filename_) {
        return waitForImage (theComponent, getImage (theComponent, filename_));
    }
    
    //
    //  Constructor.  Waits for the image to finish loading.
    //
    
    public CatImage (Image theImage_, int width_, int height_, int [] data_) {
        theImage = theImage_;
        theData = data_;
        _fWidth = width_;
        _fHeight = height_;
        // The fixed size given here is also the minimum and preferred size.
        setSize (_fWidth, _fHeight);
        
        // Blocks the constructor until the image has loaded; an interrupt ends the wait early
        // without error.
        MediaTracker mt = new MediaTracker (this);
        
        try {
            mt.addImage (theImage, 0);
            mt.waitForID (0);
            
        } catch (InterruptedException ee) {
        }
    }
    
    //
    //  Frees up native resources -- including the image itself -- before the GC touches
    //  this representation
    //
    public void closingRepresentation () {
        // Must be called at most once while theImage is non-null.
        theImage.flush ();
        theData = null;
    }
    public Image getImage () {
        return theImage;
    }
    public Dimension getMinimumSize () {
        return getSize();
    }
    public Dimension getPreferredSize () {
        return getSize();
    }
    
    public void paint (Graphics g) {
        g.drawImage (theImage, 0, 0, this.getBackground (), this);
    }
    
    static Class classForName (String name_) {
        try {
            return Class.forName (name_);
        } catch (ClassNotFoundException cnfe) {
            // A missing class here is rethrown as an error, not returned as null.
            throw new NoClassDefFoundError (cnfe.getMessage ());
        }
    }
    
}
