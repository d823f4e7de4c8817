/*
 * Holds a running long checksum that subclasses advance one byte at a time. The array overload
 * feeds bytes in order and returns the total. reset, setChecksum and clone let callers restart,
 * copy or duplicate the running value.
 */
package dravezo.zen;

public abstract class Checksum implements Cloneable {
  public final static byte LF = 0X0A;   // '\n' == 0X0A == 10
  public final static byte CR = 0X0D;	 // '\r' == 0X0D == 13

  protected long _fChecksum;

  public Checksum() {
    this(0L);
  }

  public Checksum(long cksum) {
    _fChecksum = cksum;
  }

  abstract public long updateChecksum(byte b);

  public long updateChecksum(byte bs[]) {
    for (int i = 0; i < bs.length; i++)
      updateChecksum(bs[i]);
    return getValue();
  }

  public long getValue() {
    return _fChecksum;
  }

  public void reset() {
    _fChecksum = 0L;
  }

  public String toString() {
    return String.valueOf(_fChecksum);
  }

  protected Object clone()
        throws CloneNotSupportedException {
     return super.clone();
  }

  public void setChecksum(Checksum value) {
    _fChecksum = value._fChecksum;
  }
}
