package dravezo.foltoolcenter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import dravezo.awt.optoolbar.OPToolbarPanel;

/**
  Creates the viewport window for a FOL vocabulary.
 */
public class FOLViewport extends OPToolbarPanel
{
  /**
   * The FOLToolContainer within the viewport
   */
  protected FOLToolContainer _fFOLToolContainer;

  /**
   * the offscreen image of the FOLViewport container
   */
  private Image _fOffbuf;

  /**
    Graphics created from _fOffbuf.  It is initialized to null and is
    created in addNotify().
   */
  private Graphics _fgbuf=null;
   
  /**
    The width of the FOLViewport container
   */
  private int _fWidth;
   
  /**
    The height of the FOLViewport container
   */
  private int _fHeight;

  /**
   * Constructs a FOLViewport given the rectangle it resides in and the FOLToolContainer it contains
   * @param r the rectangle in which the FOLViewport resides
   * @param fc the FOLToolContainer contained in the FOLViewport
   *
   */
  public FOLViewport(Rectangle r, FOLToolContainer fc)
  {
    super(r);
    _fWidth  = r.width;
    _fHeight = r.height;
    _fFOLToolContainer = fc;
      
    setLayout(null);
    add(_fFOLToolContainer);
  }
   
  /**
   * Constructs the Graphics object associated with the _fOffbuf
   * variable for the FOLViewport container
   */
  public void addNotify()
  {
    super.addNotify();
      
    // createImage needs the peer made by super.addNotify. The buffer is sized to the constructor
    // rectangle until setBounds enlarges it.
    _fOffbuf = createImage(_fWidth, _fHeight);
      
    _fgbuf = _fOffbuf.getGraphics();
      
    _fgbuf.setClip(0, 0, _fWidth, _fHeight);
  }
   
  /**
   * updates the FOLViewport container
   */
  public void update(Graphics g)
  {
    paint(g);
  }
   
  /**
   * paints the FOLViewport container from the offscreen buffer associated
   * with the _fgbuf variable
   * @param g the Graphics object associated with the FOLViewport container 
   */
  public void paint(Graphics g)
  { 
    if (!isShowing()) {
      return;
    }

    // These are the tool container's bounds in viewport coordinates; x is 0 or negative once
    // scrolled left.
    Rectangle clip	= _fFOLToolContainer.getBounds();

    Rectangle cl	= g.getClipBounds();

    _fgbuf.setClip(cl.x, cl.y, cl.width, cl.height);

    /* pad out offscreen buffer if too small */
    if (_fHeight > clip.y + clip.height || _fWidth > clip.x + clip.width) {
      // Fill the strips right of and below the tool container with its background. For example,
      // viewport width 400 with clip.x -100 and clip width 450 leaves a 50-pixel strip starting at
      // 350.
      _fgbuf.setColor(_fFOLToolContainer.getBackground());
      
      if (_fWidth > clip.x + clip.width) {
	_fgbuf.fillRect(clip.x + clip.width, 0,
			_fWidth - (clip.x + clip.width),
			_fHeight);
      }
      
      if (_fHeight > clip.y + clip.height) {
	_fgbuf.fillRect(0, clip.y + clip.height, 
			_fWidth, _fHeight - (clip.y + clip.height));
      }
    }

    // translate to FOLToolContainer origin
    _fgbuf.translate(clip.x, clip.y);

    // The buffer was translated by the container's offset, so the container draws at its scrolled
    // position.
    _fFOLToolContainer.paint(_fgbuf);
      
    // The whole buffer is copied, including any padded strips.
    g.drawImage(_fOffbuf, 0, 0, _fWidth, _fHeight, 
		0, 0, _fWidth, _fHeight, this);

    // Undo the translation so the next paint starts from the buffer origin.
    _fgbuf.translate(-clip.x, -clip.y);
  }

  /**
   * @return the clipping rectangle of the FOLViewport container
   */

  public Rectangle getClippingRect() 
  {
    Rectangle r = getBounds(); 

    // The origin is zeroed so the rectangle is in the viewport's own coordinates.
    r.x = r.y = 0;

    return r;
  }
   
  /**
   * @return the maximum size of the FOLViewport container
   */
  public Dimension getMaximumSize() 
  {
    return ((OPToolbarPanel) _fFOLToolContainer).getMaximumSize();
  }
   
  /**
   * @return the minimum size of the FOLViewport container
   */
  public Dimension getMinimumSize() 
  {
    return _fFOLToolContainer.getMinimumSize();
  }

  /**
   * Scrolls the FOLViewport container
   * @param deltax change in the x-axis coordinate
   * @param deltay change in the y-axis coordinate
   * @return true if the FOLToolContainer was scrolled, else false
   */ 
  public boolean scrollBy(int deltax, int deltay) 
  {
    return _fFOLToolContainer.scrollBy(deltax, deltay);
  }
   
  /**
   * Tests the FOLViewport container to see if it is okay to scroll further
   * @param deltax change in the x-axis coordinate
   * @param deltay change in the y-axis coordinate
   * @return true if all of the values are okay and the FOLViewport can scroll
   * further, else false
   */
  public boolean canScroll(int deltax, int deltay) 
  {
    return _fFOLToolContainer.canScroll(deltax, deltay);
  }
   
  /**
   * Sets the boundaries for the FOLVIewport container
   * @param x the x-location for the top-left corner
   * @param y the y-location for the top-left corner
   * @param w the width of the FOLViewport container
   * @param h the height of the FOLViewport container
   */
  public void setBounds(int x, int y, int w, int h) 
  {
    // Negative position or size is clamped to zero.
    if (x < 0) x = 0;
    if (y < 0) y = 0;
    if (w < 0) w = 0;
    if (h < 0) h = 0;

    super.setBounds(x, y, w, h); 
      
    if (_fFOLToolContainer != null) {
      Rectangle clip = _fFOLToolContainer.getBounds();

      // If the container's right edge now falls short of w, it is scrolled right by the gap so
      // no empty strip shows.
      if (clip.x + clip.width < w) 
	_fFOLToolContainer.scrollBy(w - (clip.x + clip.width), 0);
        
      // if the offbuf is now too small, make it bigger
      if (w > _fWidth || h > _fHeight) {
	// The buffer only ever grows. _fWidth and _fHeight still follow w and h below, so paint copies
	// just the current size.
	_fgbuf.dispose();
	_fOffbuf.flush(); 
	_fOffbuf = createImage(w, h);
	_fgbuf = _fOffbuf.getGraphics();
	_fgbuf.setClip(0, 0, w, h);
      }
      
      _fWidth  = w;
      _fHeight = h;
    }
  }

  /**
   * deallocates memory
   */
  protected void closingRepresentation()
  {
    // After the first call the fields are null, so a second call does nothing.
    if (_fgbuf != null) {
      _fOffbuf.flush();
      _fgbuf.dispose();
      _fgbuf = null;
      _fOffbuf = null;
    }
  }
}
