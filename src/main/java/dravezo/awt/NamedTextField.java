/*
 * AWT text field with initial text and a column width, whose toString() returns the given name.
 */
package dravezo.awt;

import java.awt.TextField;

final class NamedTextField extends TextField {
  private final String id;

  public String toString() {
    return id;
  }

  NamedTextField(String name, String text, int columns) {
    super(text, columns);
    this.id = name;
  }
}
