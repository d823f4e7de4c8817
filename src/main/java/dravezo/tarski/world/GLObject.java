/*
 * Base for drawables: each takes GL and GLU from the given GLDrawable when constructed, for
 * painting.
 */
package dravezo.tarski.world;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;
import net.java.games.jogl.GLU;

public class GLObject {
	protected GL gl;
	protected GLU glu;
	protected GLDrawable gld;
	public int texture = -1;

	public GLObject(GLDrawable gld) {
		this.gl = gld.getGL();
		this.glu = gld.getGLU();
		this.gld = gld;
	}
}
