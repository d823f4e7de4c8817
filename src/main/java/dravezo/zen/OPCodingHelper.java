package dravezo.zen;

import java.util.Vector;

/**
	An OPCodingHelper describes one persistent field of an OPCodable: its key,
	its current value and its kind.  The kind is fixed by the constructor
	chosen, because a fresh object is described before it is decoded, while
	its fields are still null.  The static methods describe and encode a
	whole list of helpers in array order, the order the decoders read them.
**/
public class OPCodingHelper
{
	private static final int INT = 0;
	private static final int BOOLEAN = 1;
	// String, StringBuffer and Boolean values are all written as strings.
	private static final int STRING = 2;
	private static final int ARRAY = 3;
	private static final int OBJECT = 4;

	protected String	_fKey;
	protected int		_fKind;
	protected Object	_fValue;
	protected int		_fInt;
	protected boolean	_fBoolean;
	// the class recorded for an object field, or null to take it from the value
	protected String	_fClassName;

	private OPCodingHelper(String key, int kind, Object value, String className)
	{
		_fKey = key;
		_fKind = kind;
		_fValue = value;
		_fClassName = className;
	}

	public OPCodingHelper(String key, int value)
	{
		// Primitive values live in _fInt and _fBoolean, so _fValue stays null for INT and BOOLEAN
		// fields.
		this(key, INT, null, null);
		_fInt = value;
	}

	public OPCodingHelper(String key, boolean value)
	{
		this(key, BOOLEAN, null, null);
		_fBoolean = value;
	}

	public OPCodingHelper(String key, Boolean value)
	{
		// A Boolean object is a STRING field, so null can be written; decodeBooleanObject turns
		// the string back into a Boolean.
		this(key, STRING, value, null);
	}

	public OPCodingHelper(String key, String value)
	{
		this(key, STRING, value, null);
	}

	public OPCodingHelper(String key, StringBuffer value)
	{
		this(key, STRING, value, null);
	}

	public OPCodingHelper(String key, Vector value)
	{
		// The class is fixed here because a null Vector has no class to read.
		this(key, OBJECT, value, "java.util.Vector");
	}

	public OPCodingHelper(String key, Object[] value)
	{
		this(key, ARRAY, value, null);
	}

	public OPCodingHelper(String key, OPCodable value)
	{
		this(key, OBJECT, value, null);
	}

	public OPCodingHelper(String key, Object value, String className)
	{
		this(key, OBJECT, value, className);
	}

	/**
	 * The kind never changes, so this value is encoded only by an INT helper.
	 */
	public void set(int value)
	{
		_fInt = value;
	}

	public void set(boolean value)
	{
		_fBoolean = value;
	}

	/**
	 * The value must suit the fixed kind: an ARRAY field needs an Object[], and STRING fields are
	 * written through toString.
	 */
	public void set(Object value)
	{
		_fValue = value;
	}

	public String getKey()
	{
		return (_fKey);
	}

	/**
		The class of an object field, or of the elements of an array field.
	**/
	protected String getClassName()
	{
		if (_fClassName != null)
			return (_fClassName);
		if (_fValue == null)
			return ("java.lang.Object");
		Class c = _fValue.getClass();
		// For an array field this is the element class: a String[] gives java.lang.String.
		return ((_fKind == ARRAY ? c.getComponentType() : c).getName());
	}

	/**
		A null Vector counts as empty.
	**/
	public static int size(Vector v)
	{
		return (v == null ? 0 : v.size());
	}

	/**
		A null array counts as empty.
	**/
	public static int size(Object[] a)
	{
		return (a == null ? 0 : a.length);
	}

	public static void op_describeClassInfo(OPClassInfo classInfo, Class c,
									int version, OPCodingHelper[] fields)
	{
		classInfo.addClass(c.getName(), version);
		// Fields are described in array order; op_encode must get the same array so that keys and
		// kinds line up.
		for (int i = 0; i < fields.length; i++) {
			OPCodingHelper f = fields[i];
			switch (f._fKind) {
			case INT:
				classInfo.addField(f._fKey, OPCodable.INT_TYPE);
				break;
			case BOOLEAN:
				classInfo.addField(f._fKey, OPCodable.BOOLEAN_TYPE);
				break;
			case STRING:
				classInfo.addField(f._fKey, OPCodable.STRING_TYPE);
				break;
			case ARRAY:
				classInfo.addField(f._fKey, OPCodable.OBJECT_ARRAY_TYPE, f.getClassName());
				break;
			default:
				classInfo.addField(f._fKey, OPCodable.OBJECT_TYPE, f.getClassName());
			}
		}
	}

	public static void op_encode(OPEncoder encoder, OPCodingHelper[] fields)
		throws OPCodingException
	{
		for (int i = 0; i < fields.length; i++) {
			OPCodingHelper f = fields[i];
			switch (f._fKind) {
			case INT:
				encoder.encodeInt(f._fKey, f._fInt);
				break;
			case BOOLEAN:
				encoder.encodeBoolean(f._fKey, f._fBoolean);
				break;
			case STRING:
				// A null value is written as a null string and not as the text "null".
				encoder.encodeString(f._fKey, f._fValue == null ? null : f._fValue.toString());
				break;
			case ARRAY:
				// A null array cannot be read back, so it is written as an empty one.
				Object[] a = (f._fValue == null ? new Object[0] : (Object[])f._fValue);
				encoder.encodeObjectArray(f._fKey, a, 0, a.length);
				break;
			default:
				encoder.encodeObject(f._fKey, f._fValue);
			}
		}
	}

	public static StringBuffer decodeStringBuffer(OPDecoder decoder, String key)
		throws OPCodingException
	{
		String s = decoder.decodeString(key);
		return (s == null ? null : new StringBuffer(s));
	}

	public static Boolean decodeBooleanObject(OPDecoder decoder, String key)
		throws OPCodingException
	{
		String s = decoder.decodeString(key);
		// Boolean.valueOf gives true only for "true", in any case; every other string gives false.
		return (s == null ? null : Boolean.valueOf(s));
	}
}
