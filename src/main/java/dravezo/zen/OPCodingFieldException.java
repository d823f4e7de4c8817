package dravezo.zen;

/**
	This exception is thrown explicitly when the <code>op</code>
	methods in a class throw uncaught exceptions.
**/
public class OPCodingFieldException extends OPCodingException
{
	
	/**
	 * Defaults to empty, so only the two-argument constructor can make getFieldName return
	 * anything else, including null.
	 */
	private String _fFieldName = "";
	
	public OPCodingFieldException() {
		super();
	}
	
	public OPCodingFieldException(String s) {
		super(s);
	}

	public OPCodingFieldException(String s, String name) {
		super(s);
		_fFieldName = name;
	}
	
	public String getFieldName() {
		return(_fFieldName);
	}
}
