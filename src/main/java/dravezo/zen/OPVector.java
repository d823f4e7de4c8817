package dravezo.zen;

import java.util.Vector;

/**
 * The Vector that the deserializer reads a vector into.
 */
public class OPVector extends Vector {
	/**
	 * This sets capacity only; the vector starts empty.
	 */
	public OPVector(int initialCapacity) {
		super(initialCapacity);
	}
}
