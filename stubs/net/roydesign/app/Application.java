/* Stand-in for the outside library MRJAdapter (net.roydesign), which no registry serves:
 * only the members this project calls.  Off Mac OS no item is present automatically. */
package net.roydesign.app;

public class Application {
	private static Application sInstance = new Application();

	public static Application getInstance() {
		return sInstance;
	}

	/* A new item on each call: each window's menu bar adds its own. */
	public QuitMenuItem getQuitMenuItem() {
		return new QuitMenuItem();
	}

	public PreferencesMenuItem getPreferencesMenuItem() {
		return new PreferencesMenuItem();
	}

	public AboutMenuItem getAboutMenuItem() {
		return new AboutMenuItem();
	}
}
