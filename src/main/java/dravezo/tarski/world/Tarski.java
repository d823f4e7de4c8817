/*
 * Main application window. It hosts a WorldController as its content pane, lets the controller
 * fill an AWT menu bar, and pauses the selected pane's animation while the window is inactive.
 * main opens it on a new World.
 */
package dravezo.tarski.world;

import java.awt.Dimension;
import java.awt.MenuBar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;

import dravezo.tarski.World;

public class Tarski extends JFrame {
	
    public static final Dimension PREFERRED_FRAME_SIZE = new Dimension(1200, 610);
    
    protected World world;
    protected TarskiCanvasToolBar pCanvasToolBar = null;
    WorldController _fWorldController;
    
    public Tarski(World world, String title) {
    	super(title);
    	this.world = world;
    	
    	_fWorldController = new WorldController(this, new WorldPreferencesModel(),
    		    							null, null, null,
    		    							PREFERRED_FRAME_SIZE, null);
    	
    	setContentPane(_fWorldController);
    	MenuBar mb = new MenuBar();
    	_fWorldController.setMenus(mb, new ArrayList());
    	setMenuBar(mb);
    	
    	// stops animation when you switch to another window and resumes it on return
		addWindowListener(new WindowAdapter(){
			// Assumes the selected pane is a WorldPanel; any other type makes this cast throw.
			public void windowDeactivated(WindowEvent e){
				((WorldPanel)_fWorldController.getSelectedPane()).suspendAnimation();
			}
			
			public void windowActivated(WindowEvent e){
				((WorldPanel)_fWorldController.getSelectedPane()).resumeAnimation();
			}
		});

    	// Sized before it is shown, using the preferred size returned below.
    	pack();
    	setVisible(true);
    }
    
    public static void main(String[] s) {
    	new Tarski(new World(), "Tarski's 3D World!");
	}
    
    /**
     * pack() takes this fixed size, so the frame opens at 1200 by 610.
     */
    public Dimension getPreferredSize() {
        return PREFERRED_FRAME_SIZE;
    }
    
}
