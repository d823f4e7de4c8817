package dravezo.boole;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import dravezo.awt.CheckboxGrouper;
import dravezo.awt.Checkboxer;
import dravezo.awt.DialogButton;
import dravezo.awt.LabelEnhanced;
import dravezo.awt.OPCheckbox;
import dravezo.awt.OPCheckboxGroup;
import dravezo.awt.OPDialog;
import dravezo.awt.SpecialMark;

/**
 * Dialog in which the user states, for the current sentences, whether they form a tautology, are
 * TT-possible, are tautologically equivalent, or have a first or last sentence that is a
 * tautological consequence of the others. Each statement is one row group: an Object[] indexed by
 * the OBJECT_* constants.
 */
public class AssessmentDialog extends OPDialog
{

public static final String IS_STRING = "is";
public static final String IS_NOT_STRING = "is not";

public static final String ARE_STRING = "are";
public static final String ARE_NOT_STRING = "are not";

public static final String OK_STRING = "    OK    ";
public static final String CANCEL_STRING = "  Cancel  ";

/**
 * Slots of the Object[] row group built by layoutCheckboxGroup. OBJECTS_COUNT is its length.
 * OBJECT_IS must come before OBJECT_IS_NOT, because setCheckboxes selects by array order.
 */
final static int OBJECT_GROUP = 0;
final static int OBJECT_STATUS = 1;
final static int OBJECT_PREFIX = 2;
final static int OBJECT_IS = 3;
final static int OBJECT_IS_NOT = 4;
final static int OBJECT_SUFFIX = 5;
final static int OBJECTS_COUNT = 6;

protected DialogButton _fOKButton, _fCancelButton;

//PRIVATE
private boolean _fToggled;

protected Object[] _fGroupTautology;
protected Object[] _fGroupTTPossible;
protected Object[] _fGroupTautEquiv;
protected Object[] _fGroupLastTautCon;
protected Object[] _fGroupFirstTautCon;


// Assessment instance data.
protected AssessmentData _fAssessData;
protected BooleEditor _fBooleEditor;

public AssessmentDialog(BooleEditor accessor, String s, boolean fFileModal)
{
    super(	accessor,
			s,
			fFileModal,
			true,
			null,
			Color.white.darker().darker());
    
	_fBooleEditor = accessor;
	setLayout(new GridBagLayout());
	GridBagConstraints gb = new GridBagConstraints();

	gb.insets = new Insets(10, 14, 10, 14);
	// Untouched copy of the starting insets, used to put back the top and bottom insets that later
	// rows change.
	Insets savedInsets = (Insets) gb.insets.clone();
	gb.fill = GridBagConstraints.NONE;

	Color evenRowColor = getBackground().brighter();

	// panel: 1
	// group: tautology
	OPRaisedPanel rowPanel = new OPRaisedPanel(new GridBagLayout());

	gb.gridy = 0;
	final String SENTENCE_STRING = "Sentence";
	
	_fGroupTautology = layoutCheckboxGroup(	rowPanel,
											this,
											gb,
											evenRowColor,
											SENTENCE_STRING,
											IS_STRING, IS_NOT_STRING,
											"a tautology");
	
	// Each group takes two grid rows ("is" above "is not"), and layoutCheckboxGroup leaves
	// gridheight at 2. This therefore moves down one full group.
	gb.gridy += gb.gridheight;

	// group: TT-possible
	// row 2
	
	gb.insets.top = 0;
	_fGroupTTPossible =
		layoutCheckboxGroup(rowPanel,
		                    this,
							gb,
							evenRowColor,
							SENTENCE_STRING,
							IS_STRING, IS_NOT_STRING,
							"TT-possible.");

	// panel: 2
	// group: tautequiv
	// single row
	OPRaisedPanel equivPanel = new OPRaisedPanel(new GridBagLayout());
	
	gb.gridy += gb.gridheight;
	// Each panel has its own GridBagLayout, so row numbering starts again at 0.
	gb.gridy = 0;

	gb.insets.top = savedInsets.top;


	// the group
	_fGroupTautEquiv =
		layoutCheckboxGroup(equivPanel,
		                    this,
							gb,
							evenRowColor,
							"Sentences",
							ARE_STRING, ARE_NOT_STRING,
							"tautologically equivalent.");


	// panel: 3
	// group: last sentence taut con
	// row 1
	OPRaisedPanel conPanel = new OPRaisedPanel(new GridBagLayout());

	gb.gridy += gb.gridheight;
	gb.gridy = 0;

	
	_fGroupLastTautCon =
		layoutCheckboxGroup(conPanel,
			this,
			gb,
			evenRowColor,
			"Last sentence",
			IS_STRING, IS_NOT_STRING,
			"tautological consequence of others.");


	// group: first sentence taut con
	// row 2
	gb.gridy += gb.gridheight;
	
	gb.insets.top = 0;

	_fGroupFirstTautCon =
		layoutCheckboxGroup(conPanel,
			this,
			gb,
			evenRowColor,
			"First sentence",
			IS_STRING, IS_NOT_STRING,
			"tautological consequence of others.");

	// Outer layout: the three panels are stacked in column 0, each spanning three columns and
	// filling its cell.
	gb.gridy = 0;
	gb.gridx = 0;
	gb.gridwidth  = 3;
	gb.gridheight = 1;
	gb.weightx = gb.weighty = 0.0;
	gb.insets.top = savedInsets.top;
	gb.insets.bottom = 0;
	gb.fill = GridBagConstraints.BOTH;
	gb.anchor = GridBagConstraints.CENTER;
	
	add(rowPanel, gb);
	gb.gridy += gb.gridheight;

	add(equivPanel, gb);
	gb.gridy += gb.gridheight;

	add(conPanel, gb);
	gb.gridy += gb.gridheight;

	// Column 0 + 3 - 1 = 2, so OK goes in the last column and Cancel in the column to its left.
	gb.gridx += gb.gridwidth - 1;
	gb.gridwidth  = gb.gridheight = 1;
	gb.weightx = gb.weighty = 0.0;
	// Half the bottom inset is added to the top gap, e.g. 10 + (10 >> 1) = 15.
	gb.insets.top += savedInsets.bottom >> 1;
	gb.insets.bottom = savedInsets.bottom;
	gb.insets.left = 0;
	gb.fill = GridBagConstraints.NONE;
	gb.anchor = GridBagConstraints.EAST;

	_fOKButton = new DialogButton(OK_STRING);
	_fCancelButton = new DialogButton(CANCEL_STRING);

	add(_fOKButton, gb);
	gb.gridx -= gb.gridwidth;
	// Cancel takes the spare width. With EAST anchoring, both buttons stay against the right edge.
	gb.weightx = 1.0;
	add(_fCancelButton, gb);

	// Buttons are registered by label, so these strings must match the DialogButton labels
	// exactly.
	setCancelButton(CANCEL_STRING);
	setDefaultButton(OK_STRING);

	setResizable(false);

}

// Set user settings into assessment data.
public void saveSettings() {
    // The non-short-circuit | makes all five setters run, even after one reports a change. The
    // assessment is cleared if any setter reports a change or any checkbox was clicked. With no OK
    // sentences nothing is stored. _fAssessData must already be set by reset().
    if	(
			(_fAssessData.okSentences().size() > 0)
				&& (_fAssessData.setTautology(getSetting(_fGroupTautology))
					| _fAssessData.setTTPossible(getSetting(_fGroupTTPossible))
					| _fAssessData.setTautEquivalent(getSetting(_fGroupTautEquiv))
					| _fAssessData.setLastSentenceTautCon(getSetting(_fGroupLastTautCon))
					| _fAssessData.setFirstSentenceTautCon(getSetting(_fGroupFirstTautCon))
					|| _fToggled
				)
		) {
		// Force reassessment of the proof tree
		_fBooleEditor.clearAssessment();
	}
}


/**
 * Resets assessment data in the dialog.  Does not modify model data.
 *
 * Makes required changes in the dialog to display the assessment data.
 */
public static AssessmentDialog reset(AssessmentDialog dlg, AssessmentData inData, BooleEditor frame, String title, boolean fileModal) {
	
	// Reuse the dialog if it has already been created.
	if (dlg == null)
		dlg = new AssessmentDialog(frame, title, fileModal);
	dlg._fAssessData = inData;
	// Single-sentence groups apply only when exactly one sentence is OK, and multi-sentence groups
	// only when more than one is. Groups that do not apply are disabled and left with no
	// selection.
	int numOK = inData.okSentences().size();

	// Five sets of widgets
	if (numOK != 1) {
	    setCheckboxes(dlg._fGroupTautology, inData, null, AssessmentData.FALSE, null);
	    setCheckboxes(dlg._fGroupTTPossible, inData, null, AssessmentData.FALSE, null);
	} else {
	    setCheckboxes(dlg._fGroupTautology, inData, inData.isTautology(true), AssessmentData.TRUE, null);
	    setCheckboxes(dlg._fGroupTTPossible, inData, inData.isTTPossible(true), AssessmentData.TRUE, null);
	    MessageDisplay.setStatus((LabelEnhanced) dlg._fGroupTautology[OBJECT_STATUS],
								inData,
								AssessmentData.assessSetting(inData.isTautology(true),
					                                         inData.isTautology(false)));
	    MessageDisplay.setStatus((LabelEnhanced) dlg._fGroupTTPossible[OBJECT_STATUS],
								inData,
								AssessmentData.assessSetting(inData.isTTPossible(true),
				                                             inData.isTTPossible(false)));
	}
	if (numOK <= 1) {
	    setCheckboxes(dlg._fGroupTautEquiv, inData, null, AssessmentData.FALSE, null);
	    setCheckboxes(dlg._fGroupLastTautCon, inData, null, AssessmentData.FALSE, null);
	    setCheckboxes(dlg._fGroupFirstTautCon, inData, null, AssessmentData.FALSE, null);
	} else {
	    setCheckboxes(dlg._fGroupTautEquiv, inData, inData.areTautEquivalent(true), AssessmentData.TRUE, null);
	    setCheckboxes(dlg._fGroupLastTautCon, inData, inData.isLastSentenceTautCon(true), AssessmentData.TRUE, null);
	    setCheckboxes(dlg._fGroupFirstTautCon, inData, inData.isFirstSentenceTautCon(true), AssessmentData.TRUE, null);
	    MessageDisplay.setStatus((LabelEnhanced) dlg._fGroupTautEquiv[OBJECT_STATUS],
						  inData,
						  AssessmentData.assessSetting(inData.areTautEquivalent(true),
						      inData.areTautEquivalent(false)));
	    MessageDisplay.setStatus((LabelEnhanced) dlg._fGroupLastTautCon[OBJECT_STATUS],
						  inData,
						  AssessmentData.assessSetting(inData.isLastSentenceTautCon(true),
						      inData.isLastSentenceTautCon(false)));
	    MessageDisplay.setStatus((LabelEnhanced) dlg._fGroupFirstTautCon[OBJECT_STATUS],
						  inData,
						  AssessmentData.assessSetting(inData.isFirstSentenceTautCon(true),
						      inData.isFirstSentenceTautCon(false)));
	}
return dlg;
}


/**
 * Set the state of a group of widgets of the assessment dialog.
 * The group is an Object array as built by layoutCheckboxGroup(),
 * in the following order: the checkbox group, the status label,
 * the prefix label, the "is" checkbox, the "is not" checkbox and
 * the suffix label.
 * Here we are setting the state of each checkbox and the
 * enabledness of each widget.
 */

public synchronized static void setCheckboxes(Object[] grpGroup, AssessmentData inData, Boolean toggle,		// null, TRUE, FALSE
				                         Boolean isEnabled, Boolean isEditable) {
	int i = 0;
	boolean toggleSelection = true;
	CheckboxGrouper cg = (CheckboxGrouper)grpGroup[OBJECT_GROUP];

	// Loop through all of the widgets in this group.
	for (i = 0; i < grpGroup.length; ++i) {

		// Does this widget have a state that needs to be toggled?
	    if (grpGroup[i] instanceof Checkboxer) {
		Checkboxer theCb = (Checkboxer)grpGroup[i];
		if (toggle != null) {

			// Yes.  Ensure that exactly one of the subObjects in a
			// group will be toggled.
		        boolean result =
		           (toggle.booleanValue() && toggleSelection) 
					|| (!toggle.booleanValue() && !toggleSelection);
			theCb.toggle(result);
			toggleSelection = false;
			if (result)
				cg.setSelectedCheckbox(theCb);
		}

			if (isEnabled != null) theCb.setEnabled(isEnabled.booleanValue());
		if (isEditable != null) theCb.setEditable(isEditable.booleanValue());
			// Checkboxers are fully handled above, so they skip the plain Component branch.
			continue;
	    }

		// Does this widget have a state that need to be enabled?
		if (grpGroup[i] instanceof Component) {

			if (isEnabled != null)
				((Component)grpGroup[i]).setEnabled(isEnabled.booleanValue());
		}
	}

	if (toggle == null) cg.setSelectedCheckbox(null);
	if (isEnabled != null) {
		cg.setEnabled(isEnabled.booleanValue());
		if (!isEnabled.booleanValue())
			MessageDisplay.setStatus((LabelEnhanced) (grpGroup[OBJECT_STATUS]), inData, AssessmentData.UNKNOWN);
	}
}


/**
 * Retrieve user settings from a given group of dialog box widgets.
 * Default returned value is UNKNOWN.
 * See setCheckboxes() for a description of the form of grpGroup.
 */
public static Boolean getSetting(Object[] grpGroup) {
	// A null group or an empty selection gives UNKNOWN. TRUE only when the selected box is the
	// "is" checkbox.
	CheckboxGrouper cg = (grpGroup != null ? (CheckboxGrouper)grpGroup[OBJECT_GROUP] : null);
	if (cg != null) {
		Checkboxer theCb = cg.getSelectedCheckbox();
		if (theCb != null)
			return ((theCb == grpGroup[OBJECT_IS]) ? AssessmentData.TRUE : AssessmentData.FALSE);
	}
	return AssessmentData.UNKNOWN;
}


/**
 * Create and layout a row of dialog box widgets: a status label,
 * a label describing the subject, two checkboxes (for the is and
 * is not values) and a label describing the property.  Place them
 * into the given gridbag constraints and add them to the container.
 * The constraints' insets are restored before returning.
 * Also sets the background color of the container.
 *
 * Returns the widgets in an Object array, see setCheckboxes().
 */
public static Object[] layoutCheckboxGroup(Container pnlParent,
                               ActionListener tool,
                               GridBagConstraints gblParent,
                               Color colorRow,
							   String describeSource,
							   String isText,
							   String isNotText,
							   String describeObject) {
	pnlParent.setBackground(colorRow);
	// Restored at the end by assigning this copy. The caller's gridy is left unchanged, while
	// gridx, gridwidth, gridheight, anchor and weights are left as set here.
	Insets savedInsets = (Insets) gblParent.insets.clone();

	// set up the group of radiobuttons.
	OPCheckboxGroup checkboxGroup = new OPCheckboxGroup(0, 1);

	Object[] grpGroup = new Object[OBJECTS_COUNT];
	grpGroup[OBJECT_GROUP] = checkboxGroup;

	// 1. status
	gblParent.gridx = 0;
	gblParent.gridwidth = 1;
	gblParent.gridheight = 2;
	gblParent.anchor = GridBagConstraints.EAST;
	
	// With a left inset of 14, the status label gets 56. The next line shifts this right by 3,
	// giving the prefix 7.
	gblParent.insets.left <<= 2;
	gblParent.insets.right = 0;
	LabelEnhanced statusLabel = new SpecialMark("    ");

	statusLabel.setFont(MessageDisplay.STATUS_FONT);
	pnlParent.add(statusLabel, gblParent);
	grpGroup[OBJECT_STATUS] = statusLabel;

	// 2. source
	gblParent.gridx += gblParent.gridwidth;
	gblParent.insets.left >>= 3;
	gblParent.insets.right = savedInsets.right;	

	LabelEnhanced prefixLabel = new LabelEnhanced(describeSource);
	pnlParent.add(prefixLabel, gblParent);
	grpGroup[OBJECT_PREFIX] = prefixLabel;
	
	// 3a. is
	gblParent.gridx += gblParent.gridwidth;

	gblParent.gridheight = 1;
	gblParent.weightx = gblParent.weighty = 0.0;
	gblParent.anchor = GridBagConstraints.WEST;
	gblParent.insets.bottom = 0;
	gblParent.insets.left = 0;
	gblParent.insets.right = 0;

	OPCheckbox isCheckbox = new OPCheckbox(isText,
	                           null,
	                           false, 	// for groups, always state = false
	                           checkboxGroup,	// all belong to the same group
	                           Checkboxer.DEFAULT_CHECKED_BLOB,
		                       Checkboxer.DEFAULT_UNCHECKED_BLOB,
		                       null,
		                       null);

	pnlParent.add(isCheckbox, gblParent);
	grpGroup[OBJECT_IS] = isCheckbox;
	
	gblParent.insets.bottom = savedInsets.bottom;

	// add action listener
	isCheckbox.addActionListener(tool);

	// 3b. is not
	gblParent.gridy += gblParent.gridheight;
	
	gblParent.insets.top = 0;

	OPCheckbox isNotCheckbox = new OPCheckbox(isNotText,
	                           null,
	                           false,
	                           checkboxGroup,
	                           Checkboxer.DEFAULT_CHECKED_BLOB,
		                       Checkboxer.DEFAULT_UNCHECKED_BLOB,
		                       null,
		                       null);

	pnlParent.add(isNotCheckbox, gblParent);
	grpGroup[OBJECT_IS_NOT] = isNotCheckbox;	
	
	// add action listener
	isNotCheckbox.addActionListener(tool);

	
	// 4. suffix
	gblParent.insets.top = savedInsets.top;
	gblParent.insets.left = savedInsets.left;
	gblParent.insets.right = savedInsets.right;

	gblParent.gridy -= gblParent.gridheight;
	gblParent.gridx += gblParent.gridwidth;

	gblParent.gridheight = 2;
	gblParent.gridwidth = 2;
	// Wider right gap after the suffix, e.g. 14 << 2 = 56.
	gblParent.insets.right <<= 2;
	LabelEnhanced suffixLabel = new LabelEnhanced(describeObject);
	pnlParent.add(suffixLabel, gblParent);

	gblParent.insets = savedInsets;
	grpGroup[OBJECT_SUFFIX] = suffixLabel;
	return grpGroup;
}


/**
 * Preferred sizes are only reliable once the peer exists. The OK button is given Cancel's width so
 * both buttons match.
 */
public void addNotify() {
	super.addNotify();
	Dimension cancelSize = _fCancelButton.getPreferredSize();
	_fOKButton.setSize(cancelSize.width, _fOKButton.getPreferredSize().height);
	_fOKButton.setFixedSize(24);
	_fCancelButton.setSize(cancelSize);
	_fCancelButton.setFixedSize(24);
	setBackground(Color.white.darker().darker());
}

/**
 * Checkbox clicks are toggled here, and _fToggled is set so that saveSettings forces reassessment.
 * Status labels are refreshed only for the groups that apply to the current count of OK sentences.
 * All other sources, such as the buttons, go to OPDialog.
 */
public void actionPerformed(ActionEvent actionEvent) {
		
	// update the status of the dialog apropos to the state of the
	// checkboxes. Use model object since the error message code
	// requires it.

	if (actionEvent.getSource() instanceof OPCheckbox) {
		OPCheckbox theSource = (OPCheckbox)actionEvent.getSource();
		theSource.toggle();
		_fToggled = true;
		int numOK = _fAssessData.okSentences().size();

		if (numOK == 1) {

		MessageDisplay.setStatus((LabelEnhanced) (_fGroupTautology[OBJECT_STATUS]),
						_fAssessData,
						AssessmentData.assessSetting(_fAssessData.isTautology(true), AssessmentData.UNKNOWN));

		MessageDisplay.setStatus((LabelEnhanced) (_fGroupTTPossible[OBJECT_STATUS]),
						_fAssessData,
						AssessmentData.assessSetting(_fAssessData.isTTPossible(true), AssessmentData.UNKNOWN));
	    }
	    if (numOK > 1) {
		MessageDisplay.setStatus((LabelEnhanced) (_fGroupTautEquiv[OBJECT_STATUS]),
						_fAssessData,
		                AssessmentData.assessSetting(_fAssessData.areTautEquivalent(true), AssessmentData.UNKNOWN));

		MessageDisplay.setStatus((LabelEnhanced) (_fGroupLastTautCon[OBJECT_STATUS]),
						_fAssessData,
						AssessmentData.assessSetting(_fAssessData.isLastSentenceTautCon(true),AssessmentData.UNKNOWN));

		MessageDisplay.setStatus((LabelEnhanced) (_fGroupFirstTautCon[OBJECT_STATUS]),
						_fAssessData,
						AssessmentData.assessSetting(_fAssessData.isFirstSentenceTautCon(true),AssessmentData.UNKNOWN));
	    }

	} else {
	    super.actionPerformed(actionEvent);
	}
}

}
