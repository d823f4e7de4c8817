package dravezo.tarski.sentence;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;

import dravezo.FOLTextEditor.FOLDocument;
import dravezo.FOLTextEditor.FOLTextArea;
import dravezo.awt.SelectionListener;
import dravezo.fold.OPFormula;
import dravezo.fold.ParseException;
import dravezo.tarski.CompoundTermException;
import dravezo.tarski.EmptyWorldException;
import dravezo.tarski.EvalException;
import dravezo.tarski.FreeVariableException;
import dravezo.tarski.TarskiStringConstants;
import dravezo.tarski.UnknownFormTypeException;
import dravezo.tarski.UnknownNameException;
import dravezo.tarski.UnknownPredicateException;
import dravezo.tarski.World;
import dravezo.tarski.WrongNumArgsException;

// ============================================================
// This is SentencePanel. The sentence panel is the basic unit which summarizes
// all of the aspects of a particular sentence: its evaluation, its number
// and its text.
// ============================================================

public class SentencePanel extends JPanel implements DocumentListener {

	private EvaluationLabel 				_fEvaluationLabel;
	private SentenceNumberLabel 			_fSentNumberLabel;
	private FOLTextArea						_fTextEditor;
	private FOLDocument						_fFOLDoc;
	
	public static final Color DEFAULT_BACKGROUND_COLOR = Color.white;
	public static final Color DEFAULT_FOREGROUND_COLOR = Color.black;

	public static final Color SELECTED_BACKGROUND_COLOR = Color.black;
	public static final Color SELECTED_FOREGROUND_COLOR = Color.white;

	public static final Dimension THIS_PREFERRED_SIZE = new Dimension(100, 30);
	
	// Verification results, indexed by world
	private HashMap _fVerifySymTab;
	
	// Not used by this class; the selection listener passed to the
	// constructor is handed directly to the FOLTextArea.
	private SelectionListener 				_fSelectionListener;

	Dimension _fCachedTEDimension;

	/**
	 Small test harness which shows two sentence panels in a frame.
	*/
	public static void main(String []args) {
		JFrame aFrame = new JFrame();
		Container contentPane = aFrame.getContentPane();
		Font aFont = new Font("Serif", Font.PLAIN, 12);
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(new SentencePanel(1, aFont, true, 1,null,null));
		contentPane.add(new SentencePanel(2, aFont, true, 1,null,null));
		aFrame.pack();
		aFrame.setVisible(true);
	}

	public SentencePanel(int sentRank, Font font, boolean doParenMatching,
						 int parenMatchingStyle, UndoableEditListener undoListener,
						 SelectionListener selectionListener) {
		this(sentRank,font,doParenMatching,parenMatchingStyle,undoListener,selectionListener,"");
	}
							 
	public SentencePanel(int sentRank, Font font, boolean doParenMatching,
		int parenMatchingStyle, UndoableEditListener undoListener,
		SelectionListener selectionListener, String text) {
		super();

		this.setBackground(Color.white);

		_fFOLDoc = new FOLDocument(text);
		_fFOLDoc.addDocumentListener(this);
		if (undoListener != null) {
			_fFOLDoc.addUndoableEditListener(undoListener, true);
		}
		_fTextEditor =
			new FOLTextArea(
				_fFOLDoc,
				font,
				SentenceController.sVocabularyFactory.getVocabularies(),
				doParenMatching,
				parenMatchingStyle);
		if (selectionListener != null) {
			_fTextEditor.addSelectionListener(selectionListener);
		}
		_fEvaluationLabel = new EvaluationLabel(font);

		_fSentNumberLabel = new SentenceNumberLabel(sentRank, font);

		// Initialize an empty symbol table
		_fVerifySymTab = new HashMap();

		// Use a grid bag for complex layout situations
		this.setLayout(new GridBagLayout());

		// Define the constraints for this layout

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 2, 5, 2);
		c.anchor = GridBagConstraints.SOUTH;

		// Stuff common to "top row" of components
		{
			// Set the gridx of the evaluation label and the sentence number label to -1
			//    so they will be each added to the end of the line they are on.

			c.gridx = GridBagConstraints.RELATIVE;
			c.gridy = 0;
			this.add(_fEvaluationLabel, c);

			this.add(_fSentNumberLabel, c);
		}
		// Now set the insets of the text area, which will be common across all rows
		//  if there are more than one
		{

			c.insets = new Insets(5, 4, 5, 20);
			c.gridwidth = 0; // Last stuff on the row
			c.gridheight = 0;
			c.weightx = 1.0f;

			// Add the text editor at the end of that row

			this.add(_fTextEditor, c);
		}
	}

	public void setSentenceNumber(int sentNumber) {
		_fSentNumberLabel.setSentenceNumber(sentNumber);
	}

	/** 
	 This method (poorly named) will try to parse and fit a formula to a 
	 universe, then will store the result of the fit in a symbol table, indexed
	 by the universe.
	 
	 The way this method works is: if the symbol table does not have a value for
	 the passed-in universe, then it will try to fit the formula to the universe.
	 
	 Evaluation codes: 0 false, 1 true, 2 not a sentence, 3 free variable,
	 4 unknown predicate, 5 unknown name, 6 wrong number of arguments,
	 7 unknown form, 8 empty world, 9 no world to evaluate in.
	\param u the universe to which the formula is to be fit
	*/
	public VerifyResult verify (World u, boolean forceReVerify, boolean noDialogCreate) throws NullWorldException {
		// Results are cached per world, so a world already in the table is not evaluated again
		// until the text or that world is edited.
		VerificationData vd =
			(VerificationData) _fVerifySymTab.get(u);
			
		boolean added;

		if (vd != null) {
			added = false;
		} else {
			added = true;
		}
		if (added) {

			try {
				// Parse our text from the editor and evaluate it in the world.

				OPFormula formula = _fFOLDoc.getFormula();

				// A null or empty world still has the formula parsed and evaluated in a fresh
				// World, so parse, free variable, predicate and arity errors take priority over
				// code 9. Unknown names and emptiness are expected in that world and are ignored.
				if ((u==null)||(u.size()==0)) {
					// Evaluate in an empty world so that other errors are still reported
					try {
						new World().eval(formula);
					} catch (UnknownNameException e) {
					} catch (EmptyWorldException ewe) {
					}
					vd = new VerificationData(
						VerificationData.NULL_WORLD,
						TarskiStringConstants.getString(TarskiStringConstants.NULL_WORLD));
					_fEvaluationLabel.setEvalNotEvaluable();
					// The null world is used as a key here, which HashMap allows.
					_fVerifySymTab.put(u, vd);
				} else if (
					u.eval(formula)) {
					// With forceReVerify nothing is cached or relabelled, so a forced check leaves
					// the table and the label as they were.
					if (!forceReVerify) {
						vd =
							new VerificationData(VerificationData.TRUE, (String) null);
						_fEvaluationLabel.setEvalTrue();
						_fVerifySymTab.put(u, vd);
					}
					return new VerifyResult(true, formula);
				} else {
					if (!forceReVerify) {
						vd =
							new VerificationData(VerificationData.FALSE, (String) null);
						_fEvaluationLabel.setEvalFalse();
						_fVerifySymTab.put(u, vd);
					}
					return new VerifyResult(false, formula);
				}
			} catch (ParseException pe) {
				// A parse failure is cached only when some line of the text does not start with
				// ';'. Text made only of comment lines or blank lines is left uncached, so it is
				// parsed again each time.
				vd = new VerificationData(VerificationData.NO_FORMULA, TarskiStringConstants.getString(TarskiStringConstants.NO_FORMULA));

				_fEvaluationLabel.setEvalNonSentence();

				// Only save the verification data if the thing is not already
				// a valid formula.

				if (!isFormula(_fTextEditor.getText())) {
					_fVerifySymTab.put(u, vd);
				}

			} catch (FreeVariableException fve) {
				vd =
					new VerificationData(
						VerificationData.FREE_VARIABLE,
						TarskiStringConstants.getString(TarskiStringConstants.FREE_VARIABLE)
							+ fve.getName());
				_fEvaluationLabel.setEvalNonSentence();
				_fVerifySymTab.put(u, vd);

			} catch (UnknownNameException une) {
				vd =
					new VerificationData(
						VerificationData.NAME_NOT_USED,
						TarskiStringConstants.getString(TarskiStringConstants.NAME_NOT_USED) + une.getName());
				_fEvaluationLabel.setEvalNotEvaluable();

				_fVerifySymTab.put(u, vd);
			} catch (UnknownPredicateException upe) {
				// Compound terms report the same code 4 and message as an unknown predicate.
				vd = new VerificationData(VerificationData.NON_BLOCKS_EXPRESSION, TarskiStringConstants.getString(TarskiStringConstants.NON_BLOCKS_EXPRESSION));
				_fEvaluationLabel.setEvalNotEvaluable();
				_fVerifySymTab.put(u, vd);
			} catch (CompoundTermException cte) {
				vd = new VerificationData(VerificationData.NON_BLOCKS_EXPRESSION, TarskiStringConstants.getString(TarskiStringConstants.NON_BLOCKS_EXPRESSION));
				_fEvaluationLabel.setEvalNotEvaluable();
				_fVerifySymTab.put(u, vd);
			} catch (WrongNumArgsException wnae) {
				vd = new VerificationData(VerificationData.WRONG_NUMBER_OF_ARGUMENTS,TarskiStringConstants.getString(TarskiStringConstants.WRONG_NUMBER_OF_ARGUMENTS));
				_fEvaluationLabel.setEvalNotEvaluable();
				_fVerifySymTab.put(u, vd);
			} catch (EmptyWorldException ewe) {
				vd = new VerificationData(VerificationData.EMPTY_WORLD, TarskiStringConstants.getString(TarskiStringConstants.EMPTY_WORLD));
				_fEvaluationLabel.setEvalNotEvaluable();
				_fVerifySymTab.put(u, vd);
			} catch (UnknownFormTypeException ufte) {
				vd = new VerificationData(VerificationData.UNKNOWN_FORMULA_TYPE, TarskiStringConstants.getString(TarskiStringConstants.UNKNOWN_FORMULA_TYPE));
				_fEvaluationLabel.setEvalNotEvaluable();
				_fVerifySymTab.put(u, vd);
			} catch (EvalException ee) {
				// Any other EvalException leaves vd null and caches nothing, so the vd.fEvaluation
				// check below will throw a NullPointerException.
				_fEvaluationLabel.setEvalNotEvaluable();
			}
		}
		// This is reached only on a cache hit or after an error, since fresh true or false results
		// return above. A cached true or false is re-parsed to rebuild the result, and if that
		// parse fails the method falls through to return null.
		if ((vd.fEvaluation == VerificationData.TRUE) || (vd.fEvaluation == VerificationData.FALSE)) {
			try {
				return new VerifyResult(vd.fEvaluation == VerificationData.TRUE, this._fFOLDoc.getFormula());
			} catch (ParseException pe) {}
		}
		// Non-sentences never open a dialog.
		if (vd.fEvaluation == VerificationData.NO_FORMULA) {
			return null;
		}
		// The dialog shows only for a cached error that is asked about again, unless suppressed,
		// or when re-verification is forced. A first-time error is reported through the label
		// alone.
		if ((!added && !noDialogCreate) || forceReVerify) {
			JOptionPane.showMessageDialog(
				null,
				vd.fDialogString,
				"Sentence #" + Integer.toString(_fSentNumberLabel.getSentenceNumber()),
				JOptionPane.INFORMATION_MESSAGE);
		}

		return null;
	}

	public void changedUpdate(DocumentEvent event) {
	}

	/**
	\brief
	
	Handles things that must be done when the sentence document is edited. This
	means that the evaluation label has to be cleared, and everything in the 
	verification symbol table must be eliminated.
	
	\param event document event passed in by the listener: irrelevant to this method
	
	\return void 

	\sa DocumentListener
	
	*/
	public void removeUpdate(DocumentEvent event) {
		textIsEdited();
	}
	
	/**
	\brief
	
	Handles things that should be done when this sentence is edited. The evaluation label
	has to be cleared, as well as the verification symbol table.
	
	\param event DocumentEvent passed in by the listener. Irrelevant to this method.
	
	\return void
	*/
	public void insertUpdate(DocumentEvent event) {
		textIsEdited();
	}

	/**
	 \brief This method should be called from anywhere which edits this sentence panel---it should be called,
	 						for example, when the textEditor is edited, or when the Paste command is issued
	*/
	public void textIsEdited() {
		_fEvaluationLabel.setText("");
		// Any edit to the text invalidates the cached results for every world, not just the
		// current one.
		_fVerifySymTab = new HashMap();
	}

	public void worldIsEdited(World u) {
		_fEvaluationLabel.setText("");
		// Only the edited world's entry is dropped; results for other worlds stay valid.
		_fVerifySymTab.remove(u);
	}

	/*@param u
	\brief Public method to set the label that shows whether the sentence is evaluated in the given world
	*/
	public void worldFocusChanged(World u) {
		// "*" is left as it is when the focus changes, so it is not overwritten by a cached
		// result.
		if ("*".equals(_fEvaluationLabel.getText())) {
			return;
		}

		VerificationData vd =
			(VerificationData) _fVerifySymTab.get(u);
		
		if (vd == null) {
			_fEvaluationLabel.setText("");
		} else {
			setEval(vd.fEvaluation);
		}
	}

	// Shows the label for a stored evaluation code; codes 2 and 3 leave it unchanged
	private void setEval(int v) {
		// Code 2, code 3 and unknown codes fall through with no case, so the label keeps its
		// previous text.
		switch (v) {
			case VerificationData.FALSE :
				_fEvaluationLabel.setEvalFalse();
				break;
			case VerificationData.TRUE :
				_fEvaluationLabel.setEvalTrue();
				break;
			case VerificationData.NON_BLOCKS_EXPRESSION :
			case VerificationData.NAME_NOT_USED :
			case VerificationData.WRONG_NUMBER_OF_ARGUMENTS :
			case VerificationData.UNKNOWN_FORMULA_TYPE :
			case VerificationData.EMPTY_WORLD :
			case VerificationData.NULL_WORLD :
				_fEvaluationLabel.setEvalNotEvaluable();
				break;
		}
	}

	/**
	 \brief This is the not-so-smart function which tries to determine if a string contains
	 	a valid formula.
	 
	 \param str The String to evaluate.
	 
	 \return True if the string contains at least one line that it thinks is a formula, false
	 	otherwise.
	 
	 \sa isLineAFormula()
	 
	 \pre None
	*/
	private boolean isFormula(String str) {
		if (str == null) {
			return false;
		} else {
			// Only '\r' is treated as a line separator. Text split by '\n' alone is judged as a
			// single line by its first non-blank character.
			int loc = str.indexOf('\r');
			if (loc == -1) // Then this is one-line text
				{
				return isLineAFormula(str);
			} else {
				try {
					// The recursion on the remainder means "ab\rcd" is checked as "ab", then as
					// "cd". The result is true if any line qualifies.
					return isLineAFormula(str.substring(0, loc))
						|| isFormula(str.substring(loc + 1, str.length()));
				} catch (IndexOutOfBoundsException e) {
					return isLineAFormula(str);
				}
			}
		}
	}

	/**
	 * This is the lame method which tries to determine if a line is likely to be a formula.
	 * It checks to see if first character after trimming whitespace is not a ';' character---
	 * not the smartest thing in the world. Blank lines are not formulas.
	 */
	private boolean isLineAFormula(String str) {
		if (str == null) {
			return false;
		} else {
			try {
				// On an empty or all-whitespace line, charAt(0) throws, which gives false.
				return str.trim().charAt(0) != ';';
			} catch (IndexOutOfBoundsException e) {
				return false;
			}
		}
	}

	public FOLTextArea getTextEditor() {
		return _fTextEditor;
	}

	public String getText() {
		return _fTextEditor.getText();
	}
	
	public int getSentenceNumber() {
		return _fSentNumberLabel.getSentenceNumber();
	}
	/** 
	 \brief Paints a line along the bottom to distinguish this sentence panel from
	 			the one below it, and then paints itself in the usual Swing way as 
				well.
	*/
	public void paintComponent(Graphics gr) {
		super.paintComponent(gr);
		// Line along the bottom
		gr.drawLine(0,getHeight()-1, getWidth(), getHeight()-1);
	}

	/** 
	 Changes the font this sentence panel is using, even on the fly.
	*/
	public void changeFont(Font newFont) {
		this.setFont(newFont);
		_fTextEditor.changeFont(newFont,getFontMetrics(newFont), true);
		_fEvaluationLabel.setFont(newFont);
		_fSentNumberLabel.setFont(newFont);
	}

	/** 
	 Sets whether parentheses matching is to be done
	 */

	public void changeParenMatching(boolean newParenMatching) {
		_fTextEditor.setParenBouncing(newParenMatching);
	}

	public void changeParenMatchingStyle(int newParenMatchStyle) {
		// Text area styles: 0 bounces, 1 matches parentheses
		int style = FOLTextArea.BOUNCE;
		// Preference values are translated to text area styles: PAREN_BOUNCING (0) becomes 0 and
		// PAREN_MATCHING (1) becomes 1. Any other value falls back to 0.
		if (SentencePreferencesModel.PAREN_BOUNCING.intValue()
			== newParenMatchStyle) {
			style = FOLTextArea.BOUNCE;
		} else if (
			SentencePreferencesModel.PAREN_MATCHING.intValue()
				== newParenMatchStyle) {
			style = FOLTextArea.MATCH;
		}

		_fTextEditor.setParenMatchingStyle(style);
	}

}
