package dravezo.zen;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes its window when the user closes it.
 */
public class WindowCloser extends WindowAdapter {
	private Window _fWindow;

	public WindowCloser(Window w) {
		_fWindow= w;
		// The closer registers itself, so constructing it is enough.
		w.addWindowListener(this);
	}

	public void windowClosing(WindowEvent e) {
		// Only the window is disposed; the program does not exit.
		_fWindow.dispose();
	}
}
