// Stand-in for the outside library JOGL 1 (net.java.games.jogl): only the members this project calls.
package net.java.games.jogl;

public class GLDrawableFactory {
	private static GLDrawableFactory sFactory = new GLDrawableFactory();

	public static GLDrawableFactory getFactory() {
		return sFactory;
	}

	public GLCanvas createGLCanvas(GLCapabilities capabilities) {
		return new GLCanvas(capabilities);
	}
}
