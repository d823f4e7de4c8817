/*
 * Shows a modal dialog for choosing the shape, size and labels of a new block, and returns the
 * block built from those choices. showDialog builds a fresh dialog on each call, clears the static
 * block, and shows the dialog; because the dialog is modal, setVisible does not return until
 * actionPerformed hides it. OK stores a new Block at point p in the static block field, while
 * Cancel, or closing the window, leaves it null. Labels listed in usedLabels are greyed out so
 * they cannot be picked again.
 */
package dravezo.tarski.world;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import dravezo.tarski.Block;

public class TarskiNewBlockDialog extends JDialog implements ActionListener {
	/**
	 * The most recent instance; actionPerformed hides this one rather than this, which works only
	 * because showDialog assigns it before showing.
	 */
	private static TarskiNewBlockDialog dialog;

	private JRadioButton tetRadio;

	/**
	 * Created and selected at declaration, so Cube is the default shape; every other control is
	 * built in the constructor.
	 */
	private JRadioButton cubeRadio = new JRadioButton("Cube", true);

	private JRadioButton dodecRadio;

	private JRadioButton smallRadio;

	private JRadioButton mediumRadio;

	private JRadioButton largeRadio;

	private JCheckBox aLabel;

	private JCheckBox bLabel;

	private JCheckBox cLabel;

	private JCheckBox dLabel;

	private JCheckBox eLabel;

	private JCheckBox fLabel;

	private JButton cancelButton;

	private JButton okButton;

	/**
	 * Grid position for the new block; only its x and y are read, and only when OK is pressed.
	 */
	private Point p;

	/**
	 * Result slot shared between actionPerformed and showDialog; null means no block was made.
	 */
	public static Block block = null;

	public static Block showDialog(Component frameComp,
			Component locationComp, String title, Point p, Vector usedLabels) {
		Frame frame = JOptionPane.getFrameForComponent(frameComp);
		dialog = new TarskiNewBlockDialog(frame, locationComp, title, p,
				usedLabels);
		// Reset so that a block from an earlier call is not returned when the window is closed
		// without OK.
		block = null;
		// Blocks here until the dialog is hidden by OK or Cancel, or closed.
		dialog.setVisible(true);
		return block;
	}

	private TarskiNewBlockDialog(Frame frame, Component locationComp,
			String title, Point p, Vector usedLabels) {
		// Passing true makes the dialog modal, which is what lets showDialog wait for the user's
		// choice.
		super(frame, title, true);
		cubeRadio.addActionListener(this);
		tetRadio = new JRadioButton("Tet");
		tetRadio.addActionListener(this);
		dodecRadio = new JRadioButton("Dodec");
		dodecRadio.addActionListener(this);
		// With Cube selected from the start, the group keeps exactly one shape selected at all
		// times.
		ButtonGroup shapeGroup = new ButtonGroup();
		shapeGroup.add(cubeRadio);
		shapeGroup.add(tetRadio);
		shapeGroup.add(dodecRadio);
		// Small is selected at the start, so the size group also always holds one selection.
		smallRadio = new JRadioButton("Small", true);
		smallRadio.addActionListener(this);
		mediumRadio = new JRadioButton("Medium");
		mediumRadio.addActionListener(this);
		largeRadio = new JRadioButton("Large");
		largeRadio.addActionListener(this);
		ButtonGroup sizeGroup = new ButtonGroup();
		sizeGroup.add(smallRadio);
		sizeGroup.add(mediumRadio);
		sizeGroup.add(largeRadio);
		aLabel = new JCheckBox("a");
		// Vector.contains compares with equals, so usedLabels must hold Strings such as "a" for a
		// label to be disabled.
		if (usedLabels.contains("a"))
			aLabel.setEnabled(false);
		aLabel.addActionListener(this);
		bLabel = new JCheckBox("b");
		if (usedLabels.contains("b"))
			bLabel.setEnabled(false);
		bLabel.addActionListener(this);
		cLabel = new JCheckBox("c");
		if (usedLabels.contains("c"))
			cLabel.setEnabled(false);
		cLabel.addActionListener(this);
		dLabel = new JCheckBox("d");
		if (usedLabels.contains("d"))
			dLabel.setEnabled(false);
		dLabel.addActionListener(this);
		eLabel = new JCheckBox("e");
		if (usedLabels.contains("e"))
			eLabel.setEnabled(false);
		eLabel.addActionListener(this);
		fLabel = new JCheckBox("f");
		if (usedLabels.contains("f"))
			fLabel.setEnabled(false);
		fLabel.addActionListener(this);
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		// One border instance is shared by every pane.
		Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		Border loweredEtched = BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED);
		JPanel labelPane = new JPanel();
		labelPane.setLayout(new BoxLayout(labelPane, BoxLayout.X_AXIS));
		labelPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createCompoundBorder(loweredEtched, emptyBorder), "Label"));
		labelPane.add(Box.createHorizontalGlue());
		labelPane.add(aLabel);
		labelPane.add(bLabel);
		labelPane.add(cLabel);
		labelPane.add(dLabel);
		labelPane.add(eLabel);
		labelPane.add(fLabel);
		JPanel sizePane = new JPanel();
		sizePane.setLayout(new BoxLayout(sizePane, BoxLayout.Y_AXIS));
		sizePane.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createCompoundBorder(loweredEtched, emptyBorder), "Size"));
		sizePane.add(Box.createVerticalGlue());
		sizePane.add(smallRadio);
		sizePane.add(mediumRadio);
		sizePane.add(largeRadio);
		JPanel shapePane = new JPanel();
		shapePane.setLayout(new BoxLayout(shapePane, BoxLayout.Y_AXIS));
		shapePane.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createCompoundBorder(loweredEtched, emptyBorder), "Shape"));
		shapePane.add(Box.createVerticalGlue());
		// Listed top to bottom as Tet, Cube, Dodec, which is not the order in which the buttons
		// were created.
		shapePane.add(tetRadio);
		shapePane.add(cubeRadio);
		shapePane.add(dodecRadio);
		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(emptyBorder);
		buttonPane.add(cancelButton);
		buttonPane.add(okButton);
		JPanel dialogPane = new JPanel();
		dialogPane.setLayout(new BorderLayout());
		dialogPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Labels run across the top, shape on the left, size on the right, and buttons along the
		// bottom.
		dialogPane.add(labelPane, BorderLayout.NORTH);
		dialogPane.add(sizePane, BorderLayout.EAST);
		dialogPane.add(shapePane, BorderLayout.WEST);
		dialogPane.add(buttonPane, BorderLayout.SOUTH);
		Container contentPane = getContentPane();
		contentPane.add(dialogPane, BorderLayout.CENTER);
		this.p = p;
		// pack sizes the dialog before setLocationRelativeTo centers it over locationComp.
		pack();
		setLocationRelativeTo(locationComp);
	}

	/**
	 * Every radio button and checkbox also sends events here, but only events from OK or Cancel
	 * match a branch; all others do nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		// size: 1 small, 2 medium, 3 large; shape: 1 tet, 2 cube, 3 dodec
		int size = Block.SMALL;
		int shape = Block.CUBE;
		String labels = "";
		if (e.getSource() == okButton) {
			if (tetRadio.isSelected())
				shape = Block.TET;
			else if (cubeRadio.isSelected())
				shape = Block.CUBE;
			else if (dodecRadio.isSelected())
				shape = Block.DODEC;
			if (smallRadio.isSelected())
				size = Block.SMALL;
			else if (mediumRadio.isSelected())
				size = Block.MEDIUM;
			else if (largeRadio.isSelected())
				size = Block.LARGE;
			// Letters are appended in fixed a to f order, so checking c then a gives "ac", and
			// checking none gives "".
			if (aLabel.isSelected())
				labels += "a";
			if (bLabel.isSelected())
				labels += "b";
			if (cLabel.isSelected())
				labels += "c";
			if (dLabel.isSelected())
				labels += "d";
			if (eLabel.isSelected())
				labels += "e";
			if (fLabel.isSelected())
				labels += "f";
			// Set before the dialog is hidden, so showDialog reads it as soon as setVisible
			// returns.
			block = new Block(size, shape, p.x, p.y, labels);
			dialog.setVisible(false);
		} else if (e.getSource() == cancelButton) {
			block = null;
			dialog.setVisible(false);
		}
	}
}
