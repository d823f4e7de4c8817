package dravezo.fold;

///////////////////////////////////////////////////////////////////////////////

public abstract class OPTerm{
  
  //instance variables
  private PosnRecordInterface _fPosnRecord;

  protected OPSymbolTable _fOPSymbolTable;

  //accessors/mutators for OBJECT instance variables
  
  public PosnRecordInterface getPosnRecord(){
	  return _fPosnRecord;
  }
  
  public void setPosnRecord(PosnRecordInterface iface){
	  _fPosnRecord = iface;
  }
	
  //methods

  public abstract String toUnicode(boolean validated);
  
  public String toUnicode(){
	return toUnicode(false);
  }
  
  public String toString(){ return toString(false); }

  public String toString(boolean showIDs){
    StringBuffer sb = new StringBuffer();
    toString(showIDs,sb);
    return sb.toString();
  }

  public abstract void toString(boolean showIDs, StringBuffer sb);

  public OPSymbolTable getSymbolTable(){
	  return _fOPSymbolTable;
  }

  // copies the leaf node terms, while maintaining
  // an association between variables of the term's
  // being copied and their corresponding copy terms.
  // for example, if there is a repeat occurrence of
  // one term, the same term object occurs both in the
  // copy of the term being copied and in the association.
  public abstract OPTerm copy(TermAssociation env);

  // copies this term under the given substitutions
  public abstract OPTerm copy(OPSubstitution currentSubst, OPSubstitution tempSubst);
  
  public abstract OPTerm substitute(OPTerm from, OPTerm to);

  public abstract OPTerm substitute(OPTermList association);

  public abstract OPTerm substitute(OPTermOccurrence targetPosn, int currentLevel, OPTerm substituteTerm);

  public abstract OPTerm dereference();

  /**
   * Equality compares printed forms, so distinct objects that print alike are equal; hashCode is
   * not overridden.
   */
  public boolean equals(Object obj){
    if(!(obj instanceof OPTerm)){
      return false;
    }
    return toString().equals(obj.toString());
  }

  /**
   * A fresh empty substitution is used for each top-level comparison.
   */
  public boolean identical(OPTerm term){
    OPSubstitution subst = new OPSubstitution();
    return identical(term,subst);
  }

  public abstract boolean identical(OPTerm term, OPSubstitution tempSubst);

  /*
   * If 'post', is identical to 'this' then return whether 'term' is identical to 'pre'
   * if 'pre' is identical to 'this' then return whether 'term' is identical to 'post'
   * otherwise return identical
   */
  public abstract boolean identical(OPTerm term, OPSubstitution subst, OPTerm pre, OPTerm post);

  public abstract Substitution unify(OPTerm term, Substitution subst, int unifyFlag,
    boolean heuristic, boolean occursCheck) throws UnificationException;

  public Substitution unify(OPTerm term, Substitution subst, int unifyFlag,
    boolean heuristic) throws UnificationException{
    // Occurs checking is on by default.
    return unify(term, subst, unifyFlag, heuristic, true);
  }

  public Substitution unify(OPTerm term, int unifyFlag, boolean heuristic, 
    boolean occursCheck) throws UnificationException {
    // Starts unification from an empty substitution.
    Substitution subst = new Substitution();
    return unify(term, subst, unifyFlag, heuristic, occursCheck);
  }

  public abstract OPTerm applySubst(Substitution subst);	
	
  public abstract OPSubstitution match(OPTerm term, OPSubstitution subst);

  public boolean occurs(OPTerm term){
    // Counts all occurrences only to test for one; any count above zero means the term is present.
    return countOccurs(term)!=0;
  }
  
  //counts the occurrences of term in this term
  public abstract int countOccurs(OPTerm term);

  //determines whether this term is free of the variable
  public abstract boolean freeOf(OPVariable qVar);

  //get all of the constant symbols in the term
  public abstract void constants(OPTermList buffer);

  //get all of the variable symbols in the term
  public abstract void variables(OPTermList result);

  //get all of the compound symbols in the term
  public abstract void compounds(OPTermList result);

  //gets all of the schematic terms in the term
  public abstract void schematics(OPTermList result);

  public abstract void singletonVariables(OPTermList processedVariables, OPTermList possibleSingletons);

  //determine whether there are no free variables
  //among the given list
  public abstract boolean noFreeVars(OPTermList boundVars);

  //removes from list the terms which occur in
  //this term
  public abstract OPTermList dontOccur(OPTermList list);

  // swaps the direction flags 2 and 3; 0 and 1 are unchanged
  protected int _switchUnifyFlag(int unifyFlag){
    int thisFlag;
    switch(unifyFlag){
      case 0:
      case 1:
        thisFlag = unifyFlag;
        break;
      case 2:
        thisFlag = 3;
        break;
      case 3:
        thisFlag = 2;
        break;
      // Values outside 0 to 3 map to -1.
      default:
        thisFlag = -1;
    }
    return thisFlag;
  }

  public abstract int functionDepth();

  public abstract PosnRecordInterface smallestExpressionContaining(PosnRecord pos, boolean strict);

  public abstract PosnRecordInterface siblingExpression(PosnRecord pos,
							boolean strict, boolean goRight);

  public abstract PosnRecordInterface childExpression(PosnRecord pos, 
								boolean exact, int child);
}
