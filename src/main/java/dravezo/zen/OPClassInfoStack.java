/*
 * Last-in, first-out holder of OPClassInfoOb entries; push and pop keep the pointer at the vector
 * size minus one, and pop returns null when empty.
 */
package dravezo.zen;

import java.util.Vector;

public class OPClassInfoStack
{
	protected int _fStackPointer = -1;		// -1 = stack is empty.
	protected Vector _fStack = new Vector();

	protected void push(OPClassInfoOb o)
	{
		_fStack.addElement(o);
		_fStackPointer++;
	}

	protected OPClassInfoOb pop()
	{
		if (_fStackPointer > -1) {
			OPClassInfoOb o = (OPClassInfoOb)_fStack.lastElement();
			_fStack.removeElementAt(_fStackPointer);
			_fStackPointer--;
			return (o);
		}
		return (null);
	}
}
