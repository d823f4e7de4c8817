/*
 * Represents the constant formulas top and bottom, chosen by one boolean. It has no subformulas,
 * terms or variables, so substitute, applySubst and the normalising and renaming methods return it
 * unchanged. Its counts, depths and complexity are zero, its normal-form and shape tests answer
 * true, and its collector methods leave their lists alone. Only the translation methods build new
 * formulas: toTautLang turns the constant into a tautology or contradiction over a fresh atom, and
 * replaceTV turns it into an equality atom on a constant, or that atom's negation.
 */
package dravezo.fold;

import java.util.Vector;

public class OPTruthVal extends OPFormula {

    /**
     * true stands for top and false for bottom.
     */
    private boolean _fIsTop;

    public OPTruthVal(boolean isTop, OPSymbolTable opst) {
	// Creates the constant with no position record.
	this(isTop, null, opst);
    }
    
    public OPTruthVal(boolean isTop, PosnRecordInterface pri, OPSymbolTable opst) {
	_fIsTop = isTop;
	setPosnRecord(pri);
	_fOPSymbolTable = opst;
    }

  //// Formula Things ////
    public void toString(OPFormula startTerm, boolean showIDs, StringBuffer sb) {
	if (this._fIsTop) {
	    sb.append("^");
	} else {
	    sb.append("_|_");
	}
    }

    public String toUnicode(OPFormula startTerm) {
	return this._fIsTop ? "\u22A4" : "\u22A5";
    } 

    public boolean isTop() {
	return this._fIsTop;
    }

    /**
     * Builds a fresh constant through the two-argument constructor, so the copy has no position
     * record and the associator goes unused.
     */
    public OPFormula copy(TermAssociation associator) {
        return (new OPTruthVal(this._fIsTop, this._fOPSymbolTable));
    }

    public int functionDepth() {
	return 0;
    }

    public OPFormula substitute(OPTerm from, OPTerm to) {
        return this;
    }
    
    /**
     * With nothing to rename, identity reduces to equals and tsub is left untouched.
     */
    public boolean identical(OPFormula right, OPSubstitution tsub) {
	return (this.equals(right));
    }

    public boolean identical(OPFormula right, OPSubstitution tsub, OPTerm left_excep, OPTerm right_excep) {
	return (this.equals(right));
    }

    /**
     * Succeeds only against an equal formula and then returns sub unchanged, binding nothing; any
     * other formula throws StructureFailure.
     */
    public Substitution unify(OPFormula t2, Substitution sub, int typeOfUnification, boolean occcheck, boolean ground)
	throws UnificationException {
        if (!this.equals(t2)) {
	    throw new StructureFailure(this, t2);
	}
        return sub;
    }

    public OPFormula applySubst(Substitution unifier) { 
        return this;
    }
    
    public int countOccurs(OPTerm t1) {
	return 0;
    }

    public boolean occursFree(OPVariable x) {
        return false;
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

    public OPFormula skolemize(OPTermList varSkolemPairs, OPTermList universals) {
	return this;
    }
     
    public OPFormula maximizeConjunctions() {
	return this;
    }

    public OPFormula simplify() {
	return this;
    }

    /**
     * Matches only a formula equal to this one; sigma is neither read nor extended.
     */
    public boolean formulaMatch(OPFormula phi, OPFormulaList sigma) {
	return this.equals(phi);
    }
   
    /**
     * A truth constant counts as a literal, which is why it also passes each clause-form and shape
     * test that follows.
     */
    public boolean isLiteral() {
	return true;
    }

    public boolean isConjunctionOfLiterals() {
	return true;
    }

    public boolean isDisjunctionOfLiterals() {
	return true;
    }

    public boolean isCNF() {
	return true;
    }

    public boolean isDNF() {
	return true;
    }

    public boolean isPrenex() {
	return true;
    }

    public boolean isQuantifierFree() {
	return true;
    }

    public boolean isNNF() {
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

    //////
    
    public void constants(OPTermList into) {
	// no constants in TruthVal
    }

    public void compounds(OPTermList into) {
	// no compounds in TruthVal
    }

    public void variables(OPTermList into, boolean freeOnly) {
	// no variables in TruthVal
    }
    
    public void schematics(OPTermList into) {
	// no schematics in TruthVal
    }

    public boolean isSentence(OPTermList inherited_bvars) {
    	return true;
    }

    public void predicates(Vector preds, Vector counts){
    }    

    public OPFormula renamePredicates(Vector predicates, OPSymbolTable opst) {
    	return this;
    }

    /**
     * transTable holds pairs: an original formula at an even index and its translation at the next
     * index. A constant already in transTable reuses its translation. Otherwise a new atom is
     * numbered by the pair count; with 4 entries it is atom 2. Top becomes A or not A, bottom
     * becomes A and not A, and the new pair is appended.
     */
    public OPFormula toTautLang(OPSymbolTable opst, OPFormulaList transTable) {
	for (int i=0; i < transTable.count(); i+=2) {
	    OPFormula phi = transTable.formulaAt(i);
	    if (this.equals(phi)) {
		return transTable.formulaAt(i+1);
	    }
	}
	OPAtom newAtom = new OPAtom(transTable.count()/2, opst);
	OPFormula tautPhi = null;
	if (this.isTop()) {
	    tautPhi = new OPDisjunction(newAtom, new OPNegation(newAtom, opst), opst);
	} else {
	    tautPhi = new OPConjunction(newAtom, new OPNegation(newAtom, opst), opst);
	}
	transTable.addFormula(this);
	transTable.addFormula(tautPhi);
	return tautPhi;
    }

    /**
     * Looks up the function a and the predicate = in opst and builds a = a, using one
     * zero-argument compound on both sides. Top becomes that atom and bottom becomes its negation,
     * which gives formulas over ordinary symbols with the same truth value.
     */
    public OPFormula replaceTV(OPSymbolTable opst) {
	int a = opst.lookupFunction("a");
	int eq = opst.lookupPredicate("=");
	OPTerm amst = new OPCompound(a, new OPTermList(), opst);
	OPTermList aa = new OPTermList();
	aa.addTerm(amst);
	aa.addTerm(amst);
	OPAtom amst_eq_amst = new OPAtom(eq, aa, opst);
	if (this.isTop()) {
	    return amst_eq_amst;
	} else {
	    return (new OPNegation(amst_eq_amst, opst));
	}
    }

    public OPFormula renameVariables(OPSymbolTable opst) {
	return this;
    }

    public OPFormula toQNF() {
	return this;
    }

    public OPFormula fixJuncts() {
	return this;
    }

    public OPFormula canonicalizeForAna() {
	return this;
    }

    public OPFormula stdVars(int range, int offset) {   
    	return this;
    }

    public boolean freeofPredicate(int predicate) {
    	return true;
    }

    public int countEmbeddedUniversals(boolean negative) {
        return 0;
    }

    /**
     * No variable occurs here, so every candidate in vars remains.
     */
    public OPTermList dontOccur(OPTermList vars) {
        return vars;
    }

    public int complexity() {
    	return 0;
    }

////////////////////////////// Position Stuff /////////////////////////////////

    public PosnRecordInterface smallestExpressionContaining(PosnRecord sub, boolean strict) {
	// With no subexpressions, the result is this constant's own record when that record contains
	// sub, and null otherwise.
	if (!this._fPosnRecord.containsPosition(sub, strict)) {
	    return null;
	}
	return this._fPosnRecord;
    }
    
    /**
     * A constant has no children, so there is never a sibling or child record to return.
     */
    public PosnRecordInterface siblingExpression(PosnRecord sub, boolean strict, boolean goRight) {
	return null;
    }
    
    public PosnRecordInterface childExpression(PosnRecord sub, boolean strict, int i) {
	return null;
    } 
    
}
