package dravezo.fold;

import java.util.Vector;

/**
 * A biconditional is a binary Boolean formula of the form A <-> B meaning
 * "A if and only if B".
 */
public class OPBiconditional extends OPFormula {
    /**
     * Constructs a biconditional formula.
     *
     * @param left
     *            the formula on the left side of the biconditional symbol (<->)
     * @param right
     *            the formula on the right side of the biconditional symbol
     * @param symbolTable
     *            the current Folding Editor symbol table
     */
    public OPBiconditional(OPFormula left, OPFormula right, OPSymbolTable symbolTable) {
        // Delegates with a null position form, so formulas built this way carry no source
        // position.
        this(left, right, null, symbolTable);
    }

    /**
     * Constructs a biconditional formula and sets its position form.
     *
     * @param left
     *            the formula on the left side of the biconditional symbol (<->)
     * @param right
     *            the formula on the right side of the biconditional symbol
     * @param posnRecord
     *            the position form
     * @param symbolTable
     *            the current Folding Editor symbol table
     */
    public OPBiconditional(OPFormula left, OPFormula right, PosnRecordInterface posnRecord, OPSymbolTable symbolTable) {
        _fLeft = left;
        _fRight = right;
        setPosnRecord(posnRecord);
        _fOPSymbolTable = symbolTable;
    }

    /**
     * Gets the left formula.
     *
     * @return the left formula
     */
    public OPFormula getLeft() {
        return _fLeft;
    }

    /**
     * Sets the left formula to the given formula.
     *
     * @param fl
     *            the left formula
     */
    public void setLeft(OPFormula fl) {
        _fLeft = fl;
    }

    /**
     * Gets the right formula.
     *
     * @return the right formula
     */
    public OPFormula getRight() {
        return _fRight;
    }

    /**
     * Sets the right formula to the given formula.
     *
     * @param fr
     *            the right formula
     */
    public void setRight(OPFormula fr) {
        _fRight = fr;
    }

    /** Constructs a string representation of the biconditional formula. */
    public void toString(OPFormula parentFormula, boolean showIDs, StringBuffer sb) {
        // Any enclosing formula forces parentheses; only a top-level biconditional, called with a
        // null parent, prints bare. For example A <-> B nested in a conjunction prints as "(A <->
        // B)".
        boolean includeParens = parentFormula != null;
        if (includeParens) {
            sb.append("(");
        }
        // Each side is printed with this biconditional as its parent, so a nested binary side gets
        // its own parentheses.
        _fLeft.toString(this, showIDs, sb);
        sb.append(" <-> ");
        _fRight.toString(this, showIDs, sb);
        if (includeParens) {
            sb.append(")");
        }
    }

    /**
     * toUnicode()
     */
    public String toUnicode(OPFormula parentFormula) {
        // Same parenthesizing rule as toString: parentheses appear only when the parent is not
        // null.
        boolean includeParens = parentFormula != null;
        String unicode = _fLeft.toUnicode(this) + " " + "\u2194" + " "
                + _fRight.toUnicode(this);
        return includeParens ? "(" + unicode + ")" : unicode;
    }

    /**
     * Copies a biconditional formula using the specified term association in
     * setting the next pointer of a nonground term to the corresponding ground
     * term.
     *
     * @param sigma
     *            the specified term association
     * @return the copy of the biconditional term
     */
    public OPFormula copy(TermAssociation sigma) {
        // Both sides share one association, so a nonground term occurring on both sides is mapped
        // to the same copy. The copy is built without a position form.
        return new OPBiconditional(_fLeft.copy(sigma), _fRight.copy(sigma), _fOPSymbolTable);
    }

    /** Applies the substitution {t'/t} to the formula. */
    public OPFormula substitute(OPTerm t, OPTerm tPrime) {
        // Returns this object when neither side changed, so callers can detect "no substitution
        // happened" by reference equality.
        OPFormula newLeft = _fLeft.substitute(t, tPrime);
        OPFormula newRight = _fRight.substitute(t, tPrime);
        if (_fLeft == newLeft && _fRight == newRight) {
            return this;
        }
        // Both sides are already the new values here, so these two checks have no effect on the
        // result.
        if (_fLeft == newLeft) {
            newLeft = _fLeft;
        }
        if (_fRight == newRight) {
            newRight = _fRight;
        }
        return new OPBiconditional(newLeft, newRight, _fOPSymbolTable);
    }

    /**
     * Determines whether the biconditional is identical to the specified
     * formula when both it and the specified formula are viewed as schematic
     * formulas.
     *
     * @param formula
     *            the specified formula
     * @param sigma
     *            the context
     * @return true if the biconditional formula is identical to the specified
     *         formula; false otherwise.
     */
    public boolean identical(OPFormula formula, OPSubstitution sigma) {
        if (formula instanceof OPBiconditional) {
            OPBiconditional bicFormula = (OPBiconditional) formula;
            // The same context is passed to both sides; if the left side's check records bindings
            // in it, the right side sees them.
            return _fLeft.identical(bicFormula.getLeft(), sigma)
                    && _fRight.identical(bicFormula.getRight(), sigma);
        }
        return false;
    }

    /**
     * identical()
     */
    public boolean identical(OPFormula formula, OPSubstitution sigma, OPTerm t, OPTerm t_) {
        if (formula instanceof OPBiconditional) {
            OPBiconditional bicFormula = (OPBiconditional) formula;
            return _fLeft.identical(bicFormula.getLeft(), sigma, t, t_)
                    && _fRight.identical(bicFormula.getRight(), sigma, t, t_);
        }
        return false;
    }

    /**
     * Unifies the biconditional with the specified formula. The substitution
     * produced by unifying the left sides is passed on to the unification of
     * the right sides.
     *
     * @param formula
     *            the specified formula
     * @param sigma
     *            the substitution representing the unification of the formulas
     * @param mode
     *            the mode of unification
     * @param isElemOrInit
     *            passed through to the unification of the subformulas
     * @param isVarOrConst
     *            passed through to the unification of the subformulas
     */
    public Substitution unify(OPFormula formula, Substitution sigma, int mode,
            boolean isElemOrInit, boolean isVarOrConst) throws UnificationException {
        // A biconditional unifies only with another biconditional; any other connective is a
        // structural failure, not a false result.
        if (!(formula instanceof OPBiconditional)) {
            throw new StructureFailure(this, formula);
        }
        OPBiconditional bic = (OPBiconditional) formula;
        // Order matters: the right sides are unified under the substitution the left sides
        // produced, so bindings made on the left constrain the right.
        Substitution leftSigma = _fLeft.unify(bic.getLeft(), sigma, mode, isElemOrInit, isVarOrConst);
        return _fRight.unify(bic.getRight(), leftSigma, mode, isElemOrInit, isVarOrConst);
    }

    /** Applies the substitution 'sigma' to the biconditional. */
    public OPFormula applySubst(Substitution sigma) {
        OPFormula leftPrime = _fLeft.applySubst(sigma);
        OPFormula rightPrime = _fRight.applySubst(sigma);
        // Reference equality on each side decides whether a new node is needed; unchanged sides
        // are reused, not copied.
        if (leftPrime == _fLeft && rightPrime == _fRight) { // no change
            return this;
        } else if (leftPrime == _fLeft) { // right changed
            return new OPBiconditional(_fLeft, rightPrime, _fOPSymbolTable);
        } else if (rightPrime == _fRight) { // left changed
            return new OPBiconditional(leftPrime, _fRight, _fOPSymbolTable);
        } else { // left and right changed
            return new OPBiconditional(leftPrime, rightPrime, _fOPSymbolTable);
        }
    }

    /**
     * Counts the number of occurences in an biconditional formula of a specified
     * term.
     *
     * @param t
     *            the specified term
     * @return the number of occurences of the term in the biconditional formula
     */
    public int countOccurs(OPTerm t) {
        // Occurrences on both sides are added, so a term appearing once on each side counts as 2.
        return _fLeft.countOccurs(t) + _fRight.countOccurs(t);
    }

    /**
     * Determines whether a variable occurs free in this biconditional formula.
     *
     * @param v
     *            the specified variable
     * @return true iff the variable occurs free; otherwise false.
     */
    public boolean occursFree(OPVariable v) {
        return _fLeft.occursFree(v) || _fRight.occursFree(v);
    }

    /**
     * Returns a formula containing no biconditional operators that is logically
     * equivalent to a biconditional formula: A <-> B becomes
     * (~A v B) ^ (~B v A).
     */
    public OPFormula removeBiconditional() {
        // Transforms the current sides without first removing nested implications or
        // biconditionals; removeImpsAndBics handles that.
        return removeBiconditional(_fLeft, _fRight);
    }

    /**
     * Returns a formula containing no biconditional operators that is logically
     * equivalent to a biconditional formula: A <-> B becomes
     * (~A v B) ^ (~B v A). The first disjunction is built from copies of the
     * given formulas; the second disjunction uses the given formulas
     * themselves.
     *
     * @param fLeft
     *            the left formula
     * @param fRight
     *            the right formula
     * @return the transformed formula
     */
    public OPFormula removeBiconditional(OPFormula fLeft, OPFormula fRight) {
        // A fresh association is used for each call, so the two copies in the first disjunction
        // share mappings with each other and with nothing else.
        TermAssociation sigma = new TermAssociation();
        // The result is (~A v B) ^ (~B v A). The first disjunction holds copies and the second
        // holds the given formulas, so A and B each appear once as the original objects and once
        // as copies.
        return new OPConjunction(
                new OPDisjunction(new OPNegation(fLeft.copy(sigma), _fOPSymbolTable), fRight.copy(sigma),
                        _fOPSymbolTable), new OPDisjunction(new OPNegation(fRight, // original used here
                        _fOPSymbolTable), fLeft, _fOPSymbolTable), // original used here
                _fOPSymbolTable);
    }

    /**
     * Replaces any implication or biconditional logical operators in the
     * biconditional formula by equivalent formulas containing no implication or
     * biconditional logical operators.
     *
     * @return a formula equivalent to the biconditional with no implication or
     *         biconditional logical operators
     */
    public OPFormula removeImpsAndBics() {
        // Sides are cleaned before expansion, so the result contains no implication or
        // biconditional at any depth.
        return removeBiconditional(_fLeft.removeImpsAndBics(), _fRight.removeImpsAndBics());
    }

    /**
     * Puts negations immediately adjacent to atomic formulas, after removing
     * the biconditional.
     *
     * @return a formula containing negations immediately adjacent to atomic
     *         formulas
     */
    public OPFormula minimizeNegations() {
        // The biconditional must be expanded first, since a negation cannot be pushed through <->
        // directly.
        return removeBiconditional(_fLeft, _fRight).minimizeNegations();
    }

    /**
     * Puts quantifiers as far to the right as possible, after removing the
     * biconditional.
     *
     * @return a formula containing quantifiers as far to the right as possible
     */
    public OPFormula maximizeQuantifiers() {
        // Expanded first so quantifier movement works on conjunctions and disjunctions only.
        return removeBiconditional(_fLeft, _fRight).maximizeQuantifiers();
    }

    /**
     * Puts quantifiers as far to the left as possible.
     *
     * @return a formula containing quantifiers as far to the left as possible
     */
    public OPFormula minimizeQuantifiers() {
        // Unlike the other normal-form methods, this keeps the biconditional and only transforms
        // each side.
        OPFormula fLeft = _fLeft.minimizeQuantifiers();
        OPFormula fRight = _fRight.minimizeQuantifiers();
        // Returns this when neither side changed, following the same reuse rule as applySubst.
        if (fLeft == _fLeft && fRight == _fRight) { // no change
            return this;
        } else if (fLeft == _fLeft) { // Right changed
            return new OPBiconditional(_fLeft, fRight, _fOPSymbolTable);
        } else if (fRight == _fRight) { // Left changed
            return new OPBiconditional(fLeft, _fRight, _fOPSymbolTable);
        } else { // both Left and Right changed
            return new OPBiconditional(fLeft, fRight, _fOPSymbolTable);
        }
    }

    /**
     * simplify()
     *
     * @return the simplified formula
     */
    public OPFormula simplify() {
        // Both sides are simplified before the truth-value and identity checks below, so those
        // checks see the reduced forms.
        OPFormula fLeft = _fLeft.simplify();
        OPFormula fRight = _fRight.simplify();
        // A truth value on the left decides the result: T <-> B is B, and F <-> B is ~B.
        if (fLeft instanceof OPTruthVal) {
            if (((OPTruthVal) fLeft).isTop()) {
                return fRight;
            } else {
                // use instanceof instead of getType() so that any classes
                // that extend OPNegation will behave the same way.
                return (fRight instanceof OPNegation ? ((OPNegation) fRight).getNegated()
                        : (OPFormula) new OPNegation(fRight, _fOPSymbolTable));
            }

        } else if (fRight instanceof OPTruthVal) {
            if (((OPTruthVal) fRight).isTop()) {
                return fLeft;
            } else {
                // use instanceof instead of getType() so that any classes
                // that extend OPNegation will behave the same way.
                return (fLeft instanceof OPNegation ? ((OPNegation) fLeft).getNegated()
                        : (OPFormula) new OPNegation(fLeft, _fOPSymbolTable));
            }

        }
        // Identical sides give T. A side that is the negation of the other gives F, whichever side
        // holds the negation.
        if (fLeft.identical(fRight)) {
            return new OPTruthVal(true, _fOPSymbolTable);
        } else if (fLeft instanceof OPNegation
                && ((OPNegation) fLeft).getNegated().identical(fRight)) {
            return new OPTruthVal(false, _fOPSymbolTable);
        } else if (fRight instanceof OPNegation
                && ((OPNegation) fRight).getNegated().identical(fLeft)) {
            return new OPTruthVal(false, _fOPSymbolTable);
        }
        // Always builds a new node, even when neither side changed.
        return new OPBiconditional(fLeft, fRight, _fOPSymbolTable);
    }

    /**
     * skolemize()
     */
    public OPFormula skolemize(OPTermList varSkolemPairs, OPTermList universals) {
        // Expanded first so Skolemization works on conjunctions and disjunctions only.
        return removeBiconditional(_fLeft, _fRight).skolemize(varSkolemPairs, universals);
    }

    /**
     * Maximizes conjunctions in the formula, after removing the biconditional.
     *
     * @return the transformed formula
     */
    public OPFormula maximizeConjunctions() {
        // Expanded first so the conjunction rewrite has conjunctions and disjunctions to work on.
        return removeBiconditional(_fLeft, _fRight).maximizeConjunctions();
    }

    /**
     * Accumulates the constants in the biconditional formula.
     *
     * @param lst
     *            list storing constants identical to constants in the
     *            biconditional that is augmented with new constants
     *            encountered in the walk
     */
    public void constants(OPTermList lst) {
        // Both sides add to the same list, so a constant found on the left is not added again from
        // the right.
        _fLeft.constants(lst);
        _fRight.constants(lst);
    }

    /**
     * Accumulates the variables in the biconditional formula.
     *
     * @param lst
     *            list storing variables identical to variables in the
     *            biconditional that is augmented with new variables
     *            encountered in the walk
     */
    public void variables(OPTermList lst, boolean freeOnly) {
        _fLeft.variables(lst, freeOnly);
        _fRight.variables(lst, freeOnly);
    }

    /**
     * Accumulates the compounds in the biconditional formula.
     *
     * @param lst
     *            list storing compounds identical to compounds in the
     *            biconditional that is augmented with new compounds
     *            encountered in the walk
     */
    public void compounds(OPTermList lst) {
        _fLeft.compounds(lst);
        _fRight.compounds(lst);
    }

    /**
     * Accumulates the schematics in the biconditional formula.
     *
     * @param lst
     *            list storing schematics identical to schematics in the
     *            biconditional that is augmented with new schematics
     *            encountered in the walk
     */
    public void schematics(OPTermList lst) {
        _fLeft.schematics(lst);
        _fRight.schematics(lst);
    }

    /**
     * Determines whether the target is a biconditional whose sides match the
     * sides of this biconditional.
     *
     * @param target
     *            the formula to match against
     * @param form
     *            the formula list used by the matching of the sides
     */
    public boolean formulaMatch(OPFormula target, OPFormulaList form) {
        if (target instanceof OPBiconditional) {
            return _fLeft.formulaMatch(((OPBiconditional) target).getLeft(), form)
                    && _fRight.formulaMatch(((OPBiconditional) target).getRight(), form);
        } else {
            return false;
        }
    }

    /**
     * isLiteral()
     */
    public boolean isLiteral() {
        // A biconditional is never a literal or a junction of literals, whatever its sides are.
        return false;
    }

    /**
     * isConjunctionOfLiterals()
     */
    public boolean isConjunctionOfLiterals() {
        return false;
    }

    /**
     * isDisjunctionOfLiterals()
     */
    public boolean isDisjunctionOfLiterals() {
        return false;
    }

    /**
     * Determines whether an OPBiconditional formula is in CNF.
     *
     * @return false
     */
    public boolean isCNF() {
        // Always false: CNF and DNF allow no biconditional.
        return false;
    }

    /**
     * Determines whether an OPBiconditional formula is in DNF.
     *
     * @return false
     */
    public boolean isDNF() {
        return false;
    }

    /**
     * isPrenex()
     */
    public boolean isPrenex() {
        // With no quantifiers the formula is trivially prenex; with any quantifier inside a side
        // this returns false, even if that quantifier is outermost in its side.
        return this.isQuantifierFree();
    }

    /**
     * isQuantifierFree()
     */
    public boolean isQuantifierFree() {
        return _fLeft.isQuantifierFree() && _fRight.isQuantifierFree();
    }

    /**
     * isNNF()
     */
    public boolean isNNF() {
        // Always false: NNF allows no biconditional, whatever its sides are.
        return false;
    }

    /**
     * Determines whether an OPBiconditional formula contains only NOT and OR
     * operators.
     *
     * @return false
     */
    public boolean containsOnlyNotOr() {
        // The <-> connective alone rules out every restricted-operator form, so these three are
        // always false.
        return false;
    }

    /**
     * Determines whether an OPBiconditional formula contains only NOT and AND
     * operators.
     *
     * @return false
     */
    public boolean containsOnlyNotAnd() {
        return false;
    }

    /**
     * Determines whether an OPBiconditional formula contains only Boolean
     * operators or truth values.
     *
     * @return false
     */
    public boolean containsOnlyBoolean() {
        return false;
    }

    /**
     * Determines whether this formula contains any universal quantified
     * formulas.
     *
     * @return true iff there are no universally quantified subformulas
     */
    public boolean containsNoUniversals() {
        return _fLeft.containsNoUniversals() && _fRight.containsNoUniversals();
    }

    /**
     * Determines whether this formula contains any existential quantified
     * formulas.
     *
     * @return true iff there are no existentially quantified subformulas
     */
    public boolean containsNoExistentials() {
        return _fLeft.containsNoExistentials() && _fRight.containsNoExistentials();
    }

    /**
     * isSentence()
     */
    public boolean isSentence(OPTermList boundVars) {
        // Both sides are checked against the same list of bound variables.
        return _fLeft.isSentence(boundVars) && _fRight.isSentence(boundVars);
    }

    /**
     * Gather the predicate symbols in the formula along with the number of
     * arguments for each predicate.
     *
     * @param preds
     *            a list of the predicate symbols in this formula
     * @param counts
     *            #args for corresponding predicate symbols in preds
     */
    public void predicates(Vector preds, Vector counts) {
        _fLeft.predicates(preds, counts);
        _fRight.predicates(preds, counts);
    }

    /**
     * toTautLang()
     */
    public OPFormula toTautLang(OPSymbolTable st, OPFormulaList transTable) {
        // The new node is tied to the given symbol table, not the current one. The same holds for
        // the three methods below.
        return new OPBiconditional(_fLeft.toTautLang(st, transTable),
                _fRight.toTautLang(st, transTable), st);
    }

    /**
     * renamePredicates()
     */
    public OPFormula renamePredicates(Vector renameRels, OPSymbolTable st) {
        return new OPBiconditional(_fLeft.renamePredicates(renameRels, st),
                _fRight.renamePredicates(renameRels, st), st);
    }

    /**
     * replaceTV()
     */
    public OPFormula replaceTV(OPSymbolTable st) throws BlocksLangException {
        return new OPBiconditional(_fLeft.replaceTV(st), _fRight.replaceTV(st), st);
    }

    /**
     * renameVariables()
     */
    public OPFormula renameVariables(OPSymbolTable st) throws BlocksLangException {
        return new OPBiconditional(_fLeft.renameVariables(st), _fRight.renameVariables(st), st);
    }

    /**
     * toQNF()
     */
    public OPFormula toQNF() {
        // The sides are ordered by their string forms, with the smaller string placed on the left,
        // so A <-> B and B <-> A get the same quantifier normal form.
        OPFormula leftQNF = _fLeft.toQNF();
        OPFormula rightQNF = _fRight.toQNF();
        // Strings are compared, not structures, so the ordering depends on how each side prints.
        return (leftQNF.toString().compareTo(rightQNF.toString()) > 0 ? new OPBiconditional(
                rightQNF, leftQNF, _fOPSymbolTable) : new OPBiconditional(leftQNF, rightQNF,
                _fOPSymbolTable));
    }

    /**
     * fixJuncts()
     */
    public OPFormula fixJuncts() {
        return new OPBiconditional(_fLeft.fixJuncts(), _fRight.fixJuncts(), _fOPSymbolTable);
    }

    public OPFormula canonicalizeForAna() {
        return new OPBiconditional(_fLeft.canonicalizeForAna(), _fRight.canonicalizeForAna(),
                _fOPSymbolTable);
    }

    /**
     * stdVars()
     */
    public OPFormula stdVars(int varCountVal, int scopeVal) {
        // Each side gets its own fresh copy, so the copies share no term mappings with each other.
        OPFormula left2 = _fLeft.copy(new TermAssociation());
        OPFormula right2 = _fRight.copy(new TermAssociation());
        // Expands to (A -> B) ^ (B' -> A'). The original sides are used once and copies once, so
        // standardizing variables never sees one object in two places.
        OPImplication leftToRight = new OPImplication(_fLeft, _fRight, _fOPSymbolTable);
        OPImplication rightToLeft = new OPImplication(right2, left2, _fOPSymbolTable);
        OPConjunction conjunct = new OPConjunction(leftToRight, rightToLeft, _fOPSymbolTable);
        return conjunct.stdVars(varCountVal, scopeVal);
    }

    /**
     * freeofPredicate()
     */
    public boolean freeofPredicate(int predSymbol) {
        return _fLeft.freeofPredicate(predSymbol) && _fRight.freeofPredicate(predSymbol);
    }

    /**
     * countEmbeddedUniversals()
     */
    public int countEmbeddedUniversals(boolean negative) {
        return _fLeft.countEmbeddedUniversals(negative)
                + _fRight.countEmbeddedUniversals(negative);
    }

    /**
     * dontOccur(): eliminates dontOccurTerms from lst that occur as subterms in
     * the biconditional.
     */
    public OPTermList dontOccur(OPTermList dontOccurTerms) {
        // Whatever the left side leaves is handed to the right side. An empty result stops early,
        // since nothing remains to remove.
        OPTermList rval = _fLeft.dontOccur(dontOccurTerms);
        if (rval.count() == 0) {
            return rval;
        } else {
            return _fRight.dontOccur(rval);
        }
    }

    /**
     * functionDepth()
     */
    public int functionDepth() {
        // Depth is the deeper of the two sides, not their sum.
        return Math.max(_fLeft.functionDepth(), _fRight.functionDepth());
    }

    /**
     * Measures the complexity of a formula. Complexity = the number of connectives
     * and quantifiers to be added to the atoms in order to generate the formula.
     *
     * @return the complexity of this formula
     */
    public int complexity() {
        // The biconditional adds one connective. For example, P <-> Q with atomic sides gives 1 +
        // 0 + 0 = 1, if atoms count 0.
        return 1 + _fLeft.complexity() + _fRight.complexity();
    }

    /**
     * Returns the smallest expression in the scraps that contains the position.
     *
     * @param position
     *            the position to search for
     * @return the smallest expression containing the position if found; null
     *         otherwise
     */
    public PosnRecordInterface smallestExpressionContaining(PosnRecord position,
            boolean strict) {
        // Searching is pruned outside this node's span; this requires the position form to be set,
        // which the constructors without one leave null.
        if (!_fPosnRecord.containsPosition(position, strict)) {
            return null;
        }
        // The left side is searched before the right, and the narrower match inside a side is
        // preferred over this whole node.
        PosnRecordInterface psr = _fLeft.smallestExpressionContaining(position, strict);
        if (psr != null) {
            return psr;
        }
        psr = _fRight.smallestExpressionContaining(position, strict);
        if (psr != null) {
            return psr;
        }
        return _fPosnRecord;
    }

    /**
     * Returns the sibling subexpression of a specified search expression, if the
     * node is an expression of a formula.
     *
     * @param position
     *            the position of the search expression
     * @return the sibling expression or null if none is found
     */
    public PosnRecordInterface siblingExpression(PosnRecord position, boolean strict,
            boolean goRight) {
        if (!_fPosnRecord.containsPosition(position, strict)) {
            return null;
        }
        // goRight chooses the direction: the sibling of the left is the right, and
        // otherwise the sibling of the right is the left.
        if (goRight) {
            if (position.equals(_fLeft.getPosnRecord())) {
                return _fRight.getPosnRecord();
            }
        } else {
            if (position.equals(_fRight.getPosnRecord())) {
                return _fLeft.getPosnRecord();
            }
        }
        // When this node's own sides don't match, the search goes into the left and then the right
        // side.
        PosnRecordInterface psr = _fLeft.siblingExpression(position, strict,
                goRight);
        if (psr != null) {
            return psr;
        }
        return _fRight.siblingExpression(position, strict, goRight);
    }

    /**
     * Returns the child subexpression of a specified expression, if the node is a
     * binary expression of a formula.
     *
     * @param position
     *            the position of the expression
     * @param strict
     * @param childIndex
     *            the index of the child expression
     * @return the child expression or null if none is found
     */
    public PosnRecordInterface childExpression(PosnRecord position, boolean strict,
            int childIndex) {
        if (!_fPosnRecord.containsPosition(position, strict)) {
            return null;
        }
        // Only a position equal to this node's own resolves directly. Index 0 is the left side, 1
        // is the right, and any other index gives null.
        if (position.equals(_fPosnRecord)) {
            switch (childIndex) {
            case 0:
                return _fLeft.getPosnRecord();
            case 1:
                return _fRight.getPosnRecord();
            }
            return null;
        }
        // A position strictly inside this node is looked up in the left side first, then the
        // right.
        PosnRecordInterface psr = _fLeft.childExpression(position, strict, childIndex);
        if (psr != null) {
            return psr;
        }
        return _fRight.childExpression(position, strict, childIndex);
    }

    /** left formula of biconditional */
    private OPFormula _fLeft;

    /** right formula of biconditional */
    private OPFormula _fRight;
}
