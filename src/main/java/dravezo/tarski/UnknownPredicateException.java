package dravezo.tarski;

/**
 * Exception thrown when evaluating a sentence which use one predicate that don't
 * exist
 */
public class UnknownPredicateException extends EvalException {
}
