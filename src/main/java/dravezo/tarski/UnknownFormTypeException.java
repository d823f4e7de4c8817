package dravezo.tarski;

/**
 * Exception thrown when evaluatng a sentence which use one form that doesn't
 * exist
 */
public class UnknownFormTypeException extends EvalException {
}
