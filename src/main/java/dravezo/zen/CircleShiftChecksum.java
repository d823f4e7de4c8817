package dravezo.zen;

/** A <code>CircleShiftChecksum</code> object accumulates a compressed sum of
	bytes. The compression is done by shifting and clipping the high order
	bits.
*/
public class CircleShiftChecksum extends Checksum {

  //-----
  public static final int SUM_MASK = 0x0FFFFFFF;

  public static final int CHAR_BITS = 8;

  public static final int CHAR_MASK = (1 << CHAR_BITS) - 1;

  //-----
  private int _fShifter;


  //-----
  public CircleShiftChecksum() { reset(); }


  public CircleShiftChecksum(long checksum) {
    super(checksum);

    _fShifter = 0;
  }


  //-----
  public void reset() { _fChecksum = 0; _fShifter = 0; }


  /**
   * Throws ClassCastException unless c is a CircleShiftChecksum.
   */
  public void setChecksum(Checksum c) {
    CircleShiftChecksum d = (CircleShiftChecksum)c;

    _fChecksum = d._fChecksum;
    _fShifter = d._fShifter;
  }


  //-----
  /** Update the checksum. We omit CR's and LF's. */
  public long updateChecksum(byte b) {

    //-----
    if ((b != CR) && (b != LF)) {
      // bSign is 1 for bytes 0x80..0xFF, which are negative as a Java byte.
      int bSign = 1 & (((int)b) >> 7);
      // Rotates the byte's bit position by the shifter count, keeping the low 8 bits, e.g. 0x41 <<
      // 1 = 0x82.
      int bShift = CHAR_MASK & ((int)b << _fShifter);

      // Inverts the low 8 bits after the sign flip, e.g. 0x82 ^ 0 gives 0x7D.
      int term = (~(bShift ^ bSign)) & CHAR_MASK;

      // The sum is clipped to 28 bits, so it wraps rather than overflowing.
      _fChecksum = SUM_MASK & ((int)_fChecksum + term);

      // The shift cycles 0..7 and only advances on counted bytes, so line endings do not change
      // the result.
      _fShifter = (1 + _fShifter) % CHAR_BITS;
    }

    //-----
    return _fChecksum;
  }


  //-----
  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
