/*
 * Builds the text preference controls (a size combo box, a paren-matching checkbox and two style
 * radio buttons) over a scratch copy of a preferences model. Each control has the scratch model as
 * its ItemListener, so user changes land only there. savePrefs commits the scratch values into the
 * original model. revert and defaults reload the scratch model and resync the controls through
 * _reset. The panel also listens to the checkbox so it can enable or disable the style buttons.
 */
package dravezo.tarski.sentence;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/*
  Preferences class that controls how sentences are displayed for input.
  */
  public class SentencePreferencesPanel extends JPanel 
	implements ItemListener {
		
	public final static String BOLD_CHECKBOX_NAME = "BOLD_CHECKBOX";
	public final static String DO_PAREN_CHECKBOX_NAME = "DOPAREN_CHECKBOX";
	public final static String TEXT_SIZE_SELECTOR_NAME = "TEXT_SIZE";
	public final static String PAREN_BOUNCE_NAME = "PAREN_BOUNCE";
	public final static String PAREN_MATCH_NAME = "PAREN_MATCH";
	
	SentencePreferencesModel _fOriginalModel;
	SentencePreferencesModel _fTempModel;

	JComboBox _fTextSize;
	JCheckBox _fDoParenBouncing;
	JRadioButton _fParenMatchStyle;
	JRadioButton _fParenBounceStyle;

	public SentencePreferencesPanel() {
		this(new SentencePreferencesModel());
	}

	public SentencePreferencesPanel(SentencePreferencesModel aModel) {
		super(new GridLayout(2,1));
		this.setBorder( 
		    BorderFactory.createTitledBorder( 
			BorderFactory.createLineBorder(Color.black),
		    "Text"));
		
		_fOriginalModel = aModel;
		// A fresh model has no Preferences node, so edits here stay in memory until savePrefs. It
		// must be filled before the controls below are built, because they read it and register it
		// as their listener.
		_fTempModel = new SentencePreferencesModel();
		_fTempModel.setFromModel(_fOriginalModel);

		this.add(_sizeSelector());
		this.add(_parenControl());
		
	}
	
	public JPanel _sizeSelector() {
		JPanel theSizeSelectorPanel = new JPanel(new GridLayout(1,2));
		Object[] textSizeOptions = {
			SentencePreferencesModel.TEXT_SIZE_10,
			SentencePreferencesModel.TEXT_SIZE_12,
			SentencePreferencesModel.TEXT_SIZE_14,
			SentencePreferencesModel.TEXT_SIZE_16,
			SentencePreferencesModel.TEXT_SIZE_18,
			SentencePreferencesModel.TEXT_SIZE_20
		};

		// The toString override supplies the name that both itemStateChanged methods dispatch on.
		_fTextSize = new JComboBox(textSizeOptions) {
			public String toString() {
				return TEXT_SIZE_SELECTOR_NAME;
			}
		}; 
		// The item is selected before the listener is added, so the initial choice does not fire
		// into the model.
		_fTextSize.setSelectedItem(_fTempModel.textSize());
		_fTextSize.addItemListener(_fTempModel);

		
		theSizeSelectorPanel.add(new JLabel("Text Size: ", JLabel.CENTER));
		theSizeSelectorPanel.add(_fTextSize);
		
		return theSizeSelectorPanel;
	}
	
	public JPanel _parenControl() {
		JPanel theParenControlPanel = new JPanel(new GridLayout(1,3));
		
		_fDoParenBouncing = new JCheckBox("Display Paren Matching", _fTempModel.doParenMatching()) {
			public String toString() {
				return DO_PAREN_CHECKBOX_NAME;
			}
		};
		_fDoParenBouncing.addItemListener(_fTempModel);
		_fDoParenBouncing.addItemListener(this);

		theParenControlPanel.add(_fDoParenBouncing);
		
		ButtonGroup grp = new ButtonGroup();
		_fParenMatchStyle = new JRadioButton("Match Parentheses") {
			public String toString() {
				return PAREN_MATCH_NAME;
			}
		};
		grp.add(_fParenMatchStyle);
		_fParenMatchStyle.setSelected(_fTempModel.parenMatchStyle());
		// The style buttons start enabled only when matching is on. After that, this panel's
		// itemStateChanged toggles them along with the checkbox.
		_fParenMatchStyle.setEnabled(_fTempModel.doParenMatching());
		_fParenMatchStyle.addItemListener(_fTempModel);
		theParenControlPanel.add(_fParenMatchStyle);

		_fParenBounceStyle = new JRadioButton("Bounce Parentheses") {
			public String toString() {
				return PAREN_BOUNCE_NAME;
			}
		};
		grp.add(_fParenBounceStyle);
		_fParenBounceStyle.setSelected(_fTempModel.parenBounceStyle());
		_fParenBounceStyle.setEnabled(_fTempModel.doParenMatching());
		_fParenBounceStyle.addItemListener(_fTempModel);
		theParenControlPanel.add(_fParenBounceStyle);
		
		return theParenControlPanel;		
	}
	
	public void savePrefs() {
		_fOriginalModel.commit(_fTempModel);
	}

	public void defaults() {
		// The temporary model is reset in place, since the controls' listeners point to it.
		_fTempModel.setFromModel(new SentencePreferencesModel());
		_reset();
	}
	
	public void revert() {
		_fTempModel.setFromModel(_fOriginalModel);
		_reset();
	}
	
	/**
	 * Each setSelected call fires item events into the scratch model, which already holds these
	 * values. Selecting one radio button makes the group deselect the other.
	 */
	public void _reset() {
		_fTextSize.setSelectedItem(_fTempModel.textSize());
		_fDoParenBouncing.setSelected(_fTempModel.doParenMatching());
		(_fTempModel.parenMatchStyle() ? _fParenMatchStyle : _fParenBounceStyle).setSelected(true);
	}
	
	public void itemStateChanged(ItemEvent e) {
		if (DO_PAREN_CHECKBOX_NAME.equals(e.getSource().toString())) {
			_fParenBounceStyle.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
			_fParenMatchStyle.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
		}
	}
}
