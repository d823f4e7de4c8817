package dravezo.zen;

/**
	This exception is thrown explicitly when the <code>op</code>
	methods in a class throw uncaught exceptions.
**/
public class OPCodingException extends Exception
{
	public OPCodingException() {
		super();
	}
	
	/**
	 * OPArchiver passes only the message of the IOException it caught.
	 */
	public OPCodingException(String s) {
		super(s);
	}
}
