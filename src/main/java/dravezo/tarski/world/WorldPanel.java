package dravezo.tarski.world;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;

import net.java.games.jogl.GLCanvas;
import net.java.games.jogl.GLCapabilities;
import net.java.games.jogl.GLDrawableFactory;

import dravezo.awt.Selection;
import dravezo.awt.SmartEditMenu;
import dravezo.tarski.TWFileContent;
import dravezo.tarski.TarskiTabbable;
import dravezo.tarski.World;

/** A tabbable panel holding a GL canvas that renders a World.
  * It catches undoable events and edit commands in the edit
  * menu (cut, clear, paste, etc.) and passes them on to its
  * Tarski canvas.
  */
public class WorldPanel extends TarskiTabbable implements Observer, FocusListener {
  // open file n , for untitled files
  public static int untitledNumber = 1;
  
  // the actual Tarski Canvas
  private TarskiCanvas _fCanvas;
  
  // the animator driving the GL canvas
  private CustomAnimator _fAnimator;
  
  // constructor over Content
  public WorldPanel(WorldPreferencesModel prefs, String name, TWFileContent content, SmartEditMenu sem
		  						, JFrame frame, FocusListener fl, Observer controller, boolean labels, boolean twoD)
  { super(name, content, sem) ;
    this.setLayout(new BorderLayout());

    // Initialize the canvas
    GLCapabilities glcaps = new GLCapabilities();
    // Eight stencil bits are requested for the GL drawing surface.
    glcaps.setStencilBits(8);
    GLCanvas canvas = GLDrawableFactory.getFactory().createGLCanvas(glcaps);
    canvas.setSize(new Dimension(220, 220));
    // The canvas is made through an overridable factory method, so subclasses can provide their
    // own TarskiCanvas.
    _fCanvas = newTarskiCanvas((World)content.getContent(), prefs, frame, labels, twoD) ;
    _fCanvas.addUndoableEditListener(pUndoManager) ;
    _fCanvas.addSelectionListener(sem) ;
    canvas.addGLEventListener(_fCanvas);
    // The panel watches its own canvas to mark itself dirty. The controller is registered after
    // the panel, so it is notified in a separate step.
    _fCanvas.addObserver(this) ;
    if (controller != null)
    	_fCanvas.addObserver(controller) ;    
    // Add our canvas to the center of the world window
    this.add(canvas, BorderLayout.CENTER);
    // connect the key listeners
    addKeyListener(_fCanvas) ;
    canvas.addFocusListener(fl) ;
    // Setup the animator
    _fAnimator = new CustomAnimator(canvas, _fCanvas);
    _fCanvas.setAnimator(_fAnimator) ;
    }

  /**
   * This is called from the constructor, so an override runs before the subclass's own fields are
   * set.
   */
  protected TarskiCanvas newTarskiCanvas (World world, WorldPreferencesModel prefs, JFrame frame, boolean labels, boolean twoD) {
	  return new TarskiCanvas(world, prefs, frame, labels, twoD, this);
  }
  
  // getters
  public World getWorld() { return (World)pContent.getContent(); }
  public TarskiCanvas getCanvas() { return _fCanvas; }
  public Observable getBlockSelector() { return _fCanvas; }
  
  public void setMode(int aMode) { _fCanvas.setMode(aMode); }
  
  public void startAnimation() { _fAnimator.start(); }
  /**
   * Stopping only suspends the animator, the same as suspendAnimation.
   */
  public void stopAnimation() { _fAnimator.suspend(); }
  public void suspendAnimation() { _fAnimator.suspend(); }
  public void resumeAnimation() { _fAnimator.resume(); }
  public void wakeUp() { _fAnimator.wakeUp(); }

  // a change to this panel's world from its own canvas makes the panel dirty
  public void update(Observable aObservedSource, Object aObj) {
	  // Only a notification whose argument is this panel's own World object marks the panel dirty.
	  // This is an identity comparison, so selection and view notifications are ignored.
	  if (_fCanvas == aObservedSource && aObj == ((World)pContent.getContent())) {
		  setDirty(true) ;
	  }
  }
  
  public String getFileTypeString()
  { return "Wld" ;
  }

  public String getMacFileTypeString()
  { return "TsW6" ;
  }

  public String getMacCreatorCode()
  { return "Tsk6" ;
  }
    
  public String getFileOutputString(char lineSeparator)
  { return getWorld().getFileOutputString(lineSeparator) ;
  }

  public boolean aboutToClose()
  { suspendAnimation() ;
    return true ;
  }

  public Selection getSelection ()
  { return _fCanvas.getSelection() ;
  }

  // respond to Edit and print commands
  public void actionPerformed(ActionEvent e)
  { String cmd = e.getActionCommand() ;
    
	if ("UNDO_CMD".equals(cmd))
	    pUndoManager.undo();
    else if ("REDO_CMD".equals(cmd))
	    pUndoManager.redo();
	else if ("CUT_CMD".equals(cmd))
		_fCanvas.cutSelection() ;
	else if ("COPY_CMD".equals(cmd))
		_fCanvas.copySelection() ;
	else if ("CLEAR_CMD".equals(cmd))
		_fCanvas.clearSelection() ;
	else if ("PASTE_CMD".equals(cmd))
		_fCanvas.pasteClipboard() ;
	else if ("SELECT_ALL_CMD".equals(cmd))
		_fCanvas.selectAll() ;
	else if (WorldController.PRINT_WORLD_CMD.equals(cmd))
	{ final WorldImageHandler wih = new WorldImageHandler(_fCanvas) ;
		// wait for the image on a separate thread, then print it
		new Thread ()
		{ public void run ()
		{ while (!wih.ready())
			{ try { Thread.sleep(100) ; } catch (InterruptedException ie) {} 
			}
				wih.print() ;
		}
		}.start() ;
	}
  }

  public void requestFocus() {
	  super.requestFocus();
  }
  public void focusLost(FocusEvent e) {
  }
  public void focusGained(FocusEvent e) {}

  public void deselectAll() { _fCanvas.deselectAll() ; }

  // more
  public String getDefaultFileName()
  { return "World " ;
  }

  public String getDefaultFileExtension()
  { return ".wld" ;
  }

  public void becomeActive ()
  {
  }


  /**
   * Leaving a tab clears its selection, so edit commands never act on blocks in a hidden world.
   */
  public void becomeInactive ()
  { deselectAll() ;
  }

  
  public void setContent (TWFileContent c, boolean dirtyFlag)
  { // set the world canvas content here too
    World w = (World) c.getContent() ;
    // The canvas is given the new world before the content is replaced, so that later drawing and
    // the dirty check in update() refer to the same World object.
    _fCanvas.setWorld(w) ;
    super.setContent(c, dirtyFlag) ;
  }

}
