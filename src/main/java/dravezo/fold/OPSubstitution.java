/*
 * Maps variables to terms in an OPBinSearchTree keyed by variable, with a null tree standing for
 * the empty substitution. extend adds entries and binding resolves a variable by following
 * variable-to-variable links until a compound or an unbound variable is reached. namesIdentical
 * reports whether every entry only renames a variable to one with the same symbol.
 */
package dravezo.fold;

import java.util.Vector;

import dravezo.util.OPBinSearchTree;

///////////////////////////////////////////////////////////////////////////////

public class OPSubstitution {

  //instance vars
  private OPBinSearchTree _fAssociation;

  //constructors
  public OPSubstitution() {}

  public OPSubstitution(OPBinSearchTree someassociations) {
    _fAssociation = someassociations;
  }

  //utility methods

  public boolean empty() {
    return (_fAssociation == null);
  }

  public String toString() {
    if(_fAssociation==null)
      return "empty";
    else
      return _fAssociation.toString();
  }

  public OPSubstitution copy() {
    if(_fAssociation==null)
      return new OPSubstitution(null);
    else
      return new OPSubstitution(_fAssociation.copy());
  }

  public void extend(OPVariable key, OPTerm binding) {
    // Binding a variable to the very same object is skipped, so no self-link is ever stored.
    if (key == binding)
        return;
    if (_fAssociation != null) {
      // insert a new association in the binary search tree
      _fAssociation.insert(key, binding);
    } 
	else {
      // empty association, so create new one
      _fAssociation = new OPBinSearchTree(key, binding, null);
    }
  }

  public OPTerm binding(OPVariable query) {
	
	OPTerm queryTerm;
    if(_fAssociation==null)
      queryTerm = null;
    else {
      OPTerm association = (OPTerm)_fAssociation.assoc(query);
      // An entry that compares equal to the query itself counts as no binding.
      if(association == null || (query.compareTo(association)==0))
        queryTerm = null;
      else {
		// A compound is returned as is; any other value is treated as a variable and chased
		// further, so with x->y and y->f(z) the result for x is f(z).
		if(association instanceof OPCompound)
			queryTerm = association;
		else
			queryTerm = _binding((OPVariable) association);
	  }
    }
    return queryTerm;
  }
  
  /**
   * Falls back to the variable itself when it has no binding of its own, so a chain that ends in
   * an unbound variable yields that variable.
   */
  private OPTerm _binding(OPVariable query){
    OPTerm binding = binding(query);
	// chase down the binding
	if (binding == null)
		return query;
	else
		return binding;
  }
  
  public void unbind(OPVariable key) {
    if(_fAssociation != null)
      _fAssociation = _fAssociation.delete(key);
  }
  
  /**
   * Returns null, not an empty Vector, when nothing is bound.
   */
  public Vector boundVars(){
	  if(_fAssociation != null){
		  return _fAssociation.keys();
	  }
	  return null;
  }
  
  /**
   * True only when every bound variable resolves to a variable with the same symbol; an empty
   * substitution also counts as true.
   */
  public boolean namesIdentical(){
	  if(_fAssociation == null){
		  return true;
	  }
	  Vector lhsBoundVars = _fAssociation.keys();
	  for(int i=0;i<lhsBoundVars.size();i++){
		  OPVariable lhsBoundVar = (OPVariable)lhsBoundVars.elementAt(i);
		  OPTerm binding = binding(lhsBoundVar);
		  if(!(binding instanceof OPVariable)){
			  return false;
		  }
		  if(!((OPVariable)binding).symbolEqual(lhsBoundVar)){
			  return false;
		  }
	  } 
	  return true; 
  }
}
///////////////////////////////////////////////////////////////////////////////
