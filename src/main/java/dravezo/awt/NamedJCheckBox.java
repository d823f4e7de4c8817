/*
 * Swing checkbox with text and an initial selection, whose toString() returns a separate name
 * rather than the text.
 */
package dravezo.awt;

import javax.swing.JCheckBox;

final class NamedJCheckBox extends JCheckBox {
  private final String name;

  public String toString() {
    return name;
  }

  NamedJCheckBox(String name, String text, boolean selected) {
    super(text, selected);
    this.name = name;
  }
}
