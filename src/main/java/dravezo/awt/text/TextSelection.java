package dravezo.awt.text;

import dravezo.awt.Selection;

/**
* TextSelection - This class is a simple Selection that can represent selection
* information for text.
*/

public class TextSelection implements Selection
{
	private boolean _fIsEverything, _fIsEmpty;
	
	/**
	 * The first flag marks the whole text as selected and the second marks an empty selection.
	 */
	public TextSelection(boolean e, boolean m)
	{
		_fIsEverything 	= e;
		_fIsEmpty		= m;
	}
	
	public boolean isEverything()
	{
		return _fIsEverything;
	}
	
	public boolean isEmpty()
	{
		return _fIsEmpty;
	}
	
	public String toString()
	{
		StringBuffer buf = new StringBuffer("isEverything=");
		
		buf.append(_fIsEverything);
		buf.append(", ");
		buf.append("isEmpty=");
		buf.append(_fIsEmpty);

		return buf.toString();
	}
}
