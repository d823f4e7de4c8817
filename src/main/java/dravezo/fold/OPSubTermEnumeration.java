package dravezo.fold;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/** class that implements the Enumeration interface on
 *  OPTermLists and returns OPTermOccurrences, not OPTerms.
 *  OPTermOccurrences are used in order to include
 *  the position of the subterm.
 *
 *  Traversal is depth-first: each term is returned before
 *  the subterms of its arguments.
 */
public class OPSubTermEnumeration implements Enumeration {
	// contains the list of terms which should be enumerated.
	private OPTermList _fTerms = null;
	
	// element is incremented after each nextElement call
	private int _fNextElement = 0;
	
	// enumerates the subterms of the current element
	// when that element is a compound term.
	private OPSubTermEnumeration _fSubTermEnumeration = null;
	
	private int _fLevel;
	
	/** creates a new <tt>OPSubTermEnumeration</tt> object
	 *  over the given <tt>OPTermList</tt> at level 0.
	 *  @param terms the <tt>OPTermList</tt> whose terms are
	 *      traversed and returned in <tt>OPTermOccurrence</tt> objects.
	 */
	public OPSubTermEnumeration(OPTermList terms){
		this(terms,0);
	}
	
	/** creates a new <tt>OPSubTermEnumeration</tt> object
	 *  over the given <tt>OPTermList</tt>; the level
	 *  of the <tt>OPTermList</tt> is also included, so 
	 *  that position information for <tt>OPTerm</tt> 
	 *  occurrences can be correctly reported.
	 *  @param terms the <tt>OPTermList</tt> whose terms are
	 *      traversed and returned in <tt>OPTermOccurrence</tt> objects.
	 *  @param level the depth of these terms in the enclosing term,
	 *      used as the path component index
	 */
	public OPSubTermEnumeration(OPTermList terms, int level){
		_fTerms = terms;
		_fLevel = level;
	}
	
	/** returns true if there are still more subterms left.
	 */
	public boolean hasMoreElements(){
		// More elements remain while this list has unread terms or the nested walk is not done.
		return ((_fNextElement < _fTerms.count()) ||
				((_fSubTermEnumeration!=null) &&
				 _fSubTermEnumeration.hasMoreElements()));
	}
	
	/** returns the next subterm occurrence. If hasMoreElements()
	 *  returns false, then throw a NoSuchElementException.
	 */
	public Object nextElement() throws NoSuchElementException {
		if(hasMoreElements()){
			OPTermOccurrence occurrence = null;
			// are the current element's subterms still
			// being traversed through?
			if (_fSubTermEnumeration == 
					null || !_fSubTermEnumeration.hasMoreElements()){
				// advance to the next element, 
				// and start traversing through
				// its subterms.
				OPTerm term = _fTerms.termAt(_fNextElement++);
				if(term instanceof OPCompound){
					_fSubTermEnumeration = 
						new OPSubTermEnumeration(
								((OPCompound)term)
									.getArguments(),
								_fLevel+1);
				} else {
					_fSubTermEnumeration = null;
				}
				// The element sits one level below this list, and its own subterms are tagged
				// deeper still by the child enumeration.
				occurrence = new OPTermOccurrence(term, _fLevel+1);
			} else {
				occurrence = 
					(OPTermOccurrence)_fSubTermEnumeration.nextElement();
			}
			// Every occurrence, whether from this list or from a nested one, records at this level
			// the index of the element it came from.
			occurrence.setPathComponent(_fLevel,_fNextElement-1);
			return occurrence;
		} else {
			throw new NoSuchElementException("in OPSubTermEnumeration");
		}
	}

}
