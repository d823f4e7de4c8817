package dravezo.tarski.world;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.prefs.PreferenceChangeEvent;

import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import dravezo.awt.SmartEditMenu;
import dravezo.awt.WidgetFactory;
import dravezo.tarski.Block;
import dravezo.tarski.Controller;
import dravezo.tarski.QuitCancelledException;
import dravezo.tarski.TWFileContent;
import dravezo.tarski.TarskiTabbable;
import dravezo.tarski.World;

/** This is the Controller class for worlds. It keeps track
  * of the menu items, toolbar and colors for worlds. */
public class WorldController extends Controller implements ActionListener, Observer {
	// constants to name menus and such
	public static final String WORLD_MENU_TITLE = "World";
	public static final String TWOD_MENU_ITEM_TITLE = "2-D View" ;
	public static final String THREED_MENU_ITEM_TITLE = "3-D View" ;
	public static final String HIDE_LABELS_MENU_ITEM_TITLE = "Hide Labels" ;
	public static final String SHOW_LABELS_MENU_ITEM_TITLE = "Show Labels" ;
	public static final String ROTATE_CLOCK_MENU_ITEM_TITLE = "Rotate Clockwise" ;
	public static final String ROTATE_ANTICLOCK_MENU_ITEM_TITLE = "Rotate Counter Clockwise" ;
	public static final String CHANGE_COLORS_MENU_ITEM_TITLE = "Colors..." ;
	public static final String NEW_WORLD_MENU_ITEM_TITLE = "New World" ;
	public static final String RANDOM_WORLD_MENU_ITEM_TITLE = "New Random World" ;
	public static final String SAVE_WORLD_MENU_ITEM_TITLE = "Save World" ;
	public static final String SAVE_WORLD_POPUP_MENU_ITEM_TITLE = "Save" ;
	public static final String SAVE_WORLD_AS_MENU_ITEM_TITLE = "Save World As..." ;
	public static final String SAVE_WORLD_AS_POPUP_MENU_ITEM_TITLE = "Save As..." ;
	public static final String CLOSE_WORLD_MENU_ITEM_TITLE = "Close World" ;
	public static final String CLOSE_WORLD_POPUP_MENU_ITEM_TITLE = "Close" ;
	public static final String PRINT_WORLD_MENU_ITEM_TITLE = "Print World" ;
	public static final String PRINT_WORLD_POPUP_MENU_ITEM_TITLE = "Print" ;
	public static final String REVERT_WORLD_MENU_ITEM_TITLE = "Revert World" ;
	public static final String REVERT_WORLD_POPUP_MENU_ITEM_TITLE = "Revert" ;
	
	// for actionPerformed
	public static final String TOGGLE_2D_CMD = "TOGGLE_2D"; //$NON-NLS-1$
	public static final String TOGGLE_LABEL_DISPLAY_CMD = "TOGGLE_LABEL_DISPLAY";
	public static final String ROTATE_CLOCK_CMD = "ROTATE_CLOCKWISE"; //$NON-NLS-1$
	public static final String ROTATE_ANTICLOCK_CMD = "ROTATE_ANTICLOCKWISE"; //$NON-NLS-1$
	public static final String RANDOM_WORLD_CMD = "RANDOM_WORLD"; //$NON-NLS-1$
	public static final String NEW_BLOCK_CMD = "NEW_BLOCK"; //$NON-NLS-1$
	public static final String CHANGE_COLORS_CMD = "CHANGE_COLORS"; //$NON-NLS-1$
	public static final String VIEW_RESET_CMD = "VIEW_RESET"; //$NON-NLS-1$
	public static final String MODIFY_SHAPE_CMD = "MODIFY_SHAPE"; //$NON-NLS-1$
	public static final String MODIFY_SIZE_CMD = "MODIFY_SIZE"; //$NON-NLS-1$
	public static final String MODIFY_LABEL_CMD = "MODIFY_LABELS"; //$NON-NLS-1$
	public static final String SET_SMALL_CMD = "SET_SMALL"; //$NON-NLS-1$
	public static final String SET_MEDIUM_CMD = "SET_MEDIUM"; //$NON-NLS-1$
	public static final String SET_LARGE_CMD = "SET_LARGE"; //$NON-NLS-1$
	public static final String SET_TET_CMD = "SET_TET"; //$NON-NLS-1$
	public static final String SET_CUBE_CMD = "SET_CUBE"; //$NON-NLS-1$
	public static final String SET_DODEC_CMD = "SET_DODEC"; //$NON-NLS-1$
	public static final String SET_LABEL_A_CMD = "SET_LABEL_A"; //$NON-NLS-1$
	public static final String SET_LABEL_B_CMD = "SET_LABEL_B"; //$NON-NLS-1$
	public static final String SET_LABEL_C_CMD = "SET_LABEL_C"; //$NON-NLS-1$
	public static final String SET_LABEL_D_CMD = "SET_LABEL_D"; //$NON-NLS-1$
	public static final String SET_LABEL_E_CMD = "SET_LABEL_E"; //$NON-NLS-1$
	public static final String SET_LABEL_F_CMD = "SET_LABEL_F"; //$NON-NLS-1$
	public static final String NEW_WORLD_CMD = "NEW_WORLD"; //$NON-NLS-1$
	public static final String SAVE_WORLD_CMD = "SAVE_WORLD"; //$NON-NLS-1$
	public static final String SAVE_WORLD_AS_CMD = "SAVE_WORLD_AS"; //$NON-NLS-1$
	public static final String CLOSE_WORLD_CMD = "CLOSE_WORLD"; //$NON-NLS-1$
	public static final String PRINT_WORLD_CMD = "PRINT_WORLD"; //$NON-NLS-1$
	public static final String REVERT_WORLD_CMD = "REVERT_WORLD";
	public static final String VIEW_BECAME2D = "VIEW_BECAME2D"; //$NON-NLS-1$
	public static final String VIEW_BECAME3D = "VIEW_BECAME3D"; //$NON-NLS-1$
	public static final String LABEL_DISPLAY_CHANGED = "LABEL_DISPLAY_CHANGED";
	
	// and some other constants
	public static final String RANDOM_WORLD_STUB = "Random World";
	public static final String UNTITLED_WORLD_STUB = "Untitled World";
	// that's end of constants
	
	// to keep track of the world (color) preferences
	public static final int TET_COLOR_INDEX = 0 ;
	public static final int CUBE_COLOR_INDEX = 1 ;
	public static final int DODEC_COLOR_INDEX = 2 ;
	// the default colors for tets, cubes, and dodecs, in order by block shape
	// note that shape is numbered from 1, so add/subtract 1 to get the index
	public static final Color DEFAULT_TET_COLOR = new Color(1f, 0f, 1f);
	public static final Color DEFAULT_CUBE_COLOR = new Color(0f, 1f, 1f);
	public static final Color DEFAULT_DODEC_COLOR = new Color(1f, 1f, 0f);
	// these define the actual colors
	// (normal, selected, dimmed, and shadow colors are computed each time)
	public static Color[] sColors = { DEFAULT_TET_COLOR, DEFAULT_CUBE_COLOR, DEFAULT_DODEC_COLOR } ;
	
	// whether the containing window has been activated; new panels only animate once it has
	public boolean containingWindowActivated = false ;
	
	// and keep track of the toolbar for the window
	TarskiCanvasToolBar _fToolbar ;
	// these widgets are for dynamically setting their labels
	MenuItem TwoDThreeDMenuItem ;
	MenuItem HideShowLabelsMenuItem ;
	// some states that new worlds are opened with
	boolean _fLabelDisplayState = true ;
	boolean _fTwoDState = false ;
	// and likewise keep track of the listeners and preferences
	FocusListener _fFocusListener ;
	Observer _fObserver ;
	WorldPreferencesModel _fPrefs;
	
	boolean _fWorldPanelWasDirty;
			
	public WorldController(JFrame frame
										, WorldPreferencesModel prefs
										, ChangeListener cl
										, FocusListener fl
										, SmartEditMenu sel
										, Dimension minSize
										, String vers) {
		super(cl, new BorderLayout(), sel, frame, vers) ;
		setBackground(Color.lightGray);
		setMinimumSize(minSize);
		// The 2-D/3-D start state is read from the preferences once, here; later it follows
		// whatever view the user last switched to, through update().
		_fPrefs = prefs ;
		_fTwoDState = _fPrefs.getOpenIn2D() ;
		// The toolbar must exist before newWorld below, because adding the first pane can fire
		// stateChanged, which updates the toolbar.
		_fToolbar = new TarskiCanvasToolBar(this) ;
		_fFocusListener = fl ;
        add(_fToolbar, BorderLayout.NORTH);
        add(pTabbedPane, BorderLayout.CENTER);
		// The controller always opens with one world, which is random or empty according to the
		// preferences.
		newWorld(prefs) ;
      }

	// an additional observer that is passed World and WorldSelection notifications
	public void setObserver(Observer o) {
		_fObserver = o;
	}
	
	/**
	 * Each popup item sends the same command string as the matching menu command, so a handler's
	 * actionPerformed treats both alike. The popup is also added to this component, because an AWT
	 * PopupMenu can only be shown after it has a parent.
	 */
	public PopupMenu getTabPopup(ActionListener al) {
		PopupMenu result = new PopupMenu();
		MenuItem item;

		item = new MenuItem(SAVE_WORLD_POPUP_MENU_ITEM_TITLE);
		item.setActionCommand(SAVE_WORLD_CMD);
		item.addActionListener(al);
		result.add(item);

		item = new MenuItem(SAVE_WORLD_AS_POPUP_MENU_ITEM_TITLE);
		item.setActionCommand(SAVE_WORLD_AS_CMD);
		item.addActionListener(al);
		result.add(item);
		
		item = new MenuItem(CLOSE_WORLD_POPUP_MENU_ITEM_TITLE);
		item.setActionCommand(CLOSE_WORLD_CMD);
		item.addActionListener(al);
		result.add(item);
		
		item = new MenuItem(REVERT_WORLD_POPUP_MENU_ITEM_TITLE);
		item.setActionCommand(REVERT_WORLD_CMD);
		item.addActionListener(al);
		result.add(item);

		item = new MenuItem(PRINT_WORLD_POPUP_MENU_ITEM_TITLE);
		item.setActionCommand(PRINT_WORLD_CMD);
		item.addActionListener(al);
		result.add(item);
		
		add(result);		
		return result;
	}

	public void actionPerformed(ActionEvent e)
    { controllerBecomesCurrent();

      String command = e.getActionCommand();

      if (NEW_WORLD_CMD.equals(command))
          newWorld(false) ;
      else if (RANDOM_WORLD_CMD.equals(command))
          newWorld(true) ;
        
	  // File menu
     else if (CLOSE_WORLD_CMD.equals(command))
		close() ;
     else if (SAVE_WORLD_CMD.equals(command)) {
    	 // A cancelled save is only abandoned. The exception is swallowed so that the cancel does
    	 // not travel up through the event dispatch.
    	 try {
    		 save() ;
    	 } 
    	 catch (QuitCancelledException qce) {
    	 }
     }
     else if (SAVE_WORLD_AS_CMD.equals(command)) {
    	 try {
       		 saveAs() ;
    	 } 
    	 catch (QuitCancelledException qce) {
    	 }
     }
     else
	      { WorldPanel np = (WorldPanel)getSelectedPane() ;
	        if (REVERT_WORLD_CMD.equals(command))
	        	np.revert(pMainFrame, this, false) ;
	        else if ("UNDO_CMD".equals(command))
	        	np.actionPerformed(e);
	        else if ("REDO_CMD".equals(command))
	        	np.actionPerformed(e);
	        else if (PRINT_WORLD_CMD.equals(command))
	        	np.actionPerformed(e); // handle printing
	        else
	        	np.getCanvas().actionPerformed(e); // everything else goes to the canvas
		 }
     return ;
    }
	
	public void setColors(Color[] newColors) {
		sColors = newColors;
	  }

	// state: 0 normal, 1 selected, 2 shadowed, 3 dimmed
	public static float[] getColor(int shape, int modifier, float normalTranslucency) {
		if (modifier == 2)
			return GLWorld.SHADOW_COLOR ;
		float[] result = new float[4] ;
		Color mColor = null;
	    
	    switch (shape) {
	      case Block.TET: mColor = sColors[TET_COLOR_INDEX]; break;
	      case Block.CUBE: mColor = sColors[CUBE_COLOR_INDEX]; break;
	      case Block.DODEC: mColor = sColors[DODEC_COLOR_INDEX]; break;
	      default:
	        break;
	    }
	    mColor.getRGBColorComponents(result);
	    switch (modifier) {
	      case 0:
	        result[3] = normalTranslucency;
	        break;
	      case 1:
	        result[0] = result[0] / 2f;
	        result[1] = result[1] / 2f;
	        result[2] = result[2] / 2f;
	        result[3] = normalTranslucency;
	        break;
	      case 3:
	        result[3] = 0.5f;
	        break;
	      default:
	        break;
	      }
	    return result;
	  }

	  public void setMenus(MenuBar menuBar, ArrayList inUse) {
		    Menu myMenu = new Menu(WORLD_MENU_TITLE);
		    
			// These two items are kept in fields so that update() and stateChanged() can change
			// their labels later. Until setMenus runs, both fields are null.
			TwoDThreeDMenuItem = WidgetFactory.newAwtMenuItem(TWOD_MENU_ITEM_TITLE, this, TOGGLE_2D_CMD, true) ;
			myMenu.add(TwoDThreeDMenuItem) ;
			
			HideShowLabelsMenuItem = WidgetFactory.newAwtMenuItem(HIDE_LABELS_MENU_ITEM_TITLE, this, TOGGLE_LABEL_DISPLAY_CMD, true) ;
			myMenu.add(HideShowLabelsMenuItem) ;
						
			// The rotate shortcuts are passed with the inUse list, and WidgetFactory is given that
			// list along with each shortcut.
			myMenu.add(WidgetFactory.newAwtMenuItem(ROTATE_CLOCK_MENU_ITEM_TITLE, new MenuShortcut(KeyEvent.VK_OPEN_BRACKET), inUse, this, ROTATE_CLOCK_CMD, true));
			myMenu.add(WidgetFactory.newAwtMenuItem(ROTATE_ANTICLOCK_MENU_ITEM_TITLE, new MenuShortcut(KeyEvent.VK_CLOSE_BRACKET), inUse, this, ROTATE_ANTICLOCK_CMD, true));

		  	menuBar.add(myMenu);
		    return;
	  }
	  
	  // opens a random or empty world according to the preferences
	  public TarskiTabbable newWorld (WorldPreferencesModel prefs) {
		  return newWorld(prefs.getOpenWithRandom()) ;
	  }
	  

	  public TarskiTabbable newWorld(boolean random) {
		    // A random world starts dirty, so it counts as unsaved. An empty world starts clean.
		    World world = random ? World.getRandomWorld() : new World () ;
			return newWorldPanel(world, random ? RANDOM_WORLD_STUB : UNTITLED_WORLD_STUB, random) ;
		  }
	  
		public TarskiTabbable newInstance() {
			return newWorld(_fPrefs);
		}

		public TarskiTabbable newInstance(TWFileContent twfc) {
			return newWorldPanel(twfc.getFile().getName(), twfc, false);
		}

	  // # Helper Function for New and Open
	  private TarskiTabbable newWorldPanel(World world, String request, boolean initiallyDirty) {
		  // The tab name comes from the tabbed pane, which derives it from the stub, for example
		  // from "Untitled World".
		  String tabName = pTabbedPane.getFileName(null,request) ;
		  TWFileContent twfc = new TWFileContent("WldF", world) ;
		  // the dirtiness will be set by the TabbedPane
		  return newWorldPanel(tabName, twfc, initiallyDirty) ;
	  }
	  
	  private TarskiTabbable newWorldPanel(String tabName, TWFileContent twfc, boolean initiallyDirty) {
	    // A new panel takes the label and 2-D states the user last chose, so new worlds match the
	    // current view.
	    WorldPanel np = new WorldPanel(_fPrefs, tabName, twfc, pEditMenu, pMainFrame, _fFocusListener, this, _fLabelDisplayState, _fTwoDState) ;   
	    pTabbedPane.addPane(np, true, initiallyDirty) ;
		// if the parent frame of this controller has been activated, then go ahead and animate
	    if (containingWindowActivated) 
    		np.startAnimation() ;
	    // The controller observes every canvas, so view and label changes from any pane reach the
	    // menus and toolbar.
	    np.getCanvas().addObserver(this) ;
		return np ;
	}
	
	public void preferenceChange(PreferenceChangeEvent e) {
	}
	
	// act as an observer of the WorldPanels
	// and pass along key changes to the toolbar
	public void update(Observable o, Object arg) {
		controllerBecomesCurrent() ;
		
	  if (arg instanceof World || arg instanceof WorldSelection) {
		  // pass world and selection changes on to the additional observer
		  if (_fObserver != null)
			  _fObserver.update(o, arg);
		  _fToolbar.update(o, arg);
	  } 	
	  else if (arg instanceof String) {
		  // Any string argument resets _fTwoDState, so the label-change string also sets it to
		  // false.
		  _fTwoDState = VIEW_BECAME2D.equals(arg) ;
		  if (TwoDThreeDMenuItem != null && (VIEW_BECAME2D.equals(arg) || VIEW_BECAME3D.equals(arg))) {
			  TwoDThreeDMenuItem.setLabel(VIEW_BECAME2D.equals(arg) ? THREED_MENU_ITEM_TITLE : TWOD_MENU_ITEM_TITLE) ;
			  _fToolbar.update(o, arg);
		  }
		  else if (LABEL_DISPLAY_CHANGED.equals(arg)) {
			  // The label flip relies on the current menu text being the only record of the label
			  // state. If setMenus has not run, HideShowLabelsMenuItem is null and this line
			  // throws. The new state is "showing" when the item used to offer Show Labels.
			  String currentState = HideShowLabelsMenuItem.getLabel() ;
			  _fLabelDisplayState = currentState.equals(SHOW_LABELS_MENU_ITEM_TITLE) ;
			  HideShowLabelsMenuItem.setLabel(HIDE_LABELS_MENU_ITEM_TITLE.equals(currentState) ?
					  SHOW_LABELS_MENU_ITEM_TITLE : HIDE_LABELS_MENU_ITEM_TITLE) ;
			_fToolbar.setMustShowLabels(!HIDE_LABELS_MENU_ITEM_TITLE.equals(currentState)) ;
		  }
	  }
	}

	/** Brings the toolbar and the dynamic menu item labels
	  * in line with the newly selected world panel.
	  */
	public void stateChanged(ChangeEvent e) {
		// do the usual stuff
		super.stateChanged(e) ;
		
		WorldPanel wp = (WorldPanel)pTabbedPane.getSelectedComponent() ;
		if (wp != null) {
			// A pane still hidden at the window's first activation starts once it is shown.
			if (containingWindowActivated)
				wp.startAnimation() ;
			TarskiCanvas tc = wp.getCanvas() ;
		  _fToolbar.update(tc, tc.getView()) ;
		  _fToolbar.update(tc, tc.getSelection()) ;
		  _fToolbar.update(tc, tc.getWorld()) ;
		  if (HideShowLabelsMenuItem != null) {
			  boolean showing = tc.getLabelsShowing() ;
			  String currentState = HideShowLabelsMenuItem.getLabel() ;
			  // The label is rewritten only when the menu disagrees with the newly selected
			  // canvas, because each pane keeps its own label state.
			  if (showing != HIDE_LABELS_MENU_ITEM_TITLE.equals(currentState)) {
				  HideShowLabelsMenuItem.setLabel(showing ?
						  HIDE_LABELS_MENU_ITEM_TITLE : SHOW_LABELS_MENU_ITEM_TITLE) ;
				  _fToolbar.setMustShowLabels(showing) ;
			  }
		  }
		}
	}

	// this is used for saving files in a graphical format
	public Image getImage() {
		// This assumes a selected WorldPanel. With none selected, wp is null and the next line
		// throws.
		WorldPanel wp = (WorldPanel)pTabbedPane.getSelectedComponent() ;
		WorldImageHandler wih = new WorldImageHandler(wp.getCanvas()) ;
		
		// wait until the canvas has delivered its image
		while (!wih.ready())
			{ try { Thread.sleep(100) ; } catch (InterruptedException ie) {} 
			}
		return wih.getImage() ;
	}
	
	// for spawning WorldDragGestureListeners
	public String transferableClassName() {
		return "dravezo.tarski.world.TransferableBlocks" ;
	}

	  public void startGame() {
		// lock down tabs
		pTabbedPane.setAllEnabled(false);
		// lock down the world, remembering its dirty state
		WorldPanel wp = (WorldPanel)pTabbedPane.getSelectedComponent() ;
		// The dirty flag is saved so that endGame can restore it, because moves made while playing
		// must not leave the world marked as changed.
		_fWorldPanelWasDirty = wp.isDirty();
		wp.deselectAll();
		wp.setMode(TarskiCanvas.REORIENTABLE) ; // play mode
	}

	/**
	 * Must follow startGame on the same selected pane. Otherwise the dirty flag restored here
	 * belongs to a different world.
	 */
	public void endGame() {
	    // unlock tabs
		pTabbedPane.setAllEnabled(true);
		// unlock the world and restore its dirty state
		WorldPanel wp = (WorldPanel)pTabbedPane.getSelectedComponent() ;
		wp.setDirty(_fWorldPanelWasDirty);
		wp.setMode(TarskiCanvas.EDITABLE) ; // edit mode
	}
}
