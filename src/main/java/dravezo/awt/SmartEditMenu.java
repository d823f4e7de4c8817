/*
 * Builds an Edit menu of Undo, Redo, Cut, Copy, Paste, Clear and Select All items, each made by
 * WidgetFactory with the given ActionListener and a command string, then keeps their labels and
 * enabled state current. A selection source calls selectionChanged to enable Cut, Copy and Clear
 * when something is selected and Select All when not everything is, while editOccurred mirrors an
 * UndoManager into the Undo and Redo items. Neither update touches Paste.
 */
package dravezo.awt;

import java.awt.Event;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.undo.UndoManager;

/**
    A Menu subclass to perform the duties of an Edit menu. Its Cut, Copy, Clear and Select All items follow the
    current selection, and its Undo and Redo items follow the state of an undo manager.
    */

public class SmartEditMenu extends Menu implements SelectionListener {
    protected final static int CMD = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), SHIFT_CMD = Event.SHIFT_MASK | CMD;
    /**
     * The *_CMD strings are the items' commands, which stay fixed while the Undo and Redo labels
     * change at run time, so a listener can tell items apart by command rather than by label.
     */
    public final static String
        CANT_UNDO_MENU_ITEM_TITLE = "Can't Undo",
        CANT_REDO_MENU_ITEM_TITLE = "Can't Redo",
        CUT_MENU_ITEM_TITLE="Cut",
        COPY_MENU_ITEM_TITLE="Copy",
        PASTE_MENU_ITEM_TITLE="Paste",
        CLEAR_MENU_ITEM_TITLE="Clear", 
        SELECT_ALL_MENU_ITEM_TITLE="Select All",
        UNDO_CMD="UNDO_CMD", REDO_CMD="REDO_CMD", CUT_CMD="CUT_CMD", COPY_CMD="COPY_CMD", PASTE_CMD="PASTE_CMD",
            CLEAR_CMD="CLEAR_CMD", SELECT_ALL_CMD="SELECT_ALL_CMD";
    
    /**
     * Kept so that the update methods can relabel and enable the items after construction.
     */
    MenuItem _fUndoItem, _fRedoItem, _fCutItem, _fCopyItem, _fClearItem, _fPasteItem, _fSelectAllItem;

    /**
     * MenuShortcut uses the platform's menu key, so Undo is that key plus Z and Redo that key plus
     * R. al_list is passed only for the items with shortcuts; Clear and Select All use the
     * overload without shortcut or list.
     */
    public SmartEditMenu(String edit_title, ActionListener al, ArrayList al_list) {
        super(edit_title);
        /* Undo menu */
        _fUndoItem = WidgetFactory.newAwtMenuItem
                        (CANT_UNDO_MENU_ITEM_TITLE,
                         new MenuShortcut(KeyEvent.VK_Z), 
                         al_list, al, UNDO_CMD, false);
        add(_fUndoItem);
                
        /* Redo menu */
        _fRedoItem = WidgetFactory.newAwtMenuItem
                             (CANT_REDO_MENU_ITEM_TITLE,
                              new MenuShortcut(KeyEvent.VK_R), 
                              al_list, al, REDO_CMD, false);
        add(_fRedoItem);

        addSeparator();
                
        /* Cut menu */
        _fCutItem = WidgetFactory.newAwtMenuItem
                        (CUT_MENU_ITEM_TITLE,
                         new MenuShortcut(KeyEvent.VK_X),
                         al_list, al, CUT_CMD, true);
        add(_fCutItem);
         
        /* Copy menu */
        _fCopyItem = WidgetFactory.newAwtMenuItem
                        (COPY_MENU_ITEM_TITLE, 
                         new MenuShortcut(KeyEvent.VK_C),
                         al_list, al, COPY_CMD, true);
        add(_fCopyItem);
         
         /* Paste menu */
        _fPasteItem = WidgetFactory.newAwtMenuItem
                        (PASTE_MENU_ITEM_TITLE, 
                         new MenuShortcut(KeyEvent.VK_V),
                         al_list, al, PASTE_CMD, true);
        add(_fPasteItem);

        /* Clear menu */
        _fClearItem = WidgetFactory.newAwtMenuItem(CLEAR_MENU_ITEM_TITLE, al, CLEAR_CMD, true);
        add(_fClearItem);
         
        /* Select All menu */
        _fSelectAllItem = WidgetFactory.newAwtMenuItem(SELECT_ALL_MENU_ITEM_TITLE, al, SELECT_ALL_CMD, true);
        add(_fSelectAllItem);
        }
    
    private boolean _somethingOnClipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this) != null;
        }

    private boolean _clipboardAppropriate(DataFlavor target_flavors[]) {
        if (target_flavors == null || target_flavors.length == 0) return false;
        Transferable tr = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
        if (tr == null) return false;
        for (int i = 0; i < target_flavors.length; i++) 
            if (tr.isDataFlavorSupported(target_flavors[i]))
                return true;
        return false;
        }
        
    /* public actions */
        
    public void selectionChanged(Selection s) {
        // An empty selection disables Cut, Clear and Copy; Select All is disabled only when the
        // selection already covers everything, so a partial selection enables all four.
        _fCutItem.setEnabled(!s.isEmpty());
        _fClearItem.setEnabled(!s.isEmpty());        
        _fCopyItem.setEnabled(!s.isEmpty());
        _fSelectAllItem.setEnabled(!s.isEverything());
        }
            
    public void editOccurred(UndoManager undo_manager) {
        boolean undoAppropriate = undo_manager.canUndo();
        // When an edit can be undone, the label is the UndoManager's undo presentation name;
        // otherwise the fixed Can't Undo title returns and the item is disabled. Redo below
        // follows the same rule, so calling this after each edit, undo or redo keeps both items in
        // step.
        _fUndoItem.setLabel(undoAppropriate ? undo_manager.getUndoPresentationName() : CANT_UNDO_MENU_ITEM_TITLE);
        _fUndoItem.setEnabled(undoAppropriate);
        
        boolean redoAppropriate = undo_manager.canRedo();
        _fRedoItem.setLabel(redoAppropriate ? undo_manager.getRedoPresentationName() : CANT_REDO_MENU_ITEM_TITLE);
        _fRedoItem.setEnabled(redoAppropriate);
        }
            
    } /* End Class SmartEditMenu */
