/*
 * Checks how one row of a truth table is evaluated when reference cells may be blank: a single
 * known side must settle a connective only when that side alone decides it, and otherwise the
 * result stays unknown.
 */
package dravezo.boole;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Evaluation of a sentence's columns for one row when some reference cells are still empty.
 */
public class BooleExpressionDataTest {

	/** The value computed for the sentence's main connective; '?' if it cannot be told. */
	private static char evaluated(String sentence, char p, char q) {
		// P and Q become reference columns 0 and 1. Row 0 gets each value both as the typed
		// character and as the evaluated one, and '\0' leaves the cell blank.
		AssessmentData ad = new AssessmentData("t");
		BooleExpressionData s = ad.sentenceData().addExpression(-1, sentence, false);
		ad.referenceData().addExpression(-1, "P", true);
		ad.referenceData().addExpression(-1, "Q", true);
		TruthColumnData[] refs = ad.getReferenceTruthColumns();
		refs[0].setCharAt(0, p);
		refs[1].setCharAt(0, q);
		refs[0].setEvalCharAt(0, p);
		refs[1].setEvalCharAt(0, q);
		s.calculateAllDependents();
		BooleExpressionData.evaluate(TruthColumnData.convertToTruthColumnDataArray(s.getOrderedDependentVector()), 0, false);
		return s.rootTruthColumn().hasTruthEvalAt(0) ? s.rootTruthColumn().getEvalCharAt(0) : '?';
	}

	@Test
	public void oneKnownSideSettlesOnlyWhatItDecides() {
		// Each case holds the sentence, the P and Q cells, and the expected result. For example,
		// P&Q F? gives F because a false conjunct decides the conjunction, while P&Q T? stays ?.
		String[] cases = {
			"P|Q T? T", "P|Q ?T T", "P|Q F? ?",
			"P&Q F? F", "P&Q ?F F", "P&Q T? ?", "P&Q ?? ?",
			"P$Q F? T", "P$Q ?T T", "P$Q T? ?", "P$Q ?F ?", "P$Q ?? ?",
			"P%Q T? ?", "P&Q TF F", "P$Q TF F"};
		String got = "", want = "";
		for (int i = 0; i < cases.length; i++) {
			String[] c = cases[i].split(" ");
			want += cases[i] + "\n";
			got += c[0] + " " + c[1] + " " + evaluated(c[0], c[1].charAt(0) == '?' ? '\0' : c[1].charAt(0),
				c[1].charAt(1) == '?' ? '\0' : c[1].charAt(1)) + "\n";
		}
		// Comparing the joined strings shows every mismatching case at once, not only the first.
		assertEquals(want, got);
	}
}
