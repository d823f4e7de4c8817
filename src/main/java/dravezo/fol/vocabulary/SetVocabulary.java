/*
 * Supplies a one-row palette of two infix set operators, subset-or-equal and membership, each
 * carrying its ASCII shortcut char. getEditorShortcuts returns the same array as
 * getVocabularyData, so both entries serve as shortcuts.
 */
package dravezo.fol.vocabulary;

import java.awt.Dimension;

public class SetVocabulary extends Vocabulary {

	private FOLTextElement[] _fData = {
		new FOLTextElement(new Character('\u2286').toString(), 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX, new Character('_')),
		new FOLTextElement(new Character('\u2208').toString(), 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX, new Character('\\'))
	};

	public String getVocabularyDisplayName() {
		return "Set";
	}

	public Dimension getVocabularyLayout() {
		return new Dimension(2, 1);
	}

	public FOLTextElement[] getVocabularyData() {
		return _fData;
	}


	public FOLTextElement[] getEditorShortcuts() {
		return _fData;	
	}

}
