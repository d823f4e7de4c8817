package dravezo.FOLTextEditor;

import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.LabelView;
import javax.swing.text.View;

/**
 	The ConnectiveLineBreakView implements a line-breaking policy which breaks
	lines on logical connective boundaries. The connectives considered
	are the conjunction, disjunction, conditional, biconditional, negation,
	quantifier, equality, inequality and falsum symbols.
 */

class ConnectiveLineBreakView extends LabelView
{
	/** Attributes must specify the element that this is view for.
	 */
    public ConnectiveLineBreakView(Element elem) { super(elem); }

    /** Determines the best location to break the fragment,
	  * preferring a break at the last connective that fits.
     */
    public View breakView(int axis, int p0, float pos, float len)
	{
		if (axis != X_AXIS) return this;
        checkPainter();

        final int start = getStartOffset(), end = getEndOffset();
        // measure the given length
        int p1 = getGlyphPainter().getBoundedPosition(this, p0, pos, len);
        // When the entire view fits, or len is 0, the whole view is returned so layout does not
        // loop forever.
        if (p0 == start && p1 == end)
		{
			// the entire view should be used to stop an infinite
			// loop caused by a long string of characters that
			// can't be broken, or len == 0.
			return this;
		}
	
		int breakPos = getConnectiveBreakPosition(p0, p1);
		// If there is no usable breakpoint, break at the measured position.
		if ((breakPos <= p0)) breakPos = p1;
        return (GlyphView) createFragment(p0, breakPos);
    }
	
	private int getConnectiveBreakPosition(int pSt, int pNd)
	{
		String s;
		try { s = getDocument().getText(pSt, pNd - pSt); }
		catch (Exception e) { return pSt; }

		// nothing to scan
		if (s.length() <= 0) return pSt;
	
		// Scan backward for the last connective character.  The connective
		// boundary for the farthest connective is stored in brk; without one,
		// brk stays at the last character.
		int max = s.length();
		// With no connective found, brk stays at the last char, so the break falls one char before
		// pNd.
		int brk = max - 1;
		for (int n = max - 1; n >= 0; n--)
		{
			boolean breakFound = false;
			switch (s.charAt(n))
			{
				case '\u2227':
				// Binary connectives break two chars past the symbol, keeping it and presumably a
				// following space on this line; "p ∧ q" with ∧ at 2 breaks at 4.
				case '\u2228': brk = n + 2; breakFound = true; break;
				case '\u2194': brk = n + 2; breakFound = true; break;
				case '\u2192': brk = n+2; breakFound = true; break;
				// Quantifiers and negation break before the symbol so it starts the next line
				// together with its operand.
				case '\u2203': brk = n; breakFound = true; break;
				case '\u2200': brk = n; breakFound = true; break;
				// Identity, inequality and falsum break just after the symbol.
				case '=': brk = n+1; breakFound = true; break;
				case '\u2260': brk = n+1; breakFound = true; break;
				case '\u22a5': brk = n+1; breakFound = true; break;
				case '\u00ac': brk = n; breakFound = true; break;
			}
			if (breakFound) break;
		}
		brk = Math.min(brk, max) + pSt;
		return brk;
	}
}
