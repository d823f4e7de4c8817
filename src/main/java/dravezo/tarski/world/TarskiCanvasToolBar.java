/*
 * A Swing toolbar that shows the size, shape and names of the currently selected blocks as toggle
 * buttons and check boxes. Every press is forwarded to the single ActionListener given to the
 * constructor, tagged with a fixed action command string. The constructor builds the panels
 * through initialize and then disables everything. After that, update receives notices from an
 * Observable and routes them: selection data goes to setSelection, world size goes to the NEW
 * button, and view-change strings go to the 2-D/3-D button. The getters read back only buttons
 * that are both enabled and selected, which is what the user newly chose.
 */
package dravezo.tarski.world;

import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import dravezo.awt.CatImage;
import dravezo.tarski.Block;
import dravezo.tarski.ToolBarBorder;
import dravezo.tarski.World;

public class TarskiCanvasToolBar
	extends JToolBar
    implements Observer
{
    // Instance Variables
    // ===================
	private JFrame frame;
	/**
	 * The Vector last passed to setSelection, kept and returned by getSelection as the same
	 * object; it is null until the first selection arrives.
	 */
	private Vector selectedBlocks;	
	/**
	 * The last Observable that called update, kept as an ActionListener so that reinitialize can
	 * reach the canvas.
	 */
	private ActionListener _fCurrentTarget;
    /**
     * Receives every button's action event; the action command string tells the listener which
     * button fired.
     */
    protected ActionListener pWorldController;

    // Shape Buttons
    protected JToggleButton tetButton;
    protected JToggleButton cubeButton;
    protected JToggleButton dodecButton;
    /**
     * Never added to a panel; selecting it is the only way to show no shape, because a ButtonGroup
     * ignores setSelected(false) on its selected member.
     */
    protected JToggleButton shapeHiddenButton;	// Hidey hole for no shape selected
    
    // Size Buttons
    protected JToggleButton smallButton;
    protected JToggleButton mediumButton;
    protected JToggleButton largeButton;
    /**
     * Same role as shapeHiddenButton, for the size group.
     */
    protected JToggleButton sizeHiddenButton;	// Hidey hole for no size selected

    // Name Buttons
    private JCheckBox aLabel;    
    private JCheckBox bLabel;
    private JCheckBox cLabel;
    private JCheckBox dLabel;
    private JCheckBox eLabel;    
    private JCheckBox fLabel;
    
    // Button Groups
    protected ButtonGroup pShapeGroup;
    protected ButtonGroup pSizeGroup;

    // Other
    private JButton newBlockButton;    
    private JButton rotate90CCWButton;    
    private JButton rotate90CWButton;    
    private JButton TwoDThreeDButton;      
    
    // Text Label Constants
    // ====================
	private static final String TWOD_LABEL = "2-D";
	private static final String THREED_LABEL = "3-D";
	private static final String NEW_LABEL = "NEW";
	private static final String TET_LABEL = "TET";
	private static final String CUBE_LABEL = "CUBE";
	private static final String DODEC_LABEL = "DODEC";
	private static final String SMALL_LABEL = "SMALL";
	private static final String MEDIUM_LABEL = "MEDIUM";
	private static final String LARGE_LABEL = "LARGE";

    // Icon Label Constants
    // ====================	
    private static final ImageIcon TET_ICON = 
    	new ImageIcon(CatImage.getImage(
    			new Panel(), 
    			"/dravezo/tarski/world/Tet.gif"));	                       
    /**
     * Each icon is loaded once when the class is initialized and shared by every toolbar instance.
     */
    private static final ImageIcon CUBE_ICON = 
    	new ImageIcon(CatImage.getImage(
    			new Panel(), 
    			"/dravezo/tarski/world/Cube.gif"));
    private static final ImageIcon DODEC_ICON = 
    	new ImageIcon(CatImage.getImage(
    			new Panel(), 
    			"/dravezo/tarski/world/Dodec.gif"));	                       
    private static final ImageIcon SMALL_ICON = 
    	new ImageIcon(CatImage.getImage(
    			new Panel(), 
    			"/dravezo/tarski/world/Small.gif"));
    private static final ImageIcon MEDIUM_ICON = 
    	new ImageIcon(CatImage.getImage(
    			new Panel(), 
    			"/dravezo/tarski/world/Medium.gif"));
    private static final ImageIcon LARGE_ICON = 
     	new ImageIcon(CatImage.getImage(
    			new Panel(), 
    			"/dravezo/tarski/world/Large.gif"));   
    private static final ImageIcon TWOD_ICON =     	
    	new ImageIcon(CatImage.getImage(
    			new Panel(), 
    			"/dravezo/tarski/world/TwoDee.gif"));
	private static final ImageIcon THREED_ICON = 
    	new ImageIcon(CatImage.getImage(
    			new Panel(), 
    			"/dravezo/tarski/world/ThreeDee.gif"));
	private static final ImageIcon CW_ICON =     	
      	new ImageIcon(CatImage.getImage(
      			new Panel(), 
      			"/dravezo/tarski/world/CW.gif"));    
	private static final ImageIcon CCW_ICON =     	
      	new ImageIcon(CatImage.getImage(
      			new Panel(), 
      			"/dravezo/tarski/world/CCW.gif"));	

    // Semantic Groupings of Components
    // ================================
	protected JPanel pNames;		
	/**
	 * Kept as fields so that setOrientation can swap their layouts when the toolbar is turned.
	 */
	protected JPanel pSizes;
	protected JPanel pShapes;
	protected JPanel pControls;
	/**
	 * Holds pShapes and pSizes side by side; its own layout does not change with orientation.
	 */
	protected JPanel pSizeShapes;
   		
    // Constructors
    // ============ 
    
    public TarskiCanvasToolBar(ActionListener worldController)
    {
    	super();
    	this.pWorldController = worldController;
    	// The toolbar is made non-focusable, and so is each button, which keeps keyboard focus off
    	// the toolbar.
    	setBorder(new ToolBarBorder());
    	setFocusable(false);
        
        initialize();                                    	        
		// Runs after initialize because the clear methods call into the buttons it creates; the
		// toolbar starts fully disabled until a selection is reported.
		clearAllButtons();
    }

    public void initialize(){                             
    	// Components are added in this order: NEW, shapes beside sizes, names, then view controls,
    	// with an empty JPanel before each group after the first as a spacer.
    	JPanel newBlockPanel = new JPanel();    	
        newBlockButton = new JButton(NEW_LABEL);    	
    	newBlockButton.addActionListener(pWorldController);
    	newBlockButton.setActionCommand("NEW_BLOCK");
        newBlockButton.setEnabled(true);
        newBlockButton.setFocusable(false);
        newBlockPanel.add(newBlockButton);
    	add(newBlockPanel);    	

    	add(new JPanel());    	
    	// GridLayout(1, 2, 10, 0) puts shapes and sizes in two columns with a 10-pixel horizontal
    	// gap.
    	pSizeShapes = new JPanel(new GridLayout(1, 2, 10, 0));    	
    	pSizeShapes.add(pShapes = shapeButtons());
    	pSizeShapes.add(pSizes = sizeButtons());
    	add(pSizeShapes);

    	add(new JPanel());
    	add(pNames = nameButtons());
    	
    	add(new JPanel());    	
    	add(pControls = controlButtons());
    }

    protected JPanel controlButtons() {
    	// The grid is chosen from the orientation at build time; setOrientation replaces it later.
    	JPanel result = new JPanel(getControlsLayout(getOrientation()));
    	
    	// Starts with the 2-D icon; update swaps the icon and tooltip whenever the view reports a
    	// change.
    	TwoDThreeDButton = new JButton(TWOD_ICON);           
        TwoDThreeDButton.setToolTipText("2-D View");    
        TwoDThreeDButton.setFocusable(false);
    	TwoDThreeDButton.addActionListener(pWorldController);
    	TwoDThreeDButton.setActionCommand("TOGGLE_2D");
    	
        rotate90CCWButton = new JButton(CCW_ICON);
        rotate90CCWButton.setToolTipText("Rotate Counter Clockwise");  
        rotate90CCWButton.setFocusable(false);
        rotate90CCWButton.addActionListener(pWorldController);
        rotate90CCWButton.setActionCommand("ROTATE_ANTICLOCKWISE");
        
        
        rotate90CWButton = new JButton(CW_ICON);
        rotate90CWButton.setToolTipText("Rotate Clockwise");    
        rotate90CWButton.setFocusable(false);
        rotate90CWButton.addActionListener(pWorldController);
        rotate90CWButton.setActionCommand("ROTATE_CLOCKWISE");
        
                
    	// Display order is 2-D/3-D, clockwise, counter-clockwise, which differs from the order the
    	// buttons were created in.
    	result.add(TwoDThreeDButton);

    	result.add(rotate90CWButton);
    	result.add(rotate90CCWButton);
    	
    	return result;
    }
    
    protected JPanel nameButtons() {
    	// The six names fill one row when horizontal and a 3-by-2 grid otherwise.
    	JPanel result = new JPanel(getNamesLayout(getOrientation()));
    	
        // Check boxes are not grouped, so several names can be selected at once; each sends
        // SET_LABEL_ plus its letter.
        aLabel = new JCheckBox("a");    
        aLabel.addActionListener(pWorldController);
        aLabel.setActionCommand("SET_LABEL_A");
        aLabel.setFocusable(false);
        
        bLabel = new JCheckBox("b");    
        bLabel.addActionListener(pWorldController);
        bLabel.setActionCommand("SET_LABEL_B");        
        bLabel.setFocusable(false);
        
        cLabel = new JCheckBox("c");   
        cLabel.addActionListener(pWorldController);
        cLabel.setActionCommand("SET_LABEL_C");
        cLabel.setFocusable(false);
        
        dLabel = new JCheckBox("d");    
        dLabel.addActionListener(pWorldController);
        dLabel.setActionCommand("SET_LABEL_D");
        dLabel.setFocusable(false);
        
        eLabel = new JCheckBox("e");    
        eLabel.addActionListener(pWorldController);
        eLabel.setActionCommand("SET_LABEL_E");
        eLabel.setFocusable(false);
        
        fLabel = new JCheckBox("f");    
        fLabel.addActionListener(pWorldController);
        fLabel.setActionCommand("SET_LABEL_F");
        fLabel.setFocusable(false);
        
        result.add(aLabel);    	                	    	
        result.add(bLabel);
        result.add(cLabel);
        result.add(dLabel);
        result.add(eLabel);        
        result.add(fLabel);
        
        return result;
    }
    
    public LayoutManager getNamesLayout(int orientation) {
    	// Any orientation other than HORIZONTAL gets the vertical grid.
    	if (orientation == HORIZONTAL)
    		return new GridLayout(1, 6);

    	return new GridLayout(3, 2);
    }
    
    public LayoutManager getSizesLayout(int orientation) {
    	if (orientation == HORIZONTAL)
    		return new GridLayout(1, 3);

    	return new GridLayout(3, 1);
    }

    public LayoutManager getControlsLayout(int orientation) {
    	if (orientation == HORIZONTAL)
    		return new GridLayout(1, 3);

    	return new GridLayout(3, 1);
    }

    public LayoutManager getShapesLayout(int orientation) {
    	if (orientation == HORIZONTAL)
    		return new GridLayout(1, 3);

    	return new GridLayout(3, 1);
    }

    protected JPanel shapeButtons() {
    	// The three shape buttons are mutually exclusive through pShapeGroup.
    	JPanel result = new JPanel(getShapesLayout(getOrientation()));
    	
    	tetButton = new JToggleButton(TET_ICON);
    	tetButton.addActionListener(pWorldController);
    	tetButton.setToolTipText(TET_LABEL);
        tetButton.setFocusable(false);    	
    	tetButton.setActionCommand("SET_TET");
           	
    	cubeButton = new JToggleButton(CUBE_ICON);    	    	
        cubeButton.setToolTipText(CUBE_LABEL);    	
        cubeButton.addActionListener(pWorldController);
        cubeButton.setFocusable(false);
        cubeButton.setActionCommand("SET_CUBE");

        dodecButton = new JToggleButton(DODEC_ICON);
        dodecButton.addActionListener(pWorldController);    	    	
        dodecButton.setToolTipText(DODEC_LABEL);   
        dodecButton.setFocusable(false);
        dodecButton.setActionCommand("SET_DODEC");
        
        /*
         * An invisible button in the group is selected when no shape
         * should appear selected.
         */
        pShapeGroup = new ButtonGroup();
    	pShapeGroup.add(tetButton);    	
    	pShapeGroup.add(cubeButton);
    	pShapeGroup.add(dodecButton);
    	shapeHiddenButton = new JToggleButton();
    	shapeHiddenButton.setVisible(false);
    	pShapeGroup.add(shapeHiddenButton);
    	
    	result.add(tetButton);
    	result.add(cubeButton);
    	result.add(dodecButton);
    	
    	return result;
    }
    
    /**
     * Built like shapeButtons, with pSizeGroup and sizeHiddenButton in place of the shape group
     * and its invisible button.
     */
    protected JPanel sizeButtons() {
    	JPanel result = new JPanel(getSizesLayout(getOrientation()));
    	
        smallButton = new JToggleButton(SMALL_ICON);
        smallButton.addActionListener(pWorldController);    	    	
        smallButton.setToolTipText(SMALL_LABEL);        
        smallButton.setActionCommand("SET_SMALL");    	
        smallButton.setFocusable(false);
                
        mediumButton = new JToggleButton(MEDIUM_ICON);
        mediumButton.addActionListener(pWorldController);
        mediumButton.setToolTipText(MEDIUM_LABEL);
        mediumButton.setActionCommand("SET_MEDIUM");    	
        mediumButton.setFocusable(false);
               
        largeButton = new JToggleButton(LARGE_ICON);
        largeButton.addActionListener(pWorldController);
        largeButton.setToolTipText(LARGE_LABEL);
        largeButton.setActionCommand("SET_LARGE");    	
        largeButton.setFocusable(false);        
        
        /*
         * An invisible button in the group is selected when no size
         * should appear selected.
         */        
        pSizeGroup = new ButtonGroup();    	
    	pSizeGroup.add(smallButton);
    	pSizeGroup.add(mediumButton);
    	pSizeGroup.add(largeButton);         
    	sizeHiddenButton = new JToggleButton();
    	sizeHiddenButton.setVisible(false);
    	pSizeGroup.add(sizeHiddenButton);
    	
    	result.add(smallButton);
    	result.add(mediumButton);
    	result.add(largeButton);    

    	return result;
    }

    /**
     * Calling this with selected false leaves the group with no visible selection, because the
     * invisible button is selected at the end; passing false to setSelected alone would not clear
     * a group member.
     */
    protected void clearShapeButtonState(boolean enabled, boolean selected) {
    	tetButton.setSelected(selected);
    	tetButton.setEnabled(enabled);        
    	
    	cubeButton.setSelected(selected);    	
    	cubeButton.setEnabled(enabled);	    	
    	
    	dodecButton.setSelected(selected);    	
    	dodecButton.setEnabled(enabled);

    	if (!selected)
    		shapeHiddenButton.setSelected(true);
    }

    /**
     * Same pattern as clearShapeButtonState: the invisible size button is what actually clears the
     * visible selection.
     */
    protected void clearSizeButtonState(boolean enabled, boolean selected) {
        smallButton.setSelected(selected);    	    	
        smallButton.setEnabled(enabled);	            	
        
        mediumButton.setSelected(selected);    	    	
        mediumButton.setEnabled(enabled);	            
        
        largeButton.setSelected(selected);    	    	
        largeButton.setEnabled(enabled);	            	
        
   		if (!selected)
    		sizeHiddenButton.setSelected(true);
    }
    
    /**
     * Unlike the shape and size groups, the check boxes are independent, so setSelected(false)
     * deselects each of them directly.
     */
    private void clearLabelButtonState(boolean is_enabled, boolean is_selected) {
    	aLabel.setSelected(is_selected);
    	aLabel.setEnabled(is_enabled);
    	bLabel.setSelected(is_selected);
    	bLabel.setEnabled(is_enabled);
    	cLabel.setSelected(is_selected);
    	cLabel.setEnabled(is_enabled);
    	dLabel.setSelected(is_selected);
    	dLabel.setEnabled(is_enabled);
    	eLabel.setSelected(is_selected);
    	eLabel.setEnabled(is_enabled);
    	fLabel.setSelected(is_selected);
    	fLabel.setEnabled(is_enabled);
    }
    
    /**
     * Enables or disables all name buttons.
     * @param enable
     */
    private void setEnableLabels(boolean enable) {    	    	
    	aLabel.setEnabled(enable);
    	bLabel.setEnabled(enable);
    	cLabel.setEnabled(enable);
    	dLabel.setEnabled(enable);
    	eLabel.setEnabled(enable);
    	fLabel.setEnabled(enable);
    }
    
    private boolean showLabels = true;
    /**
     * Index 0 to 5 stands for names a to f; both arrays are filled by
     * saveEnabledAndSelectedSettings and read back by loadEnabledAndSelectedSettings.
     */
    private boolean[] storeLabelsEnabled = new boolean[6];
    private boolean[] storeLabelsSelected = new boolean[6];
    
    private void saveEnabledAndSelectedSettings() {
    	storeLabelsEnabled[0] = aLabel.isEnabled();
    	storeLabelsEnabled[1] = bLabel.isEnabled();
    	storeLabelsEnabled[2] = cLabel.isEnabled();
    	storeLabelsEnabled[3] = dLabel.isEnabled();
    	storeLabelsEnabled[4] = eLabel.isEnabled();
    	storeLabelsEnabled[5] = fLabel.isEnabled();
    	    	
    	storeLabelsSelected[0] = aLabel.isSelected();
    	storeLabelsSelected[1] = bLabel.isSelected();
    	storeLabelsSelected[2] = cLabel.isSelected();
    	storeLabelsSelected[3] = dLabel.isSelected();
    	storeLabelsSelected[4] = eLabel.isSelected();
    	storeLabelsSelected[5] = fLabel.isSelected();        	
    } 
    
    private void loadEnabledAndSelectedSettings() {
    	aLabel.setEnabled(storeLabelsEnabled[0]);
    	bLabel.setEnabled(storeLabelsEnabled[1]);
    	cLabel.setEnabled(storeLabelsEnabled[2]);
    	dLabel.setEnabled(storeLabelsEnabled[3]);
    	eLabel.setEnabled(storeLabelsEnabled[4]);
    	fLabel.setEnabled(storeLabelsEnabled[5]);
    	
    	aLabel.setSelected(storeLabelsSelected[0]);
    	bLabel.setSelected(storeLabelsSelected[1]);
    	cLabel.setSelected(storeLabelsSelected[2]);
    	dLabel.setSelected(storeLabelsSelected[3]);
    	eLabel.setSelected(storeLabelsSelected[4]);
    	fLabel.setSelected(storeLabelsSelected[5]);
    }
    
    /**
     * Hides the name buttons, saving their state, or restores the saved
     * state when names can be shown again.
     */
    public void setMustShowLabels(boolean should) {
    	// Acts only on a real change, so repeated calls with the same value cannot overwrite the
    	// saved state with the cleared one.
    	if (showLabels != should) {
    		showLabels  = should;
    		
    		if (!should) {
    			saveEnabledAndSelectedSettings();
				// The state is saved before clearing; otherwise the restore would bring back
				// all-disabled boxes.
				clearLabelButtonState(false, false);
    		}
    		else {
    			loadEnabledAndSelectedSettings();
    		}
		}
    }
    
    /**
     * Resets size, shape and name controls to disabled and unselected; used at construction and at
     * the start of each setSelection.
     */
    private void clearAllButtons() {
    	clearSizeButtonState(false, false);
    	clearShapeButtonState(false, false);
    	clearLabelButtonState(false, false);
    }
    
    /**
     * Updates the buttons to reflect the selected blocks and the names
     * already used in the world.
     */
     public void setSelection(Vector blocks, Vector usedLabels) { 
     	// Everything is cleared first, so the result depends only on this call's arguments and not
     	// on any earlier selection.
     	this.selectedBlocks = blocks;
    	clearAllButtons();
    	
    	Block b = null;
    	int size = 0;
    	int shape = 0;    	    	
    	 
    	Iterator iter = selectedBlocks.iterator();
    	{
    		// The first block seeds size and shape; each later block either keeps the common value
    		// or collapses it to -1 for good. For sizes SMALL, SMALL, LARGE, size stays SMALL
    		// after the second block and becomes -1 at the third, leaving all three size buttons
    		// enabled and none shown as selected.
    		boolean first = true;
        	while (iter.hasNext()) {	
        		b = (Block) iter.next();
        		if(first){
        			size = b.getSize();
        			shape = b.getShape();
        			setSizeButtonState(size);
        			setShapeButtonState(shape);
        			first = false;
        		} else {
        			// Once size is -1 it is no longer compared, so a later matching block cannot
        			// bring back a single selection.
        			if(size != -1){        				
        				if(b.getSize() == size){
        					setSizeButtonState(size);
        					size = b.getSize();
        				} else {
        					setSizeButtonState(-1);
        					size = -1;
        				}
        			}
        			if(shape != -1){
	        			if(b.getShape() == shape){
	    					setShapeButtonState(shape);
	    					shape = b.getShape();
	    				} else {
	    					setShapeButtonState(-1);
	    					shape = -1;
	    				}	        			
        			}
        		}             
        	}  
    	}
        	                	
    	// With at least one block, all name boxes are enabled and names listed in usedLabels are
    	// disabled; with none, shape and size stay disabled.
    	if (selectedBlocks.size() != 0) {    		
    		setLabelButtonState(true, usedLabels);
    	}
    	else {
    		clearShapeButtonState(false, false); 
    		clearSizeButtonState(false, false);
    	}
    	
    	// Only a single block can have its names edited: its own names are enabled and selected on
    	// top of the previous step. With zero or several blocks, all name boxes are disabled,
    	// undoing the step above; b is only read here when exactly one block exists.
    	if (selectedBlocks.size() == 1)
    		setLabelButtonState(false, b.getLabels());
    	else
    		clearLabelButtonState(false, false);
    	
    	// Saved after the real state is computed, so showing names again later restores this
    	// selection's state rather than an older one.
    	saveEnabledAndSelectedSettings();
    	
    	// While names are hidden, the new state is stored but the boxes stay cleared.
    	if (!showLabels) 
			clearLabelButtonState(false, false);
    }
    
    protected void setSizeButtonState(int size) {
    	// Enables all three buttons first, then selects the matching one and disables it, so only
    	// a different size can be clicked. For example, MEDIUM leaves small and large clickable,
    	// and -1 or any unknown value leaves all three enabled with the invisible button selected.
    	clearSizeButtonState(true, false);
    	    	
    	switch (size) {
    		case Block.SMALL:	// small
    			smallButton.setSelected(true);                    			
    			smallButton.setEnabled(false);		                    
    			mediumButton.setEnabled(true);                			
    			largeButton.setEnabled(true);	            	    	    	            
    			break;

    		case Block.MEDIUM:	// medium
    			mediumButton.setSelected(true);
                smallButton.setEnabled(true);                    			
                mediumButton.setEnabled(false);		            		    	            
                largeButton.setEnabled(true);	            	    	    	            
    			break;
    			
    		case Block.LARGE:	// large
    			largeButton.setSelected(true);
                smallButton.setEnabled(true);                    			
                mediumButton.setEnabled(true);			            		    	            
                largeButton.setEnabled(false);	            	    	    	            
    			break;
    			
    		default:
    			clearSizeButtonState(true, false);
    			sizeHiddenButton.setSelected(true);
    	}    		                		
    }

    protected void setShapeButtonState(int shape) {
    	// Same scheme as setSizeButtonState: the current shape is selected but disabled, and -1 or
    	// any unknown value selects the invisible button.
    	clearShapeButtonState(true, false);
    	
    	switch (shape) {
    		case Block.TET:	// tet
    			tetButton.setSelected(true);
                cubeButton.setEnabled(true);	    	
                tetButton.setEnabled(false);
                dodecButton.setEnabled(true);	    	    	
    			break;
    			
    		case Block.CUBE:	// cube
       			cubeButton.setSelected(true);
       			cubeButton.setEnabled(false);
       			tetButton.setEnabled(true);
       			dodecButton.setEnabled(true);	    	    	    			
    			break;

    		case Block.DODEC:	// dodec
    			dodecButton.setSelected(true);
    			cubeButton.setEnabled(true);
    			tetButton.setEnabled(true);
    			dodecButton.setEnabled(false);
    			break;
    			
    		default:
    			clearShapeButtonState(true, false);
    			shapeHiddenButton.setSelected(true);
    			break;    		
    	}    	    	    		
    }

	/**
	 * When used is true, labels are names to block: every box is enabled and deselected first, and
	 * each listed name is then disabled. When used is false, labels are a block's own names: each
	 * listed name is enabled and selected, and other boxes are left as they were. A null list
	 * changes nothing.
	 */
	private void setLabelButtonState(boolean used, Vector labels) {
		if(labels == null)
			return;
		        
		if(used)
			clearLabelButtonState(true, false);
				
		if (labels.contains("a")) {				
			if (used)
				aLabel.setEnabled(false);
			else{
				aLabel.setEnabled(true);
				aLabel.setSelected(true);
			}
		}
		
		if (labels.contains("b")) {
			if (used)
				bLabel.setEnabled(false);
			else{
				bLabel.setEnabled(true);
				bLabel.setSelected(true);
			}							
		}
		
		if (labels.contains("c")) {
			if (used)
				cLabel.setEnabled(false);
			else{
				cLabel.setEnabled(true);
				cLabel.setSelected(true);
			}
		}
		
		if (labels.contains("d")) {
			if (used)
				dLabel.setEnabled(false);
			else{
				dLabel.setEnabled(true);
				dLabel.setSelected(true);
			}
		}
		
		if (labels.contains("e")) {
			if (used)
				eLabel.setEnabled(false);
			else{
				eLabel.setEnabled(true);
				eLabel.setSelected(true);
			}
		}

		if (labels.contains("f")) {
			if (used)
				fLabel.setEnabled(false);
			else{
				fLabel.setEnabled(true);
				fLabel.setSelected(true);
			}
		}
	}

	/*
	 *  Methods for retrieving the state of the toolbar.
	 */
	
	public Vector getSelection(){
		return selectedBlocks;
	}
	
	/**
	 * The button for the current shape is disabled by setShapeButtonState, so this returns -1
	 * until the user selects a different shape; it also returns -1 when shapes are disabled or the
	 * invisible button is selected.
	 */
	public int getSelectedShape(){
		int shape = -1;
												
		// The group allows at most one selected button, so at most one of these tests can match.
		if(tetButton.isEnabled() && tetButton.isSelected())
			shape = Block.TET;		
		
		if(cubeButton.isEnabled() && cubeButton.isSelected()) 
			shape = Block.CUBE;

		if(dodecButton.isEnabled() && dodecButton.isSelected())
			shape = Block.DODEC;		

		return shape;
	}
	
	/**
	 * As with getSelectedShape, -1 means no new size was chosen, because the current size's button
	 * is disabled.
	 */
	public int getSelectedSize(){						
		int size = -1;
		
		if (smallButton.isEnabled() && smallButton.isSelected())
			size = Block.SMALL;
		
		if (mediumButton.isEnabled() && mediumButton.isSelected())
			size = Block.MEDIUM;
		
		if (largeButton.isEnabled() && largeButton.isSelected())
			size = Block.LARGE;
		
		return size;
	}
	
	/**
	 * Returns enabled and selected names in the order a to f. It is empty while names are hidden
	 * or when zero or several blocks are selected, since those boxes are disabled.
	 */
	public Vector getSelectedLabels(){
		Vector v = new Vector();
		
        if (aLabel.isEnabled() && aLabel.isSelected())        	
        	v.add("a");

        if (bLabel.isEnabled() && bLabel.isSelected()) 
        	v.add("b");            

        if (cLabel.isEnabled() && cLabel.isSelected()) 
        	v.add("c");            
        
        if (dLabel.isEnabled() && dLabel.isSelected()) 
        	v.add("d");            

        if (eLabel.isEnabled() && eLabel.isSelected()) 
        	v.add("e");            

        if (fLabel.isEnabled() && fLabel.isSelected()) 
        	v.add("f");            		
		
        return v;
	}
	
	
    public void reinitialize() {			           
        // Relies on update having run at least once and the notifying Observable being a
        // TarskiCanvas; before that _fCurrentTarget is null.
        TarskiCanvas tc = (TarskiCanvas) _fCurrentTarget;	     
        tc.selectionChanged();
        tc.viewChanged();        
    }

    public void update(Observable observable, Object arg) {
        // The notices come from the canvas that reinitialize acts on.
        _fCurrentTarget = (ActionListener) observable;
        if ((arg instanceof WorldSelection)) {	        	        	        	
        	WorldSelection selectionInfo = (WorldSelection) arg;        	         	
            setSelection(selectionInfo.getBlocks(), selectionInfo.getUsedNames());        	
            
        } else if ((arg instanceof World)) {
            // NEW stays enabled until the world holds exactly World.MAX_BLOCKS blocks.
            newBlockButton.setEnabled(((World) arg).size() != World.MAX_BLOCKS);            
        } else if ((arg instanceof String) && (("VIEW_BECAME2D".equals(arg)) || ("VIEW_BECAME3D".equals(arg)))) {
            // After a switch to 2-D the button offers 3-D, and the reverse, so its icon and
            // tooltip always name the other view.
            TwoDThreeDButton.setIcon("VIEW_BECAME2D".equals(arg) ? THREED_ICON : TWOD_ICON);
            TwoDThreeDButton.setToolTipText("VIEW_BECAME2D".equals(arg) ? "3-D View" : "2-D View");
        }             
    }

	public void setOrientation(int orientation) {
		// An unchanged orientation returns early, which avoids rebuilding the four layouts for
		// nothing.
		if (orientation == getOrientation()) return;
		
    	// Fresh layouts are installed on each panel before the toolbar itself is reoriented, using
    	// the same per-group grids that were chosen at build time.
    	pNames.setLayout(getNamesLayout(orientation));
    	pSizes.setLayout(getSizesLayout(orientation));
    	pShapes.setLayout(getShapesLayout(orientation));
    	pControls.setLayout(getControlsLayout(orientation));
    	
    	super.setOrientation(orientation);
	}    
}
