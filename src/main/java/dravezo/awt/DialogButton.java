/*
 * Provides a dialog push button that is either drawn by hand as a bevelled octagon or backed by a
 * native AWT Button, and that presses itself when Enter or Escape is typed. A DialogButton
 * container keeps a flag word (DEFAULT, CANCEL, MAC, FIXED_WIDTH, FIXED_HEIGHT) and delegates
 * label, listeners, font, state and mouse handling to one ButtonInterface. That is always a
 * MacButton at construction; addNotify may swap it for an AWTButton, carrying over its action
 * command, listeners, visibility and enabled state. ButtonInRing sits between the two, padding a
 * default button and drawing its outer outline. addNotify also registers the button as a key
 * listener on its enclosing window and on text components beneath it, and convertKeyEvent turns
 * Enter and Escape into synthetic mouse events or an action.
 */
package dravezo.awt;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import dravezo.zen.Gestalt;
import dravezo.zen.OPPlatformInfo;

public class DialogButton extends Container implements KeyListener, WindowListener {

  /**
   * Palette for the hand-drawn face, its bevel lines, the pressed look and the default ring. These
   * colours are passed to paintOuterButton or read directly by MacButton's painting code.
   */
  public static Color _fStockGray = new Color(0xdddddd);
  private static Color _fStockKitty = new Color(0xbbbbbb);
  private static Color _fRightStockKitty = new Color(0x797979);
  private static Color _fBotRightStockLine = new Color(0x777777);
  private static Color _fInnerBotRightStockLine = new Color(0xaaaaaa);
  private static Color _fInvertGray = new Color(0x666666);
  private static Color _fTopLeftInvertLine = new Color(0x444444);
  private static Color _fInnerTopLeftInvertLine = new Color(0x555555);
  private static Color _fBotRightInvertLine = new Color(0x888888);
  private static Color _fInnerBotRightInvertLine = new Color(0x777777);
  private static Color _fDoubleKittyOne = new Color(0xcccccc);

  /**
   * Fallback font that MacButton.setFont applies when it is given null and the MAC flag is set or
   * it has no font yet. setDefaultFont replaces it.
   */
  private static Font DEFAULT_FONT = Gestalt.FontNewInstance("SansSerif", Font.BOLD,12);
  /**
   * Label colours in paintStockLines, chosen by the MacButton's own enabled flag.
   */
  static Color _fEnabledTextColor = Color.black;
  static Color _fDisabledTextColor = Color.darkGray;

  // DialogButton Flags
  public static final int NORMAL    = 0x0000;
  /**
   * Bits of _fButtonKeyType. FIXED_SIZE is FIXED_WIDTH | FIXED_HEIGHT (0x08 | 0x10 = 0x18), and
   * BUTTON_TYPE_MASK covers all five flag bits.
   */
  public static final int DEFAULT   = 0x0001;
  public static final int CANCEL    = 0x0002;
  public static final int MAC       = 0x0004;
  public static final int FIXED_WIDTH      = 0x0008;
  public static final int FIXED_HEIGHT     = 0x0010;
  public static final int FIXED_SIZE = 0x0018;
  public static final int BUTTON_TYPE_MASK = 0x001F;

  /**
   * Floor applied by getPreferredSize to each axis, so a computed 60x18 is reported as 80x20.
   */
  static Dimension sAbsoluteMinSize = new Dimension(80, 20);

  /**
   * Flag word read by every isXxx method. It is only written through setButtonKeyType, which masks
   * it.
   */
  int _fButtonKeyType = NORMAL;
  ButtonInterface _fTheButton; // Either the MacButton or _fPeerButton
  /**
   * Native button created lazily in addNotify at most once. It stays null when the drawn look is
   * chosen.
   */
  AWTButton _fPeerButton;
  /**
   * Holds the active button, adds the ring padding, and is told about every swap through
   * setButton.
   */
  ButtonInRing _fButtonInRing;
  /**
   * When true, keys heard from the window are turned into presses. addNotify only clears it, for
   * plain buttons or when the native button handles keys itself.
   */
  boolean _fConvertKeyEvents = true;
  /**
   * True when the last addNotify attached this listener to at least one text component. It
   * suppresses the focus request in windowActivated.
   */
  boolean _fExistsTextComponents = false;
  /**
   * Read by other DialogButtons in the same window's windowActivated, so no focus is forced while
   * a native default button owns the keys.
   */
  boolean _fKeysAreHandledByPeer = false;
  boolean _fIsFixedSize = false;
  /**
   * Last font passed to setFont, null included. addNotify re-applies it after a possible swap.
   */
  Font _fFont = null;
  /**
   * Size remembered by setBounds and getPreferredSize. Fixed axes are taken from it, and it is
   * recorded once when still null.
   */
  Dimension _fLastSize = null;

  /**
   * Bits beyond the mask are dropped. For example, 0x25 is stored as 0x05, which is DEFAULT | MAC.
   */
  public void setButtonKeyType(int buttonKeyType) {
    _fButtonKeyType = buttonKeyType & BUTTON_TYPE_MASK;
  }

  public int getButtonKeyType() {
    return _fButtonKeyType;
  }

  public DialogButton(String label) {
    this(label, NORMAL);
  }

  /**
   * Passes NORMAL (0) as the extra label padding of the three-int constructor.
   */
  public DialogButton(String label, int buttonKeyType){
    this(label, buttonKeyType, NORMAL);
  }

  public DialogButton(String label, Rectangle r) {
    this(label, r, NORMAL);
  }

  /**
   * When FIXED_WIDTH or FIXED_HEIGHT is set, fixed axes come from the preferred size. The fixed
   * bits are cleared around setBounds so it records the computed size as _fLastSize instead of
   * clamping to it, then restored. Example: r=(10,10,200,30), FIXED_WIDTH, preferred 90x24 gives
   * bounds (10,10,90,30).
   */
  public DialogButton(String label, Rectangle r, int buttonKeyType) {
    this(label, buttonKeyType);
    // Normal:
    if (!isFixedSize()) {
      setBounds(r);

    // Fixed:
    } else {
      int buttonKeyTypeTemp = getButtonKeyType();

      Dimension d = _getNewSize(new Dimension(r.width, r.height), getPreferredSize());

      setFixedSize(NORMAL);

      setBounds(r.x, r.y, d.width, d.height);

      setFixedSize(buttonKeyTypeTemp);
    }
  }

  /**
   * Maps the boolean to the DEFAULT flag and uses a 4x0 margin, which MacButton widens by 3 on
   * each axis.
   */
  public DialogButton(String label, boolean isDefault, int stupidMacPadding) {
    this(label, (Font) null, new Dimension(4,0), (isDefault ? DEFAULT : NORMAL), stupidMacPadding);
  }

  public DialogButton(String label, int buttonKeyType, int stupidMacPadding) {
    this(label, (Font) null, new Dimension(4,0), buttonKeyType, stupidMacPadding);
  }

  /**
   * The flags are set before the MacButton is built, because its constructor calls setFont, which
   * reads isMacLook through the back reference. A label equal to "cancel" in any case adds CANCEL.
   * With a null font, setFont leaves _fFont null and lets MacButton choose DEFAULT_FONT.
   */
  public DialogButton(String label, Font f, Dimension smallMargin,
    int buttonKeyType, int stupidMacPadding) {

    if (label != null && label.equalsIgnoreCase("cancel")) {

      buttonKeyType |= CANCEL;
    }

    setButtonKeyType(buttonKeyType);

    _fTheButton = new MacButton(this, label, f, smallMargin, stupidMacPadding);
    _fButtonInRing = new ButtonInRing(_fTheButton);
    setFont(f);
  }


  /**
   * Walks the component tree depth first and attaches the listener to each TextComponent found,
   * returning how many it reached. For example, a panel holding a TextField and a TextArea gives
   * 2. Each listener is removed before it is added, so repeated calls leave exactly one
   * registration per component.
   */
  public static int addKeyListenerToContainedTextComponents(Component c,
    KeyListener kl) {

    int rv = 0;

    if (c instanceof TextComponent) {
      c.removeKeyListener(kl);
      c.addKeyListener(kl);
      ++rv;
    } else if (c instanceof Container) {
      Component children[] = ((Container) c).getComponents();

      for (int j = 0; j < children.length; j++) {
        rv += addKeyListenerToContainedTextComponents(children[j], kl);
      }

    }

    return rv;
  }

  /**
   * The real peer is created here, not in the constructor, and only once. When a native AWT Button
   * is chosen, it replaces the MacButton and takes over its action command, listeners, visibility
   * and enabled state. After that, key handling is wired to the enclosing window.
   */
  public void addNotify() {
    super.addNotify();
    // No layout manager: the inner button is placed only by ButtonInRing.setButtonBounds through
    // setBounds.
    setLayout(null);

    // The native button is used unless the MAC flag is set. When OPPlatformInfo.isOSMac() holds,
    // it is also refused for default or cancel buttons or when isPlatformMRJPre2p1() holds.
    boolean doPeerButton = !isMacLook();

    if (doPeerButton &&
      OPPlatformInfo.isOSMac() &&
      (OPPlatformInfo.isPlatformMRJPre2p1() || isDefault() || isCancel())) {

      doPeerButton = false;
    }


    if (doPeerButton && _fPeerButton == null) {
      _fPeerButton = new AWTButton(this, getLabel());
    }

    // Font and size are read from the button as it is before any swap, so a native button starts
    // with the drawn button's font and size.
    Font f = _fTheButton.getFont();
    Point p = getLocation();

    Dimension theButtonSize = _fTheButton.getSize();

    Dimension bSize = _fButtonInRing.getButtonContainerSize(
      theButtonSize.width, theButtonSize.height);

    Rectangle r = new Rectangle(p.x, p.y, bSize.width, bSize.height);

    // The swap happens only once; afterwards _fTheButton is the peer, and later addNotify calls
    // take the else branch and re-add it. The action command and listeners are copied through
    // DialogButton's delegating methods, so they land on the newly installed peer.
    if (_fPeerButton != null && _fTheButton != _fPeerButton) {
      MacButton b = (MacButton) _fTheButton;
      _fTheButton = _fPeerButton;
      _fButtonInRing.setButton(_fTheButton);
      setActionCommand(b.getActionCommand());
      Enumeration e = b.getActionListeners().elements();
      while (e.hasMoreElements()) {
        addActionListener(((ActionListener) e.nextElement()));
      }

      add(_fPeerButton);

      setVisible(b.isVisible());
      setEnabled(b.isEnabled());
    } else {
      _fButtonInRing.setButton(_fTheButton);
      add((Component) _fTheButton);
    }

    // Goes through the overridden setBounds, so fixed axes are honoured and the inner button is
    // laid out inside the ring padding.
    setBounds(r);

    // The font is re-applied on Mac or when the drawn button is kept: the saved _fFont if set,
    // otherwise the font read before the swap.
    if (OPPlatformInfo.isOSMac() || _fPeerButton == null) {
      if (_fFont == null) {
        setFont(f);
      } else {
        setFont(_fFont);
      }
    }

    // Walk up to the enclosing window, or to the topmost container if there is none.
    Container c = getParent();
    Container lastC = c;

    while (c != null && !(c instanceof Window)) {
      c = c.getParent();
      if (c != null) {
        lastC = c;
      }
    }

    // lastC is the enclosing Window if one exists, otherwise the topmost ancestor. It is null only
    // when this button has no parent.
    c = lastC;

    if (c != null) { // In case DialogButton was constructed directly w/o a Container as parent.
      // On Mac, without the MRJPre2p1 condition, a native default button that is not also cancel
      // and is the first child of the window handles Enter itself. Conversion is switched off, and
      // other buttons are told not to force focus.
      if (OPPlatformInfo.isOSMac() &&
        !OPPlatformInfo.isPlatformMRJPre2p1() && _fPeerButton != null &&
        isDefault() && !isCancel() && this.equals(c.getComponent(0))) {

        _fConvertKeyEvents = false;
        _fKeysAreHandledByPeer = true;
      } else {
        // Plain buttons never convert window keys. convertKeyEvent ignores them anyway, since it
        // requires DEFAULT or CANCEL.
        if (!isDefault() && !isCancel()) {
          _fConvertKeyEvents = false;
        }
      }

      // Removed first, so a window shown again does not hear each key twice.
      c.removeKeyListener(this);
      c.addKeyListener(this);

      // DialogButtons that are direct children are skipped. Text fields at any depth under the
      // other children get this listener, so Enter typed into a field reaches the default button.
      if (_fConvertKeyEvents) {
        Component cc[] = c.getComponents();

        int temp = 0;

        for (int i = 0; i < cc.length; i++) {
          Component jc = cc[i];
          if (!(jc instanceof DialogButton)) {
            temp += addKeyListenerToContainedTextComponents(jc, this);
          }
        }

        _fExistsTextComponents = (temp > 0);
      }

      // The window listener is needed only when windowActivated might act.
      if (c instanceof Window) {
        if (_fConvertKeyEvents || _fExistsTextComponents) {
          ((Window) c).removeWindowListener(this);
          ((Window) c).addWindowListener(this);
        }
      }
    }
  }


  /**
   * Asking for the preferred size also updates _fLastSize. If nothing is fixed it records the
   * unclamped value: a ring size of 60x18 is stored as 60x18 but returned as 80x20. Fixed axes
   * keep the remembered value, and the first call records it.
   */
  public Dimension getPreferredSize() {
    Dimension d = _fButtonInRing.getPreferredSize();

    if (isFixedSize()) {
      d = _getNewSize(d, _fLastSize);

      if (_fLastSize == null) {
        _fLastSize = new Dimension(d);
      }
    } else {
      _fLastSize = new Dimension(d);
    }

    return new Dimension(Math.max(d.width, sAbsoluteMinSize.width),
      Math.max(d.height, sAbsoluteMinSize.height));
  }

  /**
   * Returns the same size as getPreferredSize, so layouts cannot shrink the button below it.
   */
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void keyTyped(KeyEvent e) {
    convertKeyEvent(e);
  }

  public void keyPressed(KeyEvent e) {
    convertKeyEvent(e);
  }
  public void keyReleased(KeyEvent e) {
    convertKeyEvent(e);
  }

  /**
   * Only default or cancel buttons react, and only to Enter (default) or Escape (cancel). Events
   * from text components pass even when conversion is off. KEY_TYPED is ignored.
   */
  void convertKeyEvent(KeyEvent e) {
    // If conversion is enabled or source is textcomponent...
    if (_fConvertKeyEvents || (e.getSource() instanceof TextComponent)) {

      int buttonKeyType = getButtonKeyType();

      boolean doit = false;

      if (isDefault() || isCancel()) {
        // 500 marks that no mouse id was chosen. A release keeps it and is mapped to
        // MOUSE_RELEASED below.
        int newID = 500;

        switch (e.getID()) {
          // KEY_TYPED:
          case KeyEvent.KEY_TYPED:
            return;
          // KEY_PRESSED:
          case KeyEvent.KEY_PRESSED:
            newID = MouseEvent.MOUSE_PRESSED;
            break;
          // KEY_RELEASED:
          case KeyEvent.KEY_RELEASED:
            break;
          default:
            return;
        }

        if (newID == 500) {
          newID = MouseEvent.MOUSE_RELEASED;
        }

        switch (e.getKeyCode()) {
          case KeyEvent.VK_ENTER:
            doit = isDefault();
            break;
          case KeyEvent.VK_ESCAPE:
            doit = isCancel();
            break;
          default:
            break;
        }

        // With a native button, only the key release fires doAction and is consumed; the press
        // stays unconsumed. The drawn button receives both press and release at the centre of this
        // container, such as (40,10) for an 80x20 button, so it shows its pressed look before
        // firing.
        if (doit) {
          if (_fPeerButton != null) {
            if (e.getID() == KeyEvent.KEY_RELEASED) {
              doAction(e.getModifiers());
            } else {
              doit = false;
            }
          } else {
            Dimension d = getSize();

            int x = d.width / 2;
            int y = d.height / 2;

            processMouseEvent(new MouseEvent(e.getComponent(), newID,
              e.getWhen(), e.getModifiers(), x, y, 1, false));
          }

          if (doit) {
            e.consume();
          }
        }
      }
    }
  }

  /**
   * Forwards to the active button so synthetic events reach its own press and release handling.
   */
  protected void processMouseEvent(MouseEvent e) {
    _fTheButton.exposedProcessMouseEvent(e);
  }

  public void windowOpened(WindowEvent e) {}
  public void windowClosing(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  /**
   * Gives the window focus so its key listener, this button, hears Enter and Escape. This is
   * skipped when conversion is off, when text components get keys directly, when something already
   * has focus, or when any top-level DialogButton leaves keys to its native button.
   */
  public void windowActivated(WindowEvent e) {
    if (!_fConvertKeyEvents || _fExistsTextComponents) {
      return;
    }

    Window w = e.getWindow();

    if (w != null) {
      if (w.getFocusOwner() != null) {
        return;
      }

      boolean requestFocus = true;
      Component c[] = w.getComponents();

      for (int i = 0; i < c.length; i++) {
        Component cc = c[i];
        if (cc instanceof DialogButton) {
          DialogButton db = (DialogButton) cc;

          if (db._fKeysAreHandledByPeer) {
            requestFocus = false;
            break;
          }
        }
      }

      if (requestFocus) {
        w.requestFocus();
      }
    }
  }
  public void windowDeactivated(WindowEvent e) {}

  /**
   * Each of these delegates to whichever button is active now. Listeners and the command set
   * before addNotify are copied to a native button; later ones go to it directly.
   */
  public void addActionListener(ActionListener al) {
    _fTheButton.addActionListener(al);
  }
  public void removeActionListener(ActionListener al) {
    _fTheButton.removeActionListener(al);
  }
  public void setActionCommand(String actionCommand) {
    _fTheButton.setActionCommand(actionCommand);
  }
  public String getActionCommand() {
    return _fTheButton.getActionCommand();
  }
  protected void processActionEvent(ActionEvent e) {
    _fTheButton.exposedProcessActionEvent(e);
  }


  public String getLabel() {
    return _fTheButton.getLabel();
  }

  /**
   * True if any bit of flag is present in buttonKeyType.
   */
  static boolean _isFlagSet(int flag, int buttonKeyType) {
     return (buttonKeyType & flag) != 0;
  }

  /**
   * Copies newSize and replaces each fixed axis with oldSize's value when oldSize is not null.
   * Example: FIXED_HEIGHT, new 120x40 and old 90x24 give 120x24.
   */
  Dimension _getNewSize(Dimension newSize, Dimension oldSize) {
    Dimension rtnSize = new Dimension(newSize);

    if (isFixedWidth() && oldSize != null) {
      rtnSize.width = oldSize.width;
    }

    if (isFixedHeight() && oldSize != null) {
      rtnSize.height = oldSize.height;
    }

    return rtnSize;
  }


  public boolean isCancel() {
    return _isFlagSet(CANCEL, getButtonKeyType());
  }

  public void setCancel(boolean isCancel) {
    if (isCancel) {
      setButtonKeyType(getButtonKeyType() | CANCEL);
    } else {
      setButtonKeyType(getButtonKeyType() & ~CANCEL);
    }
  }

  public boolean isFixedSize() {
    return (getButtonKeyType() & FIXED_SIZE) != 0;
  }

  /**
   * Only the FIXED_WIDTH and FIXED_HEIGHT bits of the argument are used; other flags are kept.
   * Passing NORMAL clears both fixed bits.
   */
  public void setFixedSize(int fixedSize) {
    setButtonKeyType((getButtonKeyType() & ~FIXED_SIZE) | (fixedSize & FIXED_SIZE));
  }

  public boolean isFixedWidth() {
    return _isFlagSet(FIXED_WIDTH, getButtonKeyType());
  }

  public boolean isFixedHeight() {
    return _isFlagSet(FIXED_HEIGHT, getButtonKeyType());
  }

  public boolean isMacLook() {
    return _isFlagSet(MAC, getButtonKeyType());
  }


  /**
   * Updates only the inner button's text and text position; the container is not resized.
   */
  public void setLabel(String label) {
    _fTheButton.setLabel(label);
  }

  /**
   * Painting is left to the ring, which paints the button and then any default outline.
   */
  public void paint(Graphics g) {
    _fButtonInRing.paint(g);
  }

  /**
   * Fixed axes are clamped to _fLastSize, recording it on the first call, while free sizes
   * overwrite it. The inner button then gets the size minus twice the ring padding.
   */
  public void setBounds(int x, int y, int width, int height) {
    if (isFixedSize()) {
      Dimension theSize = _getNewSize(new Dimension(width, height), _fLastSize);
      width = theSize.width;
      height = theSize.height;

      if (_fLastSize == null) {
        _fLastSize = new Dimension(width, height);
      }
    } else {
      _fLastSize = new Dimension(width, height);
    }

    super.setBounds(x, y, width, height);
    _fButtonInRing.setButtonBounds(width, height);
  }

  public void setBounds(Rectangle r) {
    setBounds(r.x, r.y, r.width, r.height);
  }

  /**
   * The event's source is this DialogButton, not the inner button. It is delivered through the
   * active button's action processing.
   */
  public void doAction(int modifiers) {
    processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
      getActionCommand(), modifiers));
  }

  public boolean isDefault() {
    return _isFlagSet(DEFAULT, getButtonKeyType());
  }

  public void setDefault(boolean isDefault) {
    if (isDefault) {
      setButtonKeyType(getButtonKeyType() | DEFAULT);
    } else {
      setButtonKeyType(getButtonKeyType() & ~DEFAULT);
    }
  }

  /**
   * The container and inner button are kept in step; isEnabled and isVisible report true only when
   * both agree.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    _fTheButton.setEnabled(enabled);
  }

  public void setVisible(boolean visible) {
    super.setVisible(visible);
    _fTheButton.setVisible(visible);
  }

  public boolean isEnabled() {
    return (super.isEnabled() && _fTheButton.isEnabled());
  }

  public boolean isVisible() {
    return (super.isVisible() && _fTheButton.isVisible());
  }

  /**
   * A null font is stored as well, so a later addNotify falls back to the button's own font.
   */
  public void setFont(Font f) {
    _fFont = f;
    super.setFont(f);
    _fTheButton.setFont(f);
  }

  /**
   * Null is ignored. The change affects only later MacButton.setFont calls, not fonts already
   * applied.
   */
  static public void setDefaultFont(Font f) {
    if (f != null) {
      DEFAULT_FONT = f;
    }
  }

  /**
   * Lightweight button that paints an octagonal face from polygons, tracks press and drag state,
   * and keeps its own listener list. Its paint expects a Graphics in DialogButton coordinates; its
   * own handlers pre-translate by minus its location to match.
   */
  static class MacButton extends Component implements ButtonInterface {
    private final DialogButton dialogButton;
    String label;
    String actionCommand;
    transient ActionListener actionListener;
    Vector _fActionListeners;
    private int _fPaintTextX;
    private int _fPaintTextY;
    private Dimension _fPadding;
    /**
     * _fMouseyDown records a press that began inside the inner polygon; _fMouseyLit says the face
     * is currently drawn inverted.
     */
    boolean _fMouseyDown;
    boolean _fMouseyLit;
    private Polygon _fOuterPoly;
    private Polygon _fInnerOuterPoly;
    private Polygon _fInnerPoly;
    int _fStupidMacPadding = 0;

    public void exposedProcessMouseEvent(MouseEvent e) {
      processMouseEvent(e);
    }

    public void exposedProcessActionEvent(ActionEvent e) {
      processActionEvent(e);
    }

    public String getLabel() {
      return label;
    }
    public void setActionCommand(String actionCommand) {
      this.actionCommand = actionCommand;
    }
    /**
     * Falls back to the label when no command is set.
     */
    public String getActionCommand() {
      return actionCommand == null ? label : actionCommand;
    }

    /**
     * Duplicates are ignored, so copying listeners during the swap cannot double them.
     */
    public void addActionListener(ActionListener l) {
      if (!_fActionListeners.contains(l)) _fActionListeners.addElement(l);
    }
    public void removeActionListener(ActionListener l) {
      if (_fActionListeners.contains(l)) _fActionListeners.removeElement(l);
    }

    /**
     * Calls each listener synchronously, in the order they were added.
     */
    public void processActionEvent(ActionEvent e) {
      Enumeration en = _fActionListeners.elements();
      while (en.hasMoreElements()) {
        ((ActionListener)en.nextElement()).actionPerformed(e);
      }
    }

    Vector getActionListeners() {
      return _fActionListeners;
    }

      /**
       * ActionEvents go straight to the listener list; all others take the normal Component path.
       */
      protected void processEvent(AWTEvent e) {
        if (e instanceof ActionEvent) {
          processActionEvent((ActionEvent)e);
          return;
        } else {
          super.processEvent(e);
        }
      }


    /**
     * Always false for this class, so the extra 6 pixels and the outer ring polygons are skipped
     * wherever MacButton tests it. ButtonInRing draws the default outline instead.
     */
    boolean isDefault() {
      return false;
    }

    /**
     * The font is set before setLabel because label measurement reads it. The padding is zero
     * during that first setLabel; setBounds below calls setLabel again with the real padding and
     * size. Size is label + 2*margin + 1: a 50x15 label with margin (7,3) gives 65x22.
     */
    public MacButton(DialogButton dialogButton, String label, Font f, Dimension smallMargin, int stupidMacPadding) {
      this.dialogButton = dialogButton;
      _fActionListeners = new Vector(1);
      _fMouseyDown = false;
      _fMouseyLit = false;
      _fOuterPoly = null;
      _fInnerOuterPoly = null;
      _fInnerPoly = null;
      _fStupidMacPadding = 0;
      setFont(f);
      setLabel(label);
      _fStupidMacPadding = stupidMacPadding;
      setActionCommand(label);

      Dimension d = getLabelSize(label, stupidMacPadding);

      // A copy, so the caller's Dimension is left as it was. Example: (4,0) becomes (7,3).
      smallMargin = new Dimension(smallMargin.width + 3, smallMargin.height + 3);

      _fPadding = smallMargin;

      int stupidWidthPadding = isDefault() ? 6 : 0;
      setBounds(0, 0, d.width + (2 * smallMargin.width) + stupidWidthPadding + 1,
        d.height + (2 * smallMargin.height) + stupidWidthPadding + 1);

      setBackground(_fStockGray);
      // Lets processMouseEvent and processMouseMotionEvent run without any registered listeners.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public void paint(Graphics g) {
      if (isShowing()) {
        Point p = getLocation();
        g.translate(p.x, p.y);
        paintStockLines(g);
        g.translate(-p.x, -p.y);
      }
    }

    /**
     * Polygon vertices follow loadPolys: 0-1 is the top edge, 2-3 the right, 4-5 the bottom, 6-7
     * the left. The face is filled and outlined, then lighter lines go on the top and left and
     * darker ones on the bottom and right. The label is drawn at the position computed in
     * setLabel.
     */
    public void paintStockLines(Graphics g) {
      if (isDefault()) {
        DialogButton.paintOuterButton(g, _fOuterPoly, _fInnerOuterPoly,
          _fStockGray, _fStockKitty, _fInnerBotRightStockLine, _fBotRightInvertLine,
          _fDoubleKittyOne);
      }

      g.setColor(_fStockGray);
      g.fillPolygon(_fInnerPoly);
      g.setColor(Color.black);
      g.drawPolygon(_fInnerPoly);
      g.setColor(_fStockKitty);
      g.drawLine(_fInnerPoly.xpoints[1], _fInnerPoly.ypoints[1] + 1,
        _fInnerPoly.xpoints[2] - 1, _fInnerPoly.ypoints[2] + 1);
      g.drawLine(_fInnerPoly.xpoints[6] + 1, _fInnerPoly.ypoints[6],
        _fInnerPoly.xpoints[5], _fInnerPoly.ypoints[5] - 1);
      g.drawLine(_fInnerPoly.xpoints[0], _fInnerPoly.ypoints[0] + 1,
        _fInnerPoly.xpoints[7] + 1, _fInnerPoly.ypoints[7]);
      g.setColor(Color.white);
      g.drawLine(_fInnerPoly.xpoints[0], _fInnerPoly.ypoints[0] + 2,
        _fInnerPoly.xpoints[1] - 1, _fInnerPoly.ypoints[1] + 2);
      g.drawLine(_fInnerPoly.xpoints[0] + 1, _fInnerPoly.ypoints[0] + 3,
        _fInnerPoly.xpoints[0] + 1, _fInnerPoly.ypoints[0] + 3);
      g.drawLine(_fInnerPoly.xpoints[0], _fInnerPoly.ypoints[0] + 3,
        _fInnerPoly.xpoints[5], _fInnerPoly.ypoints[5] - 3);
      g.setColor(_fInnerBotRightStockLine);
      g.drawLine(_fInnerPoly.xpoints[5] + 1, _fInnerPoly.ypoints[6],
        _fInnerPoly.xpoints[4] - 1, _fInnerPoly.ypoints[3]);
      g.drawLine(_fInnerPoly.xpoints[4] - 1, _fInnerPoly.ypoints[4] - 3,
        _fInnerPoly.xpoints[4] - 1, _fInnerPoly.ypoints[4] - 3);
      g.drawLine(_fInnerPoly.xpoints[1], _fInnerPoly.ypoints[1] + 3,
        _fInnerPoly.xpoints[1], _fInnerPoly.ypoints[4] - 3);
      g.setColor(_fBotRightStockLine);
      g.drawLine(_fInnerPoly.xpoints[5] + 1, _fInnerPoly.ypoints[5] - 1,
        _fInnerPoly.xpoints[4], _fInnerPoly.ypoints[4] - 1);
      g.drawLine(_fInnerPoly.xpoints[4], _fInnerPoly.ypoints[4] - 2,
        _fInnerPoly.xpoints[4], _fInnerPoly.ypoints[4] - 2);
      g.drawLine(_fInnerPoly.xpoints[1] + 1, _fInnerPoly.ypoints[1] + 3,
        _fInnerPoly.xpoints[1] + 1, _fInnerPoly.ypoints[4] - 2);

      if (super.isEnabled()) {
        g.setColor(_fEnabledTextColor);
      } else {
        g.setColor(_fDisabledTextColor);
      }

      g.setFont(getFont());
      g.drawString(getLabel(), _fPaintTextX, _fPaintTextY);
    }

    /**
     * Same shape as paintStockLines with a darker palette and white text, giving the pressed look
     * drawn while the mouse is held inside.
     */
    public void invert(Graphics g) {
      if (isDefault()) {
        DialogButton.paintOuterButton(g, _fOuterPoly, _fInnerOuterPoly,
          _fStockGray, _fStockKitty, _fInnerBotRightStockLine, _fBotRightInvertLine,
          _fDoubleKittyOne);
      }

      g.setColor(_fInvertGray);
      g.fillPolygon(_fInnerPoly);
      g.setColor(Color.black);
      g.drawPolygon(_fInnerPoly);
      g.setColor(_fTopLeftInvertLine);
      g.drawLine(_fInnerPoly.xpoints[0], _fInnerPoly.ypoints[0] + 1,
        _fInnerPoly.xpoints[1], _fInnerPoly.ypoints[1] + 1);
      g.drawLine(_fInnerPoly.xpoints[0], _fInnerPoly.ypoints[0] + 2,
        _fInnerPoly.xpoints[0], _fInnerPoly.ypoints[0] + 2);
      g.drawLine(_fInnerPoly.xpoints[7] + 1, _fInnerPoly.ypoints[7],
        _fInnerPoly.xpoints[6] + 1, _fInnerPoly.ypoints[6]);
      g.setColor(_fInnerTopLeftInvertLine);
      g.drawLine(_fInnerPoly.xpoints[0] + 1, _fInnerPoly.ypoints[0] + 2,
        _fInnerPoly.xpoints[1] - 1, _fInnerPoly.ypoints[1] + 2);
      g.drawLine(_fInnerPoly.xpoints[0] + 1, _fInnerPoly.ypoints[0] + 3,
        _fInnerPoly.xpoints[0] + 1, _fInnerPoly.ypoints[0] + 3);
      g.drawLine(_fInnerPoly.xpoints[0], _fInnerPoly.ypoints[0] + 3,
        _fInnerPoly.xpoints[5], _fInnerPoly.ypoints[5] - 3);
      g.setColor(_fInnerBotRightInvertLine);
      g.drawLine(_fInnerPoly.xpoints[5] + 1, _fInnerPoly.ypoints[5] - 2,
        _fInnerPoly.xpoints[4] + 1, _fInnerPoly.ypoints[4] - 2);
      g.drawLine(_fInnerPoly.xpoints[4] - 1, _fInnerPoly.ypoints[4] - 3,
        _fInnerPoly.xpoints[4] - 1, _fInnerPoly.ypoints[4] - 3);
      g.drawLine(_fInnerPoly.xpoints[5], _fInnerPoly.ypoints[5] - 1,
        _fInnerPoly.xpoints[5], _fInnerPoly.ypoints[5] - 1);
      g.drawLine(_fInnerPoly.xpoints[1], _fInnerPoly.ypoints[1] + 3,
        _fInnerPoly.xpoints[1], _fInnerPoly.ypoints[4] - 3);
      g.setColor(_fBotRightInvertLine);
      g.drawLine(_fInnerPoly.xpoints[5] + 1, _fInnerPoly.ypoints[5] - 1,
        _fInnerPoly.xpoints[4], _fInnerPoly.ypoints[4] - 1);
      g.drawLine(_fInnerPoly.xpoints[4], _fInnerPoly.ypoints[4] - 2,
        _fInnerPoly.xpoints[4], _fInnerPoly.ypoints[4] - 2);
      g.drawLine(_fInnerPoly.xpoints[1] + 1, _fInnerPoly.ypoints[1] + 3,
        _fInnerPoly.xpoints[1] + 1, _fInnerPoly.ypoints[4] - 2);
      g.setColor(Color.white);
      g.setFont(getFont());
      g.drawString(getLabel(), _fPaintTextX, _fPaintTextY);
    }

    /**
     * Centres the text: x = (width - textWidth) / 2, y = (height - textHeight) / 2 + maxAscent.
     * For 65x22, a 50x15 label and ascent 12, that is x=7, y=15.
     */
    public void setLabel(String label) {
      this.label = label;
      FontMetrics fm = getFontMetrics(getFont());
      Dimension d = getSize();
      Dimension tSize = getLabelSize(this.label, _fStupidMacPadding);
      int stupidWidthPadding = isDefault() ? 6 : 0;

      _fPaintTextY = ((d.height - tSize.height + stupidWidthPadding) / 2) +
        fm.getMaxAscent();
      _fPaintTextX = ((d.width - tSize.width + stupidWidthPadding) / 2);

      if (super.isShowing()) {
        repaint();
      }
    }

    /**
     * The width includes the extra padding; the height is max ascent plus max descent of the
     * current font.
     */
    public Dimension getLabelSize(String label, int stupidMacPadding) {
      FontMetrics fm = getFontMetrics(getFont());
      int labelWidth = fm.stringWidth(label) + stupidMacPadding;
      int labelHeight = fm.getMaxAscent() + fm.getMaxDescent();

      return new Dimension(labelWidth, labelHeight);
    }

    /**
     * Repaints only on an actual change of the component's own flag.
     */
    public void setEnabled(boolean enabled) {
      if (super.isEnabled() != enabled) {
        super.setEnabled(enabled);

        if (super.isShowing()) {
          repaint();
        }
      }
    }

    /**
     * Same formula as the constructor, using the stored padding, so it follows later label and
     * font changes.
     */
    public Dimension getPreferredSize() {
      Dimension d = getLabelSize(getLabel(), _fStupidMacPadding);
      int stupidWidthPadding = isDefault() ? 6 : 0;
      return new Dimension(d.width + 2 * _fPadding.width + stupidWidthPadding + 1,
        d.height + 2 * _fPadding.height + stupidWidthPadding + 1);
    }

    /**
     * A press counts only inside the inner polygon and is drawn inverted at once. A release fires
     * an action only while still lit, that is, the pointer was not dragged out. Disabled or hidden
     * buttons ignore mouse events.
     */
    public void processMouseEvent(MouseEvent e) {
      if (super.isEnabled() && isShowing()) {
        switch (e.getID()) {
          case MouseEvent.MOUSE_PRESSED:
            if (_fInnerPoly.contains(e.getPoint())) {
              _fMouseyLit = true;
              _fMouseyDown = true;
              Graphics g = getGraphics();
              if (g != null) {
                invert(g);
                g.dispose();
              }
            }
            break;
          case MouseEvent.MOUSE_RELEASED:
            if (_fMouseyLit) {
              Graphics g = getGraphics();
              if (g != null) {
                Point p = getLocation();
                g.translate(-p.x, -p.y);
                paint(g);
                g.dispose();
              }
              _fMouseyLit = false;
              _fMouseyDown = false;

              processActionEvent(new ActionEvent(this,
              ActionEvent.ACTION_PERFORMED, getActionCommand(),
              e.getModifiers()));

            }
            break;
        }
      }
    }

    /**
     * Dragging out of the bounds restores the normal face. Dragging back in while the press is
     * held re-inverts it, so a release there still fires.
     */
    public void processMouseMotionEvent(MouseEvent e) {
      if (isShowing()) {
        switch (e.getID()) {
          case MouseEvent.MOUSE_DRAGGED:
            if (_fMouseyLit && _fMouseyDown && !contains(e.getPoint())) {
              _fMouseyLit = false;
              Graphics g = getGraphics();
              if (g != null) {
                Point p = getLocation();
                g.translate(-p.x, -p.y);
                paint(g);
                g.dispose();
              }
            } else if (!_fMouseyLit && _fMouseyDown && contains(e.getPoint())) {
              _fMouseyLit = true;
              Graphics g = getGraphics();
              if (g != null) {
                invert(g);
                g.dispose();
              }
            }
            break;
        }
      }
    }

    /**
     * Polygons are rebuilt for each new size from a rectangle one pixel smaller, so edges land on
     * the last row and column. loadOuterPoly shrinks r, so the inner polygon sits inside the outer
     * ring. setLabel then recentres the text.
     */
    public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
      Rectangle r = new Rectangle(0, 0, width, height);
      int xpoints[] = new int[8];
      int ypoints[] = new int[8];
      r.width -= 1;
      r.height -= 1;

      if (isDefault()) {
        _fOuterPoly = DialogButton.loadOuterPoly(r, xpoints, ypoints);
        _fInnerOuterPoly = DialogButton.loadInnerPoly(r, xpoints, ypoints);
      }

      DialogButton.loadPolys(xpoints, ypoints, 2, r);
      _fInnerPoly = new Polygon(xpoints, ypoints, 8);

      setLabel(getLabel());  // recalculate paintTextX and Y
    }

    /**
     * With null, the current font is kept unless the MAC flag is set or there is none yet, in
     * which case DEFAULT_FONT is used.
     */
    public void setFont(Font f) {
      if (f != null) {
        super.setFont(f);
      } else {
        if (dialogButton.isMacLook() || getFont() == null) {
          super.setFont(DEFAULT_FONT);
        }
      }
    }
  }

  /**
   * Draws the default-button ring from two octagons: a black outer outline, then single-pixel
   * highlights and shadows at the cut corners, and the inner octagon with its darker bottom and
   * right edges.
   */
  static void paintOuterButton(Graphics g, Polygon polyOuter,
    Polygon polyInnerOuter, Color stockGray, Color stockKitty,
    Color innerBotRightStockLine, Color botRightInvertLine,
    Color doubleKittyOne) {

    g.setColor(Color.black);
    g.drawPolygon(polyOuter);
    g.setColor(stockGray);
    g.drawLine(polyOuter.xpoints[0], polyOuter.ypoints[0] + 1,
      polyOuter.xpoints[1] - 1, polyOuter.ypoints[1] + 1);
    g.drawLine(polyOuter.xpoints[0], polyOuter.ypoints[0] + 1,
      polyOuter.xpoints[7] + 1, polyOuter.ypoints[7]);
    g.drawLine(polyOuter.xpoints[0], polyOuter.ypoints[0] + 2,
      polyOuter.xpoints[7] + 2, polyOuter.ypoints[7]);
    g.drawLine(polyOuter.xpoints[7] + 1, polyOuter.ypoints[7],
      polyOuter.xpoints[6] + 1, polyOuter.ypoints[6] - 1);
    g.setColor(doubleKittyOne);
    g.drawLine(polyOuter.xpoints[6] + 1, polyOuter.ypoints[6],
      polyOuter.xpoints[6] + 1, polyOuter.ypoints[6]);
    g.drawLine(polyOuter.xpoints[1], polyOuter.ypoints[1] + 1,
      polyOuter.xpoints[1], polyOuter.ypoints[1] + 1);
    g.setColor(stockKitty);
    g.drawLine(polyOuter.xpoints[6] + 2, polyOuter.ypoints[6] + 1,
      polyOuter.xpoints[6] + 2, polyOuter.ypoints[6] + 1);
    g.drawLine(polyOuter.xpoints[1] + 1, polyOuter.ypoints[1] + 2,
      polyOuter.xpoints[1] + 1, polyOuter.ypoints[1] + 2);
    g.setColor(botRightInvertLine);
    g.drawLine(polyOuter.xpoints[5], polyOuter.ypoints[5] - 1,
      polyOuter.xpoints[5], polyOuter.ypoints[5] - 1);
    g.drawLine(polyOuter.xpoints[2] - 1, polyOuter.ypoints[2],
      polyOuter.xpoints[2] - 1, polyOuter.ypoints[2]);
    g.setColor(innerBotRightStockLine);
    g.drawPolygon(polyInnerOuter);
    g.drawLine(polyInnerOuter.xpoints[1] + 1, polyInnerOuter.ypoints[1],
      polyInnerOuter.xpoints[1] + 2, polyInnerOuter.ypoints[1] + 1);
    g.drawLine(polyInnerOuter.xpoints[6], polyInnerOuter.ypoints[6] + 1,
      polyInnerOuter.xpoints[6] + 1, polyInnerOuter.ypoints[6] + 2);
    g.setColor(_fBotRightStockLine);
    g.drawLine(polyInnerOuter.xpoints[0], polyInnerOuter.ypoints[0] + 1,
      polyInnerOuter.xpoints[7] + 1, polyInnerOuter.ypoints[7]);
    g.drawLine(polyInnerOuter.xpoints[1], polyInnerOuter.ypoints[1] + 1,
      polyInnerOuter.xpoints[1] + 1, polyInnerOuter.ypoints[1] + 2);
    g.drawLine(polyInnerOuter.xpoints[3] - 1, polyInnerOuter.ypoints[3],
      polyInnerOuter.xpoints[4], polyInnerOuter.ypoints[4] - 1);
    g.drawLine(polyInnerOuter.xpoints[6] + 1, polyInnerOuter.ypoints[6],
      polyInnerOuter.xpoints[5], polyInnerOuter.ypoints[5] - 1);
    g.drawLine(polyOuter.xpoints[5] + 1, polyOuter.ypoints[5] - 1,
      polyOuter.xpoints[4], polyOuter.ypoints[4] - 1);
    g.drawLine(polyOuter.xpoints[4] + 1, polyOuter.ypoints[4] - 2,
      polyOuter.xpoints[4] + 1, polyOuter.ypoints[4] - 2);
    g.drawLine(polyOuter.xpoints[4], polyOuter.ypoints[4] - 2,
      polyOuter.xpoints[3] - 2, polyOuter.ypoints[3]);
    g.drawLine(polyOuter.xpoints[2] - 1, polyOuter.ypoints[2] + 1,
      polyOuter.xpoints[3] - 1, polyOuter.ypoints[3]);
  }

  /**
   * Fills eight vertices of r with each corner cut by offset, clockwise from the top edge. For
   * r=(0,0,64,21) and offset 2: (2,0),(62,0),(64,2),(64,19),(62,21),(2,21),(0,19),(0,2).
   */
  static void loadPolys(int xpoints[], int ypoints[], int offset, Rectangle r) {
    xpoints[0] = r.x + offset;
    ypoints[0] = r.y;
    xpoints[1] = r.x + r.width - offset;
    ypoints[1] = r.y;

    xpoints[2] = r.x + r.width;
    ypoints[2] = r.y + offset;
    xpoints[3] = r.x + r.width;
    ypoints[3] = r.y + r.height - offset;

    xpoints[4] = r.x + r.width - offset;
    ypoints[4] = r.y + r.height;
    xpoints[5] = r.x + offset;
    ypoints[5] = r.y + r.height;

    xpoints[6] = r.x;
    ypoints[6] = r.y + r.height - offset;
    xpoints[7] = r.x;
    ypoints[7] = r.y + offset;
  }

  /**
   * Builds an octagon with offset 3, then shrinks r by 2 on each side so the next call works
   * inside it. For example, (0,0,70,25) becomes (2,2,66,21).
   */
  static Polygon loadOuterPoly(Rectangle r, int xpoints[], int ypoints[]) {
    DialogButton.loadPolys(xpoints, ypoints, 3, r);
    r.x += 2;
    r.y += 2;
    r.width -= 4;
    r.height -= 4;
    return new Polygon(xpoints, ypoints, 8);
  }

  /**
   * Offset 2, and r shrinks by 1 on each side for any following call.
   */
  static Polygon loadInnerPoly(Rectangle r, int xpoints[], int ypoints[]) {
    DialogButton.loadPolys(xpoints, ypoints, 2, r);
    r.x ++;
    r.y ++;
    r.width -= 2;
    r.height -= 2;
    return new Polygon(xpoints, ypoints, 8);
  }


  /**
   * The surface DialogButton delegates to. Both implementations inherit most of these methods from
   * Component or Button.
   */
  interface ButtonInterface {
    public abstract void setLabel(String label);
    public abstract String getLabel();

    public abstract void setActionCommand(String actionCommand);
    public abstract String getActionCommand();
    public abstract void addActionListener(ActionListener listener);
    public abstract void removeActionListener(ActionListener listener);

    public abstract void setBounds(int x, int y, int width, int height);
    public abstract Dimension getPreferredSize();
    public abstract Rectangle getBounds();
    public abstract Dimension getSize();

    public abstract void setFont(Font f);
    public abstract Font getFont();
    public abstract boolean isVisible();
    public abstract boolean isEnabled();
    public abstract void setVisible(boolean visible);
    public abstract void setEnabled(boolean enabled);

    public abstract void paint(Graphics g);
    public abstract void exposedProcessMouseEvent(MouseEvent e);
    public abstract void exposedProcessActionEvent(ActionEvent e);
  }


  /**
   * Non-static, so it reads the enclosing DialogButton's flags and isShowing. It stores the
   * padding around the button and caches the ring polygons for the last seen button size.
   */
  class ButtonInRing {
    int _fXPadding;
    int _fYPadding;
    ButtonInterface _fButton;
    Dimension _fSavedButtonSize;
    Polygon _fOuterPoly;
    Polygon _fInnerOuterPoly;

    ButtonInRing() {
      this(null);
    }

    ButtonInRing(ButtonInterface button) {
      _fXPadding = _fYPadding = 0;
      _fButton = null;
      _fSavedButtonSize = null;
      _fOuterPoly = _fInnerOuterPoly = null;

      setButton(button);
    }

    void setButton(ButtonInterface button) {
      // A null button is replaced by an empty native button. A default button gets padding 1 on
      // Windows and 3 on Mac, other OSes keep the previous value, and non-default buttons get 0.
      // Clearing the saved size forces the ring to be rebuilt.
      _fButton = button == null ? new AWTButton(DialogButton.this) : button;

      if (isDefault()) {
        if (OPPlatformInfo.isOSWindows()) {
          _fYPadding = _fXPadding = 1;
        } else if (OPPlatformInfo.isOSMac()) {
          _fYPadding = _fXPadding = 3;
        }
      } else {
        _fYPadding = _fXPadding = 0;
      }

      _fSavedButtonSize = null;
    }

    /**
     * Adds the padding on both sides: a 65x22 button with padding 3 needs 71x28.
     */
    Dimension getButtonContainerSize(int width, int height) {
      return new Dimension(width + (2 * _fXPadding), height + (2 * _fYPadding));
    }

    /**
     * The inverse of getButtonContainerSize: the button is placed at the padding offset and shrunk
     * by twice the padding.
     */
    void setButtonBounds(int width, int height) {
      if (_fButton != null) {
        _fButton.setBounds(_fXPadding, _fYPadding, width - (2 * _fXPadding),
          height - (2 * _fYPadding));
      }
    }

    /**
     * Rebuilds the ring polygons only when the button's size differs from the saved one, and only
     * for a default button on Mac.
     */
    void updateRing() {
      if (_fButton != null) {
        Dimension size = _fButton.getSize();

        if (_fSavedButtonSize == null || !_fSavedButtonSize.equals(size)) {
          _fSavedButtonSize = new Dimension(size.width, size.height);

          if (isDefault() && OPPlatformInfo.isOSMac()) {
            Rectangle r = new Rectangle(0, 0,
              _fSavedButtonSize.width + (2 * _fXPadding) - 1,
              _fSavedButtonSize.height + (2 * _fYPadding) - 1);

            int xPoints[] = new int[8];
            int yPoints[] = new int[8];

            _fOuterPoly = DialogButton.loadOuterPoly(r, xPoints, yPoints);
            _fInnerOuterPoly = DialogButton.loadInnerPoly(r, xPoints, yPoints);
          }
        }
      }
    }

    /**
     * Padding is added to the button's preferred size only when isOSMac() holds and the button is
     * default.
     */
    Dimension getPreferredSize() {
      Dimension d = new Dimension(_fButton.getPreferredSize());

      if (OPPlatformInfo.isOSMac() && isDefault()) {
        d.width += (2 * _fXPadding);
        d.height += (2 * _fYPadding);
      }

      return d;
    }

    /**
     * Paints the button first, then the default outline over it: a plain rectangle on Windows, the
     * bevelled ring on Mac. updateRing runs first so the polygons match the current size.
     */
    void paint(Graphics g) {
      if (isShowing()) {
        updateRing();

        if (_fButton != null && g != null) {
          _fButton.paint(g);

          if (isDefault()) {
            if (OPPlatformInfo.isOSWindows()) {
              g.drawRect(0, 0, _fSavedButtonSize.width + (2 * _fXPadding) - 1,
                _fSavedButtonSize.height + (2 * _fYPadding) - 1);
            } else if (OPPlatformInfo.isOSMac()) {
              paintOuterButton(g, _fOuterPoly, _fInnerOuterPoly,
                _fStockGray, _fStockKitty, _fInnerBotRightStockLine,
                _fBotRightInvertLine, _fDoubleKittyOne);
            }
          }
        }
      }
    }

  }


  /**
   * Native button used as the peer. A null label shows as empty text. The exposed methods give
   * DialogButton access to Button's protected event processing for synthetic events.
   */
  static class AWTButton extends Button implements ButtonInterface {
    private final DialogButton dialogButton;

    AWTButton(DialogButton dialogButton) {
      this(dialogButton, null);
    }

    AWTButton(DialogButton dialogButton, String label) {
      super(label == null ? "" : label);
      this.dialogButton = dialogButton;
      super.setActionCommand(label);
    }

    public void exposedProcessMouseEvent(MouseEvent e) {
      super.processMouseEvent(e);
    }

    public void exposedProcessActionEvent(ActionEvent e) {
      super.processActionEvent(e);
    }
  }
}
