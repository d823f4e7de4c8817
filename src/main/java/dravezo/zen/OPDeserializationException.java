package dravezo.zen;

/**
	These exceptions can be thrown during the deserialization 
	process (classes involved are typically OPUnarchiver, 
	OPDeserializer, OPTokenGenerator, etc.). They 
	indicate that an anomaly was detected during the 
	deserialization process. This is mostly caused by 
	an inconsistent or damaged saved file (does not
	respect the saved format).

	@see OPCodingException
*/

public class OPDeserializationException extends OPCodingException {
	// The line number at which the error was detected
	int lineNumber = -1;
	
	/**
		Constructs OPDeserializationException
	*/
	private OPDeserializationException() {
		// Private, so every outside instance carries a message and a line; lineNumber stays -1
		// only on this path.
		super();
	}
	/**
		Constructs OPDeserializationException
	*/
	public OPDeserializationException(String errorMessage, int curLineNumber) {
		super(errorMessage);
		this.lineNumber = curLineNumber;
	}
	/**
		@return the line pointing to the portion of code that
		caused the exception
	*/
	public int lineNumber() {
		// Returns -1 when no line was recorded.
		return this.lineNumber;
	}
}
