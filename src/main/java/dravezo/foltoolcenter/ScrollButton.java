package dravezo.foltoolcenter;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

/** 
	A button that scrolls a FOLViewport while it is held down.

	This class is self-contained.  It processes Mouse events without the need of
	help from the outside.  The scrolling is done on a separate thread for as long
	as the button is pressed.
 */
public class ScrollButton extends Component implements Runnable{
	
	private Thread thread;
    private boolean buttPressed;

    private String _fLabel                       = null;
	private Vector _fActionListeners             = new Vector();
	private String _fActionCommand               = null;
	private boolean _fEnabled                    = true;
	private Color _fEnabledTextColor             = Color.black;
	private Color _fDisabledTextColor            = Color.gray;

	int _fBWidth;
	Dimension _fPadding;
	FOLViewport _fViewport;
	int _fdx;
	int _fdy;
	public Color _fAverageWhite = Color.white;
	public Color _fAverageBlack = Color.black;
	
	protected boolean _fKillMe = false;
	private int _fHeight; 
	
	private ScrollButton _fPartner;

  /** 
	   * Construct a Scroll Button with the given enabled state.
	 * @param t for text label.
	 * @param f for the font used to draw this component.
	 * @param background for the background color.
	 * @param r for the bounding rectangle.
	 * @param dx for the horizontal movement.
	 * @param dy for the vertical movement.
	 * @param vp for a FOLViewport.
	 * @param enabled whether the button starts enabled.
   */
  public ScrollButton(String t, Font f, Color background, Rectangle r,
		      int dx, int dy, FOLViewport vp, boolean enabled) 
  {
    this(t, f, background, r, dx, dy, vp);
		_fEnabled = enabled;
  }

  /** 
	   * Construct a Scroll Button
	 * @param t for text label.
	 * @param f for the font used to draw this component.
	 * @param background for the background color.
	 * @param r for the bounding rectangle.
	 * @param dx for the horizontal movement.
	 * @param dy for the vertical movement.
	 * @param vp for a FOLViewport.
   */
  public ScrollButton(String t, Font f, Color background, Rectangle r,
		      int dx, int dy, FOLViewport vp) 
  {
	  _fViewport = vp;
	  
	  // The thread is only created here; addNotify starts it.
	  thread = new Thread(this);
	  thread.setPriority(Thread.MIN_PRIORITY);
	  
	  // Must be set before setBounds, which forces this height.
	  _fHeight = r.height;
      setBounds(r);
    setFont(f);
    _fLabel = t;
    _fBWidth = 2;
    setBackground(background);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    _fActionCommand = t;
    // getPreferredSize returns the current size, so the bounds must be set before the padding is
    // computed.
    _fPadding = _computePadding(new Dimension(2, 2));
    _fdx = dx;
    _fdy = dy;
  }
  
  /**
   * Waits on this object until pressed, then scrolls while held. wait(1) releases the monitor so
   * the synchronized mouse handler can clear buttPressed. The loop ends once _fKillMe is set and
   * the thread is woken.
   */
  public synchronized void run(){
	  while(!_fKillMe){
		  if(buttPressed!=true){
		  try{
			  wait();
		  }
		  catch(Exception e){
			  System.out.println("ScrollButton.run :" + e.getMessage());
		  }
		  }
		  try{
			  while(buttPressed){
				  _fViewport.scrollBy(_fdx, _fdy);
                                 
                                 wait (1);
			  }
		  }
		  catch(Exception e){
			  System.out.println("ScrollButton run loop exception: " + e.getMessage());
		  }
	  }
  }
  
  public void addNotify() 
  {
    super.addNotify();
    buttPressed = false;
	
	thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }
  
  public void setBackground(Color c) 
  {
    super.setBackground(c);
		//
		//  Find Average White and Average Black colors.
		//
	try{
		// Halfway toward white: (100,200,50) gives (178,228,153).
		_fAverageWhite = new Color(255 - (255 - c.getRed()) / 2,
					   255 - (255 - c.getGreen()) / 2,
					   255 - (255 - c.getBlue()) / 2);
	}
	catch(IllegalArgumentException iae)
	{
		_fAverageWhite = new Color(255,255,255);
	}
	
	try{
		// Halfway toward black: (100,200,50) gives (50,100,25).
		_fAverageBlack = new Color(c.getRed() / 2,
				   c.getGreen() / 2,
				   c.getBlue() / 2);
	}
	catch(IllegalArgumentException iae)
	{
		_fAverageBlack = new Color(0,0,0);
	}
		
  }

  /** 
   * Calculates the padding that centers the label in a Scroll Button.
   * @param padding for the extra adjustment due to button height and width.
   * @return the Dimension of the centered font.
   */
  private Dimension _computePadding(Dimension padding)
  {
    FontMetrics fm = getFontMetrics(getFont());
    int lw = fm.stringWidth(_fLabel);
    Dimension prefDim = getPreferredSize();
    // Horizontal centring, for example (60 - 20) / 2 = 20. The vertical offset adds padding.height
    // and is measured up from the bottom in paint.
    return new Dimension((prefDim.width-lw)/2, 
			 ((prefDim.height-fm.getHeight())/2) + padding.height);
  }
	 
  /** 
   * Set the normal state of a Scroll Button.
   * @param g pointer to the Graphics context for this paint.
   */
  public void paint(Graphics g) 
  {
    paint(g, false, getBackground(), Color.white, Color.black);
  }

  /** 
   * Invert a Scroll Button.
   * @param g pointer to the Graphics context for this paint.
   */
  public void invert(Graphics g) 
  {
    paint(g, true, getBackground().darker(), Color.white, Color.black);
  }

  /** 
   * Paint a Scroll Button.
   * @param g pointer to the Graphics context for this paint.
   */
  public synchronized void paint(Graphics g, boolean isInverted, 
		    Color backgroundColor, Color highlightColor, 
		    Color shadowColor) 
  {
    Dimension size = getSize();
    g.setColor(isInverted ? shadowColor : highlightColor);

    for (int i = 0; i < _fBWidth; i++) {
      // With _fBWidth 2, the outer line uses the plain color and the inner line the averaged one.
      if (i == _fBWidth/2) {
				g.setColor(isInverted == true? _fAverageBlack : _fAverageWhite);
      }
      g.drawLine(i, i, size.width-(i+1), i);
      g.drawLine(i, i, i, size.height-(i+1));
    }
    
    g.setColor(isInverted ? highlightColor : shadowColor);
    
    for (int i = 0; i < _fBWidth; i++) {
      if (i == _fBWidth/2) {
				g.setColor(isInverted == true? _fAverageWhite: _fAverageBlack);
      }
      g.drawLine(i, size.height-(i+1), 
		 size.width-(i+1), size.height-(i+1));
      g.drawLine(size.width-(i+1), i, size.width-(i+1), 
		 size.height-(i+1));
    }

    if(_fEnabled)
    {
    	g.setColor(_fEnabledTextColor);
    }
    else
    {
    	g.setColor(_fDisabledTextColor);
    }
    
    g.drawString(_fLabel, _fPadding.width, size.height-_fPadding.height);
  }

  public void setLabel(String l)
  {
    _fLabel = l;
  }
  
  public void setPartner(ScrollButton b)
  {
  	_fPartner = b;
  }

  /** 
   * Event processing for mouse clicks in an ScrollButton.  
   * @param e - event
   */ 
  public synchronized void processMouseEvent(MouseEvent e) 
  {
		if(!_fEnabled)
		{
			return;
		}
		
		switch (e.getID()) {
		case MouseEvent.MOUSE_PRESSED: 
			buttPressed = true;
			// Wakes the scrolling thread waiting in run.
			notifyAll();
			Graphics g = getGraphics();
			invert(g);
			g.dispose();
			break;
			
				// Notice absense of break in MOUSE_EXITED section so that we fall
				// through to MOUSE_RELEASED immediately and process both.
		case MouseEvent.MOUSE_EXITED:
			if(!buttPressed){
				break;
			}
			
		case MouseEvent.MOUSE_RELEASED:
			// On release the button disables itself if it cannot scroll further. The partner is
			// refreshed because scrolling one way can re-enable the other direction, so setPartner
			// must have been called before this point.
			setEnabled(_fViewport.canScroll(_fdx, _fdy));
			_fPartner.checkEnabled();
			
			g = getGraphics();
			paint(g);
			g.dispose();
			buttPressed = false;
			break;
      
    default:
      return; // other mouse events are ignored
    }
  }

  public void setBounds(int x, int y, int w, int h)
  {
   	// Height is always _fHeight, centred vertically in the requested h. For example, y=5 with h=30
   	// and _fHeight=20 gives y=10.
   	super.setBounds(x, ((h - _fHeight) / 2) + y, w, _fHeight);
  }

    /** 
     * Finds the preferred size of a <code>Component</code> for use in 
	 * determining the preferred size of an <code>Window</code> that 
	 * contains this <code>Component</code>.
	 * @return the preferred size of the <code>Component</code>.
     */
    public Dimension getPreferredSize() 
    {
		return getSize();
    }

  /**
   * Gets the minimum size of a <code>Component</code> for use in
   * determining the minimum size of a <code>Window</code> containing
   * this <code>Component</code>.
   * @return the minimum size of the <code>Component</code>.  This
   * value is the same as the <code>getPreferredSize()</code> method.
   * @see <code>getPreferredSize</code>
   */
  public Dimension getMinimumSize() 
  {
		return getPreferredSize();
  }

  /**
   * Get the maximum size of a <code>Component</code> for use in
   * determining the maximum size of a <code>Window</code> containing
   * this <code>Component</code>.
   * @return the maximum size of the <code>Component</code>.  This
   * value is  the same as the <code>getPreferredSize()</code> method.
   * @see <code>getPreferredSize</code>
   */
  public Dimension getMaximumSize() 
  {
		return getPreferredSize();
  }
  
	public void setEnabled(boolean set)
	{
		// No repaint happens here; the two-argument form repaints.
		if(set != _fEnabled)
		{
			_fEnabled = set;
		}
	}
	
	public void setEnabled(boolean set, boolean paint)
	{
		setEnabled(set);
		if(paint)
		{
			Graphics g = getGraphics();
			paint(g);
			g.dispose();
		}
	}
	
	public void checkEnabled()
	{
		setEnabled(_fViewport.canScroll(_fdx, _fdy),true);
	}

	protected synchronized void closingRepresentation()
	{
		// Sets the flag and wakes the thread so run returns.
		_fKillMe = true;
		notifyAll();
	}
}
