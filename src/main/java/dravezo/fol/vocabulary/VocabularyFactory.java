package dravezo.fol.vocabulary;

/**
 * <B>VocabularyFactory</B>
 * <P>
 * Interface for a component that produces the vocabularies for the system.
 * </P>
 */
public interface VocabularyFactory {
	public Vocabulary[] getVocabularies();
	
	/**
	 * Throws instead of returning null when no vocabulary has that name.
	 */
	public Vocabulary getVocabularyByName(String vocabName) throws NoSuchVocabularyException;
	
	public String[] getSupportedVocabularyNames();
}
