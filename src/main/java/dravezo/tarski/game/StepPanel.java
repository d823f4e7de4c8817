package dravezo.tarski.game;

import dravezo.fold.OPFormula;

/**
  * A single step panel in the game (is is applied exactly for
  * one formula)
  */
public interface StepPanel
  {
    /** Gets the subformula for this step
        @return The subformula for this step
      */
    public OPFormula getSubformula();

    /** Gets the commitment that has been associated with this
        formula in this step.
        @return The commitment associated in this panel
      */
    public boolean getSubcommitment();
  }
