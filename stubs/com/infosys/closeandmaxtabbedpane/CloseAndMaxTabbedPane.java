// Stand-in for the outside library com.infosys.closeandmaxtabbedpane: only the members this project calls.
package com.infosys.closeandmaxtabbedpane;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * A JTabbedPane with a close box on each tab, drawn and watched by its CloseTabPaneUI.
 */
public class CloseAndMaxTabbedPane extends JTabbedPane {
	private Vector _fCloseListeners = new Vector();

	public CloseAndMaxTabbedPane(CloseTabPaneUI ui) {
		setUI(ui);
	}

	public void addCloseListener(CloseListener l) {
		_fCloseListeners.addElement(l);
	}

	/** The tab under the mouse, or -1. */
	public int getOverTabIndex() {
		return ((CloseTabPaneUI) getUI()).overTabIndex;
	}

	void fireCloseOperation(MouseEvent e) {
		for (int i = 0; i < _fCloseListeners.size(); i++)
			((CloseListener) _fCloseListeners.elementAt(i)).closeOperation(e);
	}
}
