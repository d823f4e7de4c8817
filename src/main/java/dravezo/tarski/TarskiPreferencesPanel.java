/*
 * Dialog content that stacks the world and sentence preference panels above a row of four buttons
 * and acts as the listener for those buttons. Each command is forwarded to both panels in turn. OK
 * saves and then closes, Revert and Defaults reset the values, and Cancel closes without saving.
 */
package dravezo.tarski;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import dravezo.tarski.sentence.SentencePreferencesPanel;
import dravezo.tarski.world.WorldPreferencesPanel;

/**
 * A combination GUI of the existing WorldPreferencesPanel and
 * SentencePreferencesPanel.
 * 
 */

public class TarskiPreferencesPanel extends JPanel implements ActionListener {

    private WorldPreferencesPanel _fWorldPrefsPanel;
    private SentencePreferencesPanel _fSentPrefsPanel;
    
    public final static String REVERT_CMD = "REVERT";
    public final static String DEFAULTS_CMD = "DEFAULTS";
    public final static String CANCEL_CMD = "CANCEL";
    public final static String OK_CMD = "OK";
    
	public TarskiPreferencesPanel(TarskiPreferencesModel model) {
		this(new WorldPreferencesPanel(model.worldPrefs()), new SentencePreferencesPanel(model.sentencePrefs()));
	}
	
	public TarskiPreferencesPanel(WorldPreferencesPanel worldPrefs, SentencePreferencesPanel sentPrefs) {
		super(new BorderLayout());
		_fWorldPrefsPanel = worldPrefs;
		_fSentPrefsPanel = sentPrefs;
		add(_fWorldPrefsPanel,BorderLayout.NORTH);
		add(_fSentPrefsPanel,BorderLayout.CENTER);
		// Passing this makes actionPerformed the single handler for every button.
		add(_buttonBar(this),BorderLayout.SOUTH);		
	}

    /**
     * Builds the row of Cancel, Revert, Defaults and OK buttons.
     */
    private JPanel _buttonBar(ActionListener altListener) 
    {
        JPanel panel = new JPanel();
        // One row of four equal cells, filled left to right in the order Cancel, Revert, Defaults,
        // OK.
        panel.setLayout(new GridLayout(1, 4));
        AbstractButton button = null;
        // each button sends its command to the listener
        button = new JButton ( "Cancel" );
        button.setActionCommand ( CANCEL_CMD );
        button.addActionListener(altListener);
        panel.add(button);
        button = new JButton ( "Revert" );
        button.setActionCommand ( REVERT_CMD );
        button.addActionListener(altListener);
        panel.add(button);
        button = new JButton ( "Defaults" );
        button.setActionCommand ( DEFAULTS_CMD );
        button.addActionListener(altListener);
        panel.add(button);
        button = new JButton ( "OK" );
        button.setActionCommand ( OK_CMD );
        button.addActionListener(altListener);
        panel.add(button);
        
        return panel;
    }

   /**
    * Dispatches on the action command string; a command that matches none of the four constants is
    * ignored.
    */
   public void actionPerformed( ActionEvent aEvent)
   {
  	 String command = aEvent.getActionCommand() ;
        
       if ( CANCEL_CMD.equals(command) )
           _closeFrame();
       else if ( OK_CMD.equals(command) ) 
       {
           _savePrefs() ;
          _closeFrame() ;
       }
       else if ( REVERT_CMD.equals(command) )
            _revert() ;
       else if ( DEFAULTS_CMD.equals(command) )
            _defaults() ;
        
   }
   
   /**
    * Climbs getParent to the outermost container and hides it; this only makes it invisible and
    * does not dispose it.
    */
   private void _closeFrame() {
	   // hide the top-level container
	   Component comp = this;
	   while (comp.getParent() != null)
		   comp = comp.getParent();
	   comp.setVisible(false);
   }
   
   // flush 'em all
   private void _savePrefs() {
	   _fWorldPrefsPanel.savePrefs();
	   _fSentPrefsPanel.savePrefs();
   }
   
   // change all back to original values
   private void _revert() {
       _fWorldPrefsPanel.revert() ;
       _fSentPrefsPanel.revert() ;
   }
   
   // change all back to defaults
   private void _defaults() {
       _fWorldPrefsPanel.defaults() ;
       _fSentPrefsPanel.defaults() ;
   }
   
   /**
    * Opens the panel on its own in a modal dialog with no owner, using the no-argument panel
    * constructors instead of a TarskiPreferencesModel. setVisible blocks until the modal dialog is
    * hidden.
    */
   public static void main(String[] args) 
   		{
	    JDialog dialog = new JDialog((Frame) null,"Tarski's World Preferences",true);
        dialog.setContentPane(new TarskiPreferencesPanel(
                new WorldPreferencesPanel(), new SentencePreferencesPanel()));
        dialog.setSize(300,200);
        // pack resizes the dialog to the panels' preferred size, replacing the 300 by 200 set just
        // above.
        dialog.pack();
        dialog.setVisible(true);
   		}

}
