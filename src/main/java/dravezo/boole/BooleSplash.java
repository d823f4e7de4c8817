/*
 * Shows one splash image through OPSplashScreen, either as an about box over a given frame or as
 * the startup splash, which alone is kept in _fSplash.
 */
package dravezo.boole;

import java.awt.Frame;

import dravezo.awt.OPSplashScreen;
import dravezo.zen.DravezoSplash;

public class BooleSplash extends DravezoSplash {
	static {
		splashImage = "/dravezo/boole/AboutSplash.jpg";
	}

	public void fireAbout(Frame parent, String startText) {
		OPSplashScreen.reset(null, useFrame(parent), true,
				splashImage, startText);
	}

	public void fireSplash(String startText) {
		_fSplash = OPSplashScreen.reset(null, useFrame(null), false, splashImage,
				startText);
	}

	public void dispose() {
		// Leaves the screen open and only lets a click dismiss it.
		if (_fSplash != null)
			((OPSplashScreen) _fSplash).setDismissOnClick(true);
	}

	public boolean ifIsShowingToFront() {
		if (_fSplash instanceof OPSplashScreen)
			return ((OPSplashScreen) _fSplash).ifIsShowingToFront();
		return super.ifIsShowingToFront();
	}

}
