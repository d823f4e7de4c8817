/* Stand-in for the old static browser launcher, which no registry serves
 * (BrowserLauncher2 holds only its successor): only the member this project calls. */
package edu.stanford.ejalbert;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class BrowserLauncherOld {
	public static void openURL(String url) throws IOException {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}
}
