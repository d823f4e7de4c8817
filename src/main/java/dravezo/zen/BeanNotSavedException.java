/*
 * Subclass of OPException with one constructor that passes its message to OPException.
 */
package dravezo.zen;

public class BeanNotSavedException extends OPException
{
	public
	BeanNotSavedException(String message)
	{
		super(message);
	} // BeanNotSavedException (String)

} // BeanNotSavedException
