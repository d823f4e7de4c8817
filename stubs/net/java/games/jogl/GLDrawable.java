// Stand-in for the outside library JOGL 1 (net.java.games.jogl): only the members this project calls.
package net.java.games.jogl;

import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface GLDrawable {
	GL getGL();
	GLU getGLU();
	Dimension getSize();
	void addMouseListener(MouseListener l);
	void addMouseMotionListener(MouseMotionListener l);
	void addKeyListener(KeyListener l);
}
