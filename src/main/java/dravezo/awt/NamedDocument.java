/*
 * Swing plain-text document whose toString() returns the title given at construction.
 */
package dravezo.awt;

import javax.swing.text.PlainDocument;

final class NamedDocument extends PlainDocument {
  private final String name;

  public String toString() {
    return name;
  }

  NamedDocument(String title) {
    name = title;
  }
}
