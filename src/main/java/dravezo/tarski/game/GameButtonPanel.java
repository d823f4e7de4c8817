package dravezo.tarski.game;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import dravezo.tarski.world.WorldSelection;

/**
 * The buttons of a game card: forward (none when its label is null), "Back" and "End".
 */
public class GameButtonPanel extends JPanel implements ActionListener, Observer
{
	private JButton _fForward;
	private Vector<ActionListener> _fForwardListeners = new Vector<ActionListener>();
	private boolean _fAssertive;
	private String _fCommand = null;

	/**
	 * A single forward listener is a choice step's confirm card, whose forward command is
	 * "COMMIT".
	 */
	public GameButtonPanel(String pLabel, boolean pAssertive, boolean pEnabled, ActionListener pEnd, ActionListener pBack, ActionListener pForward)
	{
		this(pLabel, pAssertive, pEnabled, pEnd, pBack, new ActionListener[] { pForward });
		// Set after the delegated constructor, which leaves it null; a non-null command overrides
		// the TRUE or FALSE choice in _fireForward.
		_fCommand = "COMMIT";
	}
	/**
	 * Otherwise forward sends "TRUE" or "FALSE" as pAssertive, or as the last TRUE or FALSE
	 * command this panel heard.
	 */
	public GameButtonPanel(String pLabel, boolean pAssertive, boolean pEnabled, ActionListener pEnd, ActionListener pBack, ActionListener[] pForward)
	{
		// One column, from top to bottom: forward if there is a label, then Back, then End.
		super(new GridLayout(0, 1));
		_fAssertive = pAssertive;
		for(int i = 0; i < pForward.length; i++)
		{
			_fForwardListeners.addElement(pForward[i]);
		}
		if(pLabel != null)
		{
			_fForward = new JButton(pLabel);
			_fForward.setEnabled(pEnabled);
			// Forward goes through _fireForward rather than to the listeners directly, so each
			// listener gets this panel as the source, along with the current command.
			_fForward.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent pE)
				{
					_fireForward();
				}
			});
			add(_fForward);
		}
		_addButton("Back", "BACK", pBack);
		_addButton(RequestCommitmentButtonPanel.END_STRING, "END", pEnd);
	}
	private void _addButton(String pLabel, String pCommand, ActionListener pListener)
	{
		JButton aButton = new JButton(pLabel);
		aButton.setActionCommand(pCommand);
		aButton.addActionListener(pListener);
		add(aButton);
	}
	/**
	 * Listeners added here hear forward before those given to the constructor.
	 */
	public void addFwdListener(ActionListener pListener)
	{
		_fForwardListeners.insertElementAt(pListener, 0);
	}
	private void _fireForward()
	{
		String aCommand = (_fCommand != null) ? _fCommand : (_fAssertive ? "TRUE" : "FALSE");
		ActionEvent aE = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, aCommand);
		for(int i = 0; i < _fForwardListeners.size(); i++)
		{
			_fForwardListeners.elementAt(i).actionPerformed(aE);
		}
	}
	/**
	 * TRUE and FALSE only set what forward will send; any other command (a chosen formula's
	 * index) enables forward.
	 */
	public void actionPerformed(ActionEvent pE)
	{
		String aCommand = pE.getActionCommand();
		if("TRUE".equals(aCommand) || "FALSE".equals(aCommand))
		{
			// Only the two commands tested above reach here, so FALSE is the only way to clear it.
			_fAssertive = "TRUE".equals(aCommand);
		}
		else if(_fForward != null)
		{
			_fForward.setEnabled(true);
		}
	}
	/**
	 * Forward is enabled while exactly one block is selected.
	 */
	public void update(Observable pO, Object pArg)
	{
		// Other notifications are ignored, and so are panels built without a forward button.
		if(pArg instanceof WorldSelection && _fForward != null)
		{
			// Forward is disabled when no block is selected and when several are.
			_fForward.setEnabled(((WorldSelection)pArg).getBlocks().size() == 1);
		}
	}
}
