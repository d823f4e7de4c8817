package dravezo.tarski.world;

/**
 * Holds eye, light, rotation and creation-effect state for the world view. step() advances it by
 * one frame, and animating() tells whether another frame is needed.
 */
public class AnimationState
{
	private WorldPreferencesModel _fPrefs;   // user preferences
	
	// light location variables

	// initial light location, x, y, and z positions, and w determines whether the
	//    light is directional (0) or positional(1)
	final float[] initialLight = { 91.64f, 87.27f, 53.78f, 1f };
	
	// position of the light currently, list of coordinates same as above
	final float[] _fCurrentLight = { initialLight[0], initialLight[1], initialLight[2], initialLight[3]};
	/**
	 * Radius in the x-z plane only: sqrt(91.64^2 + 53.78^2) is about 106.3. The light's height (y)
	 * never changes.
	 */
	final float lightRadius = (float)Math.sqrt( initialLight[0]*initialLight[0] + initialLight[2]*initialLight[2]);  // fixed radius setting for light
											                                        // since the light moves in a circle
	final float initialLightRotation = (float)Math.toDegrees(Math.atan( initialLight[2]/ initialLight[0]) ); // initial angle of rotation for the light
	
	final int viewingDistance = 30;

	// 3D eye position
	final protected float[] ThreeDEye;
	{
		ThreeDEye = new float[3];
		// The 3D eye sits 30 units out, raised 15 degrees: y = 30*sin(15) is about 7.76 and z =
		// 30*cos(15) is about 28.98. x stays 0.
		ThreeDEye[1] = (float)( viewingDistance * Math.sin(Math.toRadians(15.0)));
		ThreeDEye[2] = (float)( viewingDistance * Math.cos(Math.toRadians(15.0)));
	} // end initialize variables
	
	// set up 2D eye position
	public float[] TwoDEye = 
	{0.0f, 65.0f, 1.0f};
	
	// current eye position, starting at the 2D position
	public float[] _fEye = {TwoDEye[0], TwoDEye[1], TwoDEye[2]};
	
	// set up animation variables
	private boolean _fIsShowing2D;
	/**
	 * Frame countdowns for the eye fly-through. A nonzero value means a flight is under way, and
	 * step() decrements it to 0.
	 */
	public int _fAnimatingTo2D = 0;
	public int _fAnimatingTo3D;
	private int _fDesiredRotation = 0;
	private int _fCurrentRotation;
	private boolean _fMaterializationComplete;
	private final float MAX_DROP_HEIGHT = 10.0f;
	private boolean _fDropComplete;
	private boolean _fTranslucencyComplete;
	private GLWorld _fGLWorld;

	/*
	 *    AnimationState( WorldPreferencesModel prefs, boolean open2D  ) - constructor
	 *    	  creates an animation state for the world, given the current preferences
	 *    	  and whether the world is showing the 2D view. 
	 */
	public AnimationState( WorldPreferencesModel prefs, boolean open2D  )
	{
	    _fPrefs = prefs;
		_fIsShowing2D = open2D || _fPrefs.getOpenIn2D();
		// A fly-through happens only when opening in 3D. The current rotation then starts at the
		// frame count, while the desired rotation is 0, so the world also spins back to 0 during
		// the opening.
		_fAnimatingTo3D = _fPrefs.getOpenWithFlythrough() && !_fIsShowing2D ?
			_fPrefs.getAnimationFrames() : 0;
		_fCurrentRotation = _fPrefs.getOpenWithFlythrough() && !_fIsShowing2D ?
			_fPrefs.getAnimationFrames() :  _fDesiredRotation;
	} // end constructor

	/*
	 *    void initialize( GLWorld world ) - sets the effects for the entire world,
	 *        given the current preferences. 
	 */	
	public void initialize( GLWorld world )
	{
		_fGLWorld = world;
		// Without a fly-through, the 3D eye is placed at once. Otherwise _fEye starts at the 2D
		// position and step() moves it.
		if( !_fPrefs.getOpenWithFlythrough() && !_fIsShowing2D ) {
			_fEye = new float[] 
            {	ThreeDEye[0], ThreeDEye[1], ThreeDEye[2] };
		}

		// Everything starts complete; the switch then undoes exactly one effect. Codes: 1 random,
		// 2 translucent, 3 materialize, 4 drop. Any other value leaves the world fully shown with
		// no effect.
		_fGLWorld.setMaterialization( 1f );
		_fMaterializationComplete = true;
		_fGLWorld.setTranslucency( 1f );
		_fTranslucencyComplete = true;
		_fDropComplete = true;
		int createEffect = _fPrefs.getCreateEffect();
		// 1: random, 2: translucent, 3: materialize, 4: drop
		if ( createEffect == WorldPreferencesModel.RANDOM_CREATION )
			createEffect = _chooseRandomEffect();
		switch ( createEffect ) {
			case WorldPreferencesModel.TRANSLUCENCY_CREATION:
				_fGLWorld.setTranslucency( 0f );
				_fTranslucencyComplete = false;
				break;
			case WorldPreferencesModel.GROW_CREATION:
				_fGLWorld.setMaterialization( 0f );
				_fMaterializationComplete = false;
				break;
			case WorldPreferencesModel.DROP_CREATION:
				_fGLWorld.setDropHeight( this );
				_fDropComplete = false;
				break;
		} // end switch(createEffect)
	} // end initialize( GLWorld world )

	/*
	 * void initializeBlockAnimation( GLBlock block ) - initializing the
	 *    block animation  commands for the block in question, the animation
	 *    being either turning the object translucent, materializing it, or dropping it.
	 * */
	public void initializeBlockAnimation( GLBlock block )
	{
		// the effect chosen in the preferences
		int createEffect = _fPrefs.getCreateEffect();
		
		// pick a concrete effect if the preference is random
		if ( createEffect == WorldPreferencesModel.RANDOM_CREATION )
		{
			createEffect = _chooseRandomEffect();
		}
		
		// start the block fully materialized and opaque
		block.setMaterialization( 1f );
		block.setTranslucency( 1f );
		
		// apply the chosen effect
		switch ( createEffect )
		{
			// These clear the world-level flags, so animating() reports true and step() keeps
			// running until the world reports the effect done.
			case WorldPreferencesModel.TRANSLUCENCY_CREATION:
				block.setTranslucency( 0f );
				_fTranslucencyComplete = false;
				break;
			case WorldPreferencesModel.GROW_CREATION:
				block.setMaterialization( 0f );
				_fMaterializationComplete = false;
				break;
			case WorldPreferencesModel.DROP_CREATION:
				setDropHeight ( block );
				_fDropComplete = false;
				break;
		} // end switch(createEffect)
	} // end initializeBlockAnimation( GLBlock block )

	/*
	 * int _chooseRandomEffect() - procedure call for choosing a random effect
	 *    
	 * */
	private int _chooseRandomEffect() {
	    // Returns 2, 3 or 4 with equal chance and never 1 (random), so callers need no second
	    // check.
	    double ce = Math.random();
	    ce *= 3.0;	        // 0.0 <= ce < 3.0
	    ce += 2.0;	        // 2.0 <= ce < 5.0
	    return (int)(Math.floor(ce));
	} // end _chooseRandomEffect()

	/*
	 * void setDropHeight( GLBlock block ) - if the animation state is such that
	 *    the block is supposed to be dropped, sets the height appropriately. 
	 * */
    public void setDropHeight( GLBlock block ) {
	    // dh is a whole number from 0 to 10. A height of 0 (chance about 5%) leaves the drop flag
	    // unchanged.
	    int dh = Math.round( MAX_DROP_HEIGHT*(float)Math.random() );
	    block.setDropHeight( dh );
	    if( dh != 0 ) {
	        _fDropComplete = false;
	    }
	} // end setDropHeight( GLBlock block )

	/*
	 * boolean animating() - examines the animating state of the world, returns true
	 *    if the world needs to animate.  Examines several parameters.
	 * */
	public boolean animating() {
	    // True while any countdown is running, any creation effect is unfinished, or the current
	    // rotation has not reached the desired one.
	    return _fAnimatingTo2D != 0
			|| _fAnimatingTo3D != 0
			|| !_fMaterializationComplete
			|| !_fTranslucencyComplete
			|| !_fDropComplete
			|| _fDesiredRotation != _fCurrentRotation;
	} // end animating()

	/*
	 * boolean showing2D() - reports whether this animation state is showing a 2D
	 *     view. 
	 * */
	public boolean showing2D() 
	{ 
	    return _fIsShowing2D; 
	}

	/*
	 * float labelRotation() - returns the rotation of the label of the coordinate axes
	 * */
	public float labelRotation()
	{
		// Offsets the rotation by 10 and negates it. For example, a current rotation of 90 gives
		// -80.
		return - (_fCurrentRotation - 10);
	}

	/*
	 * void toggle2D() - method call for toggling the current display state. 
	 *    Essentially, the eye is moved from 2D to 3D or vice versa, with a certain
	 *    number of fly-through frames designated to accomplish this task. 
	 * */
	public void toggle2D()
	{
		// Toggles that arrive mid-flight are ignored, so a flight cannot be reversed halfway.
		if ( _fAnimatingTo3D != 0 || _fAnimatingTo2D != 0 ) return;
		if ( _fIsShowing2D ) {
			_fAnimatingTo3D = _fPrefs.getAnimationFrames();
			_fAnimatingTo2D = 0;
		} else {
			_fAnimatingTo2D = _fPrefs.getAnimationFrames();
			_fAnimatingTo3D = 0;
			// Saves the current eye as the 3D target, so returning from 2D restores the view the
			// user had. ThreeDEye is final, but its contents still change here.
			ThreeDEye[0]  = _fEye[0];
			ThreeDEye[1]  = _fEye[1];
			ThreeDEye[2]  = _fEye[2];
		}
		// The flag flips when the flight starts, not when it ends.
		_fIsShowing2D = !_fIsShowing2D;
	} // end toggle2D()

	/*   private void _rotate( int degrees ) - rotates the world animation by the given number of degrees */
	private void _rotate( int degrees )
	{
		_fDesiredRotation = _fCurrentRotation + degrees;
	} // end _rotate()


	/*
	 * rotateQuarterTurn( boolean clockwise ) - makes the image rotate a quarter turn
	 * 		in the given direction.  
	 * */
	public void rotateQuarterTurn( boolean clockwise ) 
	{
		// Quarter turns add to the target. Presses made before step() catches up accumulate; for
		// example, two clockwise presses give -180.
		int angle = clockwise ? -90 : 90;  // the direction of rotation
		_fDesiredRotation += angle;        // rotates the image by the relevant angle 
	} // end rotateQuarterTurn( boolean clockwise ) 

	/*
	 * float rotation() - returns the current total rotation of the world.   
	 * float fraction is the fraction by which the world has been rotated, this time
	 * 		to correct for any quirkiness in the transition to 2D
	 * */
	public float rotation() {
		// Base offset is -10. With integer division on the countdown: settled 3D gives -10,
		// settled 2D gives 0, and 3D with 30 frames left gives -7.
		float fraction = -10.0f; 
		if ( _fIsShowing2D ) {
			// show both animateTo2D commands and fraction of rotation to correct for quirkiness
			fraction += (float)(10 - (_fAnimatingTo2D / 10));
		} else {
			fraction += (float)(_fAnimatingTo3D / 10);
		}
		return _fCurrentRotation + fraction;
	} // end rotation()

	/*
	 * void  _rotateLight( int angleOfRotation ) - moves the lightsource along its circle
	 *     to the given angle, keeping its height and distance from the center.
	 * */
	private void _rotateLight( int angleOfRotation )
	{
		// magnitude of the rotation 
		double newRotation = Math.abs((initialLightRotation + angleOfRotation) % 360.0f);
		
		// rotate the light appropriately
		_fCurrentLight[0] = (float)(lightRadius * Math.sin (Math.toRadians(newRotation)));
		// Only x and z are written. y and w keep their initial values, so the light keeps its
		// height and type.
		_fCurrentLight[2] = (float)(lightRadius * Math.cos (Math.toRadians(newRotation)));
	} // end _rotateLight( int angleOfRotation )

	/*
	 * float[] getLightPosition() - returns the currently set position of the 
	 *    lightsource.  The list of coordinates is given in (x, y, z, w) format, 
	 *    where w determines directionality (directional or positional)
	 * */
	public float[] getLightPosition()
	{
		// Returns the internal array itself, not a copy. Writes by callers change the light.
		return _fCurrentLight;
	} // end getLightPosition()

	/*
	 * float[] getEyePosition() - returns the currently set position of the eye.  
	 * */
	public float[] getEyePosition()
	{
		// Returns the internal array itself, not a copy. step() keeps mutating it.
		return _fEye;
	} // end getEyePosition()

	/*
	 * step() - modifies several of the characteristics based on the current speeds
	 *   of animation and the ultimate goals (increase translucency, move from one
	 *   corner to another, etc.)
	 * */
	public void step()
	{
		// move the eye toward the 2D or 3D position
		if ( _fAnimatingTo2D != 0 ) {
			// Each frame covers remaining/framesLeft, so steps are equal in size and the eye lands
			// exactly on the target as the count reaches 0. For example, 50 units with 10 frames
			// left moves 5, then 45/9 moves 5.
			_fEye[0] += (TwoDEye[0] - _fEye[0]) / _fAnimatingTo2D;
			_fEye[1] += (TwoDEye[1] - _fEye[1]) / _fAnimatingTo2D;
			_fEye[2] += (TwoDEye[2] - _fEye[2]) / _fAnimatingTo2D;
			_fAnimatingTo2D --;
		} else if ( _fAnimatingTo3D != 0 ) {
			_fEye[0] += (ThreeDEye[0] - _fEye[0]) / _fAnimatingTo3D;
			_fEye[1] += (ThreeDEye[1] - _fEye[1]) / _fAnimatingTo3D;
			_fEye[2] += (ThreeDEye[2] - _fEye[2]) / _fAnimatingTo3D;
			_fAnimatingTo3D --;
		}
		// rotating the image
		if ( _fDesiredRotation < _fCurrentRotation ) { 
			// Step size is 90/frames by integer division, at least 1 degree, and clamped so it
			// never overshoots. With 20 frames: 4 degrees per step, so a quarter turn takes 23
			// steps. The frame count must be nonzero here.
			int newRotation = _fCurrentRotation - 
				Math.max( 1, 90 / _fPrefs.getAnimationFrames());
			if ( _fDesiredRotation > newRotation ) {
				newRotation = _fDesiredRotation;
			}
			_fCurrentRotation = newRotation;
			// The light is moved to the negated world rotation after every rotation step.
			_rotateLight( - _fCurrentRotation );
		} else if ( _fDesiredRotation > _fCurrentRotation ) {
			int newRotation = _fCurrentRotation + 
				Math.max( 1, 90 / _fPrefs.getAnimationFrames());
			if ( _fDesiredRotation < newRotation ) {
				newRotation = _fDesiredRotation;
			}
			_fCurrentRotation = newRotation;
			_rotateLight( - _fCurrentRotation );
		}
		if( !_fMaterializationComplete ) {
			// Materialization and translucency rise by 1/frames, and the drop by 10/frames,
			// matching MAX_DROP_HEIGHT. Each effect therefore finishes in about the frame count.
			_fMaterializationComplete = _fGLWorld.incrementMaterialization( 1f / _fPrefs.getAnimationFrames() );
		}
		if( !_fDropComplete) {
		 	_fDropComplete = _fGLWorld.incrementDrop( 10f / _fPrefs.getAnimationFrames() );
		}
		if( !_fTranslucencyComplete ) {
		 	_fTranslucencyComplete = _fGLWorld.incrementTranslucency( 1f / _fPrefs.getAnimationFrames() );
		} 

	} // end step()

	/*
	 * int getNewBlockMode() - returns the mode for the creation of new blocks
	 * 	   in the window.
	 * */
	public int getNewBlockMode() 
	{
		return _fPrefs.getNewBlockMode();
	}

	/*
	 * int getNewBlockSize() - returns the block size for creating new blocks.
	 * */
	public int getNewBlockSize() 
	{
		return _fPrefs.getNewBlockSize();
	}

	/*
	 * int getNewBlockShape() - returns the shape for new blocks. 
	 * */
	public int getNewBlockShape() 
	{
		return _fPrefs.getNewBlockShape();
	}
}
