/* Stand-in for the outside MRJ Toolkit (classic Mac OS Java runtime), which no registry serves:
 * only the members this project calls.  There is no classic Mac OS here, so the toolkit is absent. */
package com.apple.mrj;

import java.io.File;
import java.io.IOException;

public class MRJFileUtils {
	public static final MRJOSType kPreferencesFolderType = new MRJOSType("pref");

	public static MRJOSType getFileCreator(File f) throws IOException {
		throw new IOException("no Mac OS file creators here");
	}

	public static MRJOSType getFileType(File f) throws IOException {
		throw new IOException("no Mac OS file types here");
	}

	public static void setFileTypeAndCreator(File f, MRJOSType type, MRJOSType creator) throws IOException {
		throw new IOException("no Mac OS file types here");
	}

	public static File findFolder(MRJOSType folderType) throws IOException {
		throw new IOException("no Mac OS special folders here");
	}
}
