// Stand-in for the outside library JOGL 1 (net.java.games.jogl): only the members this project calls.
package net.java.games.jogl.util;

import net.java.games.jogl.GLU;

public class GLUT {
	private com.jogamp.opengl.util.gl2.GLUT _fGLUT = new com.jogamp.opengl.util.gl2.GLUT();

	public void glutSolidSphere(GLU glu, double radius, int slices, int stacks) {
		_fGLUT.glutSolidSphere(radius, slices, stacks);
	}
}
