package dravezo.zen;

/**
	Interface which any object that wishes to be either directly encoded into
	an OPArchiver or serialized into a stream must implement.
**/
public interface OPCodable {

	// Type codes for intrinsic data types:
	public final static byte BOOLEAN_TYPE = 0,
				BOOLEAN_ARRAY_TYPE = 1,
				CHAR_TYPE = 2,
				CHAR_ARRAY_TYPE = 3,
				BYTE_TYPE = 4,
				BYTE_ARRAY_TYPE = 5,
				SHORT_TYPE = 6,
				SHORT_ARRAY_TYPE = 7,
				INT_TYPE = 8,
				INT_ARRAY_TYPE = 9,
				LONG_TYPE = 10,
				LONG_ARRAY_TYPE = 11,
				FLOAT_TYPE = 12,
				FLOAT_ARRAY_TYPE = 13,
				DOUBLE_TYPE = 14,
				DOUBLE_ARRAY_TYPE = 15,
				STRING_TYPE = 16,
				STRING_ARRAY_TYPE = 17,
				OBJECT_TYPE = 18,
				OBJECT_ARRAY_TYPE = 19,
				REPRESENTATION_TYPE = 20;


/**
	This method is called to describe the details of this persistent object
	along with all of its super classes, to a class information object.
	@param		classInfo		The class information description for this
								object.
**/
	public void op_describeClassInfo(OPClassInfo classInfo);

	
/**
	Encodes this OPCodableObject and all of its super class fields.

	@param		encoder		The OPEncoder that will execute the details of
							object coding.
**/
	public void op_encode(OPEncoder encoder) throws OPCodingException;

/**
	This method is called after this object has finished decoding so this
	object will have done all of whatever tasks it needs in order to start
	functioning after being decoded from a stream.  This would included
	and such things as converting abstract text descriptions into 
	usable objects, setting up notifiers, etc.
**/
	public void op_finishDecoding() throws OPCodingException;


/**
	Decodes this OPCodableObject, along with all of its super class fields.
	@param		decoder		The OPDecoder that will execute the details of
							object decoding.
**/
	public void op_decode(OPDecoder decoder) throws OPCodingException;
}
