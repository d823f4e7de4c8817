package dravezo.foltoolcenter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import dravezo.awt.optoolbar.OPToolbarPanel;
import dravezo.folvocabulary.FOLTextElement;

/**
 * A bar of button panels, one per block of buttons, separated by grooves.
 * Each block is laid out by a ButtonPanel.
 */
public class FOLButtonBar extends OPToolbarPanel {

	//The space around the sizes of the demarcated button.
	static final int BORDERWIDTH = 2;
	/**
	 * Together with BORDERWIDTH, these add 4 pixels to each button side.
	 */
	static final int PADWIDTH = 2;
	static final int PADHEIGHT = 2;

    //The dimension of each button
    Dimension _fButtonDim;
    FOLTextElement [][] [] _fBlocksArray;
    Dimension [] _buttonPanelSize;

    /**
       The 'full constructor'.
      @param b  The bounds of the bar
      @param a  The action listener
      @param c   The background color of the component
      @param f  The font to use
      @param blocks  The blocks of buttons, each a 2D list
      @param conics  true for square buttons, false to fit width and height separately

     */
    public FOLButtonBar(Rectangle b, ActionListener a, Color c, Font f,
			FOLTextElement [] [] [] blocks, boolean conics) {
		super(b, true);
		Dimension d;
		d = _computeMaxStringSize(blocks, f);

		if(conics)
		{
			// Square buttons use the larger of width and height; e.g. text 12 wide and 15 high
			// gives a 19 by 19 button.
			int val = (d.width > d.height
					   ? d.width : d.height);
			_fButtonDim = new Dimension(val + BORDERWIDTH + PADWIDTH,
							val + BORDERWIDTH + PADHEIGHT);
		}else
		{
			_fButtonDim = new Dimension(d.width + BORDERWIDTH + PADWIDTH,
							d.height + BORDERWIDTH + PADHEIGHT);	
		}
		_fBlocksArray = blocks;
		
		//Don't use the layout manager: set the sizes and locations by hand
		this.setLayout(null);

		//Uninitialized blocks size for populate method
		_buttonPanelSize = new Dimension [blocks.length];
	}

	//determines the widest button string and the font height, in pixels
    private Dimension _computeMaxStringSize(FOLTextElement [] [] [] list, Font f) {
	FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
	int w = 0;
	//Width adjust
	for (int x=0; x<list.length; x++) {
		for (int u=0; u<list[x].length; u++)
			for (int j=0; j<list[x][u].length; j++) {
		    // The elements' string field is read directly.
		    w = Math.max(fm.stringWidth(
				list[x] [u] [j]._fString),
			 w);
					}
	}
	return new Dimension(w, fm.getHeight());
    }

	//Populates the panel given button initialization info
    public void populate(ActionListener a, Font f, Color b) {
	//coordinates of the next button
	int startX = 0;
	int startY = 0;
	//current height of the panel
	int h = getBounds().height;

	//for each block a button panel, followed by a groove except after the last
	for (int x=0; x<_fBlocksArray.length; x++) 
	    { 
		//makes an actual tool to be placed into the button bar
		Component c =new ButtonPanel(_fBlocksArray[x],
												   a, f, b, _fButtonDim);
		this.add(c);

		//places the tool like the logic tool or vacab tool.
		c.setLocation(startX, startY);

		_buttonPanelSize[x] = c.getSize();
		
		// Each block is followed by a 3-pixel gap.
		startX += _buttonPanelSize[x].width + 3;
		
		//creates the groove
		if (x != _fBlocksArray.length - 1) {
		    // The groove is inset 3 pixels at top and bottom, so h must exceed 6 for it to be
		    // visible.
		    this.add(new FOLGroove(new Rectangle(startX, startY + 3,
												BORDERWIDTH,
					     h - 6)));
		    startX += BORDERWIDTH + 3;		    
		}		
	    }
	
		// The final width covers every block, gap and groove; the height is kept.
		super.setSize(startX, h);
    }

	public Dimension getMinimumSize() {
		Dimension dim = super.getMinimumSize();
		// With one block or fewer, the superclass size is used unchanged.
		if (_buttonPanelSize.length > 1) {
			for (int i=0;i<_buttonPanelSize.length;i++) {
				// This takes the smallest block in each dimension, capped by the superclass
				// minimum.
				dim.height = Math.min(dim.height,_buttonPanelSize[i].height);
				dim.width = Math.min(dim.width,_buttonPanelSize[i].width);
			}
		}
		return dim;
	}

	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		if (_buttonPanelSize.length > 1) {
			for (int i=0;i<_buttonPanelSize.length;i++) {
				// This takes the largest block in each dimension, never less than the superclass
				// preference.
				dim.height = Math.max(dim.height,_buttonPanelSize[i].height);
				dim.width = Math.max(dim.width,_buttonPanelSize[i].width);
			}
		}
		return dim;
	}
}
// end of file
