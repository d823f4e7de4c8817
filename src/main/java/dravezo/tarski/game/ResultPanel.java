package dravezo.tarski.game;

import java.awt.event.ActionListener;

import dravezo.fold.OPAtom;
import dravezo.fold.OPFormula;
import dravezo.fold.OPTruthVal;
import dravezo.tarski.EvalException;
import dravezo.tarski.World;

/**
  * GUI panel that reports if a world does or does not
  * give a win for player in play game
  */
public class ResultPanel
  extends GamePanel
  {
    /** String shown if lose message */
    public static final String LOSE = "You lose:";
    /** String shown if win message */
    public static final String WIN = "You win:";

    /** String for advice re winning */
    public static final String COULD_HAVE_WON = "But you could have won.";

    /** Constructor for the ResultPanel class.
        @param f  The formula that was used to lose or win (assumed
                  to be literal)
        @param w  The world that failed to make the formula the right
                  value
        @param b  The truth value the player is committed to
        @param fCouldHaveWon  If the player could have won
        @param l  The listener for the end button
        @param l2 The listener for the commitment buttons
      */
    public ResultPanel(OPFormula f, World w, boolean b, boolean fCouldHaveWon,
                       ActionListener l, ActionListener l2)
      { init(new ResultDisplayPanel(this, f, w, fCouldHaveWon, b),
             new GameButtonPanel(null, false, false, l, l2, new ActionListener[0])); }

    /** GUI panel to displays in this container */
    public static class ResultDisplayPanel
      extends MsgPanel
      {
        /** The owner of this GUI container */
        private final ResultPanel owner;

        /** Constructor for the ResultDisplayPanel class.
        @param rp         The owner of this GUI container
        @param f          The formula that was used to lose or win (assumed
                          to be literal)
        @param w          The world that failed to make the formula the right
                          value
        @param fCanWin    If the player could have won
        @param fWantTrue  The truth value the player is committed to
      */
        public ResultDisplayPanel(ResultPanel rp, OPFormula f, 
                                  World w, boolean fCanWin, boolean fWantTrue)
          {
            // Only atoms and truth-value constants are judged directly against the world; compound
            // formulas must be reduced first.
            owner = rp;
            if (!(f instanceof OPAtom) && !(f instanceof OPTruthVal))
              throw new IllegalArgumentException("Unexpected formula: " + f);

            // If evaluation fails, the trace is printed and the panel stays partly or wholly empty
            // instead of throwing.
            try {
              boolean fWorldSays = w.eval(f);
              // The player wins exactly when the world's value matches the commitment, e.g. world
              // false and commitment false is a win.
              boolean fYouWin = (fWorldSays == fWantTrue);
              add(new MsgLabel(fYouWin ? WIN : LOSE));
              add(new FormulaLabel(f, getBackground()));
              // On a loss this reads, for example, "is false not true in this world".
              add(new MsgLabel("is " + fWorldSays +
                               (fYouWin ? "" : (" not " + fWantTrue)) +
                               " in this world"));
              // The hint appears only on a loss, and only when a winning line of play existed.
              if (fCanWin && !fYouWin)
                add(new MsgLabel(COULD_HAVE_WON));
            } catch (EvalException ee) {
              ee.printStackTrace();
            }
          }
      } 
  }
