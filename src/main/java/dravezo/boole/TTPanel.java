package dravezo.boole;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import dravezo.awt.SCContainer;

/**
 *  a panel inside the Boole table which contains
 *  TTColumns which represent the propositions
 */
public class TTPanel extends Container {

    protected transient TTColumn[] ttcols;
    protected final TextEditor _fTextEditor;
    protected final BooleTable _fBooleTable;

    /**
     *  @property _fBooleTable	the containing BooleTable (required)
     *  @property _fTextEditor the TTPanel contains a sequence of TTColumns
     *    each of which holds a sentence on the text editor
     */
    public TTPanel( BooleTable table, TextEditor editor, int anchor ) {
        _fBooleTable = table;
        _fTextEditor = editor;
        setLayout(null);	// manual layout
        setBackground( Color.white );
		_fBooleTable.truthTable().add(this, anchor);
    }
    
    public void doLayout() {
        // With no layout manager, the panel and each column are only ever given their preferred
        // sizes; locations are never set here.
        setSize( getPreferredSize() );
        Component[] comps = getComponents();
        for (int i=0; i < comps.length; i++) {
        	Component comp = comps[i];
        	comp.setSize( comp.getPreferredSize() );
        }
    }

    protected void addImpl(Component comp, Object constraints, int index) {
    	super.addImpl(comp, constraints, index);
		// Any change to the columns makes the current assessment stale, so it is cleared after
		// every add.
		_fBooleTable.booleEditor().clearAssessment();
    }
    
    public void remove(int index) {
    	super.remove(index);
		// Clears the assessment for the same reason as addImpl; removeTTColumn and
		// removeAllTTColumns both end up here.
		_fBooleTable.booleEditor().clearAssessment();
    }

    public BooleTable booleTable() {
        return _fBooleTable;
    }
    
    public int numTTColumns() {
        return getComponentCount();
    }
    
    public TTColumn[] getTTColumns() {
        Component[] comps = getComponents();
        TTColumn[] ttc = new TTColumn[ comps.length ];
        for (int i=0; i < comps.length; i++) {
            // Assumes every child is a TTColumn; any other component makes this cast throw
            // ClassCastException.
            ttc[i] = (TTColumn) comps[i];
        }
        return ttc;
    }

    /**
     *  Removes the first TTColumn whose char index matches 'char_index'.
     */
    public void removeTTColumn(int char_index) {
        // The array is rebuilt on each call so it matches the children at the moment of removal.
        ttcols = getTTColumns();
        for (int i=0; i < ttcols.length; i++) {
			if (ttcols[i].tcData().getCharIndex() == char_index) {
				remove( ttcols[i] );
				return;
			}
        }
    }

    /**
     *  Removes all TTColumns.
     */
    public void removeAllTTColumns() {
        removeAll();
    }

    /****************** Graphics stuff ********************/
    
    public Dimension getPreferredSize() {
    	// The width follows the text editor's preferred width, so columns line up with the
    	// sentences above them.
    	int wid = TextEditor.getPreferredSize(_fTextEditor).width;
    	// Height is the two margins plus one character row per assessment row; with 4 rows it is
    	// top + bottom + 4 * CHAR_SIZE.height.
    	int hgt = TTColumn.MARGIN.top+TTColumn.MARGIN.bottom
    			+ _fBooleTable.expPanelData().assessmentData().rows()*TTColumn.CHAR_SIZE.height;
    	return new Dimension( wid, hgt );
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
		SCContainer.paintComponents(this, g);
    }

    public void repaint() {
    	Container parent = getParent();
        // Repaint is forwarded to the parent, so the panel must already be added; the constructor
        // adds it before any repaint can occur.
        parent.repaint();	// may not get called by Container automatically?
    }

    /**
     *  Prints the panel by printing its components.
     */
    public void print(Graphics g) {
        // Components are printed once here, and the empty override below stops them being printed
        // twice.
        super.printComponents(g);
    }
    
    /**
     *  Does nothing; the components are printed by print(Graphics).
     */
    public void printComponents(Graphics g) {
    };
    
}
