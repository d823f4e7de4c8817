/*
 * Holds four sentence display settings (text size, bold, whether paren matching is on, and which
 * matching style) and moves them between a Preferences node, other model instances and Swing item
 * events. setFromPreferences loads the values and remembers the node. commit later copies another
 * model's values in and writes them to that remembered node, so it saves only after
 * setFromPreferences has run. As an ItemListener, the model maps each control's event to a setter
 * by the control's toString name.
 */
package dravezo.tarski.sentence;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

public class SentencePreferencesModel implements ItemListener {
	public static final Integer TEXT_SIZE_10 = new Integer(10);
	public static final Integer TEXT_SIZE_12 = new Integer(12);
	public static final Integer TEXT_SIZE_14 = new Integer(14);
	public static final Integer TEXT_SIZE_16 = new Integer(16);
	public static final Integer TEXT_SIZE_18 = new Integer(18);
	public static final Integer TEXT_SIZE_20 = new Integer(20);

	public static final Integer PAREN_BOUNCING = new Integer(0);
	/**
	 * Derived from PAREN_BOUNCING, so the two style codes are 0 and 1. These are the values stored
	 * in the Preferences node and compared in SentencePanel.changeParenMatchingStyle.
	 */
	public static final Integer PAREN_MATCHING = new Integer(PAREN_BOUNCING.intValue() + 1);

	public static final String TEXT_SIZE_PROPERTY = "text.size";
	private static final Integer DEFAULT_TEXT_SIZE = TEXT_SIZE_12;
	private Integer _fTextSize = DEFAULT_TEXT_SIZE;

	public static final String BOLD_STYLE_PROPERTY = "text.style.bold";
	public static final boolean DEFAULT_BOLD_STYLE = false;
	private boolean _fBoldStyle = DEFAULT_BOLD_STYLE;

	public static final String DO_PAREN_MATCHING = "text.doParenmatching";
	private static final boolean DEFAULT_DO_PAREN_MATCHING = true;
	private boolean _fDoParenMatching = DEFAULT_DO_PAREN_MATCHING;

	public static final String PAREN_MATCHING_STYLE = "text.parenmatching.style";
	private static final Integer DEFAULT_PAREN_MATCHING_STYLE = PAREN_BOUNCING;
	private Integer _fParenStyle = DEFAULT_PAREN_MATCHING_STYLE;

	/**
	 * Set only by setFromPreferences. While it is null, commit changes values in memory only and
	 * addPreferenceChangeListener does nothing.
	 */
	private Preferences _fPrefs;

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(TEXT_SIZE_PROPERTY);
		buf.append("=");
		buf.append(_fTextSize);
		buf.append("\n");
		buf.append(BOLD_STYLE_PROPERTY);
		buf.append("=");
		buf.append(_fBoldStyle);
		buf.append("\n");
		buf.append(DO_PAREN_MATCHING);
		buf.append("=");
		buf.append(_fDoParenMatching);
		buf.append("\n");
		buf.append(PAREN_MATCHING_STYLE);
		buf.append("=");
		buf.append(_fParenStyle);
		buf.append("\n");

		return buf.toString();
	}

	/**
	 * Each getter falls back to the default when the key is absent or cannot be read as the
	 * requested type. Values are taken as stored, so a size such as 13 passes through even though
	 * it is not one of the six constants.
	 */
	public void setFromPreferences(Preferences prefs) {
		_fPrefs = prefs;
		setTextSize(
			new Integer(prefs.getInt(TEXT_SIZE_PROPERTY, DEFAULT_TEXT_SIZE.intValue())));
		setBoldStyle(prefs.getBoolean(BOLD_STYLE_PROPERTY, DEFAULT_BOLD_STYLE));
		setDoParenMatching(prefs.getBoolean(DO_PAREN_MATCHING, DEFAULT_DO_PAREN_MATCHING));
		setParenMatchingStyle(
			new Integer(
				prefs.getInt(PAREN_MATCHING_STYLE, DEFAULT_PAREN_MATCHING_STYLE.intValue())));
	}

	/**
	 * A key is written only when its stored value, read with the same default, differs from the
	 * model. Example: with no text.size stored and a model size of 12, getInt returns the default
	 * 12, so nothing is written and the key stays absent.
	 */
	public void setToPreferences(Preferences prefs) {
		if (prefs.getInt(TEXT_SIZE_PROPERTY, DEFAULT_TEXT_SIZE.intValue())
			!= _fTextSize.intValue()) {
			prefs.putInt(TEXT_SIZE_PROPERTY, _fTextSize);
		}

		if (prefs.getBoolean(BOLD_STYLE_PROPERTY, DEFAULT_BOLD_STYLE) != _fBoldStyle) {
			prefs.putBoolean(BOLD_STYLE_PROPERTY, _fBoldStyle);
		}

		if (prefs.getBoolean(DO_PAREN_MATCHING, DEFAULT_DO_PAREN_MATCHING)
			!= _fDoParenMatching) {
			prefs.putBoolean(DO_PAREN_MATCHING, _fDoParenMatching);
		}

		if (prefs.getInt(PAREN_MATCHING_STYLE, DEFAULT_PAREN_MATCHING_STYLE.intValue())
			!= _fParenStyle.intValue()) {
			prefs.putInt(PAREN_MATCHING_STYLE, _fParenStyle);
		}

	}

	public void setFromModel(SentencePreferencesModel model) {
		setTextSize(model.textSize());
		setBoldStyle(model.boldStyle());
		setDoParenMatching(model.doParenMatching());
		setParenMatchingStyle(model.parenMatchingStyle());
	}

	public void commit(SentencePreferencesModel newPrefs) {
		setFromModel(newPrefs);
		
		// save changes to preferences
		if (_fPrefs != null) {
			setToPreferences(_fPrefs);
		}
	}

	public void setToModel(SentencePreferencesModel model) {
		model.setTextSize(_fTextSize);
		model.setBoldStyle(_fBoldStyle);
		model.setDoParenMatching(_fDoParenMatching);
		model.setParenMatchingStyle(_fParenStyle);
	}

	public Integer textSize() {
		return _fTextSize;
	}

	public void setTextSize(Integer size) {
		_fTextSize = size;
	}

	public boolean boldStyle() {
		return _fBoldStyle;
	}

	public void setBoldStyle(boolean bstyle) {
		_fBoldStyle = bstyle;
	}

	public boolean doParenMatching() {
		return _fDoParenMatching;
	}

	public void setDoParenMatching(boolean domatching) {
		_fDoParenMatching = domatching;
	}

	public Integer parenMatchingStyle() {
		return _fParenStyle;
	}
	
	public void setParenMatchingStyle(Integer matchingStyle) {
		_fParenStyle = matchingStyle;
	}
	
	/**
	 * Compares with equals, so any Integer holding 1 counts. A stored style other than 0 or 1
	 * makes both this and parenBounceStyle false.
	 */
	public boolean parenMatchStyle() {
		return PAREN_MATCHING.equals(_fParenStyle);
	}
	
	public boolean parenBounceStyle() {
		return PAREN_BOUNCING.equals(_fParenStyle);
	}

	public void setParenMatch() {
		setParenMatchingStyle(SentencePreferencesModel.PAREN_MATCHING);
	}

	public void setParenBounce() {
		setParenMatchingStyle(SentencePreferencesModel.PAREN_BOUNCING);
	}

	/**
	 * Dispatches on the source's toString, which the panel's anonymous control subclasses override
	 * to return these name constants. The combo box and radio buttons act only on SELECTED,
	 * because a change also fires DESELECTED for the item or button left behind; handling that
	 * event would store the old size or flip the style back. The checkboxes use both states.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (SentencePreferencesPanel.BOLD_CHECKBOX_NAME.equals(e.getSource().toString())) {
			setBoldStyle(e.getStateChange() == ItemEvent.SELECTED);
		} else if (SentencePreferencesPanel.DO_PAREN_CHECKBOX_NAME.equals(e.getSource().toString())) {
			setDoParenMatching(e.getStateChange() == ItemEvent.SELECTED);
		} else if (SentencePreferencesPanel.TEXT_SIZE_SELECTOR_NAME.equals(e.getSource().toString())) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				setTextSize((Integer) e.getItem());
			}
		} else if (SentencePreferencesPanel.PAREN_BOUNCE_NAME.equals(e.getSource().toString())) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				setParenBounce();
			}
		} else if (SentencePreferencesPanel.PAREN_MATCH_NAME.equals(e.getSource().toString())) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				setParenMatch();
			}
		}
	}

	public void addPreferenceChangeListener(PreferenceChangeListener listener) {
		if (_fPrefs != null) {
			_fPrefs.addPreferenceChangeListener(listener);
		}
	}
}
