/*
 * A checked exception with no data, extended by the empty-world and free-variable exceptions.
 */
package dravezo.tarski;

public class EvalException extends Exception
{

	public EvalException()
	{
	}
}
