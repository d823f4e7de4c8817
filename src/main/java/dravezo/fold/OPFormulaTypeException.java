/*
 * Checked exception that adds nothing beyond Exception's optional detail message.
 */
package dravezo.fold;

public class OPFormulaTypeException extends Exception {


  public OPFormulaTypeException(String detail) {
    super(detail);
  }


  public OPFormulaTypeException() {
    super();
  }
}
