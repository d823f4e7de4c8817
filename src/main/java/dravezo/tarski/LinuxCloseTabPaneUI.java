/*
 * Adds nothing to its superclass beyond passing the popup on.
 */
package dravezo.tarski;

import java.awt.PopupMenu;

public class LinuxCloseTabPaneUI extends DravezoCloseTabPaneUI {

	public LinuxCloseTabPaneUI(PopupMenu popup) {
		super(popup);
	}
}
