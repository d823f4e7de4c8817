package dravezo.tarski.game;

import java.awt.event.ActionListener;

import dravezo.fold.OPFormula;

/**
  * GUI panel for requesting what the initial commitment of a
  * user is for a play game
  */
public class RequestCommitmentPanel
  extends GamePanel
  {
    /**
      * Constructor for the RequestCommitmentPanel class.
      * @param f  The formula whose commitment is to be set
      * @param l  The listener for the end button
      * @param l2 The listener for the commitment buttons
      */
    public RequestCommitmentPanel(OPFormula f, ActionListener l,
                                  ActionListener l2)
      { init(new RequestCommitmentMsgPanel(f),
             new RequestCommitmentButtonPanel(l, l2)); }
  }
