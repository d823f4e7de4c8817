/*
 * Drives the first-order parser through the sentence editor's document and through Boole's
 * FOLParse, then inspects the formula objects it builds, how they print back, their recorded
 * column spans, and the errors raised for bad text. The input writes @ and / for the quantifiers,
 * $ and % for the conditional and biconditional, # for inequality and ^ for falsum. The printed
 * forms use A, E, ->, <->, ~ with =, and V instead.
 */
package dravezo.fold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.Test;

import dravezo.FOLTextEditor.FOLDocument;
import dravezo.boole.BooleExpressionData;
import dravezo.tarski.Block;
import dravezo.tarski.World;

/**
 * The parser as the sentence editor (FOLDocument.getFormula) and Boole (FOLParse) call it.
 */
public class OPFOLParserTest {

	/**
	 * Parses the way the editor does. Most tests go through here, while spansOfSubformulasAndTerms
	 * also uses Boole's entry point.
	 */
	private static OPFormula parse(String text) throws ParseException {
		return new FOLDocument(text).getFormula();
	}

	/**
	 * Columns are 1-based and inclusive. In "P & ~(f(a) = b $ R)" the term f(a) spans 7-10: f is
	 * character 7 and its closing parenthesis is character 10.
	 */
	private static String span(PosnRecordInterface p) {
		return p.getBeginCol() + "-" + p.getEndCol();
	}

	/**
	 * The casts fail the test with a ClassCastException if the formula is not a conjunction or the
	 * chosen conjunct is not an atom.
	 */
	private static OPAtom conjunct(OPFormula f, int i) {
		return (OPAtom) ((OPConjunction) f).getConjuncts().formulaAt(i);
	}

	@Test
	public void sampleSentenceOfTestParser() throws Exception {
		// The expected print drops the space in "Pet (y)", rewrites each y # z as ~y = z, and
		// turns $ into ->.
		String text = "@x @t @u((/y /z (Pet (y) & Pet(z) & y # z & Owned(x,y,u) & Owned(x,z,u)) & /x /y (Pet(x)"
			+ " & Pet(y) & x # y & Owned(claire,x,t) & Owned(claire,y,t)) & u < t) $ ~Student(x))";
		Object f = TestParser.getContent(new ByteArrayInputStream(text.getBytes("UTF-8")), new OPHPSymbolTable(new Vector()));
		assertEquals("Ax At Au ((Ey Ez (Pet(y) & Pet(z) & ~y = z & Owned(x,y,u) & Owned(x,z,u))"
			+ " & Ex Ey (Pet(x) & Pet(y) & ~x = y & Owned(claire,x,t) & Owned(claire,y,t)) & u < t)"
			+ " -> ~Student(x))", f.toString());
	}

	@Test
	public void verifiesSentencesInAWorld() throws Exception {
		World w = new World();
		w.addBlock(new Block(1, 2, 0, 0, "a"));
		w.addBlock(new Block(3, 1, 4, 4, "b"));
		// With ^ as one disjunct, the second sentence's value rests on Cube(b) alone, which must
		// come out false in this world.
		assertTrue(w.eval(parse("@x @y (x # y $ ~SameShape(x, y)) & /x (Tet(x) & x = b)")));
		assertFalse(w.eval(parse("Cube(b) | ^")));
	}

	@Test
	public void eachFormBuildsItsObjectAndPrintsBack() throws Exception {
		// A ';' starts a comment that may hold non-ASCII characters and is left out of the
		// formula. Spaces between function arguments are dropped in print, but spaces around infix
		// terms are kept.
		Object[][] cases = {
			{"~Cube(a)", OPNegation.class, "~Cube(a)"},
			{"P $ Q", OPImplication.class, "P -> Q"},
			{"P % Q", OPBiconditional.class, "P <-> Q"},
			{"@x Cube(x)", OPUniversal.class, "Ax Cube(x)"},
			{"/x Cube(x)", OPExistential.class, "Ex Cube(x)"},
			{"Between(a, b, c)", OPAtom.class, "Between(a,b,c)"},
			{"x + 2:05 < f(z)", OPAtom.class, "x + 2:05 < f(z)"},
			{"P(a)  ; a comment with \u00e9 and \u2026", OPAtom.class, "P(a)"},
		};
		for (int i = 0; i < cases.length; i++) {
			OPFormula f = parse((String) cases[i][0]);
			assertEquals(cases[i][1], f.getClass());
			assertEquals(cases[i][2], f.toString());
		}
	}

	@Test
	public void precedenceAndFlatChains() throws Exception {
		// A run of one connective parses as one flat list, not nested pairs. Here ~P and @x Q(x)
		// bind tighter than &, which gives three conjuncts, and a bracketed conjunction stays one
		// disjunct.
		OPFormula f = parse("~P & @x Q(x) & R");
		assertEquals(3, ((OPConjunction) f).getConjuncts().count());
		assertTrue(((OPConjunction) f).getConjuncts().formulaAt(0) instanceof OPNegation);
		assertTrue(((OPConjunction) f).getConjuncts().formulaAt(1) instanceof OPUniversal);
		f = parse("P | Q | (R & S)");
		assertEquals(3, ((OPDisjunction) f).getDisjuncts().count());
		assertTrue(((OPDisjunction) f).getDisjuncts().formulaAt(2) instanceof OPConjunction);
		assertEquals("P V Q V (R & S)", f.toString());
	}

	@Test
	public void boundVariableIsOneSharedObject() throws Exception {
		// The first x is bound by @x, rebound by /x inside Q, and free in R and S. The identity of
		// the term objects, not their names, shows which binder each occurrence belongs to.
		OPFormula f = parse("@x (P(x) & /x Q(x, x)) & R(x) & S(x)");
		OPUniversal all = (OPUniversal) ((OPConjunction) f).getConjuncts().formulaAt(0);
		OPConjunction matrix = (OPConjunction) all.getMatrixFormula();
		OPExistential some = (OPExistential) matrix.getConjuncts().formulaAt(1);
		OPTermList qArgs = ((OPAtom) some.getMatrixFormula()).getArguments();
		assertSame(all.getBoundVar(), conjunct(matrix, 0).getArguments().termAt(0));
		assertSame(some.getBoundVar(), qArgs.termAt(0));
		assertSame(some.getBoundVar(), qArgs.termAt(1));
		assertNotSame(all.getBoundVar(), some.getBoundVar());
		OPTerm free = conjunct(f, 1).getArguments().termAt(0);
		assertSame(free, conjunct(f, 2).getArguments().termAt(0));
		assertNotSame(all.getBoundVar(), free);
		// The game instantiates a quantifier by substituting for its own variable.
		OPTerm a = new OPCompound(f.getSymbolTable().addFunction("a"), f.getSymbolTable());
		// Only occurrences of the universal's own variable object are replaced. The x's under /x
		// are a different object and stay as they are.
		assertEquals("P(a) & Ex Q(x,x)", matrix.substitute(all.getBoundVar(), a).toString());
	}

	@Test
	public void spansOfSubformulasAndTerms() throws Exception {
		// Boole's entry point. Counting characters from 1, the negation runs from ~ at 5 to the
		// last parenthesis at 19, and the equality from f at 7 to b at 14.
		OPFormula f = BooleExpressionData.FOLParse("P & ~(f(a) = b $ R)");
		OPFormula neg = ((OPConjunction) f).getConjuncts().formulaAt(1);
		OPImplication imp = (OPImplication) ((OPNegation) neg).getNegated();
		OPAtom eq = (OPAtom) imp.getAntecedant();
		assertEquals("1-19", span(f.getPosnRecord()));
		assertEquals("5-19", span(neg.getPosnRecord()));
		assertEquals("7-18", span(imp.getPosnRecord()));
		assertEquals("7-14", span(eq.getPosnRecord()));
		assertEquals("7-10", span(eq.getArguments().termAt(0).getPosnRecord()));
		// Selecting in the editor: the smallest expression around column 9 is the constant a.
		assertEquals(9, f.smallestExpressionContaining(1, 9, 1, 9, false).getBeginCol());
		// Columns run on over comments and line ends, as document offsets plus one.
		assertEquals("8-12", span(parse("; note\nP\n& Q").getPosnRecord()));
	}

	@Test
	public void inequalityAndBottom() throws Exception {
		// a # b builds a negated equality atom, and both the negation and the atom take the span
		// 1-5, since there is no separate ~ in the text.
		OPNegation ne = (OPNegation) parse("a # b");
		assertTrue(((OPAtom) ne.getNegated()).isEquality());
		assertEquals("1-5", span(ne.getPosnRecord()));
		assertEquals("1-5", span(ne.getNegated().getPosnRecord()));
		OPTruthVal bottom = (OPTruthVal) parse("^");
		assertFalse(bottom.isTop());
	}

	@Test
	public void illFormedInputThrowsParseException() {
		// Refused: unbalanced or mismatched brackets, dangling operators, empty or comment-only
		// text, & mixed with |, and chained $ without brackets. Also refused are two sentences
		// side by side, a quantifier over a, and a bare term.
		String[] bad = {"(P & Q", "(P & Q]", "P & Q)", "P &", "~", "", "; only a comment",
			"P & Q | R", "P $ Q $ R", "Cube(a) Cube(b)", "@a Cube(a)", "a"};
		for (int i = 0; i < bad.length; i++) {
			try {
				parse(bad[i]);
				fail("parsed: " + bad[i]);
			} catch (ParseException e) {
				assertNotNull(e.getMessage());
			}
		}
	}
}
