/*
 * Wraps a ViewPort in a GridBagLayout with optional horizontal and vertical scrollbars, four
 * optional hilite lines and a corner filler, and keeps the bars in step with the scrolled thing.
 * Bar drags reach adjustmentValueChanged, while scrollBy and updateScroller move the view from
 * code and then write the new position back into the bars; both paths turn an absolute position
 * into a delta for ViewPort.intScrollBy. setBounds lays the container out again and then calls
 * resizeHbar and resizeVbar, which add, disable or remove bars as the thing's size compares with
 * the view port's. All layout helpers share one GridBagConstraints object and reset gridwidth and
 * gridheight to 1 when they finish.
 */
package dravezo.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import dravezo.zen.OPPlatformInfo;

/**
    A Container with horizontal and vertical scrollbars around a ViewPort, optionally framed by hilite lines.
    Scrollbars can be added when the scrolled thing outgrows the view port and, if requested, removed again
    when they are no longer needed.
    */
public class Scroller extends Container implements AdjustmentListener, ScrollListener {

    /**
     * Null while a bar is absent, either because its constructor flag was false or because
     * resizeHbar or resizeVbar removed it; getHScrollbarHeight and getVScrollbarWidth then report
     * 0.
     */
    private Scrollbar hbar=null, vbar=null;
    /**
     * hyes and vyes record whether each bar is allowed at all and are not changed after
     * construction; the removal flags start false, so by default a bar that is no longer needed is
     * only disabled.
     */
    private boolean hyes, vyes, _fRemoveUnneededHbar, _fRemoveUnneededVbar;
    /**
     * Kept so that a bar created later by resizeHbar or resizeVbar gets the same unit step.
     */
    private int hLineIncrement=10, vLineIncrement=10;
    public ViewPort viewPort;
    private GridBagLayout gridbag=new GridBagLayout();
    /**
     * Shared by every layout helper, each of which overwrites the fields it needs before calling
     * setConstraints.
     */
    private GridBagConstraints c=new GridBagConstraints();
    private UselessCorner useless;
    /**
     * hpresent and vpresent track whether each bar is currently in the layout; insideFrame decides
     * whether one bar alone already needs the corner filler.
     */
    private boolean hpresent, vpresent, insideFrame;    
    
    /* Hiliting stuff, for lines around active docs. */
    protected SCLine topLine=null, leftLine=null, rightLine=null, bottomLine=null;
    
    /* public entry point. */
    public Scroller(Rectangle bounds, ViewPort vp, SCContainer thing, boolean hbar, boolean vbar, boolean insideFrame,
                        LayoutManager layout, boolean hilite, boolean hiliteActive) {
        // When only a ViewPort is given, its scroll thing becomes the content, so the bars and
        // hilite lines refer to the same component.
        if (thing==null && vp != null)
            thing=vp.getScrollThing();
        this.hyes=hbar;
        this.vyes=vbar;
        this.hpresent=hbar;
        this.vpresent=vbar;
        _fRemoveUnneededHbar=false;
        _fRemoveUnneededVbar=false;
        this.insideFrame=insideFrame;
        c.gridwidth=1; 
        c.gridheight=1;
        int lineOffset=0;
        if(hbar) {
            this.hbar=new ScrollBarExt(Scrollbar.HORIZONTAL, thing);
            this.hbar.addAdjustmentListener(this);
            }
        if(vbar) {
            this.vbar=new ScrollBarExt(Scrollbar.VERTICAL, thing);
            this.vbar.addAdjustmentListener(this);
            }
        setLayout(gridbag);
        // With hilite lines, lineOffset 1 moves the view port to cell (1,1), the vertical bar to
        // column 3 spanning rows 0 to 2 and the horizontal bar to row 3 spanning columns 0 to 2;
        // without lines the view port is at (0,0) and the bars sit in column 1 and row 1.
        if (hilite) {
            lineOffset=1;
            topLine=new SCLine(this, thing, true, true, hiliteActive); 
            sclineLayout(topLine); 
            add(topLine);
            leftLine=new SCLine(this, thing, false, true, hiliteActive);
            sclineLayout(leftLine);
            add(leftLine);
            }
        // An existing ViewPort is used as it is, and bounds and layout are then ignored.
        this.viewPort=vp != null ? vp : new ViewPort(bounds, thing, layout);
        // viewPortLayout may already add the corner filler here, so the addUselessCorner calls
        // below then return without adding a second one.
        viewPortLayout(lineOffset); 
        add(viewPort);
        if (hilite) {
            rightLine=new SCLine(this, thing, false, false, hiliteActive); 
            sclineLayout(rightLine);
            add(rightLine);
            bottomLine=new SCLine(this, thing, true, false, hiliteActive);
            sclineLayout(bottomLine);
            add(bottomLine);
            }
        if(vbar) { 
            vbarLayout(lineOffset); 
            add(this.vbar); 
            }
        if(hbar) { 
            hbarLayout(lineOffset); 
            add(this.hbar); 
            }
        // Inside a frame the corner is filled whenever either bar exists; otherwise only when both
        // exist and meet at the bottom-right cell.
        if (insideFrame) {
            if (hbar || vbar)
                this.addUselessCorner(lineOffset);
            } 
        else {
            if (hbar && vbar)
                this.addUselessCorner(lineOffset); 
            } 
        // Layout has to run before the bars are sized, because resizeHbar and resizeVbar read the
        // view port's laid-out bounds to set the bar ranges.
        validate();
        if (thing != null) {
            if(hbar) resizeHbar();
            if(vbar) resizeVbar();
            // Registers this scroller with the content; with no content this step and the bar
            // sizing are skipped.
            thing.setScroller(this);
            }
        }

    /* Constructors. */
    
    public Scroller(Rectangle bounds, SCContainer content, boolean hbar, boolean vbar, boolean insideFrame,
                        LayoutManager layout, boolean hilite, boolean hiliteActive) {
        this(bounds, null, content, hbar, vbar, insideFrame, layout, hilite, hiliteActive);
        }
    
    public Scroller(Rectangle bounds, SCContainer content, boolean hbar, boolean vbar,boolean insideFrame, LayoutManager layout){
        this(bounds, content, hbar, vbar, false, layout, false, false);
        }

    /**
     * The scroll thing comes from vp and no new ViewPort is built, so the null bounds and layout
     * are never used.
     */
    public Scroller(ViewPort vp, boolean hbar, boolean vbar, boolean insideFrame) {
        this(null, vp, null, hbar, vbar, insideFrame, null, false, false);
        }

    /* Shorter constructors: these assume that insideFrame and hilite are false. */
    public Scroller(Rectangle bounds, SCContainer thing, boolean hbar, boolean vbar) {
        // Defaults the view port's layout to a VertViewPortLayout.
        this(bounds, thing, hbar, vbar, new VertViewPortLayout());
        }

    public Scroller(Rectangle bounds, SCContainer thing, boolean hbar, boolean vbar, LayoutManager layout) {
         this(bounds, thing, hbar, vbar, false, layout, false, false);
         }

     public Scroller(Rectangle bounds, SCContainer thing, LayoutManager layout) {
        this(bounds, thing, false, false, false, layout, false, false);
        }
        
     /**********************************************************************************************/
    /** Scroller Construction */
    /**********************************************************************************************/        
    
    public void closingRepresentation() {
        viewPort.closingRepresentation();
    }

     /**********************************************************************************************/
    /** ScrollActions */
    /**********************************************************************************************/        
    public void adjustmentValueChanged(AdjustmentEvent ae) {
        // The delta is -(value + current offset): with bar value 30 and the thing at x -10 it is
        // -20, the step from -10 to -30, so the thing's location ends up as the negated bar value,
        // as getViewPortBounds expects.
        Rectangle thingBounds = viewPort.getScrollThing().getBounds();
        if (ae.getSource() == vbar) {
            int y = ae.getValue()+thingBounds.y;
            viewPort.intScrollBy(0, -y);
            }
        else if (ae.getSource() == hbar) {
            int x = ae.getValue()+thingBounds.x;
            viewPort.intScrollBy(-x, 0);
            }
        }

    
     /**********************************************************************************************/
    /** Layout */
    /**********************************************************************************************/        
 
    private void viewPortLayout(int lineOffset){
        // The corner is only managed when some bar is allowed; with hyes and vyes both false
        // nothing is added or removed.
        if(vyes || hyes) {
            if (insideFrame) {
                if (vpresent || hpresent)
                    addUselessCorner(lineOffset);
                else 
                    removeUselessCorner();
                } 
            else  {
                if (vpresent && hpresent)
                    addUselessCorner(lineOffset);
                else 
                    removeUselessCorner();
                }
            }
        c.gridwidth=1; c.gridheight=1;
        c.weightx=1.0; c.weighty=1.0; c.anchor=GridBagConstraints.NORTHWEST; c.fill=GridBagConstraints.BOTH;
        // lineOffset 1 leaves row 0 and column 0 to the top and left hilite lines.
        c.gridx=lineOffset; c.gridy=lineOffset;
        gridbag.setConstraints(viewPort, c);
        c.gridwidth=1; c.gridheight=1;
        }
    private void vbarLayout(int lineOffset) {
        // Column 1+2*lineOffset lies right of the view port and any right line; the bar spans from
        // row 0 through the bottom line's row, so with lines it gets gridx 3 and gridheight 3.
        c.weightx=0.0; c.weighty=1.0; c.gridx=1+lineOffset+lineOffset; c.gridy=0; c.fill=GridBagConstraints.VERTICAL;
        c.anchor=GridBagConstraints.NORTHEAST;
        c.gridwidth=1; c.gridheight=1+lineOffset+lineOffset;
        gridbag.setConstraints(vbar, c);
        c.gridwidth=1; c.gridheight=1;
        }
    private void hbarLayout(int lineOffset){
        // Mirror of vbarLayout: the row below the view port and any bottom line, spanning from
        // column 0 across the left and right lines.
        c.weightx=1.0; c.weighty=0.0; c.gridx=0; c.gridy=1+lineOffset+lineOffset; 
        c.fill=GridBagConstraints.HORIZONTAL; c.anchor=GridBagConstraints.SOUTHWEST;
        c.gridwidth=1+lineOffset+lineOffset; c.gridheight=1;
        gridbag.setConstraints(hbar, c);
        c.gridwidth=1; c.gridheight=1;
        }
     private void sclineLayout(SCLine line) {
        // _fDirection true marks a horizontal line spanning all three columns, the top one at row
        // 0 and the bottom one at row 2; vertical lines take row 1 beside the view port, in column
        // 0 or 2.
        if (line._fDirection) {
            c.weightx=1.0; c.weighty=0; c.fill=GridBagConstraints.HORIZONTAL;
            c.gridwidth=3; c.gridheight=1;
            if (line == topLine) {
                c.anchor=GridBagConstraints.NORTHWEST; c.gridx=0; c.gridy=0;
                }
            else {
                c.anchor=GridBagConstraints.SOUTHWEST; c.gridx=0; c.gridy=2;
                }
            }
        else {
            c.weightx=0; c.weighty=1.0; c.fill=GridBagConstraints.VERTICAL;
            c.gridwidth=1; c.gridheight=1;
            if (line == leftLine) {
                c.anchor=GridBagConstraints.NORTHWEST; c.gridx=0; c.gridy=1;
                }
            else {
                c.anchor=GridBagConstraints.NORTHEAST; c.gridx=2; c.gridy=1;
                }
            }
        gridbag.setConstraints(line, c);
        c.gridwidth=1; c.gridheight=1;
        }
    private void removeUselessCorner(){
        // Clearing the reference makes a second removal a no-op and lets addUselessCorner create a
        // new filler later.
        if (useless==null) return;
        remove(useless);
        useless=null;
        }

    private void addUselessCorner(int lineOffset){
        // Keeps at most one corner component. gridwidth and gridheight are not set here and rely
        // on the previous helper having reset them to 1; the cell 1+2*lineOffset is where the two
        // bars meet, e.g. (3,3) with hilite lines.
        if (useless != null) return;
        useless=new UselessCorner();
        c.weightx=.0;
        c.weighty=.0;
        c.gridx=1+lineOffset+lineOffset;
        c.gridy=1+lineOffset+lineOffset;
        c.fill=GridBagConstraints.NONE;
        c.anchor=GridBagConstraints.SOUTHEAST;
        gridbag.setConstraints(useless, c);
        add(useless);
        }

    /** Scrolling Actions*/
    private void intScrollBy(int x, int y) {
        viewPort.intScrollBy(x, y);
        }

    private void intScrollTo(int x, int y 
    ) {
        // Converts an absolute position into the delta intScrollBy expects by subtracting the
        // thing's current offset, the same formula adjustmentValueChanged uses.
        Rectangle thingBounds=viewPort.getScrollThing().getBounds();
        viewPort.intScrollBy(-x-thingBounds.x, -y-thingBounds.y);
        }
        
    public void scrollBy(int x, int y) {
        Rectangle bounds=viewPort.getBounds();
        Rectangle thingBounds=viewPort.getScrollThing().getBounds();
        int newX=0, newY = 0;
        // An absent bar contributes 0, so that axis goes back to the origin instead of moving by x
        // or y; e.g. hbar value 40 and x 15 give newX 55.
        if (hpresent) newX = hbar.getValue()+x;
        if (vpresent) newY = vbar.getValue()+y;
        viewPort.intScrollBy(-newX-thingBounds.x, -newY-thingBounds.y);
        // Writes the new position back into the bars, with the view port size as the visible
        // amount and a range from 0 to the thing's size.
        if (hpresent) hbar.setValues(newX, bounds.width, 0, thingBounds.width);
        if (vpresent) vbar.setValues(newY, bounds.height, 0, thingBounds.height);
        validate();
        }

     public void setHLineIncrement(int inc) {
        hLineIncrement=inc;
        hbar.setUnitIncrement(hLineIncrement); // for clicks at endpoints
        }
           
    public void setVLineIncrement(int inc) {
        vLineIncrement=inc;
        vbar.setUnitIncrement(vLineIncrement); // for clicks at endpoints
        }
    
    public void updateScroller(ScrollComponentEvent e) {  
        Rectangle bounds=viewPort.getBounds();
        Rectangle thingBounds=viewPort.getScrollThing().getBounds();
        int newX=0, newY = 0;
        // SCROLLBY adds to the current bar values and SCROLLTO sets them outright. Any other ID leaves
        // both at 0 and scrolls to the origin.
        switch(e.getID()) {
            case ScrollComponentEvent.SCROLLBY: /* scroll by */
                if (hpresent) newX = hbar.getValue() + e.scrollAmount.x;
                if (vpresent) newY = vbar.getValue() + e.scrollAmount.y;
                break;
            case ScrollComponentEvent.SCROLLTO: /* scroll to */
                if (hpresent) newX=e.scrollAmount.x;
                if (vpresent) newY=e.scrollAmount.y;
                break;
            default:
                break;
            }
        // SCROLLTO with (120, 0) moves to x 120 only when a horizontal bar is present; without one
        // newX stays 0 whatever the event asks.
        intScrollTo(newX, newY);
        if (hpresent) hbar.setValues(newX, bounds.width, 0, thingBounds.width);
        if (vpresent) vbar.setValues(newY, bounds.height, 0, thingBounds.height);
        }  
    
    public Rectangle getViewPortBounds() {
        Rectangle viewRect = viewPort.getBounds();
        Point scrollPos = viewPort.getScrollThing().getLocation();
        // The thing's location is the negated scroll position, so a thing at (-20,-50) gives a
        // rectangle at (20,50) with the view port's size, the part of the thing now visible.
        viewRect.x = -scrollPos.x; viewRect.y = -scrollPos.y;
        return viewRect;
        }
        
    /** Sizing */
    public void setBounds(int x, int y, int width, int height) {
        viewPort.getBounds();
        // validate lays out the children at the new size before the bars are resized, because the
        // resize methods compare the view port's new bounds with the thing's.
        super.setBounds(x, y, width, height);          
        this.validate();
        // Only allowed bars are considered; each call may add, remove, disable or refresh its bar.
        if (hyes) resizeHbar();
        if (vyes) resizeVbar();
        viewPort.getScrollThing().getBounds();
        if (!hpresent && !vpresent) // had enough room: ensure we're not scrolled
            intScrollTo(0, 0);
        }
           
    public boolean willRemoveUnneededHbar() { return _fRemoveUnneededHbar; }
    public void setRemoveUnneededHbar(boolean fRemoveUnneededHbar) { this._fRemoveUnneededHbar = fRemoveUnneededHbar; }
    public boolean willRemoveUnneededVbar() { return _fRemoveUnneededVbar; }
    public void setRemoveUnneededVbar(boolean fRemoveUnneededVbar) { this._fRemoveUnneededVbar = fRemoveUnneededVbar; }
    
    public void resizeHbar() {
        int lineOffset = 0;
        Rectangle thisBounds=viewPort.getBounds();
        Rectangle thingBounds=viewPort.getScrollThing().getBounds();
        
        // Nothing happens unless the bar is allowed and either present or now needed. E.g. a view
        // 200 wide and a thing 500 wide adds the bar; a view 600 wide with the same thing disables
        // it, or removes it when removal is enabled.
        if ((hpresent || thisBounds.width < thingBounds.width) && hyes) {
            if (!hpresent && thisBounds.width < thingBounds.width) { // bar became present
                // A view port not yet laid out gives no usable page size, so the bar stays absent
                // until a later resize.
                if (thisBounds.width <= 0) return;
                if (topLine != null) lineOffset = 1;
                hpresent = true;
                hbar=new ScrollBarExt(Scrollbar.HORIZONTAL, viewPort.getScrollThing());
                hbarLayout(lineOffset);            
                this.add(hbar);
                hbar.addAdjustmentListener(this);
                // Reruns the view port constraints so the corner filler follows the new bar, then
                // validate shrinks the view port to make room.
                viewPortLayout(lineOffset);
                this.validate();
                // The starting value is the current scroll position, the negated x of the thing; a
                // block click pages by one view port width.
                hbar.setValues(-(thingBounds.x), thisBounds.width, 0, thingBounds.width);
                hbar.setUnitIncrement(hLineIncrement); // for clicks at endpoints
                hbar.setBlockIncrement(thisBounds.width);
                }
            else if (_fRemoveUnneededHbar && hpresent && thisBounds.width >= thingBounds.width) { // remove unneeded h_bar
                // Happens only after setRemoveUnneededHbar(true); viewPortLayout then drops the
                // corner if the remaining bars no longer need it.
                remove(hbar);
                hbar=null;
                if (topLine != null) lineOffset = 1;
                hpresent = false;
                viewPortLayout(lineOffset);
                this.validate();
                }
            else if (hbar != null) { // bar was present, still present
                hbar.setEnabled(thisBounds.width < thingBounds.width); // disable when everything fits
                // The enabled state is updated even for a view port with no positive width, but
                // the range is not.
                if (thisBounds.width <= 0) return;
                // Keeps the current value and refreshes only the visible amount and maximum to the
                // new sizes.
                hbar.setValues(hbar.getValue(), thisBounds.width, 0, thingBounds.width);
                hbar.setUnitIncrement(hLineIncrement); // for clicks at endpoints
                hbar.setBlockIncrement(thisBounds.width);
                }
            }    
        }
        
    public void resizeVbar() {
        int lineOffset = 0;
        Rectangle thisBounds=viewPort.getBounds();
        Rectangle thingBounds=viewPort.getScrollThing().getBounds();
        // Same three cases as resizeHbar, for heights and the vertical bar: add when needed,
        // remove when unneeded and removal is enabled, otherwise refresh and enable only while the
        // thing is taller than the view port.
        if ((vpresent || thisBounds.height < thingBounds.height) && vyes) {
            if (!vpresent && thisBounds.height < thingBounds.height) { // bar became present
                if (thisBounds.height <= 0) return;
                if (topLine != null) lineOffset = 1;
                vpresent = true;
                vbar=new ScrollBarExt(Scrollbar.VERTICAL, viewPort.getScrollThing());
                vbarLayout(lineOffset);            
                this.add(vbar);
                vbar.addAdjustmentListener(this);
                viewPortLayout(lineOffset);
                this.validate();
                vbar.setValues(-(thingBounds.y), thisBounds.height, 0, thingBounds.height);
                vbar.setUnitIncrement(vLineIncrement); // for clicks at endpoints
                vbar.setBlockIncrement(thisBounds.height);
                }
            else if (_fRemoveUnneededVbar && vpresent && thisBounds.height >= thingBounds.height) { // remove unneeded v_bar
                remove(vbar);
                vbar=null;
                vpresent = false;
                if (topLine != null) lineOffset = 1;
                viewPortLayout(lineOffset);
                this.validate();
                }
            else if (vbar != null) { // bar was present, still present
                vbar.setEnabled(thisBounds.height < thingBounds.height); // disable when everything fits
                if (thisBounds.height <= 0) return;
                vbar.setValues(vbar.getValue(), thisBounds.height, 0, thingBounds.height);
                vbar.setUnitIncrement(vLineIncrement); // for clicks at endpoints
                vbar.setBlockIncrement(thisBounds.height);
                }
            }            
        }

    // Paint without clearing the background first
    public void update(Graphics g) { paint(g); }

    // Define minimum size

    public Dimension getMinimumSize() {
        // Room for three bar thicknesses plus 6 pixels on each axis: a vertical bar 15 pixels wide
        // gives width 51, and with no bar the getter returns 0 and the minimum is 6.
        Dimension sc_dim = new Dimension(getVScrollbarWidth(), getHScrollbarHeight());
        sc_dim.height = 3 * sc_dim.height + 6;
        sc_dim.width = 3 * sc_dim.width + 6;
        return sc_dim;
    }
    
    public int getHScrollbarHeight() {
        return hbar != null ? OPPlatformInfo.ScrollbarGetSize(hbar).height : 0;
    }

    public int getVScrollbarWidth() {
        return vbar != null ? OPPlatformInfo.ScrollbarGetSize(vbar).width : 0;
    }    
    
/**********************************************************************************************/
    /** Destination Hiliting */
    /**********************************************************************************************/
    public void setActive(boolean fActive, boolean fPaintDeep) {
        // The four lines are created together, so a non-null topLine means all four exist. Without
        // fPaintDeep only the flag changes, and the new look appears on the next repaint.
        if (topLine != null) {
            topLine._fHilit=fActive;
            leftLine._fHilit=fActive;
            rightLine._fHilit=fActive;
            bottomLine._fHilit=fActive;
            if (fPaintDeep) {
                topLine.repaint();
                leftLine.repaint();
                rightLine.repaint();
                bottomLine.repaint();
                }
            }
        }

    } /* End Class Scroller */
