package dravezo.boole;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import dravezo.awt.Divider;

/** <p>A SplitPane contains a left and right side panel and a divider
    that can be dragged with the mouse. Both side panels are
    protected, so that a subclass can have easy access to them. */

public class SplitPane extends Container implements MouseListener {
    static boolean DEBUG_MOUSE = false;
    static boolean DEBUG_PRINT = false;

    private int dividerPos;
    protected final SidePanel leftPanel;
    protected final SidePanel rightPanel;
    public Divider divider;

    private static final int kdividerWidth = 5;
    private static int dividerHeight;
    private int leftMin, rightMin; // smallest size for left/right side panels

    /// Cursor handling
    private int _fDraggingDivider = 0;
    private Cursor _fExitCursor;
    private static final Cursor CURSOR_RESIZE = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
    private static final Cursor CURSOR_DEFAULT = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /**
       Create a SplitPane with the components provided, initialize the
       divider position to 40% from the left, according to the size provided
       @param leftside left side component
       @param leftmin minimum size of left side component
       @param rightside right side component
       @param rightmin minimum size of right side component
       @param width calculate the divider position
       @param height calculate the divider position
    */
    public SplitPane(SidePanel leftside, int leftmin,
		     SidePanel rightside, int rightmin,
		     int width, int height) {
	Rectangle bounds = new Rectangle(0, 0, width, height);
	Insets insets = getInsets();
	leftMin = leftmin; rightMin = rightmin;
	// Setup the divider
	dividerPos = (int) (bounds.width * 0.40);
	setLayout(null);

	// Added in order: right side, divider, left side
	rightPanel = rightside;
	rightPanel.setBounds(dividerPos + kdividerWidth, 0,
			     bounds.width - dividerPos - kdividerWidth,
			     bounds.height - insets.bottom - 1);
	add(rightPanel);

	dividerHeight = bounds.height - insets.bottom - 1;
	divider = new Divider();
	divider.setBounds(dividerPos, 0, kdividerWidth, dividerHeight);
	add(divider);

	leftPanel = leftside;
	leftPanel.setBounds(0, 0, dividerPos, bounds.height - insets.bottom - 1);
	add(leftPanel);

	// Let this object manage the divider events
	divider.addMouseListener(this);
    }

    public void slide() {
	Insets insets = this.getInsets();
	Dimension size = this.getSize();

	this.invalidate();

	leftPanel.setBounds(0, 0, dividerPos, size.height - insets.bottom - 1);
	dividerHeight = size.height - insets.bottom - 1;
	divider.setBounds(dividerPos, 0, kdividerWidth, dividerHeight);
	rightPanel.setBounds(dividerPos + kdividerWidth, 0,
			     size.width - dividerPos - kdividerWidth,
			     size.height - insets.bottom - 1);

	this.validate();
	this.repaint();
    }

    public void setBounds(int x, int y, int width, int height) {
	final Insets insets = this.getInsets();

	Dimension size = this.getSize();
	super.setBounds(x, y, width, height);
	// Keeps room for rightMin on the right by pulling the divider left when the pane shrinks;
	// leftMin is not rechecked here.
	if (width - kdividerWidth - rightMin < dividerPos) {
	    dividerPos = width - kdividerWidth - rightMin;
	}

	leftPanel.setBounds(0, 0, dividerPos, height - insets.bottom - 1);

	dividerHeight = height - insets.bottom - 1;
	divider.setBounds(dividerPos, 0, kdividerWidth, dividerHeight);

	rightPanel.setBounds(dividerPos + kdividerWidth, 0,
			     width - dividerPos - kdividerWidth,
			     height - insets.bottom - 1);
    }

    public void printComponents(Graphics g) { }
    public void print(Graphics g) {
	/// Print in user coordinates: left panel, divider at the table's width, then right panel
	Point leftLoc = leftPanel.getLocation();

	if (DEBUG_PRINT) System.err.println("SplitPane.print() before leftPanel: g.getClip()="+g.getClip()+"\n leftLoc="+leftLoc);
	g.translate(leftLoc.x, leftLoc.y);
	leftPanel.print(g);

        Dimension tableSize=leftPanel.booleTable().getTableSize();

        Point divLoc = divider.getLocation();
	if (DEBUG_PRINT) System.err.println("SplitPane.print() before divider: g.getClip()="+g.getClip()+"; tableSize="+tableSize+"; divLoc="+divLoc);
	// Offsets are cumulative: the divider is drawn at the table's width, not at its on-screen
	// location, and the right panel then follows it by the divider's width.
	g.translate(tableSize.width, divLoc.y-leftLoc.y);
	divider.draw(g, tableSize.height);

	Point rightLoc = rightPanel.getLocation();
	int divWidth = divider.getSize().width;
	if (DEBUG_PRINT) System.err.println("SplitPane.print() before rightPanel: g.getClip()="+g.getClip()+"; tableSize="+tableSize+"; divWidth="+divWidth+"; rightLoc="+rightLoc);
	g.translate(divWidth, rightLoc.y-divLoc.y);
	rightPanel.print(g);

	//translate back
	g.translate(-leftLoc.x-tableSize.width-divWidth, -rightLoc.y);
    }

    ///
    /// MouseListener methods, for dragging the divider.
    ///
    public void mouseClicked(MouseEvent evt) {}
    public void mouseEntered(MouseEvent evt) {
	if (DEBUG_MOUSE) System.err.println( DEBUG_MouseEvent( evt, "mouseEntered"));

	/* If no buttons were pressed when the mouse entered this
           component, change the cursor to clue users that the divider
           can be dragged. */
	if (MouseEventGetModifiersButtons(evt) == 0) {
	    Cursor cursor = getCursor();
	    if ((cursor == null) || (cursor.getType() != CURSOR_RESIZE.getType())) {
		_fExitCursor = (cursor == null) ? CURSOR_DEFAULT : cursor;
		setCursor(CURSOR_RESIZE);
	    }
	}
    }

    public void mouseExited(MouseEvent evt)  {
	if (DEBUG_MOUSE) System.err.println( DEBUG_MouseEvent( evt, "mouseExited"));

	// While dragging, the resize cursor is kept even if the pointer leaves the divider.
	if (_fDraggingDivider == 0) {
	    Cursor cursor = getCursor();
	    if ((cursor == null) || (_fExitCursor == null) || (cursor.getType() != _fExitCursor.getType())) {
		if (_fExitCursor == null)
		    _fExitCursor = CURSOR_DEFAULT;
		setCursor(_fExitCursor);
	    }
	}
    }

    public void mousePressed(MouseEvent evt) {
	if (DEBUG_MOUSE) System.err.println( DEBUG_MouseEvent( evt, "mousePressed"));

	if (_fDraggingDivider == 0) {
	    Point pt = evt.getPoint();
	    Object src = evt.getSource();
	    Rectangle r =  (src instanceof Component) ? ((Component)src).getBounds() : null;
	    if (r != null) {
		// Bounds are shifted to the source's own coordinates, which the event point uses.
		r.x = 0; r.y = 0;
	    }
            // if (not testing for Component containing bounds) || (contains bounds) ...
	    if ((r == null) || (r.contains(pt))) {
		// Records which buttons started the drag; release ends it only when all of them are still
		// reported.
		_fDraggingDivider = MouseEventGetModifiersButtons(evt);

		Cursor cursor = getCursor();
		if ((cursor == null) || (cursor.getType() != CURSOR_RESIZE.getType())) {
		    _fExitCursor = (cursor == null) ? CURSOR_DEFAULT : cursor;
		    setCursor(CURSOR_RESIZE);
		}
	    }
	}
    }

    public void mouseReleased(MouseEvent evt) {
	if (DEBUG_MOUSE) System.err.println( DEBUG_MouseEvent( evt, "mouseReleased"));

	if ((_fDraggingDivider != 0)
	    && ((_fDraggingDivider & MouseEventGetModifiersButtons(evt)) == _fDraggingDivider)) {
	    _fDraggingDivider = 0;
	    // If they have not moved the mouse since the press, do nothing
	    if (evt.getX() != 0) {

		// Figure the new divider position
		Dimension size = this.getSize();
		// Clamped to [leftMin, width - rightMin]; when leftMin exceeds the upper bound, leftMin
		// wins.
		dividerPos = Math.max(leftMin, Math.min
				      (dividerPos + evt.getX(), (size.width - rightMin)));
		slide();
	    }

	    Cursor cursor = getCursor();
	    if ((cursor == null) || (_fExitCursor == null) || (cursor.getType() != _fExitCursor.getType())) {
		if (_fExitCursor == null)
		    _fExitCursor = CURSOR_DEFAULT;
		setCursor(_fExitCursor);
	    }
	}
    }

    /**
     * Only mouse-button bits of the old-style modifiers are kept; key modifiers are dropped.
     */
    public static int MouseEventGetModifiersButtons(MouseEvent evt) { return evt.getModifiers() & (InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK); }
    public String DEBUG_MouseEvent(MouseEvent evt, String desc) {     return desc + " " + evt.getX() + "; modifiers=" + Integer.toHexString(evt.getModifiers()) + "; dragging=" + Integer.toHexString(_fDraggingDivider);  }
}
