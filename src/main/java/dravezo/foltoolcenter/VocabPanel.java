/*
 * Builds a horizontally scrollable toolbar strip. A 1200-pixel-wide tool container sits inside a
 * 326-pixel viewport in the center of a border layout, with a scroll button on each side; both
 * buttons are given that viewport and are linked to each other as partners. Resizing asks both
 * buttons to re-check themselves, painting of the three children is done by hand, and
 * closingRepresentation passes shutdown on to them.
 */
package dravezo.foltoolcenter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import dravezo.awt.optoolbar.OPToolbarPanel;

/** 
  * VocabPanel is a toolbar panel with Vocabulary entries that can be scrolled
  * with a pair of scroll buttons.
  *
  */

public class VocabPanel extends OPToolbarPanel
  {

  /**
   * The wide tool content, 1200 pixels across; only the part under the viewport is visible at a
   * time.
   */
  private      FOLToolContainer SCROLLPanel;
  /**
   * A darker companion of _fAverageBlack, with each channel halved; it is recomputed on every
   * setBackground call.
   */
  private      Color            _fAverageBlack2;
  /**
   * Stays null until the constructor builds the viewport, and setBounds relies on that to know
   * whether the buttons exist yet.
   */
  private      ViewportBorder   _fViewport = null;
  private      ScrollButton   _fLeftScroll, _fRightScroll;

  /**
   * Button captions: the left-pointing double angle quotation mark and the right-pointing one.
   */
  public final String         LEFT_SCROLL              = "\u00AB",
                              RIGHT_SCROLL             = "\u00BB"; 

  private static final int    SCROLLBUTTONWIDTH        = 52;
  private static final int    SCROLLPAD                = 10;
  /**
   * 10 + 52 = 62, which is used as the viewport's x offset.
   */
  private static final int    SCROLLSPACE              = SCROLLPAD + SCROLLBUTTONWIDTH;

  public VocabPanel( Rectangle bounds, ActionListener actionListener, Color background, Font font )
    {
    super ( bounds );
    setBackground( background );
    // The 10-pixel horizontal gap separates the WEST, CENTER and EAST regions, and it also counts
    // toward getMinimumSize.
    setLayout( new BorderLayout( SCROLLPAD, 0 ) );
    setFont( font );

    // Create the toolbar, wider than the visible area so that it can be scrolled
    SCROLLPanel   = new FOLToolContainer( new Rectangle( 0, 0, 1200, bounds.height - 9 ), actionListener, background, font );

    // Put the toolbar into a viewport
    _fViewport = new ViewportBorder( new Rectangle( SCROLLSPACE, 3, 326, bounds.height - 9 ), SCROLLPanel, background );
    
    // A width of 12 and a height of 52 at x = 10.
    Rectangle scrollBounds  = new Rectangle( SCROLLPAD, 14, 12, SCROLLBUTTONWIDTH );
    // The right button gets -10 and the left button gets +10, so each pair of matching arguments
    // differs only in sign.
    _fRightScroll    = new ScrollButton( RIGHT_SCROLL,  font, background, scrollBounds, -1*SCROLLPAD, 0, _fViewport.viewport  );
    // Mirrors the x position from the other edge. For a panel 400 wide, x becomes 400 - 12 - 10 +
    // 1 = 379.
    scrollBounds.x = getSize().width-scrollBounds.width-scrollBounds.x + 1;
    _fLeftScroll     = new ScrollButton( LEFT_SCROLL,   font, background, scrollBounds, SCROLLPAD,    0, _fViewport.viewport, false  );
    // Each button is linked to the other, both ways.
    _fLeftScroll.setPartner( _fRightScroll );
    _fRightScroll.setPartner( _fLeftScroll );
    
    add( _fRightScroll, BorderLayout.EAST );
    add( _fViewport,    BorderLayout.CENTER );
    add( _fLeftScroll,  BorderLayout.WEST );
    }

  public void setBackground( Color aColor )
    {
    super.setBackground( aColor );
    try {
      // Halves each channel, so (100, 60, 20) becomes (50, 30, 10). If Color rejects the values,
      // black is used instead.
      _fAverageBlack2 = new Color( _fAverageBlack.getRed()/2, _fAverageBlack.getGreen()/2, _fAverageBlack.getBlue()/2 );
      }
    catch ( IllegalArgumentException iae )
      { _fAverageBlack2 = new Color( 0,0,0 ); }
    }

  /**
   * Paints the children in the order left button, viewport, right button, skipping any child whose
   * bounds do not overlap the clip. Each translate is undone in a finally block, so an exception
   * inside one child's paint cannot leave the Graphics origin shifted.
   */
  public void paint ( Graphics g )
    {
    Rectangle dClip = g.getClipBounds();
    Rectangle componentClip = _fLeftScroll.getBounds().intersection(dClip);
    if (  componentClip.height > 0 && componentClip.width > 0)
      {
      Point componentLocation = _fLeftScroll.getLocation();
      g.translate( componentLocation.x, componentLocation.y );
      try {
        _fLeftScroll.paint( g );
        }
      finally
        { g.translate(-componentLocation.x, -componentLocation.y); }
      }
    componentClip = _fViewport.getBounds().intersection(dClip);
    if (  componentClip.height > 0 && componentClip.width > 0)
      {
      Point componentLocation = _fViewport.getLocation();
      g.translate( componentLocation.x, componentLocation.y );
      try {
        _fViewport.paint( g );
        }
      finally
        { g.translate(-componentLocation.x, -componentLocation.y); }
      }
    componentClip = _fRightScroll.getBounds().intersection(dClip);
    if (  componentClip.height > 0 && componentClip.width > 0)
      {
      Point componentLocation = _fRightScroll.getLocation();
      g.translate( componentLocation.x, componentLocation.y );
      try {
        _fRightScroll.paint( g );
        }
      finally
        { g.translate(-componentLocation.x, -componentLocation.y); }
      }
    }

  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x,y,width,height);
    // Skips the button update when setBounds is reached before the constructor has created the
    // viewport and buttons.
    if (_fViewport != null) {
      _fLeftScroll.checkEnabled();
      _fRightScroll.checkEnabled();
    }
  }
  
  /** 
    * Implementation of the inherited method from the Component class.
    * @return The minimum size necessary to display a vocabPanel. 
    */
  public Dimension getMinimumSize()
    {
    // Under the BorderLayout set in the constructor, the minimum width is the sum of the
    // children's minimum widths plus the 10-pixel gaps.
    LayoutManager aLayout = getLayout();
    if ( aLayout == null )
      return ( super.getMinimumSize() );
    else
      return aLayout.minimumLayoutSize( this );
    }
    
  protected void closingRepresentation()
    {
    // Shuts down the buttons first and the viewport last.
    _fLeftScroll.closingRepresentation();
    _fRightScroll.closingRepresentation();
    _fViewport.closingRepresentation();
    }

  }

// EOF -- VocabPanel.java
