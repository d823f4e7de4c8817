/*
 * An OPException carrying only a message; its type alone marks this case.
 */
package dravezo.zen;

public class FileAlreadyOpenException extends OPException {

  //-----
  public FileAlreadyOpenException(String mssg) { super(mssg); }
}
