package dravezo.tarski.world;

import java.awt.Point;
import java.util.Vector;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;

import dravezo.tarski.Block;

/**
 * The three-dimensional representation of one Block: a tetrahedron, cube or dodecahedron standing
 * on its square, with its labels above it. Besides the block's size, shape, square and labels it
 * keeps its pick key, its state (0 normal, 1 selected, 2 shadow, 3 ghost) and the progress of the
 * creation effects. Only paint and drawBlock touch GL, so the setters may run on any thread.
 */
public class GLBlock extends GLObject {

	private int _fKey;
	private int _fState = 0;
	private int _fSize;
	private int _fShape;
	private int _fX;
	private int _fY;
	private Vector _fLabels = new Vector();

	// creation effects: grow (scale 0 to 1), fade in (alpha 0 to 1), drop (height down to 0)
	private float _fMaterialization = 1f;
	private float _fTranslucency = 1f;
	private float _fDropHeight = 0f;

	/** Half the footprint of a small, medium and large block; a square is 2 units wide. */
	private static final float[] SPANS = { 0.45f, 0.65f, 0.95f };
	/** Gap between a block and its first label, and between labels. */
	private static final float LABEL_GAP = 0.2f;

	/**
	 * Faces of the tetrahedron, cube and dodecahedron, indexed by shape - 1. Each solid stands on
	 * y = 0 with a footprint of half-width 1; each face lists its corners counter-clockwise seen
	 * from outside.
	 */
	private static final float[][][][] sFaces = new float[3][][][];
	/** The unit outward normal of each face in sFaces. */
	private static final float[][][] sNormals = new float[3][][];
	/** Height of each solid in sFaces. */
	private static final float[] sHeights = new float[3];

	static {
		// tetrahedron: the base triangle's corners lie 1.2 from its centre, the apex above it
		float r = 1.2f;
		// Equals r times root 2, the height of a regular tetrahedron whose base has circumradius
		// r: 1.2 gives an edge of about 2.078 and a height of about 1.697.
		float h = (float) (r * Math.sqrt(3.0) * Math.sqrt(2.0 / 3.0));
		float[][] v = new float[4][];
		for (int i = 0; i < 3; i++) {
			// The corners lie at 90, 210 and 330 degrees; because z is -r sin a, the first corner
			// lands at (0, 0, -1.2).
			double a = Math.toRadians(90 + 120 * i);
			v[i] = new float[] { (float) (r * Math.cos(a)), 0, (float) (-r * Math.sin(a)) };
		}
		v[3] = new float[] { 0, h, 0 };
		// The winding of these index lists does not matter, because _makeSolid turns every face
		// outwards.
		_makeSolid(0, v, new int[][] { { 0, 1, 2 }, { 0, 1, 3 }, { 1, 2, 3 }, { 2, 0, 3 } }, h);

		// cube: corner i has x from bit 0, y from bit 1 and z from bit 2
		v = new float[8][];
		for (int i = 0; i < 8; i++)
			v[i] = new float[] { (i & 1) != 0 ? 1 : -1, (i & 2) != 0 ? 2 : 0, (i & 4) != 0 ? 1 : -1 };
		_makeSolid(1, v, new int[][] { { 0, 1, 3, 2 }, { 4, 5, 7, 6 }, { 0, 1, 5, 4 }, { 2, 3, 7, 6 },
				{ 0, 2, 6, 4 }, { 1, 3, 7, 5 } }, 2);

		// dodecahedron resting on a face: a bottom pentagon (corners 0-4), a lower and an upper
		// ring (5-9, 10-14) and a top pentagon (15-19). With the rings at radius 1 the pentagons
		// have radius 1/phi, the rings stand at 1/phi and 1, and the top at phi.
		float phi = (float) ((1 + Math.sqrt(5.0)) / 2);
		float[] radii = { 1 / phi, 1, 1, 1 / phi };
		float[] heights = { 0, 1 / phi, 1, phi };
		v = new float[20][];
		for (int i = 0; i < 20; i++) {
			// i / 10 is 1 for the upper ring and the top, turning them 36 degrees against the
			// lower corners.
			double a = Math.toRadians(72 * (i % 5) + 36 * (i / 10));
			// i / 5 picks the row: bottom pentagon, lower ring, upper ring or top pentagon.
			v[i] = new float[] { (float) (radii[i / 5] * Math.cos(a)), heights[i / 5], (float) (radii[i / 5] * Math.sin(a)) };
		}
		int[][] faces = new int[12][];
		faces[0] = new int[] { 0, 1, 2, 3, 4 };
		faces[1] = new int[] { 15, 16, 17, 18, 19 };
		for (int i = 0; i < 5; i++) {
			int next = (i + 1) % 5;
			int prev = (i + 4) % 5;
			// A lower side face: the bottom edge from i to next, the lower-ring corners above it,
			// and the upper-ring corner 10 + i lying between them.
			faces[2 + i] = new int[] { i, next, 5 + next, 10 + i, 5 + i };
			// An upper side face: it points down at lower-ring corner 5 + i and lies between
			// upper-ring corners 10 + prev and 10 + i, and top corners 15 + prev and 15 + i.
			faces[7 + i] = new int[] { 5 + i, 10 + i, 15 + i, 15 + prev, 10 + prev };
		}
		_makeSolid(2, v, faces, phi);
	}

	/**
	 * Stores the faces of a convex solid, each turned counter-clockwise seen from outside, and
	 * their unit normals.
	 */
	private static void _makeSolid(int index, float[][] v, int[][] faces, float height) {
		// The average of the corners lies inside a convex solid, so it shows which side of each
		// face is outside.
		float[] centre = new float[3];
		for (int i = 0; i < v.length; i++)
			for (int k = 0; k < 3; k++)
				centre[k] += v[i][k] / v.length;
		sFaces[index] = new float[faces.length][][];
		sNormals[index] = new float[faces.length][];
		for (int f = 0; f < faces.length; f++) {
			int n = faces[f].length;
			float[][] corners = new float[n][];
			for (int i = 0; i < n; i++)
				corners[i] = v[faces[f][i]];
			// The normal comes from the first three corners alone; it relies on each face being
			// flat and on those three corners not being collinear.
			float[] a = corners[0], b = corners[1], c = corners[2];
			float[] normal = { (b[1] - a[1]) * (c[2] - a[2]) - (b[2] - a[2]) * (c[1] - a[1]),
					(b[2] - a[2]) * (c[0] - a[0]) - (b[0] - a[0]) * (c[2] - a[2]),
					(b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]) };
			// Positive when the normal points away from the centre, since a lies on the face.
			float out = normal[0] * (a[0] - centre[0]) + normal[1] * (a[1] - centre[1]) + normal[2] * (a[2] - centre[2]);
			float length = (float) Math.sqrt(normal[0] * normal[0] + normal[1] * normal[1] + normal[2] * normal[2]);
			// a normal pointing inwards means the corners run clockwise: reverse both
			for (int k = 0; k < 3; k++)
				normal[k] = (out < 0 ? -normal[k] : normal[k]) / length;
			if (out < 0)
				for (int i = 0; i < n; i++)
					corners[i] = v[faces[f][n - 1 - i]];
			sFaces[index][f] = corners;
			sNormals[index][f] = normal;
		}
		sHeights[index] = height;
	}

	public GLBlock(GLDrawable gld, int key) {
		super(gld);
		_fKey = key;
	}

	/**
	 * Keeps the Block's labels Vector itself instead of copying it, as setLabels stores the
	 * reference it is given.
	 */
	public GLBlock(GLDrawable gld, int key, Block b) {
		this(gld, key);
		setSize(b.getSize());
		setShape(b.getShape());
		setPosition(b.getX(), b.getY());
		setLabels(b.getLabels());
	}

	/** The name this block is picked by; keys start at GLWorld.BLOCK_INIT_KEY. */
	public int getKey() {
		return _fKey;
	}

	public Block getBlock() {
		return new Block(_fSize, _fShape, _fX, _fY, _fLabels);
	}

	public int getState() {
		return _fState;
	}

	public void setState(int state) {
		_fState = state;
	}

	public int getX() {
		return _fX;
	}

	public int getY() {
		return _fY;
	}

	public Point getPosition() {
		return new Point(_fX, _fY);
	}

	public void setPosition(int x, int y) {
		_fX = x;
		_fY = y;
	}

	public void setSize(int size) {
		_fSize = size;
	}

	public void setShape(int shape) {
		_fShape = shape;
	}

	public void setLabels(Vector labels) {
		_fLabels = labels;
	}

	public void setMaterialization(float materialization) {
		_fMaterialization = materialization;
	}

	/** Grows the block by the increment; true once it has its full size. */
	public boolean incrementMaterialization(float increment) {
		_fMaterialization = Math.min(1f, _fMaterialization + increment);
		// An exact comparison is sound here, because min returns exactly 1f once the sum reaches
		// it.
		return _fMaterialization == 1f;
	}

	public void setTranslucency(float translucency) {
		_fTranslucency = translucency;
	}

	/** Makes the block more opaque by the increment; true once it is fully opaque. */
	public boolean incrementTranslucency(float increment) {
		_fTranslucency = Math.min(1f, _fTranslucency + increment);
		return _fTranslucency == 1f;
	}

	public void setDropHeight(float height) {
		_fDropHeight = height;
	}

	/** Lowers the block by the increment; true once it stands on the board. */
	public boolean incrementDrop(float increment) {
		_fDropHeight = Math.max(0f, _fDropHeight - increment);
		// max returns exactly 0f at the bottom, so the exact comparison ends the drop.
		return _fDropHeight == 0f;
	}

	/** Half the width of the block's footprint at full size. */
	public float getBlockSpan() {
		// Size must be 1, 2 or 3; any other value throws ArrayIndexOutOfBoundsException.
		return SPANS[_fSize - 1];
	}

	public GLBlock copy() {
		// The copy shares the labels Vector with this block; every other field is copied by value.
		GLBlock result = new GLBlock(gld, _fKey);
		result._fState = _fState;
		result._fSize = _fSize;
		result._fShape = _fShape;
		result._fX = _fX;
		result._fY = _fY;
		result._fLabels = _fLabels;
		result._fMaterialization = _fMaterialization;
		result._fTranslucency = _fTranslucency;
		result._fDropHeight = _fDropHeight;
		return result;
	}

	public AbstractGhostBlock getGhost(GLDrawable gld) {
		return new GLGhostBlock(gld, this);
	}

	/**
	 * Draws the block on its square, lifted by its drop height, and with a label its labels above
	 * it when onScreen. The labels are turned against the world's rotation to face the viewer;
	 * in 2D they lie flat, side by side.
	 */
	public void paint(boolean useTextures, int texture, boolean onScreen, GLLabel label, AnimationState animationState) {
		gl.glPushMatrix();
		Point3D p = GLBoard.getBlockWorldCoordinate(_fX, _fY);
		// The drop height also lifts the labels, since they are drawn after this translation.
		gl.glTranslatef(p.x, p.y + _fDropHeight, p.z);
		if (useTextures) {
			gl.glEnable(GL.GL_TEXTURE_2D);
			gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
			gl.glBindTexture(GL.GL_TEXTURE_2D, texture);
		}
		// a block fading in needs blending; the shadow pass has turned it on already
		boolean blend = _fTranslucency < 1f && _fState != 2;
		if (blend)
			gl.glEnable(GL.GL_BLEND);
		drawBlock(animationState);
		if (blend)
			gl.glDisable(GL.GL_BLEND);
		if (useTextures)
			gl.glDisable(GL.GL_TEXTURE_2D);

		if (label != null && onScreen) {
			// Labels start at the top of the solid as it is scaled now; a full-size large cube is
			// 2 × 0.95 = 1.9 high.
			gl.glTranslatef(0, sHeights[_fShape - 1] * getBlockSpan() * _fMaterialization, 0);
			gl.glRotatef(animationState.labelRotation(), 0, 1, 0);
			for (int i = 0; i < _fLabels.size(); i++) {
				gl.glPushMatrix();
				if (animationState.showing2D()) {
					// Centred over the block: with three labels, i - 1 gives offsets of -1, 0 and
					// 1 times SIDE + LABEL_GAP.
					gl.glTranslatef((i - (_fLabels.size() - 1) / 2f) * (GLLabel.SIDE + LABEL_GAP), GLLabel.DEPTH / 2, GLLabel.SIDE / 2);
					// Lays the label flat, facing up.
					gl.glRotatef(-90, 1, 0, 0);
				} else {
					// Stacked upward, one SIDE + LABEL_GAP apart, with the first label one gap
					// above the block.
					gl.glTranslatef(0, LABEL_GAP + i * (GLLabel.SIDE + LABEL_GAP), 0);
				}
				// Labels fade in with the block, and every element of the labels Vector must be a
				// String.
				label.paint((String) _fLabels.elementAt(i), _fTranslucency);
				gl.glPopMatrix();
			}
		}
		gl.glPopMatrix();
	}

	/**
	 * Draws the solid at the origin, standing on y = 0, in the colour of its shape and state and
	 * scaled by its size and materialization. The normals stay unit length: no glScalef.
	 */
	protected void drawBlock(AnimationState animationState) {
		float[] color = WorldController.getColor(_fShape, _fState, _fTranslucency);
		gl.glColor4f(color[0], color[1], color[2], color[3]);
		// A full-size medium block has scale 0.65, so a medium cube is 1.3 wide and 1.3 high.
		float scale = getBlockSpan() * _fMaterialization;
		// Shape must be 1, 2 or 3, the same as the index into sFaces and sHeights.
		float[][][] faces = sFaces[_fShape - 1];
		for (int f = 0; f < faces.length; f++) {
			float[] n = sNormals[_fShape - 1][f];
			gl.glNormal3f(n[0], n[1], n[2]);
			// Every face is convex, so a fan from its first corner fills it.
			gl.glBegin(GL.GL_TRIANGLE_FAN);
			for (int i = 0; i < faces[f].length; i++) {
				float[] c = faces[f][i];
				// s maps x from -1 to 1 onto 0 to 1; t is the mean of y and z.
				gl.glTexCoord2f((c[0] + 1) / 2, (c[1] + c[2]) / 2);
				gl.glVertex3f(c[0] * scale, c[1] * scale, c[2] * scale);
			}
			gl.glEnd();
		}
	}
}
