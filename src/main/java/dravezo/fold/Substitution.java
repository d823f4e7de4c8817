package dravezo.fold;

import java.util.Vector;

public class Substitution extends TermAssociation {
    /**
     * The Hashtable gives no order, so keys are also kept in this list for ordered copy, apply and
     * toString.
     */
    private Vector _fKeys; //keys kept separately, in binding order
    private static final int DEFAULT_SIZE = 5;
    
    public Substitution() { 
        super(DEFAULT_SIZE);
        _fKeys = new Vector(DEFAULT_SIZE);
    }

    public Vector getKeys() {
        return _fKeys;
    }
   /** 
    * Attaches a value to the key.
    */
    public OPTerm bind(OPSchematic key, OPTerm val) {
        // Rebinding a key already present adds it again to _fKeys, so copy and apply visit it
        // twice, while the table keeps only the last value.
        _fKeys.addElement(key);
        return assoc(key, val);
    }

   /** 
    * Returns the value bound to the key, if it exists, otherwise null.
    */
	public OPTerm binding(OPSchematic key) {
        return (OPTerm)get(key); 
	}

   /** 
    * Follows the chain of bindings starting at the given schematic and
    * returns the last term reached.
    */
	public OPTerm dereference(OPSchematic key) {
		OPTerm term = key;
		OPTerm next;
		// The loop stops at the first non-schematic term or unbound schematic; a cycle of bindings
		// would loop forever.
		while(term instanceof OPSchematic && (next = binding((OPSchematic)term)) != null) {
			term = next;
		}
		return term;
	}

   /** 
    * Clones the table of bindings.
    */
	public Substitution copy() {
		Substitution newSubst = new Substitution();
		for (int i=0; i < _fKeys.size(); i++) {
            OPSchematic z = (OPSchematic)_fKeys.elementAt(i);
			newSubst.bind(z, binding(z));
		}
		return newSubst;
	}

   /**
    * Attaches the objects to their respective variables.
    */
    public void apply() {
        for (int i=0; i < _fKeys.size(); i++) {
            OPSchematic z = (OPSchematic)_fKeys.elementAt(i);
            // Writes the bindings onto the schematics in the order they were bound.
            z.bind(binding(z));
        }
    }

   /**
    * Detaches the objects from their variables, setting each variable to null.
    */
    public void unapply() {
        for (int i=0; i < _fKeys.size(); i++) {
            ((OPSchematic)_fKeys.elementAt(i)).bind(null); 		
		}
    }

   /**
    * Returns whether these substitutions are identical.
    */
    public boolean equals(Substitution s) {
        Vector s2Keys = s.getKeys();
        int size = _fKeys.size();
        if (s2Keys.size() != size) {
            return false;
        }
        for (int i=0; i < size; i++) {
            OPSchematic z = (OPSchematic)_fKeys.elementAt(i);
            // Both substitutions must have the same key set, and each key must resolve to an equal
            // final term.
            if (!s2Keys.contains(z)) {
                return false;
            }
            if (!dereference(z).equals(s.dereference(z))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns whether this is a subsumer of s.  Assumes that variables that were
     * replaced by other variables have the same arguments.
     * <br>
     * e.g., { x -> y(a), w -> f(y(a)) } is subsumed by { x -> y(a), w -> f(x)} 
     * (where x and w have the same arguments) but not subsumed by 
     * { x -> y(a), w -> f(a)}
     */
    public boolean subsumes(Substitution s) {
        Vector s2Keys = s.getKeys();
        // A subsumer has no more keys than the substitution it subsumes, and each of its keys has
        // an identical direct binding there.
        if (_fKeys.size() > s2Keys.size()) {
            return false;
        }

        for (int i=0; i < _fKeys.size(); i++) {
            OPSchematic v1 = (OPSchematic)_fKeys.elementAt(i);
            if (!s2Keys.contains(v1)) {
                return false;
            }
            if (!binding(v1).identical(s.binding(v1))) {
                return false;
            }
        }
        return true;
    }

   /**
    * Detaches the object from its variable, returning the value previously 
    * associated, otherwise null.
    */
    public OPTerm unbind(OPSchematic key) {
        _fKeys.removeElement(key);
        return removeAssoc(key);
    }
    
   /**
    * Adds the substitution to data, always maintaining the most general substitutions.
    */
    public boolean addWithSubsumption(Vector data) {
        int i;
        // Goes backwards so that removing an element does not shift the entries still to be
        // checked.
        for (i=data.size() - 1; i >= 0; i--) {
            if (data.elementAt(i) instanceof Substitution) {
                Substitution s2 = (Substitution)data.elementAt(i);
                // If an existing entry already subsumes this, nothing is added and false is
                // returned.
                if (s2.subsumes(this)) {
                    return false;
                } else if (subsumes(s2)) {
                    data.removeElement(s2);
                }
            }
        }
        data.addElement(this);
		return true;
	}

   /**
    * Returns true if the substitution satisfies all binding constraints, otherwise
    * false.
    */
    public boolean respectsBindingConstraints() {
        for (int i=0; i < _fKeys.size(); i++) {
            OPSchematic s1 = (OPSchematic)_fKeys.elementAt(i);
            // The result is thrown away; the call stays for whatever side effect dereference has.
            s1.dereference();
            if (!s1.respectsBindingConstraint(this)) {
                return false;
            }
        }
        return true;
    }
    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        for (int i=0; i < _fKeys.size(); i++) {
            OPSchematic s = (OPSchematic)_fKeys.elementAt(i);
            buf.append(s.toString(true));
            buf.append("/");
            buf.append(dereference(s).toString(true));
            buf.append(",");
        }
        buf.append("}");
        return buf.toString();
    }
}
