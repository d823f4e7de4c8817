package dravezo.util;

/**
 * Keys of an OPBinSearchTree: compareTo answers exactly -1, 0 or 1.
 */
public interface OPComparable {
	/**
	 * Unlike java.lang.Comparable, a result other than -1, 0 or 1 is outside this contract.
	 */
	public int compareTo(Object o);
}
