/*
 * Base for palettes: subclasses give a display name, a flat entry array and a width-by-height
 * layout, and getFormattedVocabulary turns them into a grid.
 */
package dravezo.fol.vocabulary;

import java.awt.Dimension;

public abstract class Vocabulary {

	public abstract String getVocabularyDisplayName();
	public abstract FOLTextElement[] getVocabularyData();
	public abstract Dimension getVocabularyLayout();
  
	public FOLTextElement[][] getFormattedVocabulary() {
		Dimension layout = getVocabularyLayout();
		FOLTextElement[] data = getVocabularyData();
		// The flat array must fill the grid exactly; a 5 by 4 layout needs 20 entries, or an
		// IllegalArgumentException is thrown.
		if (data.length != layout.width * layout.height) {
			throw new IllegalArgumentException();
		}
		FOLTextElement[][] ret = new FOLTextElement[layout.height][layout.width];
		for (int j=0; j<layout.height; j++) {
			for (int i=0; i<layout.width; i++) {
				// Cells are filled row-major: with width 5, cell [2][4] is data[14].
				ret[j][i] = data[j * layout.width + i]; 
			}
		}
		return ret;
	}


	// Elements that can be entered as shortcuts in the editor.
	public abstract FOLTextElement[] getEditorShortcuts();

}
