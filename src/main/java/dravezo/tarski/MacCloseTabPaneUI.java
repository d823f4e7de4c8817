/*
 * Draws a close button at the left edge of the selected tab's label. layoutLabel records the
 * label's x position and shifts the text right by the button width. newCloseRect and
 * paintCloseIcon then place the button hit area and the image at that recorded x. Three images,
 * loaded in the constructor, show the dirty, close or clean state.
 */
package dravezo.tarski;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.Rectangle;

import javax.swing.Icon;

public class MacCloseTabPaneUI extends DravezoCloseTabPaneUI {

	public MacCloseTabPaneUI(PopupMenu popup) {
		super(popup);
		_fImages = loadImagesCompletely(_fImageResources);
	}	

	protected void layoutLabel(int tabPlacement,
									FontMetrics metrics, 
									int tabIndex,    
									String title, 
									Icon icon,                   
									Rectangle tabRect,
									Rectangle iconRect,
									Rectangle textRect,
									boolean isSelected ) {
		super.layoutLabel(tabPlacement,metrics,tabIndex,title,icon,tabRect,iconRect,textRect,isSelected);
		_fButtonX = textRect.x;                                        
		// Moving the text 20 pixels right leaves room for the button at the recorded _fButtonX.
		textRect.x += CLOSE_BUTTON_WIDTH;
	}
	
	protected Rectangle newCloseRect(Rectangle tabRect) {
		super.newCloseRect(tabRect);
		// For a tab at y=10 with height 22, the hit area is 15 wide and 18 high, starting at y=12.
		return new Rectangle(_fButtonX, tabRect.y + 2, CLOSE_BUTTON_WIDTH - 5, tabRect.height - 4);
	}

	protected void paintCloseIcon(Graphics graphics, int tabPlacement, int selectedIndex, boolean isSelected)  {
		int i = 0;
		// Only the selected tab paints a button.
		if (getTabAtLocation(tabPlacement, selectedIndex) != tabPane.getSelectedIndex())
			return;			
		// Draw correct close button image here.
		if (isDirty(tabPlacement, selectedIndex))
		  i = DIRTY_INDEX;
		else if (closeIndexStatus == 1)
		  i = CLOSE_INDEX;
		else
		  i = CLEAN_INDEX;
		
		graphics.drawImage(_fImages[i], _fButtonX, selectedIndex + 1, null);		
	}			
	
	private static final int CLOSE_BUTTON_WIDTH = 20;
	
	private static final int CLOSE_INDEX = 0;
	private static final int CLEAN_INDEX = 1;
	private static final int DIRTY_INDEX = 2;
	
	Image _fImages[];	
	
	/**
	 * The resource order must match the index constants: close is 0, clean is 1 and dirty is 2.
	 */
	String _fImageResources[] = { "/dravezo/tarski/MacClose.gif", "/dravezo/tarski/MacClean.gif", "/dravezo/tarski/MacDirty.gif" };	
	
	int _fButtonX;
}
