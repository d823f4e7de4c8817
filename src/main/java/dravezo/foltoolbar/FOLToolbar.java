package dravezo.foltoolbar;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import dravezo.fol.FOLConstants;
import dravezo.fol.vocabulary.FOLTextElement;
import dravezo.fol.vocabulary.Vocabulary;

/**
 * A Toolbar with FOL buttons on it, for inserting and editing FOL's.
 * FOLToolbar constructs and populates a panel with 4 rows of buttons, for
 * logical connectives, constants, quantifiers and variables.
 * One can also tack on an additional component.
 *
 * <p>The construction of the text buttons can be overridden to
 * customize vocabulary with Strings that cannot be posted by
 * single keystrokes.
 *<br>
 * In order to use this functionality to customize vocabulary, just sub-class this
 * class and create an array of <i>Vocabulary</i>, one for each panel.
 * Override <CODE>vocabPanel</CODE> to use the array in creating the panels.
 */
public class FOLToolbar extends JToolBar implements FOLConstants {

	/**
	 * Create a toolbar, an attach a JComponent at the right, e.g.,
	 * a Settings Panel. The caller of this method can always forego
	 * tacking on a tool, and rather add to the returned JToolBar.
	 *
	 * @param l     ActionListener that receives all ActionEvent's from
	 *              buttons within.
	 * @param font  The font for the buttons.
	 * @param vocabularies A list of vocabularies to post. Must not be
	 *              <CODE>null</CODE> or empty. If 1 vocabulary, no
	 *              TabbedPanel is created, otherwise JTabbedPane.
	 * @param rightTool null, or a JComponent to attach to the right of this
	 *              JToolBar.
	 */
	public FOLToolbar(ActionListener l, Font font, Vocabulary[] vocabularies, JComponent rightTool) {
		// Buttons and the toolbar itself never take keyboard focus, so clicking one leaves the
		// caret in the text being edited.
		setFocusable(false);
 		add(logicPanel(l, font));

		// An empty panel serves as the gap between the logic buttons and the vocabulary.
		add(new JPanel()); //Spacer
 		add(vocabPanel(l, font, vocabularies));

 		if (rightTool != null) {
 			// The same kind of spacer separates the optional right tool from the vocabulary.
 			add(new JPanel());
			add(rightTool);
		}
	}


	/**
	 * The char is wrapped in a one-character String, since FOLTextElement is built from text.
	 */
	private FOLTextElement _makeFTE(char c, int arity, int insertType) {
		return new FOLTextElement(new Character(c).toString(), arity, insertType);
	}

	private FOLTextElement _makeFTE(char c, int arity, int insertType, boolean antiAlias) {
		return new FOLTextElement(new Character(c).toString(), arity,
								   insertType, null, antiAlias);
	}


	/**
	 * @param l   The action listener to receive the action events
	 * @param f  The font for the buttons.
	 * @return The panel of connectives, constants, quantifiers and variables
	 */
	//Override this method to make your own panel
	protected JPanel logicPanel(ActionListener l, Font f) {
		// Four rows of six: connectives, constants, quantifiers with equality and parentheses,
		// then variables. VocabPane requires every row to be the same length.
		FOLTextElement [][] logics = {
			{
				_makeFTE('\u2227', 2, FOLTextElement.OPERATOR),
				_makeFTE('\u2228', 2, FOLTextElement.OPERATOR),
				_makeFTE('\u00ac', 1, FOLTextElement.OPERATOR),
				_makeFTE('\u2192', 2, FOLTextElement.OPERATOR),
				_makeFTE('\u2194', 2, FOLTextElement.OPERATOR),
				_makeFTE('\u22a5', 0, FOLTextElement.OPERATOR)
			},
			{
				new FOLTextElement("a", 0, FOLTextElement.CONSTANT),
				new FOLTextElement("b", 0, FOLTextElement.CONSTANT),
				new FOLTextElement("c", 0, FOLTextElement.CONSTANT),
				new FOLTextElement("d", 0, FOLTextElement.CONSTANT),
				new FOLTextElement("e", 0, FOLTextElement.CONSTANT),
				new FOLTextElement("f", 0, FOLTextElement.CONSTANT)
			},
			{
				_makeFTE('\u2200', 0, FOLTextElement.QUANTIFIER),
				_makeFTE('\u2203', 0, FOLTextElement.QUANTIFIER),
				new FOLTextElement("=", 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX),
				_makeFTE('\u2260', 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX),
				new FOLTextElement("(", 0, FOLTextElement.LBRACK),
				new FOLTextElement(")", 0, FOLTextElement.RBRACK)
			},
			{
				new FOLTextElement("x", 0, FOLTextElement.VARIABLE),
				new FOLTextElement("y", 0, FOLTextElement.VARIABLE),
				new FOLTextElement("z", 0, FOLTextElement.VARIABLE),
				new FOLTextElement("u", 0, FOLTextElement.VARIABLE),
				new FOLTextElement("v", 0, FOLTextElement.VARIABLE),
				new FOLTextElement("w", 0, FOLTextElement.VARIABLE)
			}
		};
		return new VocabPane(l, f, logics, 1, 1);
	}

	/**
	 * @param l   The action listener to receive the action events
	 * @param font  The font for the buttons.
	 * @return The panel of logical or quantificational vocabulary
	 *  For now, it initializes the buttons and adds them to a GridLayout.
	 */
	//Override this method to make your own panel
	protected JComponent vocabPanel(ActionListener l, Font font,
									Vocabulary[] vocabularies) {

		// The null and empty checks fail fast here, rather than as a later index error.
		if (vocabularies == null)
			throw new IllegalArgumentException("null vocabularies");

		switch (vocabularies.length) {
			case 0:
				throw new IllegalArgumentException("0 vocabularies");
			// A single vocabulary is shown directly, with no tabs around it.
			case 1:
				return new VocabPane(l, font, vocabularies[0].
									 getFormattedVocabulary(), 1, 1);
			default:
				//We've added vocabulary, so let's tack it together
				JTabbedPane tabbedPane = new JTabbedPane() {
					//Make the selected tab visually distinct
					public Color getBackgroundAt(int i) {
						// The selected tab is plain light gray and the others brighter, so the
						// selection stands out.
						return (i == getSelectedIndex() ? Color.lightGray
								: Color.lightGray.brighter());
					}
					public Color getForegroundAt(int i) {
						return i == getSelectedIndex() ? Color.black
							: Color.darkGray;
					}
				};
				// Like the buttons, the tabs never take focus from the editor.
				tabbedPane.setFocusable(false);

				for (int i = 0 ; i < vocabularies.length; i++) {
					Vocabulary v = vocabularies[i];
					// Each tab is titled by its vocabulary's display name and holds that
					// vocabulary's grid.
					tabbedPane.addTab(v.getVocabularyDisplayName(),
							  new VocabPane(l, font, v.getFormattedVocabulary(),
											  1, 1));
				}
				return tabbedPane;
		}
	}
}

// end of file
