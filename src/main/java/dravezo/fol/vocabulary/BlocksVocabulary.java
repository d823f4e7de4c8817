/*
 * Describes a blocks-world palette of twenty cells laid out 5 wide and 4 high: eighteen predicates
 * of arity one, two or three, and two null cells, with no editor shortcuts.
 */
package dravezo.fol.vocabulary;

import java.awt.Dimension;

public class BlocksVocabulary extends Vocabulary
{

	/**
	 * Entries are read row-major, five to a grid row, not two per source line. Row 0 is Tet to
	 * Smaller, row 1 is Cube to Larger, and the nulls at indexes 14 and 19 end rows 2 and 3.
	 * Adding or removing one entry breaks the 20-cell count, and getFormattedVocabulary then
	 * throws.
	 */
	private FOLTextElement[] _fData = {
		new FOLTextElement("Tet",			1, FOLTextElement.PREDICATE), new FOLTextElement("Small",	1, FOLTextElement.PREDICATE),
		new FOLTextElement("LeftOf",		2, FOLTextElement.PREDICATE), new FOLTextElement("SameCol",	2, FOLTextElement.PREDICATE),
		new FOLTextElement("Smaller",		2, FOLTextElement.PREDICATE), new FOLTextElement("Cube",	1, FOLTextElement.PREDICATE), 
		new FOLTextElement("Medium",		1, FOLTextElement.PREDICATE), new FOLTextElement("RightOf",	2, FOLTextElement.PREDICATE),
		new FOLTextElement("SameRow",		2, FOLTextElement.PREDICATE), new FOLTextElement("Larger",	2, FOLTextElement.PREDICATE),
		new FOLTextElement("Dodec",			1, FOLTextElement.PREDICATE), new FOLTextElement("Large",	1, FOLTextElement.PREDICATE), 
		new FOLTextElement("FrontOf",		2, FOLTextElement.PREDICATE), new FOLTextElement("Between",	3, FOLTextElement.PREDICATE),
		null,                                                                                            
		new FOLTextElement("SameShape",		2, FOLTextElement.PREDICATE), new FOLTextElement("SameSize",2, FOLTextElement.PREDICATE),
		new FOLTextElement("BackOf",		2, FOLTextElement.PREDICATE), new FOLTextElement("Adjoins",	2, FOLTextElement.PREDICATE),
		null
	};
	

	public String getVocabularyDisplayName() 
	{
		return "Blocks";
	}
  
	public Dimension getVocabularyLayout()
	{
		return new Dimension(5, 4);
	}

	public FOLTextElement[] getVocabularyData()
	{
		return _fData;
	}


	public FOLTextElement[] getEditorShortcuts()
	{
		return new FOLTextElement[0];	
	}

}
