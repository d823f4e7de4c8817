package dravezo.foltoolcenter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import dravezo.awt.optoolbar.PushButton;
import dravezo.folvocabulary.FOLTextElement;

/**
  Sets the necessary parameters for inserting terms into the  
  FOLText box.  
 */
public class InsertButton extends PushButton 
{
  /**
   * The FOLTextElement assigned to the InsertButton
   */ 
  private FOLTextElement _fteElement;

  /** 
   * Constructs a new instance of InsertButton
   * @param fte the FOLTextElement taken from the FOLButtonBar
   * @param f the font passed from the FOLButtonBar
   * @param c the color passed from the FOLButtonBar
   * @param r the rectangle passed from the FOLButtonBar
   */ 
  public InsertButton(FOLTextElement fte, Font f, Color c, Rectangle r)
  {
    // The button's label is the element's string.
    super(fte._fString, f, c, r);
    _fteElement = fte;
  }

  /**
   * Creates a new FOLInsertEvent associated with this InsertButton
   */ 
  public ActionEvent newActionEvent(String newAc, int mod)
  {
    // The event carries the element and the modifiers; the command string newAc is not used.
    return (new FOLInsertEvent(this, ActionEvent.ACTION_PERFORMED, 
			       _fteElement, mod));
  }
}
