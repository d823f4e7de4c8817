/*
 * Right-aligned, centered black label that shows a sentence's number followed by a period and
 * keeps the number for later lookup.
 */
package dravezo.tarski.sentence;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SentenceNumberLabel extends JLabel {
   public static final Color STEP_NUMBER_COLOR = Color.black;
   
   private int _fSentNumber;
    public SentenceNumberLabel(int number, Font font) {
        super();
        // Called before the other setters so the label has its text from the start.
        setSentenceNumber(number);
        setHorizontalAlignment(SwingConstants.RIGHT);
        setVerticalAlignment(SwingConstants.CENTER);
        setForeground(STEP_NUMBER_COLOR);
        setFont(font);
        setBorder(BorderFactory.createLineBorder(Color.white));
    }
    
    public void setSentenceNumber(int number) {
        _fSentNumber = number;
        String displayedNumber = Integer.toString(_fSentNumber);
        // Appends a period: number 3 displays as "3.", and getSentenceNumber still returns 3.
        setText(new StringBuffer(displayedNumber).append(".").toString());
    }
    
    public int getSentenceNumber() {
        return _fSentNumber;
    }
}
