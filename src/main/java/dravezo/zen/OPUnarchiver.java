/*
 * Turns the text an archiver wrote back into field values, acting as the OPDecoder that objects
 * read themselves through. unarchiveRootObject builds an OPDeserializer over the stream, handing
 * it this decoder and the incoming representation packs, and reads the root's fields; the root's
 * op_decode then calls the decode methods here, which pull the next field from that same
 * deserializer. Scalar fields arrive as strings and array fields as string arrays, which are
 * parsed here into the requested type, while objects, object arrays and representations are read
 * wholly by the deserializer. Each IOException and number-format failure surfaces as
 * OPCodingException carrying only the original message.
 */
package dravezo.zen;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
	An OPUnarchiver is used to transform the external form written by an
	OPArchiver back into objects.  It is the decoder handed to each object's
	op_decode; the OPDeserializer does the reading.
*/
public class OPUnarchiver implements OPDecoder
{
	/**
	 * Shared by every decode call; each unarchiveRootObject call replaces it, so decode calls read
	 * from the most recent stream.
	 */
	protected OPDeserializer		_fDeserializer;

	/**
		@param deserializer	the reader to decode from; null until
							<code>unarchiveRootObject</code> sets one up.
	**/
	public OPUnarchiver(OPDeserializer deserializer)
	{
		_fDeserializer = deserializer;
	}

	/**
		Reads the fields of <code>root</code> from the stream, which must stand
		at the root's opening brace.  The checksum starts at
		<code>checksum</code> and covers every byte read.  Afterwards the
		decode methods go on reading the stream.
	**/
	public Object unarchiveRootObject(OPCodable root, InputStream istream,
								Vector opRepInfos, long checksum, boolean debug)
		throws OPCodingException
	{
		// Passing this lets nested objects decode through the same unarchiver, and so through the
		// same stream position and checksum.
		_fDeserializer = new OPDeserializer(istream, this, checksum,
								new OPRepPacks(opRepInfos, OPRepPacks.INCOMING));
		try {
			return (_fDeserializer.readObject(root));
		} catch (IOException e) {
			// Only the message survives; the IOException's type and stack trace are dropped.
			throw new OPCodingException(e.getMessage());
		}
	}

	/**
	 * Delegates, so it needs a deserializer set by the constructor or by unarchiveRootObject; its
	 * value reflects the bytes read so far, so it depends on how far decoding has gone.
	 */
	public long getChecksum()
	{
		return (_fDeserializer.getChecksum());
	}

	public long getLFCheckcount()
	{
		return (_fDeserializer.getLFCheckcount());
	}

	public long getCRCheckcount()
	{
		return (_fDeserializer.getCRCheckcount());
	}

	/**
		Reads a key=value; field as its string.
	**/
	private String scalar(String key) throws OPCodingException
	{
		try {
			return (_fDeserializer.deserializeString(key));
		} catch (IOException e) {
			throw new OPCodingException(e.getMessage());
		}
	}

	/**
		Reads a key[v,v,...] field as its strings.
	**/
	private String[] array(String key) throws OPCodingException
	{
		try {
			return (_fDeserializer.deserializePrimitiveArray(key));
		} catch (IOException e) {
			throw new OPCodingException(e.getMessage());
		}
	}

	private static long parseLong(String s) throws OPCodingException
	{
		// A null value fails here too, since Long.parseLong throws NumberFormatException for null.
		try {
			return (Long.parseLong(s));
		} catch (NumberFormatException e) {
			throw new OPCodingException(e.getMessage());
		}
	}

	private static double parseDouble(String s) throws OPCodingException
	{
		try {
			return (Double.parseDouble(s));
		} catch (NumberFormatException e) {
			throw new OPCodingException(e.getMessage());
		}
	}

	public boolean decodeBoolean(String key) throws OPCodingException
	{
		// Only the exact text "true" gives true; "TRUE", "1" or a null value all give false.
		return ("true".equals(scalar(key)));
	}

	public boolean[] decodeBooleanArray(String key) throws OPCodingException
	{
		String[] s = array(key);
		boolean[] values = new boolean[s.length];
		for (int i = 0; i < s.length; i++)
			values[i] = "true".equals(s[i]);
		return (values);
	}

	public char decodeChar(String key) throws OPCodingException
	{
		String s = scalar(key);
		// The decoded string must be exactly one char long, so "ab", "" and a null value are
		// rejected.
		if (s == null || s.length() != 1)
			throw new OPCodingException("Not a character for key " + key);
		return (s.charAt(0));
	}

	public char[] decodeCharArray(String key) throws OPCodingException
	{
		String[] s = array(key);
		char[] values = new char[s.length];
		for (int i = 0; i < s.length; i++) {
			// One bad element rejects the whole array.
			if (s[i] == null || s[i].length() != 1)
				throw new OPCodingException("Not a character for key " + key);
			values[i] = s[i].charAt(0);
		}
		return (values);
	}

	public byte decodeByte(String key) throws OPCodingException
	{
		// The long is narrowed without a range check, so "300" decodes as 44 (300 - 256).
		return ((byte)parseLong(scalar(key)));
	}

	public byte[] decodeByteArray(String key) throws OPCodingException
	{
		String[] s = array(key);
		byte[] values = new byte[s.length];
		for (int i = 0; i < s.length; i++)
			values[i] = (byte)parseLong(s[i]);
		return (values);
	}

	public short decodeShort(String key) throws OPCodingException
	{
		return ((short)parseLong(scalar(key)));
	}

	public short[] decodeShortArray(String key) throws OPCodingException
	{
		String[] s = array(key);
		short[] values = new short[s.length];
		for (int i = 0; i < s.length; i++)
			values[i] = (short)parseLong(s[i]);
		return (values);
	}

	public int decodeInt(String key) throws OPCodingException
	{
		// Out-of-range values wrap: "4294967297" is 2^32 + 1 and decodes as 1.
		return ((int)parseLong(scalar(key)));
	}

	public int[] decodeIntArray(String key) throws OPCodingException
	{
		String[] s = array(key);
		int[] values = new int[s.length];
		for (int i = 0; i < s.length; i++)
			values[i] = (int)parseLong(s[i]);
		return (values);
	}

	public long decodeLong(String key) throws OPCodingException
	{
		return (parseLong(scalar(key)));
	}

	public long[] decodeLongArray(String key) throws OPCodingException
	{
		String[] s = array(key);
		long[] values = new long[s.length];
		for (int i = 0; i < s.length; i++)
			values[i] = parseLong(s[i]);
		return (values);
	}

	public float decodeFloat(String key) throws OPCodingException
	{
		// Parsed as a double and then rounded to the nearest float, so "0.1" keeps only float
		// precision.
		return ((float)parseDouble(scalar(key)));
	}

	public float[] decodeFloatArray(String key) throws OPCodingException
	{
		String[] s = array(key);
		float[] values = new float[s.length];
		for (int i = 0; i < s.length; i++)
			values[i] = (float)parseDouble(s[i]);
		return (values);
	}

	public double decodeDouble(String key) throws OPCodingException
	{
		return (parseDouble(scalar(key)));
	}

	public double[] decodeDoubleArray(String key) throws OPCodingException
	{
		String[] s = array(key);
		double[] values = new double[s.length];
		for (int i = 0; i < s.length; i++)
			values[i] = parseDouble(s[i]);
		return (values);
	}

	public String decodeString(String key) throws OPCodingException
	{
		return (scalar(key));
	}

	public String[] decodeStringArray(String key) throws OPCodingException
	{
		return (array(key));
	}

	public Object decodeObject(String key) throws OPCodingException
	{
		try {
			// The deserializer reads the whole object, calling its op_decode with this decoder;
			// this layer only rewraps I/O failures.
			return (_fDeserializer.deserializeObject(key));
		} catch (IOException e) {
			throw new OPCodingException(e.getMessage());
		}
	}

	public Object[] decodeObjectArray(String key) throws OPCodingException
	{
		try {
			return (_fDeserializer.deserializeObjectArray(key));
		} catch (IOException e) {
			throw new OPCodingException(e.getMessage());
		}
	}

	public Object decodeRepresentation(String key) throws OPCodingException
	{
		try {
			return (_fDeserializer.deserializeRepresentation(key));
		} catch (IOException e) {
			throw new OPCodingException(e.getMessage());
		}
	}
}
