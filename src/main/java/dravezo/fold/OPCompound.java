package dravezo.fold;

/**
 * An OPCompound contains a function symbol and an argument list.
 */
public class OPCompound extends OPTerm {
    /**
     * Constructs a compound without arguments.
     *
     * @param symbol
     *            the function symbol
     * @param symbolTable
     *            the current Folding Editor symbol table
     */
    public OPCompound(int symbol, OPSymbolTable symbolTable) {
        // A compound with an empty argument list is treated as a constant elsewhere in this class,
        // for example in constants() and compounds().
        this(symbol, new OPTermList(), symbolTable);
    }

    /**
     * Constructs a compound with arguments.
     *
     * @param symbol
     *            the function symbol
     * @param args
     *            the arguments list
     * @param symbolTable
     *            the current Folding Editor symbol table
     */
    public OPCompound(int symbol, OPTermList args, OPSymbolTable symbolTable) {
        this(symbol, args, null, symbolTable);
    }

    /**
     * Constructs a compound with a given position form.
     *
     * @param symbol
     *            the function symbol
     * @param args
     *            the arguments list
     * @param posnRecord
     *            the position form
     * @param symbolTable
     *            the current Folding Editor symbol table
     */
    public OPCompound(int symbol, OPTermList args, PosnRecordInterface posnRecord,
            OPSymbolTable symbolTable) {
        _fSymbol = symbol;
        _fArgs = args;
        setPosnRecord(posnRecord);
        _fOPSymbolTable = symbolTable;
    }

    /**
     * Creates a Skolem function symbol compound with the specified arguments.
     *
     * @param args
     *            the specified arguments
     * @param symbolTable
     *            the current Folding Editor symbol table
     * @return a Skolem function symbol compound
     */
    public static OPCompound newSkolemTerm(OPTermList args, OPSymbolTable symbolTable) {
        // Each call asks the symbol table for a new symbol, so two Skolem terms built from the
        // same arguments still differ.
        return new OPCompound(symbolTable.generateSkolemTerm(), args, symbolTable);
    }

    /**
     * newConstant()
     */
    public static OPCompound newConstant(OPSymbolTable symbolTable) {
        return new OPCompound(symbolTable.generateConstant(), new OPTermList(), symbolTable);
    }

    /**
     * getFunctionSymbol()
     */
    public int getFunctionSymbol() {
        return _fSymbol;
    }

    /**
     * getFunctionSymbolString()
     */
    public String getFunctionSymbolString() {
        return _fOPSymbolTable.lookupFunction(_fSymbol);
    }

    /**
     * getArguments()
     */
    public OPTermList getArguments() {
        return _fArgs;
    }

    /**
     * copy()
     */
    public OPTerm copy(TermAssociation sigma) {
        return new OPCompound(_fSymbol, _fArgs.copy(sigma), _fOPSymbolTable);
    }

    /**
     * copy()
     */
    public OPTerm copy(OPSubstitution eta, OPSubstitution sigma) {
        return new OPCompound(_fSymbol, _fArgs.copy(eta, sigma), _fOPSymbolTable);
    }

    /**
     * toString()
     */
    public void toString(boolean showIDs, StringBuffer sb) {
        // Infix form reads the first two arguments directly; isInfixFunction guarantees there are
        // exactly two.
        if (isInfixFunction()) {
            _fArgs.termAt(0).toString(showIDs, sb);
            sb.append(" ");
            sb.append(_fOPSymbolTable.lookupFunction(_fSymbol));
            sb.append(" ");
            _fArgs.termAt(1).toString(showIDs, sb);
        } else {
            sb.append(_fOPSymbolTable.lookupFunction(_fSymbol));
            // A constant prints with no parentheses, for example "a" rather than "a()".
            if (_fArgs.count() > 0) {
                sb.append("(");
                _fArgs.toString(showIDs, sb, ",");
                sb.append(")");
            }
        }
    }

    /**
     * toUnicode()
     */
    public String toUnicode(boolean fIncludeParans) {
        String rval = null;
        if (isInfixFunction()) {
            // Infix operands are printed with parentheses requested, so a nested sum shows as "(x
            // + y) * z".
            rval = _fArgs.termAt(0).toUnicode(true) + " "
                    + _fOPSymbolTable.lookupFunction(_fSymbol) + " "
                    + _fArgs.termAt(1).toUnicode(true);
        } else {
            rval = _fOPSymbolTable.lookupFunction(_fSymbol)
                    + (_fArgs.count() > 0 ? "(" + _fArgs.toUnicode() + ")" : "");
        }
        // Requested parentheses are added only when there are arguments, so a bare constant never
        // gets parenthesized.
        return (fIncludeParans && _fArgs.count() != 0) ? "(" + rval + ")" : rval;
    }

    /**
     * isInfixFunction() returns true if this is an infix function. Otherwise,
     * returns false.
     *
     * @return true if this is an infix function; false otherwise
     */
    public boolean isInfixFunction() {
        // Only + and * with exactly two arguments are infix. A three-argument + prints in prefix
        // form.
        return (_fArgs.count() == 2)
                && ((_fSymbol == _fOPSymbolTable.lookupFunction("+")) || (_fSymbol == _fOPSymbolTable
                        .lookupFunction("*")));
    }

    /**
     * substitute()
     */
    public OPTerm substitute(OPTerm t, OPTerm t_prime) {
        // A match on the whole compound replaces it, and its arguments are not searched.
        if (this.equals(t)) {
            return t_prime;
        }
        OPTermList newTermList = _fArgs.substitute(t, t_prime);
        // Returns this when no argument changed, so callers can detect "no change" by reference
        // equality.
        return ((newTermList == _fArgs) ? this : new OPCompound(_fSymbol, newTermList,
                _fOPSymbolTable));
    }

    /**
     * substitute()
     */
    public OPTerm substitute(OPTermList termList) {
        return new OPCompound(_fSymbol, _fArgs.substitute(termList), _fOPSymbolTable);
    }

    /**
     * substitute()
     */
    public OPTerm substitute(OPTermOccurrence occurrence, int depth, OPTerm tPrime) {
        // The occurrence path is followed one level per call. When depth equals the path length,
        // this node is the target.
        return (depth == occurrence.getPath().length) ? tPrime : new OPCompound(_fSymbol,
                _fArgs.substitute(occurrence, depth + 1, tPrime), // adjust depth
                _fOPSymbolTable);
    }

    /**
     * Determines whether the variable is free of the compound list.
     *
     * @param v
     *            the variable
     * @return true if the variable does not occur in the argument list of the
     *         compound; false otherwise.
     */
    public boolean freeOf(OPVariable v) {
        return _fArgs.freeOf(v);
    }

    /**
     * countOccurs()
     */
    public int countOccurs(OPTerm t) {
        // A match on the whole compound counts 1 and stops there, so occurrences inside a matched
        // compound are not counted.
        if (this.equals(t)) {
            return 1;
        }
        return _fArgs.countOccurs(t);
    }

    /**
     * constants()
     */
    public void constants(OPTermList lst) {
        // A compound with no arguments counts as a constant; only compounds with arguments are
        // gathered by compounds().
        if (_fArgs.count() == 0) {
            lst.addTermIfIdenticalNotPresent(this);
        } else {
            _fArgs.constants(lst);
        }
    }

    /**
     * compounds()
     */
    public void compounds(OPTermList lst) {
        if (_fArgs.count() == 0) {
            return;
        }
        // The compound is added before its arguments, so outer compounds come before the compounds
        // nested in them.
        lst.addTermIfIdenticalNotPresent(this);
        _fArgs.compounds(lst);
    }

    /**
     * variables()
     */
    public void variables(OPTermList lst) {
        _fArgs.variables(lst);
    }

    /**
     * schematics()
     */
    public void schematics(OPTermList lst) {
        _fArgs.schematics(lst);
    }

    /**
     * match()
     */
    public OPSubstitution match(OPTerm term, OPSubstitution sigma) {
        OPSubstitution retSubst;
        // Reference equality only: a separate compound that looks the same is matched by comparing
        // symbols and arguments below.
        if (this == term) {
            retSubst = sigma;
        } else if (term instanceof OPVariable) {
            /*
             * May unify later when variable is replaced so returning null is not
             * robust. This is a flaw of syntactic unification.
             */
            retSubst = null;
        } else {
            // 'term' is treated as an OPCompound.
            OPCompound compound = ((OPCompound) term);
            if (_fSymbol != compound.getFunctionSymbol()) {
                retSubst = null;
            } else {
                retSubst = _fArgs.match(compound.getArguments(), sigma);
            }
        }
        return retSubst;
    }

    /**
     * identical()
     */
    public boolean identical(OPTerm t, OPSubstitution sigma) {
        if (t instanceof OPCompound) {
            OPCompound caux = (OPCompound) t;
            // Function symbols are compared by their looked-up names, not by integer codes as in
            // match and unify.
            return (this.getFunctionSymbolString().equals((caux).getFunctionSymbolString()) ? _fArgs
                    .identical(caux.getArguments(), sigma)
                    : false);
        } else if (t instanceof OPVariable) {
            // A variable is identical to this compound only through its binding in sigma. With no
            // context or no binding, the result is false.
            OPTerm term = (sigma == null) ? null : sigma.binding((OPVariable) t);
            return (term == null) ? false : this.identical(term, sigma);
        } else if (t instanceof OPSchematic) {
            // The check is handed to the schematic side, which holds the schematic logic.
            return t.identical(this, sigma);
        }
        return false;
    }

    /**
     * identical(). Also true when this and t are t1 and t2 in either order.
     */
    public boolean identical(OPTerm t, OPSubstitution sigma, OPTerm t1, OPTerm t2) {
        // The pair (t1, t2) is treated as interchangeable: this and t count as identical when they
        // are t1 and t2 in either order.
        if ((this.identical(t1, sigma) && t.identical(t2, sigma))
                || (this.identical(t2, sigma) && t.identical(t1, sigma))) {
            return true;
        }
        if (t instanceof OPCompound) {
            OPCompound compoundTerm = (OPCompound) t;
            if (this.getFunctionSymbolString().equals(compoundTerm.getFunctionSymbolString())) {
                return _fArgs.identical(compoundTerm.getArguments(), sigma, t1, t2);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * singletonVariables()
     */
    public void singletonVariables(OPTermList processedVariables, OPTermList possibleSingletons) {
        _fArgs.singletonVariables(processedVariables, possibleSingletons);
    }

    /**
     * noFreeVars()
     */
    public boolean noFreeVars(OPTermList lst) {
        return _fArgs.noFreeVars(lst);
    }

    /**
     * dereference()
     */
    public OPTerm dereference() {
        return this;
    }

    /**
     * unify() effects unification of the compound with the specified term. The
     * result of unification is a substitution or one of the exceptions thrown
     * by deeper levels of unification.
     *
     * @param t
     *            the specified term object
     * @param sigma
     *            the context and the medium of unification
     * @param mode
     *            the mode of unification
     * @param isElemOrInit
     *            passed through to the unification of the arguments
     * @param isVarOrConst
     *            passed through to the unification of the arguments
     */
    public Substitution unify(OPTerm t, Substitution sigma, int mode, boolean isElemOrInit,
            boolean isVarOrConst) throws UnificationException {
        // A bare variable fails structurally against a compound; a compound never binds a variable
        // here.
        if (t instanceof OPVariable) {
            throw new StructureFailure(this, t);
        } else if (t instanceof OPCompound) {
            OPCompound ct = (OPCompound) t;
            // Symbols must match exactly before arguments are unified pairwise, so f(a) and g(a)
            // fail at once.
            if (this.getFunctionSymbol() == ct.getFunctionSymbol()) {
                return _fArgs.unify(ct.getArguments(), sigma, mode, isElemOrInit, isVarOrConst);
            } else {
                throw new StructureFailure(this, ct);
            }
        } else if (t instanceof OPSchematic) {
            // The schematic does the unification with the mode flag switched, since the operands
            // are now in reverse order.
            return t.unify(this, sigma, _switchUnifyFlag(mode), isElemOrInit, isVarOrConst);
        }
        throw new UnificationException("unknown term type");
    }

    /**
     * applySubst()
     */
    public OPTerm applySubst(Substitution sigma) {
        OPTermList argsPrime = _fArgs.applySubst(sigma);
        // Reference equality on the argument list decides whether a new node is needed.
        if (_fArgs == argsPrime) {
            return this;
        } else {
            return new OPCompound(_fSymbol, argsPrime, _fOPSymbolTable);
        }
    }

    /**
     * dontOccur(): eliminates dontOccurTerms from lst which occur as subterms
     * in the compound.
     */
    public OPTermList dontOccur(OPTermList dontOccurTerms) {
        // Removing while scanning forward skips the entry that slides into slot i, so two adjacent
        // matches leave one behind.
        for (int i = 0; i < dontOccurTerms.count(); ++i) {
            if (this.equals(dontOccurTerms.termAt(i))) {
                dontOccurTerms.removeTermAt(i);
            }
        }
        return _fArgs.dontOccur(dontOccurTerms);
    }

    /**
     * functionDepth()
     */
    public int functionDepth() {
        // A constant has depth 0, and each level of application adds 1. For example, f(g(a)) has
        // depth 2, if the list reports its deepest argument.
        return ((_fArgs.count() == 0) ? 0 : (1 + _fArgs.functionDepth()));
    }

    /**
     * Returns the smallest expression in the scraps that contains the position.
     *
     * @param position
     *            the position to search for
     * @return the smallest expression containing the position if found; null
     *         otherwise
     */
    public PosnRecordInterface smallestExpressionContaining(PosnRecord position, boolean strict) {
        if (!this.getPosnRecord().containsPosition(position, strict)) {
            return null;
        }
        // An argument containing the position takes precedence over this whole compound.
        PosnRecordInterface psr = _fArgs.smallestExpressionContaining(position, strict);
        if (psr != null) {
            return psr;
        }
        return this.getPosnRecord();
    }

    /**
     * Returns the sibling subexpression of a specified search expression, if the
     * node is an expression of a formula.
     *
     * @param position
     *            the position of the search expression
     * @return the sibling expression or null if none is found
     */
    public PosnRecordInterface siblingExpression(PosnRecord position, boolean strict,
            boolean goRight) {
        if (!this.getPosnRecord().containsPosition(position, strict)) {
            return null;
        } else {
            return _fArgs.siblingExpression(position, strict, goRight);
        }
    }

    /**
     * Returns the child subexpression of a specified expression.
     *
     * @param position
     *            the position of the expression
     * @param strict
     * @param childIndex
     *            the index of the child expression
     * @return the child expression or null if none is found
     */
    public PosnRecordInterface childExpression(PosnRecord position, boolean strict,
            int childIndex) {
        if (!this.getPosnRecord().containsPosition(position, strict)) {
            return null;
        }
        // Only a position equal to this node's own resolves directly, and only for an index below
        // the argument count; other cases search the arguments.
        if (position.equals(this.getPosnRecord()) && childIndex < _fArgs.count()) {
            return _fArgs.termAt(childIndex).getPosnRecord();
        }
        return _fArgs.childExpression(position, strict, childIndex);
    }

    /** the integer function symbol */
    private int _fSymbol;

    /** the list of arguments */
    private OPTermList _fArgs;
}
