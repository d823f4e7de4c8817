/*
 * An abstract panel that owns a tabbed pane of document panels and acts on whichever tab is
 * selected. Menu actions, undo resets, saving and closing all go to the selected TarskiTabbable,
 * and a missing selection is skipped or reported in a dialog. A change in tab selection repaints
 * every tab's border and tells the optional change listener, with this controller as the event
 * source. Subclasses supply the tab popup, the panel factories, an image and the handling of
 * preference changes.
 */
package dravezo.tarski;

import java.awt.Color;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import dravezo.awt.OPUndoManager;
import dravezo.awt.SmartEditMenu;

public abstract class Controller extends JPanel 
	implements ActionListener, ChangeListener, PreferenceChangeListener {

	/**
	 * The platform's menu shortcut modifier, read once from the default toolkit when the class
	 * loads.
	 */
	protected static final int CMD = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	/**
	 * Bitwise OR of the shift mask with the menu shortcut mask, so shortcuts built with it need
	 * both shift and the menu shortcut key.
	 */
	protected static final int SHIFT_CMD = (InputEvent.SHIFT_MASK | CMD);
	/**
	 * Every tab component is cast to TarskiTabbable, so only such panels may be added to this
	 * pane.
	 */
	protected TarskiTabbedPane pTabbedPane;
	protected JFrame pMainFrame;
	/**
	 * Receives events whose source is this controller, so a listener such as
	 * EventManager.stateChanged can make it the active controller; may be null.
	 */
	protected ChangeListener pChangeListener;
	protected SmartEditMenu pEditMenu;
	
	private static final Color ACTIVE_BORDER_COLOR = Color.darkGray;
	private static final Color INACTIVE_BORDER_COLOR = Color.white;
	private static final int BORDER_WIDTH = 2;
	/**
	 * Both borders are 2 pixels wide, so swapping them on activation keeps the panel insets the
	 * same.
	 */
	private static final Border sActiveBorder = BorderFactory.createLineBorder(ACTIVE_BORDER_COLOR, BORDER_WIDTH);
	private static final Border sInactiveBorder = BorderFactory.createLineBorder(INACTIVE_BORDER_COLOR, BORDER_WIDTH);
	public static String sLastPath;
	/**
	 * This field is static, so each new controller overwrites it and every controller passes the
	 * latest value to its save calls.
	 */
	public static String pVersion;

	public Controller(ChangeListener listener, 
			LayoutManager layout, 
			SmartEditMenu editMenu, 
			JFrame mainFrame, 
			String version) {
		super(layout);
		pChangeListener = listener;
		pVersion = version;
		pEditMenu = editMenu;
		// getTabPopup is abstract and runs here, before the subclass constructor body, so an
		// override must not depend on subclass fields set there.
		pTabbedPane = new TarskiTabbedPane(this, this, getTabPopup(this));
		pMainFrame = mainFrame;
	}

	public abstract PopupMenu getTabPopup(ActionListener listen);
	
	/**
	 * Only the selected index gets the dark border and becomeActive, and every other tab is made
	 * inactive; with no tabs, only the listener is notified.
	 */
	public void stateChanged(ChangeEvent event) {
		// Make the border for the selected panel be dark gray.
		for (int i = 0; i < pTabbedPane.getTabCount(); i++) {
			TarskiTabbable p = (TarskiTabbable)pTabbedPane.getComponentAt(i);
			becomeActive(p, i == pTabbedPane.getSelectedIndex());
		}
		
		if (pChangeListener != null)
			pChangeListener.stateChanged(new ChangeEvent(this));
	}
	
	public void controllerBecomesCurrent() {
		// As in stateChanged, a null listener (the world harness passes one) is skipped.
		if (pChangeListener != null)
			pChangeListener.stateChanged(new ChangeEvent(this));
	}	
	
	/**
	 * Only the selected tab changes; with no selection, the null panel is ignored by the private
	 * overload.
	 */
	public void becomeActive() {
		becomeActive((TarskiTabbable) pTabbedPane.getSelectedComponent(), true);
	}
	
	public void becomeInactive() {
		becomeActive((TarskiTabbable) pTabbedPane.getSelectedComponent(), false);		
	}

	/**
	 * A null panel, meaning no tab is selected, is a no-op.
	 */
	private void becomeActive(TarskiTabbable panel, boolean active) {
		if (panel != null) {
			panel.setBorder(active ? sActiveBorder : sInactiveBorder);
			if (active)
				panel.becomeActive();
			else
				panel.becomeInactive();
		}
	}
	
	/**
	 * The history is reset around the panel's current selection; with no tab selected, nothing
	 * happens.
	 */
	public void resetUndoManager() {
		TarskiTabbable panel = ((TarskiTabbable) pTabbedPane.getSelectedComponent());
		if (panel != null)
			panel.getUndoManager().reset(panel.getSelection());
	}
	
	public OPUndoManager getUndoManager() {
		TarskiTabbable panel = ((TarskiTabbable) pTabbedPane.getSelectedComponent());
		if (panel == null)
			return null;
		else
			return panel.getUndoManager();			
	}

	/**
	 * Forwards every action to the selected panel; with no tab selected, the action is dropped.
	 */
	public void actionPerformed(ActionEvent event) {
		TarskiTabbable panel = ((TarskiTabbable) pTabbedPane.getSelectedComponent());
		if(panel != null) 
			panel.actionPerformed(event);
	}

	public abstract String transferableClassName();
	
	public abstract TarskiTabbable newInstance();
	
	public abstract TarskiTabbable newInstance(TWFileContent contents);
	
	public abstract Image getImage();

	/**
	 * Tabs are asked in index order, and a QuitCancelledException from any tab stops the loop and
	 * propagates, so later tabs are never asked.
	 */
	public void doQuit(JFrame frame) throws QuitCancelledException {
		for (int i = 0; i < pTabbedPane.getTabCount(); i++) {
			TarskiTabbable panel = (TarskiTabbable) pTabbedPane.getComponentAt(i);
			panel.querySave(frame, pVersion, pTabbedPane);
		}
	}

	/**
	 * With query true each tab prompts through querySave; with false each tab is saved directly. A
	 * cancel aborts the remaining tabs either way.
	 */
	public void saveAllTabs(JFrame frame, boolean query) throws QuitCancelledException {
		for (int i = 0; i < pTabbedPane.getTabCount(); i++) {
			TarskiTabbable panel = (TarskiTabbable) pTabbedPane.getComponentAt(i);
			if (query)
			 panel.querySave(frame, pVersion, pTabbedPane);
			else
				panel.save(frame, pVersion, pTabbedPane);
		}
	}

	public void close() {
		close((TarskiTabbable)pTabbedPane.getSelectedComponent());
	}

	/**
	 * A clean panel closes at once. A dirty one asks first: Cancel or closing the dialog keeps the
	 * tab, No discards the changes, and Yes saves before closing.
	 */
	public void close(TarskiTabbable panel) {
		if(panel == null)
			return;
		if(panel.isDirty()) {
			StringBuffer buf = new StringBuffer();
			buf.append("'");
			buf.append(panel.getName());
			buf.append("' has been changed.  Save file before closing?");
			// With null options, JOptionPane shows its standard Yes, No and Cancel buttons for
			// YES_NO_CANCEL_OPTION.
			int rep = JOptionPane.showOptionDialog(pMainFrame,
					                    buf.toString(),
									    "Tarski's World",
									    JOptionPane.YES_NO_CANCEL_OPTION,
									    JOptionPane.QUESTION_MESSAGE,
									    null, null, null);
			if(rep == JOptionPane.CANCEL_OPTION || rep == JOptionPane.CLOSED_OPTION)
				return;
			// After Yes, a cancelled or failed save leaves the tab open and dirty.
			if(rep == JOptionPane.YES_OPTION) {
	            try {
	            panel.save(pMainFrame, pVersion, pTabbedPane);
	        } catch(QuitCancelledException _ex) { }
			if(panel.isDirty())
				return;
	        }
		}
		// aboutToClose runs while the panel is still in the pane, before it is removed.
		panel.aboutToClose();
		pTabbedPane.remove(panel);
			if(pTabbedPane.getTabCount() == 0)
				newInstance();

	}

	public void newPanel(TWFileContent contents) {
		pTabbedPane.addPane(newInstance(contents), true);
	}

	/**
	 * Unlike saveAsPad, this lets QuitCancelledException propagate to the caller.
	 */
	public void save() throws QuitCancelledException {
		TarskiTabbable panel = ((TarskiTabbable) pTabbedPane.getSelectedComponent());
		if(panel == null) {
			JOptionPane.showMessageDialog(pMainFrame, "No tab is selected.");
			return;
		}
		panel.save(pMainFrame, pVersion, pTabbedPane);
	}

	/**
	 * Calls the four-argument saveAs with true, and a cancel is swallowed so callers see no
	 * exception.
	 */
	public void saveAsPad() {
		TarskiTabbable panel = ((TarskiTabbable) pTabbedPane.getSelectedComponent());
		if(panel == null) {
			JOptionPane.showMessageDialog(pMainFrame, "No tab is selected.");
			return;
		}
		try {
		panel.saveAs(pMainFrame, pVersion, pTabbedPane, true);
	    } catch(QuitCancelledException _ex) { }
	}

	public void saveAs() throws QuitCancelledException {
		TarskiTabbable panel = ((TarskiTabbable) pTabbedPane.getSelectedComponent());
		if(panel == null) {
			JOptionPane.showMessageDialog(pMainFrame, "No tab is selected.");
			return;
		}
		panel.saveAs(pMainFrame, pVersion, pTabbedPane);
	}

	public TarskiTabbedPane getTabbedPane() {
		return pTabbedPane;
	}
	
	public TarskiTabbable getSelectedPane() {
		return (TarskiTabbable)pTabbedPane.getSelectedComponent();
	}
		
	public void setSelectedPane(TarskiTabbable pane) {
		pTabbedPane.setSelectedComponent(pane);
	}
	
	public abstract void preferenceChange(PreferenceChangeEvent evt);
	
	/**
	 * Both lookups delegate to the tabbed pane's own search by file.
	 */
	public int getTabIndexForFile(File file) {
		return pTabbedPane.getTabIndexForFile(file);
	}
	
	public TarskiTabbable getTabForFile(File file) {
		return pTabbedPane.getTabForFile(file);
	}		
}
