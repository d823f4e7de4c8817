/*
 * An OPException carrying only a message; callers tell it apart by its type.
 */
package dravezo.zen;

public class FileOfWrongTypeException extends OPException {

  //-----
  public FileOfWrongTypeException(String mssg) { super(mssg); }
}
