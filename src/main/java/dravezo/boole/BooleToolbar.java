package dravezo.boole;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import dravezo.awt.optoolbar.OPToolbar;
import dravezo.awt.optoolbar.OPToolbarPanel;
import dravezo.awt.optoolbar.PushButton;
import dravezo.foltoolcenter.FOLToolCenter;

public class BooleToolbar extends OPToolbar
{
//  STATIC VARIABLES---------------------------------------------------------|

    static final int BORDERWIDTH = 2; // distance between text in button widgets 
                                        // around all 4 sides
    static final int PADWIDTH = 2;    // pad calculated button width
    static final int PADHEIGHT = 2;   // pad calculated button height
    private Dimension _fButtonDim;

    // Button names...
    public static final String BUTTON_NEW_SENT     = "New Sentence";
    public static final String BUTTON_CHECK_TABLE  = "Verify Table";
    public static final String BUTTON_NEW_REF      = "New Ref Col";
    public static final String BUTTON_CHECK_ASSESS = "Verify Assess";
    public static final String BUTTON_DELETE_COL   = "Delete Column";
    public static final String BUTTON_BUILD_REF    = "Build Ref Cols";
    public static final String BUTTON_FILL_REF     = "Fill Ref Cols";
    public static final String BUTTON_VERIFY_ROW   = "Verify Row";
    
//  LIST OF BUTTONS FOR TOOLBAR----------------------------------------------|

    private static final String[][] _fBooleButtons = {
                                      {BUTTON_DELETE_COL, 
                                       BUTTON_VERIFY_ROW},
                                      {BUTTON_BUILD_REF,
                                       BUTTON_CHECK_TABLE},
                                      {BUTTON_FILL_REF,  
                                       BUTTON_CHECK_ASSESS},
                                      };

//  CONSTRUCTOR METHODS------------------------------------------------------|

   public BooleToolbar(Rectangle logicPanelRect)
      throws Exception
   { 
      super(logicPanelRect);
   }
   
//  | Method:init
//  | Description: Initialize Boole's toolbar.

public void init(Container owner, Rectangle panelRect, ActionListener listener)
{
   // The toolbar's current background is used as the button color.
   Color buttonColor = getBackground();
   Font font = getFont();

   // All buttons share one size, set by the widest label in the grid and the font height.
   Dimension maxStringDim = _computeMaxStringSize(_fBooleButtons, font);

   // For example, a widest label of 80 and a height of 14 give buttons of 84 by 18.
   _fButtonDim  = new Dimension(maxStringDim.width  + PADWIDTH + BORDERWIDTH,
                                maxStringDim.height + PADHEIGHT + BORDERWIDTH);
      
   OPToolbarPanel rightPanel = populateRightPanel(listener, buttonColor, font);

   FOLToolCenter tc = new FOLToolCenter();
   // The tool center is given this toolbar's font while the buttons use the same font from above.
   tc.init(this, panelRect, listener, getFont());
   
   // No color panel is passed; only the tool center and the button grid are installed.
   init(null,         // colorPanel 
        tc,          // folToolCenter
        rightPanel    // buttonPanel
       );
}

//  | Method:populateRightPanel
//  | Description: builds the right panel holding the button grid.

protected OPToolbarPanel populateRightPanel(ActionListener listener,
                                            Color buttonColor,
                                            Font font)
{
   
   int toolSize = _fBooleButtons.length;
   int maxCols = 0;
   for (int r = 0; r < toolSize; r++) {
      maxCols = Math.max(maxCols, _fBooleButtons[r].length);
   }
   // The panel is at least 164 wide, widened to fit the widest row of buttons with a margin of
   // 10 on each side; its height allows one extra button height per gap between
   // rows, e.g. 3 rows of 18 give 3*18 + 2*18 = 90.
   OPToolbarPanel rightPanel =
      new OPToolbarPanel(new Rectangle(0,
                                       0,
                                       Math.max(164, 10 + maxCols * (_fButtonDim.width + 3) - 3 + 10),
                                       toolSize * _fButtonDim.height + 
                                          (toolSize - 1) * _fButtonDim.height),
                         true);

   // Buttons start 10 in and 6 down, with 3 between columns and 5 between rows.
   int startX = 10;
   int startY = 6;
   
   for (int i = 0; i < _fBooleButtons.length; i++) {
      String[] row = _fBooleButtons[i];
      for (int j=0; j < row.length; j++) {
         PushButton button = new PushButton(row[j], 
                                            font,
                                            buttonColor,
                                            new Rectangle(startX, 
                                                          startY, 
                                                          _fButtonDim.width, 
                                                          _fButtonDim.height));
         // Buttons are drawn without an active boundary; every button reports to the one shared
         // listener.
         button.setActiveBoundary(false);
         button.addActionListener(listener);
         rightPanel.add(button);
         startX += (_fButtonDim.width + 3);
      }

      // Each row of _fBooleButtons becomes one row of buttons, left aligned again.
      startX = 10;
      startY += (_fButtonDim.height + 5);
   }
   return rightPanel;
}

//  | Method:_computeMaxStringSize
//  | Description: Compute the max size of a string, given a set of labels and 
//  | a font.
//  | Input: String[][], Font
//  | Output: Dimension - the dimension of the max label
//  ..........................................................................|

private Dimension _computeMaxStringSize(String[][] labels, Font f)
{
   FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
   int maxWidth = 0;

   for (int r = 0; r < labels.length; r++) {
      for (int c = 0; c < labels[r].length; c++) {
         int strWidth = fm.stringWidth(labels[r][c]);
         if (strWidth > maxWidth) {
            maxWidth = strWidth;
         }
      }
   }
   // Height is the font's line height, not the tallest label.
   return new Dimension(maxWidth, fm.getHeight());
}

}
