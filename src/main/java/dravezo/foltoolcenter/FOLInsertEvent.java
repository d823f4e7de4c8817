/*
 * Insert event carrying a FOLTextElement in a public field, passing the fixed string
 * "FOLInsertEvent" to its parent.
 */
package dravezo.foltoolcenter;

import dravezo.folvocabulary.FOLTextElement;
import dravezo.optoolbar.OPInsertEvent;

public class FOLInsertEvent extends OPInsertEvent {

	public FOLTextElement _ftxElement;
	public FOLInsertEvent(Object source, int type, FOLTextElement e, int modifiers) {
		super(source, type, "FOLInsertEvent", modifiers);
		_ftxElement = e;
	}
}
// end of file
