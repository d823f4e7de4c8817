package dravezo.fol;

import java.awt.event.ActionEvent;

import dravezo.fol.vocabulary.FOLTextElement;

/**
 * <B> FOLActionEvent </B>
 * <P>
 * FOLActionEvents fire when FOLTextElements are chosen by
 * the user ( via mouse click ).
 *
 */
 
public class FOLActionEvent extends ActionEvent
{
	FOLTextElement 		_FOLTextElement;
	
	/**
	 * Copies source, id, command and modifiers from the wrapped event and adds the chosen element.
	 */
	public FOLActionEvent(FOLTextElement fte, ActionEvent ae)
	{
		super(ae.getSource(), ae.getID(), ae.getActionCommand(), ae.getModifiers());
		_FOLTextElement = fte;
	}


	public FOLTextElement getTextElement() 
	{ 
		return _FOLTextElement; 
	}
	
}
