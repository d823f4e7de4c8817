/*
 * A dialog whose children live either in the dialog itself or, on Windows, in an inner Panel that
 * fills it; add, setLayout, getLayout and the color methods are redirected to whichever container
 * holds them. Every DialogButton added through add reports to actionPerformed, which records the
 * pressed button and its index and hides the dialog, so a caller returning from a modal show can
 * read getButtonPressed and getDialogButtonPressed. Enter, Escape and closing the window reach the
 * same path by pressing the default, cancel or lone button. Color mirroring into the panel starts
 * only after windowOpened, and show packs and positions the dialog before displaying it.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import dravezo.zen.OPPlatformInfo;

public class OPDialog extends Dialog implements ActionListener, KeyListener, WindowListener {
    /**
     * Index, in getDialogButtons order, of the last button pressed; -1 until a press, and nothing
     * here resets it between shows.
     */
    private int fButtonPressed = -1;
    private DialogButton _fDialogButtonPressed;
    /**
     * The container that really holds added components: an inner Panel on Windows, otherwise the
     * dialog itself. It is assigned once in the constructor and is still null while the Dialog
     * superclass constructor runs.
     */
    private final Container _fActualContainer;
    /**
     * False until windowOpened; until then the color getters and setters act only on the dialog
     * itself, not on the inner panel.
     */
    private boolean _fColorStablized;
    /**
     * Every chain of constructors sets this to true, so show centres the dialog unless
     * setCentered(false) is called.
     */
    private boolean _fCentered = false;

    /* Hmm, why encourage the "modified vector return" idiom here? */
    public static Vector getComponentsRecursively(Container c, Vector bs) {
        // Depth-first, pre-order walk: each component is appended before the children of any
        // Container, so nested components follow their parent. A null c returns bs as given, which
        // may itself be null; otherwise the same vector is filled and returned, created with the
        // top-level child count as its initial capacity when none is passed.
        if (c == null)
            return bs;
        if (bs == null)
            bs = new Vector(c.getComponentCount());
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            bs.addElement(cs[i]);
            if (cs[i] instanceof Container)
                bs = getComponentsRecursively((Container) cs[i], bs);
        }
        return bs;
    }

    /* Dear reader, if you need to use this function, that probable means the
     * dialog needs to be changed so that the coding is more straightforward.
     * In the case of getting buttons, the buttons should be stored in an array
     * within the dialog.
     *
     * This should only be used as an absolute last resort.
     */
    public static Vector getDialogButtons(Container c) {
        // Collects every descendant, then filters that vector in place.
        Vector componentsRecursively = getComponentsRecursively(c, null);
        if (componentsRecursively != null) {
            synchronized (componentsRecursively) {
                /* Extract those that are dialog buttons. */
                int i = componentsRecursively.size();
                // Walking from the end means a removal never shifts the elements still to be
                // checked. Example: [Panel, OK, Label, Cancel] leaves [OK, Cancel], so OK has
                // index 0 and Cancel index 1.
                while (i > 0) {
                    --i;
                    if (!(componentsRecursively.elementAt(i) instanceof DialogButton)) {
                        componentsRecursively.removeElementAt(i);
                    }
                }
                return componentsRecursively;
            }
        }
        // Reached only when c is null, in which case null is returned.
        return componentsRecursively;
    }

    public Vector getDialogButtons() {
        return OPDialog.getDialogButtons(this); // This place (that is, this
                                                // fcn) should be the only
                                                // place using the evil fcn
                                                // getComponentsRecursively.
    }

    public int getButtonPressed() {
        return fButtonPressed;
    }

    protected void setButtonPressed(int b) {
        fButtonPressed = b;
    }

    public DialogButton getDialogButtonPressed() {
        return _fDialogButtonPressed;
    }

    protected void setDialogButtonPressed(DialogButton b) {
        _fDialogButtonPressed = b;
    }

    public OPDialog(Frame parent) {
        this(parent, false);
    }

    public OPDialog(Frame parent, boolean modal) {
        this(parent, "", modal);
    }

    public OPDialog(Frame parent, String title) {
        this(parent, title, false);
    }

    public OPDialog(Frame parent, String title, boolean modal) {
        this(parent, title, modal, true);
    }

    public OPDialog(Frame parent, String title, boolean modal, boolean exists) {
        this(parent, title, modal, exists, null, null);
    }

    /**
     * All other constructors end here. A null fore or back falls back to the parent frame's
     * colors, so parent must be non-null since its colors are read.
     */
    public OPDialog(Frame parent, String title, boolean modal, boolean exists, Color fore, Color back) {
        super(parent, title, modal);
        _fCentered = true;
        /* On Windows the components are placed in an internal Panel. */
        if (OPPlatformInfo.isOSWindows()) {
            _fActualContainer = new Panel();
            if (this != _fActualContainer) {
                String version = System.getProperty("java.version");
                // When the java.version property starts with 1.1.6 the panel is placed by a
                // GridBagLayout with a one-pixel top inset; any other version uses a GridLayout,
                // which stretches the single panel over the whole dialog.
                if (version != null && version.startsWith("1.1.6")) {
                    super.setLayout(new GridBagLayout());
                    GridBagConstraints gbc = new GridBagConstraints();
                    gbc.insets = new Insets(1, 0, 0, 0);
                    // super.add still goes through the overridden addImpl, which passes the panel
                    // itself to the dialog rather than redirecting it.
                    super.add(_fActualContainer, gbc);
                } else {
                    super.setLayout(new GridLayout());
                    super.add(_fActualContainer);
                }
            }
        } else {
            _fActualContainer = this;
        }
        // Direct super calls: the overrides would not mirror into the panel before windowOpened
        // anyway, so the panel is given the same colors explicitly just below.
        super.setBackground(back != null ? back : parent.getBackground());
        super.setForeground(fore != null ? fore : parent.getForeground());
        if (this != _fActualContainer) {
            _fActualContainer.setBackground(super.getBackground());
            _fActualContainer.setForeground(super.getForeground());
        }
    }

    /**
     * Listeners are attached when the native peer is created, so key and window events reach this
     * dialog from then on.
     */
    public void addNotify() {
        super.addNotify();
        addWindowListener(this);
        addKeyListener(this);
    }

    private boolean _containedColorIsValid() {
        // True only once the window has opened and the components live in a separate panel.
        return _fColorStablized && this != _fActualContainer && _fActualContainer != null;
    }

    public void setForeground(Color fore) {
        super.setForeground(fore);
        if (_containedColorIsValid())
            _fActualContainer.setForeground(fore);
    }

    public Color getForeground() {
        return (_containedColorIsValid()) ? _fActualContainer.getForeground() : super.getForeground();
    }

    public void setBackground(Color back) {
        super.setBackground(back);
        if (_containedColorIsValid())
            _fActualContainer.setBackground(back);
    }

    public Color getBackground() {
        return (_containedColorIsValid()) ? _fActualContainer.getBackground() : super.getBackground();
    }

    /**
     * Copies the dialog's own colors into the panel wherever they differ, catching changes made
     * before windowOpened; runs before every paint and update.
     */
    private void _updateColors() {
        if (_containedColorIsValid()) {
            Color c = super.getBackground();
            if (!c.equals(_fActualContainer.getBackground()))
                _fActualContainer.setBackground(c);
            c = super.getForeground();
            if (!c.equals(_fActualContainer.getForeground()))
                _fActualContainer.setForeground(c);
        }
    }

    public void paint(Graphics g) {
        _updateColors();
        super.paint(g);
    }

    public void update(Graphics g) {
        _updateColors();
        super.update(g);
    }

    public LayoutManager getLayout() {
        if (this == _fActualContainer)
            return super.getLayout();
        return _fActualContainer.getLayout();
    }

    public void setLayout(LayoutManager lm) {
        // The null test covers any call made while the superclass constructor runs, before the
        // field is assigned, so such a layout goes to the dialog itself.
        if (this == _fActualContainer || _fActualContainer == null) {
            super.setLayout(lm);
        } else {
            _fActualContainer.setLayout(lm);
        }
    }

    public void invalidate() {
        // Nothing happens if the dialog is already invalid; otherwise the panel is invalidated
        // with it so its children are laid out again too.
        if (isValid()) {
            super.invalidate();
            if (_fActualContainer.isValid())
                _fActualContainer.invalidate();
        }
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        // The panel itself must go into the dialog; redirecting it would try to add the panel to
        // itself.
        if (this == _fActualContainer || comp == _fActualContainer) {
            super.addImpl(comp, constraints, index);
        } else {
            _fActualContainer.add(comp, constraints, index);
        }
        // Only buttons passed to this dialog's add get this listener; a button placed inside a
        // separately built nested panel is not registered here.
        if (comp instanceof DialogButton) {
            ((DialogButton) comp).addActionListener(this);
        }
    }

    public void show() {
        /* Size the window to fit all of its components */
        pack();
        Component p = getParent();
        if (p != null) {
            /* Centre the window if requested or if it has no position yet. */
            Point posn = getLocation();
            if (_fCentered || (posn.x == 0 && posn.y == 0)) {
                Rectangle b = p.getBounds();
                Dimension d = getSize();
                // Places the dialog within the parent's bounds by its alignment; with alignment
                // 0.5, a parent at x 100 and 800 wide with a dialog 300 wide gives 100 + 0.5 * 500
                // = 350. The compound assignment truncates the float result back to int.
                b.x += getAlignmentX() * (b.width - d.width);
                /* Keep the dialog off the top/left screen edge. */
                if (b.x <= 0) {
                    // A non-positive position, such as a dialog wider than a parent at x 0,
                    // becomes twice the parent's title-bar height; the cast holds because every
                    // constructor takes a Frame as parent.
                    b.x = 2 * OPPlatformInfo.FrameGetTitleBarHeight((Frame) getParent());
                }
                b.y += getAlignmentY() * (b.height - d.height);
                if (b.y <= 0) {
                    b.y = 2 * OPPlatformInfo.FrameGetTitleBarHeight((Frame) getParent());
                }
                setLocation(b.x, b.y);
            }
        }
        super.show();
    }

    public void actionPerformed(ActionEvent e) {
        // Matches the action command against buttons in getDialogButtons order and stops at the
        // first match. The index and button are recorded before setVisible(false), so a caller
        // returning from a modal show already sees them. A command matching no button is ignored
        // and the dialog stays up.
        String command = e.getActionCommand();
        Vector buttons = getDialogButtons();
        if (buttons != null) {
            int n = buttons.size();
            for (int i = 0; i < n; i++) {
                DialogButton b = (DialogButton) buttons.elementAt(i);
                if (command.equals(b.getActionCommand())) {
                    setButtonPressed(i);
                    setDialogButtonPressed(b);
                    setVisible(false);
                    break;
                }
            }
        }
    }

    /**
     * Get the first button containing the given string label
     */
    public DialogButton getButton(String s) {
        // Compares labels, not action commands; a null s or no match returns null.
        if (s != null) {
            Vector buttons = getDialogButtons();
            if (buttons != null) {
                int n = buttons.size();
                for (int i = 0; i < n; i++) {
                    DialogButton b = (DialogButton) buttons.elementAt(i);
                    if (s.equals(b.getLabel()))
                        return b;
                }
            }
        }
        return null;
    }

    /**
     * Set the default button containing the given string label
     */
    public boolean setDefaultButton(String s) {
        // Every button whose label matches becomes default and all others are cleared, so setting
        // a new default removes the old one; the result tells whether any label matched.
        boolean defaultSet = false;
        if (s != null) {
            Vector buttons = getDialogButtons();
            if (buttons != null) {
                int n = buttons.size();
                for (int i = 0; i < n; i++) {
                    DialogButton b = (DialogButton) buttons.elementAt(i);
                    if (b != null) {
                        if (s.equals(b.getLabel())) {
                            b.setDefault(true);
                            defaultSet = true;
                        } else {
                            b.setDefault(false);
                        }
                    }
                }
            }
        }
        return defaultSet;
    }

    public boolean pressDefaultButton() {
        // Presses the first default button in component order by sending its action command
        // through actionPerformed, which hides the dialog.
        Vector buttons = getDialogButtons();
        if (buttons != null) {
            int n = buttons.size();
            for (int i = 0; i < n; i++) {
                DialogButton defButton = (DialogButton) buttons.elementAt(i);
                if (defButton != null && defButton.isDefault()) {
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, defButton.getActionCommand()));
                    return true; // There should only be one default button, but
                                 // who knows?
                }
            }
        }
        return false;
    }

    /**
     * Set the cancel button containing the given string label.
     */
    public boolean setCancelButton(String s) {
        // Same marking rule as setDefaultButton, applied to the cancel flag instead.
        boolean cancelSet = false;
        if (s != null) {
            Vector buttons = getDialogButtons();
            if (buttons != null) {
                int n = buttons.size();
                for (int i = 0; i < n; i++) {
                    DialogButton b = (DialogButton) buttons.elementAt(i);
                    if (b != null) {
                        if (s.equals(b.getLabel())) {
                            b.setCancel(true);
                            cancelSet = true;
                        } else {
                            b.setCancel(false);
                        }
                    }
                }
            }
        }
        return cancelSet;
    }

    /* With noCancelButtonRequired, a dialog's only button counts as its
     * cancel button.
     */
    public boolean pressCancelButton(boolean noCancelButtonRequired) {
        Vector buttons = getDialogButtons();
        if (buttons != null) {
            int n = buttons.size();
            for (int i = 0; i < n; i++) {
                DialogButton cancelButton = (DialogButton) buttons.elementAt(i);
                // Example: with noCancelButtonRequired and a lone unmarked OK button, OK is
                // pressed; with two unmarked buttons nothing is pressed and false is returned.
                if (cancelButton != null && (cancelButton.isCancel() || (noCancelButtonRequired && n == 1))) {
                    actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cancelButton.getActionCommand()));
                    return true; // Only one cancel button should make sense.
                }
            }
        }
        return false;
    }

    /* Events */
    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        // Enter presses the default button and Escape only a marked cancel button; the event is
        // consumed just when a button was pressed.
        switch (e.getKeyCode()) {
        case KeyEvent.VK_ENTER:
            if (pressDefaultButton())
                e.consume();
            break;
        case KeyEvent.VK_ESCAPE:
            if (pressCancelButton(false))
                e.consume();
            break;
        }
    }

    public void keyTyped(KeyEvent e) {
    }

    public void windowOpened(WindowEvent e) {
        /* At this point, super.addNotify() MUST have completed. */
        _fColorStablized = true;
    }

    public void windowClosing(WindowEvent e) {
        // Except on Mac, closing the window acts as cancel, or presses the lone button if there is
        // only one; when neither applies, nothing here hides the dialog.
        if (!OPPlatformInfo.isOSMac()) {
            pressCancelButton(true);
        }
    }

    /**
     * Takes effect at the next show.
     */
    public void setCentered(boolean flag) {
        _fCentered = flag;
    }

    public boolean getCentered() {
        return _fCentered;
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }
}
