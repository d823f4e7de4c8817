package dravezo.tarski.world;

import java.awt.Point;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;

public class GLBoard extends GLObject {

	/**
	 * The board's top face is drawn at this small negative Y, so that together with the
	 * -boardDepth shift in paint it sits at Y = 0. The sides run from here up to 0, which makes
	 * them very thin.
	 */
	protected float boardDepth = -0.002f;
	protected int boardSideDisplayList = 0;
	protected int boardTopDisplayList = 0;

	public static final int BOARD_SIZE = 8;
	public static final float BOARD_SQUARE_SIZE = 2;
	/**
	 * The board's first square centre sits at -7 on X and +7 on Z, so square i on X has centre 2*i
	 * - 7 and square 7 lands at +7. Example: x = -3 gives round((-3 + 7) / 2) = 2.
	 */
	public static final float FIRST_SQUARE_CENTER = 7.0f;
	
	public GLBoard(GLDrawable gld) {
		super(gld);

		//  The OpenGL lists for the board are created as soon as the GLBoard is 
		// instantiated.
		initializeBoardSideDisplay();
		initializeBoardTopDisplay();
	}

	/**
	 * Converts from a world coordinate to the square that the given coordinate lies
	 * within.
	 * @param x X coordinate to locate.
	 * @param y Z coordinate to locate, referred to as <code>y</code> to match Point notation
	 * @return A Point with x and y (i.e., Z values) indicating the square coordinate that the 
	 * point belongs to. Dimensions of these returned coordinate values are [0, BOARD_SIZE].
	 */ 
	public static Point getSquareFromWorldCoordinate(float x, float y) {

		//  There is a simple mapping from world (x, y, z) coordinates to an (i, j) square
		//  on the game board. We'll use the world Z axis to indicate the rank (horizontal lines
		//  containing the square) and the world X axis to indicate the file (vertical lines
		//  containing the square).
		//
		//  The <code>Point</code> object uses match notation taking the square coordinates
		//  as <code>(x, y)</code>, so we'll follow that here.		
		//
		//  the first square center is at (-7, 7), biggest square center is at (7, -7)
		return new Point(Math.round((x + FIRST_SQUARE_CENTER)/BOARD_SQUARE_SIZE), 
				Math.round((FIRST_SQUARE_CENTER - y)/BOARD_SQUARE_SIZE));
	}	
	
	/**
	 * Convert from the square coordinate to the block's Point3D in the world. That is, when a 
	 * block is in square (x, y), its Point3D coordinate in the world where the (0, 0, 0) is the
	 * center of the board is returned.
	 * @param posX The X coordinate on the square (0 to 7).
	 * @param posY The y coordinate on the square (0 to 7).
	 * @return A Point3D with world coordinate's leaving Y = 0.
	 */
	public static Point3D getBlockWorldCoordinate(int posX, int posY) {
		   
	    //  Use of the Point3D is warranted here as a block can be free-floating and still
		//  be in square (i,j). In this case, we'll leave the Y value at some default.
		return new Point3D((posX * BOARD_SQUARE_SIZE - FIRST_SQUARE_CENTER),
				0.0f, 
				(- posY * BOARD_SQUARE_SIZE + FIRST_SQUARE_CENTER));
	}
	
    public float getSquareSize() {
        return BOARD_SQUARE_SIZE;
    }
    
    public Dimension3D getTileDimensions() {
        return new Dimension3D(GLBoard.BOARD_SQUARE_SIZE, GLBoard.BOARD_SQUARE_SIZE, this.boardDepth);
    }
    
    /**
     * Rebuilds both lists, for example after boardDepth has changed. The lists compiled earlier
     * keep the old depth until this runs.
     */
    private void reInitializeSquareDisplay() {
    	initializeBoardSideDisplay();
		initializeBoardTopDisplay();
    }
	
    private void initializeBoardSideDisplay() {

    	// Each call allocates a new display list, and the old list number is overwritten without
    	// being freed. This needs a current GL context on the drawable's thread.
    	boardSideDisplayList = gl.glGenLists(1);
		gl.glNewList(boardSideDisplayList, GL.GL_COMPILE);

        gl.glBegin(GL.GL_QUADS);
     
        // table side
        gl.glNormal3f(0,0,1);
        // Texture coordinates only span 0 to 0.1, so each side shows a thin strip of the bound
        // texture rather than the whole image.
        gl.glTexCoord2f(0, 0.1f);
		gl.glVertex3f(-1, boardDepth, 1);
        gl.glTexCoord2f(0.1F, 0.1f);
		gl.glVertex3f(1, boardDepth, 1);
        gl.glTexCoord2f(0, 0);
		gl.glVertex3f(1, 0, 1);
        gl.glTexCoord2f(0.1f, 0);
		gl.glVertex3f(-1, 0, 1);

		// table side
		gl.glNormal3f(0,0,-1);
        gl.glTexCoord2f(0, 0.1f);
		gl.glVertex3f(-1, boardDepth, -1);
        gl.glTexCoord2f(0.1f, 0.1f);
		gl.glVertex3f(1, boardDepth, -1);
        gl.glTexCoord2f(0, 0);
		gl.glVertex3f(1, 0, -1);
        gl.glTexCoord2f(0.1f, 0);
		gl.glVertex3f(-1, 0, -1);

		// table side
		gl.glNormal3f(-1,0,0);
        gl.glTexCoord2f(0, 0.1f);
		gl.glVertex3f(-1, boardDepth, -1);
        gl.glTexCoord2f(0.1f, 0.1f);
		gl.glVertex3f(-1, boardDepth, 1);
        gl.glTexCoord2f(0, 0);
		gl.glVertex3f(-1, 0, 1);
        gl.glTexCoord2f(0.1f, 0);
		gl.glVertex3f(-1, 0, -1);

		// table side
		gl.glNormal3f(1,0,0);
        gl.glTexCoord2f(0, 0.1f);
		gl.glVertex3f(1, boardDepth, -1);
        gl.glTexCoord2f(0.1f, 0.1f);
		gl.glVertex3f(1, boardDepth, 1);
        gl.glTexCoord2f(0, 0);
		gl.glVertex3f(1, 0, 1);
        gl.glTexCoord2f(0.1f, 0);
		gl.glVertex3f(1, 0, -1);
		gl.glEnd();
    
		gl.glEndList();    	
    }
    
    private void initializeBoardTopDisplay() {
    	
    	boardTopDisplayList = gl.glGenLists(1);
		gl.glNewList(boardTopDisplayList, GL.GL_COMPILE);
		
        gl.glBegin(GL.GL_QUADS);
		
        gl.glNormal3f(0,1,0);
        gl.glTexCoord2f(0,1); gl.glVertex3f(-1,	boardDepth, 1);
        gl.glTexCoord2f(1,1); gl.glVertex3f(1,	boardDepth, 1);
        gl.glTexCoord2f(1,0); gl.glVertex3f(1,	boardDepth, -1);
        gl.glTexCoord2f(0,0); gl.glVertex3f(-1,	boardDepth, -1);
		gl.glEnd();

    
		gl.glEndList();    	
    }
    
    /**
     * DisplayBoard: Displays the game board
     */
    
    
    public void paint(	int mode,						// mode means are Names used (eg. for removing a block)
    					boolean useTextures, 			// if useTextures is true, then also the two others needs to have valid values
						int textureSquareOne, 
						int textureSquareTwo, 
						boolean paintSidesOnly) {

    	int boardCount;
    	// save current matrix
    	gl.glPushMatrix();	

    	// 1.Context	- Make sure we can activate a texture, and that the lighting component is turned off

    	if (useTextures) {
    		gl.glEnable(GL.GL_TEXTURE_2D);
    	}

    	gl.glDisable(GL.GL_LIGHTING);

    	// 2.Translate : -7,-boardDepth,-7 - This will be the center of the first square
    	gl.glTranslatef(-FIRST_SQUARE_CENTER,-boardDepth,-FIRST_SQUARE_CENTER);
    	
    	// initialize square counter
    	boardCount = 0;

    	// 3.Build the board
    	for (int i=1;i<=BOARD_SIZE;i++) {
    		for (int k=1;k<=BOARD_SIZE;k++) {

    			// Determine which texture to use for this square
    			// Odd and even rows.

    			if (((i % 2 == 0) && (k % 2 == 0)) || ((i % 2 != 0) && (k % 2 != 0))) {

    				// Set the texture for the top surface
    				if (mode != GL.GL_SELECT && useTextures)
    				{
    					gl.glTexEnvf(GL.GL_TEXTURE_ENV,GL.GL_TEXTURE_ENV_MODE,GL.GL_REPLACE);
    					gl.glBindTexture(GL.GL_TEXTURE_2D,textureSquareOne);
    				}
    			}
    			else
    			{
    				// Set the texture for the top surface
    				if (mode != GLWorld.MODE_SELECT && useTextures)
    				{
    					gl.glTexEnvf(GL.GL_TEXTURE_ENV,GL.GL_TEXTURE_ENV_MODE,GL.GL_REPLACE);
    					gl.glBindTexture(GL.GL_TEXTURE_2D,textureSquareTwo);
    				}
    			}

    			if (mode == GLWorld.MODE_SELECT)
    				gl.glLoadName((i * 10) + k);

				if (paintSidesOnly)
					gl.glCallList(boardSideDisplayList);
				else
					gl.glCallList(boardTopDisplayList);

    			// Move down a column
    			gl.glTranslatef(BOARD_SQUARE_SIZE,0, 0);
    		}
    		// Move down a row
    		gl.glTranslatef(-BOARD_SIZE * BOARD_SQUARE_SIZE, 0, BOARD_SQUARE_SIZE);

    	}

		if (useTextures)
			gl.glDisable(GL.GL_TEXTURE_2D);

    	/// enable lighting again
    	gl.glEnable(GL.GL_LIGHTING);
    	
    	gl.glPopMatrix();
    }
}
