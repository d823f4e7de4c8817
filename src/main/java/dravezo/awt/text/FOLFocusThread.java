package dravezo.awt.text;

import java.awt.Window;

/**
* This thread is used to make sure that a FOLStaticText or FOLEditText
* gets the keyboard focus.
*/

public class FOLFocusThread extends Thread
{
	protected boolean _fFocused = false;
	protected Window _fWindow;
	protected FOLStaticText _fFOLStaticText = null;
	

	public FOLFocusThread(Window w, FOLStaticText f)
	{
		_fWindow = w;
		_fFOLStaticText = f;
	}
	

	public void run()
	{
		while(!_fFocused) {
		 	if(_fWindow.getFocusOwner() != _fFOLStaticText) {
		 		_fFOLStaticText.getThatFocus();
		 		yield();
		 	} else
		 		_fFocused = true;
		 }
	}
		
}
