/*
 * Describes a pets palette of twenty cells laid out 5 by 4: predicates of arity one to four,
 * arity-zero constants, an infix less-than and one null cell, with no editor shortcuts.
 */
package dravezo.fol.vocabulary;

import java.awt.Dimension;

public class PetVocabulary extends Vocabulary {
	/**
	 * Each blank-line group of five entries is one grid row. Columns 0 and 1 hold predicates, and
	 * columns 3 and 4 hold constants, including time-like names such as 2:05. The null at index 17
	 * leaves row 3, column 2 empty and keeps the length at the 20 that getFormattedVocabulary
	 * demands.
	 */
	private FOLTextElement[] _fData = { 
		new FOLTextElement("Pet", 1, FOLTextElement.PREDICATE),
		new FOLTextElement("Happy", 1, FOLTextElement.PREDICATE),
		new FOLTextElement("Owned", 3, FOLTextElement.PREDICATE),
		new FOLTextElement("max", 0, FOLTextElement.CONSTANT),
		new FOLTextElement("folly", 0, FOLTextElement.CONSTANT),
		
		new FOLTextElement("Person", 1, FOLTextElement.PREDICATE),
		new FOLTextElement("Angry", 2, FOLTextElement.PREDICATE),
		new FOLTextElement("Gave", 4, FOLTextElement.PREDICATE),
		new FOLTextElement("claire", 0, FOLTextElement.CONSTANT),
		new FOLTextElement("carl", 0, FOLTextElement.CONSTANT),
		
		new FOLTextElement("Student", 1, FOLTextElement.PREDICATE),
		new FOLTextElement("Hungry", 2, FOLTextElement.PREDICATE),
		new FOLTextElement("<", 2, FOLTextElement.OPERATOR | FOLTextElement.INFIX),
		new FOLTextElement("2:00", 0, FOLTextElement.CONSTANT),
		new FOLTextElement("scruffy", 0, FOLTextElement.CONSTANT),
		
		new FOLTextElement("Home", 1, FOLTextElement.PREDICATE),
		new FOLTextElement("Fed", 3, FOLTextElement.PREDICATE),
		null,
		new FOLTextElement("2:05", 0, FOLTextElement.CONSTANT),
		new FOLTextElement("pris", 0, FOLTextElement.CONSTANT)
	};

	public String getVocabularyDisplayName() {
		return "Pets";
	}

	public Dimension getVocabularyLayout(
	) {
		return new Dimension(5, 4);
	}
	public FOLTextElement[] getVocabularyData() {
		return _fData;
	}

	public FOLTextElement[] getEditorShortcuts() {
		return new FOLTextElement[0];
	}

}
