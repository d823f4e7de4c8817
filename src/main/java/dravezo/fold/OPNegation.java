package dravezo.fold;

import java.util.Vector;

/**
 * The negation form of an OPFormula.
 */
public class OPNegation extends OPFormula {
  private OPFormula _fNegated;

  /**
   * Constructor. 
   * @param NegatedFormula is an OPFormula
   */
  public OPNegation(OPFormula NegatedFormula, OPSymbolTable st) {
    // Delegates with no position record.
    this(NegatedFormula, null, st);
  }

  /**
   * Constructor. 
   * @param NegatedFormula is an OPFormula
   * @param PR is a PosnRecordInterface
   */
  public OPNegation(OPFormula NegatedFormula, PosnRecordInterface PR,
      OPSymbolTable st) {
    _fNegated = NegatedFormula;
    setPosnRecord(PR);
    _fOPSymbolTable = st;
  }

  /**
   * Gets the negated sentence.
   * @return the negated sentence
   */
  public OPFormula getNegated() {
    return _fNegated;
  }

  /**
   * Returns the function nesting depth of a formula.
   * @return int, the result
   */
  public int functionDepth() {
    return _fNegated.functionDepth();
  }

  /**
   * Prints out the whole expression.
   * @param parent, an OPFormula, the parent of the this expression
   * @param showIDs, true if variables print with their unique ID suffix
   * @param sb, the output destination
   */
  public void toString(final OPFormula parent, final boolean showIDs, 
      final StringBuffer sb) {
    // No parentheses are added here. The negated formula receives this as its parent, so a binary
    // child such as an implication wraps itself, as in "~(P -> Q)".
    sb.append("~");
    _fNegated.toString(this, showIDs, sb);
  }

  /**
   * Gets an unicode string.
   * @param parent is an OPFormula, the parent
   * @return a String, the unicode
   */
  public String toUnicode(final OPFormula parent) {
    return "\u00AC" + _fNegated.toUnicode(this);
  }

  /**
   * Copies this Formula through making variable substitutions.
   * @return the distinct copied term
   * @param TA is an TermAssociation, used to make variable substitutions
   */
  public OPFormula copy(TermAssociation TA){
    // The copy is built without a position record.
    return new OPNegation(_fNegated.copy(TA), _fOPSymbolTable);
  }

  /**
   * Substitutes one OPTerm for another throughout the expression.
   * @param TargetExpr is a OPTerm
   * @param SrcExpr is a OPTerm
   * @return OPFormula, the substituted formula
   */
  public OPFormula substitute(OPTerm TargetExpr, OPTerm SrcExpr) {
    OPFormula F1 = _fNegated.substitute(TargetExpr, SrcExpr);
    // Returning this when nothing changed lets callers test for change with ==.
    if (F1 == _fNegated) {
      return this;
    }
    return new OPNegation(F1, _fOPSymbolTable);
  }

  /**
   * Determines if this OPFormula is identical to another.
   * @return boolean, true if F2 is identical to this OPFormula
   * @param F2 is an OPFormula, the formula to compare to
   * @param TA is OPSubstitution, substitutions to made during comparison
   */
  public boolean identical(OPFormula F2, OPSubstitution TA) {
    if (!(F2 instanceof OPNegation)) {
      return false;
    }
    OPNegation Neg2 = (OPNegation) F2;
    return _fNegated.identical(Neg2.getNegated(), TA);
  }

  /**
   * Determines if this OPFormula is identical to another.
   * @return boolean, true if F2 is identical to this OPFormula
   * @param F2 is an OPFormula, the formula to compare to
   * @param TA is OPSubstitution, substitutions to made during comparison
   * @param Term1 is an OPTerm, the first term to compare
   * @param Term2 is an OPTerm, the second term to compare
   */
  public boolean identical(OPFormula F2, OPSubstitution TA,
      OPTerm Term1, OPTerm Term2) {
    if (!(F2 instanceof OPNegation)) {
      return false;
    }
    OPNegation Neg2 = (OPNegation) F2;
    return _fNegated.identical(Neg2.getNegated(), TA, Term1, Term2);
  }

  /**
   * Unify two formulas.
   * @return Substitution, the result
   * @param InputExpr is OPFormula, the expression to unify with
   * @param InputSub is Substitution, substitutions to aim for
   * @param RootClash is int, a constant
   * @param NoUndos is boolean
   * @param Reversed is boolean
   */
  public Substitution unify(OPFormula InputExpr, Substitution InputSub,
      int RootClash, boolean NoUndos, boolean Reversed) 
    throws UnificationException {
    // A non-negation on the other side is a structural clash, reported by throwing.
    if (!(InputExpr instanceof OPNegation))
      throw new StructureFailure(this, InputExpr);
    OPNegation In = (OPNegation) InputExpr;
    return _fNegated.unify(In.getNegated(), InputSub, RootClash,
        NoUndos, Reversed);
  }

  /**
   * Applies a substitution.
   * @return OPFormula, the result of the substitution
   * @param InputSub is a Substitution
   */
  public OPFormula applySubst(Substitution InputSub) {
    OPFormula NewSub = _fNegated.applySubst(InputSub);
    if (_fNegated == NewSub) {
      return this;
    }
    return new OPNegation(NewSub, _fOPSymbolTable);
  }

  /**
   * Finds the number of occurrences of a term.
   * @param TargetExpr is a OPTerm
   * @return the number of times the specified term occurs
   */
  public int countOccurs(OPTerm TargetExpr) {
    return _fNegated.countOccurs(TargetExpr);
  }

  /**
   * Determines if a variable occurs free in this OPFormula.
   * @param TargetExpr, the variable to look for
   * @return boolean, true if the variable occurs free
   */
  public boolean occursFree(OPVariable TargetExpr) {
    return _fNegated.occursFree(TargetExpr);
  }

  /**
   * Removes instances of implication and biconditional
   * @return OPFormula, the result
   */
  public OPFormula removeImpsAndBics() {
    return new OPNegation(_fNegated.removeImpsAndBics(), _fOPSymbolTable);
  }

  /**
   * Moves the negation as deeply into the formula as possible.
   * @return OPFormula, the result
   */
  public OPFormula minimizeNegations() {
    // The negation is already at an atom, so it is left as is.
    if (_fNegated instanceof OPAtom) {
      return this;
    }
    else if (_fNegated instanceof OPNegation) {
      // Double negation: ~~A becomes A, and the inner formula is processed further.
      return ((OPNegation) _fNegated).getNegated().minimizeNegations();
    }
    else if (_fNegated instanceof OPImplication) {
      // ~(A -> B) becomes A & ~B. The antecedent is minimized as it stands, and the negated
      // consequent is minimized in turn.
      OPImplication Imp = (OPImplication) _fNegated;
      OPFormulaList Conjuncts = new OPFormulaList(_fOPSymbolTable);
      Conjuncts.addFormula(Imp.getAntecedant().
          minimizeNegations());
      Conjuncts.addFormula(new OPNegation(Imp.getConsequent(),
            _fOPSymbolTable).minimizeNegations());
      // The conjunct list is simplified before conjoining. For that reason the result need not be
      // a two-element conjunction.
      return OPConjunction.conjoin(Conjuncts.
          simplifyConjunction(), _fOPSymbolTable);
    }
    else if (_fNegated instanceof OPBiconditional) {
      // ~(A <-> B) becomes (~A <-> B), with the negation moved onto the left side only.
      OPBiconditional Bic = (OPBiconditional) _fNegated;
      return new OPBiconditional(new OPNegation(Bic.getLeft(),
            _fOPSymbolTable).minimizeNegations(),
          Bic.getRight().minimizeNegations(),
          _fOPSymbolTable);
    }
    else if (_fNegated instanceof OPConjunction) {
      // De Morgan: ~(A & B & ...) becomes ~A | ~B | ..., and each negated conjunct is pushed
      // further in.
      return OPDisjunction.disjoin(((OPConjunction) _fNegated)
          .getConjuncts().negateAndminimizeNegations(), 
          _fOPSymbolTable);
    }
    else if (_fNegated instanceof OPDisjunction) {
      return OPConjunction.conjoin(((OPDisjunction) _fNegated)
          .getDisjuncts().negateAndminimizeNegations(),
          _fOPSymbolTable);
    }
    else if (_fNegated instanceof OPExistential) {
      // ~Ex A becomes Ax ~A, keeping the same bound variable.
      OPExistential Exist = (OPExistential) _fNegated;
      return new OPUniversal(Exist.getBoundVar(),
          new OPNegation(Exist.getMatrixFormula(),
            _fOPSymbolTable).minimizeNegations(),
          _fOPSymbolTable);
    }
    else if (_fNegated instanceof OPUniversal) {
      // ~Ax A becomes Ex ~A.
      OPUniversal Univ = (OPUniversal) _fNegated;
      return new OPExistential(Univ.getBoundVar(),
          new OPNegation(Univ.getMatrixFormula(),
            _fOPSymbolTable).minimizeNegations(),
          _fOPSymbolTable);
    }
    return this;
  }

  /**
   * The quantifier prefix is flipped recursively. For example, given Ax Ey P, it returns Ex Ay ~P.
   * The matrix is always wrapped in a new negation, so the result ends in exactly one negation.
   */
  public OPFormula liftQuantifiers(OPFormula InputFormula) {
    // Moves the negation past each leading quantifier, flipping the
    // quantifier as it goes. The result returned is the quantification
    // of a negation.
    if (InputFormula instanceof OPUniversal) {
      OPUniversal Univ = (OPUniversal) InputFormula;
      OPFormula F1 = liftQuantifiers(Univ.getMatrixFormula());
      return new OPExistential(Univ.getBoundVar(), F1, _fOPSymbolTable);
    } 
    else if (InputFormula instanceof OPExistential) {
      OPExistential Exist = (OPExistential) InputFormula;
      OPFormula F1 = liftQuantifiers(Exist.getMatrixFormula());
      return new OPUniversal(Exist.getBoundVar(), F1, _fOPSymbolTable);
    }
    else {
      return new OPNegation(InputFormula, _fOPSymbolTable); 
    }
  }

  /**
   * Moves the quantifiers to the outermost scope.
   * @return OPFormula, the result
   */
  public OPFormula maximizeQuantifiers() {
    // Quantifiers are raised inside the negated formula first, so the prefix they form is the one
    // flipped by liftQuantifiers.
    return liftQuantifiers(_fNegated.maximizeQuantifiers());
  }

  /**
   * Moves quantifiers as deeply into the formula as possible.
   * @return OPFormula, the result
   */
  public OPFormula minimizeQuantifiers() {
    // Only the inner formula is processed. The negation stays at this level.
    OPFormula F1 = _fNegated.minimizeQuantifiers();
    if (_fNegated == F1) {
      return this;
    }
    return new OPNegation(F1, _fOPSymbolTable);
  }

  /**
   * Simplifies the formula, cancelling double negations.
   * @return OPFormula, the result
   */
  public OPFormula simplify() {
    // The inner formula is simplified first. If it becomes a negation, the two negations cancel.
    OPFormula F1 = _fNegated.simplify();
    if (F1 instanceof OPNegation) {
      return ((OPNegation) F1).getNegated();
    }
    else if (_fNegated.identical(F1)) {
      return this;
    }
    return new OPNegation(F1, _fOPSymbolTable);
  }

  /**
   * Converts a OPFormula to prenex normal form, Skolemizing any
   * existentials in the process.
   * @return OPFormula, the result 
   * @param universals is OPTermList, the list of variables
   * currently bound by quantifiers in the surrounding expression.
   * @param varSkolemPairs is OPTermList, the functions that have
   * been generated thus far for use during substitutions.
   */
  public OPFormula skolemize(OPTermList varSkolemPairs, OPTermList universals) {
    // The negation is kept and the inner formula is Skolemized in the same bound-variable context.
    return 
      new OPNegation(_fNegated.skolemize(varSkolemPairs, universals),
          _fOPSymbolTable);
  }

  /**
   * Converts to conjunctive normal form.
   * @return OPFormula, the result
   */
  public OPFormula maximizeConjunctions() {
    OPFormula F1 = _fNegated.maximizeConjunctions();
    // If the inner CNF is a conjunction, De Morgan turns the negation into a disjunction of the
    // negated conjuncts.
    if (F1 instanceof OPConjunction) {
      return OPDisjunction.disjoin(((OPConjunction) F1)
          .getConjuncts().negateEach(), _fOPSymbolTable);
    }
    return new OPNegation(F1, _fOPSymbolTable);
  }

  /**
   * Finds the constants in the expression.
   * @param ConstList is a OPTermList, the list of constants so far
   */
  public void constants(OPTermList ConstList) {
    _fNegated.constants(ConstList);
  }

  /**
   * Finds the variables in the expression.
   * @param VarList is a OPTermList, the list of variables so far
   * @param freeOnly is boolean, true if only the free variables are added
   */
  public void variables(OPTermList VarList, boolean freeOnly) {
    _fNegated.variables(VarList, freeOnly);
  }

  /**
   * Finds the compounds in the expression.
   * @param CompList is a OPTermList, the list of compounds so far
   */
  public void compounds(OPTermList CompList) {
    _fNegated.compounds(CompList);
  }

  /**
   * Finds the schematic predicate variables in the expression.
   * @param SchemList is a OPTermList, the list of schematic formula
   * variables so far
   */
  public void schematics(OPTermList SchemList) {
    _fNegated.schematics(SchemList);
  }

  /**
   * Determines if this OPFormula matches another, allowing for schematic
   * variables, using the substitution in Unif as a guide.
   * @return boolean, true if the OPFormula is identical to  F2
   * @param F2 is an OPFormula, the formula to compare to
   * @param Unif is OPFormulaList, containing substitutions to be made
   * in this expression before the comparison
   */
  public boolean formulaMatch(OPFormula F2, OPFormulaList Unif) {
    if (!(F2 instanceof OPNegation)) {
      return false;
    }
    OPNegation Neg2 = (OPNegation) F2;
    return _fNegated.formulaMatch(Neg2.getNegated(), Unif);
  }

  /**
   * Determines if the OPFormula is a negated atomic formula.
   * @return boolean, true if the OPFormula is a negated atomic formula
   */
  public boolean isLiteral() {
    // A negation is a literal only when it directly wraps an atom. A negated truth value does not
    // count.
    return _fNegated instanceof OPAtom;
  }

  /**
   * Determines if the OPFormula is an conjunction of literals.
   * @return boolean, true if the OPFormula is an conjunction of literals
   */
  public boolean isConjunctionOfLiterals() {
    // A single literal counts as a one-element conjunction.
    return isLiteral();
  }

  /**
   * Determines if the OPFormula is an disjunction of literals.
   * @return boolean, true if the OPFormula is an disjunction of literals
   */
  public boolean isDisjunctionOfLiterals() {
    // A single literal also counts as a one-element disjunction.
    return isLiteral();
  }

  /**
   * Determines if this OPFormula is in conjunctive normal form.
   * @return boolean, true if the OPFormula is in conjunctive normal form
   */
  public boolean isCNF() {
    // A single literal is CNF; any other negation is not.
    return isLiteral();
  }

  /**
   * Determines if the OPFormula is in disjunctive normal form.
   * @return boolean, true if the OPFormula is in disjunctive normal form
   */
  public boolean isDNF() {
    // A single literal is DNF; any other negation is not.
    return isLiteral();
  }

  /**
   * Determines if the OPFormula is in prenex normal form.
   * @return boolean, true if the OPFormula is in prenex normal form
   */
  public boolean isPrenex() {
    return isQuantifierFree();
  }

  /**
   * Determines if the OPFormula is quantifier free.
   * @return boolean, true if the OPFormula is quantifier free
   */
  public boolean isQuantifierFree() {
    return _fNegated.isQuantifierFree();
  }

  /**
   * Determines if the OPFormula is in negation normal form.
   * @return boolean, true if the OPFormula is in negation normal form
   */
  public boolean isNNF() {
    // NNF allows a negation only directly over an atom or a truth value. This node does not
    // recurse into the inner formula.
    return 
      (_fNegated instanceof OPAtom) || (_fNegated instanceof OPTruthVal);
  }

  /**
   * Determines if only the negation and or operators appear in the formula.
   * @return boolean, true if only the negation and or operators appear
   * in the formula
   */
  public boolean containsOnlyNotOr() {
    return _fNegated.containsOnlyNotOr();
  }

  /**
   * Determines if only the negation and and operators appear in the formula.
   * @return boolean, true if only the negation and and operators appear
   * in the formula
   */
  public boolean containsOnlyNotAnd() {
    return _fNegated.containsOnlyNotAnd();
  }

  /**
   * Determines if only boolean operators appear in the formula.
   * @return boolean, true if only boolean operators appear
   * in the formula
   */
  public boolean containsOnlyBoolean() {
    return _fNegated.containsOnlyBoolean();
  }

  /**
   * Determines if universal quantifiers appear in the formula.
   * @return boolean, true if no universal quantifiers appear in the formula
   */
  public boolean containsNoUniversals() {
    return _fNegated.containsNoUniversals();
  }

  /**
   * Determines if existential quantifiers appear in the formula.
   * @return boolean, true if no existential quantifiers appear in the formula
   */
  public boolean containsNoExistentials() {
    return _fNegated.containsNoExistentials();
  }

  /**
   * Determines if this OPFormula is a sentence.
   * @return boolean, true if the formula has no free variables
   */
  public boolean isSentence(OPTermList BoundVars) {
    return _fNegated.isSentence(BoundVars);
  }

  /**
   * Creates a list of the predicates used in this OPFormula.
   * @param preds is Vector, in which each new predicate gets added
   * @param counts is Vector, result that maps predicates
   * to an index
   */
  public void predicates(Vector preds, Vector counts) {
    _fNegated.predicates(preds, counts);
  }

  /**
   * Converts the OPFormula to the language of tautologies.
   * @return OPFormula, the result
   * @param St is OPSymbolTable.
   * @param transTable is OPFormulaList, the atoms in the equivalent tautology
   */
  public OPFormula toTautLang(OPSymbolTable St, OPFormulaList transTable) {
    return new OPNegation(_fNegated.toTautLang(St, transTable), St);
  }


  /**
   * Renames predicates.
   * @return OPFormula, the result
   * @param Preds is vector, the predicates to convert
   * @param St is OPSymbolTable.
   */
  public OPFormula renamePredicates(Vector Preds, OPSymbolTable St) {
    return 
      new OPNegation(_fNegated.renamePredicates(Preds, St), St);
  }


  /**
   * Replaces the top laevel term in the formula.
   * @param St is OPSymbolTable.
   */
  public OPFormula replaceTV(OPSymbolTable St) 
    throws BlocksLangException {
    return new OPNegation(_fNegated.replaceTV(St), St);
  }

  /**
   * Renames variables.
   * @param St is the OPSymbolTable.
   */
  public OPFormula renameVariables(OPSymbolTable St) 
  throws BlocksLangException {
    return new OPNegation(_fNegated.renameVariables(St), St);
  }

  /**
   * Puts in quantifier normal form.
   * @return the OPFormula in the quantifier normal form
   */
  public OPFormula toQNF() {
    // Convert the negated formula to quantifier normal form;
    // a double negation cancels out
    OPFormula F1 = _fNegated.toQNF();
    // A double negation produced by the conversion cancels, so QNF never ends with ~~.
    if (F1 instanceof OPNegation) {
      return ((OPNegation) F1).getNegated();
    }
    else {
      return new OPNegation(F1, _fOPSymbolTable);
    }
  }

  /**
   * Fixes the subformulas that are junction operators to use lists.
   * @return the OPFormula with fixed subformulas
   */
  public OPFormula fixJuncts() {
    return new OPNegation(_fNegated.fixJuncts(), 
        _fOPSymbolTable);
  }

  public OPFormula canonicalizeForAna() {
    return new OPNegation(_fNegated.canonicalizeForAna(), 
        _fOPSymbolTable);
  }

  public OPFormula stdVars(int NumFreeVar, int NumLabel) {
    // The label count is mapped as 1-NumLabel, as in OPImplication: 0 becomes 1 and 1 becomes 0.
    return new OPNegation(
        _fNegated.stdVars(NumFreeVar, 1-NumLabel), _fOPSymbolTable);
  }

  /**
   * Determines if this OPFormula is free of a predicate.
   * @return boolean, true if the OPFormula is free of the predicate
   * @param Name is int, the name of the predicate
   */
  public boolean freeofPredicate(int Name){
    return _fNegated.freeofPredicate(Name);
  }

  /**
   * Counts the number of universal quantifiers.
   * @return Integer, number of universally quantified expressions
   * @param negative is boolean, true if the expression is in the
   * negative logical context, false if it is in the positive logical context
   */
  public int countEmbeddedUniversals(boolean negative) {
    // A negation flips the logical context, so a universal under one negation counts as negative.
    return _fNegated.countEmbeddedUniversals(!negative);
  }

  /**
   * Returns a list of non-appearing constants.
   * @return OPTermList containing constants that don't appear
   * @param TL is OPTermList, the constants to check
   */
  public OPTermList dontOccur(OPTermList TL) {
    // A negation does not change which constants occur.
    return _fNegated.dontOccur(TL);
  }

  /**
   * Finds the complexity of an OPFormula.
   * @return int, the result
   */
  public int complexity() {
    // The negation adds 1, so ~~P is 2 more than P.
    return 1 + _fNegated.complexity();
  }

  /**
   * Finds the smallest subexpression containing a certain position.
   * @return a PosnRecord that has the smallest subexpression
   * containing the specified posn.
   * @param PosRec is PosnRecord, the position 
   * @param Strict is boolean, if true compares PosRec to this expression
   */
  public PosnRecordInterface smallestExpressionContaining(PosnRecord PosRec,
      boolean Strict) {
    // Skips the search when the position lies outside. This relies on this node having a position
    // record.
    if (!_fPosnRecord.containsPosition(PosRec, Strict)) {
      return null;
    }
    PosnRecordInterface Result = 
      _fNegated.smallestExpressionContaining(PosRec, Strict);
    if (Result != null) {
      return Result;
    }
    // No child holds the position more tightly, so this negation is the smallest expression
    // containing it.
    Result = _fPosnRecord;
    return Result;
  }

  /**
   * Returns the sibling of the expression at the specified posn.
   * @return a PosnRecord, the sibling expression
   * @param PosRec is PosnRecord, the position 
   * @param Strict is boolean, if true compares PosRec to this expression
   */
  public PosnRecordInterface siblingExpression(PosnRecord PosRec, 
      boolean Strict, boolean goRight) {
    if (!_fPosnRecord.containsPosition(PosRec, Strict)) {
      return null;
    }
    // A negation has one child and so no sibling of its own; the lookup goes straight into the
    // child.
    return _fNegated.siblingExpression(PosRec, Strict, goRight);
  }

  /**
   * Returns the child of the expression at the specified posn.
   * @return a PosnRecord, the child expression
   * @param PosRec is PosnRecord, the position 
   * @param Strict is boolean, if true compares PosRec to this expression
   * @param ChildNum is int, the position of the subexpression to include
   */
  public PosnRecordInterface childExpression(PosnRecord PosRec,
      boolean Strict, int ChildNum) {
    if (!_fPosnRecord.containsPosition(PosRec, Strict)) {
      return null;
    }

    // The only child is numbered 0; any other ChildNum gives null.
    if (PosRec.equals(_fPosnRecord)) {
      switch(ChildNum) {
        case 0 :
          return _fNegated.getPosnRecord();
      }
      return null;
    }

    return _fNegated.childExpression(PosRec, Strict, ChildNum);
  }
}
