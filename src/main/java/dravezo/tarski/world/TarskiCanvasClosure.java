package dravezo.tarski.world;

import java.awt.Component;

import net.java.games.jogl.GLCanvas;

/**
 * Thread that gives focus back to the canvas after a short delay.
 */
final class TarskiCanvasClosure extends Thread {
	private final TarskiCanvas canvas;
	public void run() {
		// The canvas may still have a null GLDrawable if focus gets
		// transferred back to it too quickly, so let things settle a bit
		// before making sure the canvas is still there.
		try {
			Thread.sleep(300L);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		Component fo = canvas.frame.getFocusOwner();
		// Focus is requested only if no component in the frame has it and the canvas drawable
		// exists.
		if (fo == null && canvas.gld != null) {
			((GLCanvas) canvas.gld).requestFocus();
		}
	}
	
	TarskiCanvasClosure(TarskiCanvas canvas) {
		super();
		this.canvas = canvas;
	}
}
