package dravezo.awt;

/**
 * Grants the editing focus to one FocusHog at a time.
 */
public interface FocusHogManager
{
	public boolean requestRelinquishFocus(FocusHog h);
	/* null asks that no one hold the focus */
	public boolean requestAcquireFocus(FocusHog h);
	/**
	 * The hog the manager has granted the focus to.
	 */
	public FocusHog currentFocusHog();
}
