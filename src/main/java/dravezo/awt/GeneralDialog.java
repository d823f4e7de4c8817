/*
 * Builds a modal dialog with an optional icon for its kind, a message component and a row of
 * buttons laid out with GridBagLayout. Every constructor funnels into the one taking a Component
 * and listeners. reset lets a caller reuse an existing dialog for a new message when its kind,
 * default index, parent and button count match. addNotify equalizes button widths once font
 * metrics exist.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class GeneralDialog extends OPDialog {

	public static final int INFO = 0;
	public static final int WARN = 1;
	public static final int QUERY = 2;
	public static final int ERROR = 3;
	public static final int NONE = 4;
	/**
	 * KINDS counts the kind values INFO through NONE.
	 */
	public static final int KINDS = 5;

	private static String[] _fImageNames = { "Info" + ".jpeg", "Alert" + ".jpeg", "Question" + ".jpeg",
			"Error" + ".jpeg" };
	private static Image[] _fImages = new Image[_fImageNames.length];

	public static final int CANCEL = 0;
	public static final int OK = 1;

	public static final String CANCEL_STRING = "  Cancel  ";
	public static final String OK_STRING = "    OK    ";

	private DialogButton _fCancelButton;

	private Component _fComponent; // The user component (might be a label)
	private int _fTitleWidth;
	private int _fButtonWidth;
	private java.util.Vector _fButtonsList;
	private int _fIndexOfDefaultButton;

	protected static Color _fDefaultLabelColor;

	private int _fKind;
	private Image _fImage = null;

	private static Color _fBackColor = Color.lightGray;

	public GeneralDialog(Frame frame, String title, String message) {
		// Passes -1 so no button is made default during construction; the Cancel button is then
		// chosen as both default and cancel by its label.
		this(frame, title, message, new String[] { OK_STRING, CANCEL_STRING }, -1, NONE);
		_fCancelButton = getButton(CANCEL_STRING);
		setDefaultButton(CANCEL_STRING);
		setCancelButton(CANCEL_STRING);
	}

	public GeneralDialog(Frame frame, String title, String message, String[] buttonLabels, int indexDefaultButton,
			int kind) {
		this(frame, title, message, buttonLabels, indexDefaultButton, kind, true);
	}

	public GeneralDialog(Frame frame, String title, String message, String[] buttonLabels, int indexDefaultButton,
			int kind, boolean shouldMove) {
		this(frame, title, new LabelEnhanced(message), buttonLabels, indexDefaultButton, null, kind, shouldMove);
	}

	public GeneralDialog(Frame frame, String title, Component component, String[] buttonLabels, int indexDefaultButton,
			int kind) {
		this(frame, title, component, buttonLabels, indexDefaultButton, null, kind, true);
	}

	public GeneralDialog(Frame frame, String title, Component component, String[] buttonLabels, int indexDefaultButton,
			ActionListener[] listeners, int kind, boolean shouldMove) {
		super(frame, title, true, true, null, _fBackColor);

		_fButtonsList = new java.util.Vector(3);

		_fIndexOfDefaultButton = indexDefaultButton;
		_fKind = kind;

		// Only WARN and ERROR prefix the title; other kinds keep it as given.
		switch (_fKind) {
		case WARN:
			setTitle("Warning: " + title);
			break;
		case ERROR:
			setTitle("Error: " + title);
			break;
		case INFO:
			break;
		case QUERY:
			break;
		}

		setResizable(false);

		// Get the button information
		for (int idx = 0; idx < buttonLabels.length; idx++) {
			// Null or empty labels are skipped, but listeners are still matched by label index.
			// With labels {"Yes", "", "No"}, the No button gets listeners[2]; buttonLabels itself
			// must be non-null.
			if (buttonLabels[idx] != null && buttonLabels[idx].length() > 0) {
				DialogButton b = new DialogButton(buttonLabels[idx]);
				_fButtonsList.addElement(b);
				if (listeners != null && listeners.length > idx && listeners[idx] != null) {
					b.addActionListener(listeners[idx]);
				}
			}
		}
		// buttonCount counts only non-empty labels and must be at least one, since firstElement
		// below throws NoSuchElementException on an empty Vector.
		int buttonCount = _fButtonsList.size();

		// Use this layout manager for the dialog
		setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		// Adding to a GridBagLayout stores a clone of the constraints, including insets, so later
		// changes to c affect only components added afterwards.
		c.insets = new Insets(12, 16, 12, 4);

		// Add the icon
		if (_showIcon()) {
			c.gridx = 0;
			c.gridy = 0;
			c.gridheight = 1;
			c.anchor = GridBagConstraints.NORTH;
			switch (_fKind) {
			case WARN:
				add(DialogImages.getWarnImage(), c);
				break;
			case ERROR:
				add(DialogImages.getErrorImage(), c);
				break;
			case INFO:
				add(DialogImages.getInfoImage(), c);
				break;
			case QUERY:
				add(DialogImages.getQuestionImage(), c);
				break;
			}
		}

		// Set the constraints ready for the text area
		c.insets = new Insets(12, 16, 12, 16);
		// The message spans buttonCount + 1 columns so the button row below has room for every
		// button.
		c.gridx = _showIcon() ? 1 : 0;
		c.gridy = 0;
		c.gridwidth = buttonCount + 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;

		// Add the user component
		_fComponent = component;
		add(component, c);

		// Set the constraints ready for the next item
		c.gridx = (buttonCount == 1) ? c.gridx + c.gridwidth - 1 : 1;
		// The button row starts at column 1, or for a single button at the message's last column;
		// e.g. with an icon and one button, gridx becomes 1 + 2 - 1 = 2. Only the first button
		// gets weightx 1.0, and with EAST anchoring it takes the spare width, so the buttons sit
		// at the right.
		c.gridy += c.gridheight;
		// Halves the top inset from 12 to 6, tightening the gap between the message and the
		// buttons.
		c.insets.top /= 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
		c.weightx = 1.0;

		// Add the buttons
		DialogButton b = (DialogButton) _fButtonsList.firstElement();
		for (int idx = 0; idx < buttonCount; idx++) {
			b = (DialogButton) _fButtonsList.elementAt(idx);
			b.setDefault((idx == 0 && buttonCount == 1));
			// The default is the button whose index among non-empty labels equals
			// indexDefaultButton; a lone button is also the cancel button.
			b.setDefault((indexDefaultButton == idx));
			b.setCancel((buttonCount == 1));

			// Index 0 inserts the first button at the front of the container's component order;
			// later buttons are appended with -1.
			add(b, c, (idx == 0 ? 0 : -1));
			c.gridx = c.gridx + c.gridwidth;
			c.weightx = 0.0;
			c.insets.left = 0;
		}
	}


	/**
	 * Returns a new dialog when dialog is null; otherwise it relabels and re-texts the given one
	 * in place. A mismatch in kind, default index, parent frame or button count, a null label
	 * array, an empty label, or a message component that is not a label or text component raises
	 * IllegalArgumentException. Labels before an empty one have already been changed when that
	 * happens.
	 */
	public static GeneralDialog reset(GeneralDialog dialog, Frame frame, String title, String message,
			String[] buttonLabels, int indexDefaultButton, int kind) {
		if (dialog == null) { // Create it
			dialog = new GeneralDialog(frame, title, message, buttonLabels, indexDefaultButton, kind);
		} else if (kind != dialog._fKind || indexDefaultButton != dialog._fIndexOfDefaultButton
				|| dialog.getParent() != frame || buttonLabels == null
				|| buttonLabels.length != dialog._fButtonsList.size()) {
			dialog = null;
		} else {
			// Get the button information
			for (int idx = 0; idx < buttonLabels.length; idx++) {
				if (buttonLabels[idx] != null && buttonLabels[idx].length() > 0) {
					DialogButton b = (DialogButton) dialog._fButtonsList.elementAt(idx);
					b.setLabel(buttonLabels[idx]);
				} else {
					dialog = null;
					break;
				}
			}
			if (dialog != null) {
				// The new message goes to whichever text-holding component the dialog was built
				// with.
				if (dialog._fComponent instanceof LabelEnhanced) {
					LabelEnhanced label = (LabelEnhanced) dialog._fComponent;
					label.setText(message);
				} else if (dialog._fComponent instanceof Label) {
					Label label = (Label) dialog._fComponent;
					label.setText(message);
				} else if (dialog._fComponent instanceof TextComponent) {
					TextComponent text = (TextComponent) dialog._fComponent;
					text.setText(message);
				} else {
					dialog = null;
				}
			}
			if (dialog != null) {
				dialog.setCentered(false);
				dialog.setTitle(title);
				// Marks the layout stale so the new title, text and labels are laid out again on
				// the next validation.
				dialog.invalidate();
			}
		}
		if (dialog == null)
			throw new IllegalArgumentException("cannot reset to different kind of GeneralDialog");
		return dialog;
	}

	private boolean _showIcon() {
		// True for every kind that has an image, so NONE and any unknown value get no icon column.
		return (_fKind == WARN || _fKind == ERROR || _fKind == QUERY || _fKind == INFO);
	}

	public static void setDefaultLabelColor(Color c) {
		_fDefaultLabelColor = c;
	}

	/**
	 * Runs after the peer exists, so font metrics are available. Every button gets the widest of
	 * the Cancel label text and all buttons' preferred widths, while keeping its own preferred
	 * height.
	 */
	public void addNotify() {
		super.addNotify();

		FontMetrics fontMetrics = getFontMetrics(getFont());
		// The padded Cancel label width is a floor, so a short label such as OK still gets a
		// button at least that wide.
		Dimension d = new Dimension(fontMetrics.stringWidth(CANCEL_STRING), 0);

		Vector list = getDialogButtons();
		if (list != null) {
			int size = list.size();
			Dimension size2;

			for (int i = 0; i < size; i++) {
				size2 = ((DialogButton) list.elementAt(i)).getPreferredSize();
				d.width = Math.max(d.width, size2.width);
				if (d.height <= 0)
					d.height = size2.height;
				else
					d.height = Math.min(d.height, size2.height);
			}

			_fButtonWidth = d.width;
			DialogButton button;
			for (int i = 0; i < size; i++) {
				button = ((DialogButton) list.elementAt(i));
				size2 = button.getPreferredSize();
				button.setSize(d.width, size2.height);
				button.setFixedSize(DialogButton.FIXED_SIZE);
			}
		}
		invalidate();
	}
}
