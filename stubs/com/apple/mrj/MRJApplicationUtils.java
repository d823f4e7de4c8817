/* Stand-in for the outside MRJ Toolkit (classic Mac OS Java runtime), which no registry serves:
 * only the members this project calls.  There is no classic Mac OS here, so the toolkit is absent. */
package com.apple.mrj;

public class MRJApplicationUtils {
	public static boolean isMRJToolkitAvailable() {
		return false;
	}

	/* The handlers are never called: no classic Mac OS application menu exists here. */
	public static void registerAboutHandler(MRJAboutHandler h) {
	}

	public static void registerOpenDocumentHandler(MRJOpenDocumentHandler h) {
	}

	public static void registerQuitHandler(MRJQuitHandler h) {
	}
}
