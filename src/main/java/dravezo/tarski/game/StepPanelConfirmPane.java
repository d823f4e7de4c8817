package dravezo.tarski.game;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import dravezo.fold.OPBiconditional;
import dravezo.fold.OPConjunction;
import dravezo.fold.OPDisjunction;
import dravezo.fold.OPExistential;
import dravezo.fold.OPFormula;
import dravezo.fold.OPFormulaList;
import dravezo.fold.OPImplication;
import dravezo.fold.OPNegation;
import dravezo.fold.OPSymbolTable;
import dravezo.fold.OPUniversal;

/**
  * Static panel telling player what commitment has been made
  * to a formula.
  */
public class StepPanelConfirmPane
  extends MsgPanel
  {
    /** String for committed to the truth/falsity of a statement */
    public static final String COMMITTED_STRING = "So you are committed to the ";

    /** String for believes something about instances from an assumption
        about a statement
      */
    public static final String BELIEVE_STRING = "So you believe that ";

    /** Constructor for the StepPanelConfirmPane class
        @param f  The formula whose commitment is being displayed
        @param b  The commitment to display
        @param l1 Listener passed on to each listed subformula
        @param l2 Listener passed on to each listed subformula
        @param l3 Listener passed on to each listed subformula
      */
    public StepPanelConfirmPane(OPFormula f, boolean b, ActionListener l1,
                                ActionListener l2, ActionListener l3)
      {
        // The belief message is shown above the subformula display.
        add(new MsgLabel(_belief(f, b)));
        add(_subformulaPanel(f, b, l1, l2, l3));
      }

    /** Gets the strings indicating what the belief is in the context
        for the new panel and the formula
        @param f  The formula whose commitment is being assessed
        @param b  If the commitment is true or false
        @return The string to show to the user
      */
    private String _belief(OPFormula f, boolean b)
      {
        // A commitment to ~P being true is a commitment to P being false, so the wording is
        // inverted here.
        if (f instanceof OPNegation)
          return COMMITTED_STRING + (b ? "falsity of:" : "truth of:");

        // Biconditional and implication keep the commitment because they are shown in equivalent
        // rewritten form.
        if (f instanceof OPBiconditional)
          return COMMITTED_STRING + (b ? "truth of:" : "falsity of:");

        if (f instanceof OPImplication)
          return COMMITTED_STRING + (b ? "truth of:" : "falsity of:");

        // A false universal means a counterexample exists, so the wording switches from every to
        // some.
        if (f instanceof OPUniversal)
          return BELIEVE_STRING +
                 (b ? "every object satisfies:" : "some object does not satisfy");

        // A false existential means no object satisfies the matrix.
        if (f instanceof OPExistential)
          return BELIEVE_STRING +
                 (b ? "some object satisfies:" : "no object satisfies:");

        // For conjunction and disjunction true and false swap between all and some, following De
        // Morgan.
        if (f instanceof OPConjunction)
          return BELIEVE_STRING + (b ? "all of these conjuncts are true" :
                                       "some of these conjuncts are false");

        if (f instanceof OPDisjunction)
          return BELIEVE_STRING + (b ? "some of these disjuncts are true" :
                                       "all of these disjuncts are false");

        throw new IllegalArgumentException("Unexpected formula type " + f);
      }

    /** Gets the subformula panel to display for the given formula and
        commitment.
        @param f  The formula whose commitment is being assessed
        @param b  If the commitment is true or false
        @param l1 Listener passed on to each listed subformula
        @param l2 Listener passed on to each listed subformula
        @param l3 Listener passed on to each listed subformula
      */
    private Component _subformulaPanel(OPFormula f, boolean b,
                                       ActionListener l1, ActionListener l2,
                                       ActionListener l3)
      {
        // Each branch here must match a type accepted by _belief, or construction fails after the
        // message is added.
        if (f instanceof OPNegation)
          return new FormulaLabel(((OPNegation)f).getNegated(),
                                  getBackground());

        // Displays the same ~a v b rewrite used by ReductionStepPanel, so the two screens agree.
        if (f instanceof OPImplication) {
          OPImplication oi = (OPImplication)f;
          OPSymbolTable st = f.getSymbolTable();
          return new FormulaLabel(new OPDisjunction(new OPNegation(oi.getAntecedant(), st),
                                                    oi.getConsequent(), st),
                                  getBackground());
        }

        // Displays the same (a -> b) ^ (b -> a) rewrite used by ReductionStepPanel.
        if (f instanceof OPBiconditional) {
          OPBiconditional ob = (OPBiconditional)f;
          OPSymbolTable st = f.getSymbolTable();
          return new FormulaLabel(new OPConjunction(new OPImplication(ob.getLeft(),
                                                                      ob.getRight(), st),
                                                    new OPImplication(ob.getRight(),
                                                                      ob.getLeft(), st), st),
                                  getBackground());
        }

        // Never reached, because negation is handled by the first branch.
        if (f instanceof OPNegation)
          return new FormulaLabel(((OPNegation)f).getNegated(),
                                  getBackground());

        // Quantifiers show only the matrix formula, without the bound variable.
        if (f instanceof OPUniversal)
          return new FormulaLabel(((OPUniversal)f).getMatrixFormula(),
                                  getBackground());

        if (f instanceof OPExistential)
          return new FormulaLabel(((OPExistential)f).getMatrixFormula(),
                                  getBackground());

        // Items are numbered from 1 so the player can pick a conjunct.
        if (f instanceof OPConjunction) {
          OPFormulaList ofl = ((OPConjunction)f).getConjuncts();
          Container jp = new JPanel(new GridBagLayout());
          // The BoxLayout set here replaces the GridBagLayout given to the constructor.
          jp.setLayout(new BoxLayout(jp, BoxLayout.Y_AXIS));
          for (int i = 0; i < ofl.count(); ++i)
            jp.add(new TouchLabel(i + 1, ofl.formulaAt(i), getBackground(),
                                  l1, l2, l3));
          return jp;
        }

        // Disjuncts are listed numbered from 1, like conjuncts.
        if (f instanceof OPDisjunction) {
          OPFormulaList ofl = ((OPDisjunction)f).getDisjuncts();
          Container jp = new JPanel();
          jp.setLayout(new BoxLayout(jp, BoxLayout.Y_AXIS));
          for (int i = 0; i < ofl.count(); ++i)
            jp.add(new TouchLabel(i + 1, ofl.formulaAt(i), getBackground(),
                                  l1, l2, l3));
          return jp;
        }

        throw new IllegalArgumentException("Unexpected formula type " + f);
      }
  }
