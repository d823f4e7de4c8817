/*
 * Represents a universally quantified formula as a bound variable plus a matrix formula, and
 * implements the formula operations for that node. Most operations recurse into the matrix and
 * wrap the result in a new universal with the same bound variable, and several reuse this object
 * when the matrix call hands back the same object. Binding is kept by treating the bound variable
 * specially: substitution stops at it, occursFree excludes it, and skolemize, isSentence and
 * variables put it into a shared list only while the matrix is processed. minimizeQuantifiers and
 * toQNF move the quantifier by splitting the matrix's top connective according to where the
 * variable occurs free. The position-record methods treat the node as having two children, the
 * bound variable first and the matrix second.
 */
package dravezo.fold;

import java.util.Enumeration;
import java.util.Vector;

public class OPUniversal extends OPFormula {
	
	/**
	 * Compared by object identity (==) in substitute, occursFree and variables; formulaMatch
	 * compares it with equals instead.
	 */
	private OPVariable _fBoundVariable;
	/**
	 * The body of the formula, in the scope of the bound variable.
	 */
	private OPFormula _fMatrix;

/**
 * Builds a node with a null position record; most rebuilding methods here use it, while copy
 * passes the existing record on.
 */
public OPUniversal(OPVariable boundVariable,
                   OPFormula matrix,
                   OPSymbolTable topSymbolTable)
{
	this(boundVariable, matrix, null, topSymbolTable);
}

public OPUniversal(OPVariable boundVariable,
                   OPFormula matrix,
                   PosnRecordInterface posnRecord,
                   OPSymbolTable topSymbolTable)
{
	super ();
	_fBoundVariable = boundVariable;
	_fMatrix        = matrix      ;
	setPosnRecord(posnRecord);
	// The symbol table is an inherited field; every node rebuilt here is handed this same table,
	// except in renamePredicates, replaceTV and renameVariables, which use the table they are
	// given.
	_fOPSymbolTable         = topSymbolTable;
} // Constructor

public OPVariable getBoundVar() {
	return _fBoundVariable;
}

public OPFormula getMatrixFormula() {
	return _fMatrix;
}

/**
 * contextualFormula is not used; the matrix is given this node as its context instead.
 */
public void toString(
	OPFormula contextualFormula,
	boolean showIDs,
	StringBuffer buffer)
{
	buffer.append("A");
	_fBoundVariable.toString(showIDs, buffer);
	buffer.append(" ");
	_fMatrix.toString(this, showIDs, buffer) ;
} // toString

public String toUnicode(OPFormula contextualFormula) {
	// The prefix is the Unicode for-all sign, followed by the variable, a space and the matrix
	// text.
	StringBuffer temp = new StringBuffer("\u2200");
	temp.append(_fBoundVariable.toUnicode());
	temp.append(" ");
	temp.append(_fMatrix.toUnicode(this));
	return temp.toString();
} // toUnicode

/**
 * The fresh variable is associated with the old one before the matrix is copied, so the matrix
 * copy can find the new variable through assoc.
 */
public OPFormula copy(TermAssociation assoc) {
	OPVariable newVariable = _fBoundVariable.copy();
	assoc.assoc(_fBoundVariable, newVariable);
	return new OPUniversal(newVariable, _fMatrix.copy(assoc),
		_fPosnRecord, _fOPSymbolTable);
} // copy

public OPFormula substitute(OPTerm oldTerm, OPTerm newTerm) {
	// Replacing the bound variable itself stops here, because its occurrences inside the matrix
	// are bound, not free.
	if (_fBoundVariable == oldTerm) return this;
	OPFormula newMatrix = _fMatrix.substitute(oldTerm, newTerm);
	if (_fMatrix == newMatrix) return this;
	return new OPUniversal(_fBoundVariable, newMatrix,
		_fOPSymbolTable);
} // substitute

/**
 * The comparand's bound variable is mapped to this one before the matrices are compared, so two
 * universals that use different bound variables can still compare identical.
 */
public boolean identical(OPFormula comparand, OPSubstitution subst) {
	if (comparand instanceof OPUniversal) {
		OPUniversal uni = (OPUniversal)comparand;
		subst.extend(uni.getBoundVar(), _fBoundVariable);
		return _fMatrix.identical(uni.getMatrixFormula(), subst);
// Note that returning false here leaves subst.extend's results intact.
// This is okay because we're still within the identical method of terms
// and formulas.  But, be careful if you use this within the unify methods!
	} else return false;
} // identical (2)

/**
 * Same as the two-argument form, with term_1 and term_2 passed on to the matrix comparison.
 */
public boolean identical(OPFormula comparand, OPSubstitution subst,
                         OPTerm term_1, OPTerm term_2)
{
	if (comparand instanceof OPUniversal) {
		OPUniversal uni = (OPUniversal)comparand;
		subst.extend(uni.getBoundVar(), _fBoundVariable);
		return _fMatrix.identical(uni.getMatrixFormula(), subst,
			term_1, term_2);
// Note that returning false here leaves subst.extend's results intact.
// This is okay because we're still within the identical method of terms
// and formulas.  But, be careful if you use this within the unify methods!
	} else return false;
} // identical (4)

/**
 * Renames this node's bound variable to the comparand's inside the matrix and then unifies the two
 * matrices, so both sides use one variable and the bound variable never needs an entry in sub.
 */
public Substitution unify(
		OPFormula comparand,
                Substitution sub,
                int termDepth,
                boolean unifyExistentialSkolemTerms,
                boolean unifyExistentialVariables)
     throws UnificationException
{
	if (!(comparand instanceof OPUniversal))
		throw new StructureFailure(this, comparand);
	
	OPVariable uni_var = ((OPUniversal)comparand).getBoundVar() ;
	OPFormula  uni_mat = ((OPUniversal)comparand).getMatrixFormula() ;
	return
		_fMatrix.substitute(_fBoundVariable, uni_var).
		unify(uni_mat, sub, termDepth, unifyExistentialSkolemTerms,
		      unifyExistentialVariables);
} // unify (5)

/**
 * Only the matrix is changed; the bound variable is left as it is, and this node is reused when
 * the matrix comes back as the same object.
 */
public OPFormula applySubst(Substitution sub) {
	OPFormula newMatrix = _fMatrix.applySubst(sub);
	if (_fMatrix == newMatrix) return this;
	return new OPUniversal(_fBoundVariable, newMatrix, _fOPSymbolTable);
} // applySubst

/**
 * Only occurrences in the matrix are counted; the quantifier's own variable slot is not.
 */
public int countOccurs(OPTerm term) {
	return _fMatrix.countOccurs(term);
}

public boolean occursFree(OPVariable var) {
	// The bound variable is never free here, whatever the matrix contains.
	return (_fBoundVariable != var) && _fMatrix.occursFree(var);
} // occursFree

public OPFormula skolemize(OPTermList varSkolemPairs,
                           OPTermList universals)
{
	// The bound variable is in universals only while the matrix is skolemized, so the list is
	// unchanged on return. The quantifier itself is dropped: only the skolemized matrix is
	// returned.
	universals.addTerm(_fBoundVariable);
	OPFormula result = _fMatrix.skolemize(varSkolemPairs,
			      universals);
	universals.removeTerm(_fBoundVariable);
	return result;
} // skolemize

/**
 * This and the next two methods always build a new node, even when the matrix is unchanged.
 */
public OPFormula removeImpsAndBics() {
	return new OPUniversal(
		       _fBoundVariable,
		       _fMatrix.removeImpsAndBics(),
		       _fOPSymbolTable);
} // removes impsAndBics

public OPFormula minimizeNegations() {
	return new OPUniversal(
		       _fBoundVariable,
		       _fMatrix.minimizeNegations(),
		       _fOPSymbolTable);
} // minimizes negations

public OPFormula maximizeQuantifiers() {
	return new OPUniversal(
		_fBoundVariable,
		_fMatrix.maximizeQuantifiers(), _fOPSymbolTable);
} // maximizeQuantifiers

/**
 * Minimizes the matrix first, then tries to shrink the quantifier's scope according to the
 * matrix's top connective.
 */
public OPFormula minimizeQuantifiers() {
	OPFormula newMatrix = _fMatrix.minimizeQuantifiers();
	boolean self       = (newMatrix == _fMatrix);
	// A vacuous quantifier is dropped; when self is true both operands are the same object.
	if (!newMatrix.occursFree(_fBoundVariable))
		return (self) ? _fMatrix : newMatrix ;
	// With the variable free on only one side, a biconditional is rewritten as two implications
	// and retried, e.g. Ax(Px <-> Q) becomes Ax((Px -> Q) & (Q -> Px)), which the conjunction case
	// can then split.
	if (newMatrix instanceof OPBiconditional) {
		OPBiconditional bic = (OPBiconditional)newMatrix;
		OPFormula left  = bic.getLeft() ;
		OPFormula right = bic.getRight() ;
		if (left .occursFree(_fBoundVariable) &&
			   right.occursFree(_fBoundVariable))
		{
			return new OPUniversal(_fBoundVariable,
				newMatrix, _fOPSymbolTable);
		} else {
			OPImplication i1 = new OPImplication(left, right,
				_fOPSymbolTable);
			OPImplication i2 = new OPImplication(right, left,
				_fOPSymbolTable);
			return new OPUniversal(_fBoundVariable,
				new OPConjunction(i1, i2, _fOPSymbolTable),
				_fOPSymbolTable).minimizeQuantifiers();
		}
	} else if (newMatrix instanceof OPAtom ||
	           newMatrix instanceof OPNegation ||
	           newMatrix instanceof OPUniversal ||
	           newMatrix instanceof OPExistential)
	{
		// For these kinds the quantifier stays directly over the matrix, and this node is reused
		// when the matrix did not change.
		return (self) ? this :
			new OPUniversal(_fBoundVariable,
				newMatrix,
				_fOPSymbolTable);
	} else if (newMatrix instanceof OPImplication) {
		OPFormula antecedant = ((OPImplication)newMatrix).getAntecedant();
		OPFormula consequent = ((OPImplication)newMatrix).getConsequent();
		boolean freeInAnt =
			antecedant.occursFree(_fBoundVariable);
		boolean freeInCon =
			consequent.occursFree(_fBoundVariable);
		// Free in only one side lets the quantifier move: Ax(Q -> Px) becomes Q -> Ax Px, and
		// Ax(Px -> Q) becomes (Ex Px) -> Q, each minimized again.
		if (freeInAnt && freeInCon)
			return (self) ? this :
				new OPUniversal(_fBoundVariable,
					newMatrix,
					_fOPSymbolTable);
		else if (!freeInAnt)
			return
				new OPImplication(antecedant,
					new OPUniversal(_fBoundVariable,
						consequent,
						_fOPSymbolTable),
					_fOPSymbolTable).minimizeQuantifiers();
		else if (!freeInCon )
			return
				new OPImplication( new OPExistential(
					_fBoundVariable, antecedant,
					_fOPSymbolTable),
					consequent, _fOPSymbolTable).
					minimizeQuantifiers();
	}
	// Conjuncts are split by whether the variable is free in them, e.g. Ax(Px & Q & Rx) becomes Q
	// conjoined with Ax(Px & Rx), the universal added after the held conjuncts.
	if (newMatrix instanceof OPConjunction) {
		OPFormulaList conjuncts =
			((OPConjunction)newMatrix).getConjuncts();
		OPFormulaList freeConjuncts =
			new OPFormulaList(_fOPSymbolTable);
		OPFormulaList holdConjuncts =
			new OPFormulaList(_fOPSymbolTable);
		for (Enumeration enum_ = conjuncts.formulae();
		     enum_.hasMoreElements() ;)
		{
			OPFormula conjunct = (OPFormula)enum_.nextElement();
			if (conjunct.occursFree(_fBoundVariable))
				freeConjuncts.addFormula(conjunct);
			else
				holdConjuncts.addFormula(conjunct);
		}
		// No conjunct uses the variable, so the quantifier is dropped; if every conjunct uses it,
		// the whole conjunction stays quantified.
		if (freeConjuncts.count() == 0)
			return newMatrix;
		else if (holdConjuncts.count() == 0)
			return new OPUniversal(_fBoundVariable,
				newMatrix,
				_fOPSymbolTable);
		OPFormula freeConjunction =
			OPConjunction.conjoin(freeConjuncts, _fOPSymbolTable);
		holdConjuncts.addFormula(
			new OPUniversal(_fBoundVariable,
				freeConjunction, _fOPSymbolTable));
		return OPConjunction.conjoin(holdConjuncts, _fOPSymbolTable);
	}
	// Disjuncts are split the same way, e.g. Ax(Px v Q) becomes Q disjoined with Ax Px.
	if (newMatrix instanceof OPDisjunction) {
		OPFormulaList disjuncts =
			((OPDisjunction)newMatrix).getDisjuncts();
		OPFormulaList freeDisjuncts =
			new OPFormulaList(_fOPSymbolTable);
		OPFormulaList holdDisjuncts =
			new OPFormulaList(_fOPSymbolTable);
		for (Enumeration enum_ = disjuncts.formulae();
		     enum_.hasMoreElements() ;)
		{
			OPFormula disjunct = (OPFormula)enum_.nextElement();
			if (disjunct.occursFree(_fBoundVariable))
				freeDisjuncts.addFormula(disjunct);
			else
				holdDisjuncts.addFormula(disjunct);
		}
		if (freeDisjuncts.count() == 0)
			return newMatrix;
		else if (holdDisjuncts.count() == 0)
			return (self) ? this :
				new OPUniversal(_fBoundVariable,
				newMatrix,
				_fOPSymbolTable);
		OPFormula freeDisjunction =
			OPDisjunction.disjoin(freeDisjuncts,
					      _fOPSymbolTable);
		holdDisjuncts.addFormula(
			new OPUniversal(_fBoundVariable,
				freeDisjunction, _fOPSymbolTable));
		return
			OPDisjunction.disjoin(holdDisjuncts,
			                      _fOPSymbolTable);
	}

	// Any other matrix kind leaves this node as it is.
	return this;
} // minimizeQuantifiers

public OPFormula maximizeConjunctions() {
	return new OPUniversal(
		_fBoundVariable,
		_fMatrix.maximizeConjunctions(), _fOPSymbolTable);
} // maximizeConjunctions

public OPFormula simplify() {
	OPFormula newMatrix = _fMatrix.simplify();
	if (identical(newMatrix)) return this;
	else return new OPUniversal(_fBoundVariable, newMatrix,
		_fOPSymbolTable);
} // simplify

/**
 * Counts the universals in an unbroken run at the front: Ax Ay Pxy gives 2, and Ax (Ay Pxy & Q)
 * gives 1.
 */
public int countUniPrefix() {
	if (_fMatrix instanceof OPUniversal)
		return 1 + ((OPUniversal)_fMatrix).countUniPrefix();
	else return 1;
} // countUniPrefix

/**
 * Trace: on Ax Ay P, n = 1 finds a universal matrix and returns Ay P via the n = 0 call; on Ax P,
 * n = 1 throws because the matrix is not a universal.
 */
public OPFormula stripNUniversals(int n)
	throws OPFormulaTypeException {

	if (n == 0)
		return this;
	else if (_fMatrix instanceof OPUniversal)
		return ((OPUniversal)_fMatrix).
		       stripNUniversals(n-1);
	else	
		throw new OPFormulaTypeException();
} // stripNUniversals

/**
 * The bound variable contributes nothing to constants, compounds or schematics; only the matrix is
 * searched.
 */
public void constants(OPTermList occurrences) {
	_fMatrix.constants(occurrences);
} // constants

/**
 * found is true when the bound variable was not yet listed. With freeOnly, it is removed
 * afterwards only if this call added it, so an entry listed by an enclosing scope stays.
 */
public void variables(OPTermList occurrences,
                      boolean freeOnly)
{
	boolean found = true;
	// The search is by identity, matching the comparisons used for the bound variable elsewhere.
	for (int i = 0; i < occurrences.count(); i++) {
		if (_fBoundVariable == occurrences.termAt(i)) {
			found = false; break;
		}
	}
	if (found) occurrences.addTerm(_fBoundVariable);
	_fMatrix.variables(occurrences, freeOnly);
	if (freeOnly && found) {
		// The loop tests every index, so any entry for the bound variable that the matrix left in
		// the list is also removed.
		for (int i = 0; i < occurrences.count(); i++) {
			if (_fBoundVariable == occurrences.termAt(i))
				occurrences.removeTermAt(i);
		}
	}
} // variables

public void compounds(OPTermList occurrences) {
	_fMatrix.compounds(occurrences);
} // compounds

public void schematics(OPTermList occurrences) {
	_fMatrix.schematics(occurrences);
} // schematics

/**
 * The bound variables must be equal before the matrix is matched against the pattern's matrix,
 * which may fill holeContents.
 */
public boolean formulaMatch(OPFormula pattern,
                            OPFormulaList holeContents)
{
	if (pattern instanceof OPUniversal) {
		OPUniversal otherUniv = (OPUniversal)pattern;
		if (_fBoundVariable.equals(otherUniv.getBoundVar())) {
			return _fMatrix.
				formulaMatch(otherUniv.getMatrixFormula(), holeContents);
		} else return false;
	} else return false;
} // formulaMatch

/**
 * A quantified formula is never a literal, a conjunction or disjunction of literals, CNF, DNF,
 * quantifier-free or purely Boolean, so these checks return false without looking at the matrix.
 */
public boolean isLiteral() {
	return false;
}

public boolean isConjunctionOfLiterals() {
	return false;
}

public boolean isDisjunctionOfLiterals() {
	return false;
}

public boolean isCNF() {
	return false;
}

public boolean isDNF() {
	return false;
}

/**
 * The leading quantifier does not change prenex or NNF status, so both checks are left to the
 * matrix.
 */
public boolean isPrenex() {
	return _fMatrix.isPrenex();
} // isPrenex

public boolean isQuantifierFree() {
	return false;
}

public boolean isNNF() {
	return _fMatrix.isNNF();
}

public boolean containsOnlyNotOr() {
	return false;
} // containsOnlyNotOr

public boolean containsOnlyNotAnd() {
	return false;
}

public boolean containsOnlyBoolean() {
	return false;
} // containsOnlyBoolean

/**
 * False because this node is itself a universal, while the existential check is left to the
 * matrix.
 */
public boolean containsNoUniversals() {
	return false;
} // containsNoUniversals

public boolean containsNoExistentials() {
	return _fMatrix.containsNoExistentials();
} // containsNoExistentials

/**
 * The bound variable is put at the front of the list of variables in scope only while the matrix
 * is checked, so the caller's list is the same on return.
 */
public boolean isSentence(OPTermList variables){
	variables.addTermFirst(_fBoundVariable);
	boolean result = _fMatrix.isSentence(variables);
	variables.removeTerm(_fBoundVariable);
	return result;
} // isSentence

public void predicates(Vector preds, Vector counts) {
	_fMatrix.predicates(preds, counts);
} // predicates


/**
 * transTable holds pairs: a formula at an even index and its replacement atom right after
 * it. An equal universal reuses its atom, so repeated quantified formulas map to one sentence
 * letter.
 */
public OPFormula toTautLang(OPSymbolTable topSymbolTable,
                            OPFormulaList transTable) {
	// Earlier entries are found with equals, not identity.
	for (int i = 0; i < transTable.count(); i = i + 2)
		if (equals(transTable.formulaAt(i)))
			return transTable.formulaAt(i + 1);
	// The whole universal, matrix included, is replaced by one newly generated atom.
	OPAtom var = new OPAtom(
			topSymbolTable.generatePredicate(), topSymbolTable);
	transTable.addFormula(this);
	transTable.addFormula(var);
	return var;
} // toTautLang

/**
 * Unlike the other rebuilding methods, this and replaceTV give the new node the symbol table
 * passed in, not the node's own.
 */
public OPFormula renamePredicates
	(Vector predicates, OPSymbolTable topSymbolTable) {
	return new OPUniversal(_fBoundVariable,
		_fMatrix.
			renamePredicates(predicates, topSymbolTable),
		topSymbolTable);
} // renamePredicates

public OPFormula replaceTV(OPSymbolTable topSymbolTable)
	throws BlocksLangException
{
	return new OPUniversal(_fBoundVariable,
		       _fMatrix.replaceTV(topSymbolTable),
		       topSymbolTable);
} // replaceTV

/**
 * Renames the bound variable to the lowest-numbered variable that does not occur in the renamed
 * matrix, unless blocksVariable accepts the current one.
 */
public OPFormula renameVariables(OPSymbolTable topSymbolTable)
	throws BlocksLangException {
	OPFormula newMatrix =
		_fMatrix.renameVariables(topSymbolTable);
	// A vacuous quantifier is dropped rather than renamed.
	if (!newMatrix.occursFree(_fBoundVariable))
		return newMatrix;
	else if (blocksVariable(_fBoundVariable))
			return new OPUniversal(_fBoundVariable, newMatrix,
				topSymbolTable);
	int num = 0;
	OPVariable newVar = new OPVariable(num, topSymbolTable);
	// Trace: if variables 0 and 1 occur in the matrix and 2 does not, the loop ends with num = 2.
	while (newMatrix.occurs(newVar) && num < 60) {
		num++;
		newVar = new OPVariable(num, topSymbolTable);
	}
	// The search gives up at 60, even if variable 59 was free to use.
	if (num >= 60)
		throw new BlocksLangException("Too many nested variables");
	
	newVar = new OPVariable(num, topSymbolTable);
	return new OPUniversal(newVar,
		newMatrix.
			substitute(_fBoundVariable, newVar),
		topSymbolTable);
} // renameVariables

/**
 * Converts the matrix first, then places the quantifier according to the converted matrix's top
 * connective.
 */
public OPFormula toQNF() {
	// A biconditional matrix is first rewritten without implications and biconditionals and with
	// negations minimized, then converted again.
	if (_fMatrix instanceof OPBiconditional) {
		OPFormula nnfForm =
			removeImpsAndBics().
			minimizeNegations();
		return nnfForm.toQNF();
	} else {
		OPFormula qnfForm = _fMatrix.toQNF();
		// The quantifier is dropped when the converted matrix does not use the variable.
		if (!qnfForm.occursFree(_fBoundVariable))
			return qnfForm;
		else if (qnfForm instanceof OPAtom)
			return new OPUniversal(_fBoundVariable,
				qnfForm, _fOPSymbolTable);
		else if (qnfForm instanceof OPNegation) {
			// Ax not-A becomes not (Ex A), with the existential converted as well.
			OPFormula negated = ((OPNegation)qnfForm).getNegated();
			OPFormula negatedQNF =
				(new OPExistential(_fBoundVariable, negated,
				_fOPSymbolTable)).
				toQNF();
			return new OPNegation(negatedQNF, _fOPSymbolTable);
		}
		else if (qnfForm instanceof OPImplication) {
			OPImplication qnfAsImp       = (OPImplication)qnfForm;
			OPFormula antecedant = qnfAsImp.getAntecedant();
			OPFormula consequent = qnfAsImp.getConsequent();
			// Free in only the antecedent gives (Ex A) -> C; free in only the consequent gives A
			// -> Ax C.
			if (antecedant.occursFree(_fBoundVariable) &&
			    consequent.occursFree(_fBoundVariable))
				return new OPUniversal(_fBoundVariable,
					qnfForm, _fOPSymbolTable);
			else if (antecedant.occursFree(_fBoundVariable))
				return
					new OPImplication(
						new OPExistential(
							_fBoundVariable,
							antecedant,
							_fOPSymbolTable),
						consequent,
						_fOPSymbolTable);
			else return new OPImplication(
						antecedant,
                                                new OPUniversal(
       							_fBoundVariable,
						        consequent,
							_fOPSymbolTable),
							_fOPSymbolTable);
		} else if (qnfForm instanceof OPConjunction) {
			// The quantifier is distributed over the conjuncts: Ax(Px & Q & Rx) becomes Q & Ax Px
			// & Ax Rx, each new universal converted again and the conjuncts kept in their order.
			OPConjunction qnfAsConj = (OPConjunction)qnfForm;
			OPFormulaList conjuncts =
				new OPFormulaList(_fOPSymbolTable);
			OPFormulaList qnfConjuncts = qnfAsConj.getConjuncts();
			for (Enumeration enum_ =
				qnfConjuncts.formulae();
			     enum_.hasMoreElements() ;)
			{
				OPFormula conjunct =
					(OPFormula)enum_.nextElement();
				if (!conjunct.occursFree(_fBoundVariable))
					conjuncts.addFormula(conjunct);
				else {
					OPUniversal uniConjunct =
						new OPUniversal(
							_fBoundVariable,
							conjunct,
							_fOPSymbolTable);
					conjuncts.addFormula(
						uniConjunct.toQNF());
				}
			}
			qnfForm = OPConjunction.conjoin(conjuncts,
			                                _fOPSymbolTable);
			return qnfForm;
		} else if (qnfForm instanceof OPDisjunction) {
			OPFormulaList freeConjuncts =
				new OPFormulaList(_fOPSymbolTable);
			OPFormulaList holdConjuncts =
				new OPFormulaList(_fOPSymbolTable);
			OPDisjunction qnfAsDisj =
				(OPDisjunction)qnfForm;
			// The disjunction is flattened first, so nested disjuncts are sorted one by one into
			// free and held groups.
			qnfAsDisj = qnfAsDisj.flattenInPlace();
			OPFormulaList conjuncts = qnfAsDisj.getDisjuncts();
			for (Enumeration enum_ = conjuncts.
				formulae();
			     enum_.hasMoreElements();)
			{
				OPFormula conjunct = (OPFormula)enum_.
							     nextElement();
				if (!conjunct.occursFree(_fBoundVariable))
					holdConjuncts.addFormulaInOrder(conjunct);
				else
					freeConjuncts.addFormulaInOrder(conjunct);
			}
			OPFormula qnfConjunct =
			        OPDisjunction.disjoin(freeConjuncts, _fOPSymbolTable);
			// Held disjuncts come out of the scope: Ax(Px v Q v Rx) becomes Q v Ax(Px v Rx); with
			// none held, the universal simply covers the free disjunction.
			if (holdConjuncts.count() > 0) {
				OPUniversal uniConjunct =
					new OPUniversal(_fBoundVariable,
						qnfConjunct,
						_fOPSymbolTable);
				holdConjuncts.addFormula(uniConjunct.toQNF());
				return
					OPDisjunction.disjoin(holdConjuncts,
				                              _fOPSymbolTable);
			}
			else
				return new OPUniversal(_fBoundVariable,
					qnfConjunct, _fOPSymbolTable);
		} else if ((qnfForm instanceof OPUniversal) ||
			   (qnfForm instanceof OPExistential))
		{
			// True when converting the matrix left it unchanged.
			if (qnfForm.equals(_fMatrix)) {
				if (qnfForm instanceof OPUniversal) {
					// For Ax Ay M, Ax M is built and converted; if that changes it, the result is
					// Ay over the converted Ax M, so this quantifier moves inside the inner one.
					OPFormula newMatrix =
						new OPUniversal(_fBoundVariable,
							((OPUniversal)qnfForm).
							getMatrixFormula(),
							_fOPSymbolTable);
					OPFormula newForm = newMatrix.toQNF();
					if (newMatrix.equals(newForm))
						return new OPUniversal(_fBoundVariable,
							qnfForm, _fOPSymbolTable);
					else return new OPUniversal(
						((OPUniversal)qnfForm).
						getBoundVar(),
						newForm, _fOPSymbolTable);
				} else return new OPUniversal(_fBoundVariable,
					  qnfForm, _fOPSymbolTable); 
			} else {
				// A changed quantified matrix is wrapped again and the whole node converted once
				// more.
				OPUniversal newForm =
					new OPUniversal(_fBoundVariable,
						qnfForm, _fOPSymbolTable);
				return newForm.toQNF();
			}
		} else return this;
	}
} // toQNF

public OPFormula fixJuncts() {
	return new OPUniversal(_fBoundVariable,
		       _fMatrix.fixJuncts(),
		       _fOPSymbolTable);
} // fixJuncts

public OPFormula canonicalizeForAna() {
	return new OPUniversal(_fBoundVariable,
		       _fMatrix.canonicalizeForAna(),
		       _fOPSymbolTable);
} // canonicalizeForAna

/**
 * Renames bound variables to "x" or "y" plus a number, "x" only when whichVars is 1.
 */
public OPFormula stdVars(int nextVarNum, int whichVars) {
	String charStr = (whichVars == 1) ? "x" : "y";
	OPVariable newVar =
		new OPVariable(
			_fOPSymbolTable.addVariable(charStr + nextVarNum),
			_fOPSymbolTable);
	// Inner quantifiers are numbered from nextVarNum + 1 before the old bound variable is
	// replaced, e.g. Au Av Puv with 0 and 1 gives Ax0 Ax1 P(x0,x1).
	OPFormula newMatrix =
		_fMatrix.stdVars(nextVarNum + 1, whichVars).
			substitute(_fBoundVariable, newVar);
	return new OPUniversal(newVar, newMatrix, _fOPSymbolTable);
}

public boolean freeofPredicate(int predicateNumber) {
	return _fMatrix.freeofPredicate(predicateNumber);
} // freeofPredicate

/**
 * This quantifier is counted only when negative is false. The sign reaches the matrix unchanged.
 */
public int countEmbeddedUniversals(boolean negative) {
	int i = _fMatrix.countEmbeddedUniversals(negative);
	if (!negative) i++;
	return i;
} // countEmbeddedUniversals

public OPTermList dontOccur(OPTermList qPrefix) {
	return _fMatrix.dontOccur(qPrefix);
} // dontOccur

public int functionDepth() {
	return _fMatrix.functionDepth();
} // functionDepth

/**
 * Each quantifier adds one, so Ax Ay P has complexity 2 plus that of P.
 */
public int complexity() {
	return 1 + _fMatrix.complexity();
} // complexity

/**
 * Returns null when the position lies outside this node; otherwise the bound variable is tried
 * before the matrix, and the node's own record is used only when neither child contains the
 * position.
 */
public PosnRecordInterface smallestExpressionContaining(
                             PosnRecord posnRec,
                             boolean strict) 
{
	if (!_fPosnRecord.containsPosition(posnRec, strict)) 
		return null;
	PosnRecordInterface result =
		_fBoundVariable.smallestExpressionContaining(posnRec,
		                                             strict);
	if (result != null) return result;
	result =
		_fMatrix.smallestExpressionContaining(posnRec,
		                                            strict);
	if (result != null) return result;
	return _fPosnRecord;
} // smallestExpressionContaining

public PosnRecordInterface siblingExpression(PosnRecord posnRec,
                                             boolean strict,
                                             boolean goRight)
{
	// There are two children: a bound-variable position with goRight gives the matrix, and a matrix
	// position without goRight gives the bound variable.
	if (!_fPosnRecord.containsPosition(posnRec, strict)) 
		return null;
	else if (goRight && _fBoundVariable.getPosnRecord().equals(posnRec))
		return _fMatrix.getPosnRecord();
	else if (!goRight && _fMatrix.getPosnRecord().equals(posnRec))
		return _fBoundVariable.getPosnRecord();
	else return _fMatrix.siblingExpression(posnRec, strict, goRight);
} // siblingExpression

/**
 * Child 0 is the bound variable and child 1 the matrix; any other index gives null, and a position
 * deeper than this node is passed on to the matrix.
 */
public PosnRecordInterface childExpression(PosnRecord posnRec,
                                           boolean strict,
                                           int childPosn)
{
	if (!_fPosnRecord.containsPosition(posnRec, strict)) 
		return null;
	if (posnRec.equals(_fPosnRecord)) {
		switch(childPosn) {
			case 0: return _fBoundVariable.getPosnRecord();
			case 1: return _fMatrix.getPosnRecord();
			default: return null;
		}
	} else
		return _fMatrix.childExpression(posnRec, strict, childPosn);
}
} // class OPUniversal
