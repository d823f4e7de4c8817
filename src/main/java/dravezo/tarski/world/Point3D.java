package dravezo.tarski.world;

/**
 * A point or vector in world coordinates.  add, sub, mul and copyFrom change this point.
 */
public class Point3D implements Cloneable {
	public float x, y, z;

	public Point3D() {
	}

	public Point3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Only the first three entries are used; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public Point3D(float[] v) {
		this(v[0], v[1], v[2]);
	}

	/**
	 * Builds a new point directly instead of calling Object.clone, so nothing is thrown.
	 */
	public Object clone() {
		return new Point3D(x, y, z);
	}

	public void copyFrom(Point3D p) {
		x = p.x;
		y = p.y;
		z = p.z;
	}

	public void add(Point3D p) {
		x += p.x;
		y += p.y;
		z += p.z;
	}

	public void sub(Point3D p) {
		x -= p.x;
		y -= p.y;
		z -= p.z;
	}

	public void mul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}
}
