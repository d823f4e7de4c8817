/* Stand-in for the outside library MRJAdapter (net.roydesign), which no registry serves:
 * only the members this project calls.  Off Mac OS no item is present automatically. */
package net.roydesign.app;

import java.awt.MenuItem;

public class AboutMenuItem extends MenuItem {
	public AboutMenuItem() {
		super("About");
	}

	public static boolean isAutomaticallyPresent() {
		return false;
	}
}
