/*
 * Lays out an optional image to the left of a column holding the content above a right-aligned row
 * of buttons, and listens to every button. A click records the button's index by matching its
 * action command and hides the enclosing Frame or Dialog, letting a modal setVisible(true) in the
 * caller return; the caller then reads getButtonPressed. The last button is offered as the
 * default, and each button must be a JButton under Swing or a DialogButton otherwise.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import dravezo.zen.Gestalt;

public class DialogPanel extends Panel implements ActionListener {

    /**
     * Wraps the text in a centered WidgetFactory label.
     */
    public DialogPanel( Image image, String text) {
        this( image, WidgetFactory.getLabel( text, WidgetFactory.CENTER));
    }
    
    /**
     * Defaults to a single OK button.
     */
    public DialogPanel( Image image, Component content) {
        this( image, content, new String[] { "OK" });
    }

    public DialogPanel( Image image, String text, String[] buttonLabels) {
        this( image, WidgetFactory.getLabel( text, WidgetFactory.CENTER), buttonLabels);
    }
    
    public DialogPanel( Image image, Component content, String[] buttonLabels) {
        this( image, content, _makeButtons( buttonLabels));
    }
    
    public DialogPanel( Image image, Component content, Component[] buttons) {
        this( image, content, buttons, null, null, null);
    }

    /**
     * Defaults to zero icon insets and a centered icon.
     */
    public DialogPanel( Image image, Component content, Component[] buttons,
                        Color buttonPanelBGColor, Color buttonPanelFGColor, Color buttonColor) {
        this( image, content, buttons, buttonPanelBGColor, buttonPanelFGColor, buttonColor,
              new Insets( 0, 0, 0, 0), GridBagConstraints.CENTER );
    }
    
    public DialogPanel( Image image, Component content, Component[] buttons,
                        Color buttonPanelBGColor, Color buttonPanelFGColor, Color buttonColor,
                        Insets iconInsets, int iconAnchor) {
        
        // Null colors take the Gestalt dialog defaults, applied to both the panel and the content;
        // a null buttonColor leaves the buttons' own foreground.
        Color bgColor = (buttonPanelBGColor != null) ? buttonPanelBGColor : Gestalt.getDefaultDialogBGColor();
        Color fgColor = (buttonPanelFGColor != null) ? buttonPanelFGColor : Gestalt.getDefaultDialogFGColor();
        setBackground( bgColor);
        setForeground( fgColor);
        content.setBackground( bgColor);
        content.setForeground( fgColor);
        setLayout( new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = iconInsets;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = iconAnchor;
        gbc.fill = GridBagConstraints.NONE;
        // Without an image the first cell stays empty and the content column still goes in column
        // 1.
        if (image != null) add( WidgetFactory.getImagePanel( image), gbc);
        gbc.gridx++;
        gbc.insets = new Insets( 0, 0, 0, 10);
        gbc.anchor = GridBagConstraints.CENTER;
        add( _getContentPanel( content, buttons, bgColor, fgColor, buttonColor), gbc);
    }
    
    /**
     * Shows or hides the enclosing Frame or Dialog rather than the panel alone, so the panel must
     * sit inside one.
     */
    public void setVisible( boolean newVal) {
        Component parent = this;
        while (! (parent instanceof Frame || parent instanceof Dialog) )
            parent = parent.getParent();
        parent.setVisible( newVal);
    }

    private Component _getContentPanel( Component content, Component[] buttons,
                                        Color buttonPanelBGColor, Color buttonPanelFGColor, Color buttonColor) {
        
        Container p = WidgetFactory.getPanel( buttonPanelBGColor, buttonPanelFGColor);
        p.setLayout( new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets( 10, 10, 10, 10);
        gbc.gridx = 0;
        p.add( content, gbc);
        
        // A RELATIVE row puts the button row under the content in column 0, flush right.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.EAST;
        p.add( _getButtonPanel( buttons, buttonPanelBGColor, buttonPanelFGColor, buttonColor), gbc);

        return p;
    }
    
    /**
     * One button per label, in order; labels must not be null.
     */
    private static Component[] _makeButtons( String[] labels) {
        Component[] buttons = new Component[ labels.length];
        for (int i=0; i<labels.length; i++) {
            buttons[i] = WidgetFactory.getButton( labels[i]);
        }
        return buttons;
    }
    
    /**
     * Buttons in display order; a click records the position found here.
     */
    private Component[] _components;
    private Component _getButtonPanel( Component[] buttons,
                                       Color buttonPanelBGColor, Color buttonPanelFGColor, Color buttonColor) {
        // With no buttons given, a single OK button is made here.
        if (buttons==null) {
            buttons = new Component[1];
            buttons[0] = WidgetFactory.getButton( "OK", this, true);
        }
        _components = buttons;
        Container p = WidgetFactory.getPanel( buttonPanelBGColor, buttonPanelFGColor);
        // One row of 2n cells, each button preceded by an empty spacer panel; two buttons give
        // spacer, b0, spacer, b1.
        p.setLayout( new GridLayout( 1, 2*buttons.length));
        for (int i=0; i<buttons.length; i++) {
            p.add( WidgetFactory.getPanel( buttonPanelBGColor, buttonPanelFGColor)); // space them out
            Component b = buttons[i];
            if (buttonColor != null) b.setForeground( buttonColor);
            // The cast follows Gestalt's Swing switch, so the buttons must match it.
            if (Gestalt.useSwing()) ((JButton)b).addActionListener( this);
            else ((DialogButton)b).addActionListener( this);
            // The last button becomes the default, e.g. Cancel in a Yes, No, Cancel row.
            if (i == buttons.length-1) _fDefaultButton = b;
            p.add( b);
        }
        return p;
    }

    /**
     * Stays null until a button is clicked, so closing the window leaves it null.
     */
    private Integer _fPressed;
    
    /**
     * Hiding the window lets the caller's blocking setVisible(true) return.
     */
    public void actionPerformed( ActionEvent e) {
        _fPressed = _lookupButton( e.getActionCommand());
        Component parent = this;
        while (! (parent instanceof Frame || parent instanceof Dialog) )
            parent = parent.getParent();
        parent.setVisible( false);
    }
    
    /**
     * Linear search by action command; the first match wins when commands repeat, and null comes
     * back when none match.
     */
    public Integer _lookupButton( String actionCommand) {
        for (int i=0; i<_components.length; i++) {
		if (Gestalt.useSwing()) {
			if (((JButton) _components[i]).getActionCommand().equals(actionCommand))
				return new Integer(i);
		} else {
			if (((DialogButton) _components[i]).getActionCommand().equals(actionCommand))
				return new Integer(i);
		}
        }
        return null;
    }

    public Component getDefaultButton() {
        return _fDefaultButton;
    }
    private Component _fDefaultButton;
    
    public Integer getButtonPressed() {
        return _fPressed;
    }
    
}
