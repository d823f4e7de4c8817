/*
 * An evaluation exception that carries a name, read back through getName.
 */
package dravezo.tarski;

public class FreeVariableException extends EvalException
{

	public FreeVariableException(String name)
	{
		_fName = name;
	}

	public String getName()
	{
		return _fName;
	}

	private String _fName;
}
