/*
 * Represents an existential quantifier as a bound variable plus a matrix formula. Most operations
 * recurse into the matrix and wrap the result in a new node around the same bound variable object,
 * so the bound variable is compared by reference (==) in substitute, occursFree and variables. The
 * normal-form rewrites, minimizeQuantifiers and toQNF, push the quantifier inward over
 * conjunctions, disjunctions and implications, and turn it into a universal when it moves onto an
 * implication's antecedent. skolemize and isSentence push entries onto a caller-owned list for the
 * duration of the matrix call and remove them afterwards. The position queries check this node's
 * record first, then the bound variable, then the matrix.
 */
package dravezo.fold;

import java.util.Enumeration;
import java.util.Vector;

/** A formula that represents an existential quantifier over an object
 *  language variable. */

public class OPExistential
  extends OPFormula {

    /* The associated variable */
  private OPVariable _fBoundVariable;
    /* The matrix formula */
  private OPFormula _fMatrix;

  /**
   * Builds a node with no position record by passing null to the full constructor.
   */
  public OPExistential(OPVariable boundVariable, OPFormula matrix,
		       OPSymbolTable symbolTable) {
    this(boundVariable, matrix, null, symbolTable);
  }
  
  /**
   * Stores the parts as given, without copying them; the symbol table goes into the field
   * inherited from OPFormula.
   */
  public OPExistential(OPVariable boundVariable, OPFormula matrix,
			  PosnRecordInterface posnRecord,
			  OPSymbolTable symbolTable) {
    _fBoundVariable = boundVariable;
    _fMatrix = matrix;
    _fOPSymbolTable = symbolTable;
    setPosnRecord(posnRecord);
  }

  public OPVariable getBoundVar() {
    return _fBoundVariable;
  }

  public OPFormula getMatrixFormula() {
    return _fMatrix;
  }
  
  /**
   * Writes "E", then the variable, a space, and the matrix, with this node as the matrix's parent;
   * the parent argument itself is not used here.
   */
  public void toString(OPFormula parent, boolean showIDs, 
		       StringBuffer buffer) {
    buffer.append("E");
    _fBoundVariable.toString(showIDs, buffer);
    buffer.append(" ");
    _fMatrix.toString(this, showIDs, buffer);
  }

  /**
   * Same layout as toString, but starting with the existential sign U+2203 and using each part's
   * Unicode form.
   */
  public String toUnicode(OPFormula parent) {
    StringBuffer buffer = new StringBuffer("\u2203");
    buffer.append(_fBoundVariable.toUnicode());
    buffer.append(" ");
    buffer.append(_fMatrix.toUnicode(this));
    return buffer.toString();
  }

  /**
   * The bound variable is copied and registered in assoc before the matrix is copied. That way
   * its occurrences inside the matrix map to the fresh variable instead of the old one.
   */
  public OPFormula copy(TermAssociation assoc) {
    OPVariable copy_boundVar = _fBoundVariable.copy();
    assoc.assoc(_fBoundVariable, copy_boundVar);
    OPFormula copy_matrix = _fMatrix.copy(assoc);
    // The copy shares this node's position record and symbol table references.
    return new OPExistential(copy_boundVar, copy_matrix, 
			     _fPosnRecord, _fOPSymbolTable);
  }

  // substitute(x, t) returns formula *this with all free occurrences of x 
  // replaced by t
  public OPFormula substitute(OPTerm x, OPTerm t) {
      // When x is this node's bound variable (same object), it has no free occurrences here, so
      // nothing is replaced.
      if (_fBoundVariable==x) {
      	return this;
      } else {
      	OPFormula myMatrix = _fMatrix.substitute(x, t);
      	// The same matrix reference coming back means nothing was replaced, so this node is reused
      	// rather than rebuilt.
      	if (_fMatrix==myMatrix) {
	  return this;
	} else {
	  return new OPExistential(_fBoundVariable, myMatrix, _fOPSymbolTable);
	}
      }
  }

  /**
   * Records in e that the other formula's bound variable stands for this one before comparing
   * matrices, so binders with different variables can still match; the entry is left in e after
   * the call.
   */
  public boolean identical(OPFormula f, OPSubstitution e) {
    if (f instanceof OPExistential) {
      OPExistential ex = (OPExistential) f;
      e.extend(ex.getBoundVar(), _fBoundVariable);
      return _fMatrix.identical(ex.getMatrixFormula(), e);
    } else {
      return false;
    }
  }

  /**
   * Same binder mapping as the two-argument form, with the renaming pair passed unchanged to the
   * matrix comparison.
   */
  public boolean identical(OPFormula f, 
		OPSubstitution subst,
		OPTerm renaming_src, OPTerm renaming_dest) {
    if (f instanceof OPExistential) {
      OPExistential ex = (OPExistential) f;
      subst.extend(ex.getBoundVar(), _fBoundVariable);
      return _fMatrix.identical(ex.getMatrixFormula(), 
				subst,
				renaming_src, renaming_dest);
    } else {
      return false;
    }
  }

  /**
   * Renames this bound variable to the other formula's bound variable inside the matrix, then
   * unifies the two matrices. For example, ∃x P(x) against ∃y P(y) unifies P(y) with P(y). A
   * formula that is not existential throws StructureFailure.
   */
  public Substitution unify(OPFormula f, Substitution s, int depth_dest,
			    boolean typeSubst, boolean backtrack)
    throws UnificationException {

    if (f instanceof OPExistential) {
      OPTerm dest_v = ((OPExistential)f).getBoundVar();
      return _fMatrix.substitute(_fBoundVariable, dest_v).unify
	(((OPExistential)f).getMatrixFormula(), s, depth_dest, typeSubst, backtrack);
    } else {
      throw new StructureFailure(this, f);
    }
  }

  /**
   * The substitution reaches only the matrix; the bound variable is kept as is. If the matrix is
   * unchanged, the same node is returned.
   */
  public OPFormula applySubst(Substitution s) {
    OPFormula m = _fMatrix.applySubst(s);
    if (m==_fMatrix) {
      return this;
    } else {
      return new OPExistential(_fBoundVariable, m, _fOPSymbolTable);
    }
  } 

  /**
   * Only the matrix is searched, so the bound variable in the binder position is not counted.
   */
  public int countOccurs(OPTerm t) {
    return _fMatrix.countOccurs(t);
  }
  
  /**
   * False whenever the queried variable is the bound one (by reference), because every occurrence
   * in the matrix is captured.
   */
  public boolean occursFree(OPVariable variable) {
    return (_fBoundVariable != variable) 
        && _fMatrix.occursFree(variable);
  }
  
  /**
   * This method, minimizeNegations and maximizeQuantifiers always return a fresh node without a
   * position record, even when the matrix comes back unchanged.
   */
  public OPFormula removeImpsAndBics() {
    OPFormula matrix_copy = _fMatrix.removeImpsAndBics();
    return new OPExistential(_fBoundVariable, matrix_copy, _fOPSymbolTable);
  }

  public OPFormula minimizeNegations() {
    OPFormula matrix_copy = _fMatrix.minimizeNegations();
    return new OPExistential(_fBoundVariable, matrix_copy, _fOPSymbolTable);
  }

  public OPFormula maximizeQuantifiers() {
    OPFormula matrix_copy = _fMatrix.maximizeQuantifiers();
    return new OPExistential(_fBoundVariable, matrix_copy, _fOPSymbolTable);
  }

  public OPFormula minimizeQuantifiers() {
    // copy ends up true when the recursive call returns the very same matrix object, which lets
    // later branches return this node instead of rebuilding it.
    boolean copy = false;
    // Using variable self as matrix so as to work with pointer comparison //
    OPFormula matrixSelf = _fMatrix.minimizeQuantifiers();
    if (matrixSelf == _fMatrix) {
      copy = true;
    }
    // A vacuous quantifier is dropped. Both branches yield the same object when copy is set, since
    // matrixSelf is then _fMatrix.
    if (!matrixSelf.occursFree(_fBoundVariable)) {
      if (copy) {
	return _fMatrix;
      } else {
	return matrixSelf;
      }
    }
    // Special rule for biconditionals //
    if (matrixSelf instanceof OPBiconditional) {
      OPBiconditional biconditional = (OPBiconditional)matrixSelf;
      OPFormula left = biconditional.getLeft();
      OPFormula right = biconditional.getRight();
      // If both sides contain the variable free, the quantifier cannot be split, so it stays over
      // the whole biconditional.
      if ((left.occursFree(_fBoundVariable))
	  && (right.occursFree(_fBoundVariable))) {
	return 
	  new OPExistential(_fBoundVariable, matrixSelf, _fOPSymbolTable);
      }
      // Otherwise A↔B is rewritten as (A→B)∧(B→A), wrapped in the quantifier again and minimized,
      // so the other rules can act on the result.
      OPFormula opImplLR = new OPImplication(left, right, _fOPSymbolTable);
      OPFormula opImplRL = new OPImplication(right, left, _fOPSymbolTable);
      OPConjunction opConj = 
	new OPConjunction(opImplLR, opImplRL, _fOPSymbolTable);
      // Minimize quantifiers again
      return new OPExistential(_fBoundVariable, opConj, 
			       _fOPSymbolTable).minimizeQuantifiers();
    }
    // The quantifier cannot be pushed into these forms, so it stays where it is.
    if ((matrixSelf instanceof OPAtom)
	|| (matrixSelf instanceof OPNegation)
	|| (matrixSelf instanceof OPUniversal)
	|| (matrixSelf instanceof OPExistential)) {
      if (copy) {
	return this;
      } else {
	return new OPExistential(_fBoundVariable, matrixSelf, _fOPSymbolTable);
      }
    } else if (matrixSelf instanceof OPImplication) {
      OPImplication implication = (OPImplication)matrixSelf;
      OPFormula left = implication.getAntecedant();
      OPFormula right = implication.getConsequent();
      boolean left_free = left.occursFree(_fBoundVariable);
      boolean right_free = right.occursFree(_fBoundVariable);
      if (left_free && right_free) {
	if (copy) {
	  return this;
	} else {
	  return new OPExistential(_fBoundVariable, matrixSelf, _fOPSymbolTable);
	}
      } else if (!left_free) {
	OPFormula right_copy = new OPExistential
	  (_fBoundVariable, right, _fOPSymbolTable);
	return new OPImplication(left, right_copy, _fOPSymbolTable);
	
      } else /* (!right_free) */ {
	OPFormula left_copy = 
	  new OPUniversal(_fBoundVariable, left, _fOPSymbolTable);
	return new OPImplication(left_copy, right, _fOPSymbolTable);
      } // end if left_free ... 
    }//end if _fMatrix instanceof OPImplication . . .
      
    // Rule for conjunctions
    if (matrixSelf instanceof OPConjunction) {
      OPConjunction conjunction = (OPConjunction)matrixSelf;
      // Conjuncts with the variable free go to rconjuncts, and the rest go to lconjuncts.
      OPFormulaList conjuncts = conjunction.getConjuncts();
      OPFormulaList lconjuncts = new OPFormulaList(_fOPSymbolTable);
      OPFormulaList rconjuncts = new OPFormulaList(_fOPSymbolTable);
      Enumeration e = conjuncts.formulae();
      while (e.hasMoreElements()) {
	OPFormula conjunct = (OPFormula)e.nextElement();
	if (conjunct.occursFree(_fBoundVariable)) {
	  rconjuncts.addFormula(conjunct);
	} else {
	  lconjuncts.addFormula(conjunct);
	}
      }
      
      // No free occurs of variable
      if (rconjuncts.count() == 0) {
	return matrixSelf;
      }
      
      // ALL conjuncts have a free occur of variable
      if (lconjuncts.count() == 0) {
	return new OPExistential(_fBoundVariable, matrixSelf, 
				 _fOPSymbolTable);
      }

      // Some, but not all, conjuncts have free occurs
      OPFormula rhs = OPConjunction.conjoin(rconjuncts, _fOPSymbolTable);
      OPFormula newExistential = 
	new OPExistential(_fBoundVariable, rhs, _fOPSymbolTable);   
      lconjuncts.addFormula(newExistential);
      return OPConjunction.conjoin(lconjuncts, _fOPSymbolTable);
    }
    
    // Rule for disjunctions
    if (matrixSelf instanceof OPDisjunction) {
      OPDisjunction disjunction = (OPDisjunction)matrixSelf;
      // Unlike the conjunction rule, ldisjuncts here holds the disjuncts in which the variable is
      // free.
      OPFormulaList disjuncts = disjunction.getDisjuncts();
      OPFormulaList rdisjuncts = new OPFormulaList(_fOPSymbolTable);
      OPFormulaList ldisjuncts = new OPFormulaList(_fOPSymbolTable);
      Enumeration e = disjuncts.formulae();
      while (e.hasMoreElements()) {
	OPFormula disjunct = (OPFormula)e.nextElement();
	if (disjunct.occursFree(_fBoundVariable)) {
	  ldisjuncts.addFormula(disjunct);
	} else {
	  rdisjuncts.addFormula(disjunct);
	}
      }
      
      // No free occurs of variable
      if (ldisjuncts.count() == 0) {
	return matrixSelf;
      }
      
      // ALL disjuncts have a free occur of variable
      if (rdisjuncts.count() == 0) {
	if (copy) {
	  return this;
	} else {
	return new OPExistential(_fBoundVariable, matrixSelf, _fOPSymbolTable);
	}
      }
      // Mixed case: ∃x(P ∨ Q(x)) becomes P ∨ ∃x Q(x), with the quantified part added after the
      // disjuncts that lack the variable.
      OPFormula rhs = OPDisjunction.disjoin(ldisjuncts, _fOPSymbolTable);
      OPFormula newExistential = 
	new OPExistential(_fBoundVariable, rhs, _fOPSymbolTable);
      rdisjuncts.addFormula(newExistential);
      return OPDisjunction.disjoin(rdisjuncts, _fOPSymbolTable);
    }
    // Any other matrix type leaves this node unchanged.
    return this;
  } //end minimizeQuantifiers

  /**
   * The Skolem term takes as arguments the universals currently in scope. Those are copied into a
   * new list so that later changes to universals leave args alone.
   */
  public OPFormula skolemize(OPTermList varSkolemPairs, OPTermList universals) {
    //CREATE ARGUMENT LIST FOR SKOLEM SYMBOL //
    OPTermList args = new OPTermList();
    Enumeration e = universals.terms();
    while (e.hasMoreElements()) {
      OPTerm term = (OPTerm)e.nextElement();
      args.addTerm(term);
    }
    // The Skolem term's arguments are exactly the universals in scope, in list order; with no
    // universals it gets an empty argument list.
    OPCompound skolemSymbol = OPCompound.newSkolemTerm(args, _fOPSymbolTable);  
    // varSkolemPairs gets the pair (bound variable, Skolem term) only while the matrix is
    // processed. It is removed afterwards so sibling subformulas do not see it.
    varSkolemPairs.addTerm(_fBoundVariable);
    varSkolemPairs.addTerm(skolemSymbol);
    // The result is the processed matrix alone, so this quantifier disappears from the output.
    OPFormula skolemized = _fMatrix.skolemize(varSkolemPairs, universals);
    varSkolemPairs.removeTerm(skolemSymbol);
    varSkolemPairs.removeTerm(_fBoundVariable);
    return skolemized;
  } // end skolemize

  public OPFormula maximizeConjunctions() {
    OPFormula matrix_copy = _fMatrix.maximizeConjunctions();
    return new OPExistential(_fBoundVariable, matrix_copy, _fOPSymbolTable);
  }

  public OPFormula simplify() {
    OPFormula matrix_copy = _fMatrix.simplify();
    if (this.identical(matrix_copy)) {
      return this;
    } else {
      return new OPExistential(_fBoundVariable, matrix_copy, 
			       _fOPSymbolTable
			       );
    }
  }

  public void constants(OPTermList l) {
    _fMatrix.constants(l);
  }

  /** Adds the bound variable (if not already present) and the matrix's
     variables to the list; when freeOnly is set, a bound variable added here
     is removed again afterwards. */
  public void variables(OPTermList variable_list, boolean freeOnly) {
    // Membership is tested by reference. When freeOnly is false, a bound variable added here
    // stays in the list.
    int i;
    boolean add_this_var = true;
    for (i=0; i < variable_list.count(); i++) {
      if (_fBoundVariable == variable_list.termAt(i)) {
	add_this_var = false;
	break;
      }
    }
    if (add_this_var) {
      variable_list.addTerm(_fBoundVariable);
    }
    _fMatrix.variables(variable_list, freeOnly);
    if (freeOnly && add_this_var) {
      for (i = 0; i < variable_list.count(); i++) {
        if (_fBoundVariable==variable_list.termAt(i)) {
          variable_list.removeTermAt(i);
        }
      }
    }    
  }

  public void compounds(OPTermList ct) {
    _fMatrix.compounds(ct);
  }
  
  public void schematics(OPTermList l) {
    _fMatrix.schematics(l);
  }

  /**
   * Bound variables are compared with equals here, not mapped as in identical, so ∃x P(x) matches
   * ∃y P(y) only if x.equals(y).
   */
  public boolean formulaMatch(OPFormula f, OPFormulaList e) {
    if (f instanceof OPExistential) {
      OPExistential existential = (OPExistential)f;
      if (_fBoundVariable.equals(existential.getBoundVar())) {
	return _fMatrix.formulaMatch(existential.getMatrixFormula(), e);
      } else {
	return false;
      }
    }
    else {
      return false;
    }
  }

  /**
   * An existential is never a literal, a propositional normal form, quantifier-free or free of
   * existentials, so these predicates return false without looking at the matrix.
   */
  public boolean isLiteral() {
    return false;
  }

  public boolean isConjunctionOfLiterals() {
    return false;
  }

  public boolean isDisjunctionOfLiterals() {
    return false;
  }

  public boolean isCNF() {
    return false;
  }

  public boolean isDNF() {
    return false;
  }

  /**
   * A quantifier in front keeps prenex form exactly when the matrix is prenex; isNNF and
   * containsNoUniversals likewise depend only on the matrix.
   */
  public boolean isPrenex() {
    return _fMatrix.isPrenex();
  }

  public boolean isQuantifierFree() {
    return false;
  }

  public boolean isNNF() {
    return _fMatrix.isNNF();
  }

  public boolean containsOnlyNotOr() {
    return false;
  }

  public boolean containsOnlyNotAnd() {
    return false;
  }

  public boolean containsOnlyBoolean() {
    return false;
  }

  public boolean containsNoExistentials() {
    return false;
  }

  public boolean containsNoUniversals() {
    return _fMatrix.containsNoUniversals();
  }

  /**
   * The bound variable is put at the front of the context while the matrix is checked, so its
   * occurrences count as bound. It is removed afterwards, leaving the context as it was.
   */
  public boolean isSentence(OPTermList context) {
    context.addTermFirst(_fBoundVariable);
    boolean is_sentence = _fMatrix.isSentence(context);
    context.removeTerm(_fBoundVariable);
    return is_sentence;
  }

  public void predicates(Vector preds, Vector counts) {
    _fMatrix.predicates(preds, counts);
  }

  /**
   * The whole quantified formula becomes one propositional atom. transTable stores pairs (formula
   * at an even index, atom at the next index), and an equal formula seen earlier reuses its atom;
   * for example, the first ∃x P(x) is stored at indices 0 and 1, and a later equal one returns
   * formulaAt(1).
   */
  public OPFormula toTautLang(OPSymbolTable symbolTable, OPFormulaList transTable) {
    // left & right values of translation table should always alternate 
    // in that order
    for (int i=0; i<transTable.count(); i+=2) {
      if (this.equals(transTable.formulaAt(i))) {
        return transTable.formulaAt(i+1);
      }
    }
    OPAtom newLeft = 
      new OPAtom(symbolTable.generatePredicate(), symbolTable);
    transTable.addFormula(this);
    transTable.addFormula(newLeft);
    return newLeft;
  }

  /**
   * The rebuilt node takes the symbol table passed in, not this node's own; replaceTV does the
   * same.
   */
  public OPFormula renamePredicates(Vector pred_names, OPSymbolTable symbolTable) {
    OPFormula new_matrix = _fMatrix.renamePredicates(pred_names, symbolTable);
    return new OPExistential(_fBoundVariable, new_matrix, 
			     symbolTable
			     );
  }

  public OPFormula replaceTV(OPSymbolTable symbolTable) throws BlocksLangException {
    OPFormula new_matrix = _fMatrix.replaceTV(symbolTable);
    return new OPExistential(_fBoundVariable, new_matrix, symbolTable);
  }

  public OPFormula renameVariables(OPSymbolTable symbolTable) throws BlocksLangException {
    OPFormula newMatrix = _fMatrix.renameVariables(symbolTable);
    // A bound variable that no longer occurs free after renaming makes the quantifier vacuous, so
    // it is dropped.
    if (!newMatrix.occursFree(_fBoundVariable)) {
      return newMatrix;
    }
    else if (OPFormula.blocksVariable(_fBoundVariable)) {
      return new OPExistential(_fBoundVariable, newMatrix, symbolTable);
    } else {
      // Picks the lowest-numbered variable not occurring in the matrix; if variables 0 and 1
      // occur, count stops at 2. The search gives up after 60 tries.
      int count=0;
      OPVariable newBoundVar = new OPVariable(count, symbolTable);
      while (newMatrix.occurs(newBoundVar) && count<60) { 
      	newBoundVar = new OPVariable(++count, symbolTable);
      }
      if (count >= 60) {
      throw new BlocksLangException("Too many nested variables");
      }
      newBoundVar = new OPVariable(count, symbolTable);
      
      OPFormula replaced = newMatrix.substitute(_fBoundVariable, newBoundVar);
      return new OPExistential(newBoundVar, replaced, symbolTable);
    }
  }

  /**
   * A biconditional matrix is first rewritten without implications or biconditionals and with
   * negations pushed inward, and that whole rewritten formula is then converted.
   */
  public OPFormula toQNF() {
    if (_fMatrix instanceof OPBiconditional) {
      OPFormula invariant = removeImpsAndBics();
      OPFormula minimized = invariant.minimizeNegations();
      return minimized.toQNF();
    } 
    else { // _fMatrix is NOT a biconditional
      OPFormula res = _fMatrix.toQNF();
      if (!res.occursFree(_fBoundVariable)) {
	return res;
      }
      if (res instanceof OPAtom) {
	return new OPExistential(_fBoundVariable, res, _fOPSymbolTable);
      } 
      else if (res instanceof OPNegation) {
	OPFormula negMat = ((OPNegation)res).getNegated();
	OPFormula atomWithUniv = 
	  new OPUniversal(_fBoundVariable, negMat, _fOPSymbolTable).toQNF();
	return new OPNegation(atomWithUniv, _fOPSymbolTable);
      } 
      else if (res instanceof OPImplication) {
	OPImplication res_imp = (OPImplication)res;
	OPFormula ante = res_imp.getAntecedant();
	OPFormula succ = res_imp.getConsequent();
	boolean anteFree = ante.occursFree(_fBoundVariable);
	boolean succFree = succ.occursFree(_fBoundVariable);
	if (anteFree && succFree) {
	  return new OPExistential(_fBoundVariable, res, _fOPSymbolTable);
	} else if (anteFree) {
	  OPUniversal antUniv = new OPUniversal(_fBoundVariable, ante, _fOPSymbolTable);
	  return new OPImplication(antUniv, succ, _fOPSymbolTable);
	} else {
	  OPExistential succVar = 
	    new OPExistential(_fBoundVariable, succ, _fOPSymbolTable);
	  return new OPImplication(ante, succVar, _fOPSymbolTable);
	  
	}
      } 
      else if (res instanceof OPDisjunction) {
	OPDisjunction resDisj = (OPDisjunction)res;
	// Allow it to distribute through any disjunction that still has a free var //
	OPFormulaList quantedDisjuncts = new OPFormulaList(_fOPSymbolTable);
	Enumeration e = resDisj.getDisjuncts().formulae();
	while (e.hasMoreElements()) {
	  OPFormula disjunct = (OPFormula)e.nextElement();
	  if (disjunct.occursFree(_fBoundVariable)) {
	    OPExistential disjExist = 
	      new OPExistential(_fBoundVariable, disjunct, _fOPSymbolTable);
	    disjunct = disjExist.toQNF();
	  } 
	  quantedDisjuncts.addFormula(disjunct);
	} // end while //
	return OPDisjunction.disjoin(quantedDisjuncts, _fOPSymbolTable);
      } 
      else if (res instanceof OPConjunction) {
	OPConjunction resConj = (OPConjunction)res;
	// quantify only the conjuncts in which the variable occurs free //
	OPFormulaList notQuantedConjuncts = 
	  new OPFormulaList(_fOPSymbolTable);
	OPFormulaList quantedConjuncts = 
	  new OPFormulaList(_fOPSymbolTable);
	// Nested conjunctions are flattened first, so the split sees every conjunct. ∃x(P ∧ Q(x))
	// becomes P ∧ ∃x Q(x), with the quantified part converted again and added last.
	resConj = resConj.flattenInPlace();
	Enumeration conjElements = 
	  resConj.getConjuncts().formulae();
	while (conjElements.hasMoreElements()) {
	  OPFormula conjunct = (OPFormula)conjElements.nextElement();
	  if (conjunct.occursFree(_fBoundVariable)) {
	    quantedConjuncts.addFormulaInOrder(conjunct);
	  } else {
	    notQuantedConjuncts.addFormulaInOrder(conjunct);
	  } 
	} // end while //
	OPFormula quantedConj = 
	  OPConjunction.conjoin(quantedConjuncts, _fOPSymbolTable);
	if (notQuantedConjuncts.count() > 0) {
	  OPExistential matrixExist = 
	    new OPExistential(_fBoundVariable, quantedConj, _fOPSymbolTable);
	  OPFormula m = matrixExist.toQNF();
	  notQuantedConjuncts.addFormula(m);
	  return OPConjunction.conjoin(notQuantedConjuncts, _fOPSymbolTable);
	} else {
	  return new OPExistential(_fBoundVariable, quantedConj, _fOPSymbolTable);
	}
      } 
      else if ((res instanceof OPUniversal) 
	       || (res instanceof OPExistential)) {
	// With a matrix that is itself an existential and that conversion left equal, converting ∃x
	// over the inner matrix either changes nothing, so the original nesting is kept, or yields a
	// result that is placed under the inner bound variable, which swaps the quantifier order.
	if (res.equals(_fMatrix)) {
	  if (!(res instanceof OPExistential)) {
	    return new OPExistential(_fBoundVariable, res, _fOPSymbolTable);
	  } else {
	    OPExistential opExist = (OPExistential)res;
	    OPExistential newMatrix = 
	      new OPExistential(_fBoundVariable, opExist.getMatrixFormula(), 
				_fOPSymbolTable);
	    OPFormula solvedMatrix = newMatrix.toQNF();
	    return (newMatrix.equals(solvedMatrix)) ? 
	      new OPExistential(_fBoundVariable, res, _fOPSymbolTable) 
		: 
	      new OPExistential(((OPExistential)res).getBoundVar(), 
				solvedMatrix, _fOPSymbolTable);
	  }
	}
      else {
	// If the conversion changed the inner quantifier, the new node is wrapped and converted again.
	return (new OPExistential(_fBoundVariable, res, _fOPSymbolTable)).toQNF();
      }
      } else {
	return this;
      }
    }
  }

  public OPFormula fixJuncts() {
    OPFormula newBody = _fMatrix.fixJuncts();
    return new OPExistential(_fBoundVariable, newBody, _fOPSymbolTable);
  }

  public OPFormula canonicalizeForAna() {
    return new OPExistential(_fBoundVariable, 
			     _fMatrix.canonicalizeForAna(),
			     _fOPSymbolTable);
  }

  /**
   * Renames the bound variable to "x" plus level when side is 0, and to "y" plus level otherwise,
   * registering the name in the symbol table. The matrix is standardized first at level+1, so with
   * side 1 and level 2 this binder gets "y2" and a nested one gets "y3".
   */
  public OPFormula stdVars(int level, int side) {
    OPVariable newVar;
    String str;
    String desired;
    OPFormula newBody;

    if (side==0) {
      desired = "x";
    } else { 
      desired = "y";
    }
    str = new StringBuffer(desired).append(level).toString();
    newVar = new OPVariable(_fOPSymbolTable.addVariable(str), _fOPSymbolTable);
    newBody = _fMatrix.stdVars(level+1, side);
    newBody = newBody.substitute((OPTerm)_fBoundVariable, (OPTerm)newVar);
    return new OPExistential(newVar, newBody, _fOPSymbolTable);
  }

  public boolean freeofPredicate(int p) {
    return _fMatrix.freeofPredicate(p);
  }

  /**
   * Adds one for this quantifier only when negative is set.
   */
  public int countEmbeddedUniversals(boolean negative) {
    int res = _fMatrix.countEmbeddedUniversals(negative);
    return negative ? res+1 : res;
  }

  public OPTermList dontOccur(OPTermList toRemove) {
    return _fMatrix.dontOccur(toRemove);
  }

  public int functionDepth() {
    return _fMatrix.functionDepth();
  }  

  /**
   * One for this quantifier plus the matrix's value, so a matrix of complexity 3 gives 4.
   */
  public int complexity() {
    return 1 + _fMatrix.complexity();
  }

  /**
   * Returns null when the record lies outside this node, otherwise the deepest match inside the
   * bound variable or the matrix, and finally this node's own record.
   */
  public PosnRecordInterface smallestExpressionContaining(PosnRecord record,
						      boolean strict) {
    if (!_fPosnRecord.containsPosition(record, strict)) {
      return null;
    }
    PosnRecordInterface smallest = 
      _fBoundVariable.smallestExpressionContaining(record, strict);
    if (smallest != null) {
      return smallest;
    }
    smallest = 
      _fMatrix.smallestExpressionContaining(record, strict);
    if (smallest != null) {
      return smallest;
    }
    return _fPosnRecord;
  }

  /**
   * Moving forward from the bound variable leads to the matrix, and moving backward from the
   * matrix leads to the bound variable; any other position is resolved inside the matrix.
   */
  public PosnRecordInterface siblingExpression(PosnRecord record, 
					       boolean strict, 
					       boolean forward) {
    if (!_fPosnRecord.containsPosition(record, strict)) {
      return null;
    }
    if (forward && _fBoundVariable.getPosnRecord().equals(record)) {
      return _fMatrix.getPosnRecord();
    } else if (!forward && _fMatrix.getPosnRecord().equals(record)) {
      return _fBoundVariable.getPosnRecord();
    } else {
      return _fMatrix.siblingExpression(record, strict, forward);
    }
  }
  
  /**
   * When the record is this node, side 0 selects the bound variable, side 1 the matrix, and any
   * other value gives null. Deeper records are passed to the matrix only, not to the bound
   * variable.
   */
  public PosnRecordInterface childExpression(PosnRecord record, 
					     boolean strict, 
					     int side) {
    if (!_fPosnRecord.containsPosition(record, strict)) {
      return null;
    }
    if (record.equals(_fPosnRecord)) {
      switch (side) {
      case 0 : // bound variable
	return _fBoundVariable.getPosnRecord();
      case 1 : // matrix
	return _fMatrix.getPosnRecord();
      default :
	return null;
      }
    } else {
      return _fMatrix.childExpression(record, strict, side);
    }
  }
  
} /* end OPExistential */
