/*
 * Declares a reader that takes values back out one named field at a time. For each of the eight
 * primitive types, String and Object there is a pair of methods, one for a single value and one
 * for an array, plus one representation reader. Every method takes the field name and may throw
 * OPCodingException.
 */
package dravezo.zen;

public interface OPDecoder {
	public boolean
		decodeBoolean(String fieldName)
		throws OPCodingException;

	public boolean[]
		decodeBooleanArray(String fieldName)
		throws OPCodingException;

	public char
		decodeChar(String fieldName)
		throws OPCodingException;

	public char[]
		decodeCharArray(String fieldName)
		throws OPCodingException;

	public byte
		decodeByte(String fieldName)
		throws OPCodingException;

	public byte[]
		decodeByteArray(String fieldName)
		throws OPCodingException;

	public short
		decodeShort(String fieldName)
		throws OPCodingException;

	public short[]
		decodeShortArray(String fieldName)
		throws OPCodingException;

	public int
		decodeInt(String fieldName)
		throws OPCodingException;

	public int[]
		decodeIntArray(String fieldName)
		throws OPCodingException;

	public long
		decodeLong(String fieldName)
		throws OPCodingException;

	public long[]
		decodeLongArray(String fieldName)
		throws OPCodingException;

	public float
		decodeFloat(String fieldName)
		throws OPCodingException;

	public float[]
		decodeFloatArray(String fieldName)
		throws OPCodingException;

	public double
		decodeDouble(String fieldName)
		throws OPCodingException;

	public double[]
		decodeDoubleArray(String fieldName)
		throws OPCodingException;

	public String
		decodeString(String fieldName)
		throws OPCodingException;

	public String[]
		decodeStringArray(String fieldName)
		throws OPCodingException;

	/**
	 * The result is typed only as Object, so a caller must cast it to the field's expected type.
	 */
	public Object
		decodeObject(String fieldName)
		throws OPCodingException;

	public Object[]
		decodeObjectArray(String fieldName)
		throws OPCodingException;

	/**
	 * This is the only reader without an array counterpart, and like decodeObject it returns an
	 * untyped Object.
	 */
	public Object decodeRepresentation (String fieldName) throws OPCodingException;
}
