package dravezo.tarski.world;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** The WorldImageHandler does all of the dirty work of printing
 *  and saving images. It does this by observing a canvas for when
 *  it has produced an image.
 */
public class WorldImageHandler implements ImageObserver
{ BufferedImage _fImage ;

  /**
   * The canvas is asked for its image right away. ready() stays false until imageUpdate has been
   * called.
   */
  public WorldImageHandler (TarskiCanvas canvas)
  { this(canvas, null) ;
  }

  /**
   * When io is given, the image goes to io instead of this handler, so this handler never becomes
   * ready.
   */
  public WorldImageHandler (TarskiCanvas canvas, ImageObserver io)
  { canvas.sendImage(io == null ? this : io) ;
  }

  /**
   * Write errors are ignored, so the caller cannot tell whether the file was written.
   */
  public void saveAs (File f, String fmt)
  { try
    { ImageIO.write(_fImage, fmt, f) ;
    }
    catch (IOException ioe)
    { }
  }

  public boolean ready ()
  { return _fImage != null ;
  }

  public void print()
  { PrinterJob printJob = PrinterJob.getPrinterJob();
    printJob.setPrintable(getImagePanel());
    if (printJob.printDialog())
    { try 
      { printJob.print(); 
      } 
      catch (Exception ex) 
      { ex.printStackTrace();
      }
    }
  }
  
  @Override
  public boolean imageUpdate(Image i, int flags, int x, int y, int width, int height) 
  { _fImage = (BufferedImage) i;
    return true;
  }

  public ImagePanel getImagePanel()
  { return new ImagePanel(_fImage) ;
  }

  public Image getImage ()
  { return _fImage ;
  }
}
