/*
 * Represents an n-ary logical disjunction as a list of disjuncts in _fJuncts. Most operations
 * delegate to that list and rebuild the result through disjoin, which turns an empty list into
 * false and a one-element list into its sole formula. substitute, applySubst and
 * minimizeQuantifiers hand back this same object when the list returns the identical list
 * reference. maximizeQuantifiers folds pairs of disjuncts to pull quantifiers outward, and
 * maximizeConjunctions distributes the disjunction over its conjunctive disjuncts to yield a
 * conjunction of disjunctions. Position queries first test this node's own position record and
 * then descend into the disjunct list.
 */
package dravezo.fold;

import java.util.Enumeration;
import java.util.Vector;

public
class OPDisjunction extends OPFormula {

    /**
     * Passes singletonOK as true, so lists of any size, including zero or one disjuncts, are
     * accepted.
     */
    public OPDisjunction(OPFormulaList formulae, OPSymbolTable sym) {
        this(formulae, sym, true);
    }

    /**
     * With singletonOK false, a list of fewer than two disjuncts raises IllegalArgumentException;
     * the position record is left null.
     */
    public OPDisjunction(OPFormulaList formulae, OPSymbolTable sym, boolean singletonOK) {
        this(formulae, null, sym, singletonOK);
    }

    /**
     * The given list object itself is stored, not rebuilt, so later changes through the caller's
     * reference, getDisjuncts or _maximizeQuantifiers show up in this disjunction too. A null list
     * fails with NullPointerException at the count call.
     */
    public OPDisjunction(OPFormulaList formulae, PosnRecordInterface posnRec, OPSymbolTable sym, boolean singletonOK) {
        super();
        if (formulae.count() < 2 && singletonOK == false)
            throw new IllegalArgumentException(
                    "Can't construct a disjunction with < 2 disjuncts");
        _fJuncts    = formulae;
        setPosnRecord(posnRec);
        _fOPSymbolTable  = sym;
    }

    public OPDisjunction(OPFormula f1, OPFormula f2, OPSymbolTable sym) {
        this(f1, f2, null, sym);
    }

    /**
     * Builds a fresh two-element list holding f1 then f2, so printing and positional matching see
     * them in that order; a null operand is rejected before any list is made.
     */
    public OPDisjunction(OPFormula f1, OPFormula f2, PosnRecordInterface posnRec, OPSymbolTable sym) {
        super();
        if (f1 == null || f2 == null)
            throw new IllegalArgumentException("can construct a conjunction with null formulae");
        _fJuncts = new OPFormulaList(sym);
        _fJuncts.addFormula(f1);
        _fJuncts.addFormula(f2);
        setPosnRecord(posnRec);
        _fOPSymbolTable = sym;
    }

    /**
     * Picks the result by size: 0 disjuncts gives the constant false, the identity of disjunction;
     * 1 disjunct returns that formula unwrapped; 2 or more wrap the given list, shared rather than
     * copied, in a new disjunction.
     */
    public
    static
    OPFormula disjoin(OPFormulaList juncts, OPSymbolTable sym) {
        switch (juncts.count()) {
            case 0:
                return new OPTruthVal(false, sym);
            case 1:
                return juncts.formulaAt(0);
            default:
                return new OPDisjunction(juncts, sym, true);
        }
    }

    public OPFormulaList getDisjuncts() {
        return _fJuncts;
    }


    public
    void toString(OPFormula parent, boolean showIDs, StringBuffer buf) {
        // Parentheses are needed only under a parent of another kind. For example, a ∨ b nested in
        // a conjunction prints as (a V b), while the same formula at top level or inside another
        // disjunction prints bare.
        boolean needParens = parent == null ?
                false :
                !(parent instanceof OPDisjunction);

        if (needParens) {
            buf.append("(");
        }

        _fJuncts.toString(this, showIDs, buf, " V ");

        if (needParens) {
            buf.append(")");
        }

    }


    public
    String toUnicode(OPFormula parent) {
        boolean needParens = parent == null ?
                false :
                !(parent instanceof OPDisjunction);
        StringBuffer buf = new StringBuffer();

        if (needParens) {
            buf.append("(");
        }

        // Tracks the first element so the separator goes only between disjuncts, never before the
        // first or after the last.
        boolean first = true;

        Enumeration formulaHolder = _fJuncts.formulae();
        while (formulaHolder.hasMoreElements()) {
            if (!first) {
                buf.append(" \u2228 ");
            }
            buf.append(((OPFormula) formulaHolder.nextElement()).toUnicode(this));
            first = false;
        }

        if (needParens) {
            buf.append(")");
        }

        return new String(buf);
    }


    /**
     * Because the copied list passes through disjoin, copying a disjunction holding a single
     * disjunct yields that disjunct, not a disjunction.
     */
    public OPFormula copy(TermAssociation assoc) {
        return disjoin(_fJuncts.copy(assoc), _fOPSymbolTable);
    }

    public OPFormula substitute(OPTerm oldTerm, OPTerm newTerm) {
        OPFormulaList newJuncts = _fJuncts.substitute(oldTerm, newTerm);
        // Reference comparison: when the list hands back the very same list object, this
        // disjunction is reused as is instead of being rebuilt.
        if (_fJuncts == newJuncts) {
            return this;
        }
        else {
            return disjoin(newJuncts, _fOPSymbolTable);
        }
    }

    public boolean identical(OPFormula f, OPSubstitution subst) {
        // Only another disjunction can be identical; the disjunct lists are compared by the list's
        // own identical method under the given substitution.
        if (f instanceof OPDisjunction)
            return _fJuncts.identical(((OPDisjunction) f).getDisjuncts(),
                    subst);
        else
            return false;
    }

    public boolean identical(OPFormula f, OPSubstitution subst, OPTerm t1, OPTerm t2) {
        if (f instanceof OPDisjunction)
            return _fJuncts.identical(((OPDisjunction) f).getDisjuncts(),
                    subst, t1, t2);
        else
            return false;
    }


    public
    Substitution unify(OPFormula f, Substitution subst,
                       int direction,
                       boolean standardize,
                       boolean withProofs)
            throws UnificationException {

        // Any non-disjunction fails at once with StructureFailure before the disjunct lists are
        // compared.
        if (!(f instanceof OPDisjunction))
            throw new StructureFailure(this, f);


        return _fJuncts.unify(((OPDisjunction) f).getDisjuncts(), subst, direction, standardize, withProofs);
    }

    public OPFormula applySubst(Substitution subst) {
        OPFormulaList newJuncts = _fJuncts.applySubst(subst);
        if (_fJuncts == newJuncts)
            return this;
        else
            return disjoin(newJuncts, _fOPSymbolTable);
    }


    /**
     * Occurrence counting and the free-variable test look only at the disjuncts, since the ∨ node
     * itself holds no terms.
     */
    public int countOccurs(OPTerm t) {
        return _fJuncts.countOccurs(t);
    }


    public boolean occursFree(OPVariable var) {
        return _fJuncts.occursFree(var);
    }


    /**
     * These normalisations always build a new formula through disjoin, even when nothing changed.
     */
    public OPFormula removeImpsAndBics() {
        return disjoin(_fJuncts.removeImpsAndBics(), _fOPSymbolTable);
    }


    public OPFormula minimizeNegations() {
        return disjoin(_fJuncts.minimizeNegations(), _fOPSymbolTable);
    }


    public void constants(OPTermList constants) {
        _fJuncts.constants(constants);
    }


    public
    void variables(OPTermList vars, boolean freeOnly) {
        _fJuncts.variables(vars, freeOnly);
    }


    public void compounds(OPTermList comps) {
        _fJuncts.compounds(comps);
    }


    public void schematics(OPTermList schemas) {
        _fJuncts.schematics(schemas);
    }


    public OPFormula maximizeQuantifiers() {
        // Quantifiers are first maximised inside each disjunct; the resulting list is then folded
        // from the right by the private helpers.
        return _maximizeQuantifiers(_fJuncts.maximizeQuantifiers());
    }


    /**
     * Java evaluates arguments left to right, so removeFirstFormula detaches the head before the
     * recursive call sees the rest. For [A, B, C], A is removed, [B, C] recurses, B is removed,
     * [C] returns C, then B and C combine and A combines with that result. An empty list gives
     * null.
     */
    private OPFormula _maximizeQuantifiers(OPFormulaList juncts) {
        int size = juncts.count();
        if (size == 1)
            return (juncts.firstFormula());
        else if (size > 1)
            return _maximizeQuantifiers(juncts.removeFirstFormula(),
                    _maximizeQuantifiers(juncts)
            );
        else
            return (null);
    }

    public OPFormula minimizeQuantifiers() {
        // Same reference shortcut as substitute: an unchanged list object means this disjunction
        // is returned itself.
        OPFormulaList newJuncts = _fJuncts.minimizeQuantifiers();
        if (newJuncts == _fJuncts)
            return this;
        else
            return disjoin(newJuncts, _fOPSymbolTable);
    }


    /**
     * Existentials in either operand are pulled out before universals. For ∃x P and ∀y Q: f1 is
     * existential, giving ∃x over the combination of P with ∀y Q; that inner step finds f2
     * universal, giving ∀y over the combination of P with Q, which become a new two-element
     * disjunction. The result is ∃x ∀y (P ∨ Q).
     */
    private OPFormula _maximizeQuantifiers(OPFormula f1, OPFormula f2) {
        OPExistential existential;
        OPUniversal universal;

        if (f1 instanceof OPExistential) {
            existential = (OPExistential) f1;
            return new OPExistential(
                    existential.getBoundVar(),
                    _maximizeQuantifiers(existential.getMatrixFormula(), f2),
                    _fOPSymbolTable
            );
        } else if (f2 instanceof OPExistential) {
            existential = (OPExistential) f2;
            return new OPExistential(
                    existential.getBoundVar(),
                    _maximizeQuantifiers(f1, existential.getMatrixFormula()),
                    _fOPSymbolTable
            );
        } else if (f1 instanceof OPUniversal) {
            universal = (OPUniversal) f1;
            return new OPUniversal(
                    universal.getBoundVar(),
                    _maximizeQuantifiers(universal.getMatrixFormula(), f2),
                    _fOPSymbolTable
            );
        } else if (f2 instanceof OPUniversal) {
            universal = (OPUniversal) f2;
            return new OPUniversal(
                    universal.getBoundVar(),
                    _maximizeQuantifiers(f1, universal.getMatrixFormula()),
                    _fOPSymbolTable
            );
        } else if (f1 instanceof OPDisjunction
                && f2 instanceof OPDisjunction) {
            // Appends f2's disjuncts onto f1's own list in place and returns f1 itself, so f1 is
            // changed rather than copied.
            OPFormulaList juncts = ((OPDisjunction) f1).getDisjuncts();
            OPFormulaList juncts2 = ((OPDisjunction) f2).getDisjuncts();
            Enumeration e = juncts2.formulae();
            while (e.hasMoreElements()) {
                juncts.addFormula((OPFormula) e.nextElement());
            }
            return f1;
        } else if (f1 instanceof OPDisjunction) {
            OPFormulaList juncts = ((OPDisjunction) f1).getDisjuncts();
            juncts.addFormula(f2);
            return f1;
        } else if (f2 instanceof OPDisjunction) {
            OPFormulaList juncts = ((OPDisjunction) f2).getDisjuncts();
            // f1 is put at the front of f2's list so that the original left-to-right order of the
            // disjuncts survives the merge.
            juncts.addFormulaFirst(f1);
            return f2;
        } else {
            return new OPDisjunction(f1, f2, _fOPSymbolTable);
        }
    }


    public OPFormula simplify() {
        // Nested disjunctions are flattened into one list first so that simplifyDisjunction sees
        // every disjunct at a single level.
        OPFormulaList newJuncts = flatten().simplifyDisjunction();
        return disjoin(newJuncts, _fOPSymbolTable);
    }


    public
    OPFormula skolemize(OPTermList varSkolemPairs, OPTermList universals) {
        return disjoin(_fJuncts.skolemize(varSkolemPairs, universals), _fOPSymbolTable);
    }


    public OPFormula maximizeConjunctions() {
        // Splits the normalised disjuncts into conjunctions and everything else. For (A ∧ B) ∨ C,
        // conjunctions holds A ∧ B and disjunction holds C; the seed becomes the one disjunction
        // [C], and distribute produces (C ∨ A) and (C ∨ B), joined by a conjunction.
        OPFormulaList juncts = _fJuncts.maximizeConjunctions();
        OPFormulaList conjunctions = new OPFormulaList(_fOPSymbolTable);
        OPFormulaList disjunction = new OPFormulaList(_fOPSymbolTable);
        Enumeration e = juncts.formulae();
        OPFormula currentJunct;
        while (e.hasMoreElements()) {
            currentJunct = (OPFormula) e.nextElement();
            if (currentJunct instanceof OPConjunction) {
                conjunctions.addFormula(currentJunct);
            } else {
                disjunction.addFormula(currentJunct);
            }
        }
        OPFormulaList seed = new OPFormulaList(_fOPSymbolTable);
        // The seed is always a disjunction, even with fewer than 2 disjuncts, because distribute
        // casts each seed item to OPDisjunction.
        seed.addFormula(new OPDisjunction(disjunction, _fOPSymbolTable, true));
        return distribute(conjunctions, seed);
    }


    /**
     * Consumes one conjunction per call and recurses until none remain, then conjoins the
     * accumulated disjunctions. With k disjunctions in the list and a conjunction of m conjuncts,
     * the next level holds k × m disjunctions, so the size grows multiplicatively.
     */
    public OPFormula distribute(OPFormulaList conjunctions,
                                OPFormulaList disjunction) {
        if (conjunctions.count() == 0) {
            return OPConjunction.conjoin(disjunction.simplifyConjunction(),
                    _fOPSymbolTable);
        } else {
            OPFormulaList newJuncts =
                    new OPFormulaList(_fOPSymbolTable);
            OPFormula currentConjunction =
                    conjunctions.firstFormula();
            // Removing the conjunction from the caller's list is what makes the recursion end; the
            // conjunctions list is emptied as a side effect.
            conjunctions.removeFormula(currentConjunction);
            // The casts rely on every element of conjunctions being an OPConjunction and every
            // element of disjunction being an OPDisjunction, which maximizeConjunctions and each
            // earlier level ensure.
            Enumeration e = ((OPConjunction) currentConjunction).getConjuncts().formulae();
            OPFormula conjunct, disj;
            // One TermAssociation is shared by all copies made at this level, and each pairing
            // works on copies so that no disjunct list is shared between two of the new
            // disjunctions.
            TermAssociation assoc = new TermAssociation();
            while (e.hasMoreElements()) {
                conjunct = (OPFormula) e.nextElement();
                Enumeration juncts = disjunction.formulae();
                while (juncts.hasMoreElements()) {
                    disj = (OPFormula) juncts.nextElement();
                    OPFormulaList disjuncts = ((OPDisjunction) disj).getDisjuncts().copy(assoc);
                    disjuncts.addFormula(
                            conjunct.copy(assoc)
                    );
                    newJuncts.addFormula(new OPDisjunction(disjuncts, _fOPSymbolTable, true));
                }
            }
            return distribute(conjunctions, newJuncts);
        }
    }


    /**
     * Recursively lifts nested disjunctions to any depth into one new list, leaving this
     * disjunction untouched. For a ∨ (b ∨ (c ∨ d)), the result is [a, b, c, d].
     */
    public OPFormulaList flatten() {
        OPFormulaList newDisjuncts = new OPFormulaList(_fOPSymbolTable);
        OPFormula f;
        for (Enumeration e = _fJuncts.formulae();
             e.hasMoreElements();
        ) {
            f = (OPFormula) e.nextElement();
            if (f instanceof OPDisjunction)
                newDisjuncts.addFormulaList(((OPDisjunction) f).flatten());
            else
                newDisjuncts.addFormula(f);
        }

        return newDisjuncts;
    }


    /**
     * Replaces this node's list with the flattened one and returns this; anyone still holding the
     * old list through getDisjuncts keeps the unflattened version.
     */
    public OPDisjunction flattenInPlace() {
        OPFormulaList newDisjuncts = new OPFormulaList(_fOPSymbolTable);
        OPFormula f;
        for (Enumeration e = _fJuncts.formulae();
             e.hasMoreElements();
        ) {
            f = (OPFormula) e.nextElement();
            if (f instanceof OPDisjunction)
                newDisjuncts.addFormulaList(((OPDisjunction) f).flatten());
            else
                newDisjuncts.addFormula(f);
        }

        _fJuncts = newDisjuncts;
        return this;
    }


    public boolean formulaMatch(OPFormula f, OPFormulaList matchingLeaves) {
        if (f instanceof OPDisjunction) {
            OPDisjunction otherDisjunction = (OPDisjunction) f;
            // Matching requires equal counts and a positional, pairwise match of the disjuncts.
            // The equal counts make the inner nextElement call safe, and the loop stops at the
            // first mismatch.
            if (_fJuncts.count() == otherDisjunction.getDisjuncts().count()) {
                boolean match = true;
                Enumeration myJuncts =
                        _fJuncts.formulae();
                Enumeration theirJuncts =
                        otherDisjunction.getDisjuncts().formulae();
                while (myJuncts.hasMoreElements() && match) {
                    match = ((OPFormula) myJuncts.nextElement()).formulaMatch((OPFormula) theirJuncts.nextElement(),
                            matchingLeaves
                    );
                }
                return match;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    public boolean isLiteral() {
        return false;
    }


    public boolean isConjunctionOfLiterals() {
        return false;
    }


    public boolean isDisjunctionOfLiterals() {
        // Every disjunct must itself qualify; an empty disjunct list yields true, and the loop
        // stops at the first false.
        boolean disjunctionOfLits = true;
        Enumeration e = _fJuncts.formulae();
        while (e.hasMoreElements() && disjunctionOfLits) {
            disjunctionOfLits &= ((OPFormula) e.nextElement()).isDisjunctionOfLiterals();
        }
        return disjunctionOfLits;
    }


    public boolean isDNF() {
        boolean dnf = true;
        Enumeration e = _fJuncts.formulae();
        while (e.hasMoreElements() && dnf) {
            dnf &= ((OPFormula) e.nextElement()).isDNF();
        }
        return dnf;
    }


    public boolean isCNF() {
        // A disjunction is in CNF exactly when it forms a single clause, that is, when each of its
        // disjuncts is a disjunction of literals.
        return isDisjunctionOfLiterals();
    }


    public boolean isPrenex() {
        // A prenex formula headed by ∨ can have no quantifier prefix, so here prenex reduces to
        // quantifier-free.
        return isQuantifierFree();
    }


    public boolean isQuantifierFree() {
        boolean prenex = true;
        Enumeration e = _fJuncts.formulae();

        while (e.hasMoreElements() && prenex) {
            prenex &= ((OPFormula) e.nextElement()).isQuantifierFree();
        }

        return prenex;
    }


    // A wff is in negation-normal form iff its only connectives are ∧, ∨, and ¬
    // and ¬ occurs only applied directly to atomic formulas
    public boolean isNNF() {
        boolean nnf = true;
        Enumeration e = _fJuncts.formulae();
        while (e.hasMoreElements() && nnf) {
            nnf &= ((OPFormula) e.nextElement()).isNNF();
        }
        return nnf;
    }


    public boolean containsOnlyNotAnd() {
        // Always false, because this node itself uses ∨.
        return false;
    }


    public boolean containsOnlyNotOr() {
        // True only when every disjunct also uses just negation and disjunction.
        boolean satisfyOnlyNotOr = true;
        Enumeration e = _fJuncts.formulae();
        while (e.hasMoreElements() && satisfyOnlyNotOr) {
            satisfyOnlyNotOr &= ((OPFormula) e.nextElement()).containsOnlyNotOr();
        }
        return satisfyOnlyNotOr;
    }


    public boolean containsOnlyBoolean() {
        boolean satisfyOnlyBool = true;
        Enumeration e = _fJuncts.formulae();
        while (e.hasMoreElements() && satisfyOnlyBool) {
            satisfyOnlyBool &= ((OPFormula) e.nextElement()).containsOnlyBoolean();
        }
        return satisfyOnlyBool;
    }


    public boolean containsNoUniversals() {
        boolean satisfyOnlyExist = true;
        Enumeration e = _fJuncts.formulae();
        while (e.hasMoreElements() && satisfyOnlyExist) {
            satisfyOnlyExist &= ((OPFormula) e.nextElement()).containsNoUniversals();
        }
        return satisfyOnlyExist;
    }


    public boolean containsNoExistentials() {
        boolean satisfyOnlyExist = true;
        Enumeration e = _fJuncts.formulae();
        while (e.hasMoreElements() && satisfyOnlyExist) {
            satisfyOnlyExist &= ((OPFormula) e.nextElement()).containsNoExistentials();
        }
        return satisfyOnlyExist;
    }


    public boolean isSentence(OPTermList boundVars) {
        return _fJuncts.noFreeVars(boundVars);
    }


    public void predicates(Vector preds, Vector counts) {
        _fJuncts.predicates(preds, counts);
    }

    public OPFormula toTautLang(OPSymbolTable sym,
                                OPFormulaList transTable) {
        OPFormulaList juncts = _fJuncts.toTautLang(sym, transTable);
        return disjoin(juncts, sym);
    }

    public OPFormula renamePredicates(Vector oldNames, OPSymbolTable sym) {
        OPFormulaList juncts = _fJuncts.renamePredicates(oldNames, sym);
        return disjoin(juncts, sym);
    }

    public OPFormula replaceTV(OPSymbolTable sym) throws BlocksLangException {
        OPFormulaList juncts = new OPFormulaList(sym);
        for (Enumeration e = _fJuncts.formulae(); e.hasMoreElements(); ) {
            juncts.addFormula(((OPFormula) e.nextElement()).replaceTV(sym));
        }
        return disjoin(juncts, sym);
    }

    public OPFormula renameVariables(OPSymbolTable sym) throws BlocksLangException {
        OPFormulaList newJuncts = new OPFormulaList(sym);
        for (Enumeration e = _fJuncts.formulae(); e.hasMoreElements(); ) {
            newJuncts.addFormula(((OPFormula) e.nextElement()).renameVariables(sym));
        }
        return disjoin(newJuncts, sym);
    }

    public OPFormula toQNF() {
        return disjoin(_fJuncts.toQNF(), _fOPSymbolTable);
    }

    public OPFormula fixJuncts() {
        // A single disjunct is unwrapped before fixing, so the result never keeps a one-element
        // disjunction around it.
        if (_fJuncts.count() == 1) {
            return _fJuncts.formulaAt(0).fixJuncts();
        }
        return disjoin(_fJuncts.fixJuncts(), _fOPSymbolTable);
    }

    public OPFormula canonicalizeForAna() {
        return disjoin(_fJuncts.canonicalizeForAna(), _fOPSymbolTable);
    }


    /** Rename all variables in this formula in standard order. */
    public OPFormula stdVars(int numUFVars, int scopeNo) {
        return disjoin(_fJuncts.stdVars(numUFVars, scopeNo), _fOPSymbolTable);
    }


    /**
     Return true iff predicate {@code pred} does not occur in this
     formula.
     */
    public boolean freeofPredicate(int pred) {
        return _fJuncts.freeofPredicate(pred);
    }


    public int countEmbeddedUniversals(boolean negative) {
        return _fJuncts.countEmbeddedUniversals(negative);
    }


    public OPTermList dontOccur(OPTermList frees) {
        return _fJuncts.dontOccur(frees);
    }


    public int functionDepth() {
        return _fJuncts.functionDepth();
    }


    public int complexity() {
        // Counts this connective as 1 on top of the total complexity of the disjunct list.
        return 1 + _fJuncts.complexity();
    }


    public
    PosnRecordInterface smallestExpressionContaining(PosnRecord posn, boolean strict) {
        PosnRecordInterface expr;
        // Positions outside this node's record give null. Inside it, the deepest disjunct
        // expression that contains the position is preferred, and this node's record is the
        // fallback.
        if (!_fPosnRecord.containsPosition(posn, strict))
            return null;
        else if ((expr = _fJuncts.smallestExpressionContaining(posn,
                strict)) != null)
            return expr;
        else
            return _fPosnRecord;
    }


    public
    PosnRecordInterface siblingExpression(PosnRecord posn, boolean strict,
                                          boolean goRight) {
        // A sibling lookup is answered only for positions inside this node and is then resolved
        // among the disjuncts.
        if (!_fPosnRecord.containsPosition(posn, strict))
            return null;
        else
            return _fJuncts.siblingExpression(posn, strict, goRight);
    }

    public PosnRecordInterface childExpression(PosnRecord posn,
                                               boolean strict,
                                               int which) {
        if (!_fPosnRecord.containsPosition(posn, strict))
            return null;

        else if (posn.equals(_fPosnRecord))
            if (which < _fJuncts.count()) {
                return _fJuncts.formulaAt(which).getPosnRecord();
            } else {
                return null;
            }

        else
            return _fJuncts.childExpression(posn, strict, which);
    }


    /**
     * The disjunct list is shared by reference with the constructor's caller and with getDisjuncts
     * users, is replaced by flattenInPlace, and may be extended in place by _maximizeQuantifiers.
     */
    private
    OPFormulaList _fJuncts;

}
