package dravezo.tarski;

/**
 * Exception thrown when evaluating a sentence which use one constant that don't
 * exist
 */
public class UnknownNameException extends EvalException {

    private String _fName;


    /**
     * Keeps the unknown constant's name so the caller can report it.
     */
    public UnknownNameException(String name) {
        _fName = name;
    }


    public String getName() {
        return _fName;
    }

}
