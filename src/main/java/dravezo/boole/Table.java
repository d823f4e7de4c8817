package dravezo.boole;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import dravezo.awt.SCContainer;

/**
 *  A container laid out by a TableLayout within a BooleTable.
 *  The assessment of the BooleEditor is cleared every time
 *  a component is added to or removed from a Table.
 */
public abstract class Table
	extends SCContainer
	implements MouseListener
{
	protected final TableLayout _fLayout = new TableLayout();
	protected final BooleTable _fBooleTable;
	protected final AssessmentData _fAssessData;
	
	public Table(BooleTable btab) {
		_fBooleTable = btab;
		_fAssessData = _fBooleTable.expPanelData().assessmentData();
		setBackground( Color.white );
		setLayout( _fLayout );
		addMouseListener( this );
	}
	
    public BooleTable booleTable() { return _fBooleTable; }
    
    protected void addImpl(Component comp, Object constraints, int index) {
    	// Null constraints become an empty string before reaching the container.
    	if (constraints == null)
       		constraints = "";
	    super.addImpl(comp, constraints, index);
		// Every add invalidates the BooleEditor's assessment.
		_fBooleTable.booleEditor().clearAssessment();
    }
    
    public void remove(int index) {
    	super.remove(index);
		_fBooleTable.booleEditor().clearAssessment();
    }

    public void addNotify() {
        super.addNotify();
    	// On first display the table fills the parent from its own location to the parent's
    	// bottom-right corner.
    	Dimension dim = getParent().getSize();
    	Point point0 = getLocation();
        setSize(dim.width-point0.x, dim.height-point0.y);
    }
    
    public void doLayout() {
        // The table resizes itself to its preferred size before the columns are placed.
        setSize( getPreferredSize() );
        super.doLayout();
    }
    
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
		SCContainer.paintComponents(this, g);
        // Split lines are drawn after the components so they sit on top of them.
        _fLayout.drawVerticalSplitPanes(this, g);
    }
    
    public void print(Graphics g) {
		// The same split lines appear in printed output; the empty printComponents below prevents
		// double printing.
		super.printComponents(g);
		_fLayout.drawVerticalSplitPanes(this, g);
    }
    
    public void printComponents(Graphics g) { };

    /**
     *  Returns the preferred dimension of the table without
     *  considering the size of the parent container.
     */
    public Dimension getTableSize() {
    	return super.getPreferredSize();
    }
    
    /**
     *  Returns the table size, widened to fill the parent unless the
     *  parent uses a right-justified TableLayout or another layout.
     *  @see Table#getTableSize()
     */
    public Dimension getPreferredSize() {
    	Dimension dim = new Dimension(super.getPreferredSize());
    	Container parent = getParent();
        if (parent != null) {
            LayoutManager lay = parent.getLayout();
            // Widening applies only under a null layout or a left-justified TableLayout; a
            // right-justified parent keeps the natural width so the table stays flush right.
            if (lay == null || 
                lay instanceof TableLayout && !((TableLayout) lay).isRightJustified())
                dim.width = Math.max( dim.width, parent.getSize().width-getLocation().x );
        }
    	return dim;
    }
    
    /////////////////////////////////////////// Events
    
    public void mouseClicked(MouseEvent e) { }
    public abstract void mousePressed(MouseEvent e);
    public void mouseReleased(MouseEvent e) { }
    public void mouseEntered(MouseEvent e) { }
    public void mouseExited(MouseEvent e) { }
    
}
