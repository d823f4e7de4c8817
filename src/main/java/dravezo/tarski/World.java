package dravezo.tarski;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import dravezo.fold.OPAtom;
import dravezo.fold.OPBiconditional;
import dravezo.fold.OPCompound;
import dravezo.fold.OPConjunction;
import dravezo.fold.OPDisjunction;
import dravezo.fold.OPExistential;
import dravezo.fold.OPFormula;
import dravezo.fold.OPImplication;
import dravezo.fold.OPNegation;
import dravezo.fold.OPSymbolTable;
import dravezo.fold.OPTerm;
import dravezo.fold.OPTermList;
import dravezo.fold.OPTruthVal;
import dravezo.fold.OPUniversal;
import dravezo.fold.OPVariable;

/**
 * This is the data model for Tarski's World.
 * <p>Tarski's worlds can contain up to twelve blocks. Each block can be
 * small, medium or large, and can be a tetrahedron, a cube or a
 * dodecahedron. Formulae can be evaluated in a world according to either
 * a "weak" or a "strong" semantics of the connectives.</p>
 * <p>Worlds are mutable; the containment of a block in a world can
 * change.</p>
 */
public class World extends Observable implements Observer {
	/**
	 * Indicates the maximum number of blocks permitted in the world
	 */
	public static final int MAX_BLOCKS = 12;
	/**
	 * Indicates whether or not the semantics default to the weak or strong
	 * implementations of the connectives.
	 * @see #eval(OPFormula, World.Context, boolean)
	 * @see #_eval(OPConjunction, World.Context, boolean)
	 * @see #_eval(OPDisjunction, World.Context, boolean)
	 * @see #_eval(OPBiconditional, World.Context, boolean)
	 * @see #_eval(OPImplication, World.Context, boolean)
	 * @see #_eval(OPExistential, World.Context, boolean)
	 * @see #_eval(OPUniversal, World.Context, boolean)
	 * @see #_eval(OPNegation, World.Context, boolean)
	 */
	public static final boolean DEFAULT_EVAL_IS_WEAK = true;
	
	/**
	 * Blocks in insertion order; quantifiers, lookups and the file output all walk them in this
	 * order, and addBlock keeps it at no more than MAX_BLOCKS.
	 */
	protected Vector pBlocks;
	/**
	 * Quarter turns of the view, always kept in 0..3; it changes only how the row, column and
	 * direction predicates are read.
	 */
	protected int pRotation;
	
	public World() {
		pBlocks = new Vector();
		pRotation = 0;
	}
	
	public static OPSymbolTable getSymbolTable(OPFormula aFrm) {
		return aFrm.getSymbolTable();
	}
	
	public void rotate90(boolean cw) {
		// Turning counter-clockwise adds 3 rather than subtracting 1 so the value never goes
		// negative; from 0 it gives (0+3)%4 = 3.
		pRotation = (pRotation + (cw ? 1 : 3))%4;
	}
	/**
	 * Adds a block to the block set.
	 * <P>A block can be added to the world only if there is room for at least
	 * one block in the world, and the additional block satisfies the spatial
	 * constraints of Tarski's World. These are that no two blocks can occupy
	 * the same place in the grid, and that no block may be placed on or
	 * next to a large block. Tarski's World adds the additional constraint
	 * that any given block label may appear on only one block.</P>
	 * @param aBlk the block to be added to the world
	 * @return <code>true</code> if the block was added to the world,
	 * <code>false</code> if it was not.
	 */
	public boolean addBlock(Block aBlk) {
		// Uses == rather than >=, which is enough because this method is the only place shown that
		// adds blocks and it stops at MAX_BLOCKS.
		if (pBlocks.size() == MAX_BLOCKS)
			/* On ajoute pas blocks si y n y a plus de chambre */
			return false;
		Block b;
		int xx, yy, ss;
		boolean labelsFree = true;
		/* S'assurer que les labels ne sont pas deja utilisees */
		Enumeration accessor = aBlk.getLabels().elements();
		// Stops at the first label already held by a block in the world; a block with no labels
		// always passes this check.
		while (accessor.hasMoreElements() && labelsFree)
			labelsFree = getBlockByName((String)accessor.nextElement()) == null;
		if (labelsFree == false)
			/* Un label du nouveau bloc est deja utilise */
			return false;
		// Size 3 is large; a large block collides with any block within one square, diagonals
		// included.
		boolean lgrBlk = aBlk.getSize() == Block.LARGE;
		for(int ii=0; ii<pBlocks.size(); ii++) {
			b = (Block)pBlocks.elementAt(ii);
			xx = Math.abs(aBlk.getX() - b.getX());
			yy = Math.abs(aBlk.getY() - b.getY());
			/* si les blocs ne sont pas voisins,
			 * la collision ne peut survenir
			 */
			if (xx < 2 && yy < 2) {
				/* un grand bloc entre en collision avec ses voisins */
				if (lgrBlk || b.getSize() == Block.LARGE)
					return false;
				// Two blocks that are not large may be neighbours but may not share a square.
				if (xx == 0 && yy == 0)
					/* une autre collision */
					return false;
			}
		}
		// The world observes its blocks so that a change to any block is passed on to the world's
		// own observers through update.
		aBlk.addObserver(this);
		pBlocks.addElement(aBlk);
		setChanged();
		notifyObservers();
		return true;
	}
	
	/**
	 * Removes a block from the block set.
	 * <p>If the block given as a parameter isn't a member of the world,
	 * <code>false</code> is returned. Otherwise, the block, and all 
	 * references to it within this world instance are deleted.</p>
	 * @param aBlk the block to be deleted
	 * @return <code>true</code> if the specified block was a member of
	 * the world
	 */
	public boolean removeBlock(Block aBlk) {
		Enumeration accessor = pBlocks.elements();
		Block b;
		while (accessor.hasMoreElements() ) {
			b = (Block)accessor.nextElement();
			if (b.equals(aBlk)) {
				// Removing and returning at once keeps the enumeration from running on over the
				// changed vector.
				pBlocks.removeElement(b);
				aBlk.deleteObserver(this);
				setChanged();
				notifyObservers();
				return true;
			}
		}
		return false;
	}

	/**
	 * The number of blocks in the world.
	 * @return the number of blocks in the world.
	 */
	public int size() {
		return pBlocks.size();
	}
	
	/**
	 * Checks for containment of a specified block in the world.
	 * @param blk the given block
	 * @return <code>true</code> if the world contains the given block.
	 */
	public boolean contains(Block blk) {
		Enumeration accessor;
		accessor = pBlocks.elements();
		boolean isMember = false;
		while (!isMember && accessor.hasMoreElements())
			isMember = ((Block)accessor.nextElement()).equals(blk);
		return isMember;
	}
	
	/**
	 * Checks for identity of the given world with the current instance.
	 * <p>A world is equal to the another world if it contains all the same
	 * blocks, and no others.</p>
	 * @param wd the other world
	 * @return <code>true</code> if the worlds are identical
	 */
	public boolean equals(World wd) {
		// Equal sizes plus one-way containment give equality only while neither world holds two
		// equal blocks.
		boolean isEqual = wd.size() == this.size();
		Enumeration accessor = pBlocks.elements();
		while (isEqual && accessor.hasMoreElements()) {
			isEqual = wd.contains((Block)accessor.nextElement());
		}
		return isEqual;
	}
	
	/**
	 * Determines whether the world is a subworld of a specified world.
	 * <p>A world is a subworld of another one if all of the blocks in
	 * the former are contained in the latter.</p>
	 * @param wd the world that may contain the current instance
	 * @return <code>true</code> if the current instance is a subworld
	 * of the parameter
	 */
	public boolean subworld(World wd) {
		Enumeration accessor;
		accessor = pBlocks.elements();
		while (accessor.hasMoreElements()) {
			if (!wd.contains((Block)accessor.nextElement()))
				return false;
		}
		return true;
	}
	
	/**
	 * Returns the specified block if there is one in the blockset with
	 * the specified label, <code>null</code> otherwise. 
	 * @param label the label of the desired block
	 * @return the specified block if there is one in the blockset with
	 * the specified label, <code>null</code> otherwise. 
	 */
	public Block getBlockByName(String label) {
		Block ret = null;
		Enumeration accessor = pBlocks.elements();
		Block b;
		while (accessor.hasMoreElements() && ret == null) {
			b = (Block)accessor.nextElement();
			if (b.hasLabel(label))
				ret = b;
		}
		return ret;
	}
	
	/**
	 * Returns the block in the specified (x, y) position in the
	 * block set if one exists, <code>null</code> otherwise.
	 * @param x the x-position of the desired block
	 * @param y the y-position of the desired block
	 * @return the block in the specified (x, y) position in the
	 * block set if one exists, <code>null</code> otherwise.
	 */
	public Block getBlockByPosition(int x, int y) {
		Block ret = null;
		Enumeration accessor = pBlocks.elements();
		Block b;
		while (accessor.hasMoreElements() && ret == null) {
			b = (Block)accessor.nextElement();
			if (b.getX() == x && b.getY() == y)
				ret = b;
		}
		return ret;
	}
	/**
	 * The set of blocks in the world.
	 * @return Returns a fresh vector containing all of the members
	 * of the set of blocks in the world.
	 */
	public Vector getBlocks() {
		// A clone, so callers can't add or remove blocks without the size, label and collision
		// checks in addBlock.
		return (Vector)pBlocks.clone();
	}
	/**
	 * Evaluates a formula in the world.
	 * <p>Tarski's World punts on evaluation of formulae containing
	 * free variables, so we do, too.</p>
	 * @param aFrm the formula to be evaluated.
	 * @return the truth of the formula in this world.
	 */
	public boolean eval(OPFormula aFrm) throws EvalException {
		return this.eval(aFrm, null);
	}

	/**
	 * Evaluates a formula in the world under an interpretation function.
	 * @param aFrm the formula to be evaluated
	 * @param aCntxt stores the bindings that interpret the free variables
	 * in the formula
	 * @return the truth of the formula in this world
	 */
	public boolean eval(OPFormula aFrm, Context aCntxt) 
			throws EvalException {
		return this.eval(aFrm, aCntxt, DEFAULT_EVAL_IS_WEAK);
	}

	/**
	 * Evaluates a well-formed formula in the world under an interpretation
	 * function; connectives are evaluated according to either weak or
	 * strong semantics.
	 * <p>Tarski's World punts on evaluation of formulae containing
	 * free variables, so we do, too.</p>
	 * @param aFrm the formula to be evaluated
	 * @param aCntxt the interpretation of the free variables in the 
	 * formula, if any.
	 * @param isWeak determines which semantics to use when evaluating
	 * the connectives and quantifiers, <b>weak-kleene</b> or
	 * <b>strong-kleene</b>.
	 * 
	 * @return the truth of the formula in this world
	 * @exception EmptyWorldException if the world has no blocks
	 */
	public boolean eval(OPFormula aFrm, Context aCntxt, boolean isWeak)
			throws EvalException {
		// Checked on every recursive call, so no formula, not even a truth constant, can be
		// evaluated in an empty world.
		if (this.size() == 0)
			throw new EmptyWorldException();
		if (aFrm instanceof OPAtom)
			return _eval((OPAtom)aFrm, aCntxt);
		else if (aFrm instanceof OPNegation)
			return _eval((OPNegation)aFrm, aCntxt, isWeak);
		else if (aFrm instanceof OPConjunction)
			return _eval((OPConjunction)aFrm, aCntxt, isWeak);
		else if (aFrm instanceof OPDisjunction)
			return _eval((OPDisjunction)aFrm, aCntxt, isWeak);
		else if (aFrm instanceof OPImplication)
			return _eval((OPImplication)aFrm, aCntxt, isWeak);
		else if (aFrm instanceof OPBiconditional)
			return _eval((OPBiconditional)aFrm, aCntxt, isWeak);
		else if (aFrm instanceof OPUniversal)
			return _eval((OPUniversal)aFrm, aCntxt, isWeak);
		else if (aFrm instanceof OPExistential)
			return _eval((OPExistential)aFrm, aCntxt, isWeak);
		else if (aFrm instanceof OPTruthVal)
			return _eval((OPTruthVal)aFrm);
		else 
			throw new UnknownFormTypeException();
	}
	
	private boolean _eval(OPTruthVal aFrm) {
		return aFrm.isTop();
	}
	
	private boolean _eval(OPUniversal aFrm, Context aCntxt, boolean isWeak)
			throws EvalException {
		int var = aFrm.getBoundVar().getVariableSymbol();
		OPFormula form = aFrm.getMatrixFormula();
		boolean isKnownTrue = true;
		Enumeration accessor = pBlocks.elements();
		Frame frm;
		boolean first = true;
		// In weak mode the loop still stops at the first false instance. Only the first instance
		// keeps the caller's isWeak; every later instance is evaluated with strong semantics.
		while (accessor.hasMoreElements() && isKnownTrue){
			frm = new Frame(var, (Block)accessor.nextElement());
			isKnownTrue = eval(form, new Context(frm, aCntxt), 
				(first) ? isWeak : false
			);
			first = false;
		}
		return isKnownTrue;
	}

	private boolean _eval(OPExistential aFrm, Context aCntxt, boolean isWeak) 
			throws EvalException {
		int var = aFrm.getBoundVar().getVariableSymbol();
		OPFormula form = aFrm.getMatrixFormula();
		boolean isKnownTrue = false;
		Enumeration accessor = pBlocks.elements();
		Frame frm;
		boolean first = true;
		// Stops at the first block that satisfies the matrix; as with the universal, only the
		// first instance keeps isWeak.
		while (accessor.hasMoreElements() && !isKnownTrue){
			frm = new Frame(var, (Block)accessor.nextElement());
			isKnownTrue = eval(form, new Context(frm, aCntxt), 
				(first) ? isWeak : false
			);
			first = false;
		}
		return isKnownTrue;
	}

	private boolean _eval(OPConjunction aFrm, Context aCntxt, boolean isWeak) 
			throws EvalException {
		boolean isKnownTrue = true;
		Enumeration accessor = aFrm.getConjuncts().formulae();
		while (accessor.hasMoreElements()) {
			// Weak mode evaluates every conjunct, so an error in any later conjunct still
			// surfaces; strong mode returns at the first false one.
			isKnownTrue &= eval(
				(OPFormula)accessor.nextElement(), aCntxt, isWeak
			);
			if (!(isWeak || isKnownTrue))
				return isKnownTrue;
		}
		return isKnownTrue;
	}

	private boolean _eval(OPDisjunction aFrm, Context aCntxt, boolean isWeak) 
			throws EvalException {
		boolean isKnownTrue = false;
		Enumeration accessor = aFrm.getDisjuncts().formulae();
		while (accessor.hasMoreElements()) {
			// Weak mode evaluates every disjunct; strong mode returns at the first true one.
			isKnownTrue |= eval(
				(OPFormula)accessor.nextElement(), aCntxt, isWeak
			);
			if (!isWeak && isKnownTrue)
					return isKnownTrue;
		}
		return isKnownTrue;
	}

	private boolean _eval(OPBiconditional aFrm, Context aCntxt, boolean isWeak) 
			throws EvalException {
		// Both sides are always evaluated, whichever semantics is used.
		return eval(aFrm.getLeft(), aCntxt, isWeak) == 
				 eval(aFrm.getRight(), aCntxt, isWeak);
	}

	private boolean _eval(OPImplication aFrm, Context aCntxt, boolean isWeak) 
			throws EvalException {
		boolean ant = eval(aFrm.getAntecedant(), aCntxt, isWeak);
		// Strong mode skips the consequent once the antecedent is false; weak mode still evaluates
		// it, so its errors are raised.
		if (!isWeak && !ant) 
			return true;
		boolean cnq = eval(aFrm.getConsequent(), aCntxt, isWeak);
		return !ant || cnq;
	}

	private boolean _eval(OPNegation aFrm, Context aCntxt, boolean isWeak)
			throws EvalException {
		return !eval(aFrm.getNegated(), aCntxt, isWeak);
	}
	
	public boolean _eval(OPAtom aFrm, Context aCntxt) throws EvalException {
		// Arguments are resolved before the predicate is even looked up, so a free variable or
		// unknown name fails even under an unknown predicate.
		Block[] blks = _dereference(
			aFrm.getSymbolTable(), aFrm.getArguments(), aCntxt
		);
		String predName = (
				getSymbolTable(aFrm).lookupPredicate(
					aFrm.getPredicate()
				) 
			);
		if (
			predName.equals("Tet") || predName.equals("Cube") ||
			predName.equals("Dodec") || predName.equals("Small") ||
			predName.equals("Medium") || predName.equals("Large")
		) {
			if (blks.length != 1) 
				throw new WrongNumArgsException();
			// Sizes 1, 2, 3 are small, medium, large; shapes 1, 2, 3 are tetrahedron, cube,
			// dodecahedron.
			int kk = blks[0].getSize();
			if (predName.equals("Small"))
				return kk == Block.SMALL;
			else if (predName.equals("Medium"))
				return kk == Block.MEDIUM;
			else if (predName.equals("Large"))
				return kk == Block.LARGE;
			else {
				kk = blks[0].getShape();
				if (predName.equals("Tet"))
					return kk == Block.TET;
				else if (predName.equals("Cube"))
					return kk == Block.CUBE;
				else if (predName.equals("Dodec"))
					return kk == Block.DODEC;
			}
		}
		if (predName.equals("Between")) {
			if (blks.length != 3)
				throw new WrongNumArgsException();
			int lX, lY, rX, rY, mX, mY;
			lX = blks[0].getX();
			lY = blks[0].getY();
			mX = blks[1].getX();
			mY = blks[1].getY();
			rX = blks[2].getX();
			rY = blks[2].getY();
			// The first argument must lie strictly between the other two on a shared column, row
			// or diagonal. For example, (2,2) is between (1,1) and (4,4), since x - y is 0 for all
			// three.
			if (lX == mX && mX == rX) {
				if (lY > Math.min(mY, rY) && lY < Math.max(mY, rY))
					return true;
			} else if (lY == mY && mY == rY) {
				if (lX > Math.min(mX, rX) && lX < Math.max(mX, rX))
					return true;
			} else if (lX - lY == mX - mY && mX - mY == rX - rY) {
				if (lX > Math.min(mX, rX) && lX < Math.max (mX, rX))
					if (lY > Math.min(mY, rY) && lY < Math.max(mY, rY))
						return true;
			} else if (lX + lY == mX + mY && mX + mY == rX + rY) {
				if (lX > Math.min(mX, rX) && lX < Math.max(mX, rX))
					if (lY > Math.min(mY, rY) && lY < Math.max(mY, rY))
						return true;
			}			
			return false;
		}
		// Adjoining means only the four orthogonal neighbours; diagonal neighbours are not
		// adjoining.
		if (predName.equals("Adjoins")) {
			if (blks.length != 2)
				throw new WrongNumArgsException();
			int lX, lY, rX, rY;
			lX = blks[0].getX();
			lY = blks[0].getY();
			rX = blks[1].getX();
			rY = blks[1].getY();
			if (lX == rX)
				return Math.abs(lY - rY) == 1;
			if (lY == rY)
				return Math.abs(lX - rX) == 1;
			return false;
		}
		if (predName.equals("=")) {
			if (blks.length != 2)
				throw new WrongNumArgsException();
			// Compares references, so two labels name the same block only when they resolve to the
			// same object.
			return blks[0] == blks[1];
		}
		if (predName.equals("SameShape")) {
			 if (blks.length != 2)
				throw new WrongNumArgsException();
			  return blks[0].getShape() == blks[1].getShape();
		}
		if (predName.equals("SameSize")) {
			if (blks.length != 2)
				throw new WrongNumArgsException();
			return blks[0].getSize() == blks[1].getSize();
		}
		if (predName.equals("Larger")) {
			if (blks.length != 2)
				throw new WrongNumArgsException();
			return blks[0].getSize() > blks[1].getSize();
		}
		if (predName.equals("Smaller")) {
			if (blks.length != 2)
				throw new WrongNumArgsException();
			return blks[0].getSize() < blks[1].getSize();
		}
		/* ajusteer le nomde predicate si la MONDE s'est tourn<e */
		predName = _predicateTransformation(predName);
		if (predName.equals("SameRow")) {
			if (blks.length != 2)
				throw new WrongNumArgsException();
			return blks[0].getY() == blks[1].getY();
		}		
		if (predName.equals("SameCol")) {
			if (blks.length != 2)
				throw new WrongNumArgsException();
			return blks[0].getX() == blks[1].getX();
		}		
		if (predName.equals("LeftOf")) {
			if (blks.length != 2)
				throw new WrongNumArgsException();
			return blks[0].getX() < blks[1].getX();
		}		
		if (predName.equals("RightOf")) {
			if (blks.length != 2)
				throw new WrongNumArgsException();
			return blks[0].getX() > blks[1].getX();
		}		
		if (predName.equals("FrontOf")) {
			if (blks.length != 2)
				throw new WrongNumArgsException();
			return blks[0].getY() < blks[1].getY();
		}		
		if (predName.equals("BackOf")) {
			if (blks.length != 2)
				throw new WrongNumArgsException();
			return blks[0].getY() > blks[1].getY();
		}		
		throw new UnknownPredicateException();
	}
	
	private String _predicateTransformation(String pred) {
		int rot = pRotation;
		// Applies one quarter-turn mapping per rotation step. For example, with pRotation 2,
		// LeftOf goes to FrontOf and then to RightOf.
		while (rot-- > 0) {
			if ("SameRow".equals(pred))
				pred = "SameCol";
			else if ("SameCol".equals(pred))
				pred = "SameRow";
			else if ("LeftOf".equals(pred))
				pred = "FrontOf";
			else if ("BackOf".equals(pred))
				pred = "LeftOf";
			else if ("RightOf".equals(pred))
				pred = "BackOf";
			else if ("FrontOf".equals(pred))
				pred = "RightOf";
		}
		return pred;
	}
	
	/**
	 * Interprets a list of terms in a formula as blocks in the world.
	 * <p>Tarski's World doesn't bother much with typing, just blocks.</p>
	 * @param aSymTab the symbol table for the formula that contains the
	 * terms.
	 * @param trms the terms (either variables or compounds) to dereference.
	 * @param aCntxt the interpretation function for the variables, if any.
	 * @return blocks that the terms refer to
	 * @exception FreeVariableException attempt to interpret the free
	 * variable in the symbol table
	 * @exception CompoundTermException attempt to interpret a compound
	 * term that is not a block name
	 */
	private Block[] _dereference(
		OPSymbolTable aSymTab, OPTermList trms, Context aCntxt
	) throws EvalException {
		Block[] ret = new Block[trms.count()];
		for (int ii = 0; ii<ret.length; ii++) {
			ret[ii] = _dereference(aSymTab, trms.termAt(ii), aCntxt);
		}
		return ret;
	}
	
	/**
	 * Interprets a single term in a formula as a block.
	 * <p>Tarski's World doesn't bother much with typing, just blocks.</p>
	 * @param aSymTab the symbol table for the formula that contains the
	 * terms.
	 * @param aTrm the term (either a variable or a compound) to dereference.
	 * @param aCntxt the interpretation function for the variables, if any.
	 * @return the block that the term refers to
	 * @exception FreeVariableException attempt to interpret the free
	 * variable in the symbol table
	 * @exception CompoundTermException attempt to interpret a compound
	 * term that is not a block name
	 */
	private Block _dereference(
		OPSymbolTable aSymTab, OPTerm aTrm, Context aCntxt
	) throws EvalException {
		if (aTrm instanceof OPVariable) {
			return _dereference(aSymTab, (OPVariable)aTrm, aCntxt);
		} else if (aTrm instanceof OPCompound) {
			return _dereference(aSymTab, (OPCompound)aTrm, aCntxt);
		}
		throw new IllegalArgumentException(
			"Object is not a variable and not a compound"
		);
	}
	
	/**
	 * Interprets a single variable term in a formula as a block.
	 * <p>Tarski's World doesn't bother much with typing, just blocks.</p>
	 * @param aSymTab the symbol table for the formula that contains the
	 * terms.
	 * @param aVar the variable to dereference.
	 * @param aCntxt the interpretation function for the variables, if any.
	 * @return the block that the variable is bound to
	 * @exception FreeVariableException attempt to interpret a free
	 * variable in the symbol table
	  */
	private Block _dereference(
		OPSymbolTable aSymTab, OPVariable aVar, Context aCntxt
	) throws EvalException {
		int varName = aVar.getVariableSymbol();
		// A null context means nothing is bound, so any variable is free here.
		if (aCntxt == null)
			throw new FreeVariableException(
				aSymTab.lookupVariable(varName)
			);
		Block blk = aCntxt.dereference(varName);
		if (blk == null)
			throw new FreeVariableException(
				aSymTab.lookupVariable(varName)
			);
		return blk;
	}

	/**
	 * Interprets a compound term in a formula as a block name; compound
	 * terms that are not block names are not allowed.
	 * <p>Tarski's World doesn't bother much with typing, just blocks.
	 * Additionally, only constants are allowed. Compound terms with non-empty
	 * argument lists are illegal.</p>
	 * @param aSymTab the symbol table for the formula that contains the
	 * terms.
	 * @param aCmp the compound term to dereference.
	 * @return the block that the name refers to
	 * @exception CompoundTermException attempt to interpret a compound term
	 * with a non-empty argument list
	 * @exception UnknownNameException the name is not the label of any
	 * block in the world
	 */
	private Block _dereference(
		OPSymbolTable aSymTab, OPCompound aCmp, Context aCntxt
	) throws EvalException {
		// Only constants (functions with no arguments) can name blocks.
		if (aCmp.getArguments().count() != 0)
			throw new CompoundTermException();
		String name = aSymTab.lookupFunction(aCmp.getFunctionSymbol());
		if (name == null)
			throw new IllegalArgumentException( 
				"Symtab of OPCompound object returned null"
			);
		Block blk = getBlockByName(name);
		if (blk == null)
			throw new UnknownNameException(name);
		return blk;
	}
			
	/**
	 * Generates a random world with a random number of random blocks in it.
	 * @return the randomly generated world
	 */
	public static World getRandomWorld() {
		World wd = new World();
		/* between 1 and MAX_BLOCKS blocks */
		int numblks = 1 + (int)Math.floor(MAX_BLOCKS*Math.random());
		Vector words = new Vector();
		words.addElement("a");
		words.addElement("b");
		words.addElement("c");
		words.addElement("d");
		words.addElement("e");
		words.addElement("f");
		for (int ii = 0; ii<numblks; ii++) {
			while (!wd.addBlock(Block.getRandomBlock(words)));
		}
		System.out.println(wd);
		return wd;
	}
	
	/**
	 * A multiline string representation of the world, its size, and
	 * all of the blocks in it.
	 * @return a string representation of the world.
	 */
	public String toString() {
		StringBuffer retval = new StringBuffer();
		retval.append("World has " + this.size() + " blocks\n");
		Enumeration elts = pBlocks.elements();
		while (elts.hasMoreElements()) {
			retval.append(((Block)elts.nextElement()).toString() + "\n");
		}
		return retval.toString();
	}

	public String getFileOutputString(char sep) {
		Enumeration elts;
		StringBuffer buf = new StringBuffer();
		buf.append(pBlocks.size());
		elts = pBlocks.elements();
		while(elts.hasMoreElements()) {
			// Starts with the block count, then each block follows a separator, with the current
			// rotation passed to the block's own writer.
			buf.append(sep);
			((Block)elts.nextElement()).appendFileOutputString(buf, sep,
					pRotation);
		}
		return buf.toString();
	}
	
	/**
	 * Binds a single variable to a given block.
	 *
	 */
	public static class  Frame {
	  public int varIndex;
	  public Block block;
	  public Frame (int varIndex, Block block) { this.varIndex=varIndex;this.block=block; }
	}
	
	/**
	 * A linked list of frames that effectively constitutes an 
	 * interpretation of all of the free variables from when the 
	 * innermost quantifier is introduced and to the outermost one.
	 *
	 */
	public static class Context {
	  private Frame _fFrame;
	  private Context _fSubcontext;
	  public Context (Frame frame, Context subcontext) { _fFrame=frame; _fSubcontext=subcontext; }
	  public Block dereference (int variable) {
		// Searches from the innermost frame outward, so an inner quantifier binding the same
		// variable shadows an outer one.
		if (_fFrame.varIndex==variable) return _fFrame.block;
		if (_fSubcontext==null) return null;
		else return _fSubcontext.dereference(variable);
	  }
	}
	
	/**
	 * All of the updates to blocks that are registered by this world.
	 * @param oo the object that was updated.
	 * @param arg an argument provided by that object.
	 */
	public void update(Observable oo, Object arg) {
	  // Passes the block's argument through unchanged so that observers of the world see what
	  // changed in the block.
	  setChanged(); notifyObservers(arg);
	}
}
