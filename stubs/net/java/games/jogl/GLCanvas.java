// Stand-in for the outside library JOGL 1 (net.java.games.jogl): only the members this project calls.
package net.java.games.jogl;

import com.jogamp.opengl.GLAutoDrawable;

/**
 * A JOGL 2 canvas that passes itself to the old listeners as their drawable.
 */
public class GLCanvas extends com.jogamp.opengl.awt.GLCanvas implements GLDrawable {
	private GLU _fGLU = new GLU();

	GLCanvas(GLCapabilities capabilities) {
		super(capabilities);
	}

	public GL getGL() {
		// Every canvas shares this one proxy, unlike JOGL 1, where each drawable has its own GL.
		return GLProxy.sGL;
	}

	public GLU getGLU() {
		return _fGLU;
	}

	/**
	 * Nothing to record: JOGL 2 runs display() on the AWT event thread, where the listener may
	 * update Swing. (Rendering on the animator's own thread deadlocks: GL holds the AWT lock while
	 * the listener waits for Swing's tree lock.)
	 */
	public void setRenderingThread(Thread thread) {
	}

	public void addGLEventListener(final GLEventListener listener) {
		addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			public void init(GLAutoDrawable drawable) {
				listener.init(GLCanvas.this);
			}
			public void display(GLAutoDrawable drawable) {
				listener.display(GLCanvas.this);
			}
			public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
				listener.reshape(GLCanvas.this, x, y, width, height);
			}
			public void dispose(GLAutoDrawable drawable) {
			}
		});
	}
}
