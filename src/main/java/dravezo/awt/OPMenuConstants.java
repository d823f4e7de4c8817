/*
 * Shared string and flag constants for application menus: for the File, Edit, Window and Help
 * menus there are display labels (the STRING names) and separate action command strings (the
 * ACTION names), which implementing classes can compare against incoming commands. The interface
 * holds only constants, so implementing it simply brings these names into scope. Integer bit flags
 * at the end describe which edit operations apply.
 */
package dravezo.awt;

public interface OPMenuConstants {
    String MENU_STRING_FILE = "File";
    String MENUITEM_STRING_FILE_NEW = "New";
    String MENUITEM_STRING_FILE_OPEN = "Open...";
    String MENUITEM_STRING_FILE_CLOSE = "Close";
    String MENUITEM_STRING_FILE_SAVE = "Save";
    String MENUITEM_STRING_FILE_SAVE_AS = "Save As...";
    String MENUITEM_STRING_FILE_SAVENEW = "Save New";
    String MENUITEM_STRING_FILE_SAVENEW_AS = "Save New As...";
    String MENUITEM_STRING_FILE_PRINT = "Print...";
    String MENUITEM_STRING_FILE_QUIT = "Quit";

    /**
     * Action commands paired by name with the labels above; SAVE_AS_PAD has no matching label in
     * this set.
     */
    String MENUITEM_ACTION_FILE_NEW = "new";
    String MENUITEM_ACTION_FILE_OPEN = "open";
    String MENUITEM_ACTION_FILE_SAVE = "save";
    String MENUITEM_ACTION_FILE_CLOSE = "close";
    String MENUITEM_ACTION_FILE_SAVE_AS = "saveAs";
    String MENUITEM_ACTION_FILE_SAVENEW = "savenew";
    String MENUITEM_ACTION_FILE_SAVENEW_AS = "savenewas";
    String MENUITEM_ACTION_FILE_SAVE_AS_PAD = "saveAsP";
    String MENUITEM_ACTION_FILE_PRINT = "print";
    String MENUITEM_ACTION_FILE_QUIT = "quit";

    String MENU_STRING_EDIT = "Edit";
    String MENUITEM_STRING_EDIT_UNDO = "Undo";
    String MENUITEM_STRING_EDIT_REDO = "Redo";
    String MENUITEM_STRING_EDIT_COPY = "Copy";
    String MENUITEM_STRING_EDIT_CUT = "Cut";
    String MENUITEM_STRING_EDIT_PASTE = "Paste";
    String MENUITEM_STRING_EDIT_CLEAR = "Clear";
    String MENUITEM_STRING_EDIT_SELECT_ALL = "Select All";

    String MENUITEM_ACTION_EDIT_UNDO = "undo";
    String MENUITEM_ACTION_EDIT_REDO = "redo";
    String MENUITEM_ACTION_EDIT_COPY = "copy";
    String MENUITEM_ACTION_EDIT_CUT = "cut";
    String MENUITEM_ACTION_EDIT_PASTE = "paste";
    String MENUITEM_ACTION_EDIT_CLEAR = "clear";
    String MENUITEM_ACTION_EDIT_SELECT_ALL = "selectAll";

    String MENU_STRING_WINDOW = "Window";

    String MENUITEM_ACTION_WINDOW_TO_FRONT = "toFront"; // Not a menu

    String MENU_STRING_HELP = "Help";

    String MENUITEM_ACTION_WEBHELP = "LPL Software Help";

    /**
     * The label ends in a space so text appended to it stays separated.
     */
    String MENUITEM_STRING_HELP_ABOUT = "About ";
    String MENUITEM_ACTION_HELP_ABOUT = "actionMenuHelpAbout";

    /**
     * Distinct powers of two so they combine with bitwise OR and test with AND; ALL is 1 | 2 | 4 |
     * 8 = 15.
     */
    int CUT = 1;
    int COPY = 2;
    int CLEAR = 4;
    int PASTE = 8;

    int ALL = CUT | COPY | CLEAR | PASTE;
}
