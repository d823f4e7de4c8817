package dravezo.tarski.game;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import dravezo.fold.OPFormula;

/**
  * A label that contain a formula and is a touch for action.
  */
public class TouchLabel
  extends JPanel
  {
    /** The associated number for the clickable for the GUI */
    int _fIndex;

    /** The associated action lists for clicking on this link */
    ActionListener _fActionListener;

    /** Secondary action listener */
    ActionListener _fActionListener2;

    /** Listener to get formula's choice for T or F. */
    ActionListener _fFormulaChoiceListener;

    /** Constructor for the TouchLabel class.
        @param i  The number shown in front of the formula
        @param f  The formulas being shown
        @param c  The background for this panel
        @param l  What to do if clicked
        @param l1 What to do if formula's TF commitment changes.
        @param l2 What to do if TF links are clicked
      */
    public TouchLabel(int i, OPFormula f, Color c, ActionListener l,
                      ActionListener l1, ActionListener l2)
      {
        // Horizontal layout puts the number in front of the formula.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // The index shows as "1. ", "2. " and so on, as given by the caller.
        JLabel j = new JLabel(i + ". ");

        // The listener fields are never assigned, so clicking here starts no action.
        this.add(j);
        this.add(new FormulaLabel(f, c));
      }
  }
