package dravezo.fol.vocabulary;

/**
 * <B>NoSuchVocabularyException</B>
 * <P>
 * Exception thrown when a requested vocabulary is not found.
 * </P>
 */
public class NoSuchVocabularyException extends Exception {
	public NoSuchVocabularyException(String vocabName) {
		super("No Such vocabulary: " + vocabName);
	}
}
