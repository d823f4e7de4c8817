/*
 * Builds widgets, menus, panels and text documents, choosing at each call between a Swing class
 * and an AWT class by testing Gestalt.useSwing(). The results are typed only as Component,
 * Container or Object, and callers hand them back to other methods here (document accessors, label
 * setters, group and menu assembly). Those methods cast them to the class that the same flag
 * selects, so the flag must hold the same value from creation to reuse or the casts fail.
 * Documents from getNewDocument feed getTextField and getTextArea; groups from getCheckboxGroup
 * feed getRadioButton and getCheckbox; items from getMenuItem feed getMenu, whose menus feed
 * getMenuBar. The newMenuItem, newToggleMenuItem and newAwtMenuItem methods ignore the flag and
 * de-duplicate accelerators through a list the caller owns.
 */
package dravezo.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.TextListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import dravezo.zen.Gestalt;
import dravezo.zen.OPPlatformInfo;

/**
 * This class provides factory methods that create both Swing and AWT controls.
 * The idea is that factory method is basically a proxy -- the call is forwarded
 * to AWT or Swing depending on Gestalt.useSwing() value. Doing so enables us to
 * separate mode-specific code from other modes.
 */
public class WidgetFactory {

  private static final boolean _DEBUGGING_ = false;

  // define button fonts
  private static final Font BUTTON_FONT =
      Gestalt.FontNewInstanceOP("Font-Button", Font.BOLD, 10);

  // define possible alignment for the getLabel() method
  public static final int LEFT = 0;
  /**
   * LEFT, CENTER and RIGHT are this class's own alignment codes. getLabel translates them because
   * JLabel uses different SwingConstants values, while AWT Label uses the same numbers 0, 1 and 2.
   */
  public static final int CENTER = 1;
  public static final int RIGHT = 2;

  /**
   * Scrollbar codes read by getTextArea and getSwingScrollPane. They do not match TextArea's
   * numbering: here 0 means no scrollbars, while TextArea's 0 is SCROLLBARS_BOTH. Callers must
   * pass these constants, not TextArea's.
   */
  public static final int SCROLLBARS_NONE = 0;
  public static final int SCROLLBARS_BOTH = 1;
  public static final int SCROLLBARS_HORIZONTAL_ONLY = 2;
  public static final int SCROLLBARS_VERTICAL_ONLY = 3;

  /**
   * Holds only static factory methods, so no instances are made.
   */
  private WidgetFactory() {
  }

  /**
   * Plain button with no listener and no explicit action command, using default background
   * handling with a null inherited color.
   */
  public static Component getButton(String name) {
    return getButton(name, null, null, null);
  }

  /**
   * Button without a listener. inheritBGColor is applied only when Gestalt asks for the caller's
   * background (see the five-argument getButton).
   */
  public static Component getButton(String name, Color inheritBGColor) {
    return getButton(name, null, null, inheritBGColor);
  }

  /**
   * The label doubles as the action command, so one listener can tell buttons apart by
   * getActionCommand().
   */
  public static Component getButton(String name, ActionListener aL,
                                    Color inheritBGColor) {
    return getButton(name, aL, name, inheritBGColor);
  }

  /**
   * Always creates the button enabled.
   */
  public static Component getButton(String name, ActionListener aL,
                                    String command, Color inheritBGColor) {
    return getButton(name, aL, command, true, inheritBGColor);
  }

  /**
   * The caller chooses the enabled state, and the label is used as the command.
   */
  public static Component getButton(String name,
                                    ActionListener aL,
                                    boolean enabled, Color inheritBGColor) {
    return getButton(name, aL, name, enabled, inheritBGColor);
  }

  /**
   * No inherited color is supplied. If Gestalt.ButtonBGColorNeedsBG(false) holds, the background
   * is set to null, which makes the component take its parent's background.
   */
  public static Component getButton(String name,
                                    ActionListener inputAL,
                                    boolean enabled) {
    return getButton(name, inputAL, name, enabled, null);
  }

  /**
   * Core of the getButton overloads. It builds a JButton or DialogButton, attaches the listener
   * and command only when they are non-null, then applies the shared text color, BUTTON_FONT and
   * enabled state. The background is Gestalt's button color when ButtonBGColorInheritsBG(false)
   * holds, else the caller's inheritBGColor when ButtonBGColorNeedsBG(false) holds, and otherwise
   * the toolkit default.
   */
  public static Component getButton(String name,
                                    ActionListener inputAL,
                                    String command,
                                    boolean enabled,
                                    Color inheritBGColor) {
    Component button;
    if (Gestalt.useSwing()) {
      JButton swButton = new JButton(name);
      if (inputAL != null)
        swButton.addActionListener(inputAL);
      // Without an explicit command, a JButton reports its label text as its action command.
      if (command != null)
        swButton.setActionCommand(command);
      button = swButton;
    } else {
      DialogButton awtButton = new DialogButton(name);
      if (inputAL != null)
        awtButton.addActionListener(inputAL);
      if (command != null)
        awtButton.setActionCommand(command);
      button = awtButton;
    }
    // Styling comes after the mode-specific branch, so both toolkits get the same foreground, font
    // and enabled state.
    button.setForeground(Gestalt.getButtonTextColor());
    button.setFont(BUTTON_FONT);
    button.setEnabled(enabled);

    if (Gestalt.ButtonBGColorInheritsBG(false))
      button.setBackground(Gestalt.getButtonBGColor());
    else if (Gestalt.ButtonBGColorNeedsBG(false))
      button.setBackground(inheritBGColor);
    return button;
  }

  // --------------------------------------------------------------------------

  public static String getButtonLabel(Component button) {
    // The button must have come from getButton under the same mode, because the cast picks JButton
    // or DialogButton from the current flag.
    if (Gestalt.useSwing())
      return ((JButton) button).getText();
    else
      return ((DialogButton) button).getLabel();
  }

  /**
   * Uses the same casts as getButtonLabel, then requests a repaint of the button after the label
   * changes.
   */
  public static void changeButtonLabel(Component button, String label) {
    if (Gestalt.useSwing())
      ((JButton) button).setText(label);
    else
      ((DialogButton) button).setLabel(label);

    button.repaint();
  }

  /**
   * The component must be a JLabel or Label matching the current mode, such as one made by
   * getLabel. It differs from setLabelText only by the repaint request after the change.
   */
  public static void changeLabelText(Component label, String text) {
    if (Gestalt.useSwing())
      ((JLabel) label).setText(text);
    else
      ((Label) label).setText(text);

    label.repaint();
  }

  /**
   * Performs the same text update as changeLabelText, without requesting a repaint.
   */
  public static void setLabelText(Component label, String text) {
    if (Gestalt.useSwing())
      ((JLabel) label).setText(text);
    else
      ((Label) label).setText(text);
  }

  // --------------------------------------------------------------------------

  public static Component getButtonBar(String[] buttonNames,
                                       ActionListener[] listeners,
                                       boolean[] active,
                                       Color fg,
                                       Color bg) {
    // Lays the buttons out in one row with an empty panel between neighbours, so the grid has 2n-1
    // columns. For example, 3 names give GridLayout(1, 5): button, gap, button, gap, button.
    Container buttonBar = getPanel(bg, fg);
    buttonBar.setLayout(new GridLayout(1, 2 * buttonNames.length - 1));

    // The three arrays are read by the same index, so listeners and active need at least as many
    // entries as buttonNames. Each button receives bg as its inherited background.
    for (int i = 0; i < buttonNames.length; i++) {
      buttonBar.add(getButton(buttonNames[i], listeners[i], active[i], bg));
      // No spacer follows the last button, which keeps the count at 2n-1 and fills the grid
      // exactly.
      if (i != buttonNames.length - 1)
        buttonBar.add(getPanel(bg, fg));
    }
    return buttonBar;
  }

  // --------------------------------------------------------------------------

  public static Component getTextField(Object document,
                                       int columnCount,
                                       Object documentListener,
                                       String tfName) {
    // Uses no colors (null, so the field inherits its parent's) and leaves the field enabled.
    return getTextField(document, columnCount, documentListener, tfName, null,
                        null, true);
  }

  /**
   * In Swing mode, document may be a javax.swing.text.Document, used as the model so its current
   * text is kept. It may instead be a String, which becomes the initial text of a fresh
   * PlainDocument; either way the listener must be a DocumentListener. In AWT mode, document must
   * be an AWTDocument and the listener a TextListener, and tfName is used only there, as the
   * field's toString() value.
   */
  public static Component getTextField(Object document,
                                       int columnCount,
                                       Object documentListener,
                                       String tfName,
                                       Color fgColor,
                                       Color bgColor,
                                       boolean enabled
                                       ) {
    Component field;
    if (Gestalt.useSwing()) {
      JTextField swTextField;
      if (document instanceof Document) {
        Document swDocument = (Document) document;
        swDocument.addDocumentListener((DocumentListener) documentListener);
        // Passing null text tells JTextField to keep whatever the shared document already holds.
        swTextField = new JTextField(swDocument, null, columnCount);
      } else {
        Document swDocument = new PlainDocument();
        swDocument.addDocumentListener((DocumentListener) documentListener);
        swTextField = new JTextField(swDocument, (String) document,
                                     columnCount);
      }
      field = swTextField;
    } else {
      AWTDocument awtDocument;
      NamedTextField awtTextField;
      // The AWT field copies the document's text when it is created, and the field is then
      // registered with the document through setTextComponent.
      awtDocument = (AWTDocument) document;
      awtDocument.getText();
      awtTextField = new NamedTextField(tfName, awtDocument.getText(),
                                        columnCount);
      awtDocument.setTextComponent(awtTextField);
      awtTextField.addTextListener((TextListener) documentListener);
      field = awtTextField;
    }
    // Colors and the enabled state are applied to both kinds of field; a null color makes the
    // field inherit its parent's.
    field.setForeground(fgColor);
    field.setBackground(bgColor);
    field.setEnabled(enabled);
    return field;
  }

  // --------------------------------------------------------------------------

  public static Component getTextArea(Object text,
                                      int rows,
                                      int columns,
                                      Color fgColor,
                                      Color bgColor,
                                      Font font,
                                      int scrollbars,
                                      boolean editable,
                                      Object documentListener) {
    // Builds a multi-line text view. In Swing mode, text may be a Document, whose contents are
    // read and passed to the JTextArea along with it, or a String that fills a fresh
    // PlainDocument; the area is then handed to getSwingScrollPane. In AWT mode, text must be an
    // AWTDocument whose current text is copied into a new TextArea, and the scrollbar code is
    // translated to a TextArea constant.
    Component view;
    if (Gestalt.useSwing()) {
      JTextArea swTextArea;
      if (text instanceof Document) {
        Document swDocument = (Document) text;
        swDocument.addDocumentListener((DocumentListener) documentListener);
        String swText;
        try {
          // If reading the document throws, the area starts from an empty string.
          swText = swDocument.getText(0, swDocument.getLength());
        } catch (Exception e) {
          swText = "";
        }
        swTextArea = new JTextArea(swDocument, swText, rows, columns);
      } else {
        Document swDocument = new PlainDocument();
        swDocument.addDocumentListener((DocumentListener) documentListener);
        swTextArea = new JTextArea(swDocument, (String) text, rows, columns);
      }
      swTextArea.setFont(font);
      swTextArea.setEditable(editable);
      swTextArea.setForeground(fgColor);
      swTextArea.setBackground(bgColor);

      // A scrollbars value outside the three scrolling codes returns the bare text area, while the
      // AWT branch below treats any unknown value as both. For example, 9 gives an unwrapped
      // JTextArea in Swing but SCROLLBARS_BOTH in AWT.
      view = getSwingScrollPane(swTextArea, scrollbars);
    } else {
      int awtScrollbars;
      String awtText;
      TextArea awtTextArea;
      // Translates this class's codes to TextArea's, whose numbers differ.
      switch (scrollbars) {
      case SCROLLBARS_VERTICAL_ONLY:
        awtScrollbars = TextArea.SCROLLBARS_VERTICAL_ONLY;
        break;
      case SCROLLBARS_HORIZONTAL_ONLY:
        awtScrollbars = TextArea.SCROLLBARS_HORIZONTAL_ONLY;
        break;
      case SCROLLBARS_NONE:
        awtScrollbars = TextArea.SCROLLBARS_NONE;
        break;
      default:
        awtScrollbars = TextArea.SCROLLBARS_BOTH;
      }
      awtText = ((AWTDocument) text).getText();
      awtTextArea = new TextArea(awtText, rows, columns, awtScrollbars);
      // A null listener is skipped here.
      if (documentListener != null)
        awtTextArea.addTextListener((TextListener) documentListener);
      awtTextArea.setEditable(editable);
      awtTextArea.setForeground(fgColor);
      awtTextArea.setBackground(bgColor);
      awtTextArea.setFont(font);
      view = awtTextArea;
    }
    return view;
  }

  // --------------------------------------------------------------------------

  public static Object getNewDocument() {
    // Untitled document; the empty string becomes its toString() value.
    return getNewDocument("");
  }

  /**
   * Returns a NamedDocument in Swing mode or an anonymous AWTDocument subclass in AWT mode. In
   * both, toString() returns title, so callers can identify a document by its title.
   */
  public static Object getNewDocument(String title) {
    Object document;
    if (Gestalt.useSwing()) {
      document = new NamedDocument(title);
    } else {
      // The anonymous subclass captures title, which Java allows because the parameter is never
      // reassigned.
      document = new AWTDocument() {
        public String toString() {
          return title;
        }
      };
    }
    return document;
  }

  /**
   * Replaces the whole text. In Swing mode it removes everything from offset 0 and then inserts at
   * 0, which requires a PlainDocument such as one from getNewDocument. Any exception from those
   * calls is swallowed and the method returns normally. AWT mode requires an AWTDocument.
   */
  public static void setDocumentText(Object document, String text) {
    if (Gestalt.useSwing()) {
      PlainDocument swDocument = (PlainDocument) document;
      try {
        swDocument.remove(0, swDocument.getLength());
        swDocument.insertString(0, text, null);
      } catch (Exception e) {
      }
    } else {
      ((AWTDocument) document).setText(text);
    }
  }

  // --------------------------------------------------------------------------

  public static Component getSwingScrollPane(Component textArea,
                                             int scrollbars) {
    // Maps a scrollbar code to a JScrollPane that always shows the named bars and never the
    // others. SCROLLBARS_NONE, or any other value, returns textArea itself without a wrapper.
    Component view;
    switch (scrollbars) {
    case SCROLLBARS_VERTICAL_ONLY:
      view = new JScrollPane(textArea,
                             ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                             ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      break;
    case SCROLLBARS_HORIZONTAL_ONLY:
      view = new JScrollPane(textArea,
                             ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
                             ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
      break;
    case SCROLLBARS_BOTH:
      view = new JScrollPane(textArea,
                             ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                             ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
      break;
    default:
      view = textArea;
    }
    return view;
  }

  // --------------------------------------------------------------------------

  public static Component getLabel() {
    // Empty centered label, whose text can be set later with changeLabelText or setLabelText.
    return getLabel("", CENTER);
  }

  /**
   * Centered label with the default font and colors.
   */
  public static Component getLabel(String labelText) {
    return getLabel(labelText, CENTER);
  }

  public static Component getLabel(String labelText, int alignment) {
    return getLabel(labelText, alignment, null);
  }

  /**
   * Leaves the colors null, so getLabel keeps the toolkit defaults.
   */
  public static Component getLabel(String labelText,
                                   int alignment,
                                   Font labelFont) {
    return getLabel(labelText, alignment, labelFont, null, null);
  }

  /**
   * Creates a JLabel or AWT Label with the requested alignment, which must be LEFT, CENTER or
   * RIGHT. Font and colors are applied only when non-null, so null keeps the toolkit's defaults.
   */
  public static Component getLabel(String labelText,
                                   int alignment,
                                   Font labelFont,
                                   Color bg, Color fg
                                   ) {
    Component label;
    if (Gestalt.useSwing()) {
      JLabel swLabel = null;
      // Each alignment code is translated to the Swing constant, since JLabel's numbering differs
      // from this class's.
      switch (alignment) {
      case LEFT:
        swLabel = new JLabel(labelText, JLabel.LEFT);
        break;
      case CENTER:
        swLabel = new JLabel(labelText, JLabel.CENTER);
        break;
      case RIGHT:
        swLabel = new JLabel(labelText, JLabel.RIGHT);
        break;
      }
      label = swLabel;
    } else {
      Label awtLabel = null;
      switch (alignment) {
      case LEFT:
        awtLabel = new Label(labelText, Label.LEFT);
        break;
      case CENTER:
        awtLabel = new Label(labelText, Label.CENTER);
        break;
      case RIGHT:
        awtLabel = new Label(labelText, Label.RIGHT);
        break;
      }
      label = awtLabel;
    }
    if (labelFont != null)
      label.setFont(labelFont);
    if (fg != null)
      label.setForeground(fg);
    if (bg != null)
      label.setBackground(bg);
    return label;
  }


  /**
   * Shows an image: Swing mode wraps it in a centered JLabel holding an ImageIcon, and AWT mode
   * uses ImagePanel.
   */
  public static Component getImagePanel(Image imageData) {
    if (Gestalt.useSwing()) {
      return new JLabel(new ImageIcon(imageData), JLabel.CENTER);
    }
    return new ImagePanel(imageData);
  }

  // --------------------------------------------------------------------------

  public static Component getChoice(String choiceName,
                                    Color fgColor,
                                    Color bgColor,
                                    Object itemListener,
                                    String[] choices,
                                    int selectedChoice) {
    // Creates a drop-down list of the choices: a NamedComboBox in Swing mode or a NamedChoice in
    // AWT mode, both reporting choiceName from toString(). The listener is registered before the
    // initial selection is applied, and selectedChoice is an index into choices.
    Component choice;
    if (Gestalt.useSwing()) {
      // Swing's combo box takes the whole array in its constructor, while the AWT list below is
      // filled one item at a time.
      NamedComboBox comboBox = new NamedComboBox(choiceName, choices);
      comboBox.setForeground(fgColor);
      comboBox.addItemListener((ItemListener) itemListener);
      comboBox.setSelectedIndex(selectedChoice);
      choice = comboBox;
    } else {
      NamedChoice awtChoice = new NamedChoice(choiceName);
      awtChoice.setForeground(fgColor);
      awtChoice.addItemListener((ItemListener) itemListener);
      for (int i = 0; i < choices.length; i++)
        awtChoice.add(choices[i]);
      awtChoice.select(selectedChoice);
      choice = awtChoice;
    }
    return choice;
  }

  // --------------------------------------------------------------------------

  // returns a CheckboxGroup instance for AWT and ButtonGroup for JFC/Swing
  public static Object getCheckboxGroup() {
    // Pass this group only to getRadioButton or getCheckbox under the same mode, since they cast
    // it to ButtonGroup or CheckboxGroup.
    Object group;
    if (Gestalt.useSwing()) {
      group = new ButtonGroup();
    } else {
      group = new CheckboxGroup();
    }
    return group;
  }

  public static Component getRadioButton(Object group,
                                         ItemListener itemListener,
                                         Color fgColor,
                                         Color bgColor,
                                         boolean selected, boolean enabled,
                                         String radioLabel,
                                         String radioName) {
    // Swing mode builds a NamedRadioButton and adds it to the ButtonGroup when one is given, so
    // group members exclude each other. Null colors and a null listener are skipped.
    Component radioButton;
    if (Gestalt.useSwing()) {
      NamedRadioButton swRadioButton = new NamedRadioButton(radioName,
              radioLabel, selected);
      swRadioButton.setEnabled(enabled);
      if (fgColor != null)
        swRadioButton.setForeground(fgColor);
      if (bgColor != null)
        swRadioButton.setBackground(bgColor);
      if (itemListener != null)
        swRadioButton.addItemListener(itemListener);
      if (group != null)
        ((ButtonGroup) group).add(swRadioButton);

      radioButton = swRadioButton;
    } else {
      // AWT has no radio button class; a Checkbox placed in a CheckboxGroup is drawn and behaves
      // as one, so the work goes to getCheckbox.
      radioButton = getCheckbox(group, itemListener, fgColor, bgColor,
                                selected, enabled, radioLabel, radioName);
    }
    return radioButton;
  }

  public static Component getCheckbox(Object group,
                                      ItemListener itemListener,
                                      Color fgColor,
                                      Color bgColor,
                                      boolean selected, boolean enabled,
                                      String checkboxLabel,
                                      String componentName) {
    // When Gestalt reports the checkbox text color problem, the control is built with an empty
    // label and its text goes into a separate Label beside it.
    boolean needWorkaround =
        Gestalt.checkBoxTextColorBugWorkaroundRequired();
    Component checkbox;
    if (Gestalt.useSwing()) {
      NamedJCheckBox swCheckbox =
          new NamedJCheckBox(componentName,
                             needWorkaround ? "" : checkboxLabel, selected);
      swCheckbox.setSelected(selected);
      swCheckbox.setEnabled(enabled);
      swCheckbox.addItemListener(itemListener);
      if (fgColor != null)
        swCheckbox.setForeground(fgColor);
      if (bgColor != null)
        swCheckbox.setBackground(bgColor);
      if (group != null)
        ((ButtonGroup) group).add(swCheckbox);

      checkbox = swCheckbox;
    } else {
      // In AWT mode, group must be a CheckboxGroup or null. With null the result is an ordinary
      // checkbox; with a group it acts as a radio button.
      NamedCheckbox checkbox_AWT_Windows =
          new NamedCheckbox(componentName,
                            needWorkaround ? "" : checkboxLabel,
                            (CheckboxGroup) group,
                            selected);
      checkbox_AWT_Windows.setEnabled(enabled);
      checkbox_AWT_Windows.setState(selected);
      checkbox_AWT_Windows.addItemListener(itemListener);
      // Unlike the Swing branch, the foreground is set even when null, which makes it inherit the
      // parent's.
      checkbox_AWT_Windows.setForeground(fgColor);

      checkbox = checkbox_AWT_Windows;
    }
    // Text color workaround: the text is shown in a separate label
    // placed next to a checkbox without text.
    if (needWorkaround) {
      // The label takes the caller's text and colors and is left-aligned, so its text starts
      // against the checkbox.
      Label label = (Label) getLabel(checkboxLabel, LEFT, null, bgColor,
                                     fgColor);

      // The textless checkbox sits at grid cell (0,0) at its natural size, and the label at (1,0)
      // stretches horizontally. The caller receives this CheckboxPanel, not the checkbox itself.
      CheckboxPanel checkboxP = new CheckboxPanel(fgColor, bgColor,
          label, (Checkbox) checkbox);
      checkboxP.setLayout(new GridBagLayout());
      final GridBagConstraints cs = new GridBagConstraints();
      cs.gridx = cs.gridy = 0;
      cs.fill = GridBagConstraints.NONE;
      checkboxP.add(checkbox, cs);
      // Moves to the next column on the same row.
      cs.gridx++;
      cs.fill = GridBagConstraints.HORIZONTAL;
      checkboxP.add(label, cs);

      checkbox = checkboxP;
    }
    return checkbox;
  }

  // --------------------------------------------------------------------------

  public static Object getMenuItem(String label,
                                   ActionListener listener,
                                   String command,
                                   boolean enabled) {
    // A null shortcut means no keyboard shortcut; the cast selects the Integer overload rather
    // than the int one.
    return getMenuItem(label, (Integer) null, listener, command, enabled);
  }

  public static Object getMenuItem(String label,
                                   int key,
                                   ActionListener listener,
                                   String command,
                                   boolean enabled) {
    // Boxes the key so that both public overloads share the Integer version.
    return getMenuItem(label, new Integer(key), listener, command, enabled);
  }

  /**
   * Returns a JMenuItem or an AWT MenuItem. A null shortcut becomes key 0, meaning none. A nonzero
   * key becomes a Swing accelerator with the toolkit's menu shortcut modifier, or an AWT
   * MenuShortcut.
   */
  public static Object getMenuItem(String menuName,
                                   Integer shortcut,
                                   ActionListener listener, String command,
                                   boolean enabled) {
    int key = shortcut == null ? 0 : shortcut.intValue();
    // The quit item loses its Q shortcut when OPPlatformInfo.quitItemHasKeyboardShortcut() is
    // false. For example, key 'Q' with command "Quit" matches case-insensitively and key becomes
    // 0, while 'Q' on any other command is kept.
    if (key == 'Q' && "quit".equalsIgnoreCase(command) &&
        !OPPlatformInfo.quitItemHasKeyboardShortcut())
      key = 0;
    Object menuItem;
    if (Gestalt.useSwing()) {
      JMenuItem swMenuItem = new JMenuItem(menuName);
      if (key != 0) {
        swMenuItem.setAccelerator(KeyStroke.getKeyStroke(key,
              Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }
      swMenuItem.addActionListener(listener);
      swMenuItem.setActionCommand(command);
      swMenuItem.setEnabled(enabled);
      menuItem = swMenuItem;
    } else {
      // AWT's MenuShortcut applies the platform menu shortcut modifier itself, matching the mask
      // used in the Swing branch.
      MenuItem awtMenuItem = (key == 0) ? new MenuItem(menuName) :
          new MenuItem(menuName, new MenuShortcut(key));
      awtMenuItem.addActionListener(listener);
      awtMenuItem.setActionCommand(command);
      awtMenuItem.setEnabled(enabled);
      menuItem = awtMenuItem;
    }
    return menuItem;
  }

  /**
   * Swing item with no accelerator; the fresh list is dropped after the call.
   */
  public static JMenuItem newMenuItem(String menuName,
                                      ActionListener listener,
                                      String command,
                                      boolean enabled) {
    return newMenuItem(menuName, (KeyStroke) null, new ArrayList(),
                       listener, command, enabled);
  }

  /**
   * Boxes the key code for the Integer overload.
   */
  public static JMenuItem newMenuItem(String menuName,
                                      int accelerator,
                                      ArrayList shortcuts,
                                      ActionListener listener,
                                      String command,
                                      boolean enabled) {
    return newMenuItem(menuName, new Integer(accelerator), shortcuts, listener,
                       command, enabled);
  }

  /**
   * Turns a key code into a KeyStroke with the toolkit's menu shortcut modifier; a null key gives
   * no accelerator.
   */
  public static JMenuItem newMenuItem(String menuName,
                                      Integer accelerator,
                                      ArrayList shortcuts,
                                      ActionListener listener,
                                      String command,
                                      boolean enabled) {
    KeyStroke keyStroke =
        accelerator == null ? null :
        KeyStroke.getKeyStroke(accelerator.intValue(),
                               Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
    return newMenuItem(menuName, keyStroke, shortcuts,
                       listener, command, enabled);
  }

  /**
   * Always builds a Swing JMenuItem, whatever Gestalt.useSwing() returns. shortcuts lists
   * accelerators already assigned, and an accelerator is set and recorded only if it is not yet
   * there, so the first item to claim a key keeps it. For example, if two items get the same
   * KeyStroke with one shared list, the first receives it and the list grows to one entry. The
   * second item is then created without an accelerator.
   */
  public static JMenuItem newMenuItem(String menuName,
                                      KeyStroke accelerator,
                                      ArrayList shortcuts,
                                      ActionListener listener,
                                      String command,
                                      boolean enabled) {
    JMenuItem swMenuItem = new JMenuItem(menuName);
    // The contains check relies on KeyStroke.equals, and shortcuts is read only when accelerator
    // is non-null.
    if (accelerator != null && !shortcuts.contains(accelerator)) {
      swMenuItem.setAccelerator(accelerator);
      shortcuts.add(accelerator);
    }
    swMenuItem.addActionListener(listener);
    swMenuItem.setActionCommand(command);
    swMenuItem.setEnabled(enabled);
    return swMenuItem;
  }

  /**
   * Toggle item without an accelerator; the on-state and off-state texts are passed through to
   * ToggleMenuItem.
   */
  public static JMenuItem newToggleMenuItem(String indicateAsOnItemName,
                                            String indicateAsOffItemName,
                                            ActionListener listener,
                                            String command,
                                            boolean enabled) {
    return newToggleMenuItem(indicateAsOnItemName,
                             indicateAsOffItemName,
                             (KeyStroke) null,
                             new ArrayList(),
                             listener,
                             command,
                             enabled);
  }

  /**
   * Applies the same accelerator de-duplication as newMenuItem to a ToggleMenuItem built from the
   * two texts.
   */
  public static JMenuItem newToggleMenuItem(String indicateAsOnItemName,
                                            String indicateAsOffItemName,
                                            KeyStroke accelerator,
                                            ArrayList shortcuts,
                                            ActionListener listener,
                                            String command,
                                            boolean enabled) {
    ToggleMenuItem toggleMenuItem =
        new ToggleMenuItem(indicateAsOnItemName, indicateAsOffItemName);
    if (accelerator != null && !shortcuts.contains(accelerator)) {
      toggleMenuItem.setAccelerator(accelerator);
      shortcuts.add(accelerator);
    }
    toggleMenuItem.addActionListener(listener);
    toggleMenuItem.setActionCommand(command);
    toggleMenuItem.setEnabled(enabled);
    return toggleMenuItem;
  }

  /**
   * AWT counterpart of newMenuItem, with no shortcut.
   */
  public static MenuItem newAwtMenuItem(String menuName,
                                        ActionListener listener,
                                        String command,
                                        boolean enabled) {
    return newAwtMenuItem(menuName, (MenuShortcut) null, new ArrayList(),
                          listener, command, enabled);
  }

  /**
   * Builds an AWT MenuItem even in Swing mode. A MenuShortcut is set only if it is not already in
   * shortcuts, compared with MenuShortcut.equals, and is then added to the list.
   */
  public static MenuItem newAwtMenuItem(String menuName,
                                        MenuShortcut accelerator,
                                        ArrayList shortcuts,
                                        ActionListener listener,
                                        String command,
                                        boolean enabled) {
    MenuItem awtMenuItem = new MenuItem(menuName);
    if (accelerator != null && !shortcuts.contains(accelerator)) {
      awtMenuItem.setShortcut(accelerator);
      shortcuts.add(accelerator);
    }
    awtMenuItem.addActionListener(listener);
    awtMenuItem.setActionCommand(command);
    awtMenuItem.setEnabled(enabled);
    return awtMenuItem;
  }

  // --------------------------------------------------------------------------

  public static Object getMenu(String menuName, Object[] menuItems) {
    // Puts the items in a JMenu or an AWT Menu, so they must be the kind built for the same mode.
    // A null entry anywhere except the last slot becomes a separator; for example, {open, null,
    // quit} gives Open, a separator, then Quit.
    Object menu;
    if (Gestalt.useSwing()) {
      JMenu swMenu = new JMenu(menuName);
      for (int i = 0; i < menuItems.length; i++)
      if (menuItems[i] == null && i != menuItems.length - 1)
          swMenu.addSeparator();
        else
          swMenu.add((JMenuItem) menuItems[i]);
      menu = swMenu;
    } else {
      Menu awtMenu = new Menu(menuName);
      for (int i = 0; i < menuItems.length; i++)
        if (menuItems[i] == null && i != menuItems.length - 1)
          awtMenu.addSeparator();
        else
          awtMenu.add((MenuItem) menuItems[i]);
      menu = awtMenu;
    }
    return menu;
  }

  // --------------------------------------------------------------------------

  public static void getMenuBar(Frame f, Object[] menus, Object helpMenu) {
    // Builds a menu bar from menus, installs it on f and returns nothing. Swing mode requires f to
    // be a JFrame and the entries to be JMenus; AWT mode uses Frame.setMenuBar with Menu entries.
    if (Gestalt.useSwing()) {
      JMenuBar menuBar = new JMenuBar();
      for (int i = 0; i < menus.length; i++) {
        menuBar.add((JMenu) menus[i]);
        // The help menu is added in order with the others and then also marked with setHelpMenu,
        // found by equals. In Swing mode this marking happens only when
        // Gestalt.setHelpMenuUnimplemented() is false.
        if (menus[i].equals(helpMenu) && !Gestalt.setHelpMenuUnimplemented())
          menuBar.setHelpMenu((JMenu) menus[i]);
      }
      ((JFrame) f).setJMenuBar(menuBar);
    } else {
      MenuBar menuBar = new MenuBar();
      for (int i = 0; i < menus.length; i++) {
        menuBar.add((Menu) menus[i]);
        if (menus[i].equals(helpMenu))
          menuBar.setHelpMenu((Menu) menus[i]);
      }
      f.setMenuBar(menuBar);
    }
  }

  // --------------------------------------------------------------------------

  public static Container getPanel() {
    // Panel with the toolkit's default colors.
    return getPanel(null, null);
  }

  /**
   * Creates a JPanel or an AWT Panel with its default layout; colors are set only when non-null.
   */
  public static Container getPanel(Color bg,
                                   Color fg
                                   ) {
    Container panel;
    if (Gestalt.useSwing()) {
      panel = new JPanel();
    } else {
      panel = new Panel();
    }
    if (bg != null)
      panel.setBackground(bg);
    if (fg != null)
      panel.setForeground(fg);
    return panel;
  }

  // --------------------------------------------------------------------------

  public static String getTextFromDocument(Object document) {
    // Reads the full text. Swing mode needs a PlainDocument and returns null if reading throws;
    // AWT mode needs an AWTDocument.
    String text;
    if (Gestalt.useSwing()) {
      PlainDocument swDocument = (PlainDocument) document;
      try {
        text = swDocument.getText(0, swDocument.getLength());
      } catch (Exception e) {
        text = null;
      }
    } else {
      text = ((AWTDocument) document).getText();
    }
    return text;
  }

  /**
   * Behaves the same as setDocumentText: all existing text is removed, then text is inserted at
   * offset 0, with exceptions ignored in Swing mode.
   */
  public static void setTextToDocument(Object document, String text) {
    if (Gestalt.useSwing()) {
      PlainDocument swDocument = (PlainDocument) document;
      try {
        swDocument.remove(0, swDocument.getLength());
        swDocument.insertString(0, text, null);
      } catch (Exception e) {
      }
    } else {
      ((AWTDocument) document).setText(text);
    }
  }

  // --------------------------------------------------------------------------

}
