/*
 * Supplies one palette row of three binary infix operators. The 3 by 1 layout matches the three
 * entries, as getFormattedVocabulary requires, and no editor shortcuts are offered.
 */
package dravezo.fol.vocabulary;

import java.awt.Dimension;

public class ArithVocabulary extends Vocabulary
{

	/**
	 * The product sign is the same char as UNICODE_MULT, written here as a literal.
	 */
	private FOLTextElement[] _fData = {
		new FOLTextElement ("+",										2,  FOLTextElement.OPERATOR | FOLTextElement.INFIX),
		new FOLTextElement (new Character('\u00D7').toString(),			2,	FOLTextElement.OPERATOR | FOLTextElement.INFIX),
		new FOLTextElement ("<",										2,	FOLTextElement.OPERATOR | FOLTextElement.INFIX)
	};


	public String getVocabularyDisplayName() 
	{
		return "Arith";
	}
  
	public Dimension getVocabularyLayout()
	{
		return new Dimension(3, 1);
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
