/*
 * Symbol table preloaded with a fixed set of predicate names, the caller's function names followed
 * by n1 through n9, and six variables. Each variable goes through addCVariable, which records its
 * name in a public list before registering it, so that list holds x, y, z, u, v, w in that order.
 */
package dravezo.fold;

import java.util.Vector;

public class OPHPSymbolTable extends OPSymbolTable {

	/**
	 * Filled only by the constructor through addCVariable; nothing in this class reads or removes
	 * from it.
	 */
	public Vector _fInitVariables = new Vector();

	public OPHPSymbolTable (Vector functionNames) {
		super();
		addPredicate("=");
		// Shape props
		addPredicate("Tet");
		addPredicate("Cube");
		addPredicate("Dodec");
		addPredicate("SameShape");
		// Size props
		addPredicate("Small");
		addPredicate("Medium");
		addPredicate("Large");
		addPredicate("Larger");
		addPredicate("SameSize");
		addPredicate("Smaller");
		// Gridlocation props
		addPredicate("LeftOf");
		addPredicate("SameCol");
		addPredicate("RightOf");
		addPredicate("FrontOf");
		addPredicate("SameRow");
		addPredicate("BackOf");
		// Human props
		addPredicate("Happy");
		addPredicate("Likes");
		// Relations
		addPredicate("Adjoins");
		addPredicate("Between");

		// The caller's names are registered before n1 to n9, and every element must be a String or
		// the cast fails.
		int n = functionNames.size();
		for (int i=0; i < n; i++) 
			addFunction((String)functionNames.elementAt(i));
		addFunction("n1");
		addFunction("n2");
		addFunction("n3");
		addFunction("n4");
		addFunction("n5");
		addFunction("n6");
		addFunction("n7");
		addFunction("n8");
		addFunction("n9");
		addCVariable("x");
		addCVariable("y");
		addCVariable("z");
		addCVariable("u");
		addCVariable("v");
		addCVariable("w");
	}
	private void addCVariable(String name) {
		_fInitVariables.addElement(name);
		addVariable(name);
	}

}
