package dravezo.fold;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An atomic formula: a predicate symbol and its argument terms. With no arguments it is a
 * sentence letter. It holds no connectives or quantifiers, so the transformations return this and
 * every normal-form test holds.
 */
public class OPAtom extends OPFormula {

    /**
     * Two-argument atoms of these one-character predicates print infix, as "t = u"; in Unicode
     * the same index of INFIX_UNICODE_NAMES is shown.
     */
    private static final String INFIX_NAMES = "=<>_\\";
    /**
     * Must stay the same length as INFIX_NAMES and keep its order: "_" shows as ⊆ and "\" as ∈.
     */
    private static final String INFIX_UNICODE_NAMES = "=<>\u2286\u2208";

    private int _fPredicate;
    private OPTermList _fArgs;

    public OPAtom(int predicate, OPSymbolTable symbolTable) {
	// With no arguments this is a sentence letter.
	this(predicate, new OPTermList(), symbolTable);
    }

    public OPAtom(int predicate, OPTermList args, OPSymbolTable symbolTable) {
	this(predicate, args, null, symbolTable);
    }

    public OPAtom(int predicate, OPTermList args, PosnRecordInterface posnRecord, OPSymbolTable symbolTable) {
	_fPredicate = predicate;
	_fArgs = args;
	setPosnRecord(posnRecord);
	_fOPSymbolTable = symbolTable;
    }

    public int getPredicate() {
	return _fPredicate;
    }

    public String getPredicateSymbol() {
	return _fOPSymbolTable.lookupPredicate(_fPredicate);
    }

    public OPTermList getArguments() {
	return _fArgs;
    }

    public boolean isEquality() {
	// Compared by name, so any table that names "=" this way is seen as equality.
	return getPredicateSymbol().equals("=");
    }

    /**
     * The index of this atom's predicate in INFIX_NAMES, or -1 if it prints prefix.
     */
    private int infixIndex() {
	String name = getPredicateSymbol();
	// Infix needs exactly two arguments and a one-character name. "=" gives 0, and a name not in
	// the list gives -1 from indexOf.
	return (_fArgs.count() == 2 && name.length() == 1) ? INFIX_NAMES.indexOf(name.charAt(0)) : -1;
    }

    /**
     * Prints "P(t1,t2)", a bare "P", or "t = u"; the parser reads each back.
     */
    public void toString(OPFormula parent, boolean showIDs, StringBuffer sb) {
	int infix = infixIndex();
	if (infix >= 0) {
	    _fArgs.termAt(0).toString(showIDs, sb);
	    // The operator is written with spaces around it. An inequality is never printed here,
	    // because the parser makes "t # u" a negation of "=".
	    sb.append(" ").append(INFIX_NAMES.charAt(infix)).append(" ");
	    _fArgs.termAt(1).toString(showIDs, sb);
	} else {
	    sb.append(getPredicateSymbol());
	    if (_fArgs.count() > 0) {
		sb.append("(");
		_fArgs.toString(showIDs, sb, ",");
		sb.append(")");
	    }
	}
    }

    public String toUnicode(OPFormula parent) {
	int infix = infixIndex();
	if (infix >= 0) {
	    return _fArgs.termAt(0).toUnicode() + " " + INFIX_UNICODE_NAMES.charAt(infix) + " " + _fArgs.termAt(1).toUnicode();
	}
	return getPredicateSymbol() + (_fArgs.count() > 0 ? "(" + _fArgs.toUnicode() + ")" : "");
    }

    /**
     * Keeps the position record, as the quantifiers' copies do.
     */
    public OPFormula copy(TermAssociation assoc) {
	// Keeps the position record. The atoms made by substitute, applySubst, skolemize,
	// renamePredicates and toTautLang are built with null instead.
	return new OPAtom(_fPredicate, _fArgs.copy(assoc), _fPosnRecord, _fOPSymbolTable);
    }

    /**
     * Returns this when no argument changed, so callers can test for a change with ==.
     */
    public OPFormula substitute(OPTerm tOld, OPTerm tNew) {
	OPTermList args = _fArgs.substitute(tOld, tNew);
	// A changed atom is made without a position record.
	return (args == _fArgs) ? this : new OPAtom(_fPredicate, args, _fOPSymbolTable);
    }

    public OPFormula applySubst(Substitution s) {
	OPTermList args = _fArgs.applySubst(s);
	return (args == _fArgs) ? this : new OPAtom(_fPredicate, args, _fOPSymbolTable);
    }

    /**
     * Predicates are compared by name, as OPCompound compares function symbols.
     */
    public boolean identical(OPFormula f, OPSubstitution subst) {
	// Compares names, so atoms whose codes come from different symbol tables can still be
	// identical. unify and formulaMatch compare codes instead.
	return (f instanceof OPAtom) && getPredicateSymbol().equals(((OPAtom) f).getPredicateSymbol())
	    && _fArgs.identical(((OPAtom) f)._fArgs, subst);
    }

    public boolean identical(OPFormula f, OPSubstitution subst, OPTerm vOld, OPTerm vNew) {
	return (f instanceof OPAtom) && getPredicateSymbol().equals(((OPAtom) f).getPredicateSymbol())
	    && _fArgs.identical(((OPAtom) f)._fArgs, subst, vOld, vNew);
    }

    public Substitution unify(OPFormula f, Substitution subst, int type, boolean occursCheck, boolean mutable)
	throws UnificationException {
	// Compares codes, so both atoms must use the same symbol table.
	if (!(f instanceof OPAtom) || ((OPAtom) f)._fPredicate != _fPredicate) {
	    throw new StructureFailure(this, f);
	}
	return _fArgs.unify(((OPAtom) f)._fArgs, subst, type, occursCheck, mutable);
    }

    public boolean formulaMatch(OPFormula g, OPFormulaList freeVars) {
	// Matches against a fresh, empty substitution each call. The match succeeds when the result is
	// not null.
	return (g instanceof OPAtom) && ((OPAtom) g)._fPredicate == _fPredicate
	    && _fArgs.match(((OPAtom) g)._fArgs, new OPSubstitution()) != null;
    }

    public int countOccurs(OPTerm x) {
	return _fArgs.countOccurs(x);
    }

    public boolean occursFree(OPVariable x) {
	// An atom binds nothing, so any occurrence of x in its arguments is free.
	return !_fArgs.freeOf(x);
    }

    public OPFormula removeImpsAndBics() {
	return this;
    }

    public OPFormula minimizeNegations() {
	return this;
    }

    public OPFormula maximizeQuantifiers() {
	return this;
    }

    public OPFormula minimizeQuantifiers() {
	return this;
    }

    /**
     * varSkolemPairs alternates a variable and the Skolem term that replaces it.
     */
    public OPFormula skolemize(OPTermList varSkolemPairs, OPTermList universals) {
	// Always builds a new atom, even when no pair applies, and gives it no position record.
	return new OPAtom(_fPredicate, _fArgs.substitute(varSkolemPairs), _fOPSymbolTable);
    }

    public OPFormula maximizeConjunctions() {
	return this;
    }

    public OPFormula simplify() {
	return this;
    }

    public boolean isLiteral() {
	return true;
    }

    public boolean isConjunctionOfLiterals() {
	return true;
    }

    public boolean isDisjunctionOfLiterals() {
	return true;
    }

    public boolean containsOnlyNotOr() {
	return true;
    }

    public boolean containsOnlyNotAnd() {
	return true;
    }

    public boolean containsOnlyBoolean() {
	return true;
    }

    public boolean containsNoUniversals() {
	return true;
    }

    public boolean containsNoExistentials() {
	return true;
    }

    public boolean isCNF() {
	return true;
    }

    public boolean isDNF() {
	return true;
    }

    public boolean isNNF() {
	return true;
    }

    public boolean isPrenex() {
	return true;
    }

    public boolean isQuantifierFree() {
	return true;
    }

    public OPFormula toQNF() {
	return this;
    }

    public OPFormula fixJuncts() {
	return this;
    }

    public OPFormula stdVars(int varCount, int increment) {
	return this;
    }

    public OPFormula canonicalizeForAna() {
	return this;
    }

    public void constants(OPTermList t) {
	_fArgs.constants(t);
    }

    public void compounds(OPTermList t) {
	_fArgs.compounds(t);
    }

    public void variables(OPTermList t, boolean freeOnly) {
	// An atom binds nothing, so its variables are free whether or not freeOnly is set.
	_fArgs.variables(t);
    }

    public void schematics(OPTermList t) {
	_fArgs.schematics(t);
    }

    /**
     * Adds the predicate code to s if it is new, with an occurrence count of 1 at the same index
     * of o; otherwise counts one more occurrence there.
     */
    public void predicates(Vector s, Vector o) {
	// s and o are parallel. With s = [7] and o = [2], code 7 makes o = [3], and code 9 makes s =
	// [7, 9] and o = [3, 1].
	Integer code = new Integer(_fPredicate);
	int i = s.indexOf(code);
	if (i < 0) {
	    s.addElement(code);
	    o.addElement(new Integer(1));
	} else {
	    o.setElementAt(new Integer(((Integer) o.elementAt(i)).intValue() + 1), i);
	}
    }

    /**
     * The predicate at index i of predList becomes the letter 'A' + i; others stay.
     */
    public OPFormula renamePredicates(Vector predList, OPSymbolTable symTab) {
	// Indexes 0 to 25 give the letters 'A' to 'Z'.
	int i = predList.indexOf(new Integer(_fPredicate));
	if (i < 0) {
	    return this;
	}
	// The new atom shares the argument list of this one.
	return new OPAtom(symTab.addPredicate(String.valueOf((char) ('A' + i))), _fArgs, symTab);
    }

    public boolean isSentence(OPTermList boundVars) {
	return _fArgs.noFreeVars(boundVars);
    }

    /**
     * transTable holds pairs, a formula and then the sentence letter standing for it; an equal atom
     * reuses its letter, else a new one is made and the pair added.
     */
    public OPFormula toTautLang(OPSymbolTable newSyms, OPFormulaList transTable) {
	// Steps by two: even indexes hold formulas, the odd index after each holds its letter.
	for (int i = 0; i < transTable.count(); i += 2) {
	    if (equals(transTable.formulaAt(i))) {
		return transTable.formulaAt(i + 1);
	    }
	}
	// The new letter has no arguments, so it is a sentence letter.
	OPAtom letter = new OPAtom(newSyms.generatePredicate(), newSyms);
	transTable.addFormula(this);
	transTable.addFormula(letter);
	return letter;
    }

    public OPFormula replaceTV(OPSymbolTable table) {
	return this;
    }

    public OPFormula renameVariables(OPSymbolTable table) {
	return this;
    }

    public boolean freeofPredicate(int msym) {
	return _fPredicate != msym;
    }

    public int countEmbeddedUniversals(boolean negative) {
	// An atom holds no quantifiers, so it always counts 0.
	return 0;
    }

    public OPTermList dontOccur(OPTermList l) {
	return _fArgs.dontOccur(l);
    }

    public int functionDepth() {
	return _fArgs.functionDepth();
    }

    /**
     * The number of term occurrences that are not variables, nested ones included; an atom has no
     * connectives.
     */
    public int complexity() {
	int n = 0;
	// By the rule above, P(x, f(c)) counts 2: f(c) and c, but not x.
	for (Enumeration e = _fArgs.subterms(); e.hasMoreElements(); ) {
	    if (!(((OPTermOccurrence) e.nextElement()).getTerm() instanceof OPVariable)) {
		n++;
	    }
	}
	return n;
    }

    public PosnRecordInterface smallestExpressionContaining(PosnRecord posn, boolean strictly) {
	// Needs a position record. Atoms built with a null one come from the methods named at copy.
	if (!_fPosnRecord.containsPosition(posn, strictly)) {
	    return null;
	}
	PosnRecordInterface result = _fArgs.smallestExpressionContaining(posn, strictly);
	// When no argument holds posn, the atom's own span is the smallest.
	return (result != null) ? result : _fPosnRecord;
    }

    public PosnRecordInterface siblingExpression(PosnRecord posn, boolean strict, boolean goRight) {
	if (!_fPosnRecord.containsPosition(posn, strict)) {
	    return null;
	}
	return _fArgs.siblingExpression(posn, strict, goRight);
    }

    /**
     * Child i is argument i.
     */
    public PosnRecordInterface childExpression(PosnRecord posn, boolean strictly, int whichChild) {
	if (!_fPosnRecord.containsPosition(posn, strictly)) {
	    return null;
	}
	// Only the atom's own span selects an argument directly. Any other posn, or an index past the
	// last argument, is passed down to the arguments.
	if (posn.equals(_fPosnRecord) && whichChild < _fArgs.count()) {
	    return _fArgs.termAt(whichChild).getPosnRecord();
	}
	return _fArgs.childExpression(posn, strictly, whichChild);
    }
}
