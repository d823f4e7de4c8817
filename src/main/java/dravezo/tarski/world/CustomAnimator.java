package dravezo.tarski.world;

import java.awt.Toolkit;

import net.java.games.jogl.GLCanvas;

/**
 * One rendering thread. It redraws while the canvas has work, then waits for resume() or wakeUp().
 */
public class CustomAnimator implements Runnable
{
	GLCanvas _fGLCanvas;
	boolean _fRunning = false;
	boolean _fSuspended = false;
	boolean _fWoken = false;
	Thread _fThread = null;
	TarskiCanvas _fCanvas;
	
	public CustomAnimator( GLCanvas canvas, TarskiCanvas tarskiCanvas )
	{
		_fGLCanvas = canvas;
		_fCanvas = tarskiCanvas;
		// The thread is created once here and launched only by start().
		_fThread = new Thread( this );
	}
	
	public synchronized void start()
	{
		_fRunning = true;
		// The window's first activation and a panel opened meanwhile may both start it.
		if ( _fThread.getState() == Thread.State.NEW ) _fThread.start();
	}

	public synchronized void resume()
	{
		if ( !_fRunning ) start();
		else {
			_fSuspended = false;
			_fWoken = true;
			notify();
		}
	}

	/**
	 * Takes effect when the inner loop next checks. The thread then waits, and a wakeUp() while
	 * suspended just returns it to waiting.
	 */
	public synchronized void suspend()
	{
		if ( _fRunning ) {  
			_fSuspended = true;
		}
	}

	public synchronized void stop()
	{
		_fRunning = false;
		notify();
		// Blocks until run() clears _fThread and notifies on its way out.
		while ( _fThread != null && _fThread.getState() != Thread.State.NEW ) {
			try {
				wait();
			} catch ( InterruptedException e ) { }
		}
	}

	public void run()
	{
		// Short pause before rendering starts.
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) { 
		}
		
		try {
		// Render on this animator's own thread.
		_fGLCanvas.setRenderingThread(_fThread);
		while ( _fRunning ) {
			// Drains all pending work before waiting again.
			while ( !_fSuspended && _fCanvas.somethingToDo()) {
				if ( _fGLCanvas == null ) {
					_fRunning = false;
				}
				else _fGLCanvas.display();
			}
			
			// Now wait to be notified again
			synchronized ( this ) {
				while ( _fRunning && !_fWoken ) wait();
				_fWoken = false;
			}
		}
			synchronized( this ) {
				_fThread = null;
				notify();
			}
		} catch ( Exception e) { 
			// On an exception, report it and start over.
			e.printStackTrace();
			Toolkit.getDefaultToolkit().beep();
			try { Thread.sleep(100); } catch (InterruptedException e2) {} 
			// Re-enters run() on the same thread, which repeats the 200 ms pause and rebinds
			// rendering.
			run();
		}
	}
	
	public synchronized void wakeUp()
	{
		_fWoken = true;
		notify();
	}
}
