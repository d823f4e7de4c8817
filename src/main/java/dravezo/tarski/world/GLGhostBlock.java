package dravezo.tarski.world;

import java.awt.Point;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;

public class GLGhostBlock extends GLBlock implements AbstractGhostBlock {
	
    public float fCurrentX = 0.0f;
    public float fCurrentY = 0.0f;
    public float fCurrentZ = 0.0f;
    public float fPreviousX = 0.0f;
    public float fPreviousY = 0.0f;
    public float fPreviousZ = 0.0f;	
    
    public GLGhostBlock(GLDrawable gld, GLBlock block) {
    	super(gld, block.getKey(), block.getBlock());
    	// The ghost shares the key and block of the block it shadows. It differs only in state 3
    	// and in its own free-floating coordinates.
    	this.setState(3);
    }
    
    public void setCoordinates(float x, float y, float z) {
    	this.fCurrentX=x;
    	this.fCurrentY=y;
    	this.fCurrentZ=z;
    	// Previous is copied after current is set, so after this call the previous position equals
    	// the new position and there is no prior delta.
    	this.fPreviousX = this.fCurrentX;
        this.fPreviousY = this.fCurrentY;
        this.fPreviousZ = this.fCurrentZ;
    }

    public void translateCoordinates(float deltax, float deltay, float deltaz) {
    	// Previous keeps the position from before this step, so current minus previous is always
    	// the last delta applied.
    	this.fPreviousX = this.fCurrentX;
        this.fPreviousY = this.fCurrentY;
        this.fPreviousZ = this.fCurrentZ;
        this.fCurrentX = this.fPreviousX + deltax;
        this.fCurrentY = this.fPreviousY + deltay;
        this.fCurrentZ = this.fPreviousZ + deltaz;
    }
    
    /**
    * Displays the ghost block blended at its current location (x,y,z),
    * optionally textured with the given texture.
    */
    public void paint(	boolean useTextures,
			int texture,
			boolean onScreenMode,
                        AnimationState animationState) {
    	
    	// save current matrix
    	gl.glPushMatrix();
    	
    	// 1.Context
    	gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		
		  if (useTextures) {
		    	gl.glEnable(GL.GL_TEXTURE_2D);

		    	// MODULATE mixes the texture with the current colour, so the colour's alpha still
		    	// drives the blend enabled above.
		    	gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
		    	gl.glBindTexture(GL.GL_TEXTURE_2D, texture);
		}
    	
		// 2.Translate
    	gl.glTranslatef(fCurrentX, fCurrentY, fCurrentZ);
    	
    	drawBlock(animationState);
    	
    	
    	if (useTextures)	gl.glDisable(GL.GL_TEXTURE_2D); 
    	
		// reset GL Blend
    	gl.glDisable(GL.GL_BLEND);
    	
		gl.glPopMatrix();
    }
    
    
    // PRE: this block is being moved around (i.e., a ghost block)
    // NOTE: we don't use the Y value here, only X and Z
    public Point getBlockPositionOnBoard() {

        float posX = fCurrentX;
        float posZ = fCurrentZ;

        // return the square coordinates
        float boardTileSide = GLBoard.BOARD_SQUARE_SIZE;

        boolean xOK = false;
        boolean yOK = false;

        // retrieve coordinates of square on board (if any)
        Point square = GLBoard.getSquareFromWorldCoordinate(posX, posZ);

        if ((square.x >= 0 && square.x < GLBoard.BOARD_SIZE)
                && (square.y >= 0 && square.y < GLBoard.BOARD_SIZE)) {
            return square;
        } else if ((square.x >= -1 && square.x < GLBoard.BOARD_SIZE + 1)
                && (square.y >= -1 && square.y < GLBoard.BOARD_SIZE + 1)) {
            // A square just off the board still counts when the block
            // overlaps the board edge; it is moved onto the nearest edge square.
            float blockSpan = getBlockSpan();
            Point updatedSquare = new Point(square.x, square.y);

            if (square.x == -1) {
                // The outer board edge is at -(7 + 1) = -8, which is the first square's centre
                // minus half a square.
                float side = -(GLBoard.FIRST_SQUARE_CENTER + 1.0f);

                // Example: posX = -8.5 with a span of 1 gives -7.5 > -8, so the block overlaps and
                // snaps to square 0.
                if (posX + blockSpan > side) {
                    updatedSquare.x = 0;
                    xOK = true;
                }
            } else if (square.x == GLBoard.BOARD_SIZE) {
                float side = GLBoard.FIRST_SQUARE_CENTER + 1.0f;

                if (posX - blockSpan < side) {
                    updatedSquare.x = GLBoard.BOARD_SIZE - 1;
                    xOK = true;
                }
            } else
                xOK = true;

            // Rows count against Z: row -1 lies beyond the edge at Z = +8, the last row beyond -8.
            if (square.y == -1) {
                float side = GLBoard.FIRST_SQUARE_CENTER + 1.0f;

                if (posZ - blockSpan < side) {
                    updatedSquare.y = 0;
                    yOK = true;
                }
            } else if (square.y == GLBoard.BOARD_SIZE) {
                float side = -(GLBoard.FIRST_SQUARE_CENTER + 1.0f);

                if (posZ + blockSpan > side) {
                    updatedSquare.y = GLBoard.BOARD_SIZE - 1;
                    yOK = true;
                }
            } else
                yOK = true;

            // Both axes have to pass on their own. An out-of-range coordinate that fails its
            // overlap test makes the whole result null.
            if (xOK && yOK)
                return updatedSquare;
            else
                return null;

        } else {
            return null;
        }
    }
}
