package dravezo.foltoolcenter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import dravezo.awt.optoolbar.OPToolbarPanel;
import dravezo.awt.optoolbar.PushButton;
import dravezo.folvocabulary.FOLTextElement;

/**
 *Formats the buttons of a particular style of buttons
 */
public class ButtonPanel extends OPToolbarPanel {
	/**
	   The 'full constructor'.
	  @param list  The 2D list of buttons
	  @param a  The action listener
	  @param f  The font to use
	  @param b   The background color of the component
	  @param buttonSize The actual size of the demarcated white knob
	 */
	public ButtonPanel(FOLTextElement [][] list,
		    ActionListener a, Font f, Color b, Dimension buttonSize) {
		 //Make a default rect
		super(new Rectangle(0, 0, 0, 0));
		
		//Set up where the buttons will be drawn, always starting at 0,0
		Rectangle rectToDraw = new Rectangle(0, 0, buttonSize.width, buttonSize.height);
		
		//Find the length of the longest row
		int rows = 0;
		
		// The column count is the longest row; shorter rows leave trailing cells unfilled.
		for (int x=0; x<list.length; x++) {
			rows = Math.max(list[x].length, rows);
		}
		
		this.setLayout(new GridLayout(list.length, rows));
		//rectToDraw steps through the location of each button,
		//starting at 0,0
		
		//adds each button to the palette given type; 2048 marks a space
		for (int x=0; x<list.length; x++) {
			for (int u=0; u<list[x].length; u++) {				
				// Every entry must be non-null. Type 2048 becomes a blank cell of button size
				// instead of a button.
				if (list[x][u].getType() != FOLTextElement.DUMMY){
					PushButton b2 = new InsertButton(list[x][u], f, b,
												   rectToDraw);
					b2.addActionListener(a);
					
					this.add(b2);
				}
				else {
					this.add(new OPToolbarPanel(rectToDraw));
				}
				// rectToDraw is shared by every button and moved in place, so each button must
				// take its position at construction.
				rectToDraw.x += buttonSize.width;
			}
			// The x position is never reset, so on later rows it keeps growing from where the
			// previous row ended.
			rectToDraw.y += buttonSize.height;
		}
		// The width is columns times button width, e.g. 6 columns of 20 pixels gives 120.
		this.setSize(rows * buttonSize.width, list.length * buttonSize.height);
	}
}
// end of file
