/*
 * Subclass of OPException; its one constructor forwards the message unchanged to OPException.
 */
package dravezo.zen;

public class BeanNotOpenedException extends OPException
{
	public
	BeanNotOpenedException(String message)
	{
		super(message);
	} // BeanNotOpenedException (String)
} // BeanNotOpenedException
