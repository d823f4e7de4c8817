/*
 * Basic tabbed-pane look that, after the standard install, sets the component's background to
 * light gray.
 */
package dravezo.foltoolbar;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Colors the background light gray
 */
public class VocabTabbedPaneUI extends BasicTabbedPaneUI {
	public void installUI(JComponent c) {
    	super.installUI(c);
    	c.setBackground(Color.lightGray);
	}
}
