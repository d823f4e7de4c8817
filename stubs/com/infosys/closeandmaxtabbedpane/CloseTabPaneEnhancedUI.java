// Stand-in for the outside library com.infosys.closeandmaxtabbedpane: only the members this project calls.
package com.infosys.closeandmaxtabbedpane;

public class CloseTabPaneEnhancedUI extends CloseTabPaneUI {
	public CloseTabPaneEnhancedUI() {
	}

	/** This stand-in draws no maximize box. */
	public void setMaxIcon(boolean b) {
	}
}
