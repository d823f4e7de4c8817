// Stand-in for the outside library JOGL 1 (net.java.games.jogl): only the members this project calls.
package net.java.games.jogl;

public class GLU {
	private com.jogamp.opengl.glu.GLU _fGLU = new com.jogamp.opengl.glu.GLU();

	public void gluPickMatrix(double x, double y, double width, double height, int[] viewport) {
		_fGLU.gluPickMatrix(x, y, width, height, viewport, 0);
	}

	public void gluPerspective(double fovy, double aspect, double zNear, double zFar) {
		_fGLU.gluPerspective(fovy, aspect, zNear, zFar);
	}

	public void gluLookAt(double eyeX, double eyeY, double eyeZ, double centerX, double centerY, double centerZ,
			double upX, double upY, double upZ) {
		_fGLU.gluLookAt(eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
	}

	public boolean gluUnProject(double winX, double winY, double winZ, double[] model, double[] proj, int[] view,
			double[] objX, double[] objY, double[] objZ) {
		double[] obj = new double[3];
		boolean success = _fGLU.gluUnProject(winX, winY, winZ, model, 0, proj, 0, view, 0, obj, 0);
		objX[0] = obj[0];
		objY[0] = obj[1];
		objZ[0] = obj[2];
		return success;
	}
}
