/*
 * Distinct from java.io.FileNotFoundException; an OPException carrying only a message.
 */
package dravezo.zen;

public class FileNotFoundException extends OPException {

  //-----
  public FileNotFoundException(String mssg) { super(mssg); }
}
