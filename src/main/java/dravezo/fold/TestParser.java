/*
 * Parses one fixed first-order formula into an OPFormula tree and shows its text in a window where
 * mouse clicks highlight subformulas in red. run builds a symbol table and parses through
 * getContent. mouseClicked turns the click's x coordinate into a column, then one of three tree
 * walks updates selStart, selEnd and selectedFormula through setSel, and paint draws the text in
 * three coloured pieces split at those bounds. A plain click selects the innermost subformula
 * covering the column, Alt widens the selection to its parent, and Control narrows it one level
 * toward the column.
 */
package dravezo.fold;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import dravezo.zen.Gestalt;

public class TestParser extends Frame implements MouseListener {
	String	_fString1 = "";
	String	_fString2 = "";
	
	/**
	 * Character offsets into _fString1 that form the half-open highlighted range [selStart,
	 * selEnd); both zero means nothing is highlighted.
	 */
	int	selStart = 0;
	int	selEnd = 0;
	FontMetrics fm;
	
	OPFormula	formula1;
	OPFormula	formula2;

	/**
	 * Node whose span is highlighted; Alt and Control clicks start their walks from it.
	 */
	OPFormula	selectedFormula;
	
	/**
	 * Parsing runs before the frame registers itself as its own mouse listener and becomes
	 * visible.
	 */
	public	static void main(String argv[]) {
		TestParser t = new TestParser();
		t.run();
		t.addMouseListener(t);
		t.setSize(1100, 80);
		t.setVisible(true);
	}

	public void run() {
		_fString1 = "@x @t @u((/y /z (Pet (y) & Pet(z) & y # z & Owned(x,y,u) & Owned(x,z,u)) & /x /y (Pet(x) & Pet(y) & x # y & Owned(claire,x,t) & Owned(claire,y,t)) & u < t) $ ~Student(x))";
		
		Vector	v = new Vector();
		v.addElement("a");
		v.addElement("b");
		v.addElement("c");
		v.addElement("d");
		v.addElement("e");
		v.addElement("f");
		v.addElement("n1");
		v.addElement("n2");
		v.addElement("n3");
		v.addElement("n4");
		v.addElement("n5");
		v.addElement("n6");
		v.addElement("n7");
		v.addElement("n8");
		v.addElement("n9");
		// The names in v make up the symbol table that getContent hands to the parser.
		OPHPSymbolTable T2 = new OPHPSymbolTable(v);
		try {
			// The text is converted to bytes by a helper that can throw
			// UnsupportedEncodingException; on any failure formula1 keeps its previous value and
			// only a message is printed.
			formula1 = (OPFormula) getContent(new ByteArrayInputStream(Gestalt.StringGetBytesThrows(_fString1)), T2);
			System.out.println(formula1);
		} catch (ParseException e) {
			System.out.println("Parse exception thrown: "+e.getMessage());
		} catch (UnsupportedEncodingException e) {
			System.out.println("Unsupported coding exception thrown: "+e.getMessage());
		}
	}
	
	/**
	 * A fresh parser reads the stream, and the symbol table is attached before JustOneWff runs;
	 * the caller casts the returned Object.
	 */
	public static Object getContent(InputStream in, OPSymbolTable S) throws ParseException {
		OPFOLParser	P = new OPFOLParser(in);
		P.setSymbolTable(S);
		return P.JustOneWff();
	}
	
	public void	paint(Graphics g) {
		// Each piece is drawn where the measured width of the earlier pieces ends, so the red
		// middle sits in place within the blue text; with selStart and selEnd both 0, s1 and s2
		// are empty and the whole string is blue.
		String	s1 = _fString1.substring(0, selStart);
		String	s2 = _fString1.substring(selStart, selEnd);
		String	s3 = _fString1.substring(selEnd);
		getFontMetrics();
		
		g.setColor(Color.blue);
		g.drawString(s1, 10, 40);
		g.setColor(Color.red);
		g.drawString(s2, 10 + fm.stringWidth(s1), 40);
		g.setColor(Color.blue);
		g.drawString(s3, 10 + fm.stringWidth(s1) + fm.stringWidth(s2), 40);
		
	}

	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	
	public void mousePressed(MouseEvent e) {
	}
	
	public void mouseReleased(MouseEvent e) {
	}
	
	public void mouseClicked(MouseEvent e) {
		int	columnNo;
		int	pos;
		
		getFontMetrics();
		// Starting from the same left margin of 10 that paint uses, character widths are added
		// until the running x passes the click. With 7-pixel characters and a click at x=20, pos
		// goes 10, 17, 24 and columnNo ends at 2, the 1-based column of the character spanning 17
		// to 24.
		for (columnNo = 0, pos = 10; pos < e.getX() && columnNo < _fString1.length(); pos += fm.charWidth(_fString1.charAt(columnNo++)));
		
		// Alt and Control act only when the click lands inside the current range, both ends
		// inclusive; any other click starts a fresh selection.
		if (e.isAltDown() && columnNo >= selStart && columnNo <= selEnd) {
			expandSelection(formula1, selectedFormula);

		} else if (e.isControlDown() && columnNo >= selStart && columnNo <= selEnd) {
			// Contract selection
			contractSelection(columnNo, selectedFormula);
		} else {
			// Set selection
			setSelection(columnNo, formula1);
		}
		
		repaint();
	}

	private void setSel(OPFormula f) {
		setSel(f, (PosnRecord) f.getPosnRecord());
	}
	
	/**
	 * beginColumn less one becomes the 0-based start and endColumn is kept as the exclusive end,
	 * so columns 3 to 5 give substring(2, 5), three characters.
	 */
	private void setSel(OPFormula f, PosnRecord posn) {
		selStart = posn.beginColumn - 1;
		selEnd = posn.endColumn;
		selectedFormula = f;
	}
	
	/**
	 * Depth-first search that returns false when the column lies outside this node's span or the
	 * node type is unrecognised. Each compound node tries its children first and selects itself
	 * only if none claims the column, so the innermost covering subformula wins; true means a
	 * selection was made here or below.
	 */
	private boolean setSelection(int columnNo, OPFormula components) {
		PosnRecord	posn = (PosnRecord) components.getPosnRecord();
		if (posn.contains(columnNo)) {
			if (components instanceof OPImplication) {
				if (!setSelection(columnNo, ((OPImplication) components).getAntecedant()) && !setSelection(columnNo, ((OPImplication) components).getConsequent())) {
					setSel(components, posn);
				}
				return true;
			} else if (components instanceof OPBiconditional) {
				if (!setSelection(columnNo, ((OPBiconditional) components).getLeft()) && !setSelection(columnNo, ((OPBiconditional) components).getRight())) {
					setSel(components, posn);
				}
				return true;
			} else if (components instanceof OPConjunction) {
				Enumeration	e = ((OPConjunction) components).getConjuncts().formulae();
				boolean	f;
				
				// The loop stops at the first conjunct that claims the column; with no conjuncts,
				// f stays false and the conjunction itself is selected.
				for (f = false; e.hasMoreElements() && !f; f = setSelection(columnNo, (OPFormula) e.nextElement()));
				if (!f) {
					// Set selection to conjunction
					setSel(components, posn);
				}
				return true;
			} else if (components instanceof OPDisjunction) {
				Enumeration	e = ((OPDisjunction) components).getDisjuncts().formulae();
				boolean	f;
				
				for (f = false; e.hasMoreElements() && !f; f = setSelection(columnNo, (OPFormula) e.nextElement()));
				if (!f) {
					// Set selection to disjunction
					setSel(components, posn);
				}
				return true;
			} else if (components instanceof OPNegation) {
				if (!setSelection(columnNo, ((OPNegation) components).getNegated())) {
					// Set selection to negation
					setSel(components, posn);
				}
				return true;
			} else if (components instanceof OPUniversal) {
				if (!setSelection(columnNo, ((OPUniversal) components).getMatrixFormula())) {
					// Set selection to formula
					setSel(components, posn);
				}
				return true;
			} else if (components instanceof OPExistential) {
				if (!setSelection(columnNo, ((OPExistential) components).getMatrixFormula())) {
					// Set selection to formula
					setSel(components, posn);
				}
				return true;
			} else if (components instanceof OPAtom) {
				// Set selection to formula
				setSel(components, posn);
				return true;
			} else {
				// Returning false here lets the enclosing node select itself instead.
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Searches the tree under R for a node that has f as a direct child, compared with equals, and
	 * selects that node. If f is the root, nothing matches, false is returned and the selection is
	 * left unchanged.
	 */
	private boolean expandSelection(OPFormula R, OPFormula f) {
		PosnRecord posn = (PosnRecord) R.getPosnRecord();
		if (R instanceof OPImplication) {
			if (f.equals(((OPImplication) R).getAntecedant()) || f.equals(((OPImplication) R).getConsequent())) {
				setSel(R, posn);
				return true;
			} else {
				return expandSelection(((OPImplication) R).getAntecedant(), f) || expandSelection(((OPImplication) R).getConsequent(), f);
			}
		} else if (R instanceof OPBiconditional) {
			if (f.equals(((OPBiconditional) R).getLeft()) || f.equals(((OPBiconditional) R).getRight())) {
				setSel(R, posn);
				return true;
			} else {
				return expandSelection(((OPBiconditional) R).getLeft(), f) || expandSelection(((OPBiconditional) R).getRight(), f);
			}
		} else if (R instanceof OPConjunction) {
			Enumeration	e = ((OPConjunction) R).getConjuncts().formulae();
			boolean	found;
			
			// Direct children are checked first; the deeper recursive pass below runs only when
			// none matched, starting with found still false.
			for (found = false; e.hasMoreElements() && !found; found = ((OPFormula) e.nextElement()).equals(f));
			if (found) {
				// Mark formula as current selection
				setSel(R, posn);
				return true;
			} else {
				for (e = ((OPConjunction) R).getConjuncts().formulae(); e.hasMoreElements() && !found; found = expandSelection((OPFormula) e.nextElement(), f));
				return found;
			}
		} else if (R instanceof OPDisjunction) {
			Enumeration	e = ((OPDisjunction) R).getDisjuncts().formulae();
			boolean	found;
			
			for (found = false; e.hasMoreElements() && !found; found = ((OPFormula) e.nextElement()).equals(f));
			if (found) {
				// Mark formula as current selection
				setSel(R, posn);
				return true;
			} else {
				for (e = ((OPDisjunction) R).getDisjuncts().formulae(); e.hasMoreElements() && !found; found = expandSelection((OPFormula) e.nextElement(), f));
				return found;
			}
		} else if (R instanceof OPNegation) {
			if (f.equals(((OPNegation) R).getNegated())) {
				setSel(R, posn);
				return true;
			} else {
				return expandSelection(((OPNegation) R).getNegated(), f);
			}
		} else if (R instanceof OPUniversal) {
			if (f.equals(((OPUniversal) R).getMatrixFormula())) {
				setSel(R, posn);
				return true;
			} else {
				return expandSelection(((OPUniversal) R).getMatrixFormula(), f);
			}
		} else if (R instanceof OPExistential) {
			if (f.equals(((OPExistential) R).getMatrixFormula())) {
				setSel(R, posn);
				return true;
			} else {
				return expandSelection(((OPExistential) R).getMatrixFormula(), f);
			}
		} else if (R instanceof OPAtom) {
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Moves the selection one level down. Quantifiers and negation go to their single child
	 * whatever the column; binary and n-ary nodes take the first child whose span contains the
	 * column. A click outside every child, or on an atom, returns false and leaves the selection
	 * unchanged.
	 */
	private boolean contractSelection(int columnNo, OPFormula f) {
		if (f instanceof OPAtom) {
			return false;
		} else if (f instanceof OPUniversal) {
			setSel(((OPUniversal) f).getMatrixFormula());
			return true;
		} else if (f instanceof OPExistential) {
			setSel(((OPExistential) f).getMatrixFormula());
			return true;
		} else if (f instanceof OPNegation) {
			setSel(((OPNegation) f).getNegated());
			return true;
		} else if (f instanceof OPImplication) {
			OPFormula	c = ((OPImplication) f).getAntecedant();
			PosnRecord	posn = (PosnRecord) c.getPosnRecord();
			if (posn.contains(columnNo)) {
				setSel(c, posn);
				return true;
			}
			c = ((OPImplication) f).getConsequent();
			posn = (PosnRecord) c.getPosnRecord();
			if (posn.contains(columnNo)) {
				setSel(c, posn);
				return true;
			}
			return false;
		} else if (f instanceof OPBiconditional) {
			OPFormula	c = ((OPBiconditional) f).getLeft();
			PosnRecord	posn = (PosnRecord) c.getPosnRecord();
			if (posn.contains(columnNo)) {
				setSel(c, posn);
				return true;
			}
			c = ((OPBiconditional) f).getRight();
			posn = (PosnRecord) c.getPosnRecord();
			if (posn.contains(columnNo)) {
				setSel(c, posn);
				return true;
			}
			return false;
		} else if (f instanceof OPConjunction) {
			boolean	found = false;
			// The first child whose span contains the column is selected, and the loop then stops.
			for (Enumeration e = ((OPConjunction) f).getConjuncts().formulae(); e.hasMoreElements() && !found; ) {
				OPFormula	c = (OPFormula) e.nextElement();
				PosnRecord	posn = (PosnRecord) c.getPosnRecord();
				if (posn.contains(columnNo)) {
					setSel(c, posn);
					found = true;
				}
			}
			return found;
		} else if (f instanceof OPDisjunction) {
			boolean	found = false;
			for (Enumeration e = ((OPDisjunction) f).getDisjuncts().formulae(); e.hasMoreElements() && !found; ) {
				OPFormula	c = (OPFormula) e.nextElement();
				PosnRecord	posn = (PosnRecord) c.getPosnRecord();
				if (posn.contains(columnNo)) {
					setSel(c, posn);
					found = true;
				}
			}
			return found;
		} else {
			return false;
		}
	}
	
	/**
	 * Fetches metrics for the frame's font once and caches them in fm; paint and mouseClicked call
	 * this before measuring text.
	 */
	private void getFontMetrics() {
		if (fm == null) {
			fm = getFontMetrics(getFont());
		}
	}
}
