/*
 * Swing combo box filled from an item array, whose toString() returns the name given at
 * construction.
 */
package dravezo.awt;

import javax.swing.JComboBox;

final class NamedComboBox extends JComboBox {
  private final String choiceName;

  public String toString() {
    return choiceName;
  }

  NamedComboBox(String name, Object[] models) {
    super(models);
    choiceName = name;
  }
}
