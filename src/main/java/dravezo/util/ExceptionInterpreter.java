/*
 * Classifies exceptions from network and I/O code into a fixed set of known failures by checking
 * the exception's type and its trimmed, lower-cased message. Each Is... predicate resolves its
 * exception class lazily through classForName and caches it in a static field. It extracts the
 * canonical message only when the exception is an instance of that class, then tests it for a
 * prefix or substring taken from the canonical constants. The class also reports to a shared print
 * stream and offers a helper that makes whitespace and control characters visible in strings.
 */
package dravezo.util;

import java.io.PrintStream;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

/**
 * Catches/reports *standard* socket failures, which should be mapped 
 * to a canonical error type:
 *
 *     reachable: 
 *            connected (ok) ->  normal processing
 *         or error:
 *            malformedURLExceptionClass interpreter based on message
 *              "unknown protocol"
 *              "missing host"
 *            socketExceptionClass interpreter based on message
 *              "connection reset by peer"
 *              "socket ... closed"
 *            ioExceptionClass interpreter based on message
 *              "receive interrupted"
 *              "read timed out"
 *              "connect interrupted"
 *              "timed out"
 *            connectExceptionClass  interpreter based on message
 *              "connection refused"
 *              "timed out"
 **/
public class ExceptionInterpreter {

	public static final boolean DEBUG = false;
	
	/**
	 * Stored already canonicalized so they compare directly with messages passed through
	 * CanonicalizeMessage.
	 */
	public static final String 
		PROTOCOL_UNKNOWN			= CanonicalizeMessage("unknown protocol"),
		HOST_MISSING				= CanonicalizeMessage("missing host"),
		PORT_MISSING				= CanonicalizeMessage("missing port"),
		PORT_INVALID				= CanonicalizeMessage("invalid port"),
		PORT_OUT_OF_RANGE			= CanonicalizeMessage("port value out of range"),
		CONNECTION_RESET_BY_PEER	= CanonicalizeMessage("connection reset by peer"),
		CONNECTION_REFUSED			= CanonicalizeMessage("connection refused"),
        RECEIVE_INTERRUPTED			= CanonicalizeMessage("receive interrupted"),
		READ_TIMED_OUT				= CanonicalizeMessage("read timed out"),
		CONNECT_INTERRUPTED			= CanonicalizeMessage("connect interrupted"),
		CONNECTION_TIMED_OUT		= CanonicalizeMessage("timed out")
		;
				 

    /**
     * Shared by all instances and by the static Report methods; setting it to null turns reporting
     * off.
     */
    protected static PrintStream printStream = System.err;
	
	public synchronized void setPrintStream( PrintStream newPrintStream  ) {
	    printStream = newPrintStream;
	}
	
	public PrintStream getPrintStream() { return printStream; }
	
	/**
	 * Prints and flushes msg, then returns it so a caller can report and use the text in one
	 * expression.
	 */
	public static synchronized String Report( String msg ) {
	    if (printStream != null) {
	        printStream.println( msg );
	        printStream.flush();
	    }
		return msg;	
	}

	/**
	 * msg must not be null, since toString() is called on it before reporting.
	 */
	public static String Report( Object msg ) { return Report( msg.toString() ); }
	
	/**
	 * Prints the full stack trace and returns null, unlike the string overloads, which return
	 * their text.
	 */
	public static synchronized String Report( Throwable t ) {
	    if (printStream != null) {
	        t.printStackTrace( printStream );
	        printStream.flush();
	    }
		return null;
	}
	
	/**
	 * A fresh Throwable records the current stack, so this prints the point where DumpStack was
	 * called from.
	 */
	public static void DumpStack() {	Report( new Throwable() );  }
		
	/**
	 * Null passes through unchanged; for example, "  Connection Refused " becomes "connection
	 * refused".
	 */
	public static String CanonicalizeMessage(String msg) { 
	  return (msg == null) ? msg : msg.trim().toLowerCase(); 
	}
	
	/**
	 * The ternary fills malformedURLExceptionClass on the first call and reuses it afterwards; the
	 * other predicates cache their classes the same way.
	 */
	public static boolean IsMalformedURLException_UnknownProtocol(Exception e) { 
	    return IsExceptionMessageStartsWith( e, malformedURLExceptionClass != null ? malformedURLExceptionClass : 
	        (malformedURLExceptionClass = classForName("java.net.MalformedURLException") ), PROTOCOL_UNKNOWN); }
	public static boolean IsMalformedURLException_MissingHost	 (Exception e) { 
	    return IsExceptionMessageStartsWith( e, malformedURLExceptionClass != null ? malformedURLExceptionClass : 
	        (malformedURLExceptionClass = classForName("java.net.MalformedURLException") ), HOST_MISSING); }

	
	/**
	 * False when e is not an eClass instance or has no message, since the canonical message is
	 * then null.
	 */
	public static boolean IsExceptionMessageStartsWith( Exception e, Class eClass, String msg ) {
	    String eMsg = CanonicalizedMessageInstanceOf(e, eClass);
		return ( eMsg != null && eMsg.startsWith(msg) );
	}
	
	public static boolean IsExceptionMessageContains( Exception e, Class eClass, String msg ) {
	    String eMsg = CanonicalizedMessageInstanceOf(e, eClass);
		return ( eMsg != null && eMsg.indexOf(msg) >= 0 );
	}
	
	/**
	 * Matches any message that starts with "socket" and ends with "closed"; for example, "Socket
	 * is closed" canonicalizes to "socket is closed" and passes.
	 */
	public static boolean IsSocketException_SocketClosed(Exception e) {
		String eMsg = CanonicalizedMessageInstanceOf(e, socketExceptionClass!=null ? socketExceptionClass : 
		    (socketExceptionClass = classForName("java.net.SocketException") ) );
		return 	eMsg != null && eMsg.startsWith("socket") && eMsg.endsWith("closed");

	}

    public static boolean IsUnknownHostException(Exception e) {
        return (e instanceof UnknownHostException);
	}
	
    public static boolean IsNoRouteToHostException(Exception e) {
        return (e instanceof NoRouteToHostException);
	}
	
	/**
	 * A prefix match, so "Connection reset by peer: socket write error" also counts.
	 */
	public static boolean IsSocketException_ConnectionResetByPeer(Exception e) {
		return IsExceptionMessageStartsWith( e, 
			socketExceptionClass!=null ? socketExceptionClass : 
	        (socketExceptionClass = classForName("java.net.SocketException") ), 
			CONNECTION_RESET_BY_PEER);
	}

	public static boolean IsConnectException_ConnectionRefused(Exception e)   {
		return IsExceptionMessageStartsWith( e, 
			connectExceptionClass!=null ? connectExceptionClass : 
	        (connectExceptionClass = classForName("java.net.ConnectException") ), 
			CONNECTION_REFUSED);
	}
 
	/**
	 * Uses a substring test rather than a prefix, so "Connection timed out: connect" matches
	 * through "timed out".
	 */
	public static boolean IsConnectException_ConnectionTimedOut(Exception e)  { 
		return IsExceptionMessageContains( e, 
			connectExceptionClass!=null ? connectExceptionClass : 
	        (connectExceptionClass = classForName("java.net.ConnectException") ), 
			CONNECTION_TIMED_OUT);
	}
	
	/**
	 * Case-insensitive substring test on the fully qualified class name; a null ex gives false,
	 * and substr must not be null.
	 */
	public static boolean ExceptionClassNameContains( Exception ex, String substr ) {
	    return ( ex != null
		    		&& (( ex.getClass().getName().toLowerCase()
						.indexOf(substr.toLowerCase()) ) >= 0 ) );		    		
	}
	
	
	/**
	 * For example, java.net.SocketTimeoutException matches on its name alone, because its
	 * lower-cased name contains "timeout", whatever its message says.
	 */
	public static boolean IsIOException_TimedOut(Exception e) { 
		// either the exception class name or its message tells of a timeout
		return ExceptionClassNameContains( e,"timeout" ) 
			|| IsExceptionMessageContains( e, 
				ioExceptionClass!=null ? ioExceptionClass : 
		        (ioExceptionClass = classForName("java.io.IOException") ),
				CONNECTION_TIMED_OUT );
		}
		
	public static boolean IsIOException_ReceiveInterrupted(Exception e) { 
		return IsExceptionMessageStartsWith( e, 
			ioExceptionClass!=null ? ioExceptionClass : 
	        (ioExceptionClass = classForName("java.io.IOException") ),
			RECEIVE_INTERRUPTED);
	}
	
	public static boolean IsIOException_ReadTimedOut(Exception e) { 
		return IsExceptionMessageStartsWith( e, 
	        ioExceptionClass!=null ? ioExceptionClass : 
	        (ioExceptionClass = classForName("java.io.IOException") ),
			READ_TIMED_OUT);
	}
	
	public static boolean IsIOException_ConnectInterrupted(Exception e) {
			return IsExceptionMessageStartsWith( e, 
		        ioExceptionClass!=null ? ioExceptionClass : 
		        (ioExceptionClass = classForName("java.io.IOException") ),
				CONNECT_INTERRUPTED);
		}
	
	/**
	 * Class.isInstance accepts subclasses, so a check against IOException also matches
	 * SocketException and the other IOException subclasses.
	 */
	public static String CanonicalizedMessageInstanceOf(Exception e, Class eClass) {
		return (CanonicalizeMessage( eClass.isInstance(e) ? e.getMessage() : null ));	
	}
		
	static public String toHiddenString(Object o) {
		return o == null ? null : toHiddenString(o.toString());
	}
	
	// Escapes control characters, a leading blank and marks a trailing blank with '|'
	static public String toHiddenString(String s) {
		if ( s == null) return s;
		StringBuffer sb = new StringBuffer(s.length());
		char c = '\0';
		// Trace: "  a " becomes \_ a | because only the first blank is escaped, and a '|' is
		// appended when the last character is a blank. Real '|' characters are escaped, so the
		// marker cannot be confused with input. Empty input returns "", because c stays '\0'.
		for (int i=0; i<s.length(); i++)
			switch (c = s.charAt(i)) {
				case '\r' : sb.append("\\r");       break;
				case '\n' : sb.append("\\n");       break;
				case '\t' : sb.append("\\t");       break;
				case '|'  : sb.append("\\|");       break;
				case '\\' : sb.append("\\\\");      break;
				case  ' ' : 
					if (i>0) sb.append(c); else sb.append("\\_");
																					 break;
				
				default   : sb.append(c); 					
			}
		if (c==' ') sb.append('|');
		return sb.toString();		
	}

    public static int ArrayLength (Object[] mArray) { return mArray == null ? 0 : mArray.length; }


    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so the predicates need not
     * declare a checked exception.
     */
    static Class classForName(String classname) {
              Class cl = null;
              try {
                  cl = Class.forName(classname);
              } catch (ClassNotFoundException e) { 
                  throw new NoClassDefFoundError(e.getMessage());
              }
              return cl; 
	}
    
    /**
     * Filled on first use by the predicates and kept for all later calls.
     */
    static Class  malformedURLExceptionClass
            ,socketExceptionClass
            ,connectExceptionClass
            ,ioExceptionClass
            ;
    
}
