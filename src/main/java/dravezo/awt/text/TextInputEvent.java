package dravezo.awt.text;

import java.util.EventObject;

import dravezo.awt.FOLText;

/**
 * <B> TextInputEvent </B>
 * <P>
 * An event that fires when a text input change happens. The underlying
 * change made is not actually set forth at the times that these events
 * fire. Rather, the change is reified by the source of the event. The
 * event merely provides the opportunity to prevent or edit the pending
 * change.
 * <P>
 * These events are REUSED heavily. They contain flags that indicate
 * whether the pending change is allowed and whether its insert text
 * was changed.
 *
 */

public class TextInputEvent extends EventObject
{
	// Cached buffer for text processing on manipulated text.
	protected char[] _fCurrentCharBuf;
	private int _fCurrentLength;
	// Replace offset;
	private int _fReplaceOffset;
	private int _fReplaceLength;
	// cached buffer for insertion
	protected char[] _fInsertCharBuf;
	private int _fInsertLength;
	// ID
	private int _fID;
	// pre  processing run flag;
	private boolean _fIsAllowed;
	private boolean _fIsChanged;
	// post processed data
	private Object _fData;
	
	
	// These mean different things to different people, but they
	// do 3 kinds of things:
	//
	// TEXT_INSERT:
	// 		p = pos, after(p)
	//
	// TEXT_DELETE:
	// 		p = pos, delete (p, q]
	//
	// TEXT_REPLACE:
	//		p, q = pos, replace(p, q]
	//	
	
	public static final int TEXT_FIRST 	= 9901;
	public static final int TEXT_INSERT = 9901;
	public static final int TEXT_REPLACE= 9902;
	public static final int TEXT_DELETE = 9903;
	public static final int TEXT_LAST 	= 9903;

	/**
	* Simple constructor
	*/
	public TextInputEvent(Object source)
	{
		super(source);
	}
	
	/**
	* Simple constructor.
	* Creates a new TextInputEvent.
	* @param source - The object on which the Event initially occurred.
	* @param id - An integer that identifies the event type.
	* @param ccbuf - source text to change
	* @param coffset - where to start copying in source
	* @param clen - how many chars to copy from source
	* @param icbuf - inserted text
	* @param offset - where to start copying in icbuf
	* @param len - how many chars to copy from icbuf
	* @param rp - where to start replacing text
	* @param rl - how many chars to replace at replace pos
	*/

	public TextInputEvent(Object source, int id, 
				char[] ccbuf, int coffset, int clen,
				char[] icbuf, int offset, int len,
				int rp, int rl)
	{
		this(source);
		reset(source, id, ccbuf, coffset, clen, icbuf, offset, len, rp, rl);
	}


	/**
	 * Replace offset and length index into the current text; insert text goes in at the offset.
	 */
	public TextInputEvent reset(Object source, int id, 
				char[] ccbuf, int coffset, int clen,
				char[] icbuf, int offset, int len,
				int rp, int rl)
	{
		// Accept the new source
		this.source = source;

		// Set the ID and parms
		setID(id);
		
		// Copy the current char buffer into our buffer
		_fCurrentLength	= clen;
		// Capacity may exceed the length, so readers must bound reads by the stored length, not
		// the buffer size.
		_fCurrentCharBuf = FOLText.ensureCharBufCapacity(_fCurrentCharBuf, _fCurrentLength);
		// A null source makes the stored length 0 rather than throwing.
		_fCurrentLength = arraycopy(ccbuf, coffset, _fCurrentCharBuf, 0, _fCurrentLength);
		
		// copy the inserted buffer to a local buffer if necessary
		setInsertChars(icbuf, offset, len);
		
		// Replace Info
		_fReplaceOffset = rp;
		_fReplaceLength = rl;
		
		// reset processing flags
		setChanged(false);
		// Each reset starts allowed and unchanged, so flags from the previous use never leak.
		setAllowed(true);
		
		return this;
	}
	
	/**
	 * Copies nothing and returns 0 for a null buffer or a size of zero or less; otherwise returns
	 * sz.
	 */
	public int arraycopy(Object src, int srcPos, Object dest, int destPos, int sz)
	{
		if(src==null || dest==null || sz <=0)
			sz = 0;
			
		if(sz > 0)
			System.arraycopy(src, srcPos, dest, destPos, sz);
			
		return sz;
	}
	
	
	/**
	* Whether the pending change is allowed. Listeners can
	* allow/disallow it with setAllowed.
	*/
	
	public boolean isAllowed()
	{
		return _fIsAllowed;
	}
	
	public void setAllowed(boolean b)
	{
		 _fIsAllowed = b;
	}
	
	/**
	* Returns the event type.
	*/
	public int getID()
	{
		return _fID;
	}

	/**
	* Sets the event type
	*/
	public void setID(int id)
	{
		_fID = id;
	}
	
	/**
	* Return a copy of the current text.
	*/
	public void getCurrentChars(int src_begin, int src_end, char[] dst, int dst_begin)
	{
		System.arraycopy(_fCurrentCharBuf, src_begin, dst, dst_begin, src_end-src_begin);
	}
	
	/**
	* Get current text length.
	*/
	public int getCurrentLength()
	{
		return _fCurrentLength;
	}
	
	/**
	* Get length of the inserted text. Can be 0 or positive.
	*/
	public int getInsertLength()
	{
		return _fInsertLength;
	}
	
	public boolean isChanged()
	{
		return _fIsChanged;
	}
	
	public void setChanged(boolean b)
	{
		 _fIsChanged = b;
	}

	/**
	 * Listeners call this to edit the pending insert, and setting the changed flag makes the
	 * source use this text instead of its own.
	 */
	public void setInsertChars(char[] icbuf, int offset, int len)
	{
			_fInsertLength		= len;
			_fInsertCharBuf 	= FOLText.ensureCharBufCapacity(_fInsertCharBuf, _fInsertLength);
			_fInsertLength		= arraycopy(icbuf, offset, _fInsertCharBuf, 0, _fInsertLength);
			setChanged(true);
	}


	/**
	* Get inserted text.
	*/
	public void getInsertChars(int src_begin, int src_end, char[] dst, int dst_begin)
	{
		System.arraycopy(_fInsertCharBuf, src_begin, dst, dst_begin, src_end-src_begin);
	}

	/**
	* Get offset where inserted text starts in base text
	*/
	public int getReplaceOffset()
	{
		return _fReplaceOffset;
	}

	/**
	* Get length of replaced text
	*/
	public int getReplaceLength()
	{
		return _fReplaceLength;
	}
	
	/**
	* Sets the data field. Intended as a post-processing routine.
	*/
	public void setData(Object o)
	{
		_fData = o;
	}
	
	/**
	* Get the data field.
	*/
	public Object getData()
	{
		return _fData;
	}
	
	/**
	* Convenience method.
	*/
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("_fCurrentCharBuf =");
		sb.append(_fCurrentCharBuf);
		sb.append("\n");
		sb.append("_fCurrentLength =");
		sb.append(_fCurrentLength);
		sb.append("\n");
		sb.append("_fReplaceOffset =");
		sb.append(_fReplaceOffset);
		sb.append("\n");
		sb.append("_fReplaceLength =");
		sb.append(_fReplaceLength);
		sb.append("\n");
		sb.append("_fInsertCharBuf =");
		sb.append(_fInsertCharBuf);
		sb.append("\n");
		sb.append("_fInsertLength =");
		sb.append(_fInsertLength);
		sb.append("\n");
		sb.append("_fID =");
		sb.append(_fID);
		sb.append("\n");
		sb.append("_fIsAllowed =");
		sb.append(_fIsAllowed);
		sb.append("\n");
		sb.append("_fIsChanged =");
		sb.append(_fIsChanged);
		sb.append("\n");
		sb.append("_fData =");
		sb.append(_fData);
		sb.append("\n");
		
		return sb.toString();
	}
}
