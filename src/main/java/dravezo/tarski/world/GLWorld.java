package dravezo.tarski.world;

import java.awt.Point;
import java.util.Iterator;
import java.util.Vector;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;
import net.java.games.jogl.GLU;
import net.java.games.jogl.util.GLUT;

import dravezo.tarski.Block;
import dravezo.tarski.World;

/**
 * The GLWorld class represents a coordinated set of three-dimensional
 * entities.  It holds the Tarski's World object, and it contains a 
 * GLBlocks object to hold the three-dimensional representations of the
 * Blocks in a Tarski's World.
 * 
 */
public class GLWorld {

	//  underlying Tarski's World & GL blocks
	protected World world; 
	private GLObject glObject;
	private GLLabel glLabel;
	protected Vector glBlocks; 
	
	// Jogl graphics context
	protected GL pGL;
	private GLU glu;
	protected GLDrawable pGLD;
	
    private int groundSpanMultiple = 3;
	private float groundSpan;
	
	// initially use textures, if they are available
	// because the renderer can turn this off dynamically if textures for a board are missing
	public boolean useTextures = true;
	
	/**
	 * This is static, so it is shared by every GLWorld.
	 */
	protected static boolean view3D = true;
	
    // current "mode"
    public static final int MODE_NONE   = 0;
    public static final int MODE_SELECT = 1; // picking
    public static final int MODE_SHADOW = 2; // used to draw object shadows
    
    // color used for shadows: black, half transparent
    public static final float[] SHADOW_COLOR = new float[4];
    static {
        // Only alpha is set. The RGB parts keep Java's default 0, which gives black at half
        // opacity.
        SHADOW_COLOR[3] = .5f;
    }
    
    // first key handed out to GL blocks
    public static final int BLOCK_INIT_KEY = 100;
    /**
     * The next key to hand out. It only grows between calls to initializeGLBlocks, so every
     * addBlock gets a key not yet in use.
     */
    protected int blockKeyCount = 0;
    
	/**
	 * Create a GL world, invite GL objects for rendering/labeling
	 * Textures and blocks are created by intialize.
	 *  
	 * @param w  any Tarski world
	 */
	public GLWorld (World w) {
	    // set up model world & block representation
		world = w;
		glBlocks = new Vector();
		
        // NO BLOCKS in GLBlocks; no 3D objects yet
		blockKeyCount = BLOCK_INIT_KEY;
	}
	
    /**
     * Independent from Java, create displayable objects & textures.
     * 
     * @param gldrawable is a Jogl Drawable for the board to be rendered on
     */
    public void initialize(GLDrawable gldrawable) {
        // The GL, GLU and GLObject must exist before any paint call. All of them come from the
        // drawable passed in here.
        pGL = gldrawable.getGL();
        glu = gldrawable.getGLU();
        pGLD = gldrawable;
        glObject = new GLObject(pGLD);
        initializeGLBlocks();
    }

    /** 
     * Allow user to choose a *new* world but stay in the structure
     * @param w is a new world to be loaded into the rendering structure
     */
    public void setWorld(World w) {
        // The GL blocks are rebuilt from the new world, and keys restart at BLOCK_INIT_KEY.
        world = w;

        // once textures are made, minimize creation
        initializeGLBlocks();
    }

	/** 
	 * Declare how materialized all blocks are currently: 0: not, 1: fully
	 * @param materializationFactor is the desired materialization, 0-1
	 */
	public void setMaterialization(float materializationFactor) {
		GLBlock gb;

		//	materialize all the blocks
		Iterator iter = glBlocks.iterator();
		while (iter.hasNext()) {
			gb = (GLBlock) iter.next();
	  	    gb.setMaterialization(materializationFactor);
		}
	}

	/** 
	 * Continue materialization -- for an animation?
	 * @param materializationIncrement is the desired materialization change, 0-1
	 */
	public boolean incrementMaterialization(float materializationIncrement) {
		GLBlock gb;
		boolean result;
		
		//	get a materialization change
		result = true;
		Iterator iter = glBlocks.iterator();
		while (iter.hasNext()) {
			gb = (GLBlock) iter.next();
			// The &= means the result is true only when every block reports done. An empty
			// glBlocks returns true at once.
			result &=  gb.incrementMaterialization(materializationIncrement);
		}
		return result;
	}

	/** 
	 * Declare how translucent all blocks are currently: 0: not, 1: fully
	 * @param materializationFactor is the desired materialization, 0-1
	 */
	public void setTranslucency(float materializationFactor) {
		GLBlock gb;

		//	materialize all the blocks
		Iterator iter = glBlocks.iterator();
		while (iter.hasNext()) {
			gb = (GLBlock) iter.next();
	  	    gb.setTranslucency(materializationFactor);
		}
	}

	/** 
	 * Continue materialization -- for an animation?
	 * @param translucencyIncrement is the desired translucency change, 0-1
	 */
	public boolean incrementTranslucency(float translucencyIncrement) {
		GLBlock gb;
		boolean result;
		
		//	get a translucency change
		result = true;
		Iterator iter = glBlocks.iterator();
		while (iter.hasNext()) {
			gb = (GLBlock) iter.next();
			// Same rule as incrementMaterialization: all blocks must report done, and an empty set
			// counts as done.
			result &=  gb.incrementTranslucency(translucencyIncrement);
		}
		return result;
	}

	/** 
	 * compute, for Blocks being newly created, how far up from the
	 * paper surface they must start.
	 * 
	 * @param animationState is state info for the current "animation"
	 */
	public void setDropHeight(AnimationState animationState) {
		GLBlock gb;

		//	presume all blocks will be dropped via this path
		//	compute a drop effect: start above the plane
		Iterator iter = glBlocks.iterator();
		while (iter.hasNext()) {
			gb = (GLBlock) iter.next();
	  	    animationState.setDropHeight(gb);
		}
	}

	/** 
	 * a "drop" animation:  drop all blocks by one increment
	 * @param dropIncrement is the amount of change per call
	 * @return whether animation is done now
	 */
	public boolean incrementDrop(float dropIncrement) {
		GLBlock gb;
		boolean result;
		
		//	drop every block by one increment
		result = true;
		Iterator iter = glBlocks.iterator();
		while (iter.hasNext()) { 
			gb = (GLBlock) iter.next();
			// The animation ends only when every block has finished dropping. With no blocks it
			// ends at once.
			result &=  gb.incrementDrop(dropIncrement);
		}
		return result;
	}

	/** 
	 * labels for all blocks:  not created upfront, unlike textures.
	 * 
	 * @param labeltextures a set of bit maps for labels.
	 */
	public void initializeGLLabels(int[] labeltextures) {
		// paintBlocks hands glLabel to each block only when paintLabels is true. Before this call,
		// glLabel is null.
		glLabel = new GLLabel(pGLD, labeltextures);
	}
	
	/**
	 * People often want the underlying world as well as the GL stuff
	 * 
	 * @return the underlying world
	 */
	public World getWorld() { 
		return(world); 
	}
	
	/**
     * Assistant for getting selected blocks
     *
     * @return a list of selected Blocks.
     */
	public Vector getSelectedBlocks() {
		Vector v;
		Block b;
		GLBlock gb;
		
		//	get all selected blocks
		//	these coordinates get stored even without labels
		//	only the labels hold information not in the coordinates
		v = new Vector();
		Iterator iter = glBlocks.iterator();
		while (iter.hasNext()) {
			gb = (GLBlock) iter.next();
			// Only blocks in state 1 count. Each is mapped back to the world's Block by grid
			// position, and positions with no world block are skipped.
			if (gb.getState() == 1) {
				b = world.getBlockByPosition(gb.getX(), gb.getY());
				if (b != null) {
					v.add(b);
				}
			}
		}
		return(v);
	}

	/**
     * Assistant for getting selected blocks for deletion
     *
     * @return a list of selected Blocks.
     */
	public Vector getSelectedGLBlocks() {
		Vector v;
		GLBlock gb;
		
		//	get all selected blocks
		//	these coordinates get stored even without labels
		//	only the labels hold information not in the coordinates
		v = new Vector();
		Iterator iter = glBlocks.iterator();
		while (iter.hasNext()) {
			gb = (GLBlock) iter.next();
			if (gb.getState() == 1) {
				v.add(gb);
			}
		}
		return(v);
	}
	
	/**
	 * Declare all blocks to be selected yes/no
	 * @param newState  true if selected, else false
	 * @return whether any block was already in the requested state
	 */
	public boolean selectAll(boolean newState) {
		GLBlock gb;
		boolean result;
		int desiredState = newState ? 1 : 0;
		
		result = false;
		Iterator iter = glBlocks.iterator();
		while (iter.hasNext()) {
			gb = (GLBlock) iter.next();
			// The result becomes true as soon as any block was already in the requested state. On
			// an empty world it stays false.
			result |= gb.getState() == desiredState;
			gb.setState(desiredState);
		}
		return result;
	}

    /** Accessor for use of textures
     * @return whether textures are to be used
     */
	public boolean isTextureEnabled() {
		return(useTextures);
	}

	/** Setter for use of textures
	 * @param use is whether textures are to be used
	 */
	public void setUseTextures(boolean use) {
		useTextures = use;
	}

	/**
	 * Create 3D blocks for all TW Blocks.
	 */
	protected void initializeGLBlocks() {
		// shared GL structures: Block textures already built

        glBlocks = new Vector();
        // Resetting here means keys from a previous world can reappear on the new world's blocks.
        blockKeyCount = BLOCK_INIT_KEY;
		
		//	link appropriate GL block representations to the world's Block
		GLBlock gb;
		Iterator iter = world.getBlocks().iterator();
		while (iter.hasNext()) {
			// Keys are handed out in order from BLOCK_INIT_KEY, so the first block gets 100 and
			// the next gets 101. The counter is reset above, so reloading a world reuses the same
			// keys.
			gb = prepareGLBlock(blockKeyCount++, null, (Block) iter.next());
			glBlocks.add(gb);
		}
	}

	/* ------------------------------------------------------------------
	 * Edit Tarski's World
	 * ------------------------------------------------------------------ */

	/**
	 * add a 3D block to the GLWorld
	 */
	public GLBlock addBlock(Block b) {
		return addBlock (b, false);
	}
	
	/**
	 * add a 3D block to the GLWorld
	 */
	public GLBlock addBlock(Block b, boolean selected) {
	    
		//	validate structure:  insure proper preconditions
		if (!world.addBlock(b))
			return null;
	
		//	create the new block; store it for later
		//	Though no transfer of state, model, or labels happens here,
		//	in prepareGLBlock, full state is reflected appropriately.
		GLBlock gb = prepareGLBlock(blockKeyCount++, null, b);
        // State 1 means selected. getSelectedBlocks and getSelectedGLBlocks test for the same
        // value.
        if (selected)
            gb.setState(1);

		glBlocks.add(gb);

        return gb;
	}
	
	
	/**
	 * Delete an indicated Block's GL representation .
	 * @param x is the block x location
	 * @param y is the block y location
	 */
	public boolean removeBlockByPosition (int x, int y) {
		// A null block from an empty position is passed straight to removeBlock.
		return removeBlock(world.getBlockByPosition (x, y));
	}
	
    /*
	 * returns whether a new Block could be added at specified location
	 * 
	 * @param x is the block's desired x location
	 * @param y is the block's desired y location
	 * @param isLarge is whether we wish to add a large block
	 */
	public boolean okForBlock(int x, int y, boolean isLarge) {
	    Block neighbor;
	    
		//	validate block placement:  insure proper preconditions
	    if (isPositionOccupied (x, y))
	        return false;
	    
	    // a large block can go anywhere there is nothing
	    // some other existing block
	    for (int i = x - 1; i <= x + 1; i++) {
	        for (int j = y - 1; j <= y + 1; j++) {
	            neighbor = world.getBlockByPosition(i, j);
	            if (neighbor != null) {
	                if (isLarge)
	                    return false; // someone is too close for large
	                if (neighbor.getSize() == Block.LARGE)
	                    return false; // large neighbor no good for any block
	            }
	        }
	    }

	    return true;
	}

	/*
	 * returns whether an existing Block could be moved to specified location
	 * 
	 * @param fromX is the block's current x location
	 * @param fromY is the block's current y location
	 * @param toX is the block's desired x location
	 * @param toY is the block's desired y location
	 */
	public boolean isPositionAvailable(int fromX, int fromY, int toX, int toY) {
	    Block neighbor;
	    Block b;

	    //	validate block placement:  insure proper preconditions
	    if (isPositionOccupied(toX, toY))
            return false;
	
	    // a block moves to a position if ...
	    b = world.getBlockByPosition(fromX, fromY);

	    // ... it is not too close to some other existing block
	    // except itself (which will vacate now).  The outer test is
	    // to ignore positions that would be the current block position.
	    for (int i = toX - 1; i <= toX + 1; i++) {
            for (int j = toY - 1; j <= toY + 1; j++) {
                // we're here to see some OTHER block
                if (((i == toX) & (j == toY)) | ((i == fromX) & (j == fromY)))
                    continue;

                neighbor = world.getBlockByPosition(i, j);
                if (neighbor != null) {
                    // A large moving block refuses any neighbor at all, while a smaller one
                    // refuses only large neighbors.
                    if (b.getSize() == Block.LARGE)
                        return false;
                    else if (neighbor.getSize() == Block.LARGE)
                        return false;
                }
            }
	    }

	    return true;
	}
	

	/**
	 * check whether an indicated position is occupied by a Tarski's world block.
	 * 
	 * @param x coordinate on the world table
	 * @param y coordinate on the world table
	 * @return whether the location is occupied
	 */
	public boolean isPositionOccupied (int x, int y) {
		Block b = world.getBlockByPosition (x, y);
		if (b == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Delete an indicated Block's GL representation .
	 * @param b is the indicated Block
	 * @return whether the Block was found
	 */
	public boolean removeBlock (Block b) {
	    boolean success;
	    
        // The GL side is updated only if the world really removed the block. Passing null to
        // updateGLBlock deletes the GL block without adding a replacement.
        success = world.removeBlock(b);
	    if (success)
	        updateGLBlock(b.getX(), b.getY(), null);
	    return success;
	}
	
    	/**
    	 * Modify an indicated Block's size, then update display.
    	 * @param posX is the indicated Block column
    	 * @param posY is the indicated Block row
    	 * @param size is the desired size
    	 * @return whether the Block size was successfully modified
    	 */
    	public boolean updateBlockSize(int posX, int posY, int size) {
    	    Block b = world.getBlockByPosition(posX, posY);
    	    if (b == null)
    	        return false;
    	    
    	    boolean validSize = true;
    	    // Only growing to size 3 is checked. A large block needs all eight surrounding cells
    	    // empty. Other sizes are accepted without any check.
    	    if (size == Block.LARGE) {
	           // check that no neighbor
    	        for (int i = posX - 1; i <= posX + 1; i++) {
    	            for (int j = posY - 1; j <= posY + 1; j++) {
    	                // we're here to see some neighbor
    	                if (((i == posX) & (j == posY)))
    	                    continue;

    	                Block neighbor = world.getBlockByPosition(i, j);
    	                if (neighbor != null) {
    	                    validSize = false;
    	                }
    	            }
    	        }
    	    }
    	    if (!validSize)
	            return false;

    	    b.setSize(size);
    	    updateGLBlock(posX, posY, b);
	        return true;
    	}
	
    	/**
    	 * Modify an indicated Block's shape, then update display.
    	 * @param posX is the indicated Block column
    	 * @param posY is the indicated Block row
    	 * @param shape is the desired shape
    	 * @return whether the Block shape was successfully modified
    	 */
    	public boolean updateBlockShape(int posX, int posY, int shape) {
    	    Block b = world.getBlockByPosition(posX, posY);
    	    System.out.println("b = " + b);
    	    if (b == null)
    	        return false;

    	    b.setShape(shape);
    	    updateGLBlock(posX, posY, b);
	        return true;
    	}
	
	/**
	 * Modify an indicated Block's position, then update display.
	 * @param posX is the indicated Block column
	 * @param posY is the indicated Block row
	 * @param newX is the desired column
	 * @param newY is the desired row
	 * @return whether the Block was successfully modified
	 */
	public boolean updateBlockPosition(int posX, int posY, int newX, int newY) {
	    Block b = world.getBlockByPosition(posX, posY);
	    if (b != null) {
            // Tarski Worlds has a particular method to set without error checking
            b.setPosition(newX, newY, false);
            
            // update position in GL structure
            updateGLBlock(posX, posY, b);
  
            // Tarski Worlds must be updated
    	    b.setPosition(newX, newY);
    	    return true;
	    }
    	return false;
	}
	
	/**
	 * Duplicate an indicated Block into another location and add it to the world.
	 * @param b is the Block to be cloned
	 * @param newPosition is the location of the copy
	 * @return whether the Block was successfully cloned
	 */
	public boolean cloneBlock(Block b, Point newPosition) {
	    if (b == null)
	        return false;
        Block bCopy = b.copy(false);
        // Note that setPosition validates position, so can't force a position
        // where a block might not go
        bCopy.setPosition(newPosition.x,newPosition.y);
	    return addBlock(bCopy) != null;
	}
	
	/**
	 * Duplicate an indicated Block.
	 * @param b is the Block to be cloned
	 * @return the copy, or null if b is null
	 */
	public Block cloneBlock(Block b) {
	    if (b == null)
	        return null;
	    return b.copy(false);
	}
	
	/**
	 * Modify an indicated Block's label, then update display.
	 * @param posX is the indicated Block column
	 * @param posY is the indicated Block row
	 * @param addLabel is whether requested to add label; else remove
	 * @param s is the label
	 * @return whether the Block label was successfully modified
	 */
	public boolean updateBlockLabel(int posX, int posY, boolean addLabel,
	                                String s) {
	    Block b = world.getBlockByPosition(posX, posY);
	    if (b == null)
	        return false;
	    if (addLabel)
	        b.addLabel(s, false);
	    else
	        b.removeLabel(s, false);
	    updateGLBlock(posX, posY, b);
        return true;
	}
	
	/**
	 * intended use:  user wants to confirm a label vs block size
	 * @return a vector of all labels existing in the render system
	 */
	public Vector getAllBlockLabels() {
		Vector v = new Vector();
        Iterator iter = world.getBlocks().iterator();
        while (iter.hasNext()) {
        		// Labels from all blocks are collected without removing duplicates.
        		v.addAll(((Block) iter.next()).getLabels());
        }
        return v;
	}
	
	/**
	 * Return a plausible (column, row) point at which to place a new Block.
	 * The placement runs left to right, top to bottom over an 8 x 8 grid,
	 * and accepts only a position with no block in any neighboring cell.
	 * 
	 * @return (column, row) coordinates; or (-1,-1) if no spot was found
	 */
	public Point getNextAvailablePosition () {
		int x,y,i,j;
	    
		boolean isOK = false;
		// tries candidates in the pattern in which a user would place them
	   	// if no block is anywhere near, then it can go down in space
		for (y = 0; y < GLBoard.BOARD_SIZE; y++) {
			for (x = 0; x < GLBoard.BOARD_SIZE; x++) {
				isOK = true; 
				for (i = x-1; i <= x+1; i++) {
					for (j = y-1; j <= y+1; j++) {
						// if some block is in any relevant space, then reject placement
						if (world.getBlockByPosition(i, j) != null) {
							isOK = false;
							break;
						}
						if (!isOK)
						    break;
					}
				}
				if (isOK)
					return new Point(x, y);
			}
		}
		// (-1,-1) is the marker for "no space found"; callers must check for it before using the
		// point.
		return new Point(-1, -1);
	}

	/* ------------------------------------------------------------------
	 * Handle the mechanics of Block paiting
	 * ------------------------------------------------------------------ */
	
    /**
     * iterate over all the Blocks being rendered, using
     *  their texture or a shadow (multipicity).  Note:  no explicit order is
     *  guaranteed upon creation of GL structures.  Some may rely on an implicit
     *  orden order for blocks.  Paintings would be ordered from the back.  In the
     *  general case, mimic the paint order of builders, either big to small
     *  or first done renders first.
     *  
     * IMPORTANT: with labels and shading, one must pay used to track that
     * there might be several shared textures being used.  If one wants to see
     * all the labels or shadows (at least), it may be a good idea to texture
     * those things before texturing the blocks.  
     * 
     * @param mode is the painting mode (none, select or shadow)
     * @param useTextures is whether textures are to be used
     * @param texture is the texture to be used on the surface
     * @param paintLabels is whether labels are to be used
     * @param animationState is the state the simulation is in 
     */
  	public void paintBlocks(int mode, boolean useTextures, int texture, 
  	                        boolean paintLabels, AnimationState animationState) {
  		
    	GLBlock gb;
  
  		//	paint the objects
  		Iterator iter = glBlocks.iterator();
  		while (iter.hasNext()) {
  			gb = (GLBlock) iter.next(); 
  			if (mode == MODE_SELECT) {
  			    //	in selection mode, give us a block identifier
  			    pGL.glLoadName(gb.getKey());
  			    // Selection passes draw without textures, shading or labels; only the name matters
  			    // there.
  			    gb.paint(false, 0, false, null, animationState);
  			} else if (mode == MODE_SHADOW) {
  			    //	in shadow mode, give us a flat area for casting shadows
  			    int blockState = gb.getState();
  			    // State 2 stands for shadow drawing. The block's real state is saved first and put
  			    // back after the paint, so selection (state 1) survives a shadow pass.
  			    gb.setState(2);
  				gb.paint(useTextures, texture, true, paintLabels ? glLabel : null, animationState);
  			    gb.setState(blockState);
  			} else {
  				//	regular mode, painting for display with both shading and a multi-textured surface
  				gb.paint(useTextures, texture, true, paintLabels ? glLabel : null, animationState);
  			}
  		}
  	}
    
    // draw single board edge
    private void drawHorizBorder(float board, float borderWidth, float tex) {
        // x,y,z, left back corner, centered
		// move out to a reasonable distance
		pGL.glTranslatef(0,  0, board/2 + borderWidth/2);
 
		// compose the border
		pGL.glBegin(GL.GL_QUADS);
		  	pGL.glNormal3f(0, 1, 0);  // up
		  	// drop texture off the edge that faces the viewer
		  	pGL.glTexCoord2f(0, tex);		pGL.glVertex3f(-board/2,  0, -borderWidth/2);		
		  	// The outer edge extends one borderWidth beyond the board at each end, so the
		  	// trapezoids of neighboring sides meet at the corners.
		  	pGL.glTexCoord2f(tex, tex);    	pGL.glVertex3f(-board/2 - borderWidth,  0, borderWidth/2);
		  	pGL.glTexCoord2f(tex, 0);    	pGL.glVertex3f( board/2 + borderWidth,  0, borderWidth/2);		
		  	pGL.glTexCoord2f(0, 0);			pGL.glVertex3f( board/2,  0, -borderWidth/2);
   		pGL.glEnd();
    } // drawHorizBorder(+y) 

    // draw single board back
    private void drawVertBorder(float board, float borderWidth, float tex) {
        // x,y,z, left up back corner, fixed at edge
		// start with forward facing object
    		pGL.glTranslatef(0, -borderWidth/2, board/2 + borderWidth);    // mid-y; back plane edge
        
    		// compose a back-facing border
		pGL.glBegin(GL.GL_QUADS);
		  	pGL.glNormal3f(0, 0, 1);  // away from center
		  	pGL.glTexCoord2f(0, tex);	  	pGL.glVertex3f(-board/2 - borderWidth, -borderWidth/2, 0);		
		  	pGL.glTexCoord2f(tex, tex);    	pGL.glVertex3f(board/2 + borderWidth, -borderWidth/2, 0);  	
		  	pGL.glTexCoord2f(tex, 0);    	pGL.glVertex3f(board/2 + borderWidth, borderWidth/2, 0);		
		  	pGL.glTexCoord2f(0, 0);		  	pGL.glVertex3f(-board/2 - borderWidth, borderWidth/2, 0);
		pGL.glEnd();
    } // drawVertBorder(-z) 

    // draw marble borders around a chessboard like box
    private void drawMarbleBox(float board, int texture) {
		float tex = 1f;
		// The border is a twelfth of the board width on each side.
		float borderWidth = board/12f;
		
		// An outer push and pop returns the matrix to its starting state. Each side also has its
		// own push and pop, so every rotation is measured from the same frame.
		pGL.glPushMatrix();
			pGL.glEnable(GL.GL_TEXTURE_2D);   		     	
			pGL.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
			pGL.glBindTexture(GL.GL_TEXTURE_2D, texture);    // this is the white marble tile set

			pGL.glColor4f(1f, 1f, 1f, 1f);  // solid white
			
			// build border as one object; rotate as a whole
			pGL.glPushMatrix();
			    drawHorizBorder(board, borderWidth, tex);
			pGL.glPopMatrix();
			pGL.glPushMatrix();
			    // The same side is rotated by 90, 180 and 270 degrees about the y axis, giving
			    // four sides from one routine.
			    pGL.glRotatef(90, 0, 1, 0);
			    drawHorizBorder(board, borderWidth, tex);
		    pGL.glPopMatrix();
			pGL.glPushMatrix();
			    pGL.glRotatef(180, 0, 1, 0);
			    drawHorizBorder(board, borderWidth, tex);
		    pGL.glPopMatrix();
			pGL.glPushMatrix();
			    pGL.glRotatef(270, 0, 1, 0);
			    drawHorizBorder(board, borderWidth, tex);
		    pGL.glPopMatrix();
			
			pGL.glPushMatrix();
			    drawVertBorder(board, borderWidth, tex);
			pGL.glPopMatrix();
			pGL.glPushMatrix();
			    pGL.glRotatef(90, 0, 1, 0);
			    drawVertBorder(board, borderWidth, tex);
		    pGL.glPopMatrix();
			pGL.glPushMatrix();
			    pGL.glRotatef(180, 0, 1, 0);
			    drawVertBorder(board, borderWidth, tex);
		    pGL.glPopMatrix();
			pGL.glPushMatrix();
			    pGL.glRotatef(270, 0, 1, 0);
			    drawVertBorder(board, borderWidth, tex);
		    pGL.glPopMatrix();
		    
		pGL.glPopMatrix();
    } // drawMarbleBox
    
    /**
     * compose border for one side of blocks from tile or other size pieces.
     * 
     * @param tileDim is physical tile dimension
     * @param numTiles is number of these tiles needed in each vector
     * @param whiteTileTexture is texture to represent white tiles
     * @param blackTileTexture is texture to represent black tiles
     * @param startWithLight is whether the first tile is light
     * @param borderHeight is the height of the border
     * @param tex is the texture coordinate extent
     * @return whether the next tile would be light
     */
    private boolean drawTiledVertBorder(float tileDim, int numTiles,
                                        int whiteTileTexture, int blackTileTexture, 
                                        boolean startWithLight,  
                                        float borderHeight, float tex) {
        float board = tileDim * numTiles;
        boolean isLight = startWithLight;

        // assume we ware starting at some corner with z,y recentered
        pGL.glPushMatrix();

            // x,y,z, left up back corner, starts at edge and is recentered.
            pGL.glTranslatef(-board/2 + tileDim/2, -borderHeight/2, board/2);

            // build the row of tiles, alternating colors
            for (int i = 0;  i < numTiles;  i++) {
                if (isLight)
                    pGL.glBindTexture(GL.GL_TEXTURE_2D, whiteTileTexture);    // use appropriate tile
                else
                    pGL.glBindTexture(GL.GL_TEXTURE_2D, blackTileTexture);    // then other

                pGL.glBegin(GL.GL_QUADS);
                  	pGL.glNormal3f(0, 0, 1);  // away from center
                  	pGL.glTexCoord2f(0, tex);	  	pGL.glVertex3f(-tileDim/2,  borderHeight/2, 0);		
                  	pGL.glTexCoord2f(tex, tex);    	pGL.glVertex3f(-tileDim/2, -borderHeight/2, 0);  	
                  	pGL.glTexCoord2f(tex, 0);    	pGL.glVertex3f( tileDim/2, -borderHeight/2, 0);		
                  	pGL.glTexCoord2f(0, 0);		  	pGL.glVertex3f( tileDim/2,  borderHeight/2, 0);
                pGL.glEnd();
                
                // position for next square in row
                pGL.glTranslatef(tileDim, 0,0);

                // set up to go with colors in the other direction
                isLight = !isLight;
            }
        pGL.glPopMatrix();
        // For an even numTiles such as 8, this returns the same color the row started with.
        return isLight;
    } // drawTiledVertBorder(-z) 
    
    /**
     * draw borders around tiles that can be transparent and thick
     * 
     */
    private void drawDeepTiles(float tileDim, int numTiles,
                               int whiteTileTexture, int blackTileTexture) {
        float tex = 1.0f;
        float board = tileDim * numTiles;
        // With 8 tiles of width w, the board is 8w and the border is 8w/30 high.
        float borderHeight = board/30f;
        
        pGL.glPushMatrix();
        pGL.glEnable(GL.GL_TEXTURE_2D);   		     	
        pGL.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);

        // let the background water show through the board
        pGL.glColor4f(1f, 1f, 1f, .6f);  

        // a little backwards to match tile end assumptions
        boolean startWithLight = false;
        // Each side returns the color that would come next, and this is inverted for some sides so
        // the corner tiles line up. The rotations are not popped between sides, so they add up:
        // 90, then 270 in total, then 540, which is the same as 180.
        startWithLight = !drawTiledVertBorder(
                                tileDim, numTiles, 
                                whiteTileTexture, blackTileTexture,  
                                startWithLight, borderHeight, tex);
        pGL.glRotatef(90, 0, 1, 0);
        startWithLight = drawTiledVertBorder(
                                tileDim, numTiles, 
                                whiteTileTexture, blackTileTexture,  
                                startWithLight, borderHeight, tex);
        pGL.glRotatef(180, 0, 1, 0);
        startWithLight = !drawTiledVertBorder(
                                tileDim, numTiles, 
                                whiteTileTexture, blackTileTexture,  
                                startWithLight, borderHeight, tex);
        pGL.glRotatef(270, 0, 1, 0);
        startWithLight = !drawTiledVertBorder(
                                tileDim, numTiles, 
                                whiteTileTexture, blackTileTexture,  
                                startWithLight, borderHeight, tex);

        pGL.glPopMatrix();
    } // drawDeepTiles
    
    /**
     * Compute the ground span and draw the tiled board border.
     * 
     * @param mode is whether we are in selecting or shadow mode
     * @param useTextures is whether textures are to be used
     * @param texture is a texture to be applied to the board
     * @param boardTileDim is the physical area to be covered
     * @param whiteTileTexture is the texture for white tiles
     * @param blackTileTexture is the texture for black tiles
     */
  	public void paintGround(int mode, boolean useTextures, int texture, Dimension3D boardTileDim,
  	                        int whiteTileTexture, int blackTileTexture) {
  	    // currently a square board of 8 x tiles, so the following is sufficient
  	    float board = boardTileDim.w * GLBoard.BOARD_SIZE;
 
        // detect if extra space will be seen by camera
  	    float patch = /* whole board*/ board * groundSpanMultiple * /* for 4 quadrants */ 2 + 
  	                  board;
  	    setGroundSpan(patch);

        drawDeepTiles(boardTileDim.w, GLBoard.BOARD_SIZE, whiteTileTexture, blackTileTexture);
    }

  /**
    * paint a sky sphere around the scene
   * for 3D mode.
   * 
   * @param mode is whether we are in selecting or shadow mode
   * @param useTextures is whether textures are to be used
   * @param texture is a texture to be applied to the sky
    */
   public void paintSky(int mode, boolean useTextures, int texture) {
       int n = 99;
       float radius;
       double TWOPI = Math.PI * 2d;
       double PID2 = Math.PI / 2d;
       Point3D focus = new Point3D();
       Point3D tCenter = new Point3D();
       Point3D offSet = new Point3D(0f, 0f, 0f);
       
   	// first, choose a radius that insures coverage
       radius = getGroundSpan() * 0.90f;
       
       pGL.glPushMatrix();
   	    // coordinates derive from how we view the sky, not ground
       pGL.glCullFace(GL.GL_FRONT);
       
       // paint sky by nature of texture, or move things along
       if (useTextures) {
           pGL.glEnable(GL.GL_TEXTURE_2D);   		     	
           pGL.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
           pGL.glBindTexture(GL.GL_TEXTURE_2D, texture);
           // Sphere-map texture generation makes the coordinates; glutSolidSphere here does not
           // supply texture coordinates itself.
           pGL.glTexGeni(GL.GL_S, GL.GL_TEXTURE_GEN_MODE, GL.GL_SPHERE_MAP);
           pGL.glTexGeni(GL.GL_T, GL.GL_TEXTURE_GEN_MODE, GL.GL_SPHERE_MAP);
           pGL.glEnable(GL.GL_TEXTURE_GEN_S);
           pGL.glEnable(GL.GL_TEXTURE_GEN_T);
           
           pGL.glColor4f(1f, 1f, 1f, 1f);
       } else {
           pGL.glColor4f(0f, 0f, 1f, 1f);  // solid blue
       }
       
       // use GL Utility Toolkit to draw a sphere in space
       GLUT glut = new GLUT();
       glut.glutSolidSphere(glu, radius, 60, 30);
       
       // Texture generation is switched off again so later geometry uses its own texture
       // coordinates.
       if (useTextures) {
           pGL.glDisable(GL.GL_TEXTURE_GEN_S);
           pGL.glDisable(GL.GL_TEXTURE_GEN_T);
           pGL.glDisable(GL.GL_TEXTURE_2D);
       }

       // reset color to white
       pGL.glColor4f(1f, 1f, 1f, 1f);
       
       // restore back culling
       pGL.glCullFace(GL.GL_BACK);
   	 
       pGL.glPopMatrix();
   } // paintSky
  
    // extra border makes sure we can cover extreme viewpoints
	// just checks the floor
	public float getGroundSpan() { return(groundSpan); }
	public void setGroundSpan(float span) { groundSpan = span; }
	
	/**
	 * Modify the assoication between the underlying Tarski's Blocks 
	 * and the rendered GLBlocks that represent them, so that a new
	 * rendering reflects the revised state of the underlying Tarski's 
	 * Blocks.
	 * 
	 * @param posX is a column coordinate
	 * @param posY is a row coordinate
	 * @param b is a Tarski's Blocks whose GL representation is to associate the given position
	 */
	public void updateGLBlock(int posX, int posY, Block b) {
	    // remove gl block at location, then add one for the given block
	    GLBlock gb = null;
        Iterator gli = glBlocks.iterator();
         while (gli.hasNext()) {
             gb = (GLBlock) gli.next();
             if ((gb.getX() == posX) && (gb.getY() == posY)) {
                 // Only the first GLBlock at this position is removed; the loop stops there, and
                 // gb is left holding the removed block so its key and state can be carried into
                 // the replacement.
                 gli.remove();
                 break;
             }
         }

         //	link appropriate GL block representation
         if (b != null)
             glBlocks.add(prepareGLBlock(gb.getKey(), gb, b));
	}

	
	/**
	 * produce an appropriate replacement for the Tarski's world's Block having the size, shape, and position of b
	 * and associate it with a glb having another position in the GL Render structure.
	 * 
	 * @param blockKey is the key for a newly created GL Block
	 * @param glb is a pre-existing GL Block; if it exists, copy it
	 * @param b is a Tarski's Blocks whose GL representation is requested
	 * @return a GL Block presenting Tarski's Blocks b above position x,y
	 */
	protected GLBlock prepareGLBlock(int blockKey, GLBlock glb, Block b) {
	    GLBlock gb;
	    
	    // With no existing GL block, a new one is built from the key. Otherwise the old one is
	    // copied, which keeps its key and whatever other state copy() carries, such as selection.
	    // Size, shape, position and labels are then always overwritten from b.
	    if (glb == null)
	        gb = new GLBlock(pGLD, blockKey);
	    else
	        gb = glb.copy();

	    gb.setSize(b.getSize());
	    gb.setShape(b.getShape());
	    gb.setPosition(b.getX(), b.getY());
	    gb.setLabels(b.getLabels());
        return gb;
	}
	
	/* -----------------------------------------------------
	 * Computations for selected objects
	 * ----------------------------------------------------- */
	
	public Vector getGLBlocks() {
	    return glBlocks;
	}
	
	public GLBlock getGLBlockByKey(int key) {
	    GLBlock result = null;
	    GLBlock gb;
	    Iterator iter = glBlocks.iterator();
	    while (iter.hasNext()) {
	        gb = (GLBlock) iter.next();
	        // There is no break, so if two blocks share a key the last one wins. An unknown key
	        // returns null.
	        if (gb.getKey() == key) {
	            result = gb;
	        }
	    }
	    
	    return result;
	}
	
    /**
     * rotate a whole world by 90 degrees clockwise (or ccw if false).
     */
    public void rotate90(boolean clockwise) {
        world.rotate90(clockwise);
    }
    
    /**
     * a simple implementation of getting a plane whose function
     * describes the world plane: the ground plane y = 0
     */
    public PlaneEquation getFloorPlaneEquation() {
        // These three points all have y = 0, so the plane through them is the floor y = 0.
        float[][] points = { 	{ 	0, 	0,	1 },
        						{ 	1,	0,	1 },
        						{	1,	0,  0 }
        					};
        return PlaneEquation.getPlaneEquation (points[0], points [1], points [2]);
    }
    
}
