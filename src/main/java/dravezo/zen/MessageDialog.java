/*
 * Shows a modal AWT dialog that splits a message at newlines into one label per line in a single
 * column, and disposes itself when its Continue button is pressed.
 */
package dravezo.zen;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MessageDialog extends Dialog implements ActionListener
{
  public MessageDialog(Frame f, String title, String s) 
  {
  	this(f, title, s, false);
  }

  public MessageDialog(Frame parentFrame, String title, String s,
  	boolean wantLeft) 
  {
	super(parentFrame, title, true);
	new WindowCloser(this);

	// Height starts at 5, gains 20 per line, 25 for the button and 35 padding: a two-line message
	// gives 105, set as 110.
	int w = 400, h = 5;

	GridBagLayout l = new GridBagLayout();
	setLayout(l);
	GridBagConstraints c = new GridBagConstraints();
	c.gridwidth = GridBagConstraints.REMAINDER;
	if (wantLeft)
		c.anchor = GridBagConstraints.WEST;

	// A trailing newline adds no empty label, since the remainder becomes empty and ends the loop.
	while (s.length() > 0) {
	    int r = s.indexOf('\n');
	    String ss; // next line.
	    if (r >= 0) {
		ss = s.substring(0, r);
		s = s.substring(r+1);
	    }
	    else {
		ss = s;
		s = "";
	    }
	    Label label = new Label(ss);
	    l.setConstraints(label, c);
	    add(label);
	    h += 20;
	}
	c.anchor = GridBagConstraints.CENTER;
	Button button = new Button("Continue");
	button.addActionListener(this);
	l.setConstraints(button, c);
	add(button);
	h += 25;

	h += 35; // pad.
	setBounds(parentFrame.getLocation().x+30, parentFrame.getLocation().y+100, w, h+5);
	show();
  }

  public void actionPerformed(ActionEvent evt) 
  {
	dispose();
  }
}
