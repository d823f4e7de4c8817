package dravezo.tarski.game;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;

import dravezo.fold.OPAtom;
import dravezo.fold.OPBiconditional;
import dravezo.fold.OPFormula;
import dravezo.fold.OPImplication;
import dravezo.fold.OPNegation;
import dravezo.fold.OPTruthVal;
import dravezo.tarski.World;

/**
 * The steps of one game, top to bottom: the commitment, then a reduction or choice step for each
 * connective or quantifier, then the result for the atomic sentence reached.
 */
public class GameContainer extends JPanel implements ActionListener, Scrollable
{
	/** Number of "n" names the game has put on blocks */
	public static int sConstCount = 0;
	private ActionListener _fEnd;
	private World _fWorld;
	private boolean _fWorldValue;
	private Observable _fBlockSelector;

	public GameContainer(ActionListener pEnd)
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		_fEnd = pEnd;
	}
	public void init(OPFormula pFormula, boolean pWorldValue, World pWorld, Observable pBlockSelector)
	{
		removeAll();
		// The counter is static, so it is shared by every GameContainer; a new game restarts the
		// numbering.
		sConstCount = 0;
		_fWorld = pWorld;
		_fWorldValue = pWorldValue;
		_fBlockSelector = pBlockSelector;
		add(new CommitmentPanel(pFormula, _fEnd, this));
		revalidate();
	}
	/**
	 * Undoes every step, last first (names put on blocks, substitutions), and stops the steps
	 * listening to the canvas.
	 */
	public void cleanUp()
	{
		// From the last step back, so the changes are undone in the reverse of the order they were
		// made.
		for(int i = getComponentCount() - 1; i >= 0; i--)
		{
			_removeStep(getComponent(i));
		}
		sConstCount = 0;
		repaint();
	}
	private void _removeStep(Component pStep)
	{
		if(pStep instanceof CardPanel)
		{
			((CardPanel)pStep).cleanUp(false);
		}
		_deleteObservers(pStep);
		remove(pStep);
	}
	private void _deleteObservers(Component pComponent)
	{
		if(pComponent instanceof Observer)
		{
			// Any step, or any component inside one, may observe the block selector; every
			// Observer in the tree is detached so a removed step no longer reacts to clicks.
			_fBlockSelector.deleteObserver((Observer)pComponent);
		}
		if(pComponent instanceof Container)
		{
			Component[] aChildren = ((Container)pComponent).getComponents();
			for(int i = 0; i < aChildren.length; i++)
			{
				_deleteObservers(aChildren[i]);
			}
		}
	}
	/**
	 * TRUE or FALSE: the last step is done, so the step for its subformula is added. BACK: the
	 * last step goes back a card, or, on its first card, is removed and the step before goes back.
	 */
	public void actionPerformed(ActionEvent pE)
	{
		// init must have run first: getComponent throws on an empty container.
		Component aLast = getComponent(getComponentCount() - 1);
		if("BACK".equals(pE.getActionCommand()))
		{
			// Card 0 being visible means the step is on its first card and has nothing of its own
			// to go back to.
			if(!(aLast instanceof CardPanel) || ((CardPanel)aLast).getComponent(0).isVisible())
			{
				_removeStep(aLast);
				aLast = getComponent(getComponentCount() - 1);
			}
			((CardPanel)aLast).actionPerformed(pE);
		}
		else if("TRUE".equals(pE.getActionCommand()) || "FALSE".equals(pE.getActionCommand()))
		{
			OPFormula aFormula = ((StepPanel)aLast).getSubformula();
			boolean aCommitment = ((StepPanel)aLast).getSubcommitment();
			if(aFormula instanceof OPAtom || aFormula instanceof OPTruthVal)
			{
				// The result is told whether the first step's commitment agrees with the
				// sentence's value in the world.
				boolean aFirst = ((StepPanel)getComponent(0)).getSubcommitment();
				add(new ResultPanel(aFormula, _fWorld, aCommitment, aFirst == _fWorldValue, _fEnd, this));
			}
			else if(aFormula instanceof OPNegation || aFormula instanceof OPImplication || aFormula instanceof OPBiconditional)
			{
				add(new ReductionStepPanel(aFormula, aCommitment, _fEnd, this));
			}
			else
			{
				// Every formula that is not atomic, a truth value, or one of the three connectives
				// above gets a choice step.
				add(new ChoiceStepPanel(aFormula, aCommitment, _fWorld, _fBlockSelector, _fEnd, this));
			}
			// Deferred until revalidate has laid out the new step, so getHeight includes it and
			// the bottom scrolls into view.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					scrollRectToVisible(new Rectangle(0, getHeight() - 1, 1, 1));
				}
			});
		}
		revalidate();
		repaint();
	}
	// Scrollable: as wide as the scroll pane, as high as the steps
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}
	public int getScrollableUnitIncrement(Rectangle pVisible, int pOrientation, int pDirection)
	{
		return 16;
	}
	public int getScrollableBlockIncrement(Rectangle pVisible, int pOrientation, int pDirection)
	{
		return pVisible.height;
	}
	public boolean getScrollableTracksViewportWidth()
	{
		return true;
	}
	public boolean getScrollableTracksViewportHeight()
	{
		return false;
	}
}
