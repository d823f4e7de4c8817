package dravezo.fold;

// schematic term: a placeholder which may be bound to
// another term, and which depends on its arguments

public class OPSchematic extends OPTerm {
	// instance vars
	
	// static var to keep count of number of
	// OPSchematic objects created so far (for giving each
	// instance a unique id)
	private static int _sSchemCount;
	
	// id of this schematic
	private int _fUniqueID;
	
	// arguments
	private OPTermList _fArgs;
	
	// parent of this schematic
	private OPVariable _fParent;
	
	// second parent of this schematic; set only for
	// schematics created by merging two schematics
	private OPVariable _fParent2;
	
	// instance of this schematic
	private OPTerm _fBinding;
	
	public void show(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("*");
		sb.append(_fUniqueID);
		
		sb.append("[");
		sb.append(_fParent);
		sb.append("]");
		
		if(_fArgs.count() > 0){
			sb.append("(");
			_fArgs.toString(true,sb,", ");
			sb.append(")");
		}
		
		System.out.println(sb);
		
		System.out.println(bound());
	}
	
	public OPSchematic(OPTermList args, OPVariable parent, 
					   OPSymbolTable opst){
		this(args, parent, null, opst);
	}
	
	public OPSchematic(OPTermList args, OPVariable parent, 
					   OPVariable parent2, 
					   OPSymbolTable opst){
		_fArgs = args;
		_fParent = parent;
		_fParent2 = parent2;
		// The count is static and shared by all symbol tables, so ids stay unique across every
		// table; e.g. the third schematic ever made gets id 2.
		_fUniqueID = _sSchemCount ++;
		_fOPSymbolTable = opst;
	}
	
	public OPTermList getArguments(){
		return _fArgs;
	}
	
	public OPVariable getParent(){
		return _fParent;
	}
	
	public void setArguments(OPTermList args){
		_fArgs = args;
	}
	
	public OPTerm copy(TermAssociation env){
		if (_fBinding != null){
			return _fBinding.copy(env);
		} else {
			OPTerm copy;
			if((copy = env.associated(this)) != null){
				return copy;
			}
			return this;
		}
	}
	
	public OPTerm copy(OPSubstitution subst, OPSubstitution tempSubst){
		if(_fBinding == null){
			return this;
		}
		return _fBinding.copy(subst, tempSubst);
	}
	
	public void toString(boolean incl_prop, StringBuffer sb){
		toString(incl_prop, true, sb);
	}
	
	public String toString(boolean incl_prop, boolean show_found){
		StringBuffer sb = new StringBuffer();
		toString(incl_prop, show_found, sb);
		return sb.toString();
	}
	
	public void toString(boolean incl_prop, boolean show_found, 
					     StringBuffer sb){
		if(_fBinding != null && show_found){
			_fBinding.toString(incl_prop,sb);
			return;
		}
		
		sb.append("*");
		sb.append(_fUniqueID);
		
		sb.append("[");
		sb.append(_fParent);
		sb.append("]");
		
		if(_fArgs.count() > 0){
			sb.append("(");
			_fArgs.toString(incl_prop,sb,", ");
			sb.append(")");
		}

		if(_fBinding != null){
			sb.append("->");
			_fBinding.toString(incl_prop,sb);
		}
	}	
	
	public String toUnicode(boolean validated){
		if(_fBinding != null){
			return _fBinding.toUnicode(validated);
		}
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("*");
		sb.append(_fUniqueID);
		
		String args="";
		
		if(_fArgs.count() > 0){
			args = new StringBuffer("(")
					.append(_fArgs.toUnicode())
					.append(")")
					.toString();
		}
		
		return sb.append(args).toString();
	}
	
	public OPTerm substitute(OPTerm from, OPTerm to){
		if(_fBinding != null){
			return _fBinding.substitute(from, to);
		}
		
		if(equals(from)){
			return to;
		}
		
		OPTermList newArgs = _fArgs.substitute(from,to);
		
		// Checking reference equality lets unchanged argument lists reuse this object. A new
		// schematic gets a fresh id and loses _fParent2.
		if(_fArgs == newArgs){
			return this;
		} else {
			return new OPSchematic(newArgs,_fParent,_fOPSymbolTable);
		}
	}
	
	public OPTerm substitute(OPTermList tuples){
		return new OPSchematic(_fArgs.substitute(tuples),
							   _fParent,
							   _fOPSymbolTable);
	}
	
	public OPTerm substitute(OPTermOccurrence toc, int level, OPTerm to){
		// When the path is used up, this position is the target; otherwise descend one level into
		// the arguments.
		if(level == toc.getPath().length){
			return to;
		}
		return new OPSchematic(
			_fArgs.substitute(toc,level+1,to), 
			_fParent,
			_fOPSymbolTable);
	}
	
	public boolean freeOf(OPVariable x) {
		return _fArgs.freeOf(x);
	}
	
	public int countOccurs(OPTerm a){
		OPTerm deref = dereference();
		
		if(this != deref){
			// term is already bound: count the
			// occurrences of a in the expression
			// bound to this term
			return deref.countOccurs(a);
		}
		
		// term is not bound; are the 
		// schematic terms identical?
		if(this == a){
			return 1;
		}
		
		// count the occurrences of term
		// among this schematic's arguments
		return _fArgs.countOccurs(a);
	}
	
	public void constants(OPTermList result) {
		_fArgs.constants(result);
	}
	
	public void compounds(OPTermList result) {
		_fArgs.compounds(result);
	}
	
	public void variables(OPTermList result) {
		_fArgs.variables(result);
	}
	
	public void schematics(OPTermList result){
		if(_fBinding != null){
			// this schematic is bound;
			// collect the schematics of the
			// expression bound to it
			_fBinding.schematics(result);
			return;
		}
		
		// this schematic is not bound;
		// assess whether this schematic
		// occurs in result
		for(int i=0;i<result.count();i++){
			if(this == result.termAt(i)){
				return;
			}
		}
		
		// this schematic does not occur in
		// result; thus, add it to result
	
		result.addTerm(this);
	}

	public OPSubstitution match(OPTerm a, OPSubstitution tempSubst) {
		System.err.println("match() called on schematic term!");
		return null;
	}
	
	//tests two schematic terms for identity
	public boolean identical(OPTerm a,OPSubstitution tempSubst){
		// has this schematic already been bound?
		if (_fBinding != null){
			// this schematic is already bound
			// to some other term
			return dereference().identical(a,tempSubst);
		}

		//this schematic is unbound, so it cannot be identical to a non-schematic
		if(!(a instanceof OPSchematic)){
			return false;
		}
		
		//if a is bound, make it the first argument for identical
		if(((OPSchematic)a).bound()){
			return a.identical(this,tempSubst);
		}
			
		// is 'a' the same schematic as this one?
		if(_fUniqueID == ((OPSchematic)a).getUniqueID()){
			return _fArgs.identical(((OPSchematic)a).getArguments(),tempSubst);
		}
		else{
			return false;
		}
	}
	
	public boolean identical(OPTerm a,OPSubstitution tempSubst,OPTerm pre,OPTerm post){
		if (_fBinding != null){
			// this schematic is already bound
			// to some other term
			return dereference().identical(a,tempSubst,pre,post);
		}
		
		//if 'this' is identical with 'pre' then 'a' should be identical to 'post'
		if(identical(pre,tempSubst)){
		    return a.identical(post,tempSubst);
		}
		//if 'this' is identical with 'post' then 'a' should be identical to 'pre'
		if(identical(post,tempSubst)){
			return a.identical(pre,tempSubst);
		}
		
		//this schematic is unbound, so it cannot be identical to a non-schematic
		if(!(a instanceof OPSchematic)){
			return false;
		}
		
		//if a is bound, make it the first argument for identical
		if(((OPSchematic)a).bound()){
			return a.identical(this,tempSubst,pre,post);
		}
			
		// is 'a' the same schematic as this one?
		if(_fUniqueID == ((OPSchematic)a).getUniqueID()){
			return _fArgs.identical(((OPSchematic)a).getArguments(),tempSubst,pre,post);
		}
		else{
			return false;
		}
	}
	
	public void singletonVariables(OPTermList processedVariables, 
								   OPTermList possibleSingletons) {
		_fArgs.singletonVariables(processedVariables,possibleSingletons);
	}
	
	// determine whether there are no free 
	// variables among the terms 
	// which occur as arguments to this term
	public boolean noFreeVars(OPTermList ucvlist) {
		return _fArgs.noFreeVars(ucvlist);
	}
	
	public int getUniqueID(){
		return _fUniqueID;
	}
	
	public boolean bound(){
		return _fBinding != null;
	}
	
	public OPTerm dereference(){
		if(_fBinding == null){
			return this;
		} else {
			return _fBinding.dereference();
		}
	}
	
	public OPTerm applySubst(Substitution subst){
		return subst.dereference(this);
	}
	
	public void bind(OPTerm binding){
		_fBinding = binding;
	}

	public boolean respectsBindingConstraint(Substitution subst){
		// the constraint is respected if it is
		// respected for either parent of this
		// schematic term
		boolean flag = _fParent.respectsBindingConstraint(subst);
		if(_fParent2 != null){
			flag |= _fParent2.respectsBindingConstraint(subst);
		}
		return flag;
	}
	
	public Substitution unify(OPTerm t, Substitution subst, 
							  int unifyFlag, boolean heuristicFlag, 
							  boolean occurCheck) 
						throws UnificationException {
		OPTerm derefThis = dereference();
		// A schematic can be bound in two ways, by its own _fBinding and by subst; both are
		// applied before deciding whether it is free.
		OPTerm substdThis = derefThis.applySubst(subst);
			
		if (this != substdThis){
			// this is bound to some other
			// object, process that object
			// (which may  not be a schematic 
			// term)...
			return substdThis.unify(t, subst, unifyFlag, 
							     	heuristicFlag, occurCheck);
		} else {
			// this (schematic term) is not
			// bound to some other object;
			// unify with t based on type...
			if(t instanceof OPVariable){
				return _unifyWithVariable((OPVariable)t, subst, unifyFlag, 
								   		  heuristicFlag, occurCheck);
			} else if(t instanceof OPCompound){
				return _unifyWithCompound((OPCompound)t, subst, unifyFlag, 
								   		  heuristicFlag, occurCheck);
			} else if(t instanceof OPSchematic){
				return _unifyWithSchematic((OPSchematic) t, subst, unifyFlag,
										   heuristicFlag, occurCheck);
			} else {
				throw new UnificationException(
					"unknown term type");
			}	
		}				
	}
	
	private Substitution _unifyWithVariable(OPVariable v, Substitution subst,
								   int unifyFlag, boolean heuristicFlag, 
								   boolean occurCheck)
							throws UnificationException{
		
		// Flags 1 and 3 mean this side may not be bound, so a variable or compound on the other
		// side cannot be taken on.
		if(unifyFlag == 1 || 
		   unifyFlag == 3){
			// this schematic term standing for
			// 'v' cannot instantiate 'v'
			throw new BindingOrderFailure();
		} else {
			// the schematic may only be bound to a
			// variable among those it depends on
			if(!occurs(v) && occurCheck){
			    	throw new OccursCheckFailure(this,v);
			}
			// bind this schematic term to 'v'
			subst.bind(this, v);
				
			// The heuristic check runs only after the binding is in subst, because the parents
			// inspect subst to judge it.
			if(heuristicFlag){
				// check whether the schematic term
				// corresponding to 'this' is respected
				// by the binding
				if(!respectsBindingConstraint(subst)){
					throw new BindingHeuristicFailure(this,v);
				}
			}
			return subst;
		}
	}
	
	private Substitution _unifyWithCompound(OPCompound e, 
							   Substitution subst, int unifyFlag, 
							   boolean heuristicFlag, boolean occurCheck)
							throws UnificationException{
		
		// is 'this' being matched to 'e'?
		if((unifyFlag == 1) ||
		   (unifyFlag == 3)){
			// 'this' is a schematic term; but 
			// 'e' is not a constant/schematic 
			// term, and hence 'e' cannot be 
			// bound by 'this'
			throw new BindingOrderFailure();
		} else {
			// we have a schematic term to be 
			// bound or unified (as opposed to 
			// to being matched to) the object 
			// 'e'; however; note that 'this' is
			// functionally-dependent on its arguments
			OPTermList schemComps = getArguments();
			// test whether every variable in 'e'
			// is among the arguments of 'this'
			OPTermList termVars = new OPTermList();
			e.variables(termVars);
			
			// Every variable of e must be an argument of this schematic; with occurCheck off, the
			// missing variables are ignored and the binding is still made.
			for(int i=0;i<termVars.count();i++){
				if(!schemComps.contains(termVars.termAt(i))){
					if(occurCheck){
						throw new OccursCheckFailure(this,e);
					}
				}
			}
			subst.bind(this, e);

			if(heuristicFlag){
				// check whether the schematic term
				// corresponding to 'this' is respected
				// by the binding
				if(!respectsBindingConstraint(subst)){
					throw new BindingHeuristicFailure(this,e);
				}
			}
			return subst;
		}
	}
	
	private Substitution _unifyWithSchematic(OPSchematic schem, 
							Substitution subst, int unifyFlag, 
							boolean heuristicFlag, boolean occurCheck)
						throws UnificationException{
		
		OPTerm defaultSchem = schem.dereference();
		OPTerm substdSchem = defaultSchem.applySubst(subst);

		// This compares against schem itself, not its dereference, so a bound schem is re-unified
		// with whatever it ultimately stands for.
		if(substdSchem != schem){
			//schem is bound; unify with what it is bound to
			return unify(substdSchem, subst, unifyFlag, heuristicFlag, occurCheck);
		}
		else{
			
		//check if 'this' and 'schem' are the same term
		if(this == schem)
			return subst;
		
		OPTermList schemArgs = schem.getArguments();
		OPTermList thisArgs = getArguments();
		
		// With equal argument lists, flags 0 and 3 bind schem to this, while flag 2 below binds
		// the other way; 1 falls through to the failure.
		if(thisArgs.equals(schemArgs) && 
		   (unifyFlag == 0 || 
		    unifyFlag == 3)){
			subst.bind(schem, this);
			return subst;
		}
	
		if(thisArgs.equals(schemArgs) &&
		   unifyFlag == 2){
			subst.bind(this, schem);
			return subst;
		}
		
		if(unifyFlag != 0){
			throw new BindingOrderFailure();
		}
		
		// Unifying two distinct schematics under flag 0 creates a new schematic that depends only
		// on the arguments both share, and records both parents so either parent's binding
		// constraint can satisfy it.
		OPTermList commonArgs = thisArgs.intersect(schemArgs);
		
		//make the new schematic equal to 'this' and 'schem'
		OPSchematic newSchem = new OPSchematic(
						commonArgs, getParent(), 
						schem.getParent(), getSymbolTable());
		// Both old schematics are bound to the same new term, so later dereferencing makes them
		// equal.
		subst.bind(this, newSchem);
		subst.bind(schem, newSchem);
		return subst;
		}
		
	}
	
	public OPTermList dontOccur(OPTermList propSkolem){
		// Removing an element while i still advances skips the next element; matching uses string
		// equality.
		for (int i=0;i<propSkolem.count();i++){
			if(equals(propSkolem.termAt(i))){
				propSkolem.removeTermAt(i);
			}
		}
		return _fArgs.dontOccur(propSkolem);
	}
	
	public int functionDepth(){
		if(_fBinding == null){
			return 0;
		}
		return _fBinding.functionDepth();
	}
	
	public PosnRecordInterface smallestExpressionContaining(
						PosnRecord pos, boolean strict){
		// Positions outside this term give null, so callers can try siblings.
		if(!getPosnRecord().containsPosition(pos, strict)){
			return null;
		}
		
		PosnRecordInterface exp = 
			_fArgs.smallestExpressionContaining(pos,strict);
		
		if(exp!=null){
			return exp;
		}
		
		// no argument contains the position;
		// return this term's record
		return getPosnRecord();
	}
	
	public PosnRecordInterface siblingExpression(PosnRecord exp, 
					boolean strict, boolean goRight){
		if(!getPosnRecord().containsPosition(exp, strict)){
			return null;
		}
		return _fArgs.siblingExpression(exp,strict,goRight);
	}
	
	public PosnRecordInterface childExpression(PosnRecord exp, 
								boolean strict, int index){
		if(!getPosnRecord().containsPosition(exp, strict)){
			return null;
		}
		
		// the position is this term itself:
		// return the record of the requested argument
		if(exp.equals(getPosnRecord()) && index < _fArgs.count()){
			return _fArgs.termAt(index).getPosnRecord();
		}
		return _fArgs.childExpression(exp,strict,index);
	}
	
}
