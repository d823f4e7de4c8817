/*
 * A thread whose whole body is FOLEditText.run(this), passing itself so that method can reach this
 * thread's fields.
 */
package dravezo.awt.text;

public class FOLCursorThread extends Thread
{
	protected boolean			_fKillMe		= false;
	protected boolean			_fSuspended	= false;
	protected FOLEditText		_fFOLEditText;

	public FOLCursorThread(
		FOLEditText		folMathText
	) 
	{
		_fFOLEditText	= folMathText;
	}

	public void run()
	{
		_fFOLEditText.run(this);
	}
}
