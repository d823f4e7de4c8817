package dravezo.tarski.game;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
  * GUI button container for game's request commitment panel
  */
public class RequestCommitmentButtonPanel
  extends JPanel
  {
    /** Label of the end button */
    public static final String END_STRING = "End";

    /** Constructor for the RequestCommitmentButtonPanel class
        @param l  Action listener for the end commitment button
        @param l2 Action listener for the true/false commitment buttons
      */
    public RequestCommitmentButtonPanel(ActionListener l, ActionListener l2)
      {
        // Grid layout lets the End button span both columns beneath True and False.
        super(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        // RELATIVE places True and False side by side in row 0.
        c.gridx = GridBagConstraints.RELATIVE;
        AbstractButton b = new JButton("True");
        // The "TRUE" and "FALSE" commands are what TFListenerLabel compares against; renaming them
        // breaks that label.
        b.setActionCommand("TRUE");
        b.addActionListener(l2);
        add(b, c);
        b = new JButton("False");
        b.setActionCommand("FALSE");
        b.addActionListener(l2);
        add(b, c);
        // Row 1 with width 2 centres End below both commitment buttons.
        c.gridy = 1;
        c.gridwidth = 2;
        b = new JButton(END_STRING);
        b.addActionListener(l);
        b.setActionCommand("END");
        add(b, c);
      }
  }
