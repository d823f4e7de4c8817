package dravezo.awt;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 A implementation of an adorned checkbox for use in dialog boxes.
 */
public class OPCheckbox extends Component implements Checkboxer, MouseListener {
	/** The padding between the component's edges and the check area. */
	protected Dimension _fPadding= new Dimension(Checkboxer.DEFAULT_PADDING);

	/** 
	 * The size of the checked area.
	 * Uses #calculateCheckSize(Dimension) to calculate the size.
	 */
	protected Dimension _fCheckSize= new Dimension(Checkboxer.DEFAULT_BOX_SIZE);
	/** The Y position of the checked blob. */
	protected int _fYCheckedBlob;
	/** The Y position of the unchecked blob. */
	protected int _fYUncheckedBlob;
	/** Image to display for checked state. */
	protected CatImage _fCheckedBlob;
	/** Image to display for unchecked state. */
	protected CatImage _fUncheckedBlob;
	/** The gap between check area and text. */
	protected Dimension _fGap= new Dimension(Checkboxer.DEFAULT_GAP);
	/** and very important, the label. */
	protected String _fLabel;
	/** the action command string associate with this button */
	protected String _fActionCommand;
	
	/** The size of the text label; a height of 0 marks it for recomputation. */
	protected Dimension _fTextSize= new Dimension(0, 0);
	/** the max ascent of the label, used to calculate the text baseline */
	protected int _fTextMaxAscent;
	/** The size we were last set to; used by #paint */
	protected Dimension _fCachedSize= new Dimension(0, 0);

	/** 
	 * The color when the checkbox is enabled.
	 * Purposely _NOT_ declared static 
	 * Determined by getForeground if not given
	 */
	protected Color _fEnabledColor= DEFAULT_ENABLED_COLOR;		 	 
	/** The color when the checkbox is disabled. */
	protected Color _fDisabledColor;
	/** A flag for the label painting color. */
	protected boolean _fLabelUseFgColorWhenNotBlob= false;
	/** The state of the checkbox. */
	protected boolean _fState;
	/** A flag that indicates whether or not the checkbox can be set. */
	protected boolean _fIsEditable= true;

	/** The checkboxgroup this checkbox belongs to. */
	protected CheckboxGrouper _fCheckboxGroup;

	/** A listener for item events. */
	protected transient ItemListener _fItemListener;
	/** A listener for actions. */
	protected transient ActionListener _fActionListener;

	/**
	 Default constructor. 
	 Creates an unchecked, clear, Checkbox with an empty label.
	 */
	public OPCheckbox() {
		this("", false, null);
	}

	/**
	 Creates an unchecked Checkbox with the specified label.
	 @param label the Checkbox's label
	 */
	public OPCheckbox(String label) {
		this(label, false, null);
	}

	/**
	 Creates a Checkbox, with the specified label and the specified 
	 state, ungrouped.
	 * 
	 @param label the Checkbox's label
	 @param state the initial state 
	 */
	public OPCheckbox(String label, boolean state) {
		this(label, state, (CheckboxGrouper)null);
	}

	/**
	 Creates a Checkbox with the specified label, in the specified 
	 CheckboxGrouper and set to the specified state.
	 * 
	 @param label the Checkbox's label
	 @param state the initial state 
	 @param group one of the         CheckboxGroups 
	 */
	public OPCheckbox(String label, CheckboxGrouper group, boolean state) {
		this(label, state, group);
	}
	
	/**
	 Creates a Checkbox with the specified label, in the specified 
	 type and set to the specified state.
	   
	 @param label the Checkbox's label
	 @param state the initial state 
	 @param grouper one of the         CheckboxGroups 
	 */
	public OPCheckbox(String label, boolean state, CheckboxGrouper grouper) {
		this(label,
			label,
			null,
			null,
			null,
			null,
			null,
			null,
			state,
			DEFAULT_ENABLED_COLOR,
			null,
			grouper,
			null,
			null
			);
	}	

	/**
	 Creates a Checkbox with the specified label, in the specified 
	 CheckboxGrouper and set to the specified state; one flag determines
	 the color used to paint the label.
	 * 
	 @param label the Checkbox's label
	 @param state the initial state 
	 @param grouper one of the         CheckboxGroups 
	 @param labelUseFgColorWhenNotBlob flag for drawing labels;
	 if true and if you are using a check box instead of a blob, the label 
	 will be painted with the Foreground set from Component.setForeground and
	 <i>not</i>
	 using the enabled color, 
	 */
	public OPCheckbox(
		String label,
		boolean state,
		CheckboxGrouper grouper,
		boolean labelUseFgColorWhenNotBlob) {

		this(label, state, grouper);
		_fLabelUseFgColorWhenNotBlob= labelUseFgColorWhenNotBlob;
	}

	/**
	 This complex constructor sets up the look of labeled checkbox whose
	 default type is a checkboxblob which is a particular 
	 <em>blob</em> shape (really a bitmask).
	 @param label the Checkbox's label
	 * @param actionCommand
	 @param state the initial state 
	 @param group one of the         CheckboxGroups 
	 @param checkedBlob image to display for checked state;
	 if null, prevents from using CheckboxBlobs
	 @param uncheckedBlob image to display for unchecked state;
	 if null, prevents from using CheckboxBlobs
	 @param gap gap between check area and text
	 @param padding offset from outer x,y
	 */
	public OPCheckbox(
		String label,
		String actionCommand,
		boolean state,
		CheckboxGrouper group,
		CatImage checkedBlob,
		CatImage uncheckedBlob,
		Dimension gap,
		Dimension padding) {

		this(label,
			actionCommand,
			checkedBlob,
			uncheckedBlob,
			null,
			null,
			null,
			null,
			state,
			null,
			null,
			group,
			gap,
			padding);
	}

	/**
	 The full constructor.
	 @param label the Checkbox's label
	 * @param actionCommand
	 @param checkedBlob image to display for checked state;
	 if null, prevents from using CheckboxBlobs
	 @param uncheckedBlob image to display for unchecked state;
	 if null, prevents from using CheckboxBlobs
	 @param font for drawing text
	 @param fontMetrics unused
	 @param fg initial foreground color
	 @param bg initial background color
	 @param state the initial state 
	 @param enabledColor color to display when enabled
	 @param disableColor color to display when disabled
	 @param group one of the         CheckboxGroups 
	 @param gap 
	 @param padding
	 */
	public OPCheckbox(
		String label,
		String actionCommand,
		CatImage checkedBlob,
		CatImage uncheckedBlob,
		Font font,
		FontMetrics fontMetrics,
		Color fg,
		Color bg,
		boolean state,
		Color enabledColor,
		Color disableColor,
		CheckboxGrouper group,
		Dimension gap,
		Dimension padding) {

		this._fLabel= label;
		this._fActionCommand= actionCommand;

		_fCheckboxGroup= group;
		if (_fCheckboxGroup != null) {
			// start from the opposite state so the group applies the change
			this._fState= !state;
			_fCheckboxGroup.setSelectedCheckbox(this, state);
		}
		// The state is forced to the requested value even if the group refused the change, so the
		// group's view and this field can disagree.
		this._fState= state;
		_fCheckedBlob= checkedBlob;
		_fUncheckedBlob= uncheckedBlob;
		_fEnabledColor= enabledColor;
		_fDisabledColor= disableColor;

		// Both branches copy gap and padding the same way; a gap or padding of 0 is accepted, and
		// a null argument keeps the defaults.
		if (useBlobs()) {
			if (gap != null)
				_fGap.setSize(gap);
			if (padding != null)
				_fPadding.setSize(padding);
		} else {
			// allow down scaling if using a box instead of a blob
			// allow down scaling to a gap and padding of 0
			if (gap != null)
				_fGap.setSize(gap);
			if (padding != null)
				_fPadding.setSize(padding);
		}

		// Colors and font are set last so setFont's marking of cached text size applies after the
		// label is in place.
		if (fg != null)
			this.setForeground(fg);
		if (bg != null)
			this.setBackground(bg);
		if (font != null)
			this.setFont(font);
	}

	/**
	 Answer true if there are blobs.
	 @return true if blobs are available
	 */
	protected boolean useBlobs() {
		return _fCheckedBlob != null && _fUncheckedBlob != null;
	}

	/**
	 Returns an avg white color of the given color.
	 @param col the color to take and avg white with.
	 @return an avg (brightened up) white color of the given color.
	 */
	public static Color avgWhite(Color col) {

		try {
			// Halves the distance to white in each channel, e.g. (100, 0, 255) gives (178, 128,
			// 255); the result always stays in 0..255.
			return new Color(
				(255 - ((255 - col.getRed()) >> 1)),
				(255 - ((255 - col.getGreen()) >> 1)),
				(255 - ((255 - col.getBlue()) >> 1)));
		} catch (IllegalArgumentException e) {
			// Reached only if Color rejects a channel value; plain white is used then.
			return new Color(255, 255, 255);
		}

	}

	/**
	 Returns an avg black color of the given color.
	 @param col the color to take and avg black with.
	 @return an avg (darkened down) black color of the given color.
	 Mathematically, like averaging with black (0,0,0).
	 */
	public static Color avgBlack(Color col) {
		try {
			// Halves each channel, e.g. (100, 0, 255) gives (50, 0, 127).
			return new Color(
				((((col.getRed()) >> 1))),
				((((col.getGreen()) >> 1))),
				((((col.getBlue()) >> 1))));
		} catch (IllegalArgumentException e) {
			return new Color(0, 0, 0);
		}

	}

	/**
	 This gets called whenever the checkbox gets added to a container;
	 fills in missing colors, registers with the group, sizes the check
	 area and starts listening to the mouse.
	 */
	public void addNotify() {
		super.addNotify();
		
		// derive the enabled and disabled colors if none were given
		if (this._fEnabledColor==null)
			_fEnabledColor=getForeground();
		// The disabled color depends on the enabled color, so it must be derived after it.
		if (this._fDisabledColor==null)
			_fDisabledColor = avgWhite(_fEnabledColor);
		// Registers a checked box as the group's selection, because the constructor may have run
		// before the group knew this instance as selected.
		if (_fState && _fCheckboxGroup != null) {
			_fCheckboxGroup.setSelectedCheckbox(this);
		}
		// Blob centering needs the real height, so the check size is recomputed once the component
		// is added.
		this.calculateCheckSize(this.getSize());
		this.cacheSize();
		// Removed first, so a component added, removed and re-added listens once.
		this.removeMouseListener(this);
		this.addMouseListener(this);
	}
	/**
	 Gets the current font.
	 Return a default font if no font 
	 is found.
	 @return the font for this component.
	 */
	public Font getFont() {
		Font f= super.getFont();
		if (f == null)
			f= DEFAULT_FONT;
		return f;

	}

	/**
	 Sets the font of this component to the specified font.
	 This method causes recalculations of font cached data throughout
	 the system, and so should be called with parsimony.
	 @param f the font to set
	 */
	public void setFont(Font f) {
		// The cached label size depends on the font, so a height of 0 forces paint to measure
		// again.
		super.setFont(f);

		// mark text info as dirty
		_fTextSize.height= 0;

	}

	/**
	 Gets the preferred size of this component.
	 @return a dimension object indicating this component's preferred size.
	 */
	public Dimension getPreferredSize() {
		// Calling calculateCheckSize here keeps blob-based sizes current even before setBounds has
		// run.
		this.calculateCheckSize(this.getSize());
		Dimension d= new Dimension(_fCheckSize);
		if (_fLabel != null) {
			FontMetrics fm= getFontMetrics(this.getFont());
			// The label needs the vertical gap above it, so the height is the larger of the box
			// and gap plus text height.
			d.height= Math.max(d.height, _fGap.height + fm.getHeight());
			d.width += _fGap.width + fm.stringWidth(_fLabel);
		}
		// Padding applies on both sides, e.g. a 12x12 box, gap width 4, 40-pixel label and padding
		// 2 give a width of 12+4+40+4 = 60.
		d.width += 2 * _fPadding.width;
		d.height += 2 * _fPadding.height;
		return d;
	}

	/**
	 Gets the minimum size of this component, which is the preferred size.
	 @return a dimension object indicating this component's preferred size.
	 * @see #getPreferredSize
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/**
	 Draws the actual checkbox, using the foreground color.
	 The check box is left relative to the width and 
	 vertically centered.
	 @param g the graphics context to use for painting;
	 if null, the component's own graphics are used
	 */
	public void paintCheck(Graphics g) {
		// A null graphics context is allowed so setState can repaint just the check area outside
		// paint; the borrowed context must then be disposed.
		boolean usingTmp= (g == null);
		if (usingTmp) {
			g= getGraphics();
		}
		if (!useBlobs()) {
			g.setColor((this.isEnabled()) ? getForeground() : this._fDisabledColor);
			g.fill3DRect(
				this._fPadding.width,
				this._fPadding.height,
				_fCheckSize.width,
				_fCheckSize.height,
				true);
			if (_fState) {
				g.setColor((this.isEnabled()) ? this._fEnabledColor : this._fDisabledColor);
				// With a 12x12 box and padding 2: t = 4, x0 = 5, x1 = 8, x2 = 15, y0 = 9, y1 = 10,
				// y2 = 6, so the mark descends to x1 then rises to the top right.
				int t= (_fCheckSize.width >> 2) + 1; // thickness
				int x0= 1 + _fPadding.width + 2; // start x
				int x1= x0 + t - 1; // middle #1
				int x2= x1 + (t << 1) - 1; // end x

				// the -5 can be changed to be an arg(?)
				// the +1 moves the check down a pixel (looks better)
				int y0= 1 + _fPadding.height + (_fCheckSize.height >> 1); // start y
				int y1= 1 + _fPadding.height + _fCheckSize.height - 5; // middle y
				int y2= 1 + _fPadding.height + 3; // end y

				g.drawLine(x0, y0, x1, y1);
				g.drawLine(x1, y1, x2, y2);

				// thicken
				g.drawLine(x0 + 1, y0, x1, y1 - 1);
				g.drawLine(x1, y1 - 1, x2 - 1, y2);

			}

		} else {
			// The background is cleared first because the two blobs may differ in size and the old
			// image would show through.
			g.setColor(this.getBackground());
			g.fillRect(
				this._fPadding.width,
				this._fPadding.height,
				_fCheckSize.width,
				_fCheckSize.height);

			g.setColor((this.isEnabled()) ? this._fEnabledColor : this._fDisabledColor);

			if (_fState) {
				// Blobs are drawn at the left padding with the vertical offsets from
				// calculateCheckSize, not at the top padding.
				g.drawImage(_fCheckedBlob.getImage(), this._fPadding.width, _fYCheckedBlob, this);
			} else {
				g.drawImage(_fUncheckedBlob.getImage(), this._fPadding.width, _fYUncheckedBlob, this);
			}
		}

		if (usingTmp) {
			g.dispose();
		}
	}

	/**
	 Paints this checkbox and its label.
	 @param g the graphics context to use for painting
	 @throws NullPointerException you cannot pass null graphics
	 */
	public void paint(Graphics g) {
		// Paint assumes a non-null graphics context; only paintCheck accepts null.
		paintCheck(g);
		if (_fLabel != null) {
			g.setColor((this.isEnabled()) ? 

				// blobs draw the label with the enabled color; a plain box may
				// use the foreground color instead when the flag is set

				this.useBlobs()?this._fEnabledColor:
				(this._fLabelUseFgColorWhenNotBlob?this.getForeground():this._fEnabledColor) :

				this._fDisabledColor);
			Font font= this.getFont();
			g.setFont(font);
			// Text metrics are measured lazily here and reused until setFont or setLabel resets
			// the height to 0.
			if (this._fTextSize.height <= 0) {
				FontMetrics m= getFontMetrics(font);
				this._fTextSize.setSize(m.stringWidth(_fLabel), m.getHeight());
				this._fTextMaxAscent= m.getAscent();
			}

			// vertical center text
			g.drawString(
				_fLabel,
				this._fCheckSize.width + _fGap.width + _fPadding.width,
				_fGap.height + _fTextMaxAscent + ((this._fCachedSize.height - _fGap.height - _fTextSize.height) >> 1));
		}
	}

	/**
	 Sets the editability of this Checkbox.
	 @param b true sets the Checkbox to editable (the default)
	 false sets the Checkbox to uneditable
	 */
	synchronized public void setEditable(boolean b) {
		this._fIsEditable= b;
	}

	/**
	 Answer whether a Checkbox can checked.
	 @return true if this Checkbox is editable
	 false if this Checkbox is uneditable
	 */
	public boolean isEditable() {
		return this._fIsEditable;
	}

	/**
	 * Group membership and state are read under the lock, but the group is called outside it so
	 * its own lock is not taken while holding this one; returns the state after the group decides,
	 * which may be unchanged.
	 */
	public boolean toggle() {
		CheckboxGrouper grouper;
		boolean state;

		synchronized (this) {
			grouper= _fCheckboxGroup;
			state= _fState;
		}

		if (grouper != null) {
			grouper.setSelectedCheckbox(this, !state);
		} else {
			this.setState(!state);
		}
		return _fState;
	}
	public void toggle(boolean b) {
		boolean currentState;

		synchronized (this) {
			currentState= _fState;
		}

		// Only toggles when the current state differs, so asking for the state already held fires
		// no events.
		if (b != currentState ) {
			this.toggle();
		} 
		

	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}

	/**
	 If mouse is inside the check area, fires an action or toggles; 
	 it will not be tested to see if it is visible.
	 @param 	e the event to process
	 */
	public void mouseReleased(MouseEvent e) {
		if (this.isEditable() && this.isEnabled()) {
			// The bounds are in parent coordinates, so the event point is shifted by the component
			// origin to compare in the same space.
			Rectangle bounds= this.getBounds();
			Point p= e.getPoint();
			p.x += bounds.x;
			p.y += bounds.y;

			// inset check area
			bounds.grow(-this._fPadding.width, -this._fPadding.height);

			// use the size of the blob currently shown, if any
			Dimension dim;
			// Hit area matches the blob currently shown, which may be smaller than the computed
			// check size.
			if (!useBlobs()) {
				dim= this._fCheckSize;
			} else if (_fState) {
				dim= _fCheckedBlob.getSize();
			} else {
				dim= _fUncheckedBlob.getSize();
			}
			Rectangle checkArea= new Rectangle(bounds.x, bounds.y, dim.width, dim.height);
			// Clipping to the inset bounds keeps a blob larger than the component from accepting
			// clicks outside it.
			bounds= checkArea.intersection(bounds);

			if (bounds.contains(p)) {
				// An action listener replaces toggling; the listener must change the state itself
				// if it wants to.
				if (this._fActionListener != null) {
					ActionEvent event=
						new ActionEvent(
							this,
							java.awt.event.ActionEvent.ACTION_PERFORMED,
							getActionCommand(),
							e.getModifiers());
					this._fActionListener.actionPerformed(event);
				} else {
					this.toggle();
				}
			}
		}
	}
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 Gets the label of this Checkbox.
	 @return the label of this Checkbox, or     null         
	 if this Checkbox has no label.
	 @see       
	 #setLabel
	 */
	public String getLabel() {
		return this._fLabel;
	}

	/**
	 Sets this Checkbox's label to the string argument.
	 @param l the new label
	 */
	synchronized public void setLabel(String l) {
		this._fLabel= l;
		// Resetting the height makes paint remeasure the new label.
		this._fTextSize.height= 0; // got dirty; need to recompute size
	}

	/**
	 Returns the state of this Checkbox.
	 @return the state of this Checkbox.
	 true if the checkbox is in 'on' state
	 false if it is in 'off' state
	 @see                 
	 #setState
	 */
	public boolean getState() {
		return this._fState;
	}

	/**
	 Dispatches the item event to the registered item listeners.
	 @param e the event
	 */
	protected void processItemEvent(ItemEvent e) {
		if (_fItemListener != null) {
			_fItemListener.itemStateChanged(e);
		}
	}

	/**
	 Sets the state of this checkbox to the specifed state.
	 @param state the new state
	 @see                 
	 #getState
	 */
	public void setState(boolean state) {
		synchronized (this) {
			_fState= state;
		}
		// Painting only while showing avoids getGraphics returning null before the peer exists.
		if( this.isShowing() ) {
			// doesnt work if the graphics is not hooked up
			this.paintCheck((Graphics)null);
		}
		if (_fItemListener != null) {
			// 701 is ItemEvent.ITEM_STATE_CHANGED; the event fires on every call, even when the
			// state did not change.
			_fItemListener.itemStateChanged(
				new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this._fLabel, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		}
	}

	/**
	 Returns the label in an array if this checkbox is checked.
	 @return an array holding the label, or null if unchecked
	 */
	public Object[] getSelectedObjects() {
		if (_fState) {
			return new Object[]{_fLabel};
		}
		return null;
	}

	/**
	 Returns the CheckboxGroup this checkbox belongs to.
	 @return the group, or             null         if the
	 checkbox is not grouped.
	 @see            CheckboxGrouper
	 */
	public CheckboxGrouper getCheckboxGroup() {
		return _fCheckboxGroup;
	}

	/**
	 Sets the checkbox's CheckboxGroup to the specified group.
	 If the checkbox is already in a different group, it is first removed
	 from that group.
	 If the specified group is             null         
	 the checkbox is simply removed from its current group.
	 @param g a checkboxgroup, or     null         for 
	 no group
	 @see                        
	 #getCheckboxGroup
	 */
	public void setCheckboxGroup(CheckboxGrouper g) {
		CheckboxGrouper oldGroup= _fCheckboxGroup;
		// Removal from the old group comes first so it can drop this checkbox as its selection
		// before the reference is replaced.
		if (oldGroup != null)
			oldGroup.removeCheckbox(this);
		if (g != null)
			g.addCheckbox(this);
		_fCheckboxGroup= g;

	}

	/**
	 Adds the specified item listener to receive item events from
	 this checkbox.
	 @param l the item listener
	 @see                 
	 #removeItemListener
	 @see                 
	 #getState
	 */
	synchronized public void addItemListener(ItemListener l) {
		_fItemListener= AWTEventMulticaster.add(_fItemListener, l);
	}

	/**
	 Removes the specified item listenerc so that it no longer receives
	 item events from this checkbox.
	 @param l the item listener
	 @see                 
	 #addItemListener
	 @see                 
	 #getState
	 */
	synchronized public void removeItemListener(ItemListener l) {
		_fItemListener= AWTEventMulticaster.remove(_fItemListener, l);
	}

	/**
	 Processes checkbox events occurring
	 on this checkbox by dispatching them to
	 any registered listeners.
	 Must be an ActionEvent.									   
	 @param e the event
	 */
	protected void processActionEvent(ActionEvent e) {
		if (this._fActionListener != null) {
			this._fActionListener.actionPerformed(e);
		}
	}

	/**
	 Processes events occurring on this component by
	 dispatching them to any registered
	 objects.
	 ItemEvents and ActionEvents are handled here; all other
	 events go to the superclass.
	 @param e the event
	 @see Component#enableEvents
	 */
	protected void processEvent(AWTEvent e) {
		if (e instanceof ActionEvent) {
			processActionEvent((ActionEvent) e);
		} else if (e instanceof ItemEvent) {
			processItemEvent((ItemEvent) e);
		} else
			super.processEvent(e);
	}

	/**
	 Adds the specified action listener to receive action events
	 from this checkbox.
	 Action events occur when a user clicks
	 the check area; while an action listener is present, the click
	 does not toggle the checkbox.
	 @param l the action listener.
	 @see                        
	 #removeActionListener
	 */
	synchronized public void addActionListener(ActionListener l) {
		_fActionListener= AWTEventMulticaster.add(_fActionListener, l);
	}

	/**
	 Removes the specified action listener so it no longer receives
	 action events from this checkbox.
	 @param 	l the action listener.
	 @see                 
	 #addActionListener
	 */
	public void removeActionListener(ActionListener l) {
		// Unlike addActionListener, this method is not synchronized.
		_fActionListener= AWTEventMulticaster.remove(_fActionListener, l);
	}

	/**
	 Sets the command name for the action event fired
	 by this checkbox.
	 By default the action command is set to the label of
	 the checkbox.
	 @param c the command name used in the action event
	 @see                       
	 #getActionCommand
	 @see                       
	 #addActionListener
	 */
	synchronized public void setActionCommand(String c) {
		this._fActionCommand= c;
	}

	/**
	 Returns the command name of the action event fired
	 by this checkbox.
	 This method returns the label of the checkbox if
	 the action command has not been set.
	 @return the command name of the action event
	 @see                       
	 #setActionCommand
	 @see                       
	 #addActionListener
	 */
	public String getActionCommand() {
		// Falls back to the label, so a null label with no command yields null.
		return (this._fActionCommand == null ? this._fLabel : _fActionCommand);
	}

	/**
	 Sets up the check size based on any blobs available.
	 Otherwise the checkbox's default size is kept.
	 @param w the width to render in
	 @param h the height to render in
	 */
	protected void calculateCheckSize(int w, int h) {
		if (this.useBlobs()) {
			Dimension m= _fCheckedBlob.getSize(), u= _fUncheckedBlob.getSize();

			// this knows that we must graphics draw checked/unchecked blobs
			// centered in the box; 				
			_fYCheckedBlob= (h - m.height) >> 1;
			_fYUncheckedBlob= (h - u.height) >> 1;
			_fCheckSize.setSize(Math.max(m.width, u.width), Math.max(m.height, u.height));
		}
	}
	/**
	 Sets up the check size based on any blobs available.
	 @param d the width and height to render in
	 @see  #calculateCheckSize(int,int)
	 */
	protected void calculateCheckSize(Dimension d) {
		this.calculateCheckSize(d.width, d.height);
	}

	/**
	 Cache the new size for later use (eg, paint) 
	 */
	protected void cacheSize() {
		// getSize returns a new Dimension, so the cache is not affected by later resizing until
		// this runs again.
		this._fCachedSize= this.getSize();
	}

	/**
	 Handle change in size, calculate checkbox area and cache new size.
	 */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// Keeps blob offsets and the cached height used by paint in step with every resize.
		this.calculateCheckSize(width, height);
		this.cacheSize();
	}
}
