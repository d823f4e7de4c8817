/*
 * Keeps a running Checksum over every byte a caller reads through read() or read(byte[], int,
 * int), while the buffering itself is left to BufferedInputStream. The readThrough methods read
 * past the checksum. mark stores a copy of the checksum and reset restores it, so bytes read again
 * after a reset are not counted twice.
 */
package dravezo.zen;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A <code>ChecksumInputStream</code> object maintains a <code>Checksum</code>
	on all bytes read from it.

	@see ChecksumOutputStream
*/
public class ChecksumInputStream extends BufferedInputStream {

  //-----
  protected static final byte LF =   0x0A;
  protected static final byte CR =   0x0D;

  /**
   * Copy of the checksum taken by mark, which reset puts back; it stays null until mark is first
   * called.
   */
  protected Checksum _fPrev = null;
  protected Checksum _fChecksum;

  //-----
  public ChecksumInputStream(InputStream i, Checksum c) {
    super(i);

    _fChecksum = c;
  }


  public ChecksumInputStream(InputStream i, int size, Checksum c) {
    super(i, size);

    _fChecksum = c;
  }


  public int read()
    throws IOException
  {
    int rval = super.read();

    // -1 means end of stream, not a byte, so only real bytes reach the checksum.
    if (rval != -1) {
      _fChecksum.updateChecksum((byte)rval);
    }

    return rval;
  }


  public int read(byte b[], int offset, int len)
    throws IOException
  {
    int rval = super.read(b, offset, len);

    if (rval != -1) {
      // Only the rval bytes actually stored from offset onward are summed, so a short read leaves
      // the rest of the array out.
      for (int i = 0; i < rval; i++) {
        _fChecksum.updateChecksum(b[offset + i]);
      }
    }

    return rval;
  }


  public int readThrough()
    throws IOException
  {
    // Returns the next byte without adding it to the checksum.
    return super.read();
  }


  public int readThrough(byte b[], int offset, int len)
    throws IOException
  {
    return super.read(b, offset, len);
  }


  public void mark(int readlimit) {
    super.mark(readlimit);

    // A copy is needed because _fChecksum keeps changing as reading goes on after the mark.
    try { _fPrev = (Checksum)_fChecksum.clone(); } catch (Exception e) { }
  }


  public void reset()
    throws IOException
  {
    // super.reset runs first, so if it throws (no valid mark) the checksum is left as it was.
    super.reset();

    _fChecksum = _fPrev;
  }


  public Checksum getChecksum() { return _fChecksum; }
}
