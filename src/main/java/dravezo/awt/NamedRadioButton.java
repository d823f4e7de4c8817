/*
 * Swing radio button with a label and an initial selection, whose toString() returns a separate
 * component name rather than the label.
 */
package dravezo.awt;

import javax.swing.JRadioButton;

final class NamedRadioButton extends JRadioButton {
  private final String name;

  public String toString() {
    return name;
  }

  NamedRadioButton(String componentName, String label, boolean selected) {
    super(label, selected);
    name = componentName;
  }
}
