package dravezo.fold;

import java.util.Vector;

/**
 * The implication form of an OPFormula.
 */
public class OPImplication extends OPFormula {
  private OPFormula _fAntecedant;
  private OPFormula _fConsequent;

  /**
   * Constructor.
   * @param Antecedant is OPFormula, the antecedant
   * @param Consequent is OPFormula, the consequent
   */
  public OPImplication(OPFormula Antecedant, OPFormula Consequent,
      OPSymbolTable st) {
    // Delegates with no position record, so the node carries none until setPosnRecord is called.
    this(Antecedant, Consequent, null, st);
  }

  /**
   * Constructor.
   * @param Antecedant is OPFormula, the antecedant
   * @param Consequent is OPFormula, the consequent
   * @param PosnRecord is PosnRecordInterface, used for syntactic tracking of variables
   */
  public OPImplication(OPFormula Antecedant, OPFormula Consequent, 
      PosnRecordInterface PosnRecord, OPSymbolTable st) {
    _fAntecedant = Antecedant;
    _fConsequent = Consequent;
    setPosnRecord(PosnRecord);
    _fOPSymbolTable = st;
  }

  /**
   * Gets the antecedant.
   * @return OPFormula, the antecedant
   */
  public OPFormula getAntecedant(){
    return _fAntecedant;
  }

  /**
   * Sets the antecedant.
   * @param OPFormula, the value to set the antecedant to
   */
  public void setAntecedant(OPFormula f) {
    _fAntecedant = f;
  }

  /**
   * Gets the consequent.
   * @return OPFormula, the consequent
   */
  public OPFormula getConsequent(){
    return _fConsequent;
  }

  /**
   * Sets the consequent.
   * @param OPFormula, the value to set the consequent to
   */
  public void setConsequent(OPFormula f) {
    _fConsequent = f;
  }

  /**
   * Prints out the expression.
   * @param parent, an OPFormula, the parent of the this expression
   * @param showIDs, true if variables print with their unique ID suffix
   * @param sb, a StringBuffer, this buffer gets the result
   */
  public void toString(final OPFormula parent, final boolean showIDs, 
      final StringBuffer sb) {
    // Every nested implication is parenthesized whatever its parent is. For example, (P -> Q) -> R
    // prints as "((P -> Q) -> R)" only when it sits inside another formula; at top level the outer
    // pair is dropped.
    boolean parens = (parent != null);
    if (parens) {
      sb.append("(");
    }
    // Passing this as the parent makes a nested implication wrap itself in parentheses, which
    // keeps the grouping of A -> (B -> C) visible.
    _fAntecedant.toString(this, showIDs, sb);
    sb.append(" -> ");
    _fConsequent.toString(this, showIDs, sb);
    if (parens) {
      sb.append(")");
    }
  }

  /**
   * Gets an unicode string.
   * @param parent is an OPFormula, the parent
   * @return a String, the unicode
   */
  public String toUnicode(final OPFormula parent) {
    // Uses the same parenthesizing rule as toString: parentheses appear exactly when a parent is
    // given.
    boolean parens = (parent != null);
    String col = _fAntecedant.toUnicode(this) + " " + "\u2192"
      + " " + _fConsequent.toUnicode(this);
    return parens ? "(" + col + ")" : col;
  }

  /**
   * Makes a copy.
   * @param TA is an TermAssociation, used to make variable substitutions
   * @return an OPFormula, the copy
   */
  public OPFormula copy(TermAssociation TA) {
    // Builds a fresh node with no position record, so copies never share position tracking with
    // the source.
    return 
      new OPImplication(_fAntecedant.copy(TA), _fConsequent.copy(TA),
        _fOPSymbolTable);
  }

  /**
   * Substitutes one expression for another.
   * @return OPFormula, the result
   * @param TargetExpr is OPTerm, the expression to replace 
   * @param SrcExpr is OPTerm, the expression to be replaced 
   */
  public OPFormula substitute(OPTerm TargetExpr, OPTerm SrcExpr) {
    // Both sides are always substituted. The unchanged case below returns this, so callers can
    // detect "no change" with ==.
    OPFormula F1 = _fAntecedant.substitute(TargetExpr, SrcExpr);
    OPFormula F2 = _fConsequent.substitute(TargetExpr, SrcExpr);
    if ((_fAntecedant == F1) && (_fConsequent == F2)) {
      return this;
    } else {
      if (_fAntecedant == F1) {
        F1 = _fAntecedant;
      }
      if (_fConsequent == F2) {
        F2 = _fConsequent;
      }
      // The new node is built without a position record.
      return new OPImplication(F1, F2, _fOPSymbolTable);
    }
  }

  /**
   * Determines strict identity of this OPFormula with some other OPFormula.
   * @return boolean, true if the two expressions are identical
   * @param F2 is OPFormula, the formula to compare to
   * @param TA is OPSubstitution, the substitution to apply during
   * the comparison 
   */
  public boolean identical(OPFormula F2, OPSubstitution TA) {
    // Identity needs the same connective at the root. Both sides must then match under the same
    // substitution TA.
    if (!(F2 instanceof OPImplication)) {
      return false;
    }
    OPImplication Imp2 = (OPImplication) F2;
    // && short-circuits, so the consequent is not compared when the antecedents already differ.
    return _fAntecedant.identical(Imp2.getAntecedant(), TA) && 
      _fConsequent.identical(Imp2.getConsequent(), TA);
  }

  /**
   * Determines strict identity of this OPFormula with some other OPFormula.
   * @return boolean, true if the two expressions are identical
   * @param F2 is OPFormula, the formula to compare to
   * @param TA is OPSubstitution, the substitution to apply during
   * the comparison 
   * @param Term1 is OPTerm, the first term in the substitution
   * @param Term2 is OPTerm, the second term in the substitution
   */
  public boolean identical(OPFormula F2, OPSubstitution TA, OPTerm Term1, 
      OPTerm Term2) {
    if (!(F2 instanceof OPImplication)) {
      return false;
    }
    OPImplication Imp2 = (OPImplication) F2;
    return _fAntecedant.identical(Imp2.getAntecedant(), TA, Term1, Term2) && 
      _fConsequent.identical(Imp2.getConsequent(), TA, Term1, Term2);
  }

  /**
   * Does unification of two OPFormula objects into one substitution.
   * @return a Substitution, containing the substitution to make
   * both expressions identical
   * @param F2 is OPFormula, the expression to compare to 
   * @param Unif is Substitution, a preexisting substitution to start with
   * @param RootClash is int
   * @param Quit is boolean
   * @param F2HasPrecedence is boolean, tells which of the two expressions
   * has precedence in case either could be substituted for the other
   */
  public Substitution unify(OPFormula F2, Substitution Unif,
      int RootClash, boolean Quit, boolean F2HasPrecedence) 
    throws UnificationException {
    // A structural mismatch at the root is reported by throwing, not by returning null.
    if (!(F2 instanceof OPImplication)) {
      throw new StructureFailure(this, F2);
    }
    OPImplication Implication2 = (OPImplication) F2;
    OPFormula Formula2 = _fAntecedant;
    // The substitution is threaded through the two calls. Bindings made while unifying the
    // antecedent constrain the consequent, and a failure on either side propagates as
    // UnificationException.
    Substitution Sub = Formula2.unify(Implication2.getAntecedant(), Unif,
        RootClash, Quit, F2HasPrecedence);
    Formula2 = _fConsequent;
    Sub = Formula2.unify(Implication2.getConsequent(), Sub, RootClash, Quit,
        F2HasPrecedence);
    return Sub;
  }

  /**
   * Applies a substitution to the OPFormula.
   * @return OPFormula, the result 
   * @param TA is Substitution, the substitution with which to replace
   * variables and other terms
   */
  public OPFormula applySubst(Substitution TA) {
    // Returns this when neither side changed, which preserves object identity for == checks by the
    // caller. Only a changed side produces a new node.
    OPFormula F1 = _fAntecedant.applySubst(TA);
    OPFormula F2 = _fConsequent.applySubst(TA);
    if ((F1 == _fAntecedant) && (F2 == _fConsequent)) {
      return this;
    }
    else {
      OPFormula Formula;
      if (F1 == _fAntecedant) {
        Formula = new OPImplication(_fAntecedant, F2, _fOPSymbolTable);
      } else {
        if (F2 == _fConsequent)
          Formula = new OPImplication(F1, _fConsequent, _fOPSymbolTable);
        else
          Formula = new OPImplication(F1, F2, _fOPSymbolTable);
      }
      return Formula;
    }
  }

  /**
   * Returns the number of occurences of a term in this OPFormula.
   * @return Integer, the result
   * @param TargetExpr is OPTerm, the term whose occurences 
   * should be counted
   */
  public int countOccurs(OPTerm TargetExpr) {
    return 
      _fAntecedant.countOccurs(TargetExpr) +
      _fConsequent.countOccurs(TargetExpr);
  }

  /**
   * Determines if a variable occurs free.
   * @return Boolean, true if the variable occurs free
   * @param TargetExpr is OPVariable, the variable
   */
  public boolean occursFree(OPVariable TargetExpr) {
    return _fAntecedant.occursFree(TargetExpr) ||
      _fConsequent.occursFree(TargetExpr);
  }

  /**
   * Creates a disjunction out of two OPFormulas after applying negation 
   * to the first.
   * @return OPFormula, the result 
   * @param F1 is OPFormula.
   * @param F2 is OPFormula.
   */
  public OPFormula removeImplication(OPFormula F1, OPFormula F2) {
    // Rewrites A -> B as ~A | B. Every normal-form pass below goes through this form, so an
    // implication never survives those passes.
    return new OPDisjunction(new OPNegation(F1, _fOPSymbolTable), F2,
        _fOPSymbolTable);
  }

  /**
   * Removes implications and/or biconditionals from the OPFormula.
   * @return OPFormula, the result 
   */
  public OPFormula removeImpsAndBics() {
    // Remove implies and biconditionals from subexpressions
    OPFormula F1 = _fAntecedant.removeImpsAndBics();
    OPFormula F2 = _fConsequent.removeImpsAndBics();
    return removeImplication(F1, F2);
  }

  /**
   * Moves any negation signs in the OPFormula deep inside of it.
   * @return OPFormula, the result 
   */
  public OPFormula minimizeNegations() {
    // Remove implications first, then handle negations
    return removeImplication(_fAntecedant, _fConsequent).minimizeNegations();
  }

  /**
   * Moves quantifiers to the outermost scope of the OPFormula,
   * whether or not the OPFormula is in NNF.
   * @return OPFormula, the result 
   */
  public OPFormula maximizeQuantifiers() {
    // Remove implications first, then handle quantifiers
    return removeImplication(_fAntecedant, _fConsequent).
      maximizeQuantifiers();
  }

  /**
   * Moves quantifiers deep inside the OPFormula, but only if
   * the OPFormula is already in NNF.
   * @return OPFormula, the result 
   */
  public OPFormula minimizeQuantifiers() {
    // Minimize quantifiers from subexpressions
    OPFormula F1 = _fAntecedant.minimizeQuantifiers();
    // Unlike the passes above, this one keeps the implication connective and rebuilds only the
    // sides that changed.
    OPFormula F2 = _fConsequent.minimizeQuantifiers();

    if ((_fAntecedant == F1) && (_fConsequent == F2)) {
      return this;
    } else {
      if (_fAntecedant == F1) {
        return new OPImplication(_fAntecedant, F2, _fOPSymbolTable);
      } else if (_fConsequent == F2) {
        return new OPImplication(F1, _fConsequent, _fOPSymbolTable);
      } else {
        return new OPImplication(F1, F2, _fOPSymbolTable);
      }
    }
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
    // Rewrite as a disjunction, then skolemize that.
    return removeImplication(_fAntecedant, _fConsequent).skolemize(varSkolemPairs, 
        universals);
  } 

  /**
   * Turns the OPFormula into CNF, whether is is in prenex normal form or not.
   * @return OPFormula, the result 
   */
  public OPFormula maximizeConjunctions() {
    // CNF has no implications, so the formula is converted to a disjunction before distributing.
    return removeImplication(_fAntecedant, _fConsequent).
      maximizeConjunctions();
  }

  /**
   * Simplifies the OPFormula using rules of boolean logic.
   * @return OPFormula, the result 
   */
  public OPFormula simplify() {
    // Both sides are simplified before the truth-value rules are checked, so the rules also fire
    // on sides that reduce to a truth value.
    OPFormula F1 = _fAntecedant.simplify();
    OPFormula F2 = _fConsequent.simplify();
    // If the antecedent is true, the result is the consequent (T -> B is B). If it is false, the
    // whole formula is true, whatever the consequent is.
    if (F1 instanceof OPTruthVal) {
      if (((OPTruthVal) F1).isTop()) {
        return F2;
      } else {
        return new OPTruthVal(true, _fOPSymbolTable);
      }
    }
    else if (F1.identical(F2)) {
      return new OPTruthVal(true, _fOPSymbolTable);
    } else if ((F1 == _fAntecedant) && (F2 == _fConsequent)) {
      return this;
    } else {
      return new OPImplication(F1, F2, _fOPSymbolTable);
    }
  }

  /**
   * Gets the constants in the OPFormula.
   * @param TL is OPTermList, in which each new constant is appended
   */
  public void constants(OPTermList TL) {
    // Both sides append into the same list, antecedent first, so list order follows the
    // left-to-right textual order.
    _fAntecedant.constants(TL);
    _fConsequent.constants(TL);
  }

  /**
   * Gets the variables in the OPFormula.
   * @param TL is OPTermList, in which each new variable is appended
   * @param freeOnly is boolean, true if only the free variables are added
   */
  public void variables(OPTermList TL, boolean freeOnly) {
    _fAntecedant.variables(TL, freeOnly);
    _fConsequent.variables(TL, freeOnly);
  }

  /**
   * Gets the compounds in the OPFormula.
   * @param TL is OPTermList, in which each new compound is appended
   */
  public void compounds(OPTermList TL) {
    _fAntecedant.compounds(TL);
    _fConsequent.compounds(TL);
  }

  /**
   * Gets the metavariables in the OPFormula.
   * @param TL is OPTermList, in which each new schematic is appended
   */
  public void schematics(OPTermList TL) {
    _fAntecedant.schematics(TL);
    _fConsequent.schematics(TL);
  }

  /**
   * Determines if one formula matches another, considering metaformula
   * variables.
   * @param F2 is OPFormula, the other formula
   * @param Substitutions is OPFormulaList, the substitution to
   * make the two formulas identical. Substitutions also used as input
   * @return boolean, true if the two formulas match
   */
  public boolean formulaMatch(OPFormula F2, OPFormulaList Substitutions) {
    if (!(F2 instanceof OPImplication)) {
      return false;
    }
    OPImplication Imp2 = (OPImplication) F2;
    return _fAntecedant.formulaMatch(Imp2.getAntecedant(), Substitutions) &&
      _fConsequent.formulaMatch(Imp2.getConsequent(), Substitutions);
  }

  /**
   * Determines if this OPFormula is a literal.
   * @return boolean, true if this OPFormula is a literal
   */
  public boolean isLiteral() {
    return false;
  }

  /**
   * Determines if a formula is a conjunction of literals.
   * @return boolean, true if the OPFormula is a conjunction of literals
   */
  public boolean isConjunctionOfLiterals() {
    return false;
  }

  /**
   * Determines if a formula is a disjunction of literals.
   * @return boolean, true if the OPFormula is a disjunction of literals
   */
  public boolean isDisjunctionOfLiterals() {
    return false;
  }

  /**
   * Determines if a formula is in conjunctive normal form.
   * @return boolean, true if the OPFormula is in CNF
   */
  public boolean isCNF() {
    return false;
  }

  /**
   * Determines if a formula is in disjunctive normal form.
   * @return boolean, true if the OPFormula is in DNF
   */
  public boolean isDNF() {
    return false;
  }

  /**
   * Determines if a formula is in prenex normal form.
   * @return boolean, true if the OPFormula is in prenex normal form
   */
  public boolean isPrenex() {
    // An implication is never prenex if it holds a quantifier, because a quantifier below -> is
    // not at the front. With no quantifiers it counts as prenex.
    return isQuantifierFree();
  }

  /**
   * Determines if a formula is quantifier-free.
   * @return boolean, true if the OPFormula is quantifier-free
   */
  public boolean isQuantifierFree() {
    return _fAntecedant.isQuantifierFree() && _fConsequent.isQuantifierFree();
  }

  /**
   * Determines if a formula is in negation normal form.
   * @return boolean, true if the OPFormula is in negation normal form
   */
  public boolean isNNF() {
    // Always false: NNF allows no implication, whatever its sides are.
    return false;
  }

  /**
   * Determines if the only operators in a formula are negation and or.
   * @return boolean, true if the only operators in the OPFormula 
   * are negation and or
   */
  public boolean containsOnlyNotOr() {
    // Any formula containing -> uses an operator other than ~ and |, so this is false for every
    // implication.
    return false;
  }

  /**
   * Determines if the only operators in a formula are negation and and.
   * @return boolean, true if the only operators in the OPFormula are 
   * negation and and
   */
  public boolean containsOnlyNotAnd() {
    return false;
  }

  /**
   * Determines if the only operators in a formula are boolean ones.
   * @return boolean, true if the only operators in the OPFormula 
   * are boolean ones
   */
  public boolean containsOnlyBoolean() {
    // Always false for an implication.
    return false;
  }

  /**
   * Determines if no universal quantifiers occur in a formula.
   * @return boolean, true if no universal quantifiers occur in the OPFormula
   */
  public boolean containsNoUniversals() {
    return 
      _fAntecedant.containsNoUniversals() &&
      _fConsequent.containsNoUniversals();
  }

  /**
   * Determines if no existential quantifiers occur in the formula.
   * @return boolean, true if no existential quantifiers occur in the formula
   */
  public boolean containsNoExistentials() {
    return 
      _fAntecedant.containsNoExistentials() &&
      _fConsequent.containsNoExistentials();
  }

  /**
   * Determines if this OPFormula is closed.
   * @return boolean, true if the formula has no free variables
   */
  public boolean isSentence(OPTermList BoundVars) {
    return 
      _fAntecedant.isSentence(BoundVars) && 
      _fConsequent.isSentence(BoundVars);
  }

  /**
   * Creates a list of the predicates used in this OPFormula.
   * @param preds is Vector, in which each new predicate gets added
   * @param counts is Vector, result that maps predicates
   * to an index
   */
  public void predicates(Vector preds, Vector counts) {
    _fAntecedant.predicates(preds, counts);
    _fConsequent.predicates(preds, counts);
  }

  /**
   * Converts the OPFormula to the language of tautologies.
   * @return OPFormula, the result
   * @param St is OPSymbolTable.
   * @param transTable is OPFormulaList, the atoms in the equivalent tautology
   */
  public OPFormula toTautLang(OPSymbolTable St, OPFormulaList transTable) {
    // The same St is passed to both sides and to the new node, so all three share one symbol table
    // and one transTable list. The antecedent is converted first, so it adds its atoms first.
    return new OPImplication(_fAntecedant.toTautLang(St, transTable),
        _fConsequent.toTautLang(St, transTable), St);
  }

  /**
   * Renames predicates.
   * @return OPFormula, the result
   * @param Preds is vector, the predicates to convert
   * @param St is OPSymbolTable.
   */
  public OPFormula renamePredicates(Vector Preds, OPSymbolTable St) {
    return new OPImplication(_fAntecedant.renamePredicates(Preds, St),
        _fConsequent.renamePredicates(Preds, St), St);
  }

  /**
   * Replaces the top laevel term in the formula.
   * @param St is OPSymbolTable.
   */
  public OPFormula replaceTV(OPSymbolTable St) 
    throws BlocksLangException {
    // The antecedent is processed first; an exception there skips the consequent.
    return new OPImplication(_fAntecedant.replaceTV(St), 
        _fConsequent.replaceTV(St), St);
  }

  /**
   * Renames variables.
   * @param St is the OPSymbolTable.
   */
  public OPFormula renameVariables(OPSymbolTable St) 
    throws BlocksLangException {
    return new OPImplication(_fAntecedant.renameVariables(St), 
        _fConsequent.renameVariables(St), St);
  }

  /**
   * Puts in quantifier normal form.
   * @return the OPFormula in the quantifier normal form
   */
  public OPFormula toQNF() {
    // Convert subterms to QNF and join them with an implication
    return new OPImplication(_fAntecedant.toQNF(), _fConsequent.toQNF(),
        _fOPSymbolTable);
  }

  /**
   * Fixes the subformulas that are junction operators to use lists.
   * @return the OPFormula with fixed subformulas
   */
  public OPFormula fixJuncts() {
    return new OPImplication(_fAntecedant.fixJuncts(), 
        _fConsequent.fixJuncts(), _fOPSymbolTable);
  }

  public OPFormula canonicalizeForAna() {
    return new OPImplication(_fAntecedant.canonicalizeForAna(), 
        _fConsequent.canonicalizeForAna(), _fOPSymbolTable);
  }

  /**
   * The antecedent gets 1-NumLabel while the consequent gets NumLabel, so for NumLabel 0 the
   * antecedent receives 1, and for 1 it receives 0.
   */
  public OPFormula stdVars(int NumFreeVar, int NumLabel) {
    return new OPImplication(_fAntecedant.stdVars(NumFreeVar, 1-NumLabel), 
        _fConsequent.stdVars(NumFreeVar, NumLabel),
        _fOPSymbolTable);
  }

  /**
   * Determines if this OPFormula is free of a predicate.
   * @return boolean, true if the OPFormula is free of the predicate
   * @param Name is int, the name of the predicate
   */
  public boolean freeofPredicate(int Name){
    return _fAntecedant.freeofPredicate(Name) && 
      _fConsequent.freeofPredicate(Name);
  }

  /**
   * Counts the number of universal quantifiers.
   * @return Integer, number of universally quantified expressions
   * @param negative is boolean, true if the expression is in the
   * negative logical context, false if it is in the positive logical context
   */
  public int countEmbeddedUniversals(boolean negative) {
    // The antecedent sits in a negative context (A -> B is ~A | B), so its polarity is flipped.
    // The consequent keeps the polarity it was given.
    return 
      _fAntecedant.countEmbeddedUniversals(!negative) + 
      _fConsequent.countEmbeddedUniversals(negative);
  }

  /**
   * Returns a list of non-appearing constants.
   * @return OPTermList containing constants that don't appear
   * @param TL is OPTermList, the constants to check
   */
  public OPTermList dontOccur(OPTermList TL) {
    // The antecedent filters the candidate list first. The consequent only checks the constants
    // that survive.
    OPTermList ConstsInFormula = _fAntecedant.dontOccur(TL);
    // If nothing remains, the consequent cannot reduce the list further, so it is skipped.
    if (ConstsInFormula.count() == 0) {
      return ConstsInFormula;
    } else {
      return _fConsequent.dontOccur(ConstsInFormula);
    }
  }

  /**
   * Finds the function nesting depth of a formula.
   * @return int, the result
   */
  public int functionDepth() {
    int Left = _fAntecedant.functionDepth();
    int Right = _fConsequent.functionDepth();
    // The depth is the deeper of the two sides; the connective adds no function nesting.
    return Math.max(Left, Right);
  }

  /**
   * Finds the complexity of an OPFormula.
   * @return int, the result
   */
  public int complexity() {
    int Left = _fAntecedant.complexity();
    int Right = _fConsequent.complexity();
    // Counts this connective as 1, so P -> Q with atoms of complexity 0 has complexity 1.
    return 1 + Left + Right;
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
    // Prunes the search when the position lies outside this formula. This relies on this node
    // having a position record.
    if (!_fPosnRecord.containsPosition(PosRec, Strict)) {
      return null;
    }
    // Children are tried first, so the innermost match wins. This node's own record is returned
    // only when neither side contains the position.
    PosnRecordInterface Result = 
      _fAntecedant.smallestExpressionContaining(PosRec, Strict);
    if (Result != null) {
      return Result;
    }
    Result = _fConsequent.smallestExpressionContaining(PosRec, Strict);
    if (Result != null) {
      return Result;
    }
    return _fPosnRecord;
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
    // With goRight, a hit on the antecedent yields the consequent. Without it, a hit
    // on the consequent yields the antecedent. Otherwise the search recurses into both sides.
    if (goRight && PosRec.equals(_fAntecedant.getPosnRecord())) {
      return (_fConsequent.getPosnRecord());
    }
    if (!goRight && PosRec.equals(_fConsequent.getPosnRecord())) {
      return (_fAntecedant.getPosnRecord());
    }
    PosnRecordInterface Result = 
      _fAntecedant.siblingExpression(PosRec, Strict, goRight);
    if (Result != null) {
      return Result;
    }
    Result = 
      _fConsequent.siblingExpression(PosRec, Strict, goRight);
    if (Result != null) {
      return Result;
    }
    return null;
  }

  /**
   * Returns the child of the expression at the specified posn.
   * @return a PosnRecord, the child expression
   * @param PosRec is PosnRecord, the position 
   * @param Strict is boolean, if true compares PosRec to this expression
   * @param ChildNum is int, the position of the subexpression to include
   */
  public PosnRecordInterface childExpression(PosnRecord PosRec, boolean Strict, 
      int ChildNum) {
    if (!_fPosnRecord.containsPosition(PosRec, Strict)) {
      return null;
    }
    // Child numbering is 0 for the antecedent and 1 for the consequent. Any other ChildNum gives
    // null.
    if (PosRec.equals(_fPosnRecord)) {
      switch(ChildNum) {
        case 0 : 
          return _fAntecedant.getPosnRecord();

        case 1 :
          return _fConsequent.getPosnRecord();
      }
      return null;
    }
    // The position lies strictly inside this formula, so the search descends into the side that
    // contains it.
    PosnRecordInterface Result = 
      _fAntecedant.childExpression(PosRec, Strict, ChildNum);
    if (Result != null) {
      return Result;
    }
    Result = _fConsequent.childExpression(PosRec, Strict, ChildNum);
    if (Result != null) {
      return Result;
    }
    return null;
  }
}
