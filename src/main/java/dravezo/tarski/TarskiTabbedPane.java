/*
 * Hosts TarskiTabbable panes in a closeable tab strip and keeps each tab's title and painting in
 * step with its pane by listening for name and dirty changes. Panes enter through addPane, which
 * can drop a discardable selected tab first and registers this pane as listener. Lookups by file
 * and untitled-name generation scan all tabs, and the close button hands the pane to the
 * Controller.
 */
package dravezo.tarski;

import com.infosys.closeandmaxtabbedpane.CloseAndMaxTabbedPane;
import com.infosys.closeandmaxtabbedpane.CloseListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.PopupMenu;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.event.ChangeListener;

import dravezo.zen.OPPlatformInfo;

public class TarskiTabbedPane extends CloseAndMaxTabbedPane
                              implements CloseListener,
                                         NameChangeListener,
                                         DirtyChangeListener {

    boolean nameChangeListen;
    Controller _fController;
    public static final String UNTITLED_STUB = "Untitled";

    public TarskiTabbedPane(ChangeListener changeListener, Controller controller, PopupMenu popup) {
        // Picks the tab UI by platform, giving both the same popup menu.
        super(
            OPPlatformInfo.isOSMacOSX() ?
            new MacCloseTabPaneUI(popup) :
            new WinCloseTabPaneUI(popup)
            );
        _fController = controller;
        setFocusable(false);

        addChangeListener(changeListener);
        addCloseListener(this);
        nameChangeListen = true;
    }

    /**
     * Selected tab light gray, others dark gray; the foreground pair keeps text readable on each.
     */
    public Color getBackgroundAt(int aTabIndex) {
        return (aTabIndex == getSelectedIndex()) ? Color.lightGray : Color.darkGray;
    }
    public Color getForegroundAt(int aTabIndex) {
        return (aTabIndex == getSelectedIndex()) ? Color.black : Color.lightGray;
    }

    public void addPane(TarskiTabbable pane) {
        addPane(pane, true);
    }

    public void addPane(TarskiTabbable pane, boolean select) {
        addPane(pane, select, false);
    }

    public void addPane(TarskiTabbable pane, boolean select, boolean setDirty) {
        addPane(pane, select, setDirty, true);
    }

    /**
     * The discardable check runs before the new tab is added, so an untouched untitled tab is
     * replaced rather than left behind.
     */
    public void addPane(TarskiTabbable pane, boolean select, boolean setDirty, boolean closeDiscardablePane) {
        TarskiTabbable existingPane = (TarskiTabbable) this.getSelectedComponent();
        if (closeDiscardablePane && existingPane != null && existingPane.isTabDiscardable())
            this.remove(existingPane);

        add(pane, pane.getName());
        pane.addNameChangeListener(this);
        pane.addDirtyChangeListener(this);
        pane.setDirty(setDirty);
        // setDirty notifies only on a change, so this direct call makes every listener, this pane
        // included, react even when the flag already held that value.
        pane.dirtyChanged(pane, setDirty);
        if (select) {
            setSelectedComponent(pane);
            // Selecting through addPane also resets the new pane's undo manager.
            pane.paneSelected();
        }
    }

    /**
     * Uses File.equals, which compares abstract pathnames; a null file or no match gives -1.
     */
    public int getTabIndexForFile(File file) {
        int tabCount = this.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            File otherFile = ((TarskiTabbable) getComponentAt(i)).getFile();
            if (otherFile != null && otherFile.equals(file)) {
                return i;
            }
        }
        return -1;
    }

    public TarskiTabbable getTabForFile(File file) {
        int tabCount = this.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TarskiTabbable tabbable = (TarskiTabbable)getComponentAt(i);
            File otherFile = tabbable.getFile();
            if (otherFile != null && otherFile.equals(file)) {
                return tabbable;
            }
        }
        return null;
    }

    /**
     * Ignored while listening is switched off, or when the source is not one of these tabs.
     */
    public void nameChanged(Object source, String name) {
        if (!nameChangeListen)
            return;
        int index = indexOfComponent((Component) source);
        if (index == -1)
            return;
        setTitleAt(index, name);
    }

    public void setListenToNameChanged(boolean listenToNameChanged) {
        nameChangeListen = listenToNameChanged;
    }

    // dirty flag changed
    public void dirtyChanged(Object source, boolean dirty) {
        repaint();
    }

    public String getFileName(File file) {
        return getFileName(file, UNTITLED_STUB);
    }

    /**
     * With a file, its name wins whatever the stem; otherwise the stem, then "stem 2", "stem 3"
     * and so on are tried, so with tabs "Untitled" and "Untitled 2" open the result is "Untitled
     * 3".
     */
    public String getFileName(File file, String baseStem) {
        if (file != null)
            return file.getName();

        String stem = baseStem;

        // if the stem isn't in use, we can take it as is
        if (!isNameInUse(stem))
            return stem;

        // otherwise, we walk the untitleds numbers looking for an
        // available number; should never get to 2^31-1 tabs
        for (int i = 2; i < Integer.MAX_VALUE - 1; i++) {
            // The capacity is only a size hint; the buffer grows for longer numbers.
            StringBuffer buf = new StringBuffer(stem.length() + 3);
            buf.append(stem);
            buf.append(" ");
            buf.append(String.valueOf(i));

            String numberedName = buf.toString();
            if (!isNameInUse(numberedName))
                return numberedName;
        }

        return null;
    }

    /**
     * check if there is already one with this name
     *
     * @param name String
     * @return boolean
     */
    private boolean isNameInUse(String name) {
        // Compares against pane names, which the name listener also shows as tab titles.
        for (int i = 0; i < getTabCount(); i++) {
            TarskiTabbable pane = (TarskiTabbable) getComponentAt(i);
            if (pane.getName().equals(name))
                return true;
        }
        return false;
    }

    public void closeOperation(MouseEvent me) {
        // Closes the tab under the mouse, not necessarily the selected one, through
        // Controller.close.
        TarskiTabbable pane = (TarskiTabbable)getComponentAt(getOverTabIndex());
        _fController.close(pane);
    }

    public void setAllEnabled(boolean enabled) {
        // Enables or disables every tab.
        for (int i = 0; i < getTabCount(); i++) {
            setEnabledAt(i, enabled);
        }
    }
}
