/*
 * Holds an ordered sequence of OPTerm objects and lifts term-level operations to the whole
 * sequence, usually by walking the terms in order and delegating to each one. Structural
 * operations such as unify, match, equals and identical first compare lengths, then pair terms
 * position by position. Where a substitution is involved, one substitution is threaded through
 * every pair, so bindings made for earlier terms constrain later ones. substitute(from, to) and
 * applySubst return this list itself when no term changed, so callers can detect a change by
 * reference. Collecting methods such as variables and constants append into a list the caller
 * supplies.
 */
package dravezo.fold;

import java.util.Enumeration;
import java.util.Vector;

public class OPTermList {
    
    /**
     * Backing store: order matters and duplicates are allowed, and every element must be an OPTerm
     * because every read casts to it.
     */
    private Vector _fTerms;
    
    public OPTermList() {
	_fTerms = new Vector();
    }
    
    public String toString() {
	return toString(true);
    }
    
    public String toString(boolean showIDs) {
	StringBuffer sb = new StringBuffer();
	sb.append("{");
	toString(showIDs, sb, ",");
	sb.append("}");
	return sb.toString();
    }

    /**
     * Appends the terms separated by sep, with no surrounding braces, so an empty list appends
     * nothing; toString(boolean) wraps this in braces with a comma separator, giving {t1,t2}.
     */
    public void toString(boolean showIDs, StringBuffer sb, String sep) {
	boolean first = true;
	Enumeration e = this._fTerms.elements();
	while (e.hasMoreElements()) {
	    if (first) {
		first = false;
	    } else {
		sb.append(sep);
	    }
	    ((OPTerm) e.nextElement()).toString(showIDs, sb);
	}
    }
    
    /**
     * Joins each term's Unicode form with a comma and a space and adds no brackets.
     */
    public String toUnicode() {
	StringBuffer t = new StringBuffer();
	boolean first = true;
	Enumeration e = this._fTerms.elements();
	while (e.hasMoreElements()) {
	    if (first) {
		first = false;
	    } else {
		t.append(", ");
	    }
	    t.append(((OPTerm) e.nextElement()).toUnicode());
	}
	
	return (new String(t));
    }
    
    public int count() {
	return this._fTerms.size();
    }
    
    public void addTerm(OPTerm term) {
	this._fTerms.addElement(term);
    }

    public void addTermFirst(OPTerm term) {
	this._fTerms.insertElementAt(term, 0);
    }

    /**
     * If before is not in the list, indexOf returns -1 and the term goes to the front; if before
     * occurs more than once, the insertion follows its first occurrence.
     */
    public void addTermAfter(OPTerm term, OPTerm before) {
	this._fTerms.insertElementAt(term, this._fTerms.indexOf(before) + 1);
    }

    public void addTermAt(OPTerm term, int i) {
	this._fTerms.insertElementAt(term, i);
    }

    /**
     * Vector.removeElement drops only the first element equal to term and does nothing when none
     * matches.
     */
    public void removeTerm(OPTerm term) {
	this._fTerms.removeElement(term);
    }

    /**
     * Removes only the first term equal to term. Returning right after the removal keeps the
     * index loop valid once the vector shrinks. With no match the list is left unchanged.
     */
    public void removeTermMatching(OPTerm term) {
	int mx = this._fTerms.size();
	for (int i = 0; i < mx; i++) {
	    OPTerm candidate = (OPTerm) this._fTerms.elementAt(i);
	    if (term.equals(candidate)) {
		this._fTerms.removeElementAt(i);
		return;
	    }
	}
    }

    /**
     * On an empty list the index becomes -1 and Vector throws ArrayIndexOutOfBoundsException.
     */
    public void removeLastTerm() {
	this._fTerms.removeElementAt(this._fTerms.size() - 1);
    }

    public void removeTermAt(int i) {
	this._fTerms.removeElementAt(i);
    }

    public void removeAllTerms() {
	this._fTerms.removeAllElements();
    }

    /**
     * Vector.firstElement throws NoSuchElementException when the list is empty.
     */
    public OPTerm firstTerm() {
	return ((OPTerm) this._fTerms.firstElement());
    }

    public OPTerm termAt(int i) {
	return ((OPTerm) this._fTerms.elementAt(i));
    }

    public Enumeration terms() {
	return this._fTerms.elements();
    }

    public OPSubTermEnumeration subterms() {
	return new OPSubTermEnumeration(this);
    }

    /**
     * The new list holds the same term objects as this one, so changes inside a term show through
     * both lists, while adding or removing terms in one list does not affect the other.
     */
    public OPTermList copy() {
	OPTermList result = new OPTermList();
	Enumeration e = this.terms();
	while (e.hasMoreElements()) {
	    result.addTerm(((OPTerm) e.nextElement()));
	}
	return (result);
    }

    /**
     * Unlike copy(), each term is itself copied, and the one associator is handed to every term in
     * turn.
     */
    public OPTermList copy(TermAssociation associator) {
		OPTermList result = new OPTermList();
		Enumeration e = terms();
		while (e.hasMoreElements()) {
		    result.addTerm(((OPTerm) e.nextElement()).copy(associator));
		}
		return (result);
    }

    public OPTermList copy(OPSubstitution sub, OPSubstitution inv) {
		OPTermList result = new OPTermList();
		Enumeration e = terms();
		while (e.hasMoreElements()) {
		    result.addTerm(((OPTerm) e.nextElement()).copy(sub, inv));
		}
		return (result);
    }

    /**
     * Returns this list, not the new one, when every term's substitute returned the very same
     * object; in that case the result that was built is discarded.
     */
    public OPTermList substitute(OPTerm from, OPTerm to) {
		OPTermList result = new OPTermList();
		Enumeration e = terms();
		boolean substituted = false;
		while (e.hasMoreElements()) {
		    OPTerm old = (OPTerm) e.nextElement();
		    OPTerm nu = old.substitute(from, to);
		    if (old != nu) {
				substituted = true;
		    }
		    result.addTerm(nu);
		}
		return (substituted ? result : this);
    }
    
    /**
     * Always builds and returns a new list, even when no term changes.
     */
    public OPTermList substitute(OPTermList subs) {
	OPTermList result = new OPTermList();
	Enumeration e = terms();
	while (e.hasMoreElements()) {
	    result.addTerm(((OPTerm) e.nextElement()).substitute(subs));
	}
	return (result);
    }

    /**
     * path[level-1] is the index, at this depth, of the term that holds the occurrence. Only that
     * term is rewritten one level deeper, and every other term is deep-copied with a fresh
     * TermAssociation. For example, with path {2, 0} and level 1, the term at index 2 is rewritten
     * and the terms at 0, 1 and 3 are copied.
     */
    public OPTermList substitute(OPTermOccurrence occ, int level, OPTerm to) {
	OPTermList result = new OPTermList();
	Enumeration e = terms();
	int i = 0;
	int[] path = occ.getPath();
	while (e.hasMoreElements()) {
	    OPTerm old = (OPTerm) e.nextElement();
	    OPTerm nu;
	    if (i == path[level-1]) {
			nu = old.substitute(occ, level, to);
	    } else {
			nu = old.copy(new TermAssociation());
	    }
	    result.addTerm(nu);
	    i++;
	}
	
	return (result);
    }
    
    public Substitution unify(OPTermList t2, int typeOfUnification, boolean occcheck, 
	    boolean ground) throws UnificationException {
	return (unify(t2, new Substitution(), typeOfUnification, occcheck, ground));
    }

    /**
     * Lists of different lengths fail at once with StructureFailure. Otherwise the pairs are
     * unified left to right, and the substitution returned by one pair is passed into the next. If
     * a pair returns null, the loop stops and that null is returned.
     */
    public Substitution unify(OPTermList t2, Substitution sub, int typeOfUnification, 
	    boolean occcheck, boolean ground) throws UnificationException {
	if (this.count() != t2.count()) {
	    throw new StructureFailure(this, t2);
	}
	
	Enumeration ts = terms();
	Enumeration tst = t2.terms();
	while (sub != null && ts.hasMoreElements() && tst.hasMoreElements()) {
	    sub = ((OPTerm) ts.nextElement()).unify(
			(OPTerm) tst.nextElement(), 
			sub, 
			typeOfUnification, 
			occcheck, 
			ground);
	}
	
	return (sub);

    }

    /**
     * Like substitute(from, to), this returns the list itself when no term's applySubst produced a
     * new object.
     */
    public OPTermList applySubst(Substitution unifier) {
		boolean substituted = false;
		OPTermList result = new OPTermList();
		Enumeration e = terms();
		while (e.hasMoreElements()) {
		    OPTerm old = (OPTerm) e.nextElement();
		    OPTerm nu = old.applySubst(unifier);
		    result.addTerm(nu);
		    if (nu != old) {
			    substituted = true;
		    }
		}
		return (substituted ? result : this);
    }
    
    // This matches this against t2 and returns the match.
    public OPSubstitution match(OPTermList t2, OPSubstitution match) {
	// A length mismatch gives null. Before each pair is matched, a variable on either side that is
	// already bound in match is replaced by its binding, so earlier pairs constrain later ones.
	// The first pair that fails makes the whole result null.
	if (this.count() != t2.count()) {
	    return null;
	}
	
	Enumeration ts = this.terms();
	Enumeration tst = t2.terms();
	while (ts.hasMoreElements() && tst.hasMoreElements()) {
	    OPTerm pt1 = (OPTerm) ts.nextElement();
	    OPTerm pt2 = (OPTerm) tst.nextElement();
	    if (pt1 instanceof OPVariable) {
		OPTerm val = match.binding((OPVariable) pt1);
		if (val != null) {
		    pt1 = val;
		}
	    }
	    if (pt2 instanceof OPVariable) {
		OPTerm val = match.binding((OPVariable) pt2);
		if (val != null) {
		    pt2 = val;
		}
	    }
	    match = pt1.match(pt2, match);
	    if (match == null) {
		return match;
	    }
	}
	return match;
    }

    /**
     * Stops at the first term that mentions x; an empty list is free of every variable.
     */
    public boolean freeOf(OPVariable x) {
	Enumeration terms = this.terms();
	boolean freeof = true;
	while (terms.hasMoreElements()&& freeof) {
	    freeof = freeof && ((OPTerm) terms.nextElement()).freeOf(x);
	}
	return freeof;
    }
    
    // does t2 occur anywhere in the terms of this list?
    public boolean occurs(OPTerm t2) {
	return (this.countOccurs(t2) != 0);
    }

    // how many times does t2 occur in the terms of this list?
    public int countOccurs(OPTerm t2) {
		int numberOfTimesOccurs = 0;
		Enumeration terms = this.terms();
		while (terms.hasMoreElements()) {
		    numberOfTimesOccurs += ((OPTerm) terms.nextElement()).countOccurs(t2);
		}
		return numberOfTimesOccurs;   
    }

    /**
     * Equal only to another OPTermList of the same length whose terms are equal pair by pair in
     * order; the loop stops at the first unequal pair.
     */
    public boolean equals(Object obj) {
		if (obj instanceof OPTermList) {
		    OPTermList other = (OPTermList) obj;
		    if (this.count() != other.count()) {
				return false;
		    }
		    boolean equal = true;
		    Enumeration t1 = terms();
		    Enumeration t2 = other.terms();
		    while (t1.hasMoreElements() && equal) {
				equal = equal && ((OPTerm) t1.nextElement()).equals((OPTerm) t2.nextElement());
			}
		    return equal;
		}
		return false;
    }

    /**
     * The same tsub is passed to every pair, so correspondences recorded while comparing earlier
     * terms apply to later ones; lists of different lengths return false.
     */
    public boolean identical(OPTermList rt, OPSubstitution tsub) {
		boolean identical = true;
		if (this.count() == rt.count()) {
		    Enumeration lterms = this.terms();
		    Enumeration rterms = rt.terms();
		    while (lterms.hasMoreElements() && identical) {
		    	identical = identical && ((OPTerm) lterms.nextElement()).identical((OPTerm) rterms.nextElement(), tsub);
		    }
		} else {
		    identical = false;
		}
		return identical;   
    }

    /**
     * Works like the two-argument identical, but passes lTerm and rTerm through to each term
     * comparison.
     */
    public boolean identical(OPTermList rt, OPSubstitution tsub, OPTerm lTerm, OPTerm rTerm) {
		boolean identical = true;
		if (this.count() == rt.count()) {
		    Enumeration lterms = this.terms();
		    Enumeration rterms = rt.terms();
		    while (lterms.hasMoreElements() && identical) {
		    	identical = identical && ((OPTerm) lterms.nextElement()).identical((OPTerm) rterms.nextElement(), tsub, lTerm, rTerm);
		    }
		} else {
	    	identical = false;
		}
		return identical;   
    }

    // true if every term is a variable from vars and none appears twice
    public boolean linear(OPTermList vars) {
		Enumeration e = terms();
		// Repeats are found with contains, so they are judged by equals. For example, [X, Y]
		// against vars [X, Y, Z] is linear, while [X, X] and [X, f(Y)] are not.
		OPTermList termsSeen = new OPTermList();
		while (e.hasMoreElements()) {
		    OPTerm term = (OPTerm) e.nextElement();
		    if (!(term instanceof OPVariable)) {
			return false;
		    }
		    if (!vars.contains(term)) {
			return false;
		    } else {
			if (termsSeen.contains(term)) {
			    return false;
			} else {
			    termsSeen.addTerm(term);
			}
		    } 
		}   
		return true;
    }

    /**
     * Adds newterm only if it is identical to none of the current terms, and returns whether it
     * was added. A single fresh tsub is shared across all comparisons made in this call.
     */
    public boolean addTermIfIdenticalNotPresent(OPTerm newterm) {
		boolean ok = true;
		boolean local_ok = true;
		OPSubstitution tsub = new OPSubstitution();
		Enumeration localterms = terms();
		while (localterms.hasMoreElements() && local_ok) {
	  		OPTerm lt = (OPTerm) localterms.nextElement();
		    local_ok = local_ok && !newterm.identical(lt, tsub);
		}
		if (local_ok) {
	   		addTerm(newterm);
		} else {
	    	ok = ok && false;
		}
		return ok; 
    }

    /**
     * Each term updates the two lists the caller owns, so their contents carry over from one term
     * to the next.
     */
    public void singletonVariables(OPTermList processedVariables, OPTermList possibleSingletons) {
		Enumeration en = terms();
		while (en.hasMoreElements()) {
		    OPTerm term = (OPTerm) en.nextElement();
		    term.singletonVariables(processedVariables, possibleSingletons);
		}
    }

    /**
     * Compares by calling term.equals on each element and stops after the first match; an empty
     * list contains nothing.
     */
    public boolean contains(OPTerm term) {
		boolean contained = false;
		Enumeration terms = terms();
		while (terms.hasMoreElements()& !contained) {
		    contained = term.equals((OPTerm) terms.nextElement());
		}
		return contained;
    }

    /**
     * Keeps this list's order and duplicates, and the result shares its term objects with this
     * list.
     */
    public OPTermList intersect(OPTermList others) {
		OPTermList result = new OPTermList();
		Enumeration terms = terms();
		while (terms.hasMoreElements()) {
		    OPTerm term = (OPTerm) terms.nextElement();
		    if (others.contains(term)) {
		    	result.addTerm(term);
		    }
		}
		return result;
    }

    /**
     * Checks membership only, so duplicates and order are ignored; an empty list is a subset of
     * any list.
     */
    public boolean subset(OPTermList other) {
		boolean isSubset = true;
		for (int i=0; i < this._fTerms.size(); i++) {
		    if (!other.contains(this.termAt(i))) {
		    	return false;
		    }
		}
		return isSubset;
    }

/* User functions to analyze terms: used to get lists of various kinds of
   terms. All add to the argument 'into' */

    public void constants(OPTermList into) {
		Enumeration e = terms();
		while (e.hasMoreElements()) {
	    	OPTerm term = (OPTerm) e.nextElement();
	    	term.constants(into);
		}
    }

    public void compounds(OPTermList into) {
		Enumeration e = terms();
		while (e.hasMoreElements()) {
	    	OPTerm term = (OPTerm) e.nextElement();
	    	term.compounds(into);
		}
    }

    public void variables(OPTermList into) {
		Enumeration e = terms();
		while (e.hasMoreElements()) {
	    	OPTerm term = (OPTerm) e.nextElement();
	    	term.variables(into);
		}
    }

    public void schematics(OPTermList into) {
		Enumeration e = terms();
		while (e.hasMoreElements()) {
	    	OPTerm term = (OPTerm) e.nextElement();
	    	term.schematics(into);
		}
    }

    /**
     * True only if no term has a free variable outside bound_vars; stops at the first term that
     * fails.
     */
    public boolean noFreeVars(OPTermList bound_vars) {
		boolean ok = true;
		Enumeration e = terms();
		while (e.hasMoreElements() && ok) {
	    	OPTerm term = (OPTerm) e.nextElement();
	    	ok = ok && term.noFreeVars(bound_vars);
		}
		return ok;
    }

    /**
     * Each term returns the variables that are still absent, and these become the input for the
     * next term; the walk stops once none remain. With no terms, vars itself is returned.
     */
    public OPTermList dontOccur(OPTermList vars) {
		Enumeration e = terms();
		while (e.hasMoreElements() && vars.count() > 0) {
	    	OPTerm term = (OPTerm) e.nextElement();
	    	vars = term.dontOccur(vars);
		}
		return vars;
    }

    /**
     * Takes the maximum over all terms, which is 0 for an empty list.
     */
    public int functionDepth() {
		int max = 0;
		for (int i=0; i<count(); i++) {
	    	max = Math.max(max, termAt(i).functionDepth());
		}
		return max;  
    }

//////////////////////////// Position Things /////////////////////////////
    
    public PosnRecordInterface smallestExpressionContaining(PosnRecord sub, boolean strict) {	
		// Returns the first non-null answer in list order, so an earlier term wins over a later
		// one.
		for (int i=0; i<count(); i++) {
	    	PosnRecordInterface sel = termAt(i).smallestExpressionContaining(sub, strict);
	    	if (sel != null) {
				return sel;
	    	}
		}
		return null;
    }

    public PosnRecordInterface siblingExpression(PosnRecord sub, boolean strict, boolean goRight) {
		// When a term's position equals sub, goRight moves to the next term and otherwise to the
		// previous one. At either end of the list the check falls through to the containment test.
		// Failing both, the search descends into the first term whose position contains sub.
		for (int i=0; i<count(); i++) {
	    	PosnRecord mine = (PosnRecord) termAt(i).getPosnRecord();
	    	if (goRight && mine.equals(sub) && i!=count()-1) {
	    		return termAt(i+1).getPosnRecord();
	    	}
	    	if (!goRight && mine.equals(sub) && i!=0) {
				return termAt(i-1).getPosnRecord();
	    	}
	    	if (mine.containsPosition(sub, strict)) {
				return termAt(i).siblingExpression(sub, strict, goRight);
		    }
		}
		return null;
    }
        
    public PosnRecordInterface childExpression(PosnRecord sub, boolean strict, int i) {
		// Uses the same first-hit search as smallestExpressionContaining and passes the child
		// index i to each term.
		for (int j=0; j<count(); j++) {
	    	PosnRecordInterface sel = termAt(j).childExpression(sub, strict, i);
	    	if (sel != null) {
				return sel;
	    	}
		}
		return null; 
    }
    
}
