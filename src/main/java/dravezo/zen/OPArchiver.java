package dravezo.zen;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
	An OPArchiver is used by an OPCodable object to transform
	it into some external form.
*/
public class OPArchiver implements OPEncoder
{
	/**
	 * Formatted output separates lines with a carriage return alone, not CR LF.
	 */
	private static final char CR = '\r';
	private static final char TAB = '\t';
	
	
	/**
		the root opcodable object that was passed to the
		<code>archiveRootObject</code> method.
**/
	protected OPCodable				_fRoot;

	/**
		the output stream that was passed to the 
		<code>archiveRootObject</code> method.
**/
	protected OutputStream			_fOstream;

	/**
	 * whether the archive file is formatted nice for human readers.
**/
	protected boolean				_fFormatted;

	/**
	the representation info passed to the
	<code>archiveRootObject</code> method.
**/
	protected Vector					_fOPRepInfos;
		
	/**
		the OPSerializer that is used to write objects and data.
	**/
	protected OPSerializer			_fOPSerializer;
	
	/**
		the tab depth to add or subtract for formatting when operations
		are executed at each level of the structure graph.
	**/
	protected int					_fTab;

	/**
	 *	<code> archiveRootObject (
	 		OPCodable root,
	 		BufferedOutputStream ostream,
	 		Vector opRepInfos, long checksum, 
	 		boolean formatted) </code> saves the <code> rootObject </code> to
	 		the output stream. The various fields that are encoded are defined by
	 		the <code> OPCodable </code> interface implemented by <code> rootObject
	 		</code>, which writes them through this encoder in its
	 		<code> op_encode </code> method.

	 		The <code> checksum </code> is the starting check sum value of the
	 		serializer.

	 * @param	rootObject	The root object that must be encoded.
	 * @param	ostream The output stream the archive file is sent to
	 * @param opRepInfos Class representation information
	 * @param checksum file check sum
	 * @param formatted	whether the file will have human readable text contents
	 */
	public void archiveRootObject(OPCodable rootObject, 
									BufferedOutputStream ostream, 
									Vector opRepInfos, long checksum, 
									boolean formatted) 
throws OPCodingException
{
	// All state is set before the serializer is built, because the serializer is given this
	// encoder and the root's op_encode writes its fields through it. _fTab starts at 0 so the
	// root's own fields get no leading line break.
	_fRoot = rootObject;
	_fOstream = ostream;
	_fFormatted = formatted;
	_fOPRepInfos = opRepInfos;
	_fTab = 0;

	_fOPSerializer = new OPSerializer(ostream, this, new OPRepPacks(_fOPRepInfos, false));
	// The starting checksum must be in place before anything is written; getCheckSum reads this
	// same serializer field afterwards.
	_fOPSerializer._fCheckSum = checksum;
	
	// Now write out this object.
	try {
		_fOPSerializer.writeObject(rootObject);
		// Buffered output is pushed to ostream here; this method does not close the stream.
		_fOPSerializer.flush();
	} catch (IOException e) {
		// Only the IOException's message is carried over.
		throw new OPCodingException(e.getMessage());
	}
}



/**
 * Get the checksum value.
 */	
protected long getCheckSum()
{
	// Valid only after archiveRootObject has created the serializer.
	return(_fOPSerializer._fCheckSum);
}

	/**
	 *	encode a boolean value.
	 */
	public void encodeBoolean(String key, boolean value) throws OPCodingException
	{
	try {
		format();		
		// Scalars are written as key=value; so encodeBoolean("ok", true) writes ok=true;
		_fOPSerializer.serializeAsciiString(key + "=" + value + ";");
		
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a boolean array.
	 */
	public void encodeBooleanArray(String key, boolean[] values, int first,
								int last) throws OPCodingException
	{
	try {
		format();
		
	    // Arrays are written as key[v,v,...] with no trailing semicolon, covering first up to but
	    // not including last. Values {1,2,3} with first 0 and last 3 give k[1,2,3]; first >= last
	    // gives k[].
	    _fOPSerializer.serializeAsciiString(key + "[");
		for (int i = first; i < last; i++) {
			_fOPSerializer.serializeAsciiString(String.valueOf(values[i]));
			// The comma goes only between elements, never after the last.
			if (i+1 != last)
				_fOPSerializer.writeOutput(',');
		}
		_fOPSerializer.writeOutput(']');
		
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a char.
	 */
	public void encodeChar(String key, char value) throws OPCodingException
	{
	try {
		format();
		
		// The character is concatenated as it stands into key=value;
		_fOPSerializer.serializeAsciiString(key + "=" + value + ";");
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a character array.
	 */
	public void encodeCharArray(String key, char[] values, int first, 
								int last) throws OPCodingException
	{
	try {
		format();

		_fOPSerializer.serializeAsciiString(key + "[");
		for (int i = first; i < last; i++) {
			_fOPSerializer.serializeAsciiString(String.valueOf(values[i]));
			if (i+1 != last)
				_fOPSerializer.writeOutput(',');
		}
		_fOPSerializer.writeOutput(']');
		
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a byte.
	 */
	public void encodeByte(String key, byte value) throws OPCodingException
	{
	try {
		format();
		
		_fOPSerializer.serializeAsciiString(key + "=" + value + ";");
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a byte array.
	 */
	public void encodeByteArray(String key, byte[] values, int first,
								 int last) 
throws OPCodingException
{
	try {
		format();

		_fOPSerializer.serializeAsciiString(key + "[");
		for (int i = first; i < last; i++) {
			// Bytes go out as signed decimal, so a byte with all bits set appears as -1.
			_fOPSerializer.serializeAsciiString(String.valueOf(values[i]));
			if (i+1 != last)
				_fOPSerializer.writeOutput(',');
		}
		_fOPSerializer.writeOutput(']');
		
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a short.
	 */
	public void encodeShort(String key, short value) throws OPCodingException
	{
	try {
		format();
		_fOPSerializer.serializeAsciiString(key + "=" + value + ";");	
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a short array.
	 */
	public void encodeShortArray(String key, short[] values, int first, 
								int last) throws OPCodingException
	{
	try {
		format();

		_fOPSerializer.serializeAsciiString(key + "[");
		for (int i = first; i < last; i++) {
			_fOPSerializer.serializeAsciiString(Short.toString(values[i]));
			if (i+1 != last)
				_fOPSerializer.writeOutput(',');
		}
		_fOPSerializer.writeOutput(']');
		
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode an int.
	 */
	public void encodeInt(String key, int value) throws OPCodingException
	{
	try {
		format();
		
		_fOPSerializer.serializeAsciiString(key + "=" + value + ";");
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode an int array.
	 */
	public void encodeIntArray(String key, int[] values, int first,
								 int last) throws OPCodingException
	{
	try {
		format();

		_fOPSerializer.serializeAsciiString(key + "[");
		for (int i = first; i < last; i++) {
			_fOPSerializer.serializeAsciiString(Integer.toString(values[i]));
			if (i+1 != last)
				_fOPSerializer.writeOutput(',');
		}
		_fOPSerializer.writeOutput(']');
		
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a long.
	 */
	public void encodeLong(String key, long value) throws OPCodingException
	{
	try {
		format();
		
		_fOPSerializer.serializeAsciiString(key + "=" + value + ";");
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a long array.
	 */
	public void encodeLongArray(String key, long[] values, int first,
								int last) throws OPCodingException
	{
	try {
		format();
		
		_fOPSerializer.serializeAsciiString(key + "[");
		for (int i = first; i < last; i++) {
			_fOPSerializer.serializeAsciiString(Long.toString(values[i]));
			if (i+1 != last)
				_fOPSerializer.writeOutput(',');
		}
		_fOPSerializer.writeOutput(']');
		
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a float.
	 */
	public void encodeFloat(String key, float value) throws OPCodingException
	{
	try {
		format();
		
		_fOPSerializer.serializeAsciiString(key + "=" + value + ";");
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a float array.
	 */
	public void encodeFloatArray(String key, float[] values, int first,
								 int last) throws OPCodingException
	{
	try {
		format();

		_fOPSerializer.serializeAsciiString(key + "[");
		for (int i = first; i < last; i++) {
			_fOPSerializer.serializeAsciiString(Float.toString(values[i]));
			if (i+1 != last)
				_fOPSerializer.writeOutput(',');
		}
		_fOPSerializer.writeOutput(']');
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a double.
	 */
	public void encodeDouble(String key, double value) throws OPCodingException
	{
	try {
		format();
		
		_fOPSerializer.serializeAsciiString(key + "=" + value + ";");
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a double array.
	 */
	public void encodeDoubleArray(String key, double[] values, int first, 
								int last) throws OPCodingException
	{
	try {
		format();
		
		_fOPSerializer.serializeAsciiString(key + "[");
		for (int i = first; i < last; i++) {
			_fOPSerializer.serializeAsciiString(Double.toString(values[i]));
			if (i+1 != last)
				_fOPSerializer.writeOutput(',');
		}
		_fOPSerializer.writeOutput(']');
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a string.
	 */
	public void encodeString(String key, String value) throws OPCodingException
	{
	try {
		format();
		
	    // Only the key goes through serializeAsciiString; the value goes through serializeString,
	    // and the semicolon is written on its own.
	    _fOPSerializer.serializeAsciiString(key + "=");
		_fOPSerializer.serializeString(value);
		_fOPSerializer.writeOutput(';');
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}
	


	/**
	 *	encode a string array.
	 */
	public void encodeStringArray(String key, String[] values, int first,
								 int last) 
throws OPCodingException
{
	try {
		format();

		_fOPSerializer.serializeAsciiString(key + "[");
		for (int i = first; i < last; i++) {
			// Elements use serializeString, like encodeString's value.
			_fOPSerializer.serializeString(values[i]);
			if (i+1 != last)
				_fOPSerializer.writeOutput(',');
		}
		_fOPSerializer.writeOutput(']');
	} catch (IOException e) {
			throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode an object.
	 */
	public void encodeObject(String key, Object object) throws OPCodingException
	{
	try {
		// format() runs before the depth is raised, so the key sits at the current depth and the
		// object's nested fields land one tab deeper.
		format();

		// Depth changes only in formatted mode, so unformatted output keeps _fTab at 0 and
		// format() writes nothing.
		if (_fFormatted)
			_fTab++;
		_fOPSerializer.serializeAsciiString(key);
		_fOPSerializer.writeObject(object);
		if (_fFormatted)
			_fTab--;
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode an object array.
	 */
	public void encodeObjectArray(String key, Object[] objects, int first,
									 int last) 
throws OPCodingException
{
	try {
		format();

		_fOPSerializer.serializeAsciiString(key);
		_fOPSerializer.writeObjectArray(objects, first, last);

	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	/**
	 *	encode a representation object.
	 */
	public void encodeRepresentation(String key, Object object) throws OPCodingException
	{
	try {
		format();
		
		if (_fFormatted)
			_fTab++;
		// The key is handed to writeRepresentation rather than written here.
		_fOPSerializer.writeRepresentation(key, object);
		if (_fFormatted)
			_fTab--;
	} catch (IOException e) {
		throw new OPCodingException(e.getMessage());
	}
	}

	
	/**
	 * Writes a carriage return, then one tab per depth level; depth 2 gives \r\t\t. At depth 0
	 * nothing is written, so the root's fields follow each other without a break.
	 */
	protected void format() throws IOException
{
	if (_fFormatted && _fTab != 0) {
		_fOPSerializer.writeOutput(CR);
		for (int tabCount = 0; tabCount < _fTab; tabCount++) 
			_fOPSerializer.writeOutput(TAB);
	}
}
}
