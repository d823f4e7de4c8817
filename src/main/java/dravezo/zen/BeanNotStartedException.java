/*
 * Subclass of OPException; the message given to its constructor goes straight to OPException.
 */
package dravezo.zen;

public class BeanNotStartedException extends OPException
{
	public
	BeanNotStartedException(String message)
	{
		super(message);
	} // BeanNotStartedException (String)

} // BeanNotStartedException
