package dravezo.fold;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads one first-order formula from the tokens of OPFOLParserTokenManager:
 *
 * <pre>
 * JustOneWff ::= Wff &lt;EOF&gt;
 * Wff  ::= Unit [ ("&amp;" Unit)+ | ("|" Unit)+ | "$" Unit | "%" Unit ]
 * Unit ::= "~" Unit | ("@" | "/") &lt;VARIABLE_NAME&gt; Unit | "^"
 *        | "(" Wff ")" | "[" Wff "]" | "{" Wff "}"
 *        | &lt;PREDICATE_NAME&gt; [ Arguments ] | Term ("=" | "#" | "_" | "\" | "&gt;" | "&lt;") Term
 * Term ::= Prim [ ("+" | "*") Prim ]
 * Prim ::= &lt;VARIABLE_NAME&gt; | &lt;NUMERIC_CONSTANT&gt; | &lt;FUNCTION_NAME&gt; [ Arguments ] | "(" Term ")"
 * Arguments ::= "(" Term ("," Term)* ")"
 * </pre>
 *
 * So a quantifier or "~" takes only the unit after it, and mixing "&amp;" with "|", or chaining "$"
 * or "%", needs brackets. Every formula and term gets a PosnRecord from its first to its last
 * token; a bracketed formula or term keeps the span inside its brackets. A quantifier's variable
 * is one OPVariable shared by every occurrence it binds, and a free variable is one object per
 * name. Names are entered in the symbol table, and none is refused here.
 */
public class OPFOLParser implements OPFOLParserConstants {

	private ASCII_CharStream _fStream;
	private OPFOLParserTokenManager _fTokenSource;
	private OPSymbolTable _fSymbolTable = new OPSymbolTable();

	/**
	 * The last token taken. Tokens looked at but not yet taken hang on its next chain, which
	 * ParseException reads.
	 */
	private Token _fToken;

	/**
	 * The variables that a name can refer to, searched from the end: those of the enclosing
	 * quantifiers, innermost last, above the free variables met so far.
	 */
	private Vector _fScope = new Vector();

	/**
	 * Makes a parser with no input yet; ReInit gives it some.
	 */
	public OPFOLParser() {
		// An empty stream, so JustOneWff before ReInit fails with a ParseException.
		this(new ByteArrayInputStream(new byte[0]));
	}

	public OPFOLParser(InputStream in) {
		_fStream = new ASCII_CharStream(in, 1, 1);
		_fTokenSource = new OPFOLParserTokenManager(_fStream);
		// A blank start token heads the chain. peek reads from its next, and an error at the first
		// token reports from it.
		_fToken = new Token();
	}

	public void ReInit(InputStream in) {
		_fStream.ReInit(in, 1, 1);
		_fTokenSource.ReInit(_fStream);
		// A new start token drops any tokens looked at in the old input.
		_fToken = new Token();
	}

	public void setSymbolTable(OPSymbolTable symbolTable) {
		_fSymbolTable = symbolTable;
	}

	/**
	 * Reads a formula that must fill the whole input. Empty input, or only comments, is a
	 * ParseException too.
	 */
	public OPFormula JustOneWff() throws ParseException {
		// Clears the free variables of the last formula, so the same name in two formulas gives
		// two objects.
		_fScope.removeAllElements();
		OPFormula formula = wff();
		// Text left after the formula is a ParseException.
		take(EOF);
		return formula;
	}

	/**
	 * Reads a formula from in with the given symbol table. The flag is not used.
	 */
	public OPFormula JustOneWff(InputStream in, OPSymbolTable symbolTable, boolean flag) throws ParseException {
		ReInit(in);
		setSymbolTable(symbolTable);
		return JustOneWff();
	}

	private OPFormula wff() throws ParseException {
		Token first = peek(1);
		OPFormula formula = unit();
		int connective = peek(1).kind;
		if (connective == CONJUNCTION_CONNECTIVE || connective == DISJUNCTION_CONNECTIVE) {
			OPFormulaList juncts = new OPFormulaList(_fSymbolTable);
			juncts.addFormula(formula);
			// Only the first connective continues the list. In "P & Q | R" the "|" is left, and
			// taking EOF then fails.
			while (peek(1).kind == connective) {
				take(connective);
				juncts.addFormula(unit());
			}
			if (connective == CONJUNCTION_CONNECTIVE) {
				return new OPConjunction(juncts, posn(first), _fSymbolTable, false);
			}
			return new OPDisjunction(juncts, posn(first), _fSymbolTable, false);
		}
		if (connective == IMPLICATION_CONNECTIVE || connective == BICONDITIONAL_CONNECTIVE) {
			// Only one unit is read on the right, so in "P $ Q $ R" the second "$" is left and
			// taking EOF fails.
			take(connective);
			OPFormula right = unit();
			if (connective == IMPLICATION_CONNECTIVE) {
				return new OPImplication(formula, right, posn(first), _fSymbolTable);
			}
			return new OPBiconditional(formula, right, posn(first), _fSymbolTable);
		}
		return formula;
	}

	private OPFormula unit() throws ParseException {
		Token first = peek(1);
		switch (first.kind) {
		case NEGATION:
			take(NEGATION);
			OPFormula negated = unit();
			return new OPNegation(negated, posn(first), _fSymbolTable);
		case UNIVERSAL_QUANTIFIER:
		case EXISTENTIAL_QUANTIFIER:
			take(first.kind);
			Token name = take(VARIABLE_NAME);
			OPVariable variable = new OPVariable(_fSymbolTable.addVariable(name.image), posn(name), _fSymbolTable);
			// Pushed before the matrix so its names find this variable. variable() inserts free
			// variables at index 0, so the removal below still takes this one.
			_fScope.addElement(variable);
			OPFormula matrix = unit();
			_fScope.removeElementAt(_fScope.size() - 1);
			if (first.kind == UNIVERSAL_QUANTIFIER) {
				return new OPUniversal(variable, matrix, posn(first), _fSymbolTable);
			}
			return new OPExistential(variable, matrix, posn(first), _fSymbolTable);
		case BOTTOM_SYM:
			take(BOTTOM_SYM);
			// "^" gives the false truth value.
			return new OPTruthVal(false, posn(first), _fSymbolTable);
		case PREDICATE_NAME:
			take(PREDICATE_NAME);
			OPTermList args = arguments();
			// With no bracket after it the name is a sentence letter.
			return new OPAtom(_fSymbolTable.addPredicate(first.image), args, posn(first), _fSymbolTable);
		case 1:
		case 3:
		case 5:
			// A "(" also opens a term, as in "(x + y) = z": then an infix predicate or function
			// follows its matching bracket.
			if (first.kind != 1 || !isBracketedTerm()) {
				take(first.kind);
				OPFormula inner = wff();
				// Kinds 2, 4 and 6 close kinds 1, 3 and 5.
				take(first.kind + 1);
				return inner;
			}
		}
		// Everything else, such as a variable, numeral or function name, starts a term.
		return infixAtom();
	}

	/**
	 * Tells whether the bracket at the next token closes before one of = # _ \ > < + *.
	 */
	private boolean isBracketedTerm() throws ParseException {
		// Looks ahead with peek only, so nothing is taken. All three kinds of bracket count toward
		// one depth.
		int depth = 0;
		int i = 1;
		do {
			int kind = peek(i++).kind;
			// An unclosed bracket is read as a formula, and that path reports the error.
			if (kind == EOF) return false;
			if (kind == 1 || kind == 3 || kind == 5) depth++;
			if (kind == 2 || kind == 4 || kind == 6) depth--;
		} while (depth > 0);
		int kind = peek(i).kind;
		// Relies on the kinds from EQUALITY_PREDICATE to MULT_FUNCTION being in one run. In "(x +
		// y) = z" the token after ")" is "=", so the result is true.
		return kind >= EQUALITY_PREDICATE && kind <= MULT_FUNCTION;
	}

	/**
	 * Reads "t op u". A "#" gives the negation of the equality atom, both with the span of the
	 * whole "t # u".
	 */
	private OPFormula infixAtom() throws ParseException {
		Token first = peek(1);
		OPTermList args = new OPTermList();
		args.addTerm(term());
		Token predicate = peek(1);
		// Relies on the six predicate kinds running from EQUALITY_PREDICATE to LESS_PREDICATE.
		if (predicate.kind < EQUALITY_PREDICATE || predicate.kind > LESS_PREDICATE) {
			throw error(new int[] {EQUALITY_PREDICATE, INEQUALITY_PREDICATE, SUBSET_PREDICATE,
					IN_PREDICATE, MORE_PREDICATE, LESS_PREDICATE});
		}
		take(predicate.kind);
		args.addTerm(term());
		// Taken after the second term, so the span covers the whole "t op u".
		PosnRecord posn = posn(first);
		if (predicate.kind == INEQUALITY_PREDICATE) {
			// "t # u" becomes ~(t = u). This enters "=" in the table even when "=" itself is never
			// written.
			return new OPNegation(new OPAtom(_fSymbolTable.addPredicate("="), args, posn, _fSymbolTable), posn, _fSymbolTable);
		}
		return new OPAtom(_fSymbolTable.addPredicate(predicate.image), args, posn, _fSymbolTable);
	}

	private OPTerm term() throws ParseException {
		Token first = peek(1);
		OPTerm term = primary();
		Token function = peek(1);
		// Only one operator is read, so "x + y + z" leaves the second "+" and needs brackets.
		if (function.kind == PLUS_FUNCTION || function.kind == MULT_FUNCTION) {
			take(function.kind);
			OPTermList args = new OPTermList();
			args.addTerm(term);
			args.addTerm(primary());
			term = new OPCompound(_fSymbolTable.addFunction(function.image), args, posn(first), _fSymbolTable);
		}
		return term;
	}

	private OPTerm primary() throws ParseException {
		Token first = peek(1);
		switch (first.kind) {
		case VARIABLE_NAME:
			take(VARIABLE_NAME);
			return variable(first);
		case NUMERIC_CONSTANT:
			take(NUMERIC_CONSTANT);
			// A numeral is a function symbol with no arguments, named by its digits.
			return new OPCompound(_fSymbolTable.addFunction(first.image), new OPTermList(), posn(first), _fSymbolTable);
		case FUNCTION_NAME:
			take(FUNCTION_NAME);
			OPTermList args = arguments();
			return new OPCompound(_fSymbolTable.addFunction(first.image), args, posn(first), _fSymbolTable);
		case 1:
			take(1);
			OPTerm inner = term();
			// A term can be bracketed only with round brackets.
			take(2);
			return inner;
		}
		throw error(new int[] {VARIABLE_NAME, FUNCTION_NAME, NUMERIC_CONSTANT, 1});
	}

	/**
	 * Reads a bracketed argument list if one follows; otherwise the list is empty.
	 */
	private OPTermList arguments() throws ParseException {
		OPTermList args = new OPTermList();
		// With no bracket the list is empty, so a bare function name is a constant.
		if (peek(1).kind == 1) {
			take(1);
			args.addTerm(term());
			while (peek(1).kind == 7) {
				take(7);
				args.addTerm(term());
			}
			take(2);
		}
		return args;
	}

	/**
	 * The variable of the innermost quantifier binding this name, else the free variable of this
	 * name, made at its first occurrence.
	 */
	private OPVariable variable(Token name) {
		// The name is entered in the table even when a quantifier binds it.
		int symbol = _fSymbolTable.addVariable(name.image);
		// Searched from the end so the innermost binder wins. In "@x @x P(x)" the x of P is the
		// inner one.
		for (int i = _fScope.size() - 1; i >= 0; i--) {
			OPVariable variable = (OPVariable) _fScope.elementAt(i);
			if (variable.getVariableSymbol() == symbol) return variable;
		}
		OPVariable variable = new OPVariable(symbol, posn(name), _fSymbolTable);
		// Inserted below the quantifier variables, so unit() still removes its own variable from
		// the end, and later uses of this name find this object.
		_fScope.insertElementAt(variable, 0);
		return variable;
	}

	/**
	 * The span from the start of first to the end of the last token taken.
	 */
	private PosnRecord posn(Token first) {
		// The end comes from the last token taken, so call this only after taking the construct's
		// last token.
		return new PosnRecord(first.beginLine, first.beginColumn, _fToken.endLine, _fToken.endColumn);
	}

	/**
	 * Returns the i-th token after the last one taken, reading on as needed.
	 */
	private Token peek(int i) throws ParseException {
		// Tokens looked at are kept on the next chain, so peeking never takes them. Only take
		// moves _fToken.
		Token t = _fToken;
		for (; i > 0; i--) {
			if (t.next == null) {
				try {
					t.next = _fTokenSource.getNextToken();
				} catch (TokenMgrError e) {
					// Turned into a ParseException, so callers handle only one exception type.
					throw new ParseException(e.getMessage());
				}
			}
			t = t.next;
		}
		return t;
	}

	private Token take(int kind) throws ParseException {
		Token t = peek(1);
		if (t.kind != kind) throw error(new int[] {kind});
		// Taking moves _fToken forward, which ends the span posn gives and sets the token error
		// reports after.
		return _fToken = t;
	}

	/**
	 * Reports the next token, which is not one of the expected kinds.
	 */
	private ParseException error(int[] kinds) {
		int[][] expected = new int[kinds.length][];
		for (int i = 0; i < kinds.length; i++) expected[i] = new int[] {kinds[i]};
		// ParseException reads the token it failed on from the next of _fToken. Each expected kind
		// is a sequence of one token.
		return new ParseException(_fToken, expected, tokenImage);
	}
}
