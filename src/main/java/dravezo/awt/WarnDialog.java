/*
 * Builds a modal dialog with a message label above up to three buttons in a GridBagLayout. Null or
 * empty labels give no button, and the buttons are DialogButtons kept in buttonsList in label
 * order.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.util.Vector;

public class WarnDialog extends OPDialog 
{
	Vector	buttonsList	=new Vector(3); 
	
	/**
	 * Static, so a color set before construction applies to the label of every later dialog.
	 */
	protected static Color _fDefaultLabelColor	=null;
	
	public WarnDialog(Frame frame, String mess)
	{
		// With no labels given, the buttons are Cancel then OK.
		this(frame, mess, "Cancel", "OK");
	}
	
	
	public WarnDialog(Frame frame, String mess, String but1)
	{	this(frame,mess,but1,(String)null);	}
	
	public WarnDialog(Frame frame, String mess, String but1, String but2)
	{
		this(frame, mess, new String[] { but1, but2 });
	}
	
	
	public WarnDialog(Frame frame, String mess, String but1, String but2, String but3)
	{	this(frame, mess, new String[] { but1, but2, but3 });	}
	
	
	public WarnDialog(Frame frame, String mess, String[] butLabels)
	{	this(frame,"Warning",mess,butLabels);	}
	
	public WarnDialog(Frame frame, String title, String mess, String[] butLabels)
	{
		super(frame, title, true);
		
		setResizable(false);
		setLayout(new GridBagLayout());
		
		GridBagConstraints gbc	=new GridBagConstraints();
		gbc.insets				=new Insets(5,5,5,5);
		
		/* create the buttons */
		
		for (int i=0; i<butLabels.length; i++)	
			if ((butLabels[i]!=null)&&(butLabels[i].length()>0))
				buttonsList.addElement(new DialogButton(butLabels[i]));
		
		int numberButs	=buttonsList.size();
		/* add the message label */
		
		gbc.gridx	=0; gbc.gridy=0;
		// With one or two buttons the label spans one extra column. For example, one button gives
		// a label width of 2 and places the button in column 1.
		if (numberButs <= 2)
			{	gbc.gridwidth=(numberButs+1); }
		else
			{	gbc.gridwidth=(numberButs); }
		gbc.gridheight=1;
		gbc.fill	=GridBagConstraints.HORIZONTAL;
		Component label	=new Label(mess);
		if (_fDefaultLabelColor!=null)
			{	label.setForeground(_fDefaultLabelColor); }
		
		add(label, gbc);
	
		/* add the buttons */
		
		gbc.gridx	=(numberButs==1)?(gbc.gridwidth-1):(0);
		gbc.gridy	=1;
		gbc.gridwidth=1;
		gbc.gridheight=1;
		gbc.fill	=GridBagConstraints.NONE;
		gbc.anchor	=GridBagConstraints.EAST;
		
		// Vector.firstElement throws NoSuchElementException if every label was null or empty.
		DialogButton defaultBut=(DialogButton)buttonsList.firstElement();
		for (int i=0; i<numberButs; i++)
		{	DialogButton b=(DialogButton)buttonsList.elementAt(i);
			// Only a lone button is marked default and cancel.
			b.setDefault(((i==0)&&(numberButs==1)));
			b.setCancel(numberButs==1);
			add(b, gbc);
			// The first button sits in column 0 and later ones in columns 2, 3, leaving column 1
			// empty.
			gbc.gridx=2+i;
		}
	}
	

	public static void setDefaultLabelColor(Color color)
	{	_fDefaultLabelColor	=color;}
}
