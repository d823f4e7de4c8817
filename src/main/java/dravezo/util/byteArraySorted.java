package dravezo.util;

import java.util.Vector;

/**
Like a {@link byteArray} but always sorted.
Repeated elements are allowed by default.
*/
public class byteArraySorted
extends byteArray
{
	public static final boolean DEBUG = false;

public byteArraySorted(boolean aNoRepeats)
{
	super(aNoRepeats);
}

public byteArraySorted()
{
	this(false);
}

public byteArraySorted(byte[] aByteArray, int aStart, int aLength, boolean aNoRepeats)
{
	super(aByteArray,aStart,aLength,aNoRepeats);
	// Sort the copied bytes after the superclass has added them.
	if (_fLength > 1)
		CheckSortInPlace(false,_fByteArray,0,_fLength);
}

public byteArraySorted(byte[] aByteArray, boolean aNoRepeats)
{
	this(aByteArray,0,byteArray.Length(aByteArray),aNoRepeats);
}

/**
 * Binary search returns some matching index, which is not necessarily the first of a run of equal
 * values.
 */
public synchronized int indexOf(byte aByteValue)
{
	return CheckIndexOfInSorted(false,aByteValue,_fByteArray,0,_fLength);
}

/**
Returns the first index found of the give byte value.
@return an index; a negative number indicates <i>not</i> found (see {@link #WouldBeAt})
*/
public synchronized int indexOfFirst(byte aByteValue)
{
	return CheckIndexOfFirstInSorted(false,aByteValue,_fByteArray,0,_fLength);
}

public synchronized int add(byte[] aByteArray, int aStart, int aLength)
{
	int start = _fLength;
	super.add(aByteArray,aStart,aLength);
	// In no-repeats mode, super.add inserts each byte through insert(), which already keeps the
	// order, so no extra sort is needed.
	if (!_fNoRepeats)
		CheckSortInPlace(false,_fByteArray,0,_fLength,start);

	return _fLength;
}

/**
Returns the last index found of the give byte value. (Used semi-internally by insert() below.)
@return an index; a negative number indicates <i>not</i> found (see {@link #WouldBeAt})
*/
public synchronized int indexOfLast(byte aByteValue)
{
	return CheckIndexOfLastInSorted(false,aByteValue,_fByteArray,0,_fLength);
}

/**
@param aIndex ignored
@return the index where the value was found, or else where it belongs ({@link #WouldBeAt})
*/
public synchronized int insert(byte aByteValue, int aIndex)
{
	// aIndex is ignored: the position follows from the sort order.
	int retVal = indexOfLast(aByteValue);
	// Append the byte at the end, then insertion-sort that last element into place. It ends up
	// after any equal values.
	if (retVal < 0 || !_fNoRepeats)
	{
		_fLength++;
		ensureCapacity(_fLength);
		_fByteArray[_fLength-1] = aByteValue;
		if (_fLength > 1)
			CheckSortInPlace(false,_fByteArray,0,_fLength,_fLength-1);
	}
	// Returns the index found before inserting, or the insertion point when the value was absent.
	return byteArray.WouldBeAt(retVal);
}

/**
Removes this byte.
@return index it was at when found, or where we should try to find it again
*/
public synchronized int remove(byte aChar)
{
	// Start from the first match so the whole run of equal bytes is removed.
	int index = indexOfFirst(aChar);
	if (index >= 0)
	{
		int end = index+1;
		// Work off the the end of the series, beyond the first:
		while (end < _fLength && aChar == _fByteArray[end])
			end++;
		// Be sure we're not already at the end:
        if (end < _fLength)
			System.arraycopy(_fByteArray, end, _fByteArray, index, _fLength-end);
		_fLength -= (end-index);
		return index;
	}
	return index;
}

/**
@return the maximum size that the first is expected to be, because any bytes in the array that are in the second byte-array will not be counted.
*/
public synchronized int lengthWithout(byte[] aByteArray, int aStart, int aLength)
{
	return CheckLengthWithoutInSorted(false,aByteArray,aStart,aLength,_fByteArray,0,_fLength);
}

/**
@return the maximum size that the first is expected to be, because bytes in the array that are not in the second byte-array will
not be counted.
*/
public synchronized int lengthWithOnly(byte[] aByteArray, int aStart, int aLength)
{
	return CheckLengthWithOnlyInSorted(false,aByteArray,aStart,aLength,_fByteArray,0,_fLength);
}

/**
 * The length is only allowed to shrink. A larger request is ignored, so unsorted buffer bytes
 * never become contents.
 */
public synchronized int setLength(int aLength)
{
	return (aLength >= 0 && aLength < _fLength) ?
		super.setLength(aLength) : super.length();
}

/**
 * aByteArrayEnd is a length, not an end index. Bytes compare as signed values, so -1 sorts before
 * 0.
 */
public static int CheckIndexOfInSorted(boolean aCheckValid, byte aByte, byte[] aByteArray, int aByteArrayStart, int aByteArrayEnd)
{
	// binary search
	if (CheckValidSubarray(aCheckValid,true,aByteArray,aByteArrayStart,aByteArrayEnd) &&
		aByteArrayEnd > 0)
	{
		int test;
		int probe;
		int lowStart = aByteArrayStart;
		int highEnd = aByteArrayStart+aByteArrayEnd-1;

		do
		{
			// The midpoint of two non-negative indices.
			probe = (lowStart+highEnd) >> 1;
			test = aByte-aByteArray[probe];
			if (test > 0)
				lowStart = probe+1;
			else if (test < 0)
				highEnd = probe-1;
			else
				return probe;
		} while (lowStart <= highEnd);
		// Not found:
		return byteArray.NotFoundAt(test > 0 ? probe+1 : probe);
	}
	return byteArray.NotFoundAt(0);
}

/**
<B>WARNING :</B>If aAdditionSorted == aByteArrayEnd, then <i>no sorting takes place!</i>
*/
public static byte[] CheckSortInPlaceAssoc(boolean aCheckValid, byte[] aByteArray, int aByteArrayStart, int aByteArrayEnd, Object aObjects, int aAdditionSorted)
{
	// aObjects may be an Object[] or a Vector whose elements are moved in step with the bytes. Any
	// other type is ignored.
	Object[] objectVector = (aObjects instanceof Object[]) ? (Object[])aObjects : null;
	Vector objectElements = (aObjects instanceof Vector) ? (Vector)aObjects : null;

	if (CheckValidSubarray(aCheckValid,true,aByteArray,aByteArrayStart,aByteArrayEnd))
	{
		if (aAdditionSorted < 0 || aByteArrayEnd < aAdditionSorted)
			throw new IllegalArgumentException("invalid alreadySorted: found "+aAdditionSorted+" valid byte["+byteArray.Length(aByteArray)+"] range "+aByteArrayStart+".."+aByteArrayEnd);

		if (objectVector != null && objectVector.length < (aByteArrayStart+aByteArrayEnd))
			throw new IllegalArgumentException("invalid Object["+objectVector.length+"] subarray: found "+aByteArrayStart+".."+aByteArrayEnd);
		if (objectElements != null && objectElements.size() < (aByteArrayStart+aByteArrayEnd))
			throw new IllegalArgumentException("invalid Vector["+objectElements.size()+"] sublist: found "+aByteArrayStart+".."+aByteArrayEnd);

		// A single element is already sorted, so scanning starts at index 1 at the earliest.
		if (aAdditionSorted < 1)
			aAdditionSorted = 1;

		// insertion sort
		Object aObject = null;
		int aScan = aByteArrayStart+aAdditionSorted, pScan;
		// while new elements are left unsorted...
		int aArrayEnd = aByteArrayStart+aByteArrayEnd;
		for ( ;
			  aScan < aArrayEnd;
			  aScan++)
		{
			// Get the current byte:
			byte aByte = aByteArray[aScan];
			if (objectVector != null)
				aObject = objectVector[aScan];
			else if (objectElements != null)
				aObject = objectElements.elementAt(aScan);
			// Placing the byte after the last equal value keeps equal bytes in their original
			// order (stable sort).
			pScan = CheckIndexOfLastInSorted(false,aByte,aByteArray,aByteArrayStart,aScan-aByteArrayStart);
			pScan = (pScan < 0) ? byteArray.WouldBeAt(pScan) : pScan+1;
			// Sorted?
			if (pScan != aScan)
			{
				// no, we need to sort it in.
				System.arraycopy(aByteArray,pScan,aByteArray,pScan+1,aScan-pScan);
				aByteArray[pScan] = aByte;
				if (objectVector != null)
				{
					System.arraycopy(objectVector,pScan,objectVector,pScan+1,aScan-pScan);
					objectVector[pScan] = aObject;
				}
				else if (objectElements != null)
				{
					// The Vector element is moved by removing it and inserting it again, mirroring
					// the byte shift.
					objectElements.removeElementAt(aScan);
					objectElements.insertElementAt(aObject,pScan);
				}
			}
		}
	}
	else
		aByteArray = null;

	return aByteArray;
}

public static byte[] CheckSortInPlaceAssoc(boolean aCheckValid, byte[] aByteArray, int aByteArrayStart, int aByteArrayEnd, Object[] aObjectVector)
{
	return CheckSortInPlaceAssoc(aCheckValid,aByteArray,aByteArrayStart,aByteArrayEnd,aObjectVector,1);
}

/**
@param aAdditionSorted the element to start at; the elements before it are taken as already sorted.
*/
public static byte[] CheckSortInPlace(boolean aCheckValid, byte[] aByteArray, int aByteArrayStart, int aByteArrayEnd, int aAdditionSorted)
{
	if (CheckValidSubarray(aCheckValid,true,aByteArray,aByteArrayStart,aByteArrayEnd))
	{
		if (aAdditionSorted < 0 || aByteArrayEnd < aAdditionSorted)
			throw new IllegalArgumentException("invalid alreadySorted: found "+aAdditionSorted+" valid range "+aByteArrayStart+".."+aByteArrayEnd);

		if (aAdditionSorted < 1)
			aAdditionSorted = 1;

		// insertion sort
		int aScan = aByteArrayStart+aAdditionSorted, pScan;
		// while new elements are left unsorted...
		int aArrayEnd = aByteArrayStart+aByteArrayEnd;
		for ( ;
			  aScan < aArrayEnd;
			  aScan++)
		{
			// Get the current byte:
			byte aByte = aByteArray[aScan];
			// Placing the byte after the last equal value keeps equal bytes in their original
			// order.
			pScan = CheckIndexOfLastInSorted(false,aByte,aByteArray,aByteArrayStart,aScan-aByteArrayStart);
			pScan = (pScan < 0) ? byteArray.WouldBeAt(pScan) : pScan+1;
			// Sorted?
			if (pScan != aScan)
			{
				// no, we need to sort it in.
				System.arraycopy(aByteArray,pScan,aByteArray,pScan+1,aScan-pScan);
				aByteArray[pScan] = aByte;
			}
		}
	}
	else
		aByteArray = null;

	return aByteArray;
}

/**
Automatically sorts after first element.
*/
public static byte[] CheckSortInPlace(boolean aCheckValid, byte[] aByteArray, int aByteArrayStart, int aByteArrayEnd)
{
	return CheckSortInPlace(aCheckValid,aByteArray,aByteArrayStart,aByteArrayEnd,1);
}

public static int CheckIndexOfFirstInSorted(boolean aCheckValid, byte aByte, byte[] aByteArray, int aByteArrayStart, int aByteArrayEnd)
{
	int retVal = CheckIndexOfInSorted(aCheckValid,aByte,aByteArray,aByteArrayStart,aByteArrayEnd);
	// Walk back from the binary-search hit to the first equal byte.
	while (aByteArrayStart < retVal && aByte == aByteArray[retVal-1])
		retVal--;
	return retVal;
}

public static int CheckIndexOfLastInSorted(boolean aCheckValid, byte aByte, byte[] aByteArray, int aByteArrayStart, int aByteArrayEnd)
{
	int index = CheckIndexOfInSorted(aCheckValid,aByte,aByteArray,aByteArrayStart,aByteArrayEnd);
	if (index >= 0) {
		// Walk forward to the last equal byte within the range.
		while (aByteArrayEnd > (index+1-aByteArrayStart) && aByte == aByteArray[index+1])
			index++;
	}
	return index;
}

/**
@return the maximum size that the first is expected to be, because any bytes in the array that are in the second byte-array will not be counted.
*/
public static int CheckLengthWithoutInSorted(boolean aCheckValid, byte[] aByteArray1, int aByteStart1, int aByteLength1, byte[] aByteArray2, int aByteStart2, int aByteLength2)
{
	int retVal = -1;

	if (CheckValidSubarray(aCheckValid,true,aByteArray1,aByteStart1,aByteLength1) &&
		CheckValidSubarray(aCheckValid,true,aByteArray2,aByteStart2,aByteLength2))
	{
		retVal = 0;

		// The second range must already be sorted, because this uses binary search.
		while (retVal < aByteLength1 &&
				CheckIndexOfInSorted(false,aByteArray1[aByteStart1+retVal],aByteArray2,aByteStart2,aByteLength2) < 0)
			++retVal;
	}

	return retVal;
}

/**
@return the maximum size that the first is expected to be, because bytes in the array that are not in the second byte-array will
not be counted.
*/
public static int CheckLengthWithOnlyInSorted(boolean aCheckValid, byte[] aByteArray1, int aByteStart1, int aByteLength1, byte[] aByteArray2, int aByteStart2, int aByteLength2)
{
	int retVal = -1;

	if (CheckValidSubarray(aCheckValid,true,aByteArray1,aByteStart1,aByteLength1) &&
		CheckValidSubarray(aCheckValid,true,aByteArray2,aByteStart2,aByteLength2))
	{
		retVal = 0;

		// The second range must be sorted for the binary search to find its members.
		while (retVal < aByteLength1 &&
				CheckIndexOfInSorted(false,aByteArray1[aByteStart1+retVal],aByteArray2,aByteStart2,aByteLength2) >= 0)
			++retVal;
	}

	return retVal;
}

}
