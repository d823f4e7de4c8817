package dravezo.tarski.game;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

/**
  * Label shown both as true and false depending on button
  * interacting with.
  */
public class TFListenerLabel
  extends JLabel
  implements ActionListener
  {
    /** String to use for report a truth, regardless if in true/false button */
    private String _fTrueLabel;

    /** String to use for report a falsity, regardless if in true/false button */
    private String _fFalseLabel;

    /** Color to use for report a truth, regardless if in true/false button */
    private Color _fTrueColor;

    /** Color to use for report a falsity, regardless if in true/false button */
    private Color _fFalseColor;

    /** Constructor for the TFListenerLabel class.
        @param b   Intial state of the button.
        @param s   Text shown if true.
        @param s2  Text shown if false.
        @param c   Color shown if true.
        @param c2  Color shown if false.
        @param j   Horizontal alignment for the label.
      */
    public TFListenerLabel(boolean b, String s, String s2, Color c, Color c2,
                           int j)
      {
        // The initial text and color follow b; later they follow only the button commands.
        super(b ? s : s2, j);
        _fTrueLabel = s;
        _fFalseLabel = s2;
        _fTrueColor = c;
        _fFalseColor = c2;
        setForeground(b ? c : c2);
      }

    /**
      * Reset the text and color on label with true and false buttons.
      */
    public void actionPerformed(ActionEvent ae)
      {
        String s = ae.getActionCommand();

        // Any other command, such as "END", leaves the label unchanged.
        if (("TRUE".equals(s)) || "FALSE".equals(s)) {
          // The command alone decides the text, not which button sent it.
          setText("TRUE".equals(s) ? _fTrueLabel : _fFalseLabel);
          setForeground("TRUE".equals(s) ? _fTrueColor : _fFalseColor);
        }
      }
  }
