/* Stand-in for the outside library MRJAdapter (net.roydesign), which no registry serves:
 * only the members this project calls.  Off Mac OS no item is present automatically. */
package net.roydesign.app;

import java.awt.MenuItem;

public class QuitMenuItem extends MenuItem {
	public QuitMenuItem() {
		super("Quit");
	}

	/**
	 * Always false here, even on Mac OS, where MRJAdapter reports true.
	 */
	public static boolean isAutomaticallyPresent() {
		return false;
	}
}
