/* Stand-in for the outside MRJ Toolkit (classic Mac OS Java runtime), which no registry serves:
 * only the members this project calls.  There is no classic Mac OS here, so the toolkit is absent. */
package com.apple.mrj;

public interface MRJOpenDocumentHandler {
	public void handleOpenFile(java.io.File file);
}
