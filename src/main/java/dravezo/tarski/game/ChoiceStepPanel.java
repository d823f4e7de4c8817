/*
 * Runs one choice step of the game for a conjunction, disjunction, universal or existential, using
 * three cards: a confirmation card, an action card where the player or the computer picks a part
 * or a block, and a card showing the chosen subformula with its commitment. StepPanelAction holds
 * the choice, and for quantifiers it substitutes a block's name for the bound variable. A block
 * without a name gets a fresh "n" label that stays pending until _addLabel puts it on the block,
 * and cleanUp can take it off again. While the player picks, the world canvas is observed for
 * block selections, and fresh names are numbered from the shared static GameContainer.sConstCount.
 */
package dravezo.tarski.game;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import dravezo.fold.OPBiconditional;
import dravezo.fold.OPCompound;
import dravezo.fold.OPConjunction;
import dravezo.fold.OPDisjunction;
import dravezo.fold.OPExistential;
import dravezo.fold.OPFormula;
import dravezo.fold.OPFormulaList;
import dravezo.fold.OPImplication;
import dravezo.fold.OPNegation;
import dravezo.fold.OPSymbolTable;
import dravezo.fold.OPTermList;
import dravezo.fold.OPUniversal;
import dravezo.fold.OPVariable;
import dravezo.tarski.Block;
import dravezo.tarski.EvalException;
import dravezo.tarski.World;
import dravezo.tarski.world.TarskiCanvas;
import dravezo.tarski.world.WorldSelection;

public class ChoiceStepPanel extends CardPanel implements StepPanel
{
	StepPanelAction	_fSPA				= null;
	OPFormula		_fFormula			= null;
	/**
	 * True when the player is committed to the truth of _fFormula, false when committed to its
	 * falsity.
	 */
	boolean			_fCommitment;
	CommittedPanel	_cp;
	/**
	 * The world canvas; it is cast to TarskiCanvas wherever its mode or selection changes, so it
	 * must be one.
	 */
	Observable		_fBlockSelector;
	/**
	 * Pending fresh label and its block: set by StepPanelAction when the chosen block has no name,
	 * placed by _addLabel and removed by cleanUp; both stay null when the chosen block already had
	 * a label.
	 */
	private Block							_fLabelledBlock	= null;
	private String							_fLabel			= null;

	/**
	 * Negations, biconditionals and implications are rejected because they offer no choice. The
	 * action card is built first because the confirmation card takes it as a listener; when the
	 * computer picks, its _choose call may already set the pending label on this panel.
	 */
	public ChoiceStepPanel(OPFormula pFormula,
							boolean pCommitment,
							World pWorld,
							Observable pBlockSelector,
							ActionListener pForward,
							ActionListener pBack)
	{
		if(pFormula instanceof OPNegation || pFormula instanceof OPBiconditional || pFormula instanceof OPImplication)
		{
			throw new IllegalArgumentException("No choice for: " + pFormula);
		}
		_fFormula = pFormula;
		_fCommitment = pCommitment;
		_fBlockSelector = pBlockSelector;
		_fSPA = new StepPanelAction(this, pFormula, pCommitment, pWorld, pBlockSelector, pForward, pBack, this);
		add(new StepPanelConfirm(this, pFormula, pCommitment, pForward, pBack, this, _fSPA, pBack), "0");
		add(_fSPA, "1");
		add(_cp = new CommittedPanel(pFormula, _whoPicked(pFormula, pCommitment), _mapCommitment(pFormula, pCommitment)), "2");
	}

	/**
	 * Reads the action card's current choice, so the result follows the player's picks and reverts
	 * to matrix form after cleanUp.
	 */
	public OPFormula getSubformula()
	{
		return _fSPA.chosenSubformula();
	}
	
	/**
	 * The subformula's commitment, fixed when the third card was built from _mapCommitment.
	 */
	public boolean getSubcommitment()
	{
		return _cp.getCommitment();
	}
	
	/**
	 * Going back where the computer picked the block (universal held true, existential held false)
	 * leaves that choice and its pending label untouched. Otherwise the pending label is taken off
	 * its block and forgotten, the counter is lowered only if the label had actually been placed,
	 * and the action card's substitution is undone.
	 */
	public void cleanUp(boolean back)
	{
		if(back && ((_fFormula instanceof OPUniversal && _fCommitment) || (_fFormula instanceof OPExistential && !_fCommitment)))
		{
			return;
		}
		if(_fLabelledBlock != null && _fLabel != null)
		{
			// Labels starting with "n" are fresh names counted in GameContainer.sConstCount once
			// _addLabel has placed them, so removing a placed one decrements it to keep the next "n"
			// number in step.
			if(_fLabel.startsWith("n") && _fLabelledBlock.getLabels().contains(_fLabel)) {GameContainer.sConstCount--;}
			_fLabelledBlock.removeLabel(_fLabel, false);
			_fLabelledBlock = null;
			_fLabel = null;
		}
		_fSPA.cleanUp();
	}

	/**
	 * Places the pending label once the choice is final. The action card stops observing the
	 * canvas so later clicks can't change the choice, and the canvas is left in REORIENTABLE mode
	 * with selection off. Does nothing when no fresh label is pending.
	 */
	private void _addLabel()
	{
		if(_fLabelledBlock != null && _fLabel != null)
		{
			_fBlockSelector.deleteObserver(_fSPA);
			_fLabelledBlock.addLabel(_fLabel, false);
			if(_fLabel.startsWith("n"))
			{
				GameContainer.sConstCount++;
			}
			((TarskiCanvas)_fBlockSelector).setMode(TarskiCanvas.REORIENTABLE);
		}
	}
	/**
	 * Every handled type keeps the commitment except negation, which flips it; any other type
	 * throws.
	 */
	private boolean _mapCommitment(OPFormula pOriginalFormula, boolean pCommitment)
	{
		if(pOriginalFormula instanceof OPUniversal)
		{
			return pCommitment; 
		}
		else if(pOriginalFormula instanceof OPExistential)
		{
			return pCommitment;			
		}
		else if(pOriginalFormula instanceof OPBiconditional)
		{
			return pCommitment;			
		}
		else if(pOriginalFormula instanceof OPImplication)
		{
			return pCommitment;			
		}
		else if(pOriginalFormula instanceof OPConjunction)
		{
			return pCommitment;			
		}
		else if(pOriginalFormula instanceof OPDisjunction)
		{
			return pCommitment;			
		}
		else if(pOriginalFormula instanceof OPNegation)
		{
			return !pCommitment;
		}			
		throw new IllegalArgumentException("Unexpected formula type " + pOriginalFormula);
	}
	/**
	 * TRUE means the player picks, FALSE that the computer picks, and null that the connective
	 * offers no choice; the value goes to the third card's formula display.
	 */
	private Boolean _whoPicked(OPFormula pFormula, boolean pCommitment)
	{
		if(pFormula instanceof OPNegation)
		{
			return null;			
		}
		else if(pFormula instanceof OPBiconditional)
		{
			return null;			
		}
		else if(pFormula instanceof OPImplication)
		{
			return null;			
		}
		else if(pFormula instanceof OPUniversal)
		{
			return new Boolean(!pCommitment); //same as OPConjunction
			//If you're committed to the truth of a universal, the teacher picks the object. 
			//If you're committed to the falsity of a universal, you pick the object.
		}
		else if(pFormula instanceof OPExistential)
		{
			return new Boolean(pCommitment); //same as OPDisjunction
			//If you're committed to the truth of an existential, you pick the object.
			//If you're committed to the falsity of an existential, the teacher picks the object. 
		}
		else if(pFormula instanceof OPConjunction)
		{
			return new Boolean(!pCommitment); //same as OPUniversal
			//If you're committed to the truth of a conjunction, the teacher picks the conjunct. 
			//If you're committed to the falsity of a conjunction, you pick the conjunct.
		}
		else if(pFormula instanceof OPDisjunction)
		{
			return new Boolean(pCommitment); //same as OPExistential			
			//If you're committed to the truth of a disjunction, you pick the disjunct. 
			//If you're committed to the falsity of a disjunction, the teacher picks the disjunct. 
		}
		throw new IllegalArgumentException("Unexpected formula type " + pFormula);
	}
	/**
	 * Handles the command before CardPanel flips cards, so the third card already shows the choice
	 * when it appears.
	 */
	public void actionPerformed(ActionEvent pE)
	{
		String aCommand = pE.getActionCommand();
		if("TRUE".equals(aCommand) || "FALSE".equals(aCommand))
		{
			// The third card shows the chosen subformula and, for a quantifier, the substituted
			// name.
			_cp.getFormulaLabel().setText(this.getSubformula().toUnicode());
			String aSubst = _fSPA.getSubstitutionName();
			if(aSubst != null)
			{
				MsgLabel aLabel = _cp.getMessageLabel();
				String aMsg = aLabel.getText();
				// Keeps the message up to the first colon plus one following character and appends
				// the name, e.g. "Object: a" with "n2" becomes "Object: n2"; with no colon,
				// indexOf gives -1 and only the first character is kept.
				String aMsgHead = aMsg.substring(0, aMsg.indexOf(':') + 2);
				aLabel.setText(aMsgHead + aSubst);
			}
		}
		else if("COMMIT".equals(aCommand)) 
		{
			((TarskiCanvas)_fBlockSelector).deselectAll();
			// In the computer-picked quantifier cases the pending label is placed only at COMMIT.
			if((_fFormula instanceof OPExistential && !_fCommitment) || (_fFormula instanceof OPUniversal && _fCommitment))
			{
				_addLabel();
			}
		}
		else if("BACK".equals(aCommand)) 
		{
			// Going back from a player-picked quantifier step reopens block selection and
			// resubscribes the action card, undoing _addLabel; Observable ignores an observer it
			// already holds.
			if((_fFormula instanceof OPExistential && _fCommitment) || (_fFormula instanceof OPUniversal && !_fCommitment))
			{
				((TarskiCanvas)_fBlockSelector).setMode(TarskiCanvas.SELECTABLE | TarskiCanvas.REORIENTABLE);
				_fBlockSelector.addObserver(_fSPA);
			}
		}
		super.actionPerformed(pE);
	}
	
	/**
	 * Confirmation card; its own actionPerformed places the pending label and clears the canvas
	 * selection on TRUE.
	 */
	public static class StepPanelConfirm extends GamePanel implements ActionListener
	{
		private final ChoiceStepPanel		_fOwner;

		public StepPanelConfirm(ChoiceStepPanel pChoiceStepPanel,
								OPFormula pFormula,
								boolean pCommitment,
								ActionListener pForward,
								ActionListener pAssertive,
								ActionListener pBack,
								ActionListener pConfirm,
								ActionListener pConfirmBack)
		{
			super();
			_fOwner = pChoiceStepPanel;
			boolean anIsRhs = (pFormula instanceof OPNegation || pFormula instanceof OPBiconditional || pFormula instanceof OPImplication) ? true : false;
			anIsRhs = !anIsRhs;
			init(new StepPanelConfirmPane(pFormula, pCommitment, pBack, pConfirm, pConfirmBack), 
					new GameButtonPanel("Yes", 
											true,
											true, 
											pForward,
											pAssertive,
											pBack));
		}
		public void actionPerformed(ActionEvent pE)
		{
			if("TRUE".equals(pE.getActionCommand()))
			{
				_fOwner._addLabel();
				((TarskiCanvas)_fOwner._fBlockSelector).deselectAll();
			}
		}
	}
	/**
	 * Action card: builds the left panel for who picks what and records the chosen subformula,
	 * plus, for quantifiers, the variable and constant substituted so that cleanUp can reverse it.
	 */
	public static class StepPanelAction extends GamePanel implements ActionListener, Observer
	{
		private final ChoiceStepPanel	_fOwner;
		private OPFormula				_fChosenFormula;
		/**
		 * The offered conjuncts or disjuncts when the player picks among them, otherwise null.
		 */
		private OPFormulaList			_fChoices;
		/**
		 * Set only when the player picks a block; update reads its matrix and bound variable.
		 */
		private OPFormula				_fQuantified;
		OPVariable						_fSubstitutedVariable;
		OPCompound						_fSubstitutionTerm;
		
		public StepPanelAction(ChoiceStepPanel pChoiceStepPanel,
								OPFormula pFormula,
								boolean pCommitment,
								World pWorld,
								Observable pBlockSelector,
								ActionListener pForward,
								ActionListener pAssertive,
								ActionListener pBack)
		{
			super();
			_fOwner = pChoiceStepPanel;
			_fChosenFormula = null;
			_fChoices = null;
			_fQuantified = null;
			// aPlayerChooses is true exactly when the player makes the choice: a disjunction or
			// existential held true, or a conjunction or universal held false.
			boolean aPlayerChooses = (pFormula instanceof OPDisjunction || pFormula instanceof OPExistential) && pCommitment;
			aPlayerChooses = aPlayerChooses || (pFormula instanceof OPConjunction || pFormula instanceof OPUniversal) && !pCommitment;
			GameButtonPanel aBP = new GameButtonPanel("OK", true, !aPlayerChooses, pForward, pAssertive, new ActionListener[] { pBack, pAssertive});
			if(aPlayerChooses)
			{
				pBlockSelector.addObserver(aBP);
			}
			MsgPanel aLeft = null;
			// The player picks parts on a FormulaChoiceActionPanel or a block on the observed
			// canvas; otherwise _choose picks at once and the result is shown as a commitment
			// message.
			if(pFormula instanceof OPDisjunction)
			{
				if(pCommitment)
				{
					aLeft = new FormulaChoiceActionPanel(_fChoices = ((OPDisjunction)pFormula).getDisjuncts(), pFormula, pCommitment, new ActionListener[] { this, aBP });
				}
				else
				{
					aLeft = new ConfirmCommitmentMsgPanel(_choose(((OPDisjunction)pFormula).getDisjuncts(), pCommitment, pWorld), pCommitment);
				}
			}
			else if(pFormula instanceof OPConjunction)
			{
				if(pCommitment)
				{
					aLeft = new ConfirmCommitmentMsgPanel(_choose(((OPConjunction)pFormula).getConjuncts(), pCommitment, pWorld), pCommitment);
				}
				else
				{
					aLeft = new FormulaChoiceActionPanel(_fChoices = ((OPConjunction)pFormula).getConjuncts(), pFormula, pCommitment, new ActionListener[] { this,	aBP });
				}
			}
			else if(pFormula instanceof OPUniversal)
			{
				if(pCommitment)
				{
					aLeft = new ConfirmCommitmentMsgPanel(_choose(pFormula, pCommitment, pWorld), pCommitment);
					aBP.addFwdListener(this);
				}
				else
				{
					aLeft = new ObjectChoiceActionPanel(((OPUniversal)pFormula).getMatrixFormula(), pCommitment);
					aBP.addFwdListener(this);
					_fQuantified = pFormula;
					((TarskiCanvas)pBlockSelector).setMode(TarskiCanvas.SELECTABLE | TarskiCanvas.REORIENTABLE);
					pBlockSelector.addObserver(this);
				}
			}
			else if(pFormula instanceof OPExistential)
			{
				if(pCommitment)
				{
					aLeft = new ObjectChoiceActionPanel(((OPExistential)pFormula).getMatrixFormula(), pCommitment);
					aBP.addFwdListener(this);
					_fQuantified = pFormula;
					((TarskiCanvas)pBlockSelector).setMode(TarskiCanvas.SELECTABLE | TarskiCanvas.REORIENTABLE);
					pBlockSelector.addObserver(this);
				}
				else
				{
					aLeft = new ConfirmCommitmentMsgPanel(_choose(pFormula, pCommitment, pWorld), pCommitment);
				}
			}
			else
			{
				throw new IllegalArgumentException("Unexpected formula type: "+ pFormula);
			}
			init(aLeft, aBP);
		}
		/**
		 * Computer's block pick: each block is bound to the variable and the matrix evaluated.
		 * Blocks whose value differs from the commitment go to fFALSE, the rest to fTRUE, and
		 * blocks that fail to evaluate are skipped.
		 */
		private OPFormula _choose(OPFormula pQuantifiedFormula, boolean pCommitment, World pWorld)
		{
			if(!(pQuantifiedFormula instanceof OPUniversal) && !(pQuantifiedFormula instanceof OPExistential))
			{
				throw new IllegalArgumentException("Expected quantified formula: " + pQuantifiedFormula);
			}
			OPFormula fMatrix = null;
			OPVariable fVariable = null;
			if((pQuantifiedFormula instanceof OPUniversal))
			{
				fMatrix = ((OPUniversal)pQuantifiedFormula).getMatrixFormula();
				fVariable = ((OPUniversal)pQuantifiedFormula).getBoundVar();
			}
			if((pQuantifiedFormula instanceof OPExistential))
			{
				fMatrix = ((OPExistential)pQuantifiedFormula).getMatrixFormula();
				fVariable = ((OPExistential)pQuantifiedFormula).getBoundVar();
			}
			Vector<Block> fBlocks = pWorld.getBlocks();
			Vector<Block> fTRUE = new Vector<Block>();
			Vector<Block> fFALSE = new Vector<Block>();
			for(int i = 0; i < fBlocks.size(); i++)
			{
				try
				{
					if(pCommitment == pWorld.eval(fMatrix, new World.Context(new World.Frame(fVariable.getVariableSymbol(), fBlocks.elementAt(i)), null)))
					{
						fTRUE.addElement(fBlocks.elementAt(i));
					}
					else
					{
						fFALSE.addElement(fBlocks.elementAt(i));
					}
				}
				catch(EvalException ee)
				{}
			}
			// prefer a block that contradicts the player's commitment
			Vector<Block> fDesirable = (fFALSE.size() > 0) ? fFALSE : fTRUE;
			// floor(size * random()) lies in 0..size-1, e.g. 3 blocks and 0.7 give index 2; if
			// neither list holds a block, elementAt throws.
			Block fChosenBlock = fDesirable.elementAt((int)Math.floor(fDesirable.size() * Math.random()));
			Vector<String> fLabels = fChosenBlock.getLabels();
			String aLabel = null;
			OPCompound fChosenConstant = null;
			// An unnamed block gets the next fresh name, e.g. sConstCount 2 gives "n3"; the
			// counter rises only when _addLabel places it.
			if(fLabels.size() == 0)
			{
				aLabel = "n" + new Integer(GameContainer.sConstCount + 1);
				fChosenConstant = new OPCompound(pQuantifiedFormula.getSymbolTable().lookupFunction(aLabel),
						new OPTermList(),
						pQuantifiedFormula.getSymbolTable());
				_fOwner._fLabelledBlock = fChosenBlock;
				_fOwner._fLabel = aLabel;
			}
			else
			{
				// A named block uses one of its labels at random, registered as a function in the
				// symbol table.
				aLabel = fLabels.elementAt((int)Math.floor(fLabels.size()* Math.random()));
				int fChosenFcn = pQuantifiedFormula.getSymbolTable().addFunction(aLabel);
				fChosenConstant = new OPCompound(fChosenFcn,
													new OPTermList(),
													pQuantifiedFormula.getSymbolTable());
			}
			// Kept so cleanUp can substitute back and getSubstitutionName can report the constant.
			_fSubstitutedVariable = fVariable;
			_fSubstitutionTerm = fChosenConstant;
			_fChosenFormula = fMatrix.substitute(_fSubstitutedVariable, _fSubstitutionTerm);
			return _fChosenFormula;
		}
		/**
		 * Computer's part pick: parts whose value differs from the commitment are preferred, or
		 * all parts if none qualifies. The first of highest complexity wins, e.g. complexities 2,
		 * 5, 5 pick the second.
		 */
		private OPFormula _choose(OPFormulaList pChoices, boolean pCommitment, World pWorld)
		{
			OPFormulaList aDesirables = new OPFormulaList(pChoices.getSymbolTable());
			for(int i = 0; i < pChoices.count(); i++)
			{
				OPFormula anItem = pChoices.formulaAt(i);
				try
				{
					if(pCommitment != pWorld.eval(anItem))
					{
						aDesirables.addFormula(anItem);
					}
				}
				catch(EvalException ee)
				{}
			}
			if(aDesirables.count() == 0)
			{
				aDesirables = pChoices;
			}
			_fChosenFormula = aDesirables.formulaAt(0);
			int aComp = aDesirables.formulaAt(0).complexity();
			for(int i = 1; i < aDesirables.count(); i++)
			{
				OPFormula anItem = aDesirables.formulaAt(i);
				int aNext = anItem.complexity();
				if(aNext > aComp)
				{
					_fChosenFormula = anItem;
					aComp = aNext;
				}
			}
			return _fChosenFormula;
		}
		/**
		 * Substitutes the variable back for the constant, then clears the record so a second call
		 * does nothing.
		 */
		public void cleanUp()
		{
			if(_fSubstitutedVariable != null && _fSubstitutionTerm != null)
			{
				_fChosenFormula = _fChosenFormula.substitute(_fSubstitutionTerm, _fSubstitutedVariable);
				_fSubstitutedVariable = null;
				_fSubstitutionTerm = null;
			}
		}
		public OPFormula chosenSubformula()
		{
			return _fChosenFormula;
		}
		/**
		 * Null when no quantifier substitution is recorded, as for conjunctions, disjunctions or
		 * after cleanUp.
		 */
		public String getSubstitutionName()
		{
			return (_fSubstitutionTerm != null) ? _fSubstitutionTerm.toUnicode() : null; 
		}
		/**
		 * TRUE finalizes a player-picked block by placing its pending label; other commands are
		 * read as an index into the offered parts ("1" picks the second), and non-numeric ones are
		 * ignored.
		 */
		public void actionPerformed(ActionEvent pE)
		{
			String aCommand = pE.getActionCommand();
			if("TRUE".equals(aCommand))
			{
				if((_fOwner._fFormula instanceof OPExistential && _fOwner._fCommitment) || (_fOwner._fFormula instanceof OPUniversal && !_fOwner._fCommitment))
				{
					_fOwner._addLabel();
					((TarskiCanvas)_fOwner._fBlockSelector).deselectAll();
				}
			}
			else
			{
				try
				{
					_fChosenFormula = _fChoices.formulaAt(Integer.parseInt(aCommand));
				}
				catch(NumberFormatException nfe){}
			}
		}
		/**
		 * Acts only on a canvas selection of exactly one block; each selection rebuilds the choice
		 * from the unmodified matrix, replacing the earlier one.
		 */
		public void update(Observable pO, Object pArg)
		{
			if(pO instanceof TarskiCanvas && pArg instanceof WorldSelection)
			{
				Vector<Block> aBlocks = ((WorldSelection)pArg).getBlocks();
				if(aBlocks.size() != 1)
				{
					return;
				}
				Block fChosenBlock = aBlocks.elementAt(0);
				Vector<String> fLabels = fChosenBlock.getLabels();
				String aLabel = null;
				OPCompound fChosenConstant = null;
				OPSymbolTable aST = _fQuantified.getSymbolTable();
				if(fLabels.size() != 0)
				{
					// A named block needs no new label, so any pending label from an earlier
					// selection is dropped.
					aLabel = fLabels.elementAt((int)Math.floor(fLabels.size()* Math.random()));
					fChosenConstant = new OPCompound(aST.lookupFunction(aLabel),
											new OPTermList(),
											aST);
					_fOwner._fLabel = null;
					_fOwner._fLabelledBlock = null;
				}
				else
				{
					// An unnamed block gets the next fresh name, pending until _addLabel places
					// it.
					aLabel = "n" + new Integer(GameContainer.sConstCount + 1);
					fChosenConstant = new OPCompound(aST.lookupFunction(aLabel),
													new OPTermList(),
													aST);
					_fOwner._fLabel = fChosenConstant.toString();
					_fOwner._fLabelledBlock = fChosenBlock;
				}
				OPFormula fMatrix = null;
				OPVariable fVariable = null;
				if(_fQuantified instanceof OPUniversal)
				{
					fMatrix = ((OPUniversal)_fQuantified).getMatrixFormula();
					fVariable = ((OPUniversal)_fQuantified).getBoundVar();
				}
				else if(_fQuantified instanceof OPExistential)
				{
					fMatrix = ((OPExistential)_fQuantified).getMatrixFormula();
					fVariable = ((OPExistential)_fQuantified).getBoundVar();
				}
				else throw new IllegalArgumentException("Unexpected formula type: " + _fQuantified);
				_fSubstitutedVariable = fVariable;
				_fSubstitutionTerm = fChosenConstant;
				_fChosenFormula = fMatrix.substitute(_fSubstitutedVariable, _fSubstitutionTerm);
			}
		}
	}
}
