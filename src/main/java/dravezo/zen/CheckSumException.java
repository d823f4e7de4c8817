/*
 * Signals a mismatch between a document's stored and computed checksums.
 */
package dravezo.zen;

public class CheckSumException extends OPException {
  public CheckSumException(String mess)
  {super(mess);}
}
