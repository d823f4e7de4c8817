/*
 * Modal dialog that lets the user pick colors for the three block shapes and hands them to the
 * world controller. Each shape gets a TouchPanel whose background shows its current color.
 * Releasing the mouse on a panel opens a modal color chooser, and that chooser's OK recolors the
 * panel. The dialog's own OK then reads the three panel backgrounds and passes them to
 * WorldController.setColors, while Cancel only hides the dialog and leaves the controller
 * unchanged.
 */
package dravezo.tarski.world;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public class BlockColorDialog extends JDialog implements ActionListener 
{
	public static final String TITLE = "Choose Block Colors";
	public static final String COLOR_TITLE = "Pick a Color";
	public static final String BORDER_TITLE = "Choose Block Colors";
	public static final String OK_LABEL = "OK";
	public static final String CANCEL_LABEL = "Cancel";
	public static final String TET_LABEL = "Tet";
	public static final String DODEC_LABEL = "Dodec";
	public static final String CUBE_LABEL = "Cube";
	public static final String OK_CMD = "OK";
	public static final String CANCEL_CMD = "CANCEL";
	private Color[] _fColors;
	private TouchPanel[] _fPanels;
	private WorldController _fwc;
	
	public static class TouchPanel extends JPanel implements MouseListener, ActionListener
	{
	// Panel showing a color; clicking it opens a color chooser
	
		private final BlockColorDialog owner;
		JDialog _fJCCDialog;
		JColorChooser _fJCC; 
		int _fObjectType;
		public TouchPanel( BlockColorDialog owner, Color color, int object )
		{
			this.owner = owner;
			setBackground( color );
			setBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED ));
			addMouseListener( this );
			_fObjectType = object;
		}

		public void mouseEntered(MouseEvent e){}

		public void mouseExited(MouseEvent e){}

		public void mousePressed(MouseEvent e){} 

		public void mouseClicked(MouseEvent e){}

		/**
		 * A new chooser is built on every release, seeded with the panel's current color, so an
		 * earlier cancelled pick does not carry over.
		 */
		public void mouseReleased(MouseEvent e)
		{
			_fJCC = new JColorChooser( getBackground());
			AbstractColorChooserPanel[] oldPanels = _fJCC.getChooserPanels();
			// Only the swatch panel is kept; every other chooser panel is matched by class name
			// and removed.
			for (int i = 0; i < oldPanels.length; i++)
			{
				String clsName = oldPanels[i].getClass().getName();
				if (! clsName.equals("javax.swing.colorchooser.DefaultSwatchChooserPanel")) 
				_fJCC.removeChooserPanel (oldPanels[i]);
			}
			// This panel acts as both the OK and the Cancel listener, so actionPerformed tells the
			// two apart by action command.
			_fJCCDialog = JColorChooser.createDialog(
				this, COLOR_TITLE, true, _fJCC, this, this );
			_fJCCDialog.setVisible( true );
		}

		public void actionPerformed( ActionEvent e )
		{
			String cmd = e.getActionCommand();
			// Only the OK command copies the chosen color. Any other command just closes the
			// chooser and leaves the background as it was.
			if ( OK_CMD.equals(cmd)) 
				setBackground( _fJCC.getColor());
			_fJCCDialog.setVisible( false );
			_fJCCDialog.dispose();
		}
	} // end class TouchPanel
	
	// initialize the class BlockColorDialog, creating a complex grid of colorPanels
	public BlockColorDialog( JFrame parent, WorldController wc, Color colors[] )
	{
		super( parent, TITLE, true );
		_fwc = wc;
		_fColors = colors;
		// Four rows of two: three label/panel pairs for the shapes, then Cancel and OK.
		JPanel content = new JPanel( new GridLayout( 4, 2, 5, 5 ));
		content.setBorder( BorderFactory.createTitledBorder( BORDER_TITLE ));
		// colors must hold at least three entries, in the order tet, cube, dodec, because indexes
		// 0 to 2 are read below.
		_fPanels = new TouchPanel[_fColors.length];  // panels to hold the colors
		content.add( new JLabel( TET_LABEL, SwingConstants.CENTER ));
		content.add( _fPanels[0] = new TouchPanel( this, colors[0], 1 ));
		content.add( new JLabel( CUBE_LABEL, SwingConstants.CENTER ));
		content.add( _fPanels[1] = new TouchPanel( this, colors[1], 2 ));
		content.add( new JLabel( DODEC_LABEL, SwingConstants.CENTER ));
		content.add( _fPanels[2] = new TouchPanel( this, colors[2], 3 )); 
		JButton button = null;
		content.add( button = new JButton( CANCEL_LABEL ));
		button.setActionCommand( CANCEL_CMD );
		button.addActionListener( this );
		content.add( button = new JButton( OK_LABEL ));
		button.setActionCommand( OK_CMD );
		button.addActionListener( this );
		setContentPane( content );
		setResizable( false );
		pack();
		// The dialog is modal, so this call blocks the constructor's caller until the dialog is
		// hidden.
		setVisible( true );
	}

	public Dimension getPreferredSize() { return new Dimension( 250, 150 ); }
	
	public void actionPerformed( ActionEvent e )
	{
		String cmd = e.getActionCommand();
		if ( CANCEL_CMD.equals( cmd )) setVisible( false );
		else if ( OK_CMD.equals( cmd )) {
			// The new colors keep the tet, cube, dodec order of the array passed in.
			Color[] newColors = new Color[] {
				_fPanels[0].getBackground(),
				_fPanels[1].getBackground(),
				_fPanels[2].getBackground()
			};
		_fwc.setColors( newColors );
			setVisible( false );
	}
 }
}
