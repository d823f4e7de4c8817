/*
 * Runs a print job for a PrintableFrame on its own thread, asking the AWT toolkit for a PrintJob
 * and handing it to the frame's printMe. Print settings live in a UserPreferences object that run
 * fills in lazily, so passing the same object to later printers carries the settings over.
 */
package dravezo.awt;

import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.util.Properties;

import dravezo.zen.Gestalt;

public class FramePrinter extends Thread {
	PrintableFrame _fFrame;
	String _fTitle;
	UserPreferences _fUserPrefs;

	public FramePrinter(PrintableFrame f, String title, UserPreferences prefs) {
		_fFrame = f;
		_fTitle = title;
		// UserPreferences is an inner class, so the fallback instance is bound to this printer.
		_fUserPrefs = (prefs != null) ? prefs : new UserPreferences();
	}

	public UserPreferences getUserPreferences() {
		return _fUserPrefs;
	}

	public void run() {
		// Checked once and cached in a static field shared by every FramePrinter.
		if (_fPrintPageAttribsAvail == null)
			_fPrintPageAttribsAvail = new Boolean(Gestalt.classAvailable(CLASS_STRING_AWT_JOBATTRIBUTES));

		// get PrintJob
		PrintJob pj = null;
		if (_fPrintPageAttribsAvail) {
			JobAttributes jo = _fUserPrefs._fPrintJobAttribs;
			if (_fUserPrefs._fPrintPageAttribs == null)
				_fUserPrefs._fPrintPageAttribs = new PageAttributes();

			pj = Toolkit.getDefaultToolkit().getPrintJob(_fFrame, _fTitle, _fUserPrefs._fPrintJobAttribs,
					_fUserPrefs._fPrintPageAttribs);
		} else {
			if (_fUserPrefs._fPrintProps == null)
				_fUserPrefs._fPrintProps = new java.util.Properties();

			pj = Toolkit.getDefaultToolkit().getPrintJob(_fFrame, _fTitle, _fUserPrefs._fPrintProps);
		}

		if (pj != null) {
			try {
				// The finally block clears the printing flag even when printMe throws.
				_fFrame.setIsPrinting(true);
				_fFrame.printMe(pj);
			} catch (Exception e) {
				e.printStackTrace(System.err);
			} finally {
				_fFrame.setIsPrinting(false);
			}
		}
	}

	public class UserPreferences {
		java.util.Properties _fPrintProps;
		JobAttributes _fPrintJobAttribs;
		PageAttributes _fPrintPageAttribs;
	}

	static final String CLASS_STRING_AWT_JOBATTRIBUTES = "java.awt.JobAttributes";
	static Boolean _fPrintPageAttribsAvail;
}
