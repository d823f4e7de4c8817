/* Stand-in for the outside library MRJAdapter (net.roydesign), which no registry serves:
 * only the members this project calls.  Off Mac OS no item is present automatically. */
package net.roydesign.mac;

import edu.stanford.ejalbert.BrowserLauncherOld;

import java.awt.MenuBar;
import java.io.File;
import java.io.IOException;

public class MRJAdapter {
	public static boolean useBrowserLauncher = false;

	/* Only Mac OS shows a menu bar with no window open. */
	public static void setFramelessMenuBar(MenuBar mb) {
	}

	/* Only Mac OS keeps file types and creators. */
	public static void setFileCreatorAndType(File f, String creator, String type) {
	}

	public static void openURL(String url) throws IOException {
		BrowserLauncherOld.openURL(url);
	}
}
