/*
 * Contract for checkbox-like components that paint their own check and can join a CheckboxGrouper.
 * Beyond ItemSelectable, it covers the label, the state, and the enabled and editable flags. The
 * constants supply shared defaults for the font, gap, box size, padding, enabled color, and
 * checked and unchecked images, built once when the interface is initialized.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.ItemSelectable;

import dravezo.zen.Gestalt;

public interface Checkboxer extends ItemSelectable {
    
    // Graphics fields
    
    public static final Font DEFAULT_FONT 
        = Gestalt.FontDecode ("Serif", Font.PLAIN, 10);
    /**
     * These Dimension values are mutable objects shared by every user of the constants, so
     * changing one changes the default everywhere.
     */
    public static final Dimension DEFAULT_GAP = new Dimension (5,0);
    public static final Dimension DEFAULT_BOX_SIZE = new Dimension (15,15);
    public static final Dimension DEFAULT_PADDING = new Dimension (0,0);
    public static final Color DEFAULT_ENABLED_COLOR = Color.black;
    
    public static final CatImage 
        DEFAULT_CHECKED_BLOB = FOLEditorImages.getCheckedBlobImage();
    public static final CatImage 
        DEFAULT_UNCHECKED_BLOB = FOLEditorImages.getUncheckedBlobImage();
    
    // Public protocol
    public String getLabel();
    public void setLabel(String label_);
    
    public void paintCheck(Graphics g_);
    public void repaint();
    
    public boolean getState();
    public void setState(boolean state_);
    public boolean toggle();
    public void toggle(boolean state_);

    public boolean isEnabled();
    public void setEnabled(boolean enabled_);
    public boolean isEditable();
    public void setEditable(boolean editable_);

    public CheckboxGrouper getCheckboxGroup();
    public void setCheckboxGroup(CheckboxGrouper group_);
    
}
