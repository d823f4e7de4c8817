/*
 * Reads a world file or a sentence file, from the file itself or from a stream supplied once. The
 * header is read while a CircleShiftChecksum accumulates the bytes, and the stream is then wrapped
 * so that the same checksum keeps running over the body. Depending on the header version, an
 * "S<value>" line after the header and an "s=<value>;" line after the body are each compared to
 * the running value. readWorld turns the body into a World of Blocks, readSentence turns it into a
 * Vector of strings, and the result is returned together with the header in a TWFileContent.
 */
package dravezo.tarski;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import dravezo.util.JavaUtilities;
import dravezo.util.Version;
import dravezo.util.byteArray;
import dravezo.zen.Checksum;
import dravezo.zen.ChecksumInputStream;
import dravezo.zen.CircleShiftChecksum;
import dravezo.zen.FileOfWrongTypeException;
import dravezo.zen.Gestalt;
import dravezo.zen.OPHeader;

public class AgnosticTWFileParser extends MinimalTarskiParser
  {
  /**
   * Files at this version or later end with an "s=<value>;" trailer line.
   */
  final public static Version earliestVersionWithFinalChecksum = new Version( "6.0" );
  /**
   * Files at this version or later carry an "S<value>" line right after the header, unless the
   * header is padded.
   */
  final public static Version earliestVersionWithChecksumedFiles = new Version( "5.1" );
  private File _fFile;
  /**
   * An optional stream that is used for the first read only. Once it is cleared, a later
   * getContent call opens _fFile again.
   */
  private InputStream _fInStream;
  static final boolean _DEBUGGING_ = false;

  public AgnosticTWFileParser( File file )
    {
    this( file, null );
    }

  public AgnosticTWFileParser( File file, InputStream is )
    {
    _fFile = file;
    _fInStream = is;
    }

  /**
   * Same as the two-argument form with newTS true, so a current time stamp is appended to the
   * header.
   */
  public TWFileContent getContent( String fileType )
    throws FileOfWrongTypeException, IOException
    {
    return getContent( fileType, true );
    }

  public TWFileContent getContent( String fileType, boolean newTS )
    throws FileOfWrongTypeException, IOException
    {
    // Both streams are declared outside the try so that finally can close whichever one is still
    // held. Each is set to null once it has been handed on or closed, so nothing is closed twice.
    BufferedInputStream in = null, inCS = null;
    try
      {
      if ( _fInStream == null )
        {
        _fInStream = new FileInputStream( _fFile );
        }
      in = new BufferedInputStream( _fInStream );
      _fInStream = null; // ensure that _fInStream won't be reused
  
      Checksum checksum = new CircleShiftChecksum();
      // Reading the header also feeds its bytes into the checksum.
      OPHeader header = OPHeader.readHeader( in, checksum, _DEBUGGING_ );
      if ( fileType != null )
        {
        // Only a prefix match is required, and a null fileType skips this check entirely.
        if ( !header._fFileType.startsWith( fileType ) )
          {
          throw new FileOfWrongTypeException( fileType );
          }
        }
      
      // Holds the bytes of a checksum line while getLine reads it.
      byte[] byteStorage = new byte[1024];
      inCS = new ChecksumInputStream( in, checksum );
      in = null; // ensure that in won't be reused
      
      // The separator defaults to CR. It becomes LF only when the header counted LFs and no CRs,
      // so CRLF files keep CR, and getLine drops the leading LF of each line.
      char lineSeparator = '\r';
      if ( ( header._fHeadLFCount != 0 ) && ( header._fHeadCRCount == 0 ) )
        {
        lineSeparator = '\n';
        }
  
      Object content;
      Version ver = new Version( header._fVersionNumber );
      // True when the version is not earlier than 6.0, so a version 5.1 file has no trailer line
      // and a version 6.0 file has one.
      boolean hasFinalChecksum = !ver.earlier( earliestVersionWithFinalChecksum );
      // Padded headers and versions before 5.1 skip the inline check. The null assigned here is
      // always replaced by readWorld or readSentence.
      if ( header._fPad || ver.earlier( earliestVersionWithChecksumedFiles ) )
        {
        content = null;
        }
      else
        {
        // The value is captured before the checksum line is read, because that line itself is read
        // through inCS.
        long checksumCheck = checksum.getValue();
        String s = getLine( inCS, byteStorage, lineSeparator );
        // Expects 'S' followed by decimal digits, e.g. "S12345" against a value of 12345. A tail
        // that is not numeric raises NumberFormatException from parseLong rather than an
        // IOException.
        if ( ( s.length() <= 1 ) || ( s.charAt( 0 ) != 'S' ) || ( checksumCheck != Long.parseLong( s.substring( 1 ) ) ) )
          throw new IOException( "File " + _fFile.getName() + " has been corrupted (cs1)" );
        }

      if ( header.type( "Wld" ) )
        {
        content = readWorld( inCS, lineSeparator );
        }
      else if ( header.type( "Snt" ) )
        {
        content = readSentence( inCS, lineSeparator );
        }
      else
        {
        // Any other type is rejected, even one that passed the fileType prefix check.
        throw new FileOfWrongTypeException( header._fFileType );
        }
      String t;
      if ( hasFinalChecksum )
        {
        long checksumCheck = checksum.getValue();
        // Passing false lets end-of-file end the trailer line without error.
        t = getLine( inCS, byteStorage, lineSeparator, false );
        // Expects the form "s=12345;": at least four characters, with the digits between "s=" and
        // ";" equal to the captured value.
        if ( ( t.length() <= 3 ) || ( t.charAt( 0 ) != 's' ) || ( t.charAt( 1 ) != '=' ) || ( t.charAt( t.length() - 1 ) != ';' ) || ( checksumCheck != Long.parseLong( t.substring( 2, t.length() -1 ) ) ) )
          throw new IOException( "File " + _fFile.getName() + " has been corrupted (cs2)" );
        }
      inCS.close(); inCS = null;
  
      if ( newTS )
        header._fTimeStamps.addElement( new Long( System.currentTimeMillis() ) );
      return new TWFileContent( _fFile, header, content );
      }
    finally
      {
      // Errors while closing are swallowed, so they cannot hide an exception that is already on
      // its way out.
      if ( in != null ) try { in.close(); } catch ( IOException ex ) { }
      if ( inCS != null ) try { inCS.close(); } catch ( IOException ex ) { }
      }
    }

  /**
   * Reads up to lineSeparator and returns the text before it. A reached end of
   * file is an error. If lineSeparator is '\r', a leading '\n' is dropped.
   */
  protected String getLine( InputStream in, byte[] bs, char lineSeparator )
    throws IOException
    {
    return getLine( in, bs, lineSeparator, true );
    }
  
  /**
   * Reads up to lineSeparator and returns the text before it. A reached end of
   * file is an error only if bEOFNonTerminating is set. If lineSeparator is '\r',
   * a leading '\n' is dropped.
   */
  protected String getLine( InputStream in, byte[] bs, char lineSeparator, boolean bEOFNonTerminating )
    throws IOException
    {
    int offset = 0;
    int lineSeparatorOffset = 0;
  
    // Bytes are stored until the separator or end-of-file is reached. The separator is consumed
    // and never stored.
    int c = in.read();
    boolean eof = ( c == -1 );
    while ( !eof && ( lineSeparator != c ) )
      {
      bs[offset++] = (byte) c;
      c = in.read();
      eof = ( c == -1 );
      }
    if ( eof && bEOFNonTerminating )
      {
      throw new IOException( "File " + _fFile.getName() + " has been corrupted (eof)" );
      }
    // With CR as separator, a CRLF file leaves the LF at the start of the following line; this
    // step drops it, so the bytes "\n42" give "42".
    if ( ( lineSeparator == '\r' ) && ( offset > 0 ) && ( bs[lineSeparatorOffset] == '\n' ) )
      {
      lineSeparatorOffset++;
      offset--;
      }
  
    // The bytes are decoded with the platform's default charset.
    return new String( bs, lineSeparatorOffset, offset );
    }
  
  /**
   * Expects a count line followed by three lines per block: "shape size", then "x y", then a quote
   * followed by the labels.
   */
  protected Object readWorld( InputStream in, char lineSeparator )
    throws IOException
    {
    World aWorld = new World();
    byte[] byteStorage = new byte[64];
    String s;
    int num, i, blockSize, blockShape, xCoord, yCoord;
    num = 0;
    try
      {
      s = getLine( in, byteStorage, lineSeparator );
      // A count that is not a number raises error 1, and a negative count raises error 2.
      num = Integer.parseInt( s );
      }
    catch ( NumberFormatException e )
      {
      throw new IOException( "World file " + _fFile.getName() + " has been corrupted 1" );
      }
    if ( num < 0 )
      throw new IOException( "World file " + _fFile.getName() + " has been corrupted 2" ); 
  
    i = 0;
    while ( i < num )
      {
      // first line: shape and size
      s = getLine( in, byteStorage, lineSeparator );
      int loc;
      loc = 0;
      // Scans the leading digits. If the line starts with a non-digit, the substring is empty and
      // parseInt fails with error 3.
      while ( Character.isDigit( s.charAt( loc ) ) )
        loc++;
      try
        {
        blockShape = Integer.parseInt( s.substring( 0, loc ) );
        }
      catch ( NumberFormatException e )
        {
        throw new IOException( "World file " + _fFile.getName() + " has been corrupted 3" );
        }
      // Shapes must lie between TET and DODEC, i.e. 1 to 3.
      if ( ( blockShape < Block.TET ) || ( blockShape > Block.DODEC ) )
        throw new IOException( "World file " + _fFile.getName() + " has been corrupted 4" );
      // Exactly one space must follow the shape, and loc then moves past it. For "2 3", shape is 2
      // and size is 3.
      if ( s.charAt( loc++ ) != ' ' )
        throw new IOException( "World file " + _fFile.getName() + " has been corrupted 5" );
      try
        {
        blockSize = Integer.parseInt( s.substring( loc ) );
        }
      catch ( NumberFormatException e )
        {
        throw new IOException( "World file " + _fFile.getName() + " has been corrupted 6" );
        }
      if ( ( blockSize < Block.SMALL ) || ( blockSize > Block.LARGE ) )
        throw new IOException( "World file " + _fFile.getName() + " has been corrupted 7" );
        
      // second line: x and y position
      s = getLine( in, byteStorage, lineSeparator );
      loc = 0;
      while ( Character.isDigit( s.charAt( loc ) ) )
        loc++;
      try
        {
        // Neither x nor y is range-checked here.
        xCoord = Integer.parseInt( s.substring( 0, loc ) );
        }
      catch ( NumberFormatException e )
        {
        throw new IOException( "World file " + _fFile.getName() + " has been corrupted 7a" );
        }
      if ( s.charAt( loc++ ) != ' ' )
        throw new IOException( "World file " + _fFile.getName() + " has been corrupted 8" );
      try
        {
        yCoord = Integer.parseInt( s.substring( loc ) );
        }
      catch ( NumberFormatException e )
        {
        throw new IOException( "World file " + _fFile.getName() + " has been corrupted 8a" );
        }
        
      // third line: labels after a quote
      s = getLine( in, byteStorage, lineSeparator );
      if ( s.charAt( 0 ) != '\'' )
        throw new IOException( "World file " + _fFile.getName() + " has been corrupted 9" );
      // The Block constructor splits the text after the quote into single-character labels, so
      // "'ab" gives "a" and "b". A block that the world refuses causes error 10.
      if ( !aWorld.addBlock( new Block( blockSize, blockShape, xCoord, yCoord, s.substring( 1 ) ) ) )
        throw new IOException( "World file " + _fFile.getName() + " has been corrupted 10" );
      i++;
      }
  
    return aWorld;
    }
  
  /**
   * Reads a count line and then that many sentences, each ended by the delimiter byte or by
   * end-of-file, and returns them as a Vector of strings.
   */
  public Object readSentence( InputStream in, char lineSeparator )
    throws IOException
    {
    Vector result = new Vector();
    byte[] byteStorage = new byte[64];
    int i;
    String t = getLine( in, byteStorage, lineSeparator );
    int num;
    try
      {
      num = Integer.parseInt( t );
      }
    catch ( NumberFormatException e )
      {
      throw new IOException( "Sentence file " + _fFile.getName() + " has been corrupted 1" );
      }
    if ( num < 0 )
      throw new IOException( "Sentence file " + _fFile.getName() + " has been corrupted 2" );
    i = num;
    
    int b;
    byteArray ba = new byteArray();
    for ( int j = 0; j < i; j++ )
      {
      // The same buffer is reused for every sentence, so it is emptied first.
      ba.setLength( 0 );
      // sentences are separated by form feeds
      b = in.read();
      // End-of-file quietly ends the current sentence, so any sentences still missing come back as
      // empty strings.
      while ( ( b != -1 ) && ( (byte) b != TarskiStringConstants.FILE_SENTENCE_DELIMITER_BYTE ) )
        {
        ba.add( (byte) b );
        b = in.read();
        }
      t = "";
      if ( ba.length() != 0 )
        t = Gestalt.StringNewInstance( ba.getBytes() );
      // Only the first sentence can begin with the LF that is left over from a CRLF count line.
      if ( ( j == 0 ) && ( lineSeparator == '\r' ) && ( t.length() > 0 ) && ( t.charAt( 0 ) == '\n' ) )
        t = t.substring( 1 );
      // CRLF pairs become LF first, and any remaining separator characters then become LF, so
      // "A\r\nB\rC" ends up as "A\nB\nC".
      t = JavaUtilities.StringReplace( t, ( new Character( (char) 13 ) ).toString() + ( new Character( (char) 10 ) ).toString(), ( new Character( (char) 10 ) ).toString() );
      t = t.replace( lineSeparator, (char) 10 );
      result.addElement( t );
      }
    
    // Moves one byte past the last sentence before getContent reads the trailer line.
    b = in.read();
    
    return result;
    }

    
  }
