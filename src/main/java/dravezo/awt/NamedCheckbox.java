/*
 * AWT checkbox, optionally in a CheckboxGroup, whose toString() returns a separate component name
 * instead of its label.
 */
package dravezo.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

final class NamedCheckbox extends Checkbox {
  private final String name;

  public String toString() {
    return name;
  }

  NamedCheckbox(String componentName, String label, CheckboxGroup group,
                boolean state) {
    super(label, group, state);
    name = componentName;
  }
}
