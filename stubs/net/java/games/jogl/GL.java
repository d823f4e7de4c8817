// Stand-in for the outside library JOGL 1 (net.java.games.jogl): only the members this project calls.
// It hands every call on to JOGL 2 (org.jogamp.jogl:jogl-all-main:2.6.0).
package net.java.games.jogl;

import java.nio.IntBuffer;

import com.jogamp.opengl.GL2;

/**
 * The old GL: JOGL 2's base GL plus the GL2 members the project uses, and the old array calls
 * without an offset. GLCanvas hands out a proxy (GLProxy) that sends each call to the current GL2.
 */
public interface GL extends com.jogamp.opengl.GL {

	int GL_CLIP_PLANE0 = GL2.GL_CLIP_PLANE0;
	int GL_CLIP_PLANE1 = GL2.GL_CLIP_PLANE1;
	int GL_CLIP_PLANE2 = GL2.GL_CLIP_PLANE2;
	int GL_CLIP_PLANE3 = GL2.GL_CLIP_PLANE3;
	int GL_COLOR_MATERIAL = GL2.GL_COLOR_MATERIAL;
	int GL_COMPILE = GL2.GL_COMPILE;
	int GL_DEPTH_COMPONENT = GL2.GL_DEPTH_COMPONENT;
	int GL_DIFFUSE = GL2.GL_DIFFUSE;
	int GL_LIGHT0 = GL2.GL_LIGHT0;
	int GL_LIGHTING = GL2.GL_LIGHTING;
	int GL_LIGHT_MODEL_AMBIENT = GL2.GL_LIGHT_MODEL_AMBIENT;
	int GL_MODELVIEW = GL2.GL_MODELVIEW;
	int GL_MODELVIEW_MATRIX = GL2.GL_MODELVIEW_MATRIX;
	int GL_MODULATE = GL2.GL_MODULATE;
	int GL_NORMALIZE = GL2.GL_NORMALIZE;
	int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
	int GL_POSITION = GL2.GL_POSITION;
	int GL_PROJECTION = GL2.GL_PROJECTION;
	int GL_PROJECTION_MATRIX = GL2.GL_PROJECTION_MATRIX;
	int GL_QUADS = GL2.GL_QUADS;
	int GL_RENDER = GL2.GL_RENDER;
	int GL_S = GL2.GL_S;
	int GL_SELECT = GL2.GL_SELECT;
	int GL_SMOOTH = GL2.GL_SMOOTH;
	int GL_SPHERE_MAP = GL2.GL_SPHERE_MAP;
	int GL_T = GL2.GL_T;
	int GL_TEXTURE_ENV = GL2.GL_TEXTURE_ENV;
	int GL_TEXTURE_ENV_MODE = GL2.GL_TEXTURE_ENV_MODE;
	int GL_TEXTURE_GEN_MODE = GL2.GL_TEXTURE_GEN_MODE;
	int GL_TEXTURE_GEN_S = GL2.GL_TEXTURE_GEN_S;
	int GL_TEXTURE_GEN_T = GL2.GL_TEXTURE_GEN_T;

	// GL2 members, with JOGL 2's signatures
	void glBegin(int mode);
	void glEnd();
	void glCallList(int list);
	int glGenLists(int range);
	void glNewList(int list, int mode);
	void glEndList();
	void glColor4f(float r, float g, float b, float a);
	void glColorMaterial(int face, int mode);
	void glNormal3f(float x, float y, float z);
	void glVertex3f(float x, float y, float z);
	void glTexCoord2f(float s, float t);
	void glTexEnvf(int target, int pname, float param);
	void glTexGeni(int coord, int pname, int param);
	void glShadeModel(int mode);
	void glMatrixMode(int mode);
	void glLoadIdentity();
	void glPushMatrix();
	void glPopMatrix();
	void glTranslatef(float x, float y, float z);
	void glRotatef(float angle, float x, float y, float z);
	void glScalef(float x, float y, float z);
	void glSelectBuffer(int size, IntBuffer buffer);
	int glRenderMode(int mode);
	void glInitNames();
	void glPushName(int name);
	void glLoadName(int name);

	// old JOGL 1 signatures: GLProxy adds the offset 0 (glReadPixels: wraps the array in a buffer)
	void glGetIntegerv(int pname, int[] params);
	void glGetDoublev(int pname, double[] params);
	void glLightModelfv(int pname, float[] params);
	void glLightfv(int light, int pname, float[] params);
	void glClipPlane(int plane, double[] equation);
	void glMultMatrixf(float[] m);
	void glGenTextures(int n, int[] textures);
	void glReadPixels(int x, int y, int width, int height, int format, int type, float[] pixels);
}
