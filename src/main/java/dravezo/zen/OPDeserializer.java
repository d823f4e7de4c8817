package dravezo.zen;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
	This class handles all the deserialization details.
*/

public class OPDeserializer extends FilterInputStream {
    // The token generator 
    private OPTokenGenerator _fTokenGenerator;
    // The handler for this deserializer
    private OPUnarchiver _fUnarchiver;
    // Stack for the class info
    private OPClassInfoOb _fClassInfo;
    /**
     * Saves the enclosing object's class info while a nested object is decoded; readObject pushes
     * before and pops after.
     */
    private OPClassInfoStack _fStack;
    // Hash table for the representation packager
    private OPRepPacks _fOPRepPacks;
    // Objects already read, indexed by ID, for sharing common objects
    private OPVector _fObjectMap;
    /**
     * Incremented alongside every addElement on _fObjectMap, so it tracks the map size. References
     * look objects up by map index, and the first object registered is 0.
     */
    private int _fID;

    /**
    Constructs OPDeserializer from the InputStream and the representation packs used to resolve internal class names.
    */

    public OPDeserializer(InputStream stream, OPUnarchiver handler, long timeStamp, OPRepPacks repPacks) {
	super(stream);
	// The tokenizer is handed the wrapped stream itself, not this filter.
	this._fTokenGenerator = new OPTokenGenerator(stream, timeStamp);
	this._fUnarchiver = handler;
	this._fStack = new OPClassInfoStack();
	this._fOPRepPacks = repPacks;
	this._fObjectMap = new OPVector(300);
	this._fID = 0;
    }

    protected long getChecksum() {
	return this._fTokenGenerator._fChecksum;
    }

    protected long getLFCheckcount() {
	return this._fTokenGenerator._fLFCheckcount;
    }

    protected long getCRCheckcount() {
	return this._fTokenGenerator._fCRCheckcount;
    }

    /**
     * Order matters: register the object, swap in its class info, require opening token 6, let the
     * object decode its own fields, require closing token 7, then restore the outer class info.
     */
    protected Object readObject(OPCodable ob) throws IOException, OPDeserializationException, OPCodingException {
	// Store the object in a Vector as it comes in, so that
	// later calls to readXXX can reference back to it
	// by ID rather than having to re-read the object.
	this._fID++;
	// Registered before op_decode so a reference inside its own fields resolves to this same
	// instance.
	this._fObjectMap.addElement(ob);
	this._fStack.push(this._fClassInfo);
	// Field classes looked up during op_decode come from this description, so it must replace the
	// outer one first.
	this._fClassInfo = new OPClassInfoOb(ob.getClass().getName());
	ob.op_describeClassInfo(this._fClassInfo);

	if (!this._fTokenGenerator.hasMoreTokens()) {
	    syntaxError();
	    return null;
	}
	if (this._fTokenGenerator.nextToken() != 6) {
	    syntaxError();
	    return null;
	}
	ob.op_decode(this._fUnarchiver);
	// op_decode must consume exactly its own fields; anything left over makes this token differ
	// from 7.
	if (this._fTokenGenerator.nextToken() != 7) {
	    syntaxError();
	    return null;
	}
	// Runs only after the closing token is confirmed, and before the outer class info is restored.
	ob.op_finishDecoding();
	this._fClassInfo = this._fStack.pop();
	return ob;
    }

    /**
    Reads a String from a string TokenPt_String.
    */
    private final String stringForToken() throws OPDeserializationException, UnsupportedEncodingException {
	// Two encodings: bytes opening with a double quote are unescaped here; any other bytes are
	// handed to Gestalt.StringNewInstanceThrows.
	byte[] stringBytes = this._fTokenGenerator.bytesForLastToken();

	// internalInconsistency throws, so stringBytes[0] below is never read on an empty token.
	if ((stringBytes == null) || (stringBytes.length <= 0))
	    internalInconsistency("empty string");

	if (stringBytes[0] == '\"') {
	    // The string comes from the DraveZo format and not
	    // the Java format, decode it ourself.
	    // Allocate an arbitrary char[] that increases size
	    // when needed.
	    char[] chars = new char[32];
	    int pos = 0, lastToDecode;
	    // The first and last bytes are taken as the quotes and skipped; for the four bytes "ab"
	    // only indices 1 and 2 are decoded.
	    lastToDecode = (stringBytes.length - 1);
	    byte b00, b01 = 0, b02, b03, b04;
	    for (int index = 1; index < lastToDecode; index++) {
		b00 = stringBytes[index];
		if (b00 == '\\') {
		    char c00 = 0;
		    // A backslash must be followed by at least one byte before the closing quote.
		    if (++index < lastToDecode)
			b01 = stringBytes[index];
		    else
			malformedString();
		    switch (b01) {
		    case '\"':
		    case '\\':
			c00 = (char) b01;
			break;
		    case 't':
			c00 = '\t';
			break;
		    case 'n':
			c00 = '\n';
			break;
		    case 'r':
			c00 = '\r';
			break;
		    case 'u':
			b01 = b02 = b03 = b04 = 0;
			if (++index < lastToDecode)
			    b01 = stringBytes[index];
			else
			    malformedString();
			if (++index < lastToDecode)
			    b02 = stringBytes[index];
			else
			    malformedString();
			if (++index < lastToDecode)
			    b03 = stringBytes[index];
			else
			    malformedString();
			if (++index < lastToDecode)
			    b04 = stringBytes[index];
			else
			    malformedString();
			if ((!isHexa(b01)) || (!isHexa(b02)) || (!isHexa(b03)) || (!isHexa(b04)))
			    malformedString();
			c00 = (char) ((asciiToFourBits(b01) << 12) | (asciiToFourBits(b02) << 8) | (asciiToFourBits(b03) << 4)
				      | (asciiToFourBits(b04)));
			break;

		    // Any other byte starts an octal escape of exactly three digits: \101 gives
		    // (1<<6)|(0<<3)|1 = 65. Where fewer bytes remain, index is stepped back and the
		    // missing digit stays 0, which fails the range check.
		    default:
			// Three-digit octal escape
			b02 = b03 = 0;
			if (++index < lastToDecode)
			    b02 = stringBytes[index];
			else
			    index--;
			if (++index < lastToDecode)
			    b03 = stringBytes[index];
			else
			    index--;
			if (b01 < '0' || b02 < '0' || b03 < '0' || b01 > '7' || b02 > '7' || b03 > '7')
			    malformedString();
			c00 = (char) (((b01 - '0') << 6) | ((b02 - '0') << 3) | (b03 - '0'));
			break;
		    }
		    chars[pos++] = c00;
		    // Doubling right after the write keeps one free slot, so the next write never
		    // overflows: 32, 64, 128 and so on.
		    if (pos == chars.length) {
			char[] temp = new char[chars.length * 2];
			System.arraycopy(chars, 0, temp, 0, chars.length);
			chars = temp;
		    }
		} else {
		    chars[pos++] = (char) b00;
		    if (pos == chars.length) {
			char[] temp = new char[chars.length * 2];
			System.arraycopy(chars, 0, temp, 0, chars.length);
			chars = temp;
		    }
		}
	    }
	    // Only the pos chars written are used; spare capacity is dropped.
	    return new String(chars, 0, pos);
	}
	return Gestalt.StringNewInstanceThrows(stringBytes);
    }

    /**
     * Reads an string. Looks at the key to make sure it matches the first element retrieved from the TokenGenerator, unless the first element retrieved is null.
     * 
     * @param key the key to match
     * 
     * @return the string itself
     */
    protected String deserializeString(String key) throws OPDeserializationException, IOException, OPCodingFieldException {
	// A bare null token is accepted without reading any key and yields null. Otherwise the key
	// must match and a delimited string must follow.
	if (!this._fTokenGenerator.hasMoreTokens()) {
	    syntaxError();
	} else if (this._fTokenGenerator.peekNextToken() == 11) {
	    // Return null is also a valid case
	    this._fTokenGenerator.nextToken();
	} else if (this._fTokenGenerator.peekNextToken() == OPTokenGenerator.STRING) {
	    if (key.equals(readString())) {
		return readDelimitedString();
	    } else {
		// unrecognizedKey throws OPCodingFieldException, so a mismatch never falls through to
		// return null.
		unrecognizedKey(key);
	    }
	} else {
	    // Go to next token.
	    this._fTokenGenerator.nextToken();
	    // Not a delimiter for a String, unrecognizedKey.
	    unrecognizedKey(key);
	}
	// Return null if a TokenType_Null was found.
	return null;
    }

    /**
     * Reads an array of basic types (boolean, char, double, etc.). Looks at the key to make sure it matches the first element retrieved from the TokenGenerator.
     * 
     * @param key the key to match
     * 
     * @return the array of basic types
     */

    protected String[] deserializePrimitiveArray(String key) throws IOException, OPDeserializationException, OPCodingFieldException {
	// Look for the key
	if (key.equals(readString())) {
	    // Elements come back as strings; nothing here parses them into the primitive type.
	    return readPrimitiveArray();
	} else {
	    unrecognizedKey(key);
	}
	return null;
    }

    /**
    Reads primitive Array assuming that the key has already been read.
    */

    private final String[] readPrimitiveArray() throws IOException, OPDeserializationException {
	// Grammar: element, then separator and element repeated, then token 3. A separator before the
	// first element, two in a row, a missing one, or one just before token 3 is a syntax error. An
	// empty list gives a zero-length array.
	String[] strings = new String[16];
	int i = 0;
	boolean afterFirst = false;
	this._fTokenGenerator.nextToken();
	for (;;) {
	    if (!this._fTokenGenerator.hasMoreTokens())
		unterminatedExpression();

	    int tokenType = this._fTokenGenerator.peekNextToken();
	    if (tokenType == 3) {
		this._fTokenGenerator.nextToken();
		// The result is trimmed to exactly i elements.
		String[] strArray = new String[i];
		System.arraycopy(strings, 0, strArray, 0, i);
		return strArray;
	    }
	    if (tokenType == 10) {
		this._fTokenGenerator.nextToken();
		if (afterFirst) {
		    afterFirst = false;
		} else
		    syntaxError();
	    } else {
		if (afterFirst)
		    syntaxError();
	    }
	    String str;
	    // A null token stores a null element.
	    if (this._fTokenGenerator.peekNextToken() == 11) {
		this._fTokenGenerator.nextToken();
		str = null;
	    } else {
		str = readString();
	    }
	    strings[i++] = str;
	    if (i == strings.length) {
		String[] temp = new String[strings.length * 2];
		System.arraycopy(strings, 0, temp, 0, strings.length);
		strings = temp;
	    }
	    afterFirst = true;
	}
    }

    /**
    Reads a single String.
    */

    private String readString() throws IOException, OPDeserializationException {
	// Returns null both for a null token and after a syntax error; callers doing
	// key.equals(readString()) treat null as a mismatch.
	if (!this._fTokenGenerator.hasMoreTokens()) {
	    syntaxError();
	    return null;
	}
	switch (this._fTokenGenerator.nextToken()) {
	case OPTokenGenerator.STRING:
	    return stringForToken();

	case 11:
	    return null;

	default:
	    syntaxError();
	    break;
	}
	return null;
    }

    /**
     * Reads a delimited String: the opening delimiter, the String (or null) and the closing delimiter.
     * 
     * @return the String itself
     */

    private String readDelimitedString() throws OPDeserializationException, IOException {
	// Three steps: an opening token 8 or 12, then a string or null token, then closing token 9;
	// anything else is a syntax error. Used both for quoted strings and for ID references, which
	// open with 12.
	int step = 0;
	String str = null;
	for (;;) {
	    if (!this._fTokenGenerator.hasMoreTokens()) {
		syntaxError();
		return null;
	    }
	    int tokenType = this._fTokenGenerator.nextToken();
	    switch (step) {
	    case 0:
		if (tokenType == 8 || tokenType == 12) {
		    step = 1;
		} else {
		    syntaxError();
		    return null;
		}
		break;

	    case 1:
		if (tokenType == OPTokenGenerator.STRING) {
		    str = stringForToken();
		    step = 2;
		} else if (tokenType == 11) {
		    str = null;
		    step = 2;
		} else {
		    syntaxError();
		    return null;
		}
		break;

	    case 2:
		if (tokenType == 9) {
		    return str;
		} else {
		    syntaxError();
		    return null;
		}

	    default:
	    }
	}
    }

    /**
     * This method is for internal use by the library. The user uses the deserializeRepresentation() that returns an object directly.
     * 
     * @param key the key to match
     * 
     * @return the object itself
     */

    protected Object deserializeRepresentation(String key) throws OPDeserializationException, IOException, OPCodingException, OPCodingFieldException {
	return deserializeObject(key);
    }

    /**
     * Reads an object of class OPCodable. Looks at the key to make sure it matches the first element retrieved from the TokenGenerator.
     * 
     * @param key the key to match
     * 
     * @return the OPCodable itself
     */

    protected Object deserializeObject(String key) throws OPDeserializationException, IOException, OPCodingException, OPCodingFieldException {
	// Dispatch on the token after the key. Token 4 means a Vector and 2 or 13 an array. Token 8
	// means an internal class name, and 11 or 12 a null or a reference. Anything else is an object
	// whose class comes from the class info for key.
	Object returnedObject = null;
	// Check if we need to force to something else than the class in OPClassInfo
	Class desiredClass = null;

	if (!this._fTokenGenerator.hasMoreTokens()) {
	    syntaxError();
	} else if (this._fTokenGenerator.peekNextToken() == OPTokenGenerator.STRING) {
	    if (key.equals(readString())) {
		if (!this._fTokenGenerator.hasMoreTokens()) {
		    // Unterminated object
		    unterminatedObject(key, this._fClassInfo.getFieldClassName(key));
		}
		int tokenType = this._fTokenGenerator.peekNextToken();
		try {
		    if (tokenType == 4) {
			// Special case for deserializing a Vector
			returnedObject = suckInVector(key);
		    } else if (tokenType == 2 || tokenType == 13) {
			// Special case for deserializing an array
			returnedObject = suckInArray(key);
		    } else if (tokenType == 8) {
			// Internal class name, resolved through the representation packs
			this._fTokenGenerator.nextToken();
			// The internal name after token 8 is mapped through _fOPRepPacks to a class name.
			String keyName = readString();
			String registeredClass = this._fOPRepPacks.get(keyName);
			// internalClassNotFound throws, so forName never receives null.
			if (registeredClass == null)
			    internalClassNotFound("Internal class name unknown to Dravezo.", keyName, key);
			desiredClass = Class.forName(registeredClass);
			returnedObject = suckInObject(key, desiredClass);
		    } else if (tokenType != 12 && tokenType != 11) {
			desiredClass = this._fClassInfo.getFieldClass(key);
			returnedObject = suckInObject(key, desiredClass);
		    } else
			returnedObject = suckInObject(key, desiredClass);
		} catch (ClassNotFoundException exception) {
		    // Thrown by forName or getFieldClass; reported with the current line.
		    classNotFound(exception.getMessage(), key);
		}
	    } else {
		unrecognizedKey(key);
	    }
	} else {
	    this._fTokenGenerator.nextToken();
	    unrecognizedKey(key);
	}
	return returnedObject;
    }

    /**
     * Reads an object of the given class, or a reference to an object already loaded.
     * 
     * @param key the key of the object
     * @param desiredClass the class to instantiate
     * 
     * @return the object read
     */

    private Object suckInObject(String key, Class desiredClass) throws OPDeserializationException, OPCodingException, IOException {
	if (!this._fTokenGenerator.hasMoreTokens()) {
	    syntaxError();
	    return null;
	}
	// Check if it is a null object
	if (this._fTokenGenerator.peekNextToken() == 11) {
	    // First element is null
	    this._fTokenGenerator.nextToken();
	    // A null is not registered, so it takes no ID.
	    return null;
	} else {
	    Object feature = null;
	    if (this._fTokenGenerator.peekNextToken() == 12) {
		// Special case: the object has already been loaded,
		// it is referenced by its ID
		String objectID = readDelimitedString();
		// The ID is an index into _fObjectMap in registration order; an ID not yet registered
		// throws through lostFeatureObject.
		try {
		    int ID = Integer.parseInt(objectID);
		    if (ID >= this._fObjectMap.size()) {
			// Should not happen case
			lostFeatureObject(key, ID);
		    }
		    return this._fObjectMap.elementAt(ID);
		} catch (NumberFormatException exception) {
		    throw new OPCodingException(exception.getMessage());
		}
	    }
	    try {
		// Requires an accessible no-argument constructor. Failures become objectNotCreated, with a
		// hint for NoSuchMethodError; other Errors propagate unchanged.
		feature = desiredClass.newInstance();
	    } catch (Exception e) {
		objectNotCreated(e.getMessage(), key);
	    } catch (Error error) {
		if (error instanceof NoSuchMethodError)
		    objectNotCreated(error.getMessage() + ", make sure initializer with no arguments exists for class " + desiredClass.getName() + ".", key);
		else
		    throw error;
	    }
	    OPCodable codeble = null;
	    try {
		// A class that is not OPCodable raises ClassCastException, an Exception, reported through
		// objectNotRecast.
		codeble = (OPCodable) feature;
	    } catch (Exception exception) {
		objectNotRecast(exception.getMessage(), key);
	    }
	    // readObject registers the new instance and decodes its body.
	    return readObject(codeble);
	}
    }

    /**
     * Reads a Vector.
     * 
     * @return the Vector containing the elements
     */

    private Object suckInVector(String key) throws OPDeserializationException, IOException, OPCodingException {
	Object vector = null;
	if (this._fTokenGenerator.peekNextToken() != 12) {
	    // Normal way to suckInObjects for the Vector class
	    vector = new Vector();
	    // Registered before its elements are read, so an element can refer back to the Vector by
	    // ID; the list ends at token 5.
	    this._fID++;
	    this._fObjectMap.addElement(vector);
	    // false: suckInObjects must not register a second entry for the element list.
	    Object[] elements = suckInObjects(key, 5, false);
	    for (int i = 0; i < elements.length; i++) {
		((Vector) vector).addElement(elements[i]);
	    }
	} else {
	    // Special case: the Vector has already been loaded,
	    // it is referenced by its ID
	    String objectID = readDelimitedString();
	    try {
		int ID = Integer.parseInt(objectID);
		if (ID >= this._fObjectMap.size()) {
		    // Should not happen case
		    lostFeatureObject(key, ID);
		}
		// The entry at ID must be a Vector, else ClassCastException escapes.
		vector = (Vector) this._fObjectMap.elementAt(ID);
	    } catch (NumberFormatException exception) {
		throw new OPCodingException(exception.getMessage());
	    }
	}
	return vector;
    }

    /**
     * Reads an array of OPCodable. Looks at the key to make sure it matches the first element retrieved from the TokenGenerator.
     * 
     * @param key the key to match
     * 
     * @return the array of OPCodable itself
     */

    protected Object[] deserializeObjectArray(String key) throws OPDeserializationException, IOException, OPCodingException, OPCodingFieldException {
	// Look for the key, and then suck in the parenthesized string
	if (key.equals(readString())) {
	    return suckInArray(key);
	} else {
	    unrecognizedKey(key);
	}
	return null;
    }

    /**
     * Reads an array of objects, or a reference to an array already loaded.
     * 
     * @param key the key to match
     * 
     * @return an array containing the objects
     */

    protected Object[] suckInArray(String key) throws OPDeserializationException, IOException, OPCodingException, OPCodingFieldException {
	if (this._fTokenGenerator.peekNextToken() == 12) {
	    // Special case: the array has already been loaded,
	    // it is referenced by its ID
	    String objectID = readDelimitedString();
	    try {
		int ID = Integer.parseInt(objectID);
		if (ID >= this._fObjectMap.size()) {
		    // Should not happen case
		    lostFeatureObject(key, ID);
		}
		// The entry at ID must be an Object[], else ClassCastException escapes.
		return (Object[]) this._fObjectMap.elementAt(ID);
	    } catch (NumberFormatException exception) {
		throw new OPCodingException(exception.getMessage());
	    }
	}
	// Normal way to suckInObjects for an array
	return suckInObjects(key, 3, true);
    }

    /**
     * Reads objects and put them in an array
     * 
     * @param key The key of the class (for debugging)
     * @param terminatingTokenType whichever type of token terminates the list
     * @param isAnArray whether the resulting array is registered for later references
     * @return the array containing the objects
     */

    private final Object[] suckInObjects(String key, int terminatingTokenType, boolean isAnArray) throws IOException, OPDeserializationException, OPCodingException {
	Object[] objects = new Object[16];
	boolean afterFirst = false;
	int i = 0;
	Class classHandler = null;
	Object feature = null;
	// Do not forget to handle the special case ':' for arrays
	if (!this._fTokenGenerator.hasMoreTokens()) {
	    syntaxError();
	}
	Object[] emptyArray = null;
	// The list opens either with token 13, an explicit size and one more opening token, or
	// directly with a single opening token.
	if (this._fTokenGenerator.nextToken() == 13) {
	    // The size of the array is given explicitly
	    if (!this._fTokenGenerator.hasMoreTokens()) {
		syntaxError();
	    }
	    int size = 0;
	    String arraySize = readString();
	    try {
		size = Integer.parseInt(arraySize);
		// A negative size is a syntax error, reported before allocation.
		if (size < 0)
		    syntaxError();
		emptyArray = new Object[size];
	    } catch (NumberFormatException exception) {
		throw new OPCodingException(exception.getMessage());
	    }
	    if (!this._fTokenGenerator.hasMoreTokens()) {
		syntaxError();
	    }
	    this._fTokenGenerator.nextToken();

	    // With an explicit size, an array is allocated and registered before its elements, so they
	    // can refer back to it. Size 5 with 3 elements leaves two trailing nulls; more elements
	    // than the size is a syntax error.
	    if (isAnArray) {
		this._fID++;
		this._fObjectMap.addElement(emptyArray);
	    }
	}

	// Same separator rules as readPrimitiveArray, ending at terminatingTokenType.
	for (;;) {
	    if (!this._fTokenGenerator.hasMoreTokens()) {
		// Running out of input throws; token 3 selects the array message, any other terminator the
		// Vector message.
		if (terminatingTokenType == 3)
		    unterminatedArray(key, this._fClassInfo.getFieldClassName(key));
		else
		    unterminatedVector(key, this._fClassInfo.getFieldClassName(key));
	    }
	    int tokenType = this._fTokenGenerator.peekNextToken();
	    if (tokenType == terminatingTokenType) {
		// Check if it is an ordinary terminating Token
		this._fTokenGenerator.nextToken();
		break;
	    }
	    if (tokenType == 10) {
		// Comma between two
		this._fTokenGenerator.nextToken();
		if (afterFirst) {
		    afterFirst = false;
		} else
		    syntaxError();
	    } else {
		// Format error, if this is not the first element
		if (afterFirst)
		    syntaxError();
	    }
	    switch (this._fTokenGenerator.peekNextToken()) {
	    case 12: {
		// Special case, the Object was already loaded
		String objectID = readDelimitedString();
		try {
		    int ID = Integer.parseInt(objectID);
		    if (ID >= this._fObjectMap.size()) {
			// Should not be reached
			lostFeatureObject(key, ID);
		    }
		    feature = this._fObjectMap.elementAt(ID);
		} catch (NumberFormatException exception) {
		    throw new OPCodingException(exception.getMessage());
		}
		break;
	    }

	    case 11: {
		// Null element
		feature = null;
		this._fTokenGenerator.nextToken();
		break;
	    }

	    default:
		// An element is a key, then either a delimited string, kept as a String element, or an
		// object whose class is looked up by that element key.
		String fieldKey = readString();

		if (this._fTokenGenerator.peekNextToken() == 8) {
		    feature = readDelimitedString();
		} else {
		    try {
			classHandler = this._fClassInfo.getFieldClass(fieldKey);
		    } catch (ClassNotFoundException exception) {
			classNotFound(exception.getMessage(), fieldKey);
		    }
		    // The outer key is passed only for error messages; the class is already chosen.
		    feature = suckInObject(key, classHandler);
		}
		break;
	    }
	    objects[i++] = feature;
	    if (i == objects.length) {
		Object[] temp = new Object[objects.length * 2];
		System.arraycopy(objects, 0, temp, 0, objects.length);
		objects = temp;
	    }
	    afterFirst = true;
	}
	// Without an explicit size, the array is registered only after all its elements, so its ID
	// comes after theirs and they cannot refer to it.
	if (emptyArray == null) {
	    emptyArray = new Object[i];
	    if (isAnArray) {
		this._fID++;
		this._fObjectMap.addElement(emptyArray);
	    }
	}
	// Reachable only with an explicit size smaller than the element count.
	if (i > emptyArray.length)
	    syntaxError();
	System.arraycopy(objects, 0, emptyArray, 0, i);
	return emptyArray;
    }

    /**
     * Accepts 0-9, a-f and A-F only.
     */
    private final boolean isHexa(byte b) {
	if ((b >= '0' && b <= '9') || (b >= 'a' && b <= 'f') || (b >= 'A' && b <= 'F'))
	    return true;
	else
	    return false;

    }

    /**
     * Returns the value the byte represents in a range of 0-15. This is the function to use to decode Unicode hexadecimal.
     * 
     * @param b, a character 0 to 9, a to f, and A to F
     * 
     * @return The value the byte represents (0 to 15)
     */

    private final byte asciiToFourBits(byte b) {
	// Valid only for bytes isHexa accepts: 'c' gives 12, 'F' gives 15; any other byte falls into
	// the last branch.
	return (byte) ((b >= '0' && b <= '9') ? b - '0' : ((b >= 'a' && b <= 'f') ? b - 'a' + 10 : b - 'A' + 10));
    }

    /**
     * Each helper below always throws, so the return statements that follow their calls are never
     * reached.
     */
    private void malformedString() throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException(("Malformed string at line ") + lineNumber + ":" + Gestalt.StringNewInstance(this._fTokenGenerator.bytesForLastToken()),
					     lineNumber);
    }

    private void syntaxError() throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException("Syntax error at line " + lineNumber, lineNumber);
    }

    private void internalInconsistency(String detailedMessage) throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException("Internal inconsistency exception. Please report this problem. " + detailedMessage + " " + lineNumber, lineNumber);
    }

    private void unterminatedExpression() throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException("Unterminated expression at line " + lineNumber, lineNumber);
    }

    /**
     * Calls pushToken before throwing, and throws OPCodingFieldException, not
     * OPDeserializationException.
     */
    private void unrecognizedKey(String key) throws OPCodingFieldException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	this._fTokenGenerator.pushToken();
	throw new OPCodingFieldException("Unrecognized key (possibly in wrong order) '" + key + "' at line " + lineNumber, key);
    }

    private void unterminatedVector(String key, String objectName) throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException("Unterminated Vector '" + objectName + "' with key '" + key + "' at line " + lineNumber, lineNumber);
    }

    private void unterminatedArray(String key, String objectName) throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException("Unterminated array '" + objectName + "' with key '" + key + "' at line " + lineNumber, lineNumber);
    }

    private void lostFeatureObject(String key, int objectID) throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException("Lost feature id '" + objectID + "' with key '" + key + "' at line " + lineNumber, lineNumber);
    }

    private void unterminatedObject(String key, String objectName) throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException("Unterminated array '" + objectName + "' with key '" + key + "' at line " + lineNumber, lineNumber);
    }

    private void representationNotFound(String detailedMessage, String key) throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException(detailedMessage + " for key '" + key + "'", lineNumber);
    }

    private void internalClassNotFound(String detailedMessage, String className, String key) throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException("Internal class name not found '" + className + "' with key '" + key + "'" + "\n" + detailedMessage, lineNumber);
    }

    private void classNotFound(String detailedMessage, String key) throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException("Class not found '" + this._fClassInfo.getFieldClassName(key) + "' with key '" + key + "' at line " + lineNumber + "\n"
					     + detailedMessage, lineNumber);
    }

    private void objectNotCreated(String detailedMessage, String key) throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException("Cannot create object of type '" + this._fClassInfo.getFieldClassName(key) + "' with key '" + key + "' at line "
					     + lineNumber + "\n" + detailedMessage, lineNumber);
    }

    private void objectNotRecast(String detailedMessage, String key) throws OPDeserializationException {
	int lineNumber = this._fTokenGenerator.lineForLastToken();
	throw new OPDeserializationException("Cannot cast into OPCodable the object of type '" + this._fClassInfo.getFieldClassName(key) + "' with key '" + key
					     + "' at line " + lineNumber + "\n" + detailedMessage, lineNumber);
    }
}
