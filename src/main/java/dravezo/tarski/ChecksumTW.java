package dravezo.tarski;

import dravezo.util.Version;

/**
 *
 *	ChecksumTW computes a value based on a string of characters.
 *	Each character is shifted by a rotating amount, inverted and
 *	masked to 8 bits before being added; the sum is kept to 28 bits.
 */
public class ChecksumTW
{
	private int _fChecksum;	// current value
	private int _fShifter;

	final public static int SUM_MASK = 0x0FFFFFFF;
	final public static int CHAR_BITS = 8;
	final public static int CHAR_MASK = 0xFF;
	final public static String PREFIX_STRING = "S";

	public ChecksumTW() //ctor
	{
		reset();
	}

	public void reset()
	{
		_fChecksum = 0;
		_fShifter = 0;
	}

	/**
	 *
	 *	Updates the checksum based on the current string.
	 *
	 */
	public void updateChecksum( String s )
	{
	  calculateChecksum( this, s, false );
  }

	public String toString()
	{
	  return PREFIX_STRING + String.valueOf( _fChecksum );
	}

	public boolean equals( String s )
	{
	  return toString().equals( s );
	}

  public static ChecksumTW calculateChecksum( ChecksumTW checksum, String s, boolean bReset )
    {
    char charVal;
  
    // A null checksum argument creates a new one; a null string leaves it unchanged.
    if ( checksum == null )
      checksum = new ChecksumTW();
  
    if ( bReset )
      checksum.reset();
    if ( s != null )
      {
      char[] chars = new char[s.length()];
      s.getChars( 0, chars.length, chars, 0 );
      for ( int i = 0; i < chars.length; i++ )
        {
        charVal = chars[ i ];
        // The shift grows with position, so the same character adds different amounts at different
        // offsets. The bit XORed in is bit 7 of the char, and only the low 8 bits of the inverted
        // value are added.
        checksum._fChecksum += ~( ( charVal << checksum._fShifter ) ^ ( ( charVal >> ( CHAR_BITS - 1 ) ) & 1 ) ) & CHAR_MASK;
        // Keeps the sum within 28 bits, so it stays non-negative.
        checksum._fChecksum &= SUM_MASK;
        // The shift cycles 0 to 7 and is kept across updateChecksum calls unless the checksum is
        // reset.
        checksum._fShifter = ( checksum._fShifter + 1 ) % CHAR_BITS;
        }
      return checksum;
      }
    else
      return checksum;
    }

  public static boolean hasChecksum( Version ver )
    {
    // True for version 5.1 and later, matching the parser's earliestVersionWithChecksumedFiles.
    return ( ver != null ) &&
      ( ( ver.getMajor() > 5 ) ||
      ( ( ver.getMajor() == 5 ) && ( ver.getMinor() >= 1 ) ) );
    }

}
