/*
 * Ties a parsed formula to a numeric ID and to the slice of the source sentence it covers; a truth
 * column is attached separately. Static helpers turn a Vector of nodes into an array and subtract
 * one node list from another in place.
 */
package dravezo.boole;

import java.util.Vector;

import dravezo.fold.OPAtom;
import dravezo.fold.OPFormula;
import dravezo.fold.PosnRecord;

public class NestedNode {
  protected OPFormula _fFormula;
  protected int _fID;
  protected TruthColumnData _fTruthColumn;
  protected String _fText;

  public NestedNode(OPFormula formula, int id, String pfText) {
    setFormula(formula);
    setID(id);
    PosnRecord posn = (PosnRecord) formula.getPosnRecord();
    // Position columns are 1-based with an inclusive end, hence beginCol-1 as the start index: for
    // "p & q" with q at columns 5 to 5, this takes substring(4, 5), which is "q".
    _fText = pfText.substring(posn.getBeginCol()-1, posn.getEndCol());
  }

  public OPFormula getFormula() { return _fFormula; }
  public int beginCol() { return _fFormula.getPosnRecord().getBeginCol(); }
  /**
   * For equality atoms, the first '#' in the stored text is shown as '=', so "x#y" reads "x=y";
   * any other formula returns its text unchanged.
   */
  public String getText() {
      if ((_fFormula instanceof OPAtom) && ((OPAtom) _fFormula).isEquality()) {
          int i = _fText.indexOf(new Character('#').toString());
          if (i < 0) {
              return _fText;
          } else {
              StringBuffer sb = new StringBuffer(_fText);
              sb.setCharAt(i, '=');
              return sb.toString();
          }
      } else
          return _fText;
  }
  public int getID() { return _fID; }

  public void setFormula(OPFormula formula) { _fFormula = formula; }
  public void setID(int id) { _fID = id; }

  public TruthColumnData getTruthColumn() { return _fTruthColumn; }
  public void setTruthColumn(TruthColumnData truthColumnData) { _fTruthColumn = truthColumnData; }

  /**
   * Two nodes are equal only when their IDs match and both formulas are non-null and equal; the
   * text and the truth column are ignored.
   */
  public boolean equals(Object obj) {
    if (obj instanceof NestedNode) {
      NestedNode node = (NestedNode) obj;
      OPFormula formula = node.getFormula();
      return (_fID == node.getID() && formula != null && _fFormula != null && _fFormula.equals(formula));
    }
    return false;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("[");
    buf.append(_fFormula);
    buf.append("].");
    buf.append(_fID);
    return buf.toString();
  }

  public static NestedNode[] convertToNestedNodeArray(Vector v){
    int size = v.size();
    NestedNode nn[] = new NestedNode[size];
    // copyInto requires every element to be a NestedNode, or the array store fails.
    v.copyInto(nn);
    return nn;
  }

    /*  for each element of unfinishedStack, taken from its end, remove */
    /*   one equal element from possOrder, searching from its end */
    public static Vector vectorSubtract(Vector possOrder, Vector unfinishedStack) {
      // Works in place: possOrder itself loses elements and is returned, while unfinishedStack is
      // only read, and a null possOrder comes back as null. For possOrder [a, b, a] and
      // unfinishedStack [a], the last a is removed, leaving [a, b].
      Vector possible = possOrder;
      Vector unfinished = unfinishedStack;
      int possible_length = ((possible == null) ? 0 : possible.size());
      int unfinished_length = ((unfinished == null) ? 0 : unfinished.size());

      // Stops when either list runs out; a popped element with no match removes nothing.
      for (; possible_length > 0 && unfinished_length > 0; ) {
	int j;
	Object element_popped = unfinished.elementAt(--unfinished_length);

	for (j = possible_length-1; j >= 0; j--) {
	  if (possible.elementAt(j).equals(element_popped)) {
	    possible.removeElementAt(j);
	    possible_length--;
	    break;
	  }
	}
      }
      return possible;
    }
}
