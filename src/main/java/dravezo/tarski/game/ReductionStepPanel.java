package dravezo.tarski.game;

import java.awt.event.ActionListener;

import dravezo.fold.OPBiconditional;
import dravezo.fold.OPConjunction;
import dravezo.fold.OPDisjunction;
import dravezo.fold.OPFormula;
import dravezo.fold.OPImplication;
import dravezo.fold.OPNegation;
import dravezo.fold.OPSymbolTable;

/**
  * Panel for a reduction step in the game
  */
public class ReductionStepPanel
  extends CardPanel
  implements StepPanel
  {
    /** Formula being assessed to break down to

        Not that this is different from the formula
        the controlling <code>GamePanelBox</code> is
        reducing the overall formula to.
      */
    OPFormula _fFormula = null;

    /** GUI element maintaining the commitment state */
    CommittedPanel _cp;

    /** Constructor for ReductionStepPanel.
        @param f  The formula that this panel is for
        @param b  The initial commitment for this formula
        @param l  The action listener to be applied to the OK button
        @param l2 The action listener to be applied to the commitment buttons
        @throws IllegalArgumentException If the formula is not reducible.
      */
    public ReductionStepPanel(OPFormula f, boolean b, ActionListener l,
                              ActionListener l2)
      {
        // The commitment carried to the subformula: negation flips it, since ~P is true exactly
        // when P is false; implication and biconditional keep it, because their rewritten forms
        // are equivalent.
        boolean reductCommitment;

        // Only these three connectives are reduced here; any other formula is rejected before any
        // child component is added.
        if (f instanceof OPNegation)
          reductCommitment = !b;
        else if ((f instanceof OPImplication) ||
                 (f instanceof OPBiconditional))
          reductCommitment = b;
        else
          throw new IllegalArgumentException("No reduction for: " + f);

        // Computed after the type check, so _subformula never reaches its own exception from this
        // constructor.
        _fFormula = _subformula(f);

        // Card "0" asks the player to confirm; this panel and l2 are handed on as the commitment
        // button listeners.
        add(new StepPanelConfirm(this, _fFormula, reductCommitment, l, l2,
                                 new ActionListener[] {this, l2}), "0");

        // Card "1" holds the committed state; getSubcommitment reads it from here, so it must
        // exist before any query.
        _cp = new CommittedPanel(_fFormula, null, reductCommitment);
        add(_cp, "1");
      }

    /** Gets subformula being broken down */
    public OPFormula getSubformula()
      { return _fFormula; }

    /** Gets subformula's commitment */
    public boolean getSubcommitment()
      { return _cp.getCommitment(); }

    /** Cleans up this panel in preparation for a new active formula
        @param fCommit The new commitment being broken down
      */
    public void cleanUp(boolean fCommit)
      {
      }

    /** Determine the subformula that the given formula can be
        reduced to
        @return The reduction formula
      */
    private OPFormula _subformula(OPFormula f)
      {
        // The reduced formula for Not is the negation
        if (f instanceof OPNegation)
          return ((OPNegation)f).getNegated();

        // a -> b  ~(a) v b
        if (f instanceof OPImplication) {
          // a -> b is rewritten as ~a v b, which has the same truth value, so the commitment
          // passes over unchanged.
          OPImplication oi = (OPImplication)f;
          // New nodes share the original symbol table so the rewritten formula resolves the same
          // symbols.
          OPSymbolTable st = f.getSymbolTable();
          return new OPDisjunction(new OPNegation(oi.getAntecedant(), st),
                                   oi.getConsequent(), st);
        }

        //  a <-> b -> (a -> b) ^ (b -> a)
        if (f instanceof OPBiconditional) {
          // a <-> b becomes (a -> b) ^ (b -> a); the left and right subformulas each appear twice
          // in the result.
          OPBiconditional ob = (OPBiconditional)f;
          OPSymbolTable st = f.getSymbolTable();
          return new OPConjunction(new OPImplication(ob.getLeft(),
                                                     ob.getRight(), st),
                                   new OPImplication(ob.getRight(),
                                                     ob.getLeft(), st), st);
        }

        // Reached only for types other than negation, implication or biconditional.
        throw new IllegalArgumentException("Unexpected formula type " + f);
      }

    /** GUI panel that displays in this panel */
    public static class StepPanelConfirm
      extends GamePanel
      {
        /** The owner of this GUI container */
        private final ReductionStepPanel owner;

        /** Constructor for the StepPanelConfirm class
            @param sp The owner of this GUI container
            @param f  The formula whose commitment is being assessed
            @param b  The commitment being assessed for this formula
            @param l  The action listener to handle the OK button
            @param l1 The action listener to handle the case not supported
                      in a Play Game
            @param l2 The action listeners to handle clicking on the commitment
                      buttons
          */
        public StepPanelConfirm(ReductionStepPanel sp, OPFormula f,
                                boolean b, ActionListener l,
                                ActionListener l1, ActionListener[] l2)
          {
            // Stored before init so the owner is set while the child panels are built.
            owner = sp;
            init(new ConfirmCommitmentMsgPanel(f, b),
                 new GameButtonPanel("OK", b, true, l, l1, l2));
          }
      } 
  }
