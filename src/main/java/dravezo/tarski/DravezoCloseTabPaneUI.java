package dravezo.tarski;

import com.infosys.closeandmaxtabbedpane.CloseTabPaneEnhancedUI;
import com.infosys.closeandmaxtabbedpane.CloseTabPaneUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import dravezo.awt.CatImage;

/**
 * A CloseTabPaneUI without the maximize icon, which shows a popup menu
 * over the selected tab.
 */
public class DravezoCloseTabPaneUI extends CloseTabPaneEnhancedUI {
	
	/**
	 * Shown by the mouse listener only when the popup trigger lands on the selected tab; it may be
	 * null only if no trigger ever reaches that check.
	 */
	PopupMenu _fPopup;

	public DravezoCloseTabPaneUI(PopupMenu popup) {
		super();
		// The maximize icon is switched off before anything else so only the close icon is drawn
		// on each tab.
		setMaxIcon(false);
		_fPopup = popup;
	}

	@Override
	public Image[] loadImagesCompletely(String[] paths) {
		Panel panel = new Panel();
		// A null path array yields null rather than an empty array; callers must handle both.
		if (paths == null) {
			return null;
		}
		Image[] images = new Image[paths.length];
		MediaTracker mediaTracker = new MediaTracker(panel);
		try {
			for (int i = 0; i < paths.length; i++) {
				images[i] = CatImage.getImage(panel, paths[i]);
				mediaTracker.addImage(images[i], i);
				// Waiting per image loads the paths strictly one at a time, so an interrupt leaves
				// the later slots null.
				mediaTracker.waitForID(i);
			}
		} catch (InterruptedException e) {
			/* Return whatever has been loaded so far. */
		}	
		// After an interrupt this array can hold trailing nulls, for example three paths
		// interrupted during the second give one image and two nulls.
		return images;
	}
	
	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex,
			int x, int y, int w, int h, boolean isSelected) {
		// fill the tab with its own background color.
		Color background = tabPane.getBackgroundAt(tabIndex);
		g.setColor(background);
		// The whole tab rectangle is filled with the tab's own color, so the selected state gets
		// no separate background here.
		g.fillRect(x, y, w, h);
	}
	
	/**
	 * Determine if the tab at the specified point is dirty.
	 * 
	 * @param x The x-value.
	 * @param y The y-value.
	 * @return True if dirty, false if not.
	 */
	protected boolean isDirty(int x, int y) {
		// A point over no tab gives an index that is passed straight on, so callers should only
		// ask about points known to lie on a tab.
		int tabIndex = getTabAtLocation(x, y);

		// Every tab component must be a TarskiTabbable, or this cast throws.
		return ((TarskiTabbable) tabPane.getComponentAt(tabIndex)).isDirty();
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		// add the popup menu handler.
		tabScroller.tabPanel.addMouseListener(new PopupListener(this));
	}
	
	/**
	 * Exposed overTabIndex
	 */
	public int getOverTabIndex(int x, int y) {
		// The over-tab index is refreshed from the given point first, so the returned value
		// matches these coordinates rather than the last mouse move.
		updateOverTab(x, y);
		return overTabIndex;
	}
	
	public JTabbedPane getTabPane() {
		return tabPane;
	}
	
	// Want the MyContainerHandler vs superclass's version.
    protected ContainerListener getContainerListener(){
        // Returning the subclass handler makes every added tab run the scrolling adjustment below.
        return new MyContainerHandler() ;
    }
	
    /**
     * Shows the popup menu when the popup trigger happens over the
     * currently selected tab.
     */
    public static class PopupListener extends MouseAdapter {
        private final DravezoCloseTabPaneUI ui;
        
        public void mouseReleased(MouseEvent e) {
            // Both press and release are checked because which of them is the popup trigger
            // differs by platform.
            _maybeShowPopup(e);
        }
        
        public void mousePressed(MouseEvent e) {
            _maybeShowPopup(e);
        }
        
        private void _maybeShowPopup(MouseEvent e) {
        	// check if it's the current selected tab.
            if (e.isPopupTrigger() && ui.getOverTabIndex(e.getX(), e.getY()) == ui.getTabPane().getSelectedIndex()) {
            	// The menu is placed at the click point relative to the component that received
            	// the event.
            	ui._fPopup.show(e.getComponent(), e.getX(), e.getY());
            }
        }

		public PopupListener(DravezoCloseTabPaneUI ui) {
			this.ui = ui;
		}
    }
    
    /**
     * This container handles the position of adding a tab. This is a subclass of
     * CloseTabPaneUI.ContainerHandler, with adjustments to the
     * componentAdded() event.
     * <p>
     * We simply ensure that there is enough room on the tab panel to display
     * the selected tab.
     * 
     */
    protected class MyContainerHandler extends CloseTabPaneUI.ContainerHandler {

        public void componentAdded(ContainerEvent e) {
        	super.componentAdded(e);
        	
            // Tab rectangles are read after the superclass has handled the new tab, so they
            // include it.
            Rectangle[] rects = DravezoCloseTabPaneUI.this.getRects();
            int selIndex = DravezoCloseTabPaneUI.this.getTabPane().getSelectedIndex();

            if (selIndex < 0) {
                // With no tab selected there is nothing to bring into view.
                return;
            }
            // walk through the list to find the first tab from which the selected tab fits.
            int i = 0;
            int endOfSelectedTab = rects[selIndex].x + rects[selIndex].width;
            // The loop stops at the first tab from which the selected tab's right edge fits in the
            // viewport width, and at the selected tab itself at the latest.
            while (i < selIndex && endOfSelectedTab - rects[i].x > tabScroller.viewport.getViewRect().width) {
                i++;
            }
            if (i < (rects.length-1)) {
                // The leading index moves one past the fitting tab unless that is already the last
                // tab.
                i++;
            }            
            tabScroller.setLeadingTabIndex(DravezoCloseTabPaneUI.this.getTabPane().getTabPlacement(), i);
        }
    }
}
