/*
 * Three-row grid showing a heading, a separator and a True/False label whose starting value is the
 * given commitment; the label is exposed so that TRUE or FALSE actions can be forwarded to it.
 */
package dravezo.tarski.game;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class CommitmentDisplayPanel extends JPanel
{
	public static final String COMMITMENT_MSG = "Your commitment";
	private TFListenerLabel _fListenerLabel;
	public CommitmentDisplayPanel(boolean pCommitment)
	{
		super(new GridLayout(3, 1));
		add(new MsgLabel(COMMITMENT_MSG, JLabel.CENTER));
		add(new JSeparator());
		_fListenerLabel = new TFListenerLabel(pCommitment, CommitmentPanel.TRUE_STRING, CommitmentPanel.FALSE_STRING, CommitmentPanel.TRUE_COLOR, CommitmentPanel.FALSE_COLOR, JLabel.CENTER);
		add(_fListenerLabel);
	}
	public TFListenerLabel getListenerLabel()
	{
		return _fListenerLabel;
	}
}
