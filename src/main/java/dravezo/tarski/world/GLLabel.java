/*
 * Draws a translucent square tag: a 1 by 1 textured front face on a thin untextured box, both
 * compiled into display lists when the object is constructed. paint lifts it 0.5 above the current
 * origin and draws the face with the texture picked by name, then the box, both with the same
 * alpha. The matrix is pushed and popped around drawing, and GL is left with texturing and
 * blending off and colour opaque white.
 */
package dravezo.tarski.world;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;

public class GLLabel extends GLObject {	

	/**
	 * Empty until setName or paint(String, float) is called; a name with no match makes getTexture
	 * return 0.
	 */
	private String name = "";
	private int[] textures = null;	// if the textures are given the we use them, otherwise, we just use colours
	
	
	// Side of a Square label.
	public static final float SIDE = 1.0f;
	/**
	 * These sizes match the hard-coded geometry: faces span -0.5 to 0.5 and the box runs -0.1 to
	 * 0.1 deep.
	 */
	public static final float DEPTH = 0.2f;
	/**
	 * Front face only, drawn with the label texture; the back and sides are in tileDisplayList.
	 */
	private int labelDisplayList;
	private int tileDisplayList;
	
	/**
	 * Without textures, paint binds nothing, so the face uses whatever texture is already bound
	 * once GL_TEXTURE_2D is enabled.
	 */
	public GLLabel(GLDrawable gld) {
		super(gld);
		initializeLabelDisplay();
	}
	
	public GLLabel(GLDrawable gld, int[] labelsTextures) {
		super(gld);
		this.textures = labelsTextures;
		initializeLabelDisplay();
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}
	
	/**
	 * The name is stored, so later paint(float) calls keep using it.
	 */
	public void paint(String name, float translucency) {
		setName(name);
		paint(translucency);
	}
	
	/**
	 * translucency becomes the alpha of both colours; with SRC_ALPHA, ONE_MINUS_SRC_ALPHA, a value
	 * of 0.5 mixes the label half and half with what lies behind it.
	 */
	public void paint(float translucency) {
        gl.glPushMatrix();  // save current matrix
        gl.glEnable(GL.GL_TEXTURE_2D);
        // we retrieve the correct label texture if the textures are available
        // else display simply label
        
        if (this.textures != null)	gl.glBindTexture(GL.GL_TEXTURE_2D, getTexture());
        
        gl.glTranslatef(0, 0.5f, 0); // move it up from the surface of the board. 
        // because if not, then as the board depth is ..., it may go under the board
        
        // paint the side label
        gl.glColor4f(0.9f, 0.9f, 0.9f, translucency);
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA); 
        gl.glCallList(labelDisplayList);

        // Texturing goes off before the box so only the front face carries the texture, while
        // blending stays on so the box shares the alpha.
        gl.glDisable(GL.GL_TEXTURE_2D);
        gl.glColor4f(0.8f, 0.8f, 0.7f, translucency); 
        gl.glCallList(tileDisplayList);
        gl.glDisable(GL.GL_BLEND); 
        // Resetting to opaque white stops later drawing from inheriting the grey tint and alpha.
        gl.glColor4f(1, 1, 1, 1);
        gl.glPopMatrix();	// restore current matrix
    }

	/**
	 * Compares name with fixed strings a to f and n0 to n9 and indexes textures with the matching
	 * TextureManager constant, e.g. "n3" returns textures[LABEL_N3]; any other name returns 0.
	 * Needs textures non-null, which paint checks first.
	 */
	private int getTexture() {
		
		if (name.equals(new String("a"))) 	return textures[TextureManager.LABEL_A];
		if (name.equals(new String("b"))) 	return textures[TextureManager.LABEL_B];
		if (name.equals(new String("c"))) 	return textures[TextureManager.LABEL_C];
		if (name.equals(new String("d"))) 	return textures[TextureManager.LABEL_D];
		if (name.equals(new String("e")))	return textures[TextureManager.LABEL_E];
		if (name.equals(new String("f"))) 	return textures[TextureManager.LABEL_F];
		if (name.equals(new String("n0"))) 	return textures[TextureManager.LABEL_N0];
		if (name.equals(new String("n1"))) 	return textures[TextureManager.LABEL_N1];
		if (name.equals(new String("n2"))) 	return textures[TextureManager.LABEL_N2];
		if (name.equals(new String("n3"))) 	return textures[TextureManager.LABEL_N3];
		if (name.equals(new String("n4"))) 	return textures[TextureManager.LABEL_N4];
		if (name.equals(new String("n5"))) 	return textures[TextureManager.LABEL_N5];
		if (name.equals(new String("n6")))	return textures[TextureManager.LABEL_N6];
		if (name.equals(new String("n7"))) 	return textures[TextureManager.LABEL_N7];
		if (name.equals(new String("n8"))) 	return textures[TextureManager.LABEL_N8];
		if (name.equals(new String("n9"))) 	return textures[TextureManager.LABEL_N9];
		
		// In OpenGL, binding 0 selects the default texture object.
		return 0;	// no texture
	}

    /**
     * Relies on gl being set by the GLObject constructor; each call allocates two new lists with
     * glGenLists.
     */
    private void initializeLabelDisplay() {
    	
    	labelDisplayList = gl.glGenLists(1);
        gl.glNewList(labelDisplayList, GL.GL_COMPILE);              
        
        // displaying the label face
        gl.glBegin(GL.GL_QUADS);
        gl.glNormal3f(0, 0, 1);
        
        // Lower left.
        gl.glTexCoord2f(0, 0);
        gl.glVertex3f(-0.5f,	-0.5f,	0.1f);
        
        // Lower right.
        gl.glTexCoord2f(1,0);
        gl.glVertex3f(0.5f, 	-0.5f, 	0.1f);

        // Upper right.
        gl.glTexCoord2f(1,1);
        gl.glVertex3f(0.5f, 	0.5f, 	0.1f);

        // Upper left.
        gl.glTexCoord2f(0,1);
        gl.glVertex3f(-0.5f, 	0.5f,	0.1f);
        
        gl.glEnd();
        gl.glEndList();
        // The box gives no texture coordinates, in line with paint drawing it with texturing
        // disabled.
        tileDisplayList = gl.glGenLists(1);
        gl.glNewList(tileDisplayList, GL.GL_COMPILE);
        gl.glBegin(GL.GL_QUADS);
        // back panel
        gl.glNormal3f(0, 0, -1);
        gl.glVertex3f(-0.5f,	-0.5f,	-0.1f);
        gl.glVertex3f(-0.5f, 	0.5f, 	-0.1f);
        gl.glVertex3f(0.5f, 	0.5f, 	-0.1f);
        gl.glVertex3f(0.5f, 	-0.5f, 	-0.1f);

        // top side
        gl.glNormal3f(0, 1, 0);
        gl.glVertex3f(-0.5f, 	0.5f, 	-0.1f);
        gl.glVertex3f(-0.5f, 	0.5f, 	0.1f);
        gl.glVertex3f(0.5f, 	0.5f, 	0.1f);
        gl.glVertex3f(0.5f, 	0.5f, 	-0.1f);

        // bottom side
        gl.glNormal3f(0, -1, 0);
        gl.glVertex3f(-0.5f,	-0.5f,	-0.1f);
        gl.glVertex3f(0.5f,	 	-0.5f, 	-0.1f);
        gl.glVertex3f(0.5f,	 	-0.5f, 	0.1f);
        gl.glVertex3f(-0.5f, 	-0.5f, 	0.1f);

        // right side
        gl.glNormal3f(1, 0, 0);
        gl.glVertex3f(0.5f,	 	-0.5f, 	-0.1f);
        gl.glVertex3f(0.5f, 	0.5f, 	-0.1f);
        gl.glVertex3f(0.5f, 	0.5f, 	0.1f);
        gl.glVertex3f(0.5f, 	-0.5f, 	0.1f);

        // left side
        gl.glNormal3f(-1, 0, 0);
        gl.glVertex3f(-0.5f,	-0.5f,	-0.1f);
        gl.glVertex3f(-0.5f, 	-0.5f, 	0.1f);
        gl.glVertex3f(-0.5f, 	0.5f, 	0.1f);
        gl.glVertex3f(-0.5f, 	0.5f, 	-0.1f);
        
        gl.glEnd();
        
        gl.glEndList();
	}
}
