/*
 * Hashtable that maps terms to terms, with typed wrappers that cast stored values to OPTerm. Each
 * wrapper returns the earlier or removed value, or null when the key was absent.
 */
package dravezo.fold;

import java.util.Hashtable;

public class TermAssociation extends Hashtable {
    public static final int DEFAULT_TERM_ASSOC_SIZE = 10;

    public TermAssociation() {
        super(DEFAULT_TERM_ASSOC_SIZE);
    }
    
    public TermAssociation(int size) {
        super(size);
    }
    
    public OPTerm assoc(OPTerm key, OPTerm val) {
        return (OPTerm)put(key, val);
    }
    
    public OPTerm associated(OPTerm key) {
        return (OPTerm)get(key);
    }
    
    public OPTerm removeAssoc(OPTerm key) {
        return (OPTerm)remove(key);
    }
    
    public boolean empty() {
        return size() == 0;
    }
}
