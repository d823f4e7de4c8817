package dravezo.FOLTextEditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 A class which wraps an Action, buffering the undoableEdits it generates
 into a consolidation object, and then notifying with a single edit. 
 
 This is used so edits done with an action result in a single undo step
 rather than a sequence of them.
 
 see ConsolidatingUndoableEditListener
 */
 
public class ConsolidatedAction extends AbstractAction{
	
	public ConsolidatedAction(Action pDelegate, 
								ConsolidatingUndoableEditListener pCon,
								String pName)
	{
		_fDelegate = pDelegate;
		_fConsolidator = pCon;
		_fName = pName;
	}
	
	public void actionPerformed(ActionEvent pEvent)
	{
		// The delegate's edits are buffered between begin and end, so the listeners see one edit
		// for this action; if the delegate throws, endCompoundEdit is never called and buffering
		// stays on.
		_fConsolidator.beginCompoundEdit(_fName);
		_fDelegate.actionPerformed(pEvent);
		_fConsolidator.endCompoundEdit();
	}
	
	private Action								_fDelegate;
	private String								_fName;
	private ConsolidatingUndoableEditListener	_fConsolidator;
}
