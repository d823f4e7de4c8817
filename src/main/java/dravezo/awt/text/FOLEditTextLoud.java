package dravezo.awt.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Enumeration;
import java.util.Vector;

import dravezo.awt.FOLText;

/**
* This class represents editable FOLTexts. It fires TextInputEvents
* whenever the text changes. The events are fired before/after the
* text actually changes. Listeners have the option of vetoing
* or editing the (pending) change.
*/

public class FOLEditTextLoud extends FOLEditText
{
	// cached buffer for insertion
	protected char[] _fCachedInsertCharBuf;
	// cached event
	protected TextInputEvent _fCachedTIE = new TextInputEvent(this);
	// Listener Vector
	protected Vector _fTextInputListeners = new Vector(3);
	// Listener flag
	protected boolean _fHasListeners = false;
	// Optional source to attach to fired events.
	protected Object _fTextInputEventSource;
	// Whether listeners get notified
	protected boolean _fIsLoud = true;
	
	/**
	 * The listener list starts empty, so changes pass unvetoed until a listener is added.
	 */
	public FOLEditTextLoud(ControlToFOLTEFace ctlFace, Color c, Font font, FontMetrics fm)
	{
		super(ctlFace, c, font, fm);
	}
	
	public void addTextInputListener(TextInputListener l)
	{
		// Adding the same listener twice keeps one entry, so it is notified once per change.
		if(!_fTextInputListeners.contains(l))
			_fTextInputListeners.addElement(l);
		
		_fHasListeners = true;
	}
	
	public void removeTextInputListener(TextInputListener l)
	{
		if(_fTextInputListeners.contains(l))
			_fTextInputListeners.removeElement(l);
		
		// The flag tracks list size so tryReplace can skip building listener calls when nobody
		// listens.
		_fHasListeners = (_fTextInputListeners.size() != 0);
	}


	/**
	 * Every listener sees the same event in order, so a later listener sees any veto or edit an
	 * earlier one made; the last setAllowed wins.
	 */
	protected TextInputEvent textChanging(TextInputEvent tie)
	{
		if(_fIsLoud) {
			Enumeration elements = _fTextInputListeners.elements();
			while(elements.hasMoreElements())
				((TextInputListener)elements.nextElement()).textChanging(tie);
		} else
			tie.setAllowed(true);
		
		return tie;
	}

	protected void textChanged(TextInputEvent tie)
	{
		if(_fIsLoud) {
			Enumeration elements = _fTextInputListeners.elements();
			while(elements.hasMoreElements())
				((TextInputListener)elements.nextElement()).textChanged(tie);
		}
	}

	public Object getTextInputEventSource()
	{
		// Falls back to this text when no source was set, so the result is never null.
		return (_fTextInputEventSource!=null? _fTextInputEventSource : this);
	}


	public void setTextInputEventSource(Object o)
	{
		_fTextInputEventSource = o;
	}




	/**
	* Try to replace the bounded text with the new text.
	* The new text can be specified by passing two different char
	* buffers which indicate the head and tail.
	*
	* @param s The position where the replaced text will start.
	* @param e The position where the replaced text will end.
	* @param ca The head of new text.
	* @param cb The tail of new text.
	* 
	* @return true if the replace was allowed, false
	* if not.
	*/
	public boolean tryReplace(CPosition s, CPosition e, char[] ca, char[] cb)
	{
		// Head and tail lengths are summed, treating null as empty; zero means a pure deletion.
		int bl 		= (ca == null? 0 : ca.length) + (cb == null? 0 : cb.length);
		char[] bv 	= null;
		int etype	= 0;
		
		if(bl == 0)
			etype = TextInputEvent.TEXT_DELETE;
		else {
			// With only one buffer present it is used directly, avoiding a copy.
			if(ca ==null)
				bv = cb;
			else
				if(cb == null)
					bv = ca;
				else {
					// The shared cache may be longer than bl, so only the first bl chars are
					// meaningful; e.g. ca of 2 and cb of 3 fill slots 0 to 4.
					_fCachedInsertCharBuf = FOLText.ensureCharBufCapacity(_fCachedInsertCharBuf, bl);
					bv = _fCachedInsertCharBuf;
					System.arraycopy(ca, 0, bv, 0, ca.length);
					System.arraycopy(cb, 0, bv, ca.length, cb.length);
				}
					
			// A nonempty range from s to e replaces text; an empty range inserts at s.
			etype = (s._fChari < e._fChari ? TextInputEvent.TEXT_REPLACE : TextInputEvent.TEXT_INSERT);
		}	
		
		// The event gets a copy of the whole current text and the span being replaced, starting at
		// s with length e minus s.
		_fCachedTIE.reset(this, etype, _fText._fValue, 0, _fText._fValue.length,
								 bv, 0, bl, 
					    		 s._fChari, e._fChari - s._fChari);
					    		 
		boolean isOK;
		if(_fHasListeners) {
			_fCachedTIE	= textChanging(_fCachedTIE);
			isOK = _fCachedTIE.isAllowed();
		} else 
			isOK = true;
			
		if(isOK) {
		
			// use the insert text from the event if it was changed
			if(_fCachedTIE.isChanged()) {
				bv = new char[_fCachedTIE.getInsertLength()];
				_fCachedTIE.getInsertChars(0, bv.length, bv, 0);
				// The listener's text is copied out of the event because the event buffer is
				// reused on the next change.
				super.tryReplace(s, e, bv, null);
			} else
				super.tryReplace(s, e, ca, cb);
	
		
			if(_fHasListeners) {
				textChanged(_fCachedTIE);
			}
		}
		
		// False means a listener vetoed the change and the text was left as it was.
		return isOK;
	}

	
}
