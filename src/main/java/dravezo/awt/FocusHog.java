package dravezo.awt;

import java.awt.Window;

/**
 * An editable part that holds the editing focus of its window, one at a time,
 * kept across window deactivation.  Its FocusHogManager grants and takes it.
 */
public interface FocusHog
{
	/* true when it no longer holds the focus; it may refuse */
	public boolean relinquishFocus();
	public boolean acquireFocus();
	public boolean demandFocus(Window w);
	public void suspendFocus();
	public void resumeFocus();
	/**
	 * The manager this hog asks to grant or take its focus.
	 */
	public void setFocusHogManager(FocusHogManager m);
	public FocusHogManager getFocusHogManager();
}
