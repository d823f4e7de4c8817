/*
 * Reads the common header of a saved file: version, platform and file type lines, then, if the
 * file type ends with the given suffix, a timestamp line and, for versions that carry one, a
 * checksum line. After the header it reads an item count. Every read skips blank lines and trims
 * whitespace, and the header fields are kept for the getters afterwards.
 */
package dravezo.tarski;

import java.io.BufferedReader;
import java.io.IOException;

import dravezo.util.DravezoStringConstants;
import dravezo.util.Version;

public class MinimalTarskiParser
	implements DravezoStringConstants
{
	// Errors
	protected static final int LOCAL_ERR_UNEXPECTED = -1;
	protected static final int LOCAL_ERR_CHECKSUM = -2;
	protected static final int LOCAL_ERR_INTEXPECTED = -3;
	
	private String _fVersion;
	private String _fPlatform;
	private String _fFileType;
	private String _fTimestampLine;
	private boolean _fHasTimestamps;
	private boolean _fFileIsWellformed;
	
	public MinimalTarskiParser()
	{
		_fFileIsWellformed = false;
	}
	
	/**
	 * Returns the count when it parses as a non-negative integer, LOCAL_ERR_CHECKSUM on a checksum
	 * mismatch, and otherwise -1 or the negative number read; fileTypePrefix is not used here.
	 */
	protected int getHeaderAndCount(BufferedReader reader, String fileTypePrefix, String fileTypeSuffix1) throws IOException {
		
		////////////////
		// Get header //
		////////////////
		
		// Read version number.
		_fVersion = readTrimmedLineSkippingBlanks(reader);
		
		// Read simply platform.
		_fPlatform = readTrimmedLineSkippingBlanks(reader);		
		
		// Read simply the file type.  
		_fFileType = readTrimmedLineSkippingBlanks(reader);
		
		// Read timestamps.
		_fHasTimestamps = _fFileType.endsWith(fileTypeSuffix1);
		if (_fHasTimestamps) {			
			_fTimestampLine = readTrimmedLineSkippingBlanks(reader);
			if (ChecksumTW.hasChecksum(new Version(_fVersion))) {
				ChecksumTW checksum = new ChecksumTW();
				// The checksum covers the version, file type and timestamp line joined together,
				// without the platform, and is compared with the next nonblank line.
				checksum.updateChecksum(_fVersion + _fFileType + _fTimestampLine);
				if (!checksum.equals(readTrimmedLineSkippingBlanks(reader))) {
	                // Returning here skips the count and leaves _fFileIsWellformed unchanged.
	                return LOCAL_ERR_CHECKSUM;
				}
			}
		}
		
		//////////////
		// Get item //
		//////////////
		int count = -1;
		// Read integer.
		try {			
			// A line that does not parse leaves count at -1.
			count = Integer.parseInt(readTrimmedLineSkippingBlanks(reader));
		} catch (Exception e) {}
		_fFileIsWellformed = count >= 0;
        return count;
	}
	
	/**
	 * Keeps reading until a line is non-empty after trimming, and returns that trimmed line.
	 */
	public static String readTrimmedLineSkippingBlanks(BufferedReader reader) throws IOException {
		String result = reader.readLine().trim();
		while (result.length() <= 0)
			result = reader.readLine().trim();
		return result;
	}
	
	public String getVersion() {return _fVersion;}
	public String getPlatform() {return _fPlatform;}
	public String getFileType() {return _fFileType;}
	public String getTimestampLine() {return _fTimestampLine;}
	public boolean getHasTimestamps() {return _fHasTimestamps;}
	public boolean getFileIsWellformed() {return _fFileIsWellformed;}		
}
