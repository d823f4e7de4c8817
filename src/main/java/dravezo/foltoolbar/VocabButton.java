/*
 * Wraps one FOLTextElement in an unfocusable button labelled with its string; the button registers
 * itself as its own listener, and each click is rewrapped as a FOLActionEvent carrying the element
 * and forwarded to the listener given at construction.
 */
package dravezo.foltoolbar;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import dravezo.fol.FOLActionEvent;
import dravezo.fol.vocabulary.FOLTextElement;

/**
 * A button that sends FOLActionEvent's to its ActionListener.
 */
public class VocabButton extends JButton implements ActionListener {
	ActionListener _fActionListener;
	FOLTextElement _fTextElement;
	String _fString;
	boolean _fAntiAlias;

	public VocabButton(ActionListener l, Font font, FOLTextElement ft) {
		super(ft.getString());

		setFocusable(false);
		if (font != null) setFont(font);
		setMargin(new Insets(1,3,1,3));

    	_fTextElement = ft;
		_fString = _fTextElement.getString();
		_fAntiAlias = _fTextElement.getAntiAlias();
		_fActionListener = l;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// A null listener from the constructor makes each click throw.
		_fActionListener.actionPerformed(new FOLActionEvent(_fTextElement, e));
	}
}
// end of file
