package dravezo.zen;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads and writes the header of a file.  Lines may be terminated by \r,
 * \n or a pair of them, so the readLine methods of buffered readers are
 * not used.
 *
 * All bytes read while reading the header are added to the checksum
 * handed to the static readHeader() method.
 */

public class OPHeader
{
  public static final char CR = '\r';
  public static final char LF = '\n';

  public String _fVersionNumber;
  public String _fFileType;
  public String _fPlatform;
  public String _fOS;         // divided into 2 strings - platform and os
  public Vector _fTimeStamps; // vector of longs, negative for "D" stamps
  public boolean _fPad;       // pad file
  public boolean _fNewFormat;
  public long _fHeadLFCount = 0;
  public long _fHeadCRCount = 0;
  
  private Checksum checksum, checksumBuf;

  public OPHeader(String versionNumber, String platform, String os, String fileType,
                  Vector timeStamps, boolean pad, boolean newFormat)
  {
    _fVersionNumber = versionNumber;
    _fFileType = fileType;
    _fPlatform = platform;
    _fOS = os;
    _fTimeStamps = timeStamps;
    _fPad = pad;
    _fNewFormat = newFormat;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Version Number: " + _fVersionNumber + "\n");
    sb.append("File Type: " + _fFileType + "\n");
    sb.append("Platform: " + _fPlatform + "\n");
    sb.append("OS: " + _fOS + "\n");
    sb.append("Pad: " + _fPad + "\n");
    sb.append("New Format: " + _fNewFormat + "\n");
    return sb.toString();
  }

  /**
   * Every line ends with a bare CR. Timestamps are written as one run, for example C100D50 for the
   * stored values 100 and -50.
   */
  public void writeHeader(ChecksumOutputStream writer) throws IOException
  {
    // Write the version Number
    writer.write(Gestalt.StringGetBytesThrows(_fVersionNumber + CR));

    // Write the platform and OS
    writer.write(Gestalt.StringGetBytesThrows(_fPlatform + _fOS + CR));

    // Write the file type
    // pad will be "P"
    if(_fPad) {
      writer.write(Gestalt.StringGetBytesThrows(_fFileType + "P" + CR));
    } else {
      writer.write(Gestalt.StringGetBytesThrows(_fFileType + "F" + CR));
    }

    if(!_fPad)
    {
      // write the time stamps if not a pad file
      int i;

      for(i = 0; i < _fTimeStamps.size(); i++)
      {
        // Positive values are written as "C" stamps and all other values as "D" stamps after
        // negation. A stored 0 therefore comes out as "D0".
        if(((Long)_fTimeStamps.elementAt(i)).longValue() > 0)
          writer.write(Gestalt.StringGetBytesThrows("C" + _fTimeStamps.elementAt(i).toString()));
        else
        {
          long time = -((Long)_fTimeStamps.elementAt(i)).longValue();

          writer.write(Gestalt.StringGetBytesThrows("D" + Long.toString(time)));
        }
      }
      // The timestamp line ends only if at least one stamp was written. An empty vector leaves no
      // line at all.
      if(i > 0) {
        writer.write(Gestalt.StringGetBytesThrows("\r"));
      }
    }

    if(_fNewFormat) {
      // write new format flag
      writer.write(Gestalt.StringGetBytesThrows("newFormat\r"));
    }
  }

  /* Use this to read the header on all file types.  This method leaves
   * the stream AT THE END OF THE HEADER.  The bytes read are added to
   * ckSumOrig.  If checkNewFormat is true, a following "newFormat" line
   * is looked for as well.
   */
  public static OPHeader readHeader(InputStream reader, Checksum ckSumOrig, boolean checkNewFormat) throws IOException, FileOfWrongTypeException
  {
    StringBuffer versionNumber = new StringBuffer();
    StringBuffer fileType = new StringBuffer();
    StringBuffer platform = new StringBuffer();
    StringBuffer os = new StringBuffer();
    Vector timeStamps = new Vector();
    boolean pad = false;
    boolean newFormat = false;


    OPHeader outHeader;


    // default header values
    outHeader = new OPHeader(null, null, null, null, null, false, true);

    // default
    outHeader._fHeadCRCount = 0;
    outHeader._fHeadLFCount = 0;

    // checksumBuf is a scratch copy, used to undo the checksum when a peeked byte is pushed back.
    // If the clone fails it stays null, and the first stripLine call will then fail.
    try { outHeader.checksum = ckSumOrig; outHeader.checksumBuf = (Checksum)ckSumOrig.clone(); } 
    catch (CloneNotSupportedException e) {}


    //
    // Strip Preface
    //
    StringBuffer inBuff = new StringBuffer(128);
    try {
      if(outHeader.stripPreface(reader, timeStamps, versionNumber, fileType, platform, os, inBuff) == true)
        pad = true;
    } catch(Exception ran) {
      throw new FileOfWrongTypeException("\nProblem reading preface:\n" + ran.getMessage());
    }

    //
    // Strip the newFormat string which indicates a file in the new format,
    // if "checkNewFormat" is true.
    //
    if(checkNewFormat == true) {
      try {
        // A brace stop leaves inBuff empty. Otherwise the last line that stripPreface read may
        // already be "newFormat", so the stream is read again only when it is not.
        if("newFormat".equals(inBuff.toString()) || outHeader.newFormat(reader) == true) {
          newFormat = true;
        }
      } catch(Exception ran) {
        throw new FileOfWrongTypeException("\nProblem reading preface:\n" + ran.getMessage());
      }

    }  // checkNewFormat


    // Fill in the output header object and return it to the user
    outHeader._fVersionNumber = versionNumber.toString();
    outHeader._fPlatform = platform.toString();
    outHeader._fOS = os.toString();
    outHeader._fFileType = fileType.toString();
    outHeader._fTimeStamps = timeStamps;
    outHeader._fPad = pad;
    outHeader._fNewFormat = newFormat;

    return outHeader;
  }

  public Checksum getChecksum()
  {
    return this.checksum;
  }

  /**
   * Get all the parts of the header.  Returns whether the file is a pad
   * file.
   */
  private boolean stripPreface(InputStream reader, Vector timeStamps, StringBuffer versionNumber,
                               StringBuffer fileType, StringBuffer platform, StringBuffer os,
                               StringBuffer lineStr)
                               throws Exception, IOException
  {
    boolean pad = false;
    boolean sumCheck = false;

    Checksum savedCheck = null;


    // Strip the version number
    if(stripLine(reader, lineStr)) {
      return pad;
    }
    versionNumber.append(lineStr.toString());


    // A version line beginning with '5' turns on the checksum handling below. An empty version
    // line throws here.
    if(versionNumber.charAt(0) == '5')
    {
      sumCheck = true;
    }

    lineStr.setLength(0);


    // If we are doing check sums, remember the checksum so far
    if(sumCheck)
    {
      // Snapshot taken after the version line. It lets the checksum be rebuilt further down from
      // only the version line and the file type.
      savedCheck = (Checksum)checksum.clone();
    }


    // Strip the System Type, and the OS Type
    if(stripLine(reader, lineStr))
      return pad;

    extractPlatformInfo(lineStr, platform, os);

    lineStr.setLength(0);


    // Strip the file type
    if(stripLine(reader, lineStr))
      return pad;

    // Requires a file-type line of at least 4 characters. The fourth character is the pad or full
    // flag written by writeHeader.
    if(lineStr.charAt(3) == 'P')
      pad = true;
    fileType.append(lineStr.toString());

    lineStr.setLength(0);


    // magic # check - only check fileType
    if(!pad &&                                                      // cannot be pad
       sumCheck &&                                                  // must be version 5
       (((fileType.charAt(0) == 'S') &&
       (fileType.charAt(1) == 'n') &&
       (fileType.charAt(2) == 't'))
       ||
       ((fileType.charAt(0) == 'W') &&
       (fileType.charAt(1) == 'l') &&
       (fileType.charAt(2) == 'd'))))
    {
      // add the file type bytes to the saved checksum
      for(int ii = 0; ii < 4; ii++)
          savedCheck.updateChecksum((byte)fileType.charAt(ii));

      // For version-5 files of type Snt or Wld, the running checksum is replaced with the snapshot
      // plus the four file-type bytes. The platform line and the line terminators are left out.
      checksum.setChecksum(savedCheck);
    }
    // Pad files have no timestamp line.
    if(pad) return pad;


    // Strip the time stamp information
    if(stripLine(reader, lineStr))
      return pad;
    // If this line holds no timestamps it is left in lineStr. readHeader may then recognise it as
    // the "newFormat" line.
    if(lineStr.charAt(0) == 'C' || lineStr.charAt(0) == 'D')
      loadTimeStamps(lineStr, timeStamps);


    // return whether or not we have a pad file
    return pad;
  }

  private void extractPlatformInfo(StringBuffer in, StringBuffer platform, StringBuffer os)
  {
    String whole = in.toString();

    try {
      int index = whole.indexOf(":");
                                 
      // Sends control to the fallback below when the line has no ':'.
      if(index < 0) throw new Exception("I hate Java");

      platform.append(whole.substring(0,index));
      os.append(whole.substring(index + 1));
      return;
    } catch(Exception ran) {
      // no separator, fall back to the defaults below
    }

    // Used when the platform line has no ':'.
    platform.append("JAVA");
    os.append("JAVA");
  }

  public boolean type(String type)
  {
    // Compares only the first three characters of the file type. Types shorter than 3 characters
    // throw.
    return type.equals(_fFileType.substring(0,3));
  }

  private boolean newFormat(InputStream reader) throws Exception, IOException
  {
    StringBuffer lineStr = new StringBuffer(128);

    // Strip the newFormat string
    if(stripLine(reader, lineStr) == true) {
      return false;
    }

    if("newFormat".equals(lineStr.toString())) {
      return true;
    }

    return false;
  }

  /*
   * Read bytes into buf from the reader, adding every byte read to the
   * checksum.  Returns the number of bytes read, or -1 at end of stream.
   */
  private int doRead(InputStream reader, byte[] buf) throws IOException
  {
    int num = reader.read(buf);
    if(num == -1) return -1;

    for(int i=0; i<num; i++) checksum.updateChecksum(buf[i]);  // only read until last item

    return num;
  }

  /*
   * Strips off the next line, delimited by a return, a newline or an open
   * brace, and appends it to cStr without the delimiter.  A return or newline
   * directly following the delimiter is consumed as well.  Returns true if an
   * open brace was reached; the brace is left unread in the stream.  Throws
   * on an unexpected end of file.
   */
  private boolean stripLine(InputStream reader, StringBuffer cStr) throws Exception, IOException
  {
    byte stripDelimiter[] = new byte[1];

    boolean eofReached = false;

    do
    {
      // A mark of 1 byte is enough to push a single byte back. The stream must support mark and
      // reset, or reset throws.
      reader.mark(1);
      // remember the checksum so the byte can be put back
      checksumBuf.setChecksum(checksum);
      // doRead adds the byte to the checksum before the delimiter is known, so it is reverted
      // below if the byte gets pushed back.
      eofReached = (doRead(reader, stripDelimiter) == -1);
      if(!eofReached)
      {
        cStr.append((char)stripDelimiter[0]);
        if(stripDelimiter[0] == CR) _fHeadCRCount++;
        else if(stripDelimiter[0] == LF) _fHeadLFCount++;
      }
    } while((stripDelimiter[0] != CR) && (stripDelimiter[0] != LF) && (stripDelimiter[0] != '{') && !eofReached);

    if(eofReached) throw new Exception("Unexpected EOF on file ");

    if(stripDelimiter[0] == '{')
    {
      // put the brace back
      checksum.setChecksum(checksumBuf);

      reader.reset();
      cStr.setLength(cStr.length() - 1);

      return true;
    } 
    else
    {
      // we read the newline
      cStr.setLength(cStr.length() - 1); 

      // look at one more char, consume it only if it is another line separator
      reader.mark(1);
      // Peeks at the next byte so that a CRLF, LFCR, CRCR or LFLF pair is consumed as one line
      // end.
      checksumBuf.setChecksum(checksum);
      eofReached = (doRead(reader, stripDelimiter) == -1);

      // The header cannot end right after a line break.
      if(eofReached) throw new Exception("Unexpected EOF on file ");

      if((stripDelimiter[0] == CR) || (stripDelimiter[0] == LF))
      {
        if(stripDelimiter[0] == CR) _fHeadCRCount++;
        else _fHeadLFCount++;
        return false;
      }

      // The peeked byte is not a separator, so it is removed from the checksum and put back in the
      // stream.
      checksum.setChecksum(checksumBuf);
      reader.reset();

      return false;
    }
  }


  /*
   * Parse the "C"/"D" separated time stamps; "D" stamps are stored negated.
   */
  private void loadTimeStamps(StringBuffer source, Vector timeStamps)
  {
    long tempI = 0;
    // The first character is the type of the first stamp. Every later 'C' or 'D' closes the stamp
    // before it.
    char lastChar = source.charAt(0);

    for(int ii = 1; ii < source.length(); ii++)
    {
      if(source.charAt(ii) == 'C' ||
         source.charAt(ii) == 'D')
      {
        if(lastChar == 'C')
        {
          // Stamps are stored with a sign: C is positive and D is negative. A 'D' value of 12, for
          // example, is stored as -12.
          timeStamps.addElement(new Long(tempI));
          tempI = 0;
        }
        else
        {
          timeStamps.addElement(new Long(-tempI));
          tempI = 0;
        }

        lastChar = source.charAt(ii);
      }
      else if(Character.isDigit(source.charAt(ii)))
      {
        // Digits build up the value with no overflow check. Any other character stops the parse.
        tempI = tempI * 10 + Character.digit(source.charAt(ii), 10);
      }
      else
        break;
    }

    // A last stamp with value 0 is dropped here. The same stamp in the middle of the line is kept.
    if(tempI != 0)
    {
      if(lastChar == 'C')
      {
        timeStamps.addElement(new Long(tempI));
        tempI = 0;
      }
      else
      {
        timeStamps.addElement(new Long(-tempI));
        tempI = 0;
      }
    }
  }
}  // OPHeader
