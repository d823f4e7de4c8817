/*
 * AWT drop-down list whose toString() returns the name passed at construction.
 */
package dravezo.awt;

import java.awt.Choice;

final class NamedChoice extends Choice {
  private final String choiceName;

  public String toString() {
    return choiceName;
  }

  NamedChoice(String name) {
    choiceName = name;
  }
}
