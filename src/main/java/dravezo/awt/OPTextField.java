/*
 * Text field that selects all its text when it gains focus and records focus in a flag. Another
 * thread can call run() to request focus every 100 ms until that flag becomes true.
 */
package dravezo.awt;

import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class OPTextField extends TextField
						 implements FocusListener, Runnable
{	private boolean	_fHasFocus;
	
	public OPTextField()
	{ 	super();
		_fHasFocus = false;
		addFocusListener(this);
	}
	
	public OPTextField(String s)
	{	super(s);
		_fHasFocus = false;
		addFocusListener(this);
	}
	public OPTextField(int cols)
	{	super(cols);
		_fHasFocus = false;
		addFocusListener(this);
	}	
	public OPTextField(String s, int cols)
	{	super(s, cols);
		_fHasFocus = false;
		addFocusListener(this);
	}	

	public void focusGained(FocusEvent e)
	{	_fHasFocus = true;
		// An empty field is left without a selection.
		if (!getText().equals("")) 
			{	selectAll(); }
	}

	public void focusLost(FocusEvent e)
	{	_fHasFocus = false; }
	
	public void requestFocus()
	{	super.requestFocus(); }
	
	/* keeps asking for the focus until it has been gained */
	public void run()
	{	while (_fHasFocus == false)
		{	super.requestFocus();
			// An interrupt only cuts the pause short, and the loop continues until focusGained
			// sets the flag.
			try { Thread.sleep(100); }
			catch (InterruptedException e) {};
		}
	}
}
