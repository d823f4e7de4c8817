package dravezo.foltoolcenter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import dravezo.awt.optoolbar.OPToolbarPanel;
import dravezo.folvocabulary.FOLTextElement;

/**
  A component that represents and stores the FOL Vocabulary and creates
  the scrollable window with the relevant rectangle to display 
  the FOL vocabulary
 */
public class FOLToolContainer extends OPToolbarPanel 
{
  /**
   * Each array is one row group of buttons; PredBlocks below nests these groups by vocabulary, so
   * reordering an array reorders its buttons.
   */
  protected FOLTextElement blocksPreds[] =
    {
      new FOLTextElement("Tet", 1, FOLTextElement.PREDICATE),
      new FOLTextElement("Small", 1, FOLTextElement.PREDICATE),
      new FOLTextElement("LeftOf", 2, FOLTextElement.PREDICATE),
      new FOLTextElement("SameCol", 2, FOLTextElement.PREDICATE),
      new FOLTextElement("Adjoins", 2, FOLTextElement.PREDICATE)
    };
  
  protected FOLTextElement blocksPreds2[] = 
    {
      new FOLTextElement("Cube", 1, FOLTextElement.PREDICATE),
      new FOLTextElement("Medium", 1, FOLTextElement.PREDICATE),
      new FOLTextElement("RightOf", 2, FOLTextElement.PREDICATE),
      new FOLTextElement("SameRow", 2, FOLTextElement.PREDICATE),
      new FOLTextElement("Between", 3, FOLTextElement.PREDICATE)
    };
  
  protected FOLTextElement blocksPreds3[] = 
    {
      new FOLTextElement("Dodec", 1, FOLTextElement.PREDICATE),
      new FOLTextElement("Large", 1, FOLTextElement.PREDICATE),
      new FOLTextElement("FrontOf", 2, FOLTextElement.PREDICATE),
      new FOLTextElement("Smaller", 2, FOLTextElement.PREDICATE)
    };

  protected FOLTextElement blocksPreds4[] = 
    {
      new FOLTextElement("SameShape", 2, FOLTextElement.PREDICATE),
      new FOLTextElement("SameSize", 2, FOLTextElement.PREDICATE),
      new FOLTextElement("BackOf", 2, FOLTextElement.PREDICATE),
      new FOLTextElement("Larger", 2, FOLTextElement.PREDICATE)
    };

  protected FOLTextElement petVocab[] = 
    {
      new FOLTextElement("Pet", 1, FOLTextElement.PREDICATE),
      new FOLTextElement("Happy", 1, FOLTextElement.PREDICATE),
      new FOLTextElement("Owned", 3, FOLTextElement.PREDICATE),
      new FOLTextElement("max", 0, FOLTextElement.CONSTANT),
      new FOLTextElement("folly", 0, FOLTextElement.CONSTANT)
    };

  protected FOLTextElement petVocab2[] = 
    {
      new FOLTextElement("Person", 1, FOLTextElement.PREDICATE),
      new FOLTextElement("Angry", 2, FOLTextElement.PREDICATE),
      new FOLTextElement("Gave", 4, FOLTextElement.PREDICATE),
      new FOLTextElement("claire", 0, FOLTextElement.CONSTANT),
      new FOLTextElement("carl", 0, FOLTextElement.CONSTANT)
    };

  protected FOLTextElement petVocab3[] = 
    {
      new FOLTextElement("Student", 1, FOLTextElement.PREDICATE),
      new FOLTextElement("Hungry", 2, FOLTextElement.PREDICATE),
      new FOLTextElement("<", 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX),
      new FOLTextElement("2:00", 0, FOLTextElement.CONSTANT),
      new FOLTextElement("scruffy", 0, FOLTextElement.CONSTANT)
    };

  protected FOLTextElement[] petVocab4 =
    {
      new FOLTextElement("Home", 1, FOLTextElement.PREDICATE),
      new FOLTextElement("Fed", 3, FOLTextElement.PREDICATE),
      new FOLTextElement("", 0, FOLTextElement.DUMMY),
      new FOLTextElement("2:05", 0, FOLTextElement.CONSTANT),
      new FOLTextElement("pris", 0, FOLTextElement.CONSTANT)
    };

  protected FOLTextElement arithVocab[] = 
  {
    new FOLTextElement("+", 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX)
  };

  protected FOLTextElement arithVocab2[] = 
  {
    new FOLTextElement("" + '\u00D7', 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX)
  };

  protected FOLTextElement arithVocab3[] = 
  {
    new FOLTextElement("<", 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX)
  };

  protected FOLTextElement setVocab[] = 
  {
    new FOLTextElement("" + '\u2208', 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX)
  };

  protected FOLTextElement setVocab2[] = 
  {
    new FOLTextElement("" + '\u2286', 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX)
  };

  /**
   * Outer index picks a vocabulary, middle index a row array, inner index an element. Rows may
   * differ in length: the blocks rows hold 5, 5, 4 and 4 elements. The whole table is handed to
   * FOLButtonBar.
   */
  protected FOLTextElement PredBlocks[][][] =
  {
    {blocksPreds, blocksPreds2, blocksPreds3, blocksPreds4},
    {petVocab, petVocab2, petVocab3, petVocab4},
    {arithVocab, arithVocab2, arithVocab3},
    {setVocab, setVocab2}
  };


  private Image offbuf;
  private Graphics gbuf=null;

  private int width;
  private int height;
  
  private FOLButtonBar _fFOLButtonBar;

  /**
    Constructor for the FOLToolContainer class.  
    @param r The rectangle encasing the FOLToolContainer.
    @param actionlistener the action listener assigned to the FOLToolContainer.
    @param background the background color assigned to the FOLToolContainer.
    @param font the font assigned to the FOLToolContainer.
   */
  public FOLToolContainer(Rectangle r, ActionListener actionlistener, Color background, Font font)
  {
    super(r);
    setLayout(null);
    setBackground(background);
    // The bar must be built and populated before its width is read on the next line, since that
    // width comes from the populated buttons.
    _fFOLButtonBar = new FOLButtonBar(r, actionlistener, background, font, PredBlocks, false);
    _fFOLButtonBar.populate(actionlistener, font, background);
    // The container takes the bar's width. This writes into the caller's rectangle r, so the
    // caller sees the new width too.
    r.width = _fFOLButtonBar.getBounds().width;

    // There is no parent yet here, so the setBounds override leaves width alone; width and height
    // are stored explicitly below.
    setBounds(r);
    width=r.width;
    height=r.height;
    add(_fFOLButtonBar);
  }
   
  /**
    @param g the Graphics assigned to the FOLToolContainer.
   */
  public void update(Graphics g)
  {
    // update does not clear first, because paint fills the whole background itself.
    paint(g);
  }
   
  /**
    Draws the FOLButtonBar and assigned components to the FOLToolContainer. 
    @param g The Graphics assigned to the FOLToolContainer.
   */
  public synchronized void paint(Graphics g)
  { 
    // Nothing is drawn while the container is off screen.
    if (!isShowing()) {
      return;
    }
    // paint the background
    g.setColor(getBackground());

    // The incoming clip is kept so it can be restored after each child narrows it.
    Rectangle cl = g.getClipRect();

    Dimension size = getSize();    
    g.fillRect(0, 0, size.width, size.height);

    // paint all my lightweight components
    int nc = getComponentCount();
    Component comps[] = getComponents();
    // Components run from last to first, so lower indices, which AWT treats as on top, are painted
    // last.
    for (int i = nc - 1; i >= 0; i--) {
      Component comp = comps[i];
      if ((comp != null) &&
          comp.isLightweight() &&
          comp.isVisible()) {
        Rectangle compBounds = comp.getBounds();
        Rectangle cr = compBounds.intersection(cl);
        // Children wholly outside the clip are skipped.
        if (cr.height > 0 && cr.width > 0) {
          Point compPos = comp.getLocation();
          g.setClip(cr);
          g.translate(compPos.x, compPos.y);
          // finally undoes the translation and clip even if a child throws, so later children
          // still draw in this container's coordinates.
          try {
            comp.paint(g);
          } finally {
            g.translate(-compPos.x, -compPos.y);
            g.setClip(cl);	// reset it
          }
        }
      }
    }
  }
   
  /**
    @return the minimum dimension assigned to the FOLToolContainer.
   */
  public Dimension getMinimumSize()
  {
    return _fFOLButtonBar.getMinimumSize();     
  }
   
  /**
    @return the preferred dimensions assigned to the FOLToolContainer.
   */
  public Dimension getPreferredSize()
  {
    return _fFOLButtonBar.getPreferredSize();   
  }

  /**
    Moves the FOLToolContainer by the given amounts if the new
    horizontal location is acceptable.
    @param deltax add this to the x-coordinate of the FOLToolContainer
    @param deltay add this to the y-axis of the FOLToolContainer
    @return true if the FOLToolContainer was moved, else false.
   */
  public boolean scrollBy(int deltax, int deltay)
  {
    Point p = getLocation();
    p.x += deltax;
    p.y += deltay;

    // Only the new x is checked; the y change is applied unchecked whenever x is acceptable.
    if (_locationOK(p.x)) {
      setLocation(p);
      return true;
    }
     
    return false;
  }

  /**
   * Determine if the FOLToolContainer can be scrolled by
   * the amount indicated. Only the horizontal amount is checked.
   */
  public boolean canScroll(int deltax, int deltay)
  {
    // Same test as scrollBy, but without moving. deltay is ignored.
    return (_locationOK(getLocation().x + deltax));
  }
   
  /**
   * Private method to complete the scrollBy functionality
   *  of the FOLToolContainer.
   * @param x the proposed x-axis location of the FOLToolContainer.
   * @return true if x is less than or equal to 0 and x minus the
   *  parent's width is greater than or equal to the negated width
   *  of the FOLToolContainer minus 10, else false.
   */
  private boolean _locationOK(int x)
  {
    // Gets the width of the parent
    int pwidth = getParent().getBounds().width;
          
    // determine if the location is okay
    return (x <= 0 && x - pwidth >= -width - 10);
  }
   
  /**
    Sets the height of the FOLToolContainer to the height of its parent
   */
  public void doLayout()
  {
    Component p = getParent();

    int h = 0;

    // Without a parent the height becomes 0.
    if (p != null) {
      h = p.getSize().height;
    }

    Dimension sz = getSize();
    sz.height = h;
    setSize(sz);
    super.doLayout();
  }

  /**
    Sets the bounds for the FOLToolContainer.  Once it has a parent, the
    stored width is updated to the width of the FOLButtonBar.
    @param x the x-axis location of the FOLToolContainer
    @param y the y-axis location of the FOLToolContainer
    @param w the width assigned to the FOLToolContainer
    @param h the height assigned to the FOLToolContainer
   */
  public void setBounds(int x, int y, int w, int h)
  {
    super.setBounds(x, y, w, h);
      
    // Skipped until the bar exists and the container has a parent, as in the constructor's call.
    // For example, parent width 300 and bar width 800 allow x from -510 to 0, which permits 10
    // pixels of slack past the right end.
    if (getParent() != null && _fFOLButtonBar != null) {
      // set the width to be the width of the FOLButtonBar
      width = _fFOLButtonBar.getBounds().width;
    }
  }
}
