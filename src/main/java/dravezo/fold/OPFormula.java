package dravezo.fold;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Abstract class representing logical formulas.
 */
public abstract class OPFormula {
    /**
     * These codes describe which sides of a binary connective bind.
     */
    public final static int BIND_BOTH = 0;
    public final static int BIND_NEITHER = 1;
    public final static int BIND_LEFT = 2;
    public final static int BIND_RIGHT = 3;

    /**
     * These are language codes accepted by canonicalize.
     */
    public static final int TAUT = 0;
    public static final int FO = 1;
    public static final int ANA = 2;

    /**
     * Represents the position of this formula in some string,
     * if any.
     */
    protected PosnRecordInterface _fPosnRecord;
    public PosnRecordInterface getPosnRecord() {
        return _fPosnRecord;
    }
    public void setPosnRecord(PosnRecordInterface inPosnRecord) {
	_fPosnRecord = inPosnRecord;
    }

    /**
     * Symbol table of this formula.
     */
    protected OPSymbolTable _fOPSymbolTable;
    
    /**
     * Return the symbol table of this formula.
     *
     * @return a table of symbols.
     */
    public OPSymbolTable getSymbolTable() { return _fOPSymbolTable; }

    /**
     * These are Unicode connective symbols. Each string constant below holds the same single
     * character as the matching char here.
     */
    public final static char UNIVERSALCHAR = '\u2200';
    public final static char EXISTENTIALCHAR = '\u2203';
    public final static char DISJUNCTIONCHAR = '\u2228';
    public final static char CONJUNCTIONCHAR = '\u2227';
    public final static char IMPLICATIONCHAR = '\u2192';
    public final static char BICONDITIONALCHAR = '\u2194';
    public final static char BOTTOMCHAR = '\u22A5';
    public final static char TOPCHAR = '\u22A4';
    public final static char NEGATIONCHAR = '\u00AC';

    public final static String UNIVERSALSTR = "\u2200";
    public final static String EXISTENTIALSTR = "\u2203";
    public final static String DISJUNCTIONSTR = "\u2228";
    public final static String CONJUNCTIONSTR = "\u2227";
    public final static String IMPLICATIONSTR = "\u2192";
    public final static String BICONDITIONALSTR = "\u2194";
    public final static String BOTTOMSTR = "\u22A5";
    public final static String TOPSTR = "\u22A4";
    public final static String NEGATIONSTR = "\u00AC";

    /**
     * Gives an ASCII rendering of this formula minus parentheses.
     *
     * @return the name of this formula as a String
     */
    public String toString() { return toString(false); }

    /**
     * Gives an ASCII rendering of this object.
     *
     * @param showIDs whether variables print with their unique ID suffix.
     * @return the name of this formula as a String
     */
    public String toString(boolean showIDs) {
	StringBuffer buf = new StringBuffer();
	// A null parent marks this formula as the outermost one during rendering.
	toString(null,showIDs,buf);
	return buf.toString();
    }

    abstract public void toString(OPFormula parent,
				  boolean showIDs,
				  StringBuffer buf);

    /**
     * Gives a Unicode rendering of this formula minus parentheses.
     *
     * @return the name of this formula as a String
     */
    public String toUnicode () { return toUnicode(null); }

    /**
     * Gives a Unicode rendering of this object.
     *
     * @param parent the enclosing formula, or null.
     * @return the name of this formula as a String
     */
    abstract public String toUnicode (OPFormula parent);

    /**
     * Makes a copy of this formula.
     *
     * @return a copy of this object
     */
    public OPFormula copy() { return copy(new TermAssociation()); }

    /**
     * Returns a copy of this OPFormula.
     *
     * @param assoc the current list of term-term associations used
     * by bound variables.
     * @return a copy of the OPFormula, with all associations in assoc
     * substituted.
     */
    abstract public OPFormula copy(TermAssociation assoc);

    /**
     * Substitute a term for all occurances of another within this OPFormula f.
     *
     * @param tOld Term to be replaced.
     * @param tNew Term to replace tOld.
     * @return The OPFormula with all occurances of tOld replaced by tNew.
     */
    abstract public OPFormula substitute(OPTerm tOld, OPTerm tNew);

    /**
     * Returns <code>true</code> if this formula is identical to f. Two
     * formulas are identical if and only if they are syntactically identical
     * (i.e. they would be considered equal() by Object) or they differ only
     * in their variables.
     *
     * @param f OPFormula f to be tested for identity.
     * @return <code>true</code> if this formula is identical to f.
     */
    public boolean identical(OPFormula f) {
    	// A fresh substitution is used so that no variable mapping carries over between calls.
    	return identical(f,new OPSubstitution());
    }

    /**
     * If two formulas are "identical" up to alphapetic variants
     * then we don't count it as being identical
     */
    public boolean identicalNoAlpha(OPFormula f) {
      // This uses only the string equality above, so alphabetic variants are not identical here.
      return equals(f);
    }

    /**
     * Equality is decided by comparing ASCII renderings without parentheses. Two formulas that
     * print the same are equal even if their structure differs. Subclasses overriding this should
     * keep hashCode consistent; none is defined here.
     */
    public boolean equals(Object obj) {
      if (!(obj instanceof OPFormula))
        return false;
      else
        return toString().equals(obj.toString());
    }

    /**
     * Returns <code>true</code> if this formula is identical to f. Two
     * formulas are identical if and only if they are syntactically identical
     * (i.e. they would be considered equal() by Object) or they differ only
     * in their variables.
     *
     * The substitution S is used to store the mapping of alphabetic variants
     * (i.e. if A(x) and B(y) are identical under the substitution y -> x, then
     * the mapping S is from x to A(x) and from y to B(y)).
     *
     * @param f OPFormula f to be tested for identity.
     * @param subst Substitution f to hold mapping of variables.
     * @return <code>true</code> if this atom is identical to f.
     */
    abstract public boolean identical(OPFormula f, OPSubstitution subst);

    /**
     * Helper to handle the special case where one formula is quantified
     * and the other isn't.
     */
    abstract public boolean identical(OPFormula f, OPSubstitution subst, OPTerm vOld, OPTerm vNew);

    /**
     * Check if the OPTerm x occurs anywhere in this OPFormula.
     *
     * @param x The OPTerm for which we are looking.
     * @return <code>true</code> if t occurs anywhere in this OPFormula.
     * @see OPFormula#countOccurs
     */
    public boolean occurs(OPTerm x) {
		// True when at least one occurrence is counted. A negative count would also read as true.
		return countOccurs(x) == 0 ? false : true;
    }
    
    /**
     * Count the number of occurrances of the OPTerm x in this OPFormula.
     *
     * @param x The OPTerm for which we are looking.
     * @return The number of occurrances of the OPTerm x in this OPFormula
     */
    abstract public int countOccurs(OPTerm x);
    
    /**
     * Check if the OPVariable x occurs free in this OPFormula.
     *
     * @param x The OPVariable for which we are looking.
     * @return <code>true</code> if x occurs free in this OPFormula.
     */
    abstract public boolean occursFree(OPVariable x);
    
    /**
     * Test if this formula subsumes s. If a formula f occurs (modulo
     * variables) in another formula g, then f subsumes g.
     */
    public boolean subsumes(OPFormula s) {
	// The substitution produced is discarded. Only whether unification succeeds matters. Type 2 is
	// used with the occurs check on.
	try {
	    unify(s,2,true);
	} catch(UnificationException e) {
	    return false;
	}
	return true;
    }

    /**
     * Unifies two OPFormulas.
     *
     * @param f the OPAtomic sentence to unify with.
     * @param subst the initial substitution of values for variables.
     * @param type the kind of unification to perform.
     * @param occursCheck whether to perform the occurs check.
     * @param mutable whether the substitution may be modified.
     * @return a substitution of values for variables that makes this
     * OPFormula be identical to f.
     * @exception UnificationException if no unification possible for any
     * substitution of values for variables.
     */
    abstract public Substitution unify(OPFormula f, Substitution subst,
				       int type, boolean occursCheck, boolean mutable)
	throws UnificationException;

    public Substitution unify(OPFormula f, int type, boolean occursCheck)
	throws UnificationException {
      // A new empty substitution is created and marked mutable, so the caller's data is never
      // touched.
      return unify(f, new Substitution(), type, occursCheck, true);
    }

    /**
     * Apply the substitution list s to the OPFormula f.
     *
     * @param s a substitution (or unification) list.
     * @return the OPFormula with substitutions from s applied to it.
     */
    abstract public OPFormula applySubst(Substitution s);

    /**
     * Checks if two formulas match. Free variables in this OPFormula will match anything.
     *
     * @param atom OPFormula to match against.
     * @return <code>true</code> if the formulas match.
     */
    public boolean formulaMatch(OPFormula atom) {
	// Free variables are collected in a fresh list tied to a new empty symbol table.
	return formulaMatch(atom,new OPFormulaList(new OPSymbolTable()));
    }

    abstract public boolean formulaMatch(OPFormula g, OPFormulaList freeVars);

    /**
     * Convert implications/bi-conditionals. Eliminate implications and
     * bi-conditionals by recursively applying:
     * <UL>
     * <LI>(P -> Q) = (~P v Q)
     * <LI>(P <-> Q) = ((~P v Q) & (P v ~Q))
     * </UL>
     *
     * @return this formula with no implications or biconditionals.
     */
    abstract public OPFormula removeImpsAndBics();

    /**
     * Minimize negations. Recursively applying:
     * <UL>
     * <LI>~(~P) = P
     * <LI>~(P v Q) = (~P & ~Q)
     * <LI>~(P & Q) = (~P v ~Q)
     * <LI>~(Ax P) = (Ex ~P)
     * <LI>~(Ex P) = (Ax ~P)
     * </UL>
     *
     * @return this formula with negations "minimized" as far as possible.
     * @see OPFormula#removeImpsAndBics
     */
    abstract public OPFormula minimizeNegations();

    /**
     * Push quantifiers outward. Recursively applying:
     * <UL>
     * <LI>P & (Ax Q(x)) = Ax(P & Q(x))
     * <LI>P & (Ex Q(x)) = Ex(P & Q(x))
     * <LI>P v (Ax Q(x)) = Ax(P v Q(x))
     * <LI>P v (Ex Q(x)) = Ex(P v Q(x))
     * </UL>
     */
    abstract public OPFormula maximizeQuantifiers();

    /**
     * Minimize quantifiers.
     */
    abstract public OPFormula minimizeQuantifiers();

    /**
     * Skolemize quantifiers. Run after minimize negations. Note that
     * the references to variables are not altered by this
     * transformation.
     *
     *
     * Recursively applying for universals:
     * <UL>
     * <LI> Ax P(x) &larr; P(y/x)
     * </UL>
     * Recursively applying for existentials:
     * <UL>
     * <LI> Ex P(x) &larr; P(a/x)
     * </UL>
     * where
     * <UL>
     * <LI> y is a list of all universals in the matrix of formula;
     * <LI> a is a new Skolem constant.
     * </UL>
     *
     * @param varSkolemPairs alternates each existential variable and the Skolem term that
     * replaces it.
     * @param universals the universal variables in scope, used as the Skolem terms' arguments.
     */
    abstract public OPFormula skolemize(OPTermList varSkolemPairs,
					OPTermList universals);

    /**
     * Regroup nested conjunctions. Applying:
     * <UL>
     * <LI> P & (Q & R) = (P & Q) & R
     * </UL>
     */
    abstract public OPFormula maximizeConjunctions();
    
    /**
     * Apply algebraic simplifications. Converts occurrences of:
     * <UL>
     * <LI> (P & P) to P
     * <LI> (P v P) to P
     * </UL>
     */
    abstract public OPFormula simplify();

    /**
     * Returns true if this OPFormula is a literal.
     */
    abstract public boolean isLiteral();

    /**
     * Returns true if this OPFormula is a conjunction (A & B & ...)
     * @return  true if formula is conjunction of literals.
     */
    abstract public boolean isConjunctionOfLiterals();

    /**
     * Returns true if this OPFormula is a disjunction (A v B v ...)
     * @return  true if formula is disjunction of literals.
     */
    abstract public boolean isDisjunctionOfLiterals();

    /**
     * Returns true if this formula contains only ~ or v
     * (other connectives may occur if they occur in atoms)
     */
    abstract public boolean containsOnlyNotOr();

    /**
     * Returns true if this formula contains only ~ or &
     * (other connectives may occur if they occur in atoms)
     */
    abstract public boolean containsOnlyNotAnd();

    /**
     * Returns true if this OPFormula contains only boolean connectives
     * @return  true if formula contains only T/F and boolean connectives.
     */
    abstract public boolean containsOnlyBoolean();

    /**
     * Returns true if this OPFormula contains no universal quantifiers.
     */
    abstract public boolean containsNoUniversals();

    /**
     * Returns true if this OPFormula contains no existential quantifiers.
     */
    abstract public boolean containsNoExistentials();

    /**
     * Returns true if this OPFormula is in CNF
     * @return  true if formula is in CNF.
     */
    abstract public boolean isCNF();

    /**
     * Returns true if this OPFormula is in DNF
     * @return  true if formula is in DNF.
     */
    abstract public boolean isDNF();

    /**
     * Returns true if this OPFormula is in NNF
     * @return  true if formula is in NNF.
     */
    abstract public boolean isNNF();
    
    /**
     * Returns true if this OPFormula is prenex
     * @return  true if formula is in prenex normal form
     */
    abstract public boolean isPrenex();

    /**
     * Returns true if this OPFormula contains no quantifiers
     * @return  true if formula is quantifier-free
     */
    abstract public boolean isQuantifierFree();
    
    /**
     * Returns true if this OPFormula is in the Blocks Language format.
     *
     * Return true if there are no predicates, no compound terms, and
     * if all constants are Blocks Language constants.
     */
    public boolean isBlocksLang() {
	Vector v;
	
	// First make sure there are no predicates
	v = new Vector();
	// Only the symbol vector's size is checked. Any predicate at all disqualifies the formula, and
	// the occurrence counts go into a throwaway vector.
	predicates(new Vector(),v);
	if (v.size() > 0)
	    return false;
	
	// No compound terms
	OPTermList tl = new OPTermList();
	compounds(tl);
	if (tl.count() > 0)
	    return false;
	
	// All constants must be Blocks Language constants
	constants(tl);
	for (int i = 0; i < tl.count(); i++) {
	    // The cast assumes every constant in the list is an OPCompound.
	    if (blocksConstant((OPCompound)tl.termAt(i)) == false)
		return false;
	}
	return true;
    }

    abstract public OPFormula toQNF();

    /**
     * For TAUT or any unknown language code, the formula is returned unchanged and not copied. FO
     * converts to QNF and then standardizes variable names. ANA adds the implication
     * canonicalization after that.
     */
    public OPFormula canonicalize(int lang) {
	switch (lang) {
	case FO:
	    return toQNF().stdVars();
	case ANA:
	    return toQNF().stdVars().canonicalizeForAna();
	default:
	    return this;
	}
    }

    abstract public OPFormula fixJuncts();

    /**
     * Standardize the variable names in this formula.
     */
    public OPFormula stdVars() {return stdVars(0,1);}
    abstract public OPFormula stdVars(int varCount, int increment);

    /**
     * Give the left-side of implications the "standard" inner form.
     * (A & B) -> C becomes (~A v ~B) -> C
     * (A v B) -> C becomes ~(~A & ~B) -> C
     * A -> B stays A -> B
     */
    abstract public OPFormula canonicalizeForAna();

    /**
     * Test if this proposition is a Boolean formula (i.e., no quantifiers
     * over terms).
     */
    public boolean isBooleanFormula() {
	// Any quantifier disqualifies the formula before predicates are collected.
	if (!isQuantifierFree())
	    return false;
	Vector psyms = new Vector();
	Vector poccurs = new Vector();
	predicates(psyms,poccurs);
	// A predicate with symbol code 0 in the formula also makes it non-Boolean.
	if (psyms.contains(new Integer(0)))
	    return false;
	return true;
    }

    /**
     * Insert all the constants found in this formula into t.
     *
     * @param t The list of constants to which will be added all the
     * constants in this formula
     */
    abstract public void constants(OPTermList t);

    /**
     * Insert all compounds found in this formula into t.
     *
     * @param t The list of compounds to which will be added all the
     * compounds in this formula.
     */
    abstract public void compounds(OPTermList t);

    /**
     * Insert all variables found in this formula into t.
     *
     * @param t The list of variables to which will be added all the
     * variables found in this formula.
     */
    public void variables(OPTermList t) { variables(t,false); }

    /**
     * Insert all free variables found in this formula into t.
     *
     * @param t The list of variables to which will be added all the
     * variables found in this formula.
     */
    public void freevars(OPTermList t) { variables(t,true); }

    abstract public void variables(OPTermList t, boolean freeOnly);

    /**
     * Insert all schematic terms found in this formula into t.
     *
     * @param t The list of schematic terms to which will be added all the
     * schematics in this formula.
     */
    abstract public void schematics(OPTermList t);

    /**
     * Returns a list of the schematics in this formula.
     */
    public OPTermList schematics() {
	OPTermList t = new OPTermList();
	schematics(t);
	return t;
    }

    /**
     * Insert all predicates found in this formula into v as a symbols (an
     * integer predicate symbol code), and into o as a number of occurrances,
     * with indices <b>1-to-1</b>.
     *
     * @param s The list of predicate symbols to which will be added all
     * the predicates in this formula.
     * @param o The list of number of occurrances of each of those symbols.
     */
    abstract public void predicates(Vector s, Vector o);

    /**
     * Rename predicates occurring in this formula.
     *
     * @param predList list of predicate symbols in canonical order.
     * @return A (new) formula with predicates renamed
     * according to their order in predList.
     */
     abstract public OPFormula renamePredicates(Vector predList, OPSymbolTable symTab);

    /**
     * Is this a formula with no free variables?
     */
    public boolean isSentence() {return isSentence(new OPTermList()); }
    abstract public boolean isSentence(OPTermList boundVars);

    /**
     * Is this formula ground (i.e. no schematic letters)?
     */
    public boolean ground() {
	// A formula is ground exactly when it has no schematic terms.
	if (schematics().count() == 0)
	    return true;
	else
	    return false;
    }

    public OPFormula toTautLang(OPSymbolTable newSyms) {
	// The translation table starts empty but shares the new symbol table.
	return toTautLang(newSyms,new OPFormulaList(newSyms));
    }

    abstract public OPFormula toTautLang(OPSymbolTable newSyms,
					 OPFormulaList transTable);
    
    /**
     * Make formula conform to blocks language.
     * @param table Symbol table under which to construct result formula.
     * @param renamePreds Whether or not to rename the predicates.
     *
     * @throw BlocksLangException if the number of predicates exceeds 26, or
     *        there are too many constants, or the formula contains compound
     *	      terms.
     */
    public OPFormula toBlocksLang(OPSymbolTable table, boolean renamePreds)
	throws BlocksLangException {    
	OPFormula f;
	
	// No compound terms are allowed.
	OPTermList tl = new OPTermList();
	// Compound terms are rejected before any renaming. The renaming steps below work only on
	// constants, variables and predicates.
	compounds(tl);
	if (tl.count() != 0)
	    throw new CompoundException("Formula contains compound terms");

	// The order here is constants, then truth values, then variables, then predicates. replaceTV
	// takes the table already used for the constants, and renameVariables runs on the result.
	f = renameConstants(table);
	f = f.replaceTV(table);
	f = f.renameVariables(table);
	// When renamePreds is false, predicate symbols are left as they are.
	if (renamePreds)
	    return f.renamePredicates(table);
	else
	    return f;
    }
    
    public OPFormula renameConstants(OPSymbolTable table)
	throws BlocksLangException {
	OPFormula result = this;
	
	// Partition into Blocks and non-Blocks constants.
	OPTermList constants = new OPTermList();
	constants(constants);
	OPTermList bconstants = new OPTermList();
	OPTermList nbconstants = new OPTermList();
	Enumeration e = constants.terms();
	while (e.hasMoreElements()) {
	    // The cast assumes constants() fills the list only with OPCompound terms.
	    OPCompound c = (OPCompound)e.nextElement();
	    if (blocksConstant(c))
		bconstants.addTerm(c);
	    else
		nbconstants.addTerm(c);
	}
	
	// Now rename the non-blocks constants.
	int sym;
	// Non-Blocks constants get new symbols counting up from 0, skipping any symbol already held by
	// a Blocks constant in the formula. The cap of 16 symbols bounds the result. For example, if
	// Blocks constants use symbols 0 and 1, the first two renamed constants become 2 and 3.
	for (sym = 0, e = nbconstants.terms();
	     e.hasMoreElements() && sym < 16;
	     sym++) {		 
	    // The inner skip can push sym to 16 without consuming an element, so the check after the
	    // loop is also needed.
	    while (inUse(bconstants,sym) && sym < 16)
		sym++;
	    if (sym >= 16)
		throw new BlocksLangException("Too many constants");
	    OPCompound newc = new OPCompound(sym,new OPTermList(),table);
	    // Each renamed constant is substituted into the running result, so later substitutions see
	    // the earlier ones. The new symbol is never one held by a Blocks constant, so it cannot
	    // merge with a Blocks constant.
	    result = result.substitute((OPCompound)e.nextElement(),newc);
	}
	
	// This also throws when sym reaches exactly 16 after the last substitution. In that case the
	// loop ended by exhausting the list, yet it is still reported as too many.
	if (sym >= 16) throw new BlocksLangException("Too many constants");
	return result;
    }

    /**
     * Rename predicates to conform to TaskLang.
     * @param table Symbol table to use.
     */
    public OPFormula renamePredicates(OPSymbolTable table) throws BlocksLangException {
	Vector preds = new Vector();
	Vector occurs = new Vector();
	predicates(preds,occurs);
	// The occurrence count vector is indexed one to one with the symbol vector. Its size is the
	// number of distinct predicates.
	if (occurs.size() == 0) // don't rename anything if there are no preds
	    return this;
	// More than 26 distinct predicates cannot be renamed, so this throws instead.
	if (occurs.size() > 26) // too many preds!
	    throw new BlocksLangException("Too many predicates");
	// The symbol vector is passed as the canonical order list. The renaming follows its order.
	return renamePredicates(preds,table);
    }

    /**
     * Test if the given constant is one from the Blocks Language.
     * @param c Constant to test.
     */
    public static boolean blocksConstant(OPCompound c) {
	// A constant counts as a Blocks constant only when its function symbol is below 15. Symbols 15
	// and up are treated as foreign and get renamed.
	return (c.getFunctionSymbol() < 15);
    }

    public static boolean blocksVariable(OPVariable v) {
	// A variable counts as a Blocks variable only when its symbol is below 6.
	return (v.getVariableSymbol() < 6);
    }
    
    /**
     * Test if the given constant is in the list.
     * @param a List to scan.
     * @param c Symbol (equivalently int) to search for.
     */
    public static boolean inUse(OPTermList a, int c) {
	Enumeration e = a.terms();
	while (e.hasMoreElements()) {
	    OPTerm t = (OPTerm)e.nextElement();
	    // Only OPCompound terms are compared. Other term kinds in the list never count as in use.
	    if (t instanceof OPCompound &&
		((OPCompound)t).getFunctionSymbol() == c)
		return true;
	}
	return false;
    }

    /**
     * Substitute all occurrences of True and False by the preposition
     * A | ~A or A & ~A respectively.
     */
    abstract public OPFormula replaceTV(OPSymbolTable table) throws BlocksLangException;

    /**
     * Rename the variables in this OPFormula.
     *
     * Rename the variables in this proposition to the set x, y, z, w, v.
     * Generate an exception if there are more than 5 variables.
     */
    abstract public OPFormula renameVariables(OPSymbolTable table) throws BlocksLangException;

    /**
     * Test if an atom of the given symbol occurs in this proposition.
     * @return True if no atom with the given symbol occurs.
     */
    abstract public boolean freeofPredicate(int msym);

    /**
     * @return The number of embedded universals.
     */
    abstract public int countEmbeddedUniversals(boolean negative);

    /**
     * Test if some a constant from l occurs in the OPFormula.
     * Return a list of those that do occur.
     * @param l The list of terms to look for.
     */
    abstract public OPTermList dontOccur(OPTermList l);

    /**
     * Recurse down the tree finding the depth of all terms.
     * @return The depth, where all constants have depth 0.
     */
    abstract public int functionDepth();

    /**
     * The sum of the non-variable OPTerm occurs plus the sum of
     * the number of logical connectives and quantifiers occurring in
     * a formula.
     *
     * @return The complexity of a formula.
     */
    abstract public int complexity();

    /**
     * Return the smallest subexpression of this OPFormula that contains
     * columns from startCol to endCol (inclusive) of row startRow.
     * Returns null if there is no such subexpression.
     *
     * @param startRow, endRow row number to begin search at.
     * @param startCol, endCol column number to begin search at.
     * @param strictly strictly embedded in rather than included
     * @return smallest surrounding subexpression; null if not present.
     */
    public PosnRecordInterface smallestExpressionContaining(int startRow,
							    int startCol,
							    int endRow,
							    int endCol,
							    boolean strictly) {
      // The four coordinates are wrapped into a PosnRecord before being handed to the subclass
      // search.
      return smallestExpressionContaining(
          new PosnRecord(startRow,startCol,endRow,endCol),strictly);
    }
    abstract public PosnRecordInterface
	smallestExpressionContaining(PosnRecord posn, boolean strictly);

    /**
     * Return the smallest subexpression of this OPFormula that
     * touches and is closest to start. Returns null if no such
     * expression is found.
     *
     * @param goRight Tells whether to return a sibling expression that
     * comes after the start information or one before.
     * @param strict If true, end point may not be on the same row
     * as the starting point.
     * @return smallest enclosing subexpression; null if not present.
     */
    public PosnRecordInterface siblingExpression(int startRow, int startCol,
						 int endRow, int endCol,
						 boolean strict,
						 boolean goRight) {
      // The coordinates are wrapped into a PosnRecord in the same way. strict and goRight pass
      // through unchanged.
      return siblingExpression(new PosnRecord(startRow,startCol,endRow,endCol),
                               strict,
                               goRight);
    }
    abstract public PosnRecordInterface
    siblingExpression(PosnRecord posn, boolean strict, boolean goRight);

    /**
     * Return the smallest subexpression of this OPFormula that contains
     * columns from startCol to endCol (inclusive) of row startRow.
     * This is very similar to smallestExpressionContaining but focuses
     * on the child of the smallest containing term that contains the
     * given posn information. Returns null if there is no such
     * subexpression.
     *
     * @param startRow, endRow row number.
     * @param startCol, endCol column number.
     * @param strictly strictly embedded in rather than included
     * @param whichChild Which child to return, numbered left to right starting with 0.
     * @return smallest surrounding subexpression; null if not present.
     */
    public PosnRecordInterface childExpression(int startRow, int startCol,
					       int endRow, int endCol,
					       boolean strictly,
					       int whichChild) {
      // whichChild counts from 0 starting at the left.
      return childExpression(new PosnRecord(startRow,startCol,endRow,endCol),
                             strictly,whichChild);
    }
    abstract public PosnRecordInterface
	childExpression(PosnRecord posn, boolean strictly, int whichChild);
}
