package dravezo.tarski.game;

import javax.swing.SwingConstants;

import dravezo.fold.OPFormula;

/**
  * MsgPanel, with a specific message resources appropriate for
  * the request commit GUI panel.
  */
public class RequestCommitmentMsgPanel
  extends MsgPanel {
    /** Initial message in the commitment panel */
    public static final String CHOOSE_MSG = "Choose your initial commitment for:";
    
    /** Advice message */
    public static final String ADVICE_MSG =
            "(In general, you should choose the truth value you believe the sentence has,\n especially if you disagree with the assessment made by Tarski's World)";

    /** Constructor for the RequestCommitmentMsgPanel class. 
        @param f  The formula whose commitments are being displayed
      */
    public RequestCommitmentMsgPanel(OPFormula f) {
        // Messages are added top to bottom: prompt, formula, then advice.
        add(new MsgLabel(CHOOSE_MSG, SwingConstants.LEFT));
        // Using the panel's own background keeps the formula label from standing out as a separate
        // box.
        add(new FormulaLabel(f, getBackground()));
        add(new MsgLabel(ADVICE_MSG,
                SwingConstants.LEFT, true));
    }
}
