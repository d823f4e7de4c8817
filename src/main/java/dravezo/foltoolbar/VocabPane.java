package dravezo.foltoolbar;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import dravezo.fol.vocabulary.FOLTextElement;

/**
 * A JPanel to hold a bunch of FOL vocabulary buttons in a grid
 * and send FOLActionEvent.
 */
public class VocabPane extends JPanel {

	/**
	 * Create a grid comprised of FOL vocabulary/button pairs.
	 * @param l ActionListener that receives all ActionEvent's from
	 *          buttons within.
	 * @param f  The font for the buttons.
	 * @param pairs The matrix of vocabulary.
	 *              Null elements become empty panels.
	 * @param hgap As for GridLayout.
	 * @param vgap As for GridLayout.
	 */
	public VocabPane(ActionListener l, Font f, FOLTextElement[][] pairs,
				  int hgap, int vgap) {
		super();

		setFocusable(false);
		// This must come first: a ragged matrix throws before any buttons are added.
		int rowLength = _validateElements(pairs);
		setLayout(new GridLayout(pairs.length, rowLength, hgap, vgap));
		for (int i = 0; i < pairs.length; i++) {
			for (int j = 0; j < pairs[i].length; j++) {
				// A null entry keeps its grid cell as an empty panel, so the columns stay aligned.
				if (pairs[i][j] == null)
					add(new JPanel());
				else
					add(new VocabButton(l, f, pairs[i][j]));
			}
		}
	}

	/**
	 * Enforces all rows being the same length.
	 * Rows may contain null elements.
	 */
	private int _validateElements(FOLTextElement[][] elements) {
    	   // An empty outer array fails here with an index error; a row of length zero is
    	   // accepted.
    	   int rowLength = elements[0].length;
		for (int i = 1; i < elements.length; i++)
			if (elements[i].length != rowLength)
			throw new IllegalArgumentException
                              ("All rows must be the same length");
		return rowLength;
	}
}
