// Stand-in for the outside library JOGL 1 (net.java.games.jogl): only the members this project calls.
package net.java.games.jogl;

import java.util.EventListener;

public interface GLEventListener extends EventListener {
	void init(GLDrawable drawable);
	void display(GLDrawable drawable);
	void reshape(GLDrawable drawable, int x, int y, int width, int height);
	/** Never called: JOGL 2 has no such event. */
	void displayChanged(GLDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
