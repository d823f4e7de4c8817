/*
 * Subclass of OPException whose single constructor hands its message straight to OPException.
 */
package dravezo.zen;

public class BeanNotCreatedException extends OPException
{
	public
	BeanNotCreatedException(String message)
	{
		super(message);
	} // BeanNotCreatedException (String)

} // BeanNotCreatedException
