/* Stand-in for the outside library MRJAdapter (net.roydesign), which no registry serves:
 * only the members this project calls.  Off Mac OS no item is present automatically. */
package net.roydesign.event;

import java.awt.event.ActionEvent;
import java.io.File;

/** An application-level request, such as type 5, open a document. */
public class ApplicationEvent extends ActionEvent {
	private int _fType;
	private File _fFile;

	public ApplicationEvent(Object source, int type, File file) {
		super(source, ACTION_PERFORMED, "APPLICATION_EVENT");
		_fType = type;
		_fFile = file;
	}

	public int getType() {
		return _fType;
	}

	public File getFile() {
		return _fFile;
	}
}
