/*
 * Keeps separate tables of variable, function and predicate symbol strings, where a symbol's index
 * is its position in its Vector, and generates fresh symbols from a stub plus a counter. Adding a
 * symbol returns the index of an existing entry that matches ignoring case, and appends it
 * otherwise. Function symbols of the constant form also push the constant counter past their
 * number, so that generated constants do not collide with them.
 */
package dravezo.fold;

import java.util.Vector;

public class OPSymbolTable {
    
	// constants
	private static final String predicateStub = "P";
    private static final String varStub = "v";
    private static final String skolemStub = "sk";
    private static final String constantStub = "c";
	private static final int constantStubLen = constantStub.length();
    public static final int NO_SUCH_PREDICATE_SYMBOL = -1;
	public static final int NO_SUCH_FUNCTION_SYMBOL  = -1;
    
    // counters for generated symbols
    private int _varCount = 0;
    private int _skolemCount = 0;
    private int _constantCount = 0;
    private int _predicateCount = 0;

    // instance vars
    private Vector _fVariableTable;
    private Vector _fFunctionTable;
    private Vector _fPredicateTable;

    // constructor
    public OPSymbolTable(){
        _fVariableTable = new Vector();
        _fFunctionTable = new Vector();
        _fPredicateTable = new Vector();
    }

	/**
	* An index returned by one of the add or generate
	* methods is valid for the corresponding lookup method.
	*/
    public String lookupVariable(int symbolIndex){
        return (String)_fVariableTable.elementAt(symbolIndex);
    }

    public String lookupFunction(int symbolIndex){
        return (String)_fFunctionTable.elementAt(symbolIndex);
    }

    public String lookupPredicate(int symbolIndex){
        return (String)_fPredicateTable.elementAt(symbolIndex);
    }

    /**
     * Lookup by string uses the Vector's own equality, so it matches case exactly, unlike the
     * case-insensitive check used when adding.
     */
    public int lookupPredicate(String predicateSymbol){
        if(_fPredicateTable.contains(predicateSymbol))
            return _fPredicateTable.indexOf(predicateSymbol);
        else
            return NO_SUCH_PREDICATE_SYMBOL;
    }
	
	public int lookupFunction(String functionSymbol){
        if(_fFunctionTable.contains(functionSymbol))
            return _fFunctionTable.indexOf(functionSymbol);
        else
            return NO_SUCH_FUNCTION_SYMBOL;
    }
    
	
	public int addPredicate(String newPredicateSymbol){
		return _addSymbolToTable(newPredicateSymbol, _fPredicateTable);
    }
    
    public int addVariable(String newVariableSymbol){
        return _addSymbolToTable(newVariableSymbol, _fVariableTable);
	}
    public int addFunction(String newFunctionSymbol){
		// examine the function symbol to determine whether
		// it corresponds to a constant, and if so, what the 
		// number after "c" is...
		if(newFunctionSymbol.length() > constantStubLen && 
		   newFunctionSymbol.substring(0,constantStubLen).equals(constantStub)){
			try {
				int constNum = Integer.parseInt(
							newFunctionSymbol.substring(constantStubLen));
				// Adding c7 while the count is 3 sets the count to 8, so the next generateConstant
				// yields c8; a smaller number leaves the count unchanged.
				if(constNum >= _constantCount){
					_constantCount = constNum + 1;
				} 
			} catch(NumberFormatException nfe){}
                
        }
		
        return _addSymbolToTable(newFunctionSymbol,_fFunctionTable);
	}
    
    private int _addSymbolToTable(String symbol, Vector symbolTable){
        int symbolTablePtr = _isMember(symbol,symbolTable);
		if(symbolTablePtr == -1){
            symbolTable.addElement(symbol);
            return symbolTable.size()-1;
        } else {
            return symbolTablePtr;
        }
    }    
    /**
    *Return the integer index of 'item' in the table, -1 if not a member.
    *The comparison ignores case.
    */
    private int _isMember(String item,Vector VorFTable){
        // Linear scan that stops at the first case-insensitive match; posn stays -1 when nothing
        // matches.
        int i = 0;
		int posn = -1;
        String currentItem = item.toLowerCase();
        while(i<VorFTable.size()&& posn==-1){
            String temp = (String)VorFTable.elementAt(i);
            if(temp.toLowerCase().equals(currentItem))
                posn = i;
            i++;
        }
        return posn;
    }

    /**
     * If the generated name already exists in the table, its existing index is returned and no new
     * entry is made, though the counter still advances.
     */
    public int generateVariable(){
        return addVariable(new StringBuffer(varStub).append(_varCount++).toString());
    }

    public int generateSkolemTerm(){
        return addFunction(new StringBuffer(skolemStub).append(_skolemCount++).toString());
    }

    public int generateConstant(){
        return addFunction(new StringBuffer(constantStub).append(_constantCount++).toString());
    }

    /**
     * Advances the same counter as generateConstant but does not enter the symbol into the
     * function table.
     */
    public String newConstantSymbol(){
        return new StringBuffer(constantStub).append(_constantCount++).toString();
    }

    public int generatePredicate(){
        return addPredicate(newPredicateSymbol());
    }

    public String newPredicateSymbol(){
        return new StringBuffer(predicateStub).append(_predicateCount++).toString();
    }
}
