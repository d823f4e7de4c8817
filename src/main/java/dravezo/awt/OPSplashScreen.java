package dravezo.awt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import dravezo.zen.OPPlatformInfo;

/**
 * Splash Screen class.
 *
 * The 'dismiss on click' logic in here is very obscure.  We update the
 * cursor to show a wait cursor.
  */
public class
OPSplashScreen extends Window
			   implements MouseListener, WindowListener, FocusListener
{
	/**
	 * Hides the splash screen after the supplied duration of time, once
	 * dismiss-on-click is set.
	 */
	static class
	TimedDismiss extends Thread
	{
		OPSplashScreen splash;
		long timer;
		boolean alreadyRun;
		Long start;

		TimedDismiss(OPSplashScreen xsplash, long xtimer)
		{
			splash = xsplash;
			timer = xtimer;
			setDaemon(true);
		}

		/**
		 * Return the time remaining until we expect to time out
		 * (zero or negative once we've timed out).
		 */
		long timeLeft()
		{
			// Before run() has started, this reports the full SPLASH_TIME, so callers see the
			// whole duration still left.
			return (start == null) ? SPLASH_TIME
								   : timer - System.currentTimeMillis() + start.longValue();
		}

		public void run()
		{
			// A timer of 0 means dismiss-on-click was set at construction, so the thread exits at
			// once and the splash waits for a click.
			if (alreadyRun || timer <= 0) return;

			start = new Long(System.currentTimeMillis());

			while (splash.isShowing()) {
				synchronized (this) {
					try {
						// The floor keeps the argument positive: wait(0) would block until
						// notified and a negative value throws. After timeout, with the default of
						// 100 ms, the loop polls every 100 ms.
						wait(Math.max(TIMER_CHECK_FREQ, timeLeft()));
					} catch (InterruptedException ix) {
					}

					// Both conditions must hold. A timed-out splash stays up until
					// setDismissOnClick(true) wakes this thread.
					if (timeLeft() <= 0 && splash.getDismissOnClick()) {
						/* timed out and allowed to dismiss */
						splash.setVisible(false);
						break;
					}
				}
			}
			alreadyRun = true;
		}
	}

    public OPSplashScreen(boolean dismissOnClick,String image)
    {
		this(null, dismissOnClick, image);
	}

    public OPSplashScreen(Frame frame, boolean dismissOnClick, String imageName)
    {
		this(frame, dismissOnClick, imageName, null);
	}

    public OPSplashScreen(Frame frame, boolean dismissOnClick, String imageName,
						  String version)
    {
		this(frame,dismissOnClick,imageName,version,null);
	}

    public OPSplashScreen(Frame frame, boolean dismissOnClick, String imageName,
						  String version, Color xTextColor)
    {
		// A Window needs an owner, so a fresh hidden Frame stands in when none is given.
		super(frame != null? frame : new Frame());

		OPPlatformInfo.javaAtLeast1_4();

		_fTextColor = (xTextColor != null)? xTextColor : Color.white;
		_setVersion(version);
		_fImageName = imageName;
		// This creates the timer thread but does not start it; paint() starts it.
		_setDismissOnClick(dismissOnClick);

		addMouseListener(this);
		addWindowListener(this);
		addFocusListener(this);
		_fImage = CatImage.waitForImage(this, imageName);
		// On a failed image load the window is disposed and its bounds are never set.
		if (_fImage == null)
		{
			System.err.println("CatImage.waitForImage() threw exception.");
			dispose();
		} else
		{
			Dimension dsize;
			{
				int x = _fImage.getWidth(this);
				int y = _fImage.getHeight(this);
				dsize = new Dimension(x,y);
			}
			Dimension ssize = getToolkit().getScreenSize();
			// Centres the image. A 1024x768 screen and a 400x300 image give origin (312, 234).
			setBounds((ssize.width / 2) - (dsize.width / 2),
					  (ssize.height / 2) - (dsize.height / 2),
					  dsize.width, dsize.height);
		}
    }	// OPSplashScreen()

	/**
	 * Internal dismiss-on-click logic.
	 */
	protected void
	_setDismissOnClick(boolean xdismissOnClick)
	{
		_fDismissOnClick = xdismissOnClick;
		// Timer 0 turns off timed dismissal; otherwise the splash may close itself after
		// SPLASH_TIME.
		_fTimedDismiss = new TimedDismiss(this, xdismissOnClick ? 0 : SPLASH_TIME);
	}


	/**
	 * Return EARLY if we have already set a version and xversionStr is not,
	 * that is, if _fVersion has a value and xversionStr does not.  All other
	 * combinations set the _fVersion as per their component string data.
	 */
	protected String
	_setVersion(String xversionStr)
	{
		// Keeps the current version when passed null. The Java version is always appended: an
		// empty version with Java "1.4" yields " (1.4)".
		if (_fVersion == null || xversionStr != null) {

			String jvstr = OPPlatformInfo.getJavaVersionLower();
			_fVersion = xversionStr != null && xversionStr.length() > 0
					? xversionStr : "";
			if (jvstr != null && jvstr.length() > 0)
			{
				_fVersion += " (" + jvstr + ")";
			}
		}

		return _fVersion;
	}

    public static OPSplashScreen
    reset(OPSplashScreen xsplash, Frame xOwnerFrame, boolean xdismissOnClick,
		  String imageName,	String xVersionStr)
    {
		return reset(xsplash, xOwnerFrame, xdismissOnClick, imageName,
					 xVersionStr, null);
	}

    public static OPSplashScreen
    reset(OPSplashScreen xsplash, Frame xOwnerFrame, boolean xdismissOnClick,
		  String imageName,	String xVersionStr, Color xTextColor)
    {
		// An existing splash is always disposed and set to null, so the constructor branch below
		// always runs.
		if (xsplash != null) {
			xsplash.setVisible(false);
			xsplash.dispose();
			xsplash = null;
		}

		if (xsplash == null) {
			xsplash = new OPSplashScreen(xOwnerFrame, xdismissOnClick,
										 imageName, xVersionStr, xTextColor);
		}

		xsplash.setVisible(true);
		if (OPPlatformInfo.JavaPredates1_2()) {
			xsplash.toFront();
		}
		xsplash.requestFocus();
		return xsplash;
	}

	public void
	setDismissOnClick(boolean xdismissOnClick)
	{
		// Puts back the cursor that setVisible saved before the wait cursor was shown.
		if (_fCursorSaved) {
			_fCursorSaved = false;
			setCursor(_fCursorRestore);
			_fCursorRestore = null;
		}
		_fDismissOnClick = xdismissOnClick;
		if (xdismissOnClick) {

			//
			// Wake the timer thread so it can dismiss the splash screen.
			//
			notifyTimedDismiss();
		}
	}	// setDismissOnClick

	public boolean
	getDismissOnClick()
	{
		return _fDismissOnClick;
	}

    public void
    dispose()
    {   //
		// dispose this
		//
		if (_fImage != null)
		{
			_fImage.flush();
		}
		super.dispose();
    }

	//
	// METHODS FROM Component
	//
    public void
    setVisible(boolean xvisible)
    {
		// Read before super.setVisible changes it.
		boolean wasVisible = isShowing();
		if (!xvisible && wasVisible) {
			// Hiding turns dismiss-on-click on, which restores the cursor and wakes the timer
			// thread so it can leave its loop.
			setDismissOnClick(true);
		}
		super.setVisible(xvisible);

		if (xvisible && !wasVisible) {
			// The wait cursor is shown only while clicks cannot dismiss.
			if (!_fDismissOnClick) {
				_fCursorRestore = getCursor();
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				_fCursorSaved = true;
			}
		}
	}	// setVisible

	/**
	 * Wakes the timer thread so it re-checks whether to dismiss.
	 */
	boolean
	notifyTimedDismiss()
	{
		// Returns false if the thread has not started or has finished. notify() must be called
		// while holding the monitor, or it throws IllegalMonitorStateException.
		boolean notified = _fTimedDismiss != null && _fTimedDismiss.isAlive();
		if (notified)
		{
			synchronized(_fTimedDismiss)
			{
				_fTimedDismiss.notify();
			}
		}
		return notified;
	}

    public void
    paint(Graphics xgg)
    {
		xgg.drawImage(_fImage, 0, 0, this);

        if (_fVersion != null && _fVersion.length() > 0)
        {
            FontMetrics ufm = getFontMetrics(getFont());
			Dimension dim = getSize();
			xgg.setColor(_fTextColor);

			// Right- and bottom-aligned inside the insets. With width 400, text width 80 and right
			// inset 5, x is 315.
			xgg.drawString(_fVersion,
						   dim.width - TECKludge.stringWidth(ufm, _fVersion)
						   - _fInsets.right,
						   dim.height - ufm.getLeading() - ufm.getDescent()
						   - _fInsets.bottom);

			xgg.setPaintMode();
        }

        //
        // We postpone timer thread initialization until now.
        //
        if (_fTimedDismiss != null && _fTimedDismiss.getState() == Thread.State.NEW) {
			_fTimedDismiss.start();
		}
	}	// paint()

	//
	// METHODS FROM Window
	//
	/**
	 * MSWIN-ONLY KLUDGE
	 *
	 * On MS Windows with JRE 1.4.2 or later the splash screen is not
	 * brought to the front; it is hidden instead.
	 */
	public boolean
	ifIsShowingToFront()
	{
		// Short-circuit order means the thread is woken only while showing. More than
		// TIMER_CLOSE_ENOUGH (300 ms by default) must remain.
		boolean ok = isShowing()
				&& notifyTimedDismiss()
				&& _fTimedDismiss.timeLeft() - TIMER_CLOSE_ENOUGH > 0;
		if (ok) {
			ok &= !(OPPlatformInfo.isOSWindows()
					&& OPPlatformInfo.javaAtLeast("1.4.2", false));
			if (!ok) {

				//
				// Apply kludge: demote the splash screen instead of
				// bringing it to the front.
				//
				setVisible(false);
			} else if (!OPPlatformInfo.isOSLinux()) {

				//
				// Bring splash screen forward (not done on Linux).
				//
				toFront();
			}
		}
		return ok;
	}

	//
	// METHODS FROM MouseListener
	//
    public void
    mouseClicked(MouseEvent xevent)
    {   //
		// mouse was clicked
		//
		if (_fDismissOnClick)
		{
			setVisible(false);
		}
    }

    public void mousePressed(MouseEvent xe) { }
    public void mouseEntered(MouseEvent xe) { }
    public void mouseExited(MouseEvent xe) { }

    public void
    mouseReleased(MouseEvent xe)
    {	//
		// mouse button was released
		//
		if (_fDismissOnClick)
		{
			this.setVisible(false);
		}
    }

	//
	// METHODS FROM WindowListener
	//
    public void windowOpened(WindowEvent xe) { }
    public void windowClosing(WindowEvent xe) { }
    public void windowClosed(WindowEvent xe) { }
    public void windowIconified(WindowEvent xe) { }
    public void windowDeiconified(WindowEvent xe) { }
    public void windowActivated(WindowEvent xe) { }

    public void
    windowDeactivated(WindowEvent xe)
    {	//
		// someone is trying to pull focus in the case where we
		// setVisible(true) and don't intend to setVisible(false)
		//
		if (_fDismissOnClick)
		{
			setVisible(false);
		}
    }

	//
	// METHODS FROM FocusListener
	//
	public void focusGained(FocusEvent xe) { }
    public void focusLost(FocusEvent xe) { }

	// INSTANCE MEMBERS
    protected static Insets _fInsets =
		new Insets(0, 0, Integer.getInteger("splashInsetBottom", 5),
						 Integer.getInteger("splashInsetRight", 5));

    protected static long SPLASH_TIME =			// 2 seconds
								Long.getLong("splashTime", 2000).longValue();
    protected static long TIMER_CHECK_FREQ = Long.getLong("splashTimerCheckFreq", 100).longValue();

	//
	// The alloted time within which we should finish for the request for
	// focus to work, barely.
	//
    protected static long TIMER_CLOSE_ENOUGH = Long.getLong("splashTimerClose", 300).longValue();
    TimedDismiss _fTimedDismiss;

	/**
	 * dismiss-on-click toggle.
	 */
    private boolean _fDismissOnClick;

	/**
	 * Cursor state logic.
	 * 
	 * @see _fDismissOnClick
	 */
    private boolean _fCursorSaved;

	/**
	 * Cursor to restore once the wait cursor is removed.
	 * 
	 * @see _fDismissOnClick
	 */
    private Cursor _fCursorRestore;

    private Image _fImage;			// background image for splash dialog
    private String _fImageName;
    private MediaTracker _fmt;

    private String _fVersion;
    private Color _fTextColor;
}
