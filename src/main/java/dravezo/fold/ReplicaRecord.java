package dravezo.fold;

/**
 * Keeps track of which variables have been replicated prior to a substitution
 * so as to check for interdependencies.
 */
public class ReplicaRecord {
    private int _fSchemIndex;
    private OPTermList _fSchemList;

    /**
     * Initializes the replicated list and the index of this schematic
     * representing the variable.
     */ 
    public ReplicaRecord(OPTermList terms, int n) {
        _fSchemIndex = n;
        // The list is kept by reference, so later changes to it change what theSchematic returns.
        _fSchemList = terms;
    }
    
    public OPSchematic theSchematic() {
        // Casts the entry at the stored index; a non-schematic entry there throws.
        return (OPSchematic)_fSchemList.termAt(_fSchemIndex);
    }
    
    public OPTermList theList() {
        return _fSchemList;
    }
}
