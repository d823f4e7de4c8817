/*
 * An EvalException subtype with no data, so callers can catch it separately.
 */
package dravezo.tarski;

public class EmptyWorldException extends EvalException
{
}
