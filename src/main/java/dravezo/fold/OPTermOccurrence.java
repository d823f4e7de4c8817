/*
 * Pairs a term with an integer path of fixed length, filled one component at a time by
 * setPathComponent; OPTermList.substitute reads component level-1 to choose the list element to
 * descend into.
 */
package dravezo.fold;

public class OPTermOccurrence {

    private OPTerm _fTerm;
    private int[] _fPath;

    public OPTermOccurrence(OPTerm term, int level) {
	_fPath = new int[level];
	_fTerm = term;
    }

    public OPTerm getTerm() {
	return _fTerm;
    }

    public int[] getPath() {
	return _fPath;
    }
    
    public String toString() {
	return (_fTerm + " (" + _fPath + ")");
    }

    public void setPathComponent(int i, int val) {
	_fPath[i] = val;
    }


}
