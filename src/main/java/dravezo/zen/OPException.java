/*
 * Checked exception for this package, with or without a message.
 */
package dravezo.zen;

public class OPException extends Exception
{

  public OPException() {
    super();
  }

  public OPException(String s) {
    super(s);
  }
}// OPException
