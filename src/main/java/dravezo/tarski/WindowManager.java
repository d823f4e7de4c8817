/*
 * Keeps the open Tarski windows in back-to-front order and routes application events and certain
 * key presses to the front window. The last element of the window vector is the front one.
 * Activation moves a window to the end and closing removes it, so currentWindow, quitting and
 * saving all follow that order. Files that arrive while no window exists are queued, and the next
 * window created opens them. The constructor registers the manager as a global key dispatcher, so
 * it sees key events before components do.
 */
package dravezo.tarski;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import net.roydesign.app.Application;
import net.roydesign.event.ApplicationEvent;

public class WindowManager extends WindowAdapter implements java.awt.event.ActionListener, KeyEventDispatcher
{
	private TarskiPreferencesModel _fPreferences;
	/**
	 * Ordered back to front; the last element is the window treated as current.
	 */
	private Vector _fWindows = new Vector();
	/**
	 * Files received while no window existed; null when none are waiting.
	 */
	private Vector _fPendingFiles;
	/**
	 * When false, closing the last window ends the program.
	 */
	private boolean independentMenuExists = true;

	public WindowManager(TarskiPreferencesModel fPreferences)
	{
		_fPreferences = fPreferences;
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e instanceof ApplicationEvent)
		{
			switch(((ApplicationEvent)e).getType())
			{
				// Events of type 5 carry a file; with no window open it is queued rather than
				// dropped.
				case 5:
					TarskiWindow window = currentWindow();
					if(window == null)
					{
						if(_fPendingFiles == null)
							_fPendingFiles = new Vector();
						_fPendingFiles.addElement(((ApplicationEvent)e).getFile());
					}
					else
						window.openOrRevertFile(((ApplicationEvent)e).getFile(),null);
					break;
			}
		}
		if("SAVE_ALL".equals(e.getActionCommand()))
			saveAll();
	}
	
	/**
		Creates a new Tarski window and shows it, unless b == false.
	*/
	public TarskiWindow newWindow(boolean b)
	{
		return newTarskiWindow(b);
	}
	
	/**
		Creates a new Tarski window and optionally shows it.
		@param b shows the new window if true.
	*/
	public TarskiWindow newTarskiWindow(boolean b)
	{
		TarskiWindow window = new TarskiWindow(Application.getInstance(), _fPreferences);
		_fWindows.addElement(window);
		window.addWindowListener(this);

		window.setVisible(b);
		if(b)
		{
			if(Tarski.sSplashScreen != null)
				Tarski.sSplashScreen.ifIsShowingToFront();
		}
		
		// Each queued file opens in its own panel in this new window, and the queue is then
		// cleared so later windows do not reopen it.
		if(_fPendingFiles != null)
		{		
			for(int i = 0; i < _fPendingFiles.size(); i++)
				window.installPanelForContent(window.openFile((File)_fPendingFiles.elementAt(i),null));
				
			_fPendingFiles = null;
		}
		
		return window;
	}
	
	public boolean doQuit()
	{
		// Windows are asked from front to back; the first refusal stops the quit, and the windows
		// behind it are never asked.
		for (int i = _fWindows.size()-1; i >= 0; i--)
			if (!((TarskiWindow) _fWindows.elementAt(i)).doQuit())
				return false;
		return true;
	}
	
	
	// Saves all the tabs in every TarskiWindow
	public void saveAll()
	{
		try
		{
			// A cancellation from any window ends the loop and is swallowed, so the windows behind
			// it are not saved.
			for(int i = _fWindows.size()-1; i>=0; i--)
				((TarskiWindow)_fWindows.elementAt(i)).saveAllTabs(false);
		}
		catch(QuitCancelledException qce)
		{
		}
	}
		// Figures out which window has the key event and
		// just passes it on to the appropriate window.
		public boolean dispatchKeyEvent(KeyEvent e)
		{
			// Returning false lets normal dispatch continue; true consumes the key.
			if(e.getID() != KeyEvent.KEY_PRESSED)
				return false;
			if(currentWindow() == null)
				return false;
				 
			// Arrows the front window handles are consumed; shortcut arrows, which it leaves, reach
			// the sentence editor's keymap.
			if((e.getKeyCode() == KeyEvent.VK_DOWN) || (e.getKeyCode() == KeyEvent.VK_UP))
			{
				return currentWindow().dispatchKeyEvent(e);
			}
			// The modifiers must equal the shortcut mask exactly: where that mask is Ctrl, Ctrl+A
			// matches but Ctrl+Shift+A does not.
			if((e.getKeyCode() == KeyEvent.VK_A) && (Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() == e.getModifiers()))
			{
				currentWindow().dispatchKeyEvent(e);
				return true;
			}
			if(	(e.getKeyCode() == KeyEvent.VK_ENTER) &&
				(	e.isShiftDown() ||
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() == e.getModifiers()
				))
			{
				currentWindow().dispatchKeyEvent(e);
				return true;
			}
			// Unlike the checks above, extra modifiers held with these three still match.
			if(e.isShiftDown() && e.isControlDown() && e.isAltDown()
				&& (e.getKeyCode() == KeyEvent.VK_W || e.getKeyCode() == KeyEvent.VK_S))
				{
					currentWindow().dispatchKeyEvent(e);
					return true;
				}

			return false;
	}
		
	// Returns the TarskiWindow which is in front.
	public TarskiWindow currentWindow()
	{
		if(_fWindows.size() == 0)
			return null;
		return (TarskiWindow) _fWindows.elementAt(_fWindows.size()-1);
	}
		
	public void toFront(TarskiWindow window)
	{
		for (int i = 0; i < _fWindows.size(); i++)
		{
			if (window.equals(_fWindows.elementAt(i)))
			{
				_fWindows.removeElementAt(i);
				// Moving the window to the end makes it the one currentWindow returns.
				_fWindows.addElement(window);
				break;
			}
		}
	}
	
	public void remove(TarskiWindow window)
	{
		for (int i = 0; i < _fWindows.size(); i++)
		{
			if (window == _fWindows.elementAt(i))
			{
				_fWindows.removeElementAt(i);
				break;
			}
		}
		if(!independentMenuExists)
			if(_fWindows.size() <= 0)
				System.exit(0);
	}
	
	public void setIndependentMenu(boolean b)
	{
		independentMenuExists = b;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	//
	// WINDOW EVENTS.
	
	public void windowActivated(WindowEvent e) { toFront((TarskiWindow) e.getWindow()); }
	public void windowClosed(WindowEvent e) { remove((TarskiWindow) e.getWindow()); }
	public void windowClosing(WindowEvent e) { }
	
	public int getNumWindows()
	{
		if(_fWindows == null)
			return 0;
		return _fWindows.size();
	}
}
