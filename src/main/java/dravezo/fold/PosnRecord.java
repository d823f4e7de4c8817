/*
 * Stores a source span as a begin and an end line and column, and tests it against single columns
 * or against other spans. A span can also be built from the start of one record and the end of
 * another.
 */
package dravezo.fold;

public class PosnRecord implements PosnRecordInterface {
    public int beginLine, endLine;
    public int beginColumn, endColumn;

    public PosnRecord(int beginLine, int beginColumn, int endLine, int endColumn) {
        this.beginLine = beginLine;
        this.beginColumn = beginColumn;
        this.endLine = endLine;
        this.endColumn = endColumn;
    }

    /**
     * The start comes from begin and the end comes from end, so the new span covers both records.
     */
    public PosnRecord(PosnRecordInterface begin, PosnRecordInterface end) {
        beginLine = begin.getBeginRow();
        beginColumn = begin.getBeginCol();
        endLine = end.getEndRow();
        endColumn = end.getEndCol();
    }

    /**
     * Compares columns only, with both ends inclusive: span 3..7 contains 3 and 7, but not 8.
     */
    public boolean contains(int col) {
        return col >= beginColumn && col <= endColumn;
    }

    /**
     * Returns whether this contains the given positionInterface.  If positions are
     * equal, then isStrict determines whether a true value is returned.
     */
    public boolean containsPosition(PosnRecordInterface aPosn, boolean isStrict) {
        int bl = aPosn.getBeginRow();
        int bc = aPosn.getBeginCol();
        int el = aPosn.getEndRow();
        int ec = aPosn.getEndCol();
        // An identical span counts as contained only when isStrict is false.
        if (isStrict && beginLine == bl && beginColumn == bc && endLine == el && endColumn == ec) {
            return false;
        }
        // Lines are compared first and columns break ties; e.g. (2:5 , 4:1) contains (2:5 , 3:9).
        return (beginLine < bl || (beginLine == bl && beginColumn <= bc)) &&
            (endLine > el || (endLine == el && endColumn >= ec));
    }
    
    public String toString() {
        return "(" + beginLine + ":" + beginColumn + " , " + endLine + ":" + endColumn + ")";
    }

	public int getBeginCol() {
		return beginColumn;
	}

	public int getBeginRow() {
		return beginLine;
	}

	public int getEndCol() {
		return endColumn;
	}

	public int getEndRow() {
		return endLine;
	}

	/**
	 * This overloads Object.equals rather than overriding it, so hash-based collections ignore it.
	 */
	public boolean equals(PosnRecordInterface aPosn) {
		int bl = aPosn.getBeginRow();
		int bc = aPosn.getBeginCol();
		int el = aPosn.getEndRow();
		int ec = aPosn.getEndCol();
		return beginLine == bl && beginColumn == bc && endLine == el && endColumn == ec;
	}
}
