package dravezo.tarski;

import java.io.File;
import java.util.Vector;

import dravezo.util.Version;
import dravezo.zen.OPHeader;
import dravezo.zen.Dravezo;

/**
 * A simple class for defining what is read in from
 * a world or sentence file.
 *
 */
public class TWFileContent {

	private OPHeader _fHeader;
	
	private File _fFile;

	private Object _fContent;

	/**
	 * Files with a version earlier than this one count as old versions.
	 */
	public static final Version OLDEST_NEW_VERSION = new Version("6.0");

	/**
	 * Intended for making a new TWFileContent from new content.
	 * <p>
	 * In that case, the header gets created correctly.
	 */
	public TWFileContent(String vers, Object contents) {
		// A new file is stamped with header version 6.0, so oldVersion() reports false for it.
		this(null, new OPHeader("6.0", Dravezo.getThisPlatform(), null, vers, new Vector<Object>(), false, false), contents);
		// The OS field joins the OS name and version with no separator between them.
		_fHeader._fOS = new StringBuffer(String.valueOf(System.getProperty("os.name"))).append(System.getProperty("os.version")).toString();
		// The creation time goes in as the first entry of the header's timestamp list.
		_fHeader._fTimeStamps.addElement(new Long(System.currentTimeMillis()));
	}

	public TWFileContent(File f, OPHeader header, Object content) {
		_fHeader = header;
		_fContent = content;
		_fFile = f;
	}

	public OPHeader getHeader() {
		return _fHeader;
	}
	public File getFile() {
		return _fFile;
	}
	public Object getContent() {
		return _fContent;
	}
	/**
	 * Conveniance method.
	 */
	public boolean isPad() {
		return _fHeader._fPad;
	}
	
	/**
	 * True if this is an old version, otherwise false.
	 */
	public boolean oldVersion() {
		// Only header versions strictly earlier than 6.0 count as old; 6.0 itself does not.
		return new Version(_fHeader._fVersionNumber).earlier(OLDEST_NEW_VERSION);
	}

	public void setHeader(OPHeader header) {
		_fHeader = header;
	}
	public void setFile(File f) {
		_fFile = f;
	}
	public void setContent(Object content) {
		_fContent = content;
	}
}
