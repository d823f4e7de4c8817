/*
 * Holds the world window's user settings: the animation toggle and frame count, the creation
 * effect for new blocks, how worlds open (random, 2D, flythrough), and how new blocks get their
 * size and shape. Values move three ways: loaded from and saved to a java.util.prefs node, copied
 * between two instances, and updated live while the object listens to Swing checkboxes, a slider,
 * combo boxes and buttons. Components are told apart by the string their toString() returns, not
 * by reference. setFromPreferences should run first, because it records the node that commit
 * writes back to and that addPreferenceChangeListener registers on; until then both skip the
 * store.
 */
package dravezo.tarski.world;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WorldPreferencesModel implements ItemListener, ChangeListener, ActionListener {

    /**
     * Creation effect codes held in _fCreateEffect; 0 and 1 are plain and random creation, 2
     * through 4 are the animated effects.
     */
    public static final int  			NORMAL_CREATION 					= 0;    
    public static final int  			 RANDOM_CREATION 				= 1;
    public static final int  			TRANSLUCENCY_CREATION 			= 2;
    public static final int				GROW_CREATION					= 3;
    public static final int  			DROP_CREATION					= 4;
    /**
     * FIRST and LAST bound the animated effects as an inclusive range, 2..4, so a code c is
     * animated when FIRST_ANIMATION_EFFECT <= c <= LAST_ANIMATION_EFFECT; a new effect placed
     * after DROP_CREATION falls outside this range unless LAST_ANIMATION_EFFECT moves with it.
     */
    public static final int				FIRST_ANIMATION_EFFECT			= TRANSLUCENCY_CREATION;
    public static final int				LAST_ANIMATION_EFFECT			= DROP_CREATION;
    
    /**
     * New-block mode codes stored in _fNewBlockMode, chosen by the NEWBLOCK_* action commands.
     */
    public static final int				SPECIFIC_SIZE_AND_SHAPE			= 0;
	public static final int				DIALOG 							= 1;
    public static final int 			RANDOM	 						= 2;
    
    /**
     * Shape codes for _fNewBlockShape, mapped from the "Tet", "Cube" and "Dodec" combo items.
     */
    public static final int				TET_PROP						= 0;
    public static final int				CUBE_PROP						= 1;
    public static final int				DODEC_PROP						= 2;
    
    /**
     * Size codes for _fNewBlockSize, mapped from the "Small", "Medium" and "Large" combo items.
     */
    public static final int 			SMALL_PROP						= 0;
    public static final int				MEDIUM_PROP						= 1;
    public static final int				LARGE_PROP						= 2;

    
	// ANIMATION
	private static final String 	DO_ANIMATION_PROPERTY	= "animation.toggle";
	private static final boolean	DEFAULT_DO_ANIMATION	= true;
	private boolean					_fDoAnimation			= DEFAULT_DO_ANIMATION;

	private static final String		ANIMATION_FRAMES_PROPERTY	= "animation.frames";
	/**
	 * Range offered for the frame count; no method in this class clamps to it, and
	 * setAnimationFrames stores any integer it is given.
	 */
	public static final int			MAX_ANIMATION_FRAMES	= 360;
	public static final int			MIN_ANIMATION_FRAMES	= 1;
	public static final int			DEFAULT_ANIMATION_FRAMES 	= 100;
	private int						_fAnimationFrames		= DEFAULT_ANIMATION_FRAMES;
	
	private static final String		CREATION_MODE_PROPERTY	= "object.creation";
	private static final int		DEFAULT_CREATION_MODE	= RANDOM_CREATION;
	private int						_fCreateEffect			= DEFAULT_CREATION_MODE;
	
	// MISC
	private static final String 	OPEN_RANDOM_PROPERTY	= "world.openWithRandom";
	private static final boolean	DEFAULT_OPEN_RANDOM_MODE	= false;
	private boolean					_fOpenWithRandom		= DEFAULT_OPEN_RANDOM_MODE;

	private static final String		OPEN_2D_PROPERTY	    = "world.openIn2D";
	private static final boolean	DEFAULT_OPEN_2D_MODE	= false;
	private boolean					_fOpenIn2D			    = DEFAULT_OPEN_2D_MODE;

	private static final String		OPEN_FLYTHROUGH_PROPERTY		= "world.openWithFlythrough";
	private static final boolean	DEFAULT_FLYTHROUGH_MODE			= false;
	private boolean					_fOpenWithFlythrough			= DEFAULT_FLYTHROUGH_MODE;

	// NEW BLOCK
	private static final String		NEW_BLOCK_PROPERTY  = "world.newBlock";
	private static final int		DEFAULT_NEW_BLOCK_MODE	= SPECIFIC_SIZE_AND_SHAPE;
	private int 	 				_fNewBlockMode = DEFAULT_NEW_BLOCK_MODE;
	
	private static final String		SPECIFIC_SHAPE_PROPERTY  = "world.newBlock.shape";
	private static final int		DEFAULT_NEW_BLOCK_SHAPE	= CUBE_PROP;
	private int 	 				_fNewBlockShape = DEFAULT_NEW_BLOCK_SHAPE;
	
	private static final String		SPECIFIC_SIZE_PROPERTY  = "world.newBlock.size";
	private static final int		DEFAULT_NEW_BLOCK_SIZE	= SMALL_PROP;
	private int 	 				_fNewBlockSize = DEFAULT_NEW_BLOCK_SIZE;
	
	/**
	 * Preference node remembered by setFromPreferences; while it is null, commit and
	 * addPreferenceChangeListener leave the store alone.
	 */
	private Preferences				_fPrefs;


    /**
     * Loads each setting through its setter, falling back to the default for any key the node
     * lacks; a fresh node yields animation on, 100 frames and RANDOM_CREATION. Keeps p so later
     * commits write to the same node.
     */
    public void setFromPreferences(Preferences p) {
        _fPrefs = p;
        setDoAnimation( p.getBoolean(DO_ANIMATION_PROPERTY, DEFAULT_DO_ANIMATION));
		setAnimationFrames(p.getInt(ANIMATION_FRAMES_PROPERTY, DEFAULT_ANIMATION_FRAMES));
		setCreateEffect(p.getInt(CREATION_MODE_PROPERTY, DEFAULT_CREATION_MODE));		
        setOpenWithRandom(p.getBoolean(OPEN_RANDOM_PROPERTY, DEFAULT_OPEN_RANDOM_MODE));
		setOpenIn2D(p.getBoolean(OPEN_2D_PROPERTY, DEFAULT_OPEN_2D_MODE));
		setOpenWithFlythrough(p.getBoolean(OPEN_FLYTHROUGH_PROPERTY, DEFAULT_FLYTHROUGH_MODE));
		setNewBlock(p.getInt(NEW_BLOCK_PROPERTY, DEFAULT_NEW_BLOCK_MODE));
		setNewBlockSize(p.getInt(SPECIFIC_SIZE_PROPERTY, DEFAULT_NEW_BLOCK_SIZE));
		setNewBlockShape(p.getInt(SPECIFIC_SHAPE_PROPERTY, DEFAULT_NEW_BLOCK_SHAPE));
    }


    /**
     * Writes all nine settings under the same keys setFromPreferences reads. The raw frame count
     * is written even while animation is off, so the count is kept for when animation is switched
     * back on.
     */
    public void setToPreferences(Preferences p) {
        p.putBoolean(DO_ANIMATION_PROPERTY, _fDoAnimation);
        p.putInt(ANIMATION_FRAMES_PROPERTY, _fAnimationFrames);
        p.putInt(CREATION_MODE_PROPERTY, _fCreateEffect);
      	p.putBoolean(OPEN_RANDOM_PROPERTY, _fOpenWithRandom);
        p.putBoolean(OPEN_2D_PROPERTY, _fOpenIn2D);
        p.putBoolean(OPEN_FLYTHROUGH_PROPERTY, _fOpenWithFlythrough);
        p.putInt(NEW_BLOCK_PROPERTY, _fNewBlockMode);
        p.putInt(SPECIFIC_SIZE_PROPERTY, _fNewBlockSize);
        p.putInt(SPECIFIC_SHAPE_PROPERTY, _fNewBlockShape);
    }

    /**
     * Copies through m's getters, except the frame count, which is copied from m's stored value so
     * it survives while animation is off.
     */
    public void setFromModel(WorldPreferencesModel m) {
        setDoAnimation(m.getDoAnimation());
        setAnimationFrames(m._fAnimationFrames);
        setCreateEffect(m.getCreateEffect());
      	setOpenWithRandom(m.getOpenWithRandom());
        setOpenIn2D(m.getOpenIn2D());
        setOpenWithFlythrough(m.getOpenWithFlythrough());
        setNewBlock(m.getNewBlockMode());
        setNewBlockSize(m.getNewBlockSize());
        setNewBlockShape(m.getNewBlockShape());
        
    }

	/**
	 * Copies m into this model, then persists the result if a preference node has been set; the
	 * in-memory copy happens either way.
	 */
	public void commit(WorldPreferencesModel m) {
    	setFromModel(m);
    	if (_fPrefs != null) {
    	    setToPreferences(_fPrefs);
    	}
	}
    
	/**
	 * Reverse of setFromModel: pushes this model's fields into m. It reads fields directly, so m
	 * receives the stored frame count rather than the 1 that getAnimationFrames reports while
	 * animation is off.
	 */
	public void setToModel(WorldPreferencesModel m) {
		m.setDoAnimation(_fDoAnimation);
		m.setAnimationFrames(_fAnimationFrames);
		m.setCreateEffect(_fCreateEffect);
      	m.setOpenWithRandom(_fOpenWithRandom);
        m.setOpenIn2D(_fOpenIn2D);
        m.setOpenWithFlythrough(_fOpenWithFlythrough);
        m.setNewBlock(_fNewBlockMode);          
        m.setNewBlockSize(_fNewBlockSize);
        m.setNewBlockShape(_fNewBlockShape);
    }

	public boolean getDoAnimation() {
		return _fDoAnimation;
	}
	
	public void setDoAnimation(boolean doAnimation) {
		_fDoAnimation = doAnimation;
	}
	
	public boolean getOpenWithFlythrough() {
		return _fOpenWithFlythrough;
	}
	
	public void setOpenWithFlythrough(boolean doFlythrough) {
		_fOpenWithFlythrough = doFlythrough;
	}

	public boolean getOpenIn2D() {
		return _fOpenIn2D;
	}
	
	public void setOpenIn2D(boolean openIn2D) {
		_fOpenIn2D = openIn2D;
	}
	
	
	public void setAnimationFrames(int animationFrames) {
		_fAnimationFrames = animationFrames;
	}
	
	/**
	 * Reports one frame while animation is off; for example, with 100 stored and animation off it
	 * returns 1, while _fAnimationFrames stays 100.
	 */
	public int getAnimationFrames() {
		if (_fDoAnimation){
			return _fAnimationFrames;
		} else
			return 1;
	}

	public void setCreateEffect(int createEffect) {
		_fCreateEffect = createEffect;
	}

	public int getCreateEffect() {
		return _fCreateEffect;
	}
	
	public boolean getOpenWithRandom() {
		return _fOpenWithRandom;
	}
	
	public void setOpenWithRandom(boolean openWithRandom) {
		_fOpenWithRandom = openWithRandom;
	}
	
	public int getNewBlockMode() {
	    return _fNewBlockMode;
	}

	public void setNewBlock(int newBlockMode) {
	    _fNewBlockMode = newBlockMode;
	}

	
	public int getNewBlockSize() {
	    return _fNewBlockSize;
	}
	
	public void setNewBlockSize(int size) {
	    _fNewBlockSize = size;
	}
	
	public int getNewBlockShape() {
	    return _fNewBlockShape;
	}
	
	public void setNewBlockShape(int shape) {
	    _fNewBlockShape = shape;
	}				

	/**
	 * Each checkbox is identified by its toString() text; the matching flag becomes true on
	 * SELECTED and false on DESELECTED. Events from any other source change nothing.
	 */
	public void itemStateChanged(ItemEvent e) {
		if ("DO_ANIMATION_CHECKBOX".equals(e.getSource().toString())) {
			setDoAnimation(e.getStateChange() == ItemEvent.SELECTED);
		} else if ("OPEN_RANDOM_CHECKBOX".equals(e.getSource().toString())) {
			setOpenWithRandom(e.getStateChange() == ItemEvent.SELECTED);
		} else if ("OPEN_FLYTHROUGH_CHECKBOX".equals(e.getSource().toString())) {
			setOpenWithFlythrough(e.getStateChange() == ItemEvent.SELECTED);
		}  else if ("OPEN_2D_CHECKBOX".equals(e.getSource().toString())) {
			setOpenIn2D(e.getStateChange() == ItemEvent.SELECTED);
		} 
	}

	/**
	 * Only the source whose toString() is ANIMATION_FRAMES_SLIDER is handled, and its value is
	 * stored only once dragging ends, so intermediate slider positions are never recorded.
	 */
	public void stateChanged(ChangeEvent e) {
		if ("ANIMATION_FRAMES_SLIDER".equals(e.getSource().toString())) {
			JSlider source = (JSlider) e.getSource();
			if (!source.getValueIsAdjusting()) {
				setAnimationFrames(source.getValue());
			}    
		} 
	}

	/**
	 * Two independent checks run on each event: first the source is matched against the shape and
	 * size combo boxes, then the action command against the effect and new-block commands, so both
	 * can take effect for one event.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		
		if ("SHAPE_MENU".equals(e.getSource().toString())) {
		    JComboBox shapeMenu = (JComboBox)e.getSource();
		    String s = (String)shapeMenu.getSelectedItem();
		    // An item text not listed here leaves the current shape unchanged; the size menu below
		    // behaves the same way.
		    if ("Tet".equals(s)) {
		        setNewBlockShape(TET_PROP);
		    } else if ("Cube".equals(s)){
		        setNewBlockShape(CUBE_PROP);
		    } else if ("Dodec".equals(s)) {
		        setNewBlockShape(DODEC_PROP);
		    }
		} else if ("SIZE_MENU".equals(e.getSource().toString())){
		    JComboBox sizeMenu = (JComboBox)e.getSource();
		    String s = (String)sizeMenu.getSelectedItem();
		    
		    if ("Small".equals(s)) {
		        setNewBlockSize(SMALL_PROP);
		    } else if ("Medium".equals(s)){
		        setNewBlockSize(MEDIUM_PROP);
		    } else if ("Large".equals(s)) {
		        setNewBlockSize(LARGE_PROP);
		    }
		}
		    
		// Effect commands set _fCreateEffect and NEWBLOCK_* commands set _fNewBlockMode; an
		// unrecognised command changes nothing.
		if ("NO_EFFECT".equals(command)) {
			setCreateEffect(NORMAL_CREATION);
		} else if ("RANDOM_EFFECT".equals(command)) {
			setCreateEffect(RANDOM_CREATION);
		} else if ("DROP".equals(command)){
			setCreateEffect(DROP_CREATION);
		} else if ("GROW".equals(command)) {
			setCreateEffect(GROW_CREATION);
		} else if ("MATERIALIZE".equals(command)){
			setCreateEffect(TRANSLUCENCY_CREATION);
		} else if ("NEWBLOCK_DIALOG".equals(command)) {
		    setNewBlock(DIALOG);
		} else if ("NEWBLOCK_SSS".equals(command)) {
		    setNewBlock(SPECIFIC_SIZE_AND_SHAPE);
		} else if ("NEWBLOCK_RANDOM".equals(command)) {
		    setNewBlock(RANDOM);
		} 
	}

	/**
	 * Registers pcl on the stored node; before setFromPreferences has run, the listener is dropped
	 * without any error.
	 */
	public void addPreferenceChangeListener(PreferenceChangeListener pcl) {
	    if (_fPrefs != null){
	        _fPrefs.addPreferenceChangeListener(pcl);
	    }
	}
	
}
