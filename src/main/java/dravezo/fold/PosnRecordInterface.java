package dravezo.fold;

public interface PosnRecordInterface {

	/**
	 * @return int - beginning column for this node
	 */
	public int getBeginCol();

	/**
	 * @return int - beginning row for this node
	 */
	public int getBeginRow();

	/**
	 * @return int - end column for this node
	 */
	public int getEndCol();

	/**
	 * @return int - end row for this node
	 */
	public int getEndRow();

	/**
	 * The isStrict flag excludes exactly equal spans from containment.
	 */
	public boolean containsPosition(PosnRecordInterface aPosn, boolean isStrict);
}
