package dravezo.foltoolcenter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import dravezo.awt.FOLText;
import dravezo.awt.optoolbar.OPToolCenterFace;
import dravezo.awt.optoolbar.OPToolbarPanel;
import dravezo.folvocabulary.FOLTextElement;
import dravezo.zen.DravezoFace;

/**
 * A tool center with a bar of FOL buttons on the left and a
 * vocabulary panel in the center. Action events are passed on to
 * the focused client, or else to all registered listeners.
 */
public class FOLToolCenter extends OPToolbarPanel implements OPToolCenterFace,
ActionListener {
	
	private static final int BPANELVOCAB_PAD = 5;
	//Beans and product names
	private String draveZoBeanType = "Editor";
	private String draveZoBeanSubType = "Tool Bar";
	private DravezoFace _fDravezo; 
	
	protected VocabPanel _fVocabPanel = null;
    /**
     * The fourth and fifth symbols come from FOLText.convertToFOL rather than fixed characters.
     */
    protected FOLTextElement [] connectives =
	{new FOLTextElement(String.valueOf('\u2227'), 2, FOLTextElement.OPERATOR),
	 new FOLTextElement(String.valueOf('\u2228'),2,FOLTextElement.OPERATOR),
	 new FOLTextElement(String.valueOf('\u00ac'),1,FOLTextElement.OPERATOR),
	 new FOLTextElement(String.valueOf(FOLText.convertToFOL('$')),2,FOLTextElement.OPERATOR),
	 new FOLTextElement(String.valueOf(FOLText.convertToFOL('%')),2,FOLTextElement.OPERATOR),
	 new FOLTextElement(String.valueOf('\u22a5'), 0, FOLTextElement.OPERATOR)
	};

    protected FOLTextElement[] consts = 
	{new FOLTextElement("a", 0, FOLTextElement.CONSTANT),
	 new FOLTextElement("b", 0, FOLTextElement.CONSTANT),
	 new FOLTextElement("c", 0, FOLTextElement.CONSTANT),
	 new FOLTextElement("d", 0, FOLTextElement.CONSTANT),
	 new FOLTextElement("e", 0, FOLTextElement.CONSTANT),
	 new FOLTextElement("f", 0, FOLTextElement.CONSTANT)
	};

    
    
    protected FOLTextElement[] fol = 
	{new FOLTextElement(String.valueOf('\u2200'),0,FOLTextElement.QUANTIFIER),
	 new FOLTextElement(String.valueOf('\u2203'),0,FOLTextElement.QUANTIFIER),
	 new FOLTextElement("=", 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX),
	 new FOLTextElement(String.valueOf('\u2260'), 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX),
	 new FOLTextElement("(", 0, FOLTextElement.LBRACK),
	 new FOLTextElement(")", 0, FOLTextElement.RBRACK) 
	};
    
    protected FOLTextElement[] vars =
	{ new FOLTextElement("x", 0, FOLTextElement.VARIABLE),
	      new FOLTextElement("y", 0, FOLTextElement.VARIABLE),
	      new FOLTextElement("z", 0, FOLTextElement.VARIABLE),
	      new FOLTextElement("u", 0, FOLTextElement.VARIABLE),
	      new FOLTextElement("v", 0, FOLTextElement.VARIABLE),
	      new FOLTextElement("w", 0, FOLTextElement.VARIABLE)
	};
    
    /**
     * There is one block of four rows, each six wide, as ButtonPanel expects.
     */
    protected FOLTextElement [] [] [] FOLBlocks = {
	{ connectives, consts, fol, vars }
    };

    private Vector _fActionListeners = new Vector();
    private ActionListener _fClient = null;
    
    
    public FOLToolCenter() {
		super(new Rectangle(0, 0, 0, 0), true);
    }
    
	/** The left panel is a function of the size of the panel and given
	 * fonts. It is static once created
	 **/
	protected OPToolbarPanel populateLeftPanel(ActionListener a, Color b, Font f) {
	// populates the button panel
		int h = getSize().height;
		
		// The bar is 102 wide, offset by the pad, with square buttons.
		FOLButtonBar buttonBar = new FOLButtonBar(new Rectangle(0,
												BPANELVOCAB_PAD,
												102,
												h), a, b, f,
											FOLBlocks,true);
		// populate must follow construction, because it fills the per-block sizes that the size
		// getters read.
		buttonBar.populate(a, f, b);
		return buttonBar;
	}

	protected void populate(ActionListener a, Color b, Font f) {
		//coordinate and size of the left panel
		int h = getSize().height;
		add(populateLeftPanel(a,b,f), BorderLayout.WEST);
		
		// The vocabulary panel fills the centre and is kept for closingRepresentation.
		_fVocabPanel = new VocabPanel(new Rectangle(0, 0, 290, h), a, b, f);	
		add(_fVocabPanel,BorderLayout.CENTER);
	}

    public void actionPerformed(ActionEvent e) {
	// A focused client receives events exclusively; with none, every registered listener gets them
	// in the order they were added.
	if (_fClient == null) {
	    int size = _fActionListeners.size();
	    for (int i = 0; i < size; i++)
		((ActionListener)_fActionListeners.elementAt(i)).actionPerformed(e);
	}
	else
	    _fClient.actionPerformed(e);
    }
    
    
    /* DraveZo Bean methods */
    
	/**
	 * Establishes the toolcenter using the standard init arguments
	 **/
    public void init(Container c, Rectangle r, ActionListener   a, Font f) {
		// Layout and population happen before the listener is added; events only flow after a
		// click, so nothing is missed.
		init(c, r, f);
		if (a != null){
	    	addActionListener(a);
		}
    }
    
    //For use with DraveZo Bean Interface
    public void init(Container c, Rectangle r, Font f) {
	//from java docs: BorderLayout(int hgap, int vgap) 
	//Creates a border layout manager with the specified gaps.
	setLayout(new BorderLayout(5,0));
	setBounds(r);
	setFont(f);
	// This tool center routes every button event through its own actionPerformed.
	populate(this, getBackground(), f);
    }
    
    public void addActionListener(ActionListener l) {
	// Duplicate listeners are ignored, so each receives an event at most once.
	if (!_fActionListeners.contains(l))
	    _fActionListeners.addElement(l);
    }
    public void removeActionListener(ActionListener l) {
	if (_fActionListeners.contains(l))
	    _fActionListeners.removeElement(l);
    }
    public void clientFocusChange(ActionListener l) {
	// Passing null sends events back to all the listeners.
	_fClient = l;
    }
    public void dravezoBeanStart(DravezoFace dravezo, boolean isReadOnly) {
	_fDravezo = dravezo;
    }
    public void dravezoBeanStart(DravezoFace dravezo, boolean isReadOnly, Object saveInfo) {
        dravezoBeanStart(dravezo, isReadOnly);
    }

    public boolean wantBeanButton() {
	return false;
    }
    public Object getSaveInfo() {
	return null; //Don't care
    }
    public void killWithoutRemorse() {
        closingRepresentation();
    }
    public void closingRepresentation() {
	// This needs populate to have run first, or _fVocabPanel is still null.
	_fVocabPanel.closingRepresentation();
	_fDravezo = null;
    }
	
	/** 
	 *  These methods allow Sun Beans to customize our Bean.
	 */
	public String getDraveZoBeanType() {
    	return draveZoBeanType;
	} 
	
    public void setDraveZoBeanType(String newType) {
    	draveZoBeanType = newType;
	}
    
    public String getDraveZoBeanSubType() {
		return draveZoBeanSubType;
	}

    public void setDraveZoBeanSubType(String newSubType) {
    	draveZoBeanSubType = newSubType;
	}

	/**
	   Returns the minimum size computed by the layout manager, or the
	   superclass's minimum size if there is no layout manager.
	 */
	public Dimension getMinimumSize() {
		LayoutManager layoutMgr = getLayout();
		// With no layout manager this falls back to the superclass minimum.
		return layoutMgr == null ? super.getMinimumSize()
			: layoutMgr.minimumLayoutSize(this);
	}	
}

// end of file
