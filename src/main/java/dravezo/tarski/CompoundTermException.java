/*
 * An EvalException subtype that is created without a message.
 */
package dravezo.tarski;

public class CompoundTermException
    extends EvalException
  {
  
  public CompoundTermException()
    {
    super();
    }

  }

// EOF -- CompoundTermException.java
