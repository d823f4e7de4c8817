package dravezo.tarski.world;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;

/*
  Preferences panel for the world: animation, creation effect, how worlds open and how new blocks
  are made. WorldPreferencesModel recognizes each control by its toString or action command.
  */
  public class WorldPreferencesPanel extends JPanel {

	/**
	 * Action commands indexed by the model's creation codes (NORMAL_CREATION..DROP_CREATION).
	 */
	static final String[] EFFECT_CMDS = { "NO_EFFECT", "RANDOM_EFFECT", "MATERIALIZE", "GROW", "DROP" };
	/**
	 * Parallel to EFFECT_CMDS: the two arrays must keep the same order and length.
	 */
	static final String[] EFFECT_LABELS = { "None", "Random", "Materialize", "Grow", "Drop" };
	/**
	 * Action commands indexed by the new-block modes (SPECIFIC_SIZE_AND_SHAPE, DIALOG, RANDOM).
	 */
	static final String[] NEWBLOCK_CMDS = { "NEWBLOCK_SSS", "NEWBLOCK_DIALOG", "NEWBLOCK_RANDOM" };
	/**
	 * Parallel to NEWBLOCK_CMDS, in the same order and with the same length.
	 */
	static final String[] NEWBLOCK_LABELS = { "Shape and size:", "Ask with a dialog", "Random" };

	WorldPreferencesModel _fOriginalModel;
	/**
	 * Edits go to this copy; the original model changes only in savePrefs.
	 */
	WorldPreferencesModel _fTempModel = new WorldPreferencesModel();

	JCheckBox _fDoAnimation;
	JSlider _fFrames;
	/**
	 * Sized from the command arrays, so _reset can index the buttons by the model's codes.
	 */
	JRadioButton[] _fEffects = new JRadioButton[EFFECT_CMDS.length];
	JCheckBox _fOpenRandom;
	JCheckBox _fOpenFlythrough;
	JCheckBox _fOpen2D;
	JRadioButton[] _fNewBlockModes = new JRadioButton[NEWBLOCK_CMDS.length];
	JComboBox _fShape;
	JComboBox _fSize;

	public WorldPreferencesPanel() {
		this(new WorldPreferencesModel());
	}

	public WorldPreferencesPanel(WorldPreferencesModel aModel) {
		// Five rows: animation, creation effect, open options, new-block mode, and shape and size.
		super(new GridLayout(5,1));
		this.setBorder( 
		    BorderFactory.createTitledBorder( 
			BorderFactory.createLineBorder(Color.black),
		    "World"));
		_fOriginalModel = aModel;

		JPanel row = new JPanel(new GridLayout(1,2));
		_fDoAnimation = _checkBox("Animation", "DO_ANIMATION_CHECKBOX", row);
		_fFrames = new JSlider(WorldPreferencesModel.MIN_ANIMATION_FRAMES,
				WorldPreferencesModel.MAX_ANIMATION_FRAMES) {
			public String toString() {
				return "ANIMATION_FRAMES_SLIDER";
			}
		};
		row.add(_fFrames);
		this.add(row);

		this.add(_radioRow("New block effect: ", EFFECT_LABELS, EFFECT_CMDS, _fEffects));

		row = new JPanel(new GridLayout(1,3));
		_fOpenRandom = _checkBox("Open with random world", "OPEN_RANDOM_CHECKBOX", row);
		_fOpenFlythrough = _checkBox("Open with fly-through", "OPEN_FLYTHROUGH_CHECKBOX", row);
		_fOpen2D = _checkBox("Open in 2D", "OPEN_2D_CHECKBOX", row);
		this.add(row);

		this.add(_radioRow("New block: ", NEWBLOCK_LABELS, NEWBLOCK_CMDS, _fNewBlockModes));

		row = new JPanel(new GridLayout(1,2));
		_fShape = _comboBox(new String[] { "Tet", "Cube", "Dodec" }, "SHAPE_MENU", row);
		_fSize = _comboBox(new String[] { "Small", "Medium", "Large" }, "SIZE_MENU", row);
		this.add(row);

		revert();
		// Registered after the first reset, so that setting the controls fires nothing into the model.
		_fDoAnimation.addItemListener(_fTempModel);
		_fFrames.addChangeListener(_fTempModel);
		_fOpenRandom.addItemListener(_fTempModel);
		_fOpenFlythrough.addItemListener(_fTempModel);
		_fOpen2D.addItemListener(_fTempModel);
		_fShape.addActionListener(_fTempModel);
		_fSize.addActionListener(_fTempModel);
	}

	JCheckBox _checkBox(String label, final String name, JPanel row) {
		JCheckBox box = new JCheckBox(label) {
			public String toString() {
				return name;
			}
		};
		row.add(box);
		return box;
	}

	JComboBox _comboBox(String[] items, final String name, JPanel row) {
		JComboBox menu = new JComboBox(items) {
			public String toString() {
				return name;
			}
		};
		row.add(menu);
		return menu;
	}

	JPanel _radioRow(String title, String[] labels, String[] commands, JRadioButton[] buttons) {
		// One extra column holds the title.
		JPanel row = new JPanel(new GridLayout(1, labels.length + 1));
		row.add(new JLabel(title));
		ButtonGroup grp = new ButtonGroup();
		for (int i = 0; i < labels.length; i++) {
			buttons[i] = new JRadioButton(labels[i]);
			// setSelected fires no ActionEvent, so a listener added here, before revert, still
			// hears only the user's clicks.
			buttons[i].setActionCommand(commands[i]);
			// Radio buttons reach the model by action command only.
			buttons[i].addActionListener(_fTempModel);
			grp.add(buttons[i]);
			row.add(buttons[i]);
		}
		return row;
	}

	public void savePrefs() {
		// Only this call changes the original model; revert and defaults work on the copy.
		_fOriginalModel.commit(_fTempModel);
	}

	public void defaults() {
		// A fresh model supplies the defaults, which are copied into the temporary model.
		new WorldPreferencesModel().setToModel(_fTempModel);
		_reset();
	}

	public void revert() {
		// setToModel copies the raw frame count, which it keeps while animation is off.
		_fOriginalModel.setToModel(_fTempModel);
		_reset();
	}

	void _reset() {
		// A copy with animation on, whose getAnimationFrames gives the raw frame count.
		WorldPreferencesModel m = new WorldPreferencesModel();
		// setToModel copies this model into its argument, so m becomes a copy of the temporary
		// model.
		_fTempModel.setToModel(m);
		m.setDoAnimation(true);
		// The check box reads the temporary model, because m has animation forced on.
		_fDoAnimation.setSelected(_fTempModel.getDoAnimation());
		_fFrames.setValue(m.getAnimationFrames());
		// The model's effect and new-block codes must start at 0 and follow the order of the
		// command arrays.
		_fEffects[m.getCreateEffect()].setSelected(true);
		_fOpenRandom.setSelected(m.getOpenWithRandom());
		_fOpenFlythrough.setSelected(m.getOpenWithFlythrough());
		_fOpen2D.setSelected(m.getOpenIn2D());
		_fNewBlockModes[m.getNewBlockMode()].setSelected(true);
		// The model's shape and size must be 0-based indexes into the three menu items.
		_fShape.setSelectedIndex(m.getNewBlockShape());
		_fSize.setSelectedIndex(m.getNewBlockSize());
	}
}
