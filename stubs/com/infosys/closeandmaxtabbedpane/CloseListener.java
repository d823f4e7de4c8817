// Stand-in for the outside library com.infosys.closeandmaxtabbedpane: only the members this project calls.
package com.infosys.closeandmaxtabbedpane;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface CloseListener extends EventListener {
	/** A tab's close box was clicked; the pane's getOverTabIndex() names the tab. */
	void closeOperation(MouseEvent e);
}
