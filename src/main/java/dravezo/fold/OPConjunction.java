package dravezo.fold;

import java.util.Enumeration;
import java.util.Vector;

/**
  * A conjunction of First-Order formulae.
  */
public class OPConjunction extends OPFormula {

  /** The list of conjuncts in the conjunction. */
  private OPFormulaList _fJuncts;

  /**
    * Constructs a conjunction with a list of conjuncts,
    * and the symbol table for the conjunction.
    * Singleton conjunctions are allowed.
    */
  public OPConjunction(OPFormulaList theConjs,
		       OPSymbolTable theSymTbl) {
    // Passes true, so this constructor accepts lists of any length, including empty.
    this(theConjs, theSymTbl, true);
  }

  /**
    * Constructs a conjunction with a list of conjuncts,
    * and the symbol table for the conjunction.
    */
  public OPConjunction(OPFormulaList theConjs,
		       OPSymbolTable theSymTbl,
		       boolean allowSingletonConstruct) {
    this(theConjs, null, theSymTbl, allowSingletonConstruct);
  }

  /**
    * Constructs a conjunction with a list of conjuncts,
    * a position identifier,
    * and the symbol table for the conjunction.
    */
  public OPConjunction(OPFormulaList theConjs,
		       PosnRecordInterface pr,
		       OPSymbolTable theSymTbl,
		       boolean allowSingletonConstruct) {
    // The only check is the count. With allowSingletonConstruct true, even an empty list is
    // accepted. The list is stored as given, not copied, so later changes to theConjs show through
    // this conjunction.
    if (theConjs.count() < 2 && !allowSingletonConstruct) {
        throw new IllegalArgumentException("Can't construct a conjunction with < 2 conjuncts");
    } else {
        _fJuncts = theConjs;
	setPosnRecord(pr);
	_fOPSymbolTable = theSymTbl;
    }
  }

  /**
    * Constructs a conjunction of two conjuncts.
    */
  public OPConjunction(OPFormula theConj1,
		       OPFormula theConj2,
		       OPSymbolTable theSymTbl) {
      this(theConj1, theConj2, null, theSymTbl);
  }

  /**
    * Constructs a conjunction of two conjuncts,
    * given the position identifier, and the symbol table.
    */
  public OPConjunction(OPFormula theConj1,
		       OPFormula theConj2,
		       PosnRecordInterface pr,
		       OPSymbolTable theSymTbl) {
      if ((theConj1 == null) || (theConj2 == null)) {
	  // Both conjuncts must be non-null; they are stored in argument order.
	  throw new IllegalArgumentException("can construct a conjunction with null formulae");
      } else {
	  _fJuncts = new OPFormulaList(theSymTbl);
	  _fJuncts.addFormula(theConj1);
	  _fJuncts.addFormula(theConj2);
	  setPosnRecord(pr);
	  _fOPSymbolTable = theSymTbl;
      }
  }

  /**
    * Returns an OPConjunction if the number of conjuncts
    * is greater than one, an OPFormula if the number of
    * conjuncts is one, an OPTruthVal(true) if the number of
    * conjuncts is zero.
    */
  static public OPFormula conjoin(OPFormulaList conjuncts, OPSymbolTable symTab) {
      // Empty yields true, the unit of conjunction. One conjunct yields that same formula object,
      // unwrapped. Two or more yield a conjunction that shares the given list.
      switch (conjuncts.count()) {
      case 0:
	  return new OPTruthVal(true, symTab);
      case 1:
	  return conjuncts.formulaAt(0);
      default:
	  return new OPConjunction(conjuncts, symTab, true);
      }
  }

  /**
    * Returns the list of conjuncts.
    */
  public OPFormulaList getConjuncts() {
    return _fJuncts;
  }

  /**
    * Puts a String representation of this object into a string buffer.
    * @param parentF The expression containing this formula.
    * If the expression is a conjunction as well, no parentheses
    * are put in place.
  */
  public void toString(OPFormula parentF, boolean showIDs, StringBuffer outBuf) {
    // Parentheses are left out at top level (no parent) and directly inside another conjunction,
    // since & is associative.
    boolean useParens = ((parentF == null) ? false : ! (parentF instanceof OPConjunction));
    if (useParens)
      outBuf.append("(");
    _fJuncts.toString(this, showIDs, outBuf, " & ");
    if (useParens)
      outBuf.append(")");
  }

  /**
    * Creates a unicode string representation of this formula.
    */
  public String toUnicode(OPFormula parentF) {
      // Same parenthesis rule as toString. Conjuncts are joined by the logical-and sign.
      boolean useParens = ((parentF == null) ? false : ! (parentF instanceof OPConjunction));
      StringBuffer sb = new StringBuffer();
      if (useParens)
	  sb.append("(");
      boolean firstConjunct = true;
      for (Enumeration conjs = _fJuncts.formulae(); conjs.hasMoreElements(); /* */) {
	  OPFormula thisConj = (OPFormula) conjs.nextElement();
	  if (!firstConjunct)
	      sb.append(" \u2227 ");
	  sb.append(thisConj.toUnicode(this)); 
	  firstConjunct = false;
      }
      if (useParens)
	  sb.append(")");
      return new String(sb);
  }

  /**
    * Returns a copy of this formula, with free term instances.
    *
    * @param rb The renaming scheme for renaming the
    * bound variables.
    */
  public OPFormula copy(TermAssociation rb) {
      // Because the copy goes through conjoin, copying a conjunction with fewer than two conjuncts
      // yields a non-conjunction.
      return conjoin(_fJuncts.copy(rb), _fOPSymbolTable);
  }

  /**
    * Substitutes instances of the first term with
    * the second term.
    *
    * @param forThis the term to replace.
    *
    * @param withThis The term to replace
    * <CODE>forThis</CODE>.
    *
    */
  public OPFormula substitute(OPTerm forThis, OPTerm withThis) {
    OPFormulaList newJuncts = _fJuncts.substitute(forThis, withThis);
    // When the list comes back as the same object, nothing was replaced, and this conjunction is
    // returned rather than rebuilt.
    if (_fJuncts == newJuncts)
      return this;
    else
      return conjoin(newJuncts, _fOPSymbolTable);
  }

  /**
    * Returns true iff this conjunction is identical
    * to the argument, and the substitution is updated
    * with all parallel free occurrences of parallel
    * bound subterms.
    */
  public boolean identical(OPFormula conj, OPSubstitution s) {
    if (conj instanceof OPConjunction)
      return _fJuncts.identical(((OPConjunction) conj).getConjuncts(), s);
    else
      return false;
  }

  /**
    * Returns true iff this conjunction is identical
    * to the argument in which the occurrences of
    * the term referred to by
    * <CODE>thisTerm</CODE> in
    * <CODE>this</CODE> are found at the parallel occurrence
    * positions to
    * <CODE>thatTerm</CODE> in <CODE>f</CODE>.
    * The substitution <CODE>s</CODE>
    * may be assumed to bind the free occurrences
    * of parallel bound terms.
    */
  public boolean identical(OPFormula conj, OPSubstitution s, OPTerm thisTerm, OPTerm thatTerm) {
    if (conj instanceof OPConjunction)
      return _fJuncts.identical(((OPConjunction) conj).getConjuncts(), s, thisTerm, thatTerm);
    else
      return false;
  }

  /**
    * Returns a substitution structure unifying the pair,
    * and throws a failure exception if the conjunction does
    * not unify.
    */
  public Substitution unify(OPFormula thatF, Substitution subst, int tStamp, boolean isLeft, boolean occCheck)
    throws UnificationException {
    if (thatF instanceof OPConjunction) {
      OPConjunction thatConjunction = (OPConjunction) thatF;
      return _fJuncts.unify(thatConjunction.getConjuncts(), subst, tStamp, isLeft, occCheck);
    } else
      throw new StructureFailure(this, thatF);
  }

  /**
    * Returns the result of applying a substitution to the
    * free occurrences of terms in this conjunction.
    */
  public OPFormula applySubst(Substitution subst) {
    OPFormulaList newJuncts = _fJuncts.applySubst(subst);
    // The same reference test as in substitute: if the list is unchanged, this is returned.
    if (_fJuncts == newJuncts)
      return this;
    else
      return conjoin(newJuncts, _fOPSymbolTable);
  }

  /**
    * Returns the number of free occurrences of this
    * term in the conjunction.
    */
  public int countOccurs(OPTerm v) {
    return _fJuncts.countOccurs(v);
  }

  /**
    * Returns true iff <CODE>v</CODE> occurs
    * free inside thsi formula.
    */
  public boolean occursFree(OPVariable v) {
    return _fJuncts.occursFree(v);
  }

  /**
    * Removes all conditionals and biconditionals from
    * this formula.
    */
  public OPFormula removeImpsAndBics() {
    // The simplified list may hold fewer than two formulas. conjoin turns that into a single
    // formula or true.
    return conjoin(_fJuncts.removeImpsAndBics().simplifyConjunction(), _fOPSymbolTable);
  } 

  /**
    * Moves all negations inward.
    */
  public OPFormula minimizeNegations() {
    return conjoin(_fJuncts.minimizeNegations().simplifyConjunction(), _fOPSymbolTable);
  }

  /**
    * Returns a formula in which each existential
    * and universal quantifier is moved to the widest possible
    * scope.
    */
  public OPFormula maximizeQuantifiers() {
    // The result is null when this conjunction has no conjuncts.
    return _maximizeQuantifiers(_fJuncts.maximizeQuantifiers());
  }

  /**
    * Attempts to minimize quantifiers by moving each variable into
    * its own quantifier.
    */
  public OPFormula minimizeQuantifiers() {
      OPFormulaList minSplit = _fJuncts.minimizeQuantifiers();
      // An unchanged list means nothing moved, so the original object is kept.
      if (minSplit == _fJuncts) return this;
      else return conjoin(minSplit, _fOPSymbolTable);
  }

  /**
    * Returns an equivalent formula in which each quantifier has been
    * moved to the maximal possible scope.
    * Returns null if the list is empty.
    */
  private OPFormula _maximizeQuantifiers(OPFormulaList jSplit) {
      int sz = jSplit.count();
      if (sz == 1) return jSplit.firstFormula();
      else if (sz > 1) {
	  // Java evaluates arguments left to right, so removeFirstFormula takes the head off jSplit
	  // before the recursive call sees the list. For [A, B, C] this builds combine(A, combine(B,
	  // C)), and the conjunct order is kept.
	  return this._maximizeQuantifiers(jSplit.removeFirstFormula(),
					   _maximizeQuantifiers(jSplit));
      } else return null;
  }

  /**
    * Returns an equivalent formula in which each quantifier has been
    * moved to the maximal possible scope.
    */
  private OPFormula _maximizeQuantifiers(OPFormula theArg,
					 OPFormula accum) {
    /* We move the argument to global scope. */
    if (theArg instanceof OPExistential) {
      OPExistential theExist = (OPExistential) theArg;
      return new OPExistential(theExist.getBoundVar(),
			       this._maximizeQuantifiers(theExist.getMatrixFormula(),
							 accum),
			       _fOPSymbolTable);
    } else if (accum instanceof OPExistential) {
      OPExistential theExist = (OPExistential) accum;
      return new OPExistential(theExist.getBoundVar(),
			       this._maximizeQuantifiers(theArg, theExist.getMatrixFormula()),
			       _fOPSymbolTable);
    } else if (theArg instanceof OPUniversal) {
      OPUniversal theUniv = (OPUniversal) theArg;
      return new OPUniversal(theUniv.getBoundVar(),
			     this._maximizeQuantifiers(theUniv.getMatrixFormula(), accum),
			     _fOPSymbolTable);
    } else if (accum instanceof OPUniversal) {
      OPUniversal theUniv = (OPUniversal) accum;
      return new OPUniversal(theUniv.getBoundVar(),
			     this._maximizeQuantifiers(theArg, theUniv.getMatrixFormula()),
			     _fOPSymbolTable);
    } 
    /* If either formula is a conjunction, add the other formula
       (or its conjuncts) to its set of conjuncts
    */
    else if ((theArg instanceof OPConjunction) && (accum instanceof OPConjunction)) {
	// This branch extends theArg's own conjunct list with accum's conjuncts, appended after its
	// own. The list is changed in place and theArg itself is returned.
	OPFormulaList argC = ((OPConjunction) theArg).getConjuncts();
	OPConjunction theConj = (OPConjunction) accum;
	for (Enumeration conjs = theConj.getConjuncts().formulae();
	     conjs.hasMoreElements();
	     /* */) {
	    argC.addFormula((OPFormula) conjs.nextElement());
	}
	return theArg;
    } else if (theArg instanceof OPConjunction) {
	OPConjunction theConjArg = (OPConjunction) theArg;
	// accum goes after theArg's conjuncts, and theArg's list is changed in place.
	theConjArg.getConjuncts().addFormula(accum);
	return theConjArg;
    } else  if (accum instanceof OPConjunction) {
	OPConjunction conjAccum = (OPConjunction) accum;
	// addFormulaFirst puts theArg in front, so it still precedes accum's conjuncts as it did in
	// the original order.
	conjAccum.getConjuncts().addFormulaFirst(theArg);
	return conjAccum;
	} else return new OPConjunction(theArg, accum, _fOPSymbolTable);
  }

  /**
    * Returns a simplified version of this conjunction,
    * with contradictions and truth values simplified.
    */
  public OPFormula simplify() {
    // Flattening first lets simplifyConjunction see every conjunct at one level, e.g. A & (B & C)
    // as [A, B, C].
    return conjoin(this.flatten().simplifyConjunction(), _fOPSymbolTable);
  }

  /**
    * Performs a skolemization of the outer quantifiers of this
    * formula.
    *
    * @param varSkolemPairs The list of quantified constants which
    * have been skolemized in this formula.
    */
  public OPFormula skolemize(OPTermList varSkolemPairs, OPTermList universals) {
    return conjoin(_fJuncts.skolemize(varSkolemPairs, universals), _fOPSymbolTable);
  }

  /**
    * Minimizes the number of conjunctions in this formula.
    */
  public OPFormula maximizeConjunctions() {
     return conjoin(_fJuncts.maximizeConjunctions().simplifyConjunction(), _fOPSymbolTable);
  }

  /**
    * Returns a flattened version of this formula, with all
    * nested structure of conjunctions removed.
    *
    * @return The list of conjuncts after flattening.
    */
  public OPFormulaList flatten() {
      // Recursion removes any depth of nesting: [A, (B & (C & D))] becomes [A, B, C, D]. Only
      // conjunctions are split. A conjunction inside another connective stays whole.
      OPFormulaList fSplit = new OPFormulaList(_fOPSymbolTable);
      for (Enumeration ce = _fJuncts.formulae(); ce.hasMoreElements(); /* */) {
	  OPFormula jF = (OPFormula) ce.nextElement();
	  if (jF instanceof OPConjunction) 
	      fSplit.addFormulaList(((OPConjunction) jF).flatten());
	  else fSplit.addFormula(jF);
      }
      return fSplit;
  }

  /**
    * Returns a flattened version of this formula, with all
    * nested structure of conjunctions removed.
    * In-place version.
    */
  public OPConjunction flattenInPlace() {
      // Only this object's list is replaced. Nested conjunctions are read through flatten and are
      // not themselves modified.
      OPFormulaList fSplit = new OPFormulaList(_fOPSymbolTable);
      for (Enumeration ce = _fJuncts.formulae(); ce.hasMoreElements(); /* */) {
	  OPFormula jF = (OPFormula) ce.nextElement();
	  if (jF instanceof OPConjunction) 
	      fSplit.addFormulaList(((OPConjunction) jF).flatten());
	  else fSplit.addFormula(jF);
      }
      this._fJuncts = fSplit;
      return this;
  }

  /**
    * Adds the constants in this formula into <CODE>tstack</CODE>.
    */
  public void constants(OPTermList tstack) {
    _fJuncts.constants(tstack);
  }

  /**
    * Adds the variables in this formula into <CODE>vl</CODE>.
    * If <CODE>freeOnly</CODE> is true, then
    * only the free variables are added.
    */
  public void variables(OPTermList vl, boolean freeOnly) {
    _fJuncts.variables(vl, freeOnly);
  }

  /**
    * Adds the compound terms in this formula to <CODE>cl</CODE>.
    */
  public void compounds(OPTermList cl) {
    _fJuncts.compounds(cl);
  }

  /**
    * Adds the schematic terms in this formula to <CODE>cl</CODE>.
    */
  public void schematics(OPTermList cl) {
    _fJuncts.schematics(cl);
  }

  /**
    * Returns true if this formula is schematically
    * the same as <CODE>that</CODE>, and, as always,
    * updates <CODE>parts</CODE> with the parts
    * of <CODE>that</CODE> matching the schematic parts
    * of <CODE>this</CODE>.
    */
  public boolean formulaMatch(OPFormula that, OPFormulaList parts) {
    if (that instanceof OPConjunction) {
      OPConjunction thatC = (OPConjunction) that;
      // Counts are compared first so the two enumerations run in step and thatConjs cannot run out
      // early. Matching stops at the first conjunct that fails.
      if (_fJuncts.count() == thatC.getConjuncts().count()) {
	boolean canMatch = true;
	Enumeration thisConjs = _fJuncts.formulae();
	Enumeration thatConjs = thatC.getConjuncts().formulae();
	while (thisConjs.hasMoreElements() && canMatch) {
	  canMatch = ((OPFormula) thisConjs.nextElement()).formulaMatch((OPFormula) thatConjs.nextElement(), parts);
	}
	return canMatch;
      } else return false;
    } else return false;
  }

  /**
    * Returns true iff this formula is a literal (therefore not a conjunction).
    */
  public boolean isLiteral() {
    // A conjunction is never a literal, whatever its conjuncts are.
    return false;
  }

  /**
    * Returns true iff this formula, by itself, constitutes
    * a conjunction of literals. (Thus it must be a literal,
    * or, a conjunction with no non-literal conjuncts.
    */
  public boolean isConjunctionOfLiterals() {
    boolean matching = true;
    Enumeration conjs = _fJuncts.formulae();
    // The loop stops at the first conjunct that fails. An empty conjunction counts as true.
    while (conjs.hasMoreElements() && matching) {
      matching &= ((OPFormula) conjs.nextElement()).isConjunctionOfLiterals();
    }
    return matching;
  }
  
  /**
    * Returns true iff this formula is a disjunction of 
    * literals.
    */
  public boolean isDisjunctionOfLiterals() {
    // A conjunction is never counted as a disjunction of literals, even with literal conjuncts.
    return false;
  }

  /**
    * Returns true iff this formula is structured
    * as a conjunction of disjunctions of literals.
    */
  public boolean isCNF() {
    boolean matching = true;
    Enumeration conjs = _fJuncts.formulae();
    while (conjs.hasMoreElements() && matching) {
      matching &= ((OPFormula) conjs.nextElement()).isCNF();
    }
    return matching;
  }

  /**
    * Returns true iff this formula is structured
    * as a disjunction of conjunctions of literals.
    */
  public boolean isDNF() {
    // A conjunction of literals is a DNF with one disjunct. Any conjunct that is itself a
    // disjunction or deeper makes this false.
    return this.isConjunctionOfLiterals();
  }

  /**
    * Returns true if this formula is quantifier-free.
    */
  public boolean isPrenex() {
    // A conjunction has no quantifier prefix of its own, so it is prenex only when it contains no
    // quantifiers at all.
    return this.isQuantifierFree();
  }
  
  /**
    * Returns true if the matrix of this formula contains no
    * quantified formula.
    */
  public boolean isQuantifierFree() {
    boolean matching = true;
    Enumeration conjs = _fJuncts.formulae();
    while (conjs.hasMoreElements() && matching) {
      matching &= ((OPFormula) conjs.nextElement()).isQuantifierFree();
    }
    return matching;
  }

  /**
    * Returns true iff no negation operator in the conjunct
    * contains a non-literal.
    */
  public boolean isNNF() {
    boolean matching = true;
    Enumeration conjs = _fJuncts.formulae();
    while (conjs.hasMoreElements() && matching) {
      matching &= ((OPFormula) conjs.nextElement()).isNNF();
    }
    return matching;
  }

  /**
    * Returns true only if the only communtative connective in
    * this formula ordinarily is OR.
    */
  public boolean containsOnlyNotOr() {
      // Always false, since this formula itself uses AND.
      return false;
  }

  /**
    * Returns true only if the only communtative connective in
    * this formula ordinarily is AND.
    */
  public boolean containsOnlyNotAnd() {
    boolean onlyNotAnd = true;
    for (Enumeration cs = _fJuncts.formulae(); cs.hasMoreElements() && onlyNotAnd; /* */) {
	onlyNotAnd = onlyNotAnd && ((OPFormula) cs.nextElement()).containsOnlyNotAnd();
    }
    return onlyNotAnd;
  }

  /**
    * Returns true iff every conjunct contains only boolean connectives.
    */
  public boolean containsOnlyBoolean() {
      boolean onlyPropositional = true;
      for (Enumeration cs = _fJuncts.formulae(); 
	   cs.hasMoreElements() && onlyPropositional; 
	   /* */) {
	  onlyPropositional = onlyPropositional && ((OPFormula) cs.nextElement()).containsOnlyBoolean();
      }
      return onlyPropositional;
  }

  /**
    * Returns true iff no subformula for this formula is a universal formula.
    */
  public boolean containsNoUniversals() {
    boolean noUniv = true;
    for (Enumeration cs = _fJuncts.formulae(); cs.hasMoreElements() && noUniv; /* */) 
      noUniv = noUniv && ((OPFormula) cs.nextElement()).containsNoUniversals();
    return noUniv;
  }

  /**
    * Returns true iff no subformula for this formula is an existential formula.
    */
  public boolean containsNoExistentials() {
    boolean noExist = true;
    for (Enumeration cs = _fJuncts.formulae(); cs.hasMoreElements() && noExist; /* */) 
      noExist = noExist && ((OPFormula) cs.nextElement()).containsNoExistentials();
    return noExist;
  }

  /**
    * Returns true if the formula has no free variables of
    * the sort in <CODE>vl</CODE>.
    */
  public boolean isSentence(OPTermList vl) {
      return  _fJuncts.noFreeVars(vl);
  }

  /**
    * Ensures that all predicates in this structure are
    * added to <CODE>preds</CODE>, with arities in <CODE>counts</CODE>.
    */
  public void predicates(Vector preds, Vector counts) {
    _fJuncts.predicates(preds, counts);
  }

  /**
    * Returns a representation of this formula using the
    * symbol table <CODE>newSymTbl</CODE>.
    */
  public OPFormula toTautLang(OPSymbolTable newSymTbl, OPFormulaList transTable) {
    // The new list and the result both use newSymTbl, not this conjunction's table.
    return conjoin(_fJuncts.toTautLang(newSymTbl, transTable), newSymTbl);
  }

  /**
    * Returns a formula in which the predicates of each
    * conjunct are renamed according to <CODE>preds</CODE>.
    */
  public OPFormula renamePredicates(Vector preds, OPSymbolTable symTab) {
    return conjoin(_fJuncts.renamePredicates(preds, symTab), symTab);
  }

  /**
    * Returns a formula in which truth value constants
    * and <CODE>(t <-> true)</CODE> are replaced by <CODE>t</CODE>
    * and <CODE>(t <-> false)</CODE> with <CODE>~t</CODE>.
    *
    * @param sTab The symbol table to use for negations and conjunctions.
    * The symbol table will not be updated with these symbols.
    */
  public OPFormula replaceTV(OPSymbolTable sTab) throws BlocksLangException {
    // The new list is built with sTab, so the result belongs to the caller's symbol table.
    OPFormulaList newJuncts = new OPFormulaList(sTab);
    for (Enumeration cs = _fJuncts.formulae(); cs.hasMoreElements(); /* */)
      newJuncts.addFormula(((OPFormula) cs.nextElement()).replaceTV(sTab));
    return conjoin(newJuncts, sTab);
  }

  /**
    * Returns a copy of this formula, in which the variables
    * of each conjunct are renamed.
    */
  public OPFormula renameVariables(OPSymbolTable sTab) throws BlocksLangException {
    OPFormulaList newJuncts = new OPFormulaList(sTab);
    for (Enumeration cs = _fJuncts.formulae(); cs.hasMoreElements(); /* */)
      newJuncts.addFormula(((OPFormula) cs.nextElement()).renameVariables(sTab));
    return conjoin(newJuncts, sTab);
  }

  /**
    * Returns a formula in quantifier normal form. 
    */
  public OPFormula toQNF() {
    return conjoin(_fJuncts.toQNF(), _fOPSymbolTable);
  }

  /**
    * Returns a copy of the formula with the junctions
    * of each conjunct fixed.
    */
  public OPFormula fixJuncts() {
    return conjoin(_fJuncts.fixJuncts(), _fOPSymbolTable);
  }

  /**
    * Returns a copy of this formula in canonical form for
    * analytic tableau.
    */
  public OPFormula canonicalizeForAna() {
    return conjoin(_fJuncts.canonicalizeForAna(), _fOPSymbolTable);
  }

  /**
    * Returns a formula in which the variables in
    * this formula, which all have order <CODE>order</CODE>,
    * are changed to have standard names.
    */
  public OPFormula stdVars(int order, int firstSub) {
    return conjoin(_fJuncts.stdVars(order, firstSub), _fOPSymbolTable);
  }

  /**
    * Returns true iff this formula does not contain
    * the predicate <CODE>predInt</CODE>.
    */
  public boolean freeofPredicate(int predInt) {
    return _fJuncts.freeofPredicate(predInt);
  }

  /**
    * Returns the number of universals embedded in the scope
    * of other universals.
    */
  public int countEmbeddedUniversals(boolean negative) {
      return _fJuncts.countEmbeddedUniversals(negative);
  }

  /**
    * Returns the terms of <CODE>forbiddenSet</CODE> with respect
    * to their occurrence in this formula.
    */
  public OPTermList dontOccur(OPTermList forbiddenSet)  {
    return _fJuncts.dontOccur(forbiddenSet);
  }

  /**
    * Returns how far functions can nest in this formula.
    */
  public int functionDepth() {
    return _fJuncts.functionDepth();
  }

  /**
    * Returns the complexity of the formula.
    */
  public int complexity() {
    // One for this connective plus the complexity of the conjuncts.
    return 1 + _fJuncts.complexity();
  }

  /**
    * Returns the smallest expression containing
    * the position.
    * Returns null if this expression is not found.
    */
  public PosnRecordInterface smallestExpressionContaining(PosnRecord pr,
			        	                  boolean strict) {
    if (!_fPosnRecord.containsPosition(pr, strict))
	return null;
    PosnRecordInterface smallestChild = _fJuncts.smallestExpressionContaining(pr, strict);
    // If no conjunct contains the position, the conjunction itself is the smallest expression
    // holding it.
    return smallestChild == null ? _fPosnRecord : smallestChild;
  }

 /**
    * Returns the sibling expression of the position,
    * to the right if <CODE>goRight</CODE> is true.
    * Returns null if this expression does not contain the position.
    */
  public PosnRecordInterface siblingExpression(PosnRecord pr,
			                  boolean strict,
			                  boolean goRight) {
      if (!_fPosnRecord.containsPosition(pr, strict))
	  return null;
      // Siblings are looked up among the conjuncts only after confirming the position lies within
      // this conjunction.
      return _fJuncts.siblingExpression(pr, strict, goRight);
 }

  /**
    * Returns the specified child expression, counting
    * from the left.
    *
    * If this expression does not contain the position,
    * then null will be returned.
    */
  public PosnRecordInterface childExpression(PosnRecord pr,
		  			             boolean strict,
			                             int childInd) {
      if (!_fPosnRecord.containsPosition(pr, strict))
	  return null;
      // Otherwise the position lies inside some conjunct, and the search continues there.
      if (pr.equals(_fPosnRecord)) {
	  // When pr is this conjunction's own position, childInd indexes the conjuncts directly. An
	  // index at or past the count gives null.
	  return childInd < _fJuncts.count() ? _fJuncts.formulaAt(childInd).getPosnRecord() : null;
      } else  return _fJuncts.childExpression(pr, strict, childInd);
  }  

}
