package dravezo.util;

import java.io.IOException;
import java.io.OutputStream;

/**
Array of bytes, optionally without repeats, with optional byteExtended properties.
*/
public class byteArray
implements Cloneable
{

    /**
     * Backing storage; stays null until something is added. Its capacity may exceed _fLength, and
     * only the first _fLength bytes are contents.
     */
    protected byte _fByteArray[];
    protected int _fLength;
    /**
     * When true, add and insert skip any byte value already present, so each value appears at most
     * once.
     */
    protected boolean _fNoRepeats;
    protected byteExtended _fByteExtended;
    /**
     * Holds the properties removed by setProperties(null). A later non-null setProperties reuses
     * this object instead of cloning a new one.
     */
    protected byteExtended _fCachedProps;
	public static final boolean DEBUG = false;

/**
Constructor creates an array of bytes of the required type.
*/
public byteArray(boolean aNoRepeats)
{
	_fNoRepeats = aNoRepeats;
}

/**
Constructor creates an array of bytes, allowing repeats.
*/
public byteArray()
{
	this(false);
}

/**
Constructor creates an array of bytes of the required type and adds some.
*/
public byteArray(byte[] aByteArray, int aStart, int aLength, boolean aNoRepeats)
{
	this(aNoRepeats);
	add(aByteArray,aStart,aLength);
}

/**
Copy constructor.
Just calls the other constructor.
*/
public byteArray(byteArray aByteArray, byteExtended aExtended)
{
	// The bytes are copied out of the source's buffer, so the two arrays do not share storage
	// afterwards.
	this(aByteArray.getBuffer(),0,aByteArray.length(),aByteArray._fNoRepeats);
	setProperties(aExtended);
}

/**
Clone.
Just calls the other constructor.
*/
public byteArray(byteArray aByteArray)
{
	this(aByteArray,aByteArray._fByteExtended);
}

/**
Constructor with no attributes.
The initial capacity will be sufficient to store the bytes initially.
*/
public byteArray(byte[] aByteArray, int aStart, int aLength)
{
	this(aByteArray,aStart,aLength,false);
}

/**
Constructor with no attributes.
The initial capacity will be sufficient to store the bytes initially.
*/
public byteArray(byte[] aByteArray)
{
	this(aByteArray,0,Length(aByteArray));
}

/**
Constructor from the bytes of the object's string form.
*/
public byteArray(Object anObject)
{
	this(anObject.toString().getBytes());
}

/**
Constructor with attributes.
The initial capacity will be sufficient to store the byte.
*/
public byteArray(byte aByteValue, byteExtended aByteExtended)
{
	this();
	add(aByteValue);
	setProperties(aByteExtended);
}

/**
Constructor with no attributes.
The initial capacity will be sufficient to store the byte.
*/
public byteArray(byte aByteValue)
{
	this(aByteValue,null);
}

/**
Constructor with attributes.
The initial capacity will be sufficient to store the byte.
Set the byteExtended attributes.
*/
public byteArray(byteExtended aByteExtended)
{
	this(aByteExtended.byteValue(),aByteExtended);
}

/**
 * Arrays are equal when they have the same length, the same bytes within that length, and
 * properties that are both null or equal. Capacity is ignored. Properties are only compared when
 * the length is above zero, so two empty arrays with different properties are equal.
 */
public synchronized boolean equals(Object aObj)
{
	boolean retVal = aObj instanceof byteArray;
	if (retVal)
	{
		byteArray byteArray = (byteArray)aObj;
		retVal = (byteArray._fLength == _fLength);
		if (retVal && _fLength > 0)
		{
			int index = _fLength;
			// This compares from the last byte back to the first and stops at the first mismatch.
			while (retVal && index-- > 0)
				retVal = _fByteArray[index] == byteArray._fByteArray[index];
			if (retVal)
				retVal &=
					_fByteExtended == byteArray._fByteExtended ||
						(_fByteExtended != null &&
						 _fByteExtended.equals(byteArray._fByteExtended));
		}
	}
	return retVal;
}

public synchronized int hashCode()
{
	int retVal = _fLength;
	for (int index = 0; index < _fLength; index++)
		retVal = 31*retVal + _fByteArray[index];
	return retVal;
}

public synchronized Object clone()
{
	try {
		byteArray anArray = (byteArray)super.clone();
		// Be sure to copy the byte[] AND byteExtended objects, if needed:
		if (_fByteArray != null)
		{
			// The whole buffer is copied, including bytes past _fLength, so the clone keeps the
			// same capacity.
			anArray._fByteArray = new byte[_fByteArray.length];
			System.arraycopy(_fByteArray, 0, anArray._fByteArray, 0, _fByteArray.length);
		}
		if (_fByteExtended != null)
			anArray._fByteExtended = (byteExtended)_fByteExtended.clone();
		// The stashed properties are dropped, so the clone never shares that object with this
		// array.
		if (_fCachedProps != null)
			anArray._fCachedProps = null;		
		return anArray;
	}
	catch (CloneNotSupportedException e) {
		// Will never happen
		throw new InternalError();
	}
}


/**
 * A null argument stashes the current properties. A non-null argument copies its attributes into
 * the current or stashed object, and clones the argument only when neither exists. The object
 * returned by getProperties can therefore stay the same across calls.
 */
public synchronized void setProperties(byteExtended aExtended)
{
	if (aExtended == null)
	{
		// Save these, in case we need them again later...
		if (_fByteExtended != null)
		{
			_fCachedProps = _fByteExtended;
			_fByteExtended = null;
		}			
	}
	else
	{
		if (_fByteExtended == null) _fByteExtended = _fCachedProps;
		if (_fByteExtended == null)
			_fByteExtended = (byteExtended)aExtended.clone();
		else
			_fByteExtended.setAllAttributes(aExtended);
	}
}

public byteExtended getProperties()
{
	return _fByteExtended;
}

/**
 * This grows to exactly minCap with no headroom. Appending n bytes one at a time to a full array
 * reallocates and copies each time.
 */
public synchronized int ensureCapacity(int minCap)
{
	_fByteArray = EnsureCapacity(_fByteArray,minCap);
	return _fByteArray.length;
}

public synchronized int add(byte[] aByteArray, int aStart, int aLength)
{
	if (CheckValidSubarray(true,true,aByteArray,aStart,aLength))
	{
		// Capacity is reserved once up front, so the per-byte path below does not reallocate on
		// every byte.
		ensureCapacity(_fLength+aLength);
		// In no-repeats mode the bytes go in one at a time, so duplicates inside the input are
		// dropped too. For example, adding {5,5,7} to an empty array gives {5,7}.
		if (_fNoRepeats)
			for (int counter = 0; counter < aLength; counter++)
				add(aByteArray[aStart+counter]);
		else if (aLength > 0)
		{
			System.arraycopy(aByteArray,aStart,_fByteArray,_fLength,aLength);
			_fLength += aLength;
		}
	}
	return _fLength;
}

public int add(byte[] aByteVal)
{
	return add(aByteVal,0,Length(aByteVal));
}

public synchronized int add(byteArray aByteArray)
{
	return add(aByteArray.getBuffer(),0,aByteArray.length());
}

public synchronized int add(byte aByteVal)
{
	return insert(aByteVal,_fLength);
}

/**
 * With no-repeats set and the value already present, this returns the existing index and changes
 * nothing. Otherwise it returns the length before the insert.
 */
public synchronized int insert(byte aByteVal, int aIndex)
{
	if (aIndex < 0 || _fLength < aIndex)
		throw new IndexOutOfBoundsException("found "+aIndex+"; valid range 0.."+_fLength);

	// The lookup runs even when repeats are allowed, so every insert costs a linear scan.
	int retVal = indexOf(aByteVal);
	if (!_fNoRepeats || retVal < 0)
	{
		ensureCapacity(_fLength+1);
		// Shift the tail right by one to open the slot at aIndex.
		if (_fLength > aIndex)
			System.arraycopy(_fByteArray,aIndex,_fByteArray,aIndex+1,_fLength-aIndex);
		_fByteArray[aIndex] = aByteVal;
		retVal = _fLength++;
	}
	return retVal;
}

public synchronized byte[] getBytes(int aStart, int aLength)
{
	byte[] retVal = null;
	// checkValidSubarray throws on a bad range rather than returning false.
	if (checkValidSubarray(true,true,aStart,aLength) && _fByteArray != null)
		retVal = GetBytes(_fByteArray,aStart,aLength);
	return retVal;
}

public synchronized byte[] getBytes()
{
	return getBytes(0,_fLength);
}

public void getBytes(int aStart, int anEnd, byte[] aDst, int aDstStart)
{
	if (checkValidSubarray(true,true,aStart,anEnd-aStart))
		if (_fLength > 0)
			System.arraycopy(_fByteArray,aStart,aDst,aDstStart,anEnd-aStart);
}

public void getBytes(byte[] aDst, int aDstStart)
{
	getBytes(0,_fLength,aDst,aDstStart);
}

public synchronized byte byteAt(int aIndex)
{
	if (aIndex < 0 || _fLength <= aIndex)
		throw new IndexOutOfBoundsException("found "+aIndex+"; valid range 0.."+_fLength);
	return _fByteArray[aIndex];
}

public synchronized boolean checkValidSubarray(boolean aThrowIt, boolean aEmptyOK, int aStart, int aLength)
{
	// A non-empty range must start inside the used length, and any range must fit in the buffer.
	boolean retVal =
		!CheckValidSubarray(true,true,_fByteArray,aStart,aLength) ||
		(aStart >= _fLength && aLength > 0) || (aStart+aLength) > _fLength;
	if (retVal)
		throw new IllegalArgumentException(
			"invalid subarray: "+_fByteArray+"["+_fLength+"/"+Length(_fByteArray)+"], offset "+aStart+" for "+aLength);
	return !retVal;
}

public String toString()
{
	return ToString(_fByteArray,0,_fLength);
}

/**
Returns the first index found of the give byte value.
@return an index; a negative number indicates <i>not</i> found (see {@link #WouldBeAt})
*/
public synchronized int indexOfFirst(byte aByteVal)
{
	return CheckIndexOfFirst(false,aByteVal,_fByteArray,0,_fLength);
}

/**
Returns the first index found of the give byte value.
@return an index; a negative number indicates <i>not</i> found (see {@link #WouldBeAt})
*/
public synchronized int indexOfFirst(byte[] aByteArray, int aStart, int aLength)
{
    return CheckIndexOfFirst(false,aByteArray,aStart,aLength,
                             _fByteArray,0,_fLength);
}

/**
Returns the first index found of the give byte value.
@return an index; a negative number indicates <i>not</i> found (see {@link #WouldBeAt})
*/
public int indexOf(byte aByteVal)
{
	return indexOfFirst(aByteVal);
}

/**
Returns the first index found of the give byte value.
@return an index; a negative number indicates <i>not</i> found (see {@link #WouldBeAt})
*/
public int indexOf(byte[] aByteArray, int aStart, int aLength)
{
    return indexOfFirst(aByteArray,aStart,aLength);
}

/**
Returns the last index found of the give byte value.
@return an index; a negative number indicates <i>not</i> found (see {@link #WouldBeAt})
*/
public synchronized int indexOfLast(byte aByteVal)
{
	return CheckIndexOfLast(false,aByteVal,_fByteArray,0,_fLength);
}

public synchronized int indexOfLast(byte[] aByteArray, int aStart, int aLength)
{
    return CheckIndexOfLast(false,aByteArray,aStart,aLength,
                            _fByteArray,0,_fLength);
}

public int length()
{
	return _fLength;
}

public int capacity()
{
	return Length(_fByteArray);
}

/**
 * Growing within capacity exposes whatever bytes were already in the buffer. Growing past capacity
 * adds zero bytes.
 */
public synchronized int setLength(int aLength)
{
	if (aLength < 0)
        throw new IllegalArgumentException("invalid length: "+aLength);
	_fLength = aLength;
	ensureCapacity(_fLength);

	return _fLength;
}

/**
Set the length to zero, but does not free the internal array.
Also reset the properties.
*/
public synchronized byteArray reset()
{
	// The buffer is kept, so later adds reuse its capacity.
	setLength(0);
	setProperties(null);
	return this;
}

public synchronized byteArray set(byte[] aByteArray, int aStart, int aLength)
{
	// The source range is checked before clearing, so a bad range throws and leaves the contents
	// intact.
	if (CheckValidSubarray(true,true,aByteArray,aStart,aLength))
	{
		setLength(0);
		add(aByteArray,aStart,aLength);
	}
	return this;
}

public byteArray set(byte[] aByteArray)
{
	return set(aByteArray,0,Length(aByteArray));
}

public synchronized byteArray set(byte aByteVal)
{
	setLength(0);
	add(aByteVal);
	return this;
}

/**
@param aCopyAttrs true if attributes(properties) are to be set from the source byteArray
*/
public synchronized byteArray set(byteArray aByteArray, boolean aCopyAttrs)
{
	set(aByteArray._fByteArray,0,aByteArray._fLength);
	if (aCopyAttrs)
		setProperties(aByteArray.getProperties());
	return this;
}

/**
@return true iff the first bytes are equal
*/
public synchronized boolean startsWith(byte[] aByteArray, int aStart, int aLength)
{
	return CheckStartsWith(false,aByteArray,aStart,aLength,
						   _fByteArray,0,_fLength);
}

/**
@return true iff the first bytes are equal
*/
public synchronized boolean startsWith(byte[] aByteArray)
{
	return startsWith(aByteArray,0,Length(aByteArray));
}

/**
@return true iff the first bytes are equal
*/
public synchronized boolean startsWith(byteArray aByteArray)
{
	return startsWith(aByteArray._fByteArray,0,aByteArray._fLength);
}

/**
Get low-level access to the byte array for efficiency.
*/
public byte[] getBuffer()
{
	return _fByteArray;
}

/**
write it to an OutputStream
*/
public synchronized void write(OutputStream anOutputStream)
throws IOException
{
	if (_fLength > 0)
		anOutputStream.write(_fByteArray,0,_fLength);
}

/**
Exposed for convenience.
*/
public static byte[] EnsureCapacity(byte[] aByteArray, int minCap)
{
	// Allocates exactly minCap bytes. A null array with minCap 0 becomes an empty array.
	if (aByteArray == null || aByteArray.length < minCap)
	{
		byte[] newArray = new byte[minCap];
		if (aByteArray != null && aByteArray.length > 0)
			System.arraycopy(aByteArray,0,newArray,0,aByteArray.length);
		aByteArray = newArray;
	}
	return aByteArray;
}

public static byte[] GetBytes(byte[] aByteArray, int aStart, int aLength)
{
	// A null source stays null. Otherwise the result is a fresh copy of aLength bytes.
	byte[] retVal = aByteArray;

    if (retVal != null)
	{
		retVal = new byte[aLength];
		System.arraycopy(aByteArray,aStart,retVal,0,aLength);
	}

	return retVal;
}

public static boolean IsValidSubarray(boolean aThrow, boolean aEmptyOK, byte[] aByteArray, int aStart, int aLength)
{
    // With aThrow false every range is accepted unchecked. A null array is valid only for an empty
    // range at 0 when aEmptyOK is true. For a 4-byte array, start 4 with length 0 passes, but
    // start 4 with length 1 fails.
    boolean retVal =
        !aThrow ||
        (
            (aStart >= 0 && aLength >= 0) &&
            (
                ((aByteArray == null) && aEmptyOK && aLength == 0 && aStart == 0) ||

                ((aByteArray != null) &&
                (aByteArray.length >= (aStart+aLength)) &&
                (aByteArray.length > aStart || aLength == 0)))
        );

    return retVal;
}

public static boolean CheckValidSubarray(boolean aThrow, boolean aEmptyOK, byte[] aByteArray, int aStart, int aLength)
{
    // This throws instead of returning false when the range is invalid and aThrow is true.
    boolean retVal =
        !aThrow ||
        IsValidSubarray(aThrow,aEmptyOK,aByteArray,aStart,aLength);
    if (!retVal)
        throw new IllegalArgumentException(
            "invalid subarray: "+aByteArray+"["+Length(aByteArray)+"], offset "+aStart+" for "+aLength);
    return retVal;
}

/**
The specified byteSeq was not found. Translate an index on its own, or to indicate the insertion point to add the element at.
*/
public static int NotFoundAt(int aInsertionPoint)
{
	// recursive
	return aInsertionPoint >= 0 ? -aInsertionPoint-1 : NotFoundAt(WouldBeAt(aInsertionPoint));
}

/**
Translate the inverse of a {@link #NotFoundAt} index.
*/
public static int WouldBeAt(int anIndexOrInsertionPoint)
{
	// Inverse of NotFoundAt: -4 gives 3, and a non-negative index is returned unchanged.
	return anIndexOrInsertionPoint >= 0 ? anIndexOrInsertionPoint : -anIndexOrInsertionPoint-1;
}

public static int CheckIndexOfFirst(
	boolean aCheck, byte aByteVal, byte[] aByteArray, int aStart, int aLength)
{
	// iterative
	if (CheckValidSubarray(aCheck,true,aByteArray,aStart,aLength))
	{
		int end = aStart+aLength;
		for (int index = aStart; index < end; index++)
			if (aByteVal == aByteArray[index])
				return index;
	}
	// A miss always returns -1 (insertion point 0), whatever the position.
	return NotFoundAt(0);
}

/**
@return if the sequence is long, this could take a while
*/
public static int CheckIndexOfFirst(
    boolean aCheck, byte[] aByteSeq,
    int aByteStart, int aByteLength,
    byte[] aByteArray, int aStart, int aLength)
{
    // charLimit counts the start positions still left to try. For 10 bytes and a 3-byte sequence
    // that is 8 positions (0..7). A miss at r removes the positions up to and including r.
    int retVal = NotFoundAt(0), charIndex, charLimit;
	// iterative
	if (CheckValidSubarray(aCheck,true,aByteSeq,aByteStart,aByteLength) &&
		CheckValidSubarray(aCheck,true,aByteArray,aStart,aLength) &&
        aByteSeq != null)
	{
        // Each failed candidate moves the search to just past it.
        for (charLimit = aLength-aByteLength+1, charIndex = aStart;
             (retVal = CheckIndexOfFirst(false,aByteSeq[aByteStart],aByteArray,charIndex,charLimit)) >= 0;
             charLimit -= (retVal-charIndex+1), charIndex = retVal+1)
        {
            // test starts at 1 because the first byte already matched at retVal.
            int test;
            for (test = 1;
                 test < aByteLength && aByteSeq[aByteStart+test] == aByteArray[retVal+test];
                 test++)
                ;
            // Did we find the complete sequence? return where it started, else we broke out before the end.
            if (aByteLength <= test) break;
        }
	}
	return retVal;
}

public static int CheckIndexOfLast(
	boolean aCheck, byte aByteVal, byte[] aByteArray, int aStart, int aLength)
{
	// iterative
	if (CheckValidSubarray(aCheck,true,aByteArray,aStart,aLength))
		for (int index = aStart+aLength-1; index >= aStart; index--)
			if (aByteVal == aByteArray[index])
				return index;
	return NotFoundAt(0);
}

/**
@return if the sequence is long, this could take a while
*/
public static int CheckIndexOfLast(
    boolean aCheck, byte[] aByteSeq, int aByteStart, int aByteLength,
    byte[] aByteArray, int aStart, int aLength)
{
    // charLimit bounds the backward search to starts where the whole sequence still fits. After a
    // miss at r, only positions before r remain.
    int retVal = NotFoundAt(0), charLimit;
	// iterative
	if (CheckValidSubarray(aCheck,true,aByteSeq,aByteStart,aByteLength) &&
		CheckValidSubarray(aCheck,true,aByteArray,aStart,aLength) &&
        aByteSeq != null)
	{
        // Each failed candidate narrows the search to the bytes before it.
        for (charLimit = aLength-aByteLength+1;
             (retVal = CheckIndexOfLast(false,aByteSeq[aByteStart],aByteArray,aStart,charLimit)) >= 0;
             charLimit = retVal-aStart)
        {
            int test;
            for (test = 1;
                 test < aByteLength && aByteSeq[aByteStart+test] == aByteArray[retVal+test];
                 test++)
                ;
            // Did we find the complete sequence? return where it started, else we broke out before the end.
            if (aByteLength <= test) break;
        }
	}
	return retVal;
}

public static boolean CheckStartsWith(boolean aCheck,
	byte[] aByteArray1, int aByteStart1, int aByteLength1,
	byte[] aByteArray2, int aByteStart2, int aByteLength2)
{
	boolean retVal = false;

	if (CheckValidSubarray(aCheck,true,aByteArray1,aByteStart1,aByteLength1) &&
		CheckValidSubarray(aCheck,true,aByteArray2,aByteStart2,aByteLength2))
	{
		retVal = true;

		// A prefix longer than the array fails at once. An empty prefix always matches.
		if (aByteLength2 < aByteLength1)
			retVal = false; // fast fails
		else while (aByteLength1 > 0 &&
					(retVal = (aByteArray1[aByteStart1++] == aByteArray2[aByteStart2++])))
			--aByteLength1;
		retVal = ((aByteLength1 <= 0) && retVal);
	}
	return retVal;
}

public static boolean CheckEndsWith(boolean aCheck,
	byte[] aByteArray1, int aByteStart1, int aByteLength1,
	byte[] aByteArray2, int aByteStart2, int aByteLength2)
{
	// Shift the start so the last aByteLength1 bytes of the second range are compared as a prefix.
	return CheckStartsWith(aCheck,
						   aByteArray1,aByteStart1,aByteLength1,
						   aByteArray2,
						   aByteStart2+Math.max(0,aByteLength2-aByteLength1),
						   Math.min(aByteLength1,aByteLength2));
}

/**
@return the maximum size that the first is expected to be, because any bytes in the array that are in the second byte-array will not be counted.
*/
public static int CheckLengthWithout(boolean aCheck, byte[] aByteArray1, int aByteStart1, int aByteLength1, byte[] aByteArray2, int aByteStart2, int aByteLength2)
{
	int retVal = -1;

	if (CheckValidSubarray(aCheck,true,aByteArray1,aByteStart1,aByteLength1) &&
		CheckValidSubarray(aCheck,true,aByteArray2,aByteStart2,aByteLength2))
	{
		retVal = 0;

		// Counts the leading bytes of the first range that are absent from the second, stopping at
		// the first one present. "abca" against "c" gives 2.
		while (retVal < aByteLength1 &&
				CheckIndexOfFirst(false,aByteArray1[aByteStart1+retVal],aByteArray2,aByteStart2,aByteLength2) < 0)
			++retVal;
	}

	return retVal;
}

/**
@return the maximum size that the first is expected to be, because bytes in the array that are not in the second byte-array will
not be counted.
*/
public static int CheckLengthWithOnly(boolean aCheck, byte[] aByteArray1, int aByteStart1, int aByteLength1, byte[] aByteArray2, int aByteStart2, int aByteLength2)
{
	int retVal = -1;

	if (CheckValidSubarray(aCheck,true,aByteArray1,aByteStart1,aByteLength1) &&
		CheckValidSubarray(aCheck,true,aByteArray2,aByteStart2,aByteLength2))
	{
		retVal = 0;

		// Counts the leading bytes of the first range that are present in the second. "abca"
		// against "ba" gives 2.
		while (retVal < aByteLength1 &&
				CheckIndexOfFirst(false,aByteArray1[aByteStart1+retVal],aByteArray2,aByteStart2,aByteLength2) >= 0)
			++retVal;
	}

	return retVal;
}

/**
Returns true if the two are equal.
Any subrange that was bad throws an IllegalArgumentException.
Method is static for the case that one or both of the arrays is actually null.
*/
public static boolean Equals(byte[] aByteArray1, int aByteStart1, int aByteLength1,
								  byte[] aByteArray2, int aByteStart2, int aByteLength2)
{
	// Both arrays must be null or both non-null. Two nulls with zero lengths are equal.
	boolean retValue = (aByteArray1 != null) == (aByteArray2 != null) &&
					   CheckValidSubarray(true,true,aByteArray1,aByteStart1,aByteLength1) &&
					   CheckValidSubarray(true,true,aByteArray2,aByteStart2,aByteLength2) &&
					   (aByteLength1 == aByteLength2);

	// Compare from the last byte backwards.
	aByteLength1 -= 1;
	while (retValue && aByteLength1 >= 0) {
		retValue = aByteArray1[aByteStart1+aByteLength1] ==
				   aByteArray2[aByteStart2+aByteLength1];
		aByteLength1 -= 1;
	}
	return retValue;
}

public static int Length(byte[] aByteArray)
{
	return aByteArray == null ? 0 : aByteArray.length;
}

public static int Length(byteArray aByteArray)
{
	return aByteArray == null ? 0 : aByteArray.length();
}

/**
A null object is "";
*/
public static String ToString(byte[] aByteArray, int aStart, int aLength)
{
	// Decodes with the platform default charset.
	return aByteArray != null ? new String(aByteArray,aStart,aLength) : "";
}

/**
A null object is "";
*/
public static String ToString(byte[] aByteArray)
{
	return ToString(aByteArray,0,Length(aByteArray));
}

/**
This allows a null first byteArray.
In that case, a new byteArray is created.
Otherwise, the result will be the original byteArray.
*/
public static byteArray Add(byteArray aArray1, byteArray aArray2)
{
	// When the first array is null, the result is a new array holding aArray2's bytes, with
	// repeats allowed and no properties.
	if (aArray1 == null)
		aArray1 = new byteArray(aArray2.getBuffer(),0,aArray2.length());
	else
		aArray1.add(aArray2.getBuffer(),0,aArray2.length());
	return aArray1;
}

/**
Initialize and return a reference for use. If the requested array is a null ref, the default is used instead; either way it is reset() and returned.
*/
public static byteArray PrepareForUse(byteArray aRequest,
								  byteArray aDefault)
{
	// aDefault must be non-null whenever aRequest is null, since reset() is called on the result.
	if (aRequest == null) aRequest = aDefault;
	aRequest.reset();
	return aRequest;
}

}
