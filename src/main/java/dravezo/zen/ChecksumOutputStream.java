/*
 * Mirrors ChecksumInputStream on the output side: each byte handed to write is added to the
 * Checksum and then buffered for the wrapped stream. The writeThrough methods send bytes to the
 * same buffer without adding them to the checksum.
 */
package dravezo.zen;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A <code>ChecksumOutputStream</code> object maintains a <code>Checksum</code>
	on all bytes written to it.

	@see ChecksumInputStream
*/
public class ChecksumOutputStream extends BufferedOutputStream {

  //-----
  protected static final byte LF =   0x0A;
  protected static final byte CR =   0x0D;

  //-----
  protected Checksum _fChecksum;

  //-----
  public ChecksumOutputStream(OutputStream o, Checksum c) {
    super(o);

    _fChecksum = c;
  }


  public ChecksumOutputStream(OutputStream o, int size, Checksum c) {
    super(o, size);

    _fChecksum = c;
  }


  public Checksum getChecksum() { return _fChecksum; }


  public void write(int b)
    throws IOException
  {
    // Counted before the write, so a byte still counts if the write then throws.
    _fChecksum.updateChecksum((byte)b);

    super.write(b);
  }


  public void write(byte b[])
    throws IOException
  {
    // Routed through the three-argument write so the bytes are summed exactly once.
    write(b, 0, b.length);
  }


  public void write(byte b[], int offset, int len)
    throws IOException
  {
    int end = offset + len;
    for (int j = offset; j < end; j++) {
      _fChecksum.updateChecksum(b[j]);
    }

    // BufferedOutputStream's array write copies or forwards the bytes without calling write(int),
    // so nothing is counted twice.
    super.write(b, offset, len);
  }


  public void writeThrough(byte b[])
    throws IOException
  {
    writeThrough(b, 0, b.length);
  }


  public void writeThrough(byte b[], int offset, int len)
    throws IOException
  {
    // Goes straight to the buffered array write, so the bytes reach the output but not the sum.
    super.write(b, offset, len);
  }
}
