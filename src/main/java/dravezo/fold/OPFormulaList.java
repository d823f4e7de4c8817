/*
 * Holds an ordered sequence of formulas, which may contain duplicates, together with a symbol
 * table and an optional position record, and applies per-formula operations to the whole sequence.
 * Most transformations build a fresh list that shares this list's symbol table, calling the same
 * method on each element in list order. Three of them, substitute, applySubst and
 * minimizeQuantifiers, return this very list when every element came back as the same object.
 * Membership is tested in more than one way: contains and memberJustOnce use equals, member uses
 * identicalNoAlpha, and the add-if-absent methods rely on Vector.contains. Unification threads one
 * substitution through corresponding pairs of formulas.
 */
package dravezo.fold;

import java.util.Enumeration;
import java.util.Vector;

public class OPFormulaList{

  /**
   * Elements are kept in list order, and every reader casts them, to OPFormula or, in
   * fromTautLang, to OPAtom; only equals and member handle null entries explicitly.
   */
  private Vector _fFormulae = new Vector();

  /**
   * May be null, since the single-argument constructor passes null here; copies and derived lists
   * built by this class never carry it over.
   */
  private PosnRecordInterface _fPosnRecord;
  public PosnRecordInterface getPosnRecord() {
      return _fPosnRecord;
  }
  public void setPosnRecord(PosnRecordInterface p) {
      _fPosnRecord = p;
  }


  /**
   * Handed to every list this class builds, except in toTautLang and renamePredicates, which take
   * the table to use as an argument.
   */
  protected OPSymbolTable _fOPSymbolTable;

  public OPFormulaList(OPSymbolTable st) {
      this(null, st);
  }

  public OPFormulaList(PosnRecordInterface p, OPSymbolTable st) {
      setPosnRecord(p);
      _fOPSymbolTable = st;
  }

  /**
   * Each formula writes its own text through OPFormula.toString(fm, showIDs, sb), and the
   * separator goes only between entries. For example, formulas A, B, C with ", " append "A, B, C",
   * one formula appends no separator, and an empty list appends nothing.
   */
  public void toString(OPFormula fm, boolean showIDs, 
          StringBuffer sb, String separatorString) { 
    boolean firstTime = true;

    for (Enumeration e = _fFormulae.elements();e.hasMoreElements();) {
      if (firstTime == false) sb.append(separatorString);
      ((OPFormula)e.nextElement()).toString(fm, showIDs, sb);
      firstTime = false;
    }
  }

  public OPSymbolTable getSymbolTable() {
      return _fOPSymbolTable;
  }

  public int count() {
    return _fFormulae.size();
  }


  public void addFormula(OPFormula formula) {
    _fFormulae.addElement(formula);
  }


  /**
   * Inserting at index 0 shifts every existing element one place to the right.
   */
  public void addFormulaFirst(OPFormula formula) {
    _fFormulae.insertElementAt(formula,0);
  }


  /**
   * i must lie between 0 and count() inclusive; otherwise Vector throws
   * ArrayIndexOutOfBoundsException.
   */
  public void addFormulaAt(OPFormula formula,int i) {
    _fFormulae.insertElementAt(formula,i);
  }


  /**
   * Presence is decided by Vector.contains, that is equals(Object), which can differ from the
   * identicalNoAlpha test used by member.
   */
  public void addFormulaIfAbsent(OPFormula formula) {
    if (_fFormulae.contains(formula) == false)
      _fFormulae.addElement(formula);
  }


  /**
   * Each incoming formula is checked against the list as it grows, so duplicates inside fl are
   * also added only once; for example, this list [A] merged with [B, A, B] becomes [A, B].
   */
  public void addFormulaListIfAbsent(OPFormulaList fl) {
	Enumeration e = fl.formulae();
	boolean member;
	OPFormula formula;

	while (e.hasMoreElements())
	{
	    formula = (OPFormula)e.nextElement();
	    member = _fFormulae.contains(formula); 
	    if (!member) _fFormulae.addElement(formula);
	}
  }


  public void addFormulaList(OPFormulaList fl) {
    for (Enumeration e = fl.formulae();e.hasMoreElements();)
      _fFormulae.addElement((OPFormula)e.nextElement());
  }


  /**
   * The comparison runs in the loop's update clause, so the loop ends right after the first
   * element for which formula.equals holds; an empty list gives false.
   */
  public boolean contains(OPFormula formula) {
	Enumeration e;
	boolean found = false;

	for (e = formulae();e.hasMoreElements() & !found; 
	     found = (formula.equals((OPFormula)e.nextElement())));
	return(found);
  }


  /**
   * The first loop stops at the first equal element, and the while loop continues the same
   * enumeration looking for a second match. For example, with A sought, [A, B, A] gives false, [A,
   * B] gives true, and a list without A gives false.
   */
  public boolean memberJustOnce(OPFormula formula) {
	boolean found, onlyOnce;
	Enumeration e;

	found = false;
	onlyOnce = true;
	for (e = formulae();e.hasMoreElements() && !found; 
	     found = (formula.equals((OPFormula)e.nextElement())));
	if (found) {
	    while(e.hasMoreElements() && onlyOnce) 
		onlyOnce = !formula.equals((OPFormula)e.nextElement());
	}
	return (found && onlyOnce);
  }


  public void removeFormula(OPFormula formula) {
    _fFormulae.removeElement(formula);
  }


  public void removeAllFormulae() {
    _fFormulae.removeAllElements();
  }


  /**
   * On an empty list, elementAt(0) throws ArrayIndexOutOfBoundsException; otherwise removeElement
   * drops the first equal entry, which is index 0.
   */
  public OPFormula removeFirstFormula() {
	OPFormula rval;

	rval = (OPFormula)_fFormulae.elementAt(0);
	_fFormulae.removeElement(rval);
	return(rval);
  }


  /**
   * On an empty list Vector.firstElement throws NoSuchElementException.
   */
  public OPFormula firstFormula() {
    return (OPFormula)_fFormulae.firstElement();
  }


  public OPFormula formulaAt(int i) {
	return (OPFormula)_fFormulae.elementAt(i);
  }


  /**
   * The enumeration reads the backing Vector live, so adding or removing formulas while it is in
   * use changes what it yields.
   */
  public Enumeration formulae() {
    return _fFormulae.elements();
  }


  /**
   * The new list keeps the symbol table but not the position record, and each formula is copied
   * through ta in order.
   */
  public OPFormulaList copy(TermAssociation ta) {
	OPFormulaList nfl;
	Enumeration e;

	nfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();)
	nfl.addFormula(((OPFormula)e.nextElement()).copy(ta));
	return (nfl);
  }

  public OPFormulaList copy() {
	OPFormulaList nfl;
	Enumeration e;

	nfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae(); e.hasMoreElements();)
	nfl.addFormula(((OPFormula)e.nextElement()).copy());
	return (nfl);
  }


  /**
   * Whether anything changed is judged by reference: if every formula's substitute returns the
   * same object, this list itself is returned. Otherwise the new list holds changed and unchanged
   * formulas alike, so a caller can test result == this.
   */
  public OPFormulaList substitute(OPTerm lookedFor, OPTerm substituent) {
	OPFormulaList nfl;
	Enumeration e;
	boolean distinct = false;
	OPFormula formula1, formula2;

	nfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	{
	    formula1 = (OPFormula)e.nextElement();
	    formula2 = formula1.substitute(lookedFor, substituent);
	    if (formula2 != formula1) distinct = true;
	    nfl.addFormula(formula2);
	}
	return(distinct ? nfl : this);
  }


  /**
   * Pairs are compared in order under s, and the loop's update clause computes b, so it stops at
   * the first mismatch or when either list runs out. The final test also requires both lists to be
   * exhausted, so [A, B] against [A] is false while two empty lists are true.
   */
  public boolean  identical(OPFormulaList fl, OPSubstitution s) {
    boolean b = true;
    Enumeration f, g;

    for (f = formulae(), g = fl.formulae(); 
	 f.hasMoreElements() && g.hasMoreElements() && b;
	 b = ((OPFormula)f.nextElement()).identical(
					(OPFormula)g.nextElement(),
					s)
	 );

    return (b && !f.hasMoreElements() && !g.hasMoreElements());
  }


  /**
   * Works like the two-argument form, passing tA and tB through to every pair.
   */
  public boolean identical(OPFormulaList fl, OPSubstitution s, 
			   OPTerm tA, OPTerm tB
			   ) {
    boolean b = true;
    Enumeration f, g;

    for (f = formulae(), g = fl.formulae(); 
	 f.hasMoreElements() && g.hasMoreElements() && b;
	 b = ((OPFormula)f.nextElement()).identical(
					(OPFormula)g.nextElement(),
					s, tA, tB)
	 );

    return (b && !f.hasMoreElements() && !g.hasMoreElements());
  }


  /**
   * This overloads rather than overrides Object.equals, so Vector.contains and other collections
   * never call it. Counts are compared first, so the second enumeration cannot run short, and a
   * null entry matches only a null entry.
   */
  public boolean equals(OPFormulaList fl) {
	OPFormula formula1, formula2;
	Enumeration e1, e2;
	boolean result = false;

	if (count() == fl.count()) 
	{
		result = true;
		for(e1 = formulae(), e2 = fl.formulae(); 
		    e1.hasMoreElements() && result; )
		{
			formula1 = (OPFormula)e1.nextElement();
			formula2 = (OPFormula)e2.nextElement();
			if (formula1 == null) result = (formula2 == null);
			else if (formula2 == null) result = false;
			else result = formula1.equals(formula2);
		}
	}
	return(result);
  }


  /**
   * Lists of different lengths throw StructureFailure before any pair is tried. q0 is used for the
   * first pair and each result feeds the next pair. A null result ends the loop and is returned as
   * is, and empty lists return q0 unchanged.
   */
  public Substitution unify(OPFormulaList fl, Substitution q0, 
                               int level, 
                               boolean unifyForward, 
                               boolean honorUnifyPriority
                              )
  throws UnificationException {
	Substitution s;
	Enumeration f, g;


	if (count() != fl.count())
		throw new StructureFailure(this, fl);

	s = q0;
	for (f = formulae(), g = fl.formulae();
	  (s != null) && (f.hasMoreElements()) && (g.hasMoreElements());
	 s = ((OPFormula)f.nextElement()).unify((OPFormula)g.nextElement(),
						s, level, 
						unifyForward, 
						honorUnifyPriority)
	);

	return(s);
  }



  /**
   * As with substitute, this list itself is returned when no formula's applySubst produced a new
   * object.
   */
  public OPFormulaList applySubst(Substitution s) {
	OPFormulaList newfl;
	Enumeration   e;
	boolean       applied;
	OPFormula     fm0, fm1;

	applied = false;
	newfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	{
		fm0 = (OPFormula)e.nextElement();
		fm1 = fm0.applySubst(s);
		newfl.addFormula(fm1);
		if (fm1 != fm0) applied = true;
	}
	return (applied? newfl: this);
  }


  /**
   * Sums the per-formula counts, so occurrences in repeated formulas are counted each time.
   */
  public int countOccurs(OPTerm t) {
	int i;
	Enumeration e;

	i = 0;
	for (e = formulae();e.hasMoreElements();) 
	i += ((OPFormula)e.nextElement()).countOccurs(t);
	return(i);
  }


  /**
   * Stops at the first formula in which x occurs free; an empty list gives false.
   */
  public boolean occursFree(OPVariable x) {
	Enumeration e;
	boolean found = false;

	for (e = formulae();(e.hasMoreElements()) && !found;
	 found = ((OPFormula)e.nextElement()).occursFree(x));
	return(found);
  }


  /**
   * Always builds a new list, even when no formula changes.
   */
  public OPFormulaList removeImpsAndBics() {
	OPFormulaList nfl;
	Enumeration e;

	nfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	nfl.addFormula(((OPFormula)e.nextElement()).removeImpsAndBics());
	return(nfl);
  }


  public OPFormulaList minimizeNegations() {
	OPFormulaList nfl;
	Enumeration e;

	nfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	nfl.addFormula(((OPFormula)e.nextElement()).minimizeNegations());
	return(nfl);
  }


  /**
   * Each formula is wrapped in an OPNegation that uses this list's symbol table, and
   * minimizeNegations is then applied to the wrapper rather than to the original formula.
   */
  public OPFormulaList negateAndminimizeNegations() {
	OPFormulaList nfl;
	Enumeration e;

	nfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	nfl.addFormula(
	new OPNegation((OPFormula)e.nextElement(),
		       _fOPSymbolTable).minimizeNegations());
	return(nfl);
  }


  public OPFormulaList maximizeQuantifiers() {
    OPFormulaList nfl;
	Enumeration e;

	nfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	nfl.addFormula(((OPFormula)e.nextElement()).maximizeQuantifiers());
	return(nfl);
  }


  /**
   * Uses the same reference test as applySubst: when no formula changed, this list itself is
   * returned.
   */
  public OPFormulaList minimizeQuantifiers() {
  	OPFormulaList nfl;
	Enumeration	  e;
	boolean		  changed = false;
	OPFormula     newFormula, oldFormula;

	nfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	{
		oldFormula = (OPFormula)e.nextElement();
		newFormula = oldFormula.minimizeQuantifiers();
		if (oldFormula != newFormula) changed = true;
		nfl.addFormula(newFormula);
	}
	return(changed? nfl: this);
  }


  /**
   * The same varSkolemPairs and universals objects are passed to every formula, in list order.
   */
  public OPFormulaList skolemize(OPTermList varSkolemPairs, 
                                 OPTermList universals
                                ) 
  {
  	OPFormulaList rfl;
	Enumeration   e;

	rfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	rfl.addFormula(((OPFormula)e.nextElement()).skolemize(varSkolemPairs,
	                                                          universals
	                                                         )
	);
	return(rfl);
  }


  public OPFormulaList maximizeConjunctions() {
	OPFormulaList rfl;
	Enumeration	  e;

	rfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	rfl.addFormula(((OPFormula)e.nextElement()).maximizeConjunctions());
	return(rfl);
  }



  /**
   * Wraps each formula in an OPNegation without any further simplification.
   */
  public OPFormulaList negateEach() {
    OPFormulaList rfl;
	Enumeration	  e;

	rfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	rfl.addFormula(new OPNegation((OPFormula)e.nextElement(),
		       _fOPSymbolTable));
	return(rfl);
  }


  /**
   * Each element is simplified first. Conjunctions are flattened and their parts merged without
   * duplicates, top truth values are dropped, and anything else is added if absent. For example,
   * simplified elements A, a top value, and a conjunction flattening to B and A give [A, B].
   */
  public OPFormulaList simplifyConjunction() {
  	OPFormulaList rfl;
	Enumeration   e;
	OPFormula     nF;

	rfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	{
	    nF = ((OPFormula)e.nextElement()).simplify();
	    if (nF instanceof OPConjunction)
		rfl.addFormulaListIfAbsent(
				((OPConjunction)nF).flatten()
						  );
	    else if (nF instanceof OPTruthVal) {
		// A truth value that is not top replaces everything gathered so far and ends the scan, so
		// later formulas are never simplified.
		if (!((OPTruthVal)nF).isTop()) {
		    rfl.removeAllFormulae();
		    rfl.addFormula(nF);
		    return(rfl);
		}
	    }
	    else rfl.addFormulaIfAbsent(nF);
	}
	return(rfl);
  }


  /**
   * Mirrors simplifyConjunction: disjunctions are flattened, non-top truth values are dropped, and
   * a top value alone becomes the whole result at once.
   */
  public OPFormulaList simplifyDisjunction() {
  	OPFormulaList rfl;
	Enumeration   e;
	OPFormula	  nF;

	rfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();) 
	{
	    nF = ((OPFormula)e.nextElement()).simplify();
	    if (nF instanceof OPDisjunction) 
		rfl.addFormulaListIfAbsent(
				((OPDisjunction)nF).flatten()
						  );
	    else if (nF instanceof OPTruthVal) {
		if (((OPTruthVal)nF).isTop()) {
		    rfl.removeAllFormulae();
		    rfl.addFormula(nF);
		    return(rfl);
		}
	    }
	    else rfl.addFormulaIfAbsent(nF);
	}
	return(rfl);
  }


  /**
   * Each element of this list must be found in fl by member, which uses identicalNoAlpha; repeated
   * elements are not counted, and an empty list is a subset of any list.
   */
  public boolean subset(OPFormulaList fl) {
	Enumeration e;
	boolean isSubset = true;


	for (e = formulae();e.hasMoreElements() && isSubset;)
	isSubset = fl.member((OPFormula)e.nextElement()) >= 0; 
	return(isSubset);
  }


  /**
   * index starts at -1 and the for-update increments it after every body, including the one that
   * finds a match, so a match at position k leaves it at k. For example, a match on the first
   * element gives 0. When nothing matches, index would be count()-1, which is why -1 is returned
   * explicitly; null matches only null.
   */
  public int member(OPFormula fm) {
        int index;
	Enumeration	e;
	boolean		found;
	OPFormula   currentF;


	found = false;
	index = -1;
	for (e = formulae(); e.hasMoreElements() && !found; 
	     index++)
	{
		currentF = (OPFormula)e.nextElement();
		if (fm == null || currentF == null) 
			found = (currentF == null && fm == null);
		else
			found = fm.identicalNoAlpha(currentF);
	}
	if (found) return(index);
	else return(-1);
  }


  /**
   * Results accumulate in the caller's termList, visiting formulas in list order; the other
   * collectors below follow the same pattern.
   */
  public void constants(OPTermList termList) {
  	Enumeration e;

	for (e = formulae();e.hasMoreElements();)
	((OPFormula)e.nextElement()).constants(termList);
  }


  public void compounds(OPTermList tl) {
	Enumeration e;

	for (e = formulae();e.hasMoreElements();)
	((OPFormula)e.nextElement()).compounds(tl);
  }


  public void variables(OPTermList tl, boolean freeOnly) {
	Enumeration e;

	for (e = formulae();e.hasMoreElements();)
	((OPFormula)e.nextElement()).variables(tl, freeOnly);
  }

  public void schematics(OPTermList tl) {
	Enumeration e;

	for (e = formulae();e.hasMoreElements();)
	((OPFormula)e.nextElement()).schematics(tl);
  }


  /**
   * Stops at the first formula whose isSentence(boundV) is false; an empty list gives true.
   */
  public boolean noFreeVars(OPTermList boundV) {
	boolean b = true;
	Enumeration e;

	for (e = formulae();e.hasMoreElements() && b;)
	b = ((OPFormula)e.nextElement()).isSentence(boundV);
	return(b);
  }
  

  public void predicates(Vector preds, Vector counts) {
  	Enumeration e;

	for (e = formulae();e.hasMoreElements();)
	((OPFormula)e.nextElement()).predicates(preds, counts);
  }


  /**
   * The new list takes tSymTbl rather than this list's symbol table, and transTable is passed
   * unchanged to every formula.
   */
  public OPFormulaList toTautLang(OPSymbolTable tSymTbl,
				  OPFormulaList transTable
				  ) {
    OPFormulaList rfl;
    Enumeration e;

    rfl = new OPFormulaList(tSymTbl);
    for (e = formulae();e.hasMoreElements();)
	rfl.addFormula(
	((OPFormula)e.nextElement()).toTautLang(tSymTbl, transTable)
		       );
    return(rfl);
  }


  /**
   * Like toTautLang, the new list is tied to the given symbol table.
   */
  public OPFormulaList renamePredicates(Vector predicateV,
					OPSymbolTable symTbl
					) {
    OPFormulaList rfl;
    Enumeration e;

    rfl = new OPFormulaList(symTbl);
	for (e = formulae();e.hasMoreElements();)
	{
		rfl.addFormula(
		((OPFormula)e.nextElement()).renamePredicates(predicateV, symTbl)
					  );
	}
	return(rfl);
  }


  public OPFormulaList canonicalizeForAna() {
  	OPFormulaList rfl;
	Enumeration   e;

	rfl = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();)
	rfl.addFormula(
	((OPFormula)e.nextElement()).canonicalizeForAna()
				  );
	return(rfl);
  }


  /**
   * Results go in through addFormulaInOrder, so the output is ordered by formula text rather than
   * by input position.
   */
  public OPFormulaList toQNF() {
	  OPFormulaList rfl;
	  Enumeration e;

	  rfl = new OPFormulaList(_fOPSymbolTable);
	  for (e = formulae();e.hasMoreElements();)
	  rfl.addFormulaInOrder(
		  ((OPFormula)e.nextElement()).toQNF()
		  );
	  return(rfl);
  }


  public OPFormulaList fixJuncts() {
  	OPFormulaList retFL;
	Enumeration e;

	retFL = new OPFormulaList(_fOPSymbolTable);
	for (e = formulae();e.hasMoreElements();)
	retFL.addFormula(
	((OPFormula)e.nextElement()).fixJuncts()
			 );
	return (retFL);
  }


	/**
	 * Skips every element whose text is greater than or equal to the new formula's text and
	 * inserts before the first smaller one, so a list built only this way stays in descending text
	 * order and equal texts go after the existing ones. For example, texts [c, a] plus b give [c,
	 * b, a].
	 */
	public void addFormulaInOrder(OPFormula fm) { 
		String mR = fm.toString();
		int i = 0;

		while (i < _fFormulae.size()
			&& mR.compareTo(((OPFormula)_fFormulae.elementAt(i)).toString()) <= 0) 
			i++;

		_fFormulae.insertElementAt(fm,i);
	}


	/**
	 * i and ruleCount are passed unchanged to every formula.
	 */
	public OPFormulaList stdVars(int i, int ruleCount) {
		OPFormulaList	myFl;
		Enumeration		e;
		OPFormula		fm;

		myFl = new OPFormulaList(_fOPSymbolTable);
		for (e = formulae();e.hasMoreElements();)
		{
			fm = (OPFormula)e.nextElement();
			myFl.addFormula(
			fm.stdVars(i, ruleCount)
					);
		}
		return(myFl);
	}



  /**
   * This list is read as pairs, with a formula at each even index followed by an atom at the next
   * odd index. Each atom at an even index of fseqv is replaced by the formula paired with an atom
   * having the same predicate symbol. For example, list [F, P1, G, P2] turns fseqv [P2-atom, x,
   * P9-atom] into [G, x, P9-atom].
   */
  public void fromTautLang(Vector fseqv)
  {
    int nOfFormulae;
    OPAtom atom;
    String predSymbol;

    nOfFormulae = _fFormulae.size();
    int nOfElementsInSeq = fseqv.size();
    for (int i = 0; i < nOfElementsInSeq; i+=2) 
    {
	atom = (OPAtom)fseqv.elementAt(i);
	if (atom == null)
	{
		fseqv.setElementAt(null, i);
		continue;
	}
	predSymbol = atom.getPredicateSymbol();
	// When several pairs share the predicate symbol the last one wins; with no match the atom
	// stays, and an unpaired final formula is never read.
	for (int j = 1; j < nOfFormulae; j=j+2)
	    if (predSymbol.equals(((OPAtom)_fFormulae.elementAt(j)).getPredicateSymbol()))
			fseqv.setElementAt(_fFormulae.elementAt(j-1),i);
    }
  }

	/**
	 * Stops at the first formula that is not free of the predicate; an empty list gives true.
	 */
	public boolean freeofPredicate(int name) {
		Enumeration e;
		boolean freeof = true;

		for (e = formulae();e.hasMoreElements() && freeof;)
			freeof = freeof && ((OPFormula)e.nextElement()).freeofPredicate(name); 
		return (freeof);
	}


	public int countEmbeddedUniversals(boolean negative) { 
		int n = 0;
		Enumeration	e;

		for (e = formulae();e.hasMoreElements();)
			n += ((OPFormula)e.nextElement()).countEmbeddedUniversals(negative);
		return(n);
	}



	/**
	 * Each formula receives the list left by the previous one, and the loop stops early once that
	 * list is empty; an empty tList is returned without visiting any formula.
	 */
	public OPTermList dontOccur(OPTermList tList) {
		OPTermList	rTList;
		Enumeration	e;

		rTList = tList;
		for (e = formulae();e.hasMoreElements() && rTList.count() > 0;)	
			rTList = ((OPFormula)e.nextElement()).dontOccur(rTList);
		return(rTList);
	}

	/**
	 * Takes the largest depth over all formulas, so an empty list gives 0.
	 */
	public int functionDepth() { 
		int rval = 0;

		for (int i = 0; i < this.count(); i++)
			rval = Math.max(rval, this.formulaAt(i).functionDepth());
		return (rval);
	}

	/**
	 * Adds up the formulas' complexities, so an empty list gives 0.
	 */
	public int complexity() {
		int rval = 0;

		for (int i = 0; i < this.count(); i++) {
			OPFormula f = this.formulaAt(i);
			rval += f.complexity();
		}
		return (rval);
	}

	/**
	 * The first formula in list order that returns a non-null record wins; null when none does.
	 */
	public PosnRecordInterface smallestExpressionContaining(PosnRecord posn, boolean strict) {
		for (int i = 0; i < this.count(); i++) {
			OPFormula fm = this.formulaAt(i);
			PosnRecordInterface result = fm.smallestExpressionContaining(posn, strict);
			if (result != null)
				return (result);
		}
		return (null);
	}

	// Returns the position of the neighbouring formula (right or left) of the one at posn,
	// or descends into the formula that contains posn.
	public PosnRecordInterface siblingExpression(PosnRecord posn, boolean strict, boolean goRight) {
		// An exact match on a formula's record returns its neighbour. For the last formula going
		// right, or the first going left, it falls through to the containment test and descends.
		// For example, with three formulas and posn equal to the second's record, going right
		// returns the third's record.
		for (int i = 0; i < this.count(); i++) {
			OPFormula fm = this.formulaAt(i);
			PosnRecord subFm = (PosnRecord)fm.getPosnRecord();
			if (goRight && subFm.equals(posn) && (i != this.count() - 1)) {
				OPFormula fm2 = this.formulaAt(i+1);
				return (fm2.getPosnRecord());
			} 
			if (!goRight && subFm.equals(posn) && (i != 0)) {
				OPFormula fm2 = this.formulaAt(i-1);
				return (fm2.getPosnRecord());
			}
			if (subFm.containsPosition(posn, strict)) {
				OPFormula child = this.formulaAt(i);
				return (child.siblingExpression(posn, strict, goRight));
				}
			}
		return (null);
	}

	/**
	 * The first formula whose record contains posn answers, with child passed through unchanged;
	 * null when none contains it.
	 */
	public PosnRecordInterface childExpression(PosnRecord posn, boolean strict, int child) {
		for (int i = 0; i < this.count(); i++) {
			OPFormula fm = this.formulaAt(i);
			PosnRecord subFm = (PosnRecord)fm.getPosnRecord();
			if (subFm.containsPosition(posn, strict)) {
				OPFormula child2 = this.formulaAt(i);
				return (child2.childExpression(posn, strict, child));
			}
		}
		return (null);
	}
}
