/*
 * Declares the keyed write calls a codable object makes on a coder: one call per scalar type, an
 * array form of each, plus object, string and representation forms, all able to throw
 * OPCodingException. The shown implementers call it from op_encode with the same key strings they
 * register through addField in op_describeClassInfo; OPHashHelper writes its wrapped object under
 * "o", and OPHashTable writes one Vector under "v".
 */
package dravezo.zen;

public interface OPEncoder {

  public void encodeBoolean(String key, boolean value)
       throws OPCodingException;

  /**
   * Each array form takes an explicit length and capacity next to the array itself, and the
   * implementation decides how it uses them.
   */
  public void encodeBooleanArray(String key, boolean value[], int length, int capacity)
    throws OPCodingException;

  public void encodeChar(String key, char value)
    throws OPCodingException;

  public void encodeCharArray(String key, char value[], int length, int capacity)
    throws OPCodingException;

  public void encodeByte(String key, byte value)
    throws OPCodingException;

  public void encodeByteArray(String key, byte value[], int length, int capacity)
    throws OPCodingException;

  public void encodeShort(String key, short value)
    throws OPCodingException;

  public void encodeShortArray(String key, short value[], int length, int capacity)
    throws OPCodingException;

  public void encodeInt(String key, int value)
    throws OPCodingException;

  public void encodeIntArray(String key, int value[], int length, int capacity)
    throws OPCodingException;

  public void encodeLong(String key, long value)
    throws OPCodingException;

  public void encodeLongArray(String key, long value[], int length, int capacity)
    throws OPCodingException;

  public void encodeFloat(String key, float value)
    throws OPCodingException;

  public void encodeFloatArray(String key, float value[], int length, int capacity)
    throws OPCodingException;

  public void encodeDouble(String key, double value)
    throws OPCodingException;

  public void encodeDoubleArray(String key, double value[], int length, int capacity)
    throws OPCodingException;

  public void encodeString(String key, String value)
    throws OPCodingException;

  public void encodeStringArray(String key, String value[], int length, int capacity)
    throws OPCodingException;

  /**
   * OPHashTable passes a Vector here, and OPHashHelper passes a nested OPCodable, so the argument
   * is not limited to a single codable type.
   */
  public void encodeObject(String key, Object value)
    throws OPCodingException;

  public void encodeObjectArray(String key, Object value[], int length, int capacity)
    throws OPCodingException;

  public void encodeRepresentation(String key, Object value)
    throws OPCodingException;  

}
