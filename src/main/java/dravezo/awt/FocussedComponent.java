package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** a FocussedComponent can be used to wrap around an existing
Component.  The FocussedComponent will have its border
colored with one color when it gets the focus and another
color when it loses the focus. This makes it easy for the
user to see which textField is active.
*/
public class FocussedComponent
		extends Panel 
		implements FocusListener
{
    private Component _fComponent=null;
    private int	      _fBoundaryWidth=1;

    private Color	_fBoundaryColor;

    private Color	_fFocusBoundaryColor;
    private static Color DEFAULT_FOCUS_COLOR=Color.cyan;
    private Color	_fUnFocusBoundaryColor;
    private static Color DEFAULT_UNFOCUS_COLOR=Color.white;

    /** Construct a FocussedComponent given the wrapping colors
    and a component to wrap around.
    */
    public FocussedComponent( Color focusBoundaryColor,
			      Color unFocusBoundaryColor,
			      int boundaryWidth,
			      Component aComponent )
    {
	_fComponent=aComponent;
	// The wrapper listens to the child's focus to recolor its border; aComponent is dereferenced
	// here, so it must not be null.
	_fComponent.addFocusListener( this );

	_fBoundaryWidth=boundaryWidth;
	_fUnFocusBoundaryColor=unFocusBoundaryColor;
	_fFocusBoundaryColor=focusBoundaryColor;
	_fBoundaryColor=_fUnFocusBoundaryColor;

	setLayout( new GridBagLayout() );
	GridBagConstraints cons=new GridBagConstraints();
	// Equal insets leave a band of boundary width on every side, matching the 2*width the size
	// getters add. Example: width 1 around a 100x20 child gives 102x22.
	cons.insets=new Insets( _fBoundaryWidth,
				_fBoundaryWidth,
				_fBoundaryWidth,
				_fBoundaryWidth );
	cons.fill=GridBagConstraints.HORIZONTAL;
	cons.anchor=GridBagConstraints.CENTER;
	cons.gridx=0;
	cons.gridy=0;
	cons.gridwidth=1;
	cons.gridheight=1;

	// The panel background takes the child's background when it has one, otherwise the unfocused
	// border color.
	Color col=_fBoundaryColor;
	if( aComponent != null ){
	    Color bc=aComponent.getBackground();
	    if( bc != null ){
		col=bc;
	    }
	}
	setBackground(col);

	add( _fComponent, cons );
    }
    /** Use this method get the component wrapped
    by this object.
    */
    public Component getComponent()
    { return _fComponent;}

    /** get the minimum size for a FocussedComponent
     @return min size
    */
    public Dimension getMinimumSize()
    {
	Dimension dim=_fComponent.getMinimumSize();
	return new Dimension( dim.width+2*_fBoundaryWidth,
			      dim.height+2*_fBoundaryWidth );
    }
    /** get the maximum size for a FocussedComponent
     @return max size
    */
    public Dimension getMaximumSize()
    {
	Dimension dim=_fComponent.getMaximumSize();
	return new Dimension( dim.width+2*_fBoundaryWidth,
			      dim.height+2*_fBoundaryWidth );
    }
    /** get the preferred size for a FocussedComponent
     @return preferred size
    */
    public Dimension getPreferredSize()
    {
	Dimension dim=_fComponent.getPreferredSize();
	return new Dimension( dim.width+2*_fBoundaryWidth,
			      dim.height+2*_fBoundaryWidth );
    }


    /** fill in the rectangle difference of two Rectangles. The
    outer rectangle must contain the inner rectangle 
     @param g Graphics context
     @param outer required outside rectangle
     @param inner required inside rectangle
    */
    public static void fillRectGap( Graphics g, Rectangle outer, Rectangle inner)
    {
	if (g==null)
	    return;
	if ((outer==null)||(inner==null))
	    return;
	
	/* if inner contains outer, swap roles */
	if (inner.contains(outer.x,outer.y) &&
	    inner.contains(outer.x+outer.width-1,outer.y+outer.height-1))
	{
	    // Arguments given the other way round are accepted; after this swap outer is the larger
	    // rectangle.
	    Rectangle tmpRec=inner;
	    inner=outer;
	    outer=tmpRec;
	}
	/* if inner is not contained by outer, abort */
	if (!(outer.contains(inner.x,inner.y) &&
	      outer.contains(inner.x+inner.width-1,inner.y+inner.height-1)))
	{	return;   }
	
	/* so outer contains inner */
	Insets ins=new Insets(inner.y-outer.y,
			      inner.x-outer.x,
			      (outer.y+outer.height)-(inner.y+inner.height),
			      (outer.x+outer.width)-(inner.x+inner.width));
	
	/* special case for small rectangle */
	if ((ins.left==ins.right)&&
	    (ins.top==ins.bottom)&&
	    (ins.left==ins.top)&&
	    (ins.left<4))
	{
	    // A uniform gap under 4 pixels is drawn as nested 1-pixel outlines, one per pixel of gap.
	    // Example: a gap of 2 draws two rectangles. grow shrinks the caller's Rectangle in place.
	    while (ins.left > 0)
	    {
		g.drawRect(outer.x,outer.y,outer.width-1,outer.height-1);
		outer.grow(-1,-1); // shrink rect
		ins.left--;
	    }
	    return; // done
	}
	
	/* top */
	if (ins.top>0)
	{
	    // Top and bottom strips span the full outer width and the side strips the full outer
	    // height, so the corners are filled twice with the same color.
	    g.fillRect(outer.x,outer.y,outer.width,ins.top);
	}
	/* right */
	if (ins.right>0)
	{
	    g.fillRect(outer.x+outer.width-ins.right,outer.y,ins.right,outer.height);
	}
	/* bottom */
	if (ins.bottom>0)
	{
	    g.fillRect(outer.x,outer.y+outer.height-ins.bottom,outer.width,ins.bottom);
	}
	/* left */
	if (ins.left>0)
	{
	    g.fillRect(outer.x,outer.y,ins.left,outer.height);
	}
	
    }
    
    /** paint the FocussedComponent with either a focus or unfocus boundary.
    */
    public void paint(Graphics g)
    {
	Dimension sz=getSize();
	g.setColor(_fBoundaryColor);
	Component c=getComponent();
	if( c != null){
	    // Only the gap between the panel edge and the child's bounds is filled, leaving the
	    // child's own area for the child to paint.
	    fillRectGap( g,
			 new Rectangle( 0,
					0,
					sz.width,
					sz.height ),
			 c.getBounds());
	    
	} else {
	    g.fillRect(0,0,sz.width,sz.height);
	}
	// Children are painted after the border so they appear on top of it.
	paintComponents(g);
    }
    /** update the focussed component
    */
    public void update(Graphics g)
    { paint(g); }

    /** whenever the focus changes of the wrapped component,
    come here to swap the focus colors.
    <br>focusGained->use _fFocusBoundaryColor
    */
    public void focusGained( FocusEvent e )
    {
	_fBoundaryColor = _fFocusBoundaryColor;
	// The color is changed even when hidden, so the next paint uses it.
	if( isVisible() )
	    repaint();
    }
    /** whenever the focus changes of the wrapped component,
    come here to swap the focus colors.
    <br>focusLost->use _fUnFocusBoundaryColor
    */
    public void focusLost( FocusEvent e )
    {
	_fBoundaryColor = _fUnFocusBoundaryColor;
	if( isVisible() )
	    repaint( );
    }

} /* end class FocussedComponent */
