package dravezo.tarski.world;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;
import net.java.games.jogl.GLEventListener;
import net.java.games.jogl.GLU;
import net.java.games.jogl.util.BufferUtils;

import dravezo.awt.Selection;
import dravezo.awt.SelectionListener;
import dravezo.tarski.Block;
import dravezo.tarski.World;

public class TarskiCanvas extends Observable implements Observer, GLEventListener, MouseListener, MouseMotionListener, KeyListener, ActionListener, ClipboardOwner {
	
	/** Prevent interaction with world */
	public static final int DISABLED = 0;
	/** Allow world to be edited with both 2D and 3D commands */
	public static final int EDITABLE = 1;
	/** Allow blocks to be selected but not edited */
	public static final int SELECTABLE = 2;
	/** Prevent sizing and changing the world but allow canvas to be reoriented */
	public static final int REORIENTABLE = 4;

	// a non-world related action whose source is an ImageObserver
	public static final String PREPARE_IMAGE_CMD = "PREP_IMAGE";

	public static final boolean ENABLE_ROTATION = true;
	private Vector _fPendingEvents = new Vector();
	protected boolean pExtendSelection = false;
	private PlaneEquation floorPlane;
	protected GL gl = null;
	GLDrawable gld = null;
	private GLU glu = null;
	private Vector ghostBlocks;
	JFrame frame;
	private WorldPanel _fContainingPanel;
	/**
	 * aspect ratio of the viewing window
	 */
	private float _fAspectRatio = 2.0f;

	/** Contains GLTextures of the tile, labels, and block faces */
	protected TextureManager pTextureManager;

	private Vector _fEditListeners;
	private Vector _fSelectionListeners;

	// Global ambient light
	float [] lm_ambient = {0.2f, 0.2f, 0.2f, 1.0f};
	float [] ambient = {0.0f, 0.0f, 0.0f, 1.0f};
	float [] diffuse = {1.0f, 1.0f, 1.0f, 1.0f};
	//Light specular
	float [] specular = {1.0f, 1.0f, 1.0f, 1.0f};

	boolean rotating_viewpoint = false;
	int cur_x, cur_y, prev_x, prev_y;

	float pan = 0f;
	float tilt = 0f;
	double ROTATE_SENSITIVITY = 0.35;
	double DISTANCE = 100.0;

	protected GLWorld pGLWorld;
	private GLBoard glBoard;

	Point mouse, mousePrev;
	Point3D worldPoint, worldPointPrev;

	public static final int X = 0, Y = 1, Z = 2, W = 3;// homogeneous coordinates;

	protected AnimationState pAnimationState;


	protected float[] center = new float[3];
	protected float[] up = {0, 1, 0};

	private boolean _fLabelsShowing = true;

	private boolean _fWorldChanged = false;
	private boolean _fSelectionChanged = false;

	CustomAnimator _fAnimator;

	public void setAnimator(CustomAnimator animator) {
		_fAnimator = animator;
	}

	int _fMode = TarskiCanvas.EDITABLE;

	public WorldPanel getContainingPanel() {
		return _fContainingPanel;
	}

	public TarskiCanvas(World world, WorldPreferencesModel prefs, JFrame parentFrame,
											boolean showLabels, boolean show2D,
											WorldPanel panel) {
		super();
		_fContainingPanel = panel;
		_fLabelsShowing = showLabels;
		frame = parentFrame;
		pGLWorld = new GLWorld(world);
		pAnimationState = new AnimationState(prefs, show2D);
		world.addObserver(this);
	}
	/**
	 * Both change flags are consumed on read, so each world or selection change asks for exactly
	 * one redraw; after that, redraws continue only while animating or while events are pending.
	 */
	public boolean somethingToDo() {
		if (_fWorldChanged) {
			_fWorldChanged = false;
			return true;
		}
		if (_fSelectionChanged) {
			_fSelectionChanged = false;
			return true;
		}
		return (pAnimationState.animating() || _fPendingEvents.size() != 0);
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	public JFrame getJFrame() {
		return frame;
	}
	
	public GLDrawable getGLDrawable() {
		return gld;
	}

	// Methods required for the implementation of GLEventListener
	@Override
	public void init(GLDrawable gLDrawable) {
		gl = gLDrawable.getGL();
		glu = gLDrawable.getGLU();
		gld = gLDrawable;
		gl.glShadeModel(GL.GL_SMOOTH);              // Enable Smooth Shading
		gl.glClearColor(0f, 0f, 0f, 0f);    // Black Background
		gl.glClearDepth(1.0f);                      // Depth Buffer Setup
		gl.glClearStencil(0);
		gl.glDepthFunc(GL.GL_LEQUAL);               // The Type Of Depth Testing To Do
		gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);  // Really Nice Perspective Calculations
		// Global ambient light.
		gl.glLightModelfv(GL.GL_LIGHT_MODEL_AMBIENT, lm_ambient);
		gl.glEnable(GL.GL_LIGHTING);
		gl.glEnable(GL.GL_LIGHT0);
		// Turn on color material mode.
		gl.glColorMaterial(GL.GL_FRONT_AND_BACK, GL.GL_DIFFUSE);
		gl.glEnable(GL.GL_COLOR_MATERIAL);
		gl.glEnable(GL.GL_BLEND);
		// Establish transparent material color.
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glEnable(GL.GL_NORMALIZE);
		gl.glDepthFunc(GL.GL_LESS); // The Type Of Depth Testing To Do
		gl.glDepthFunc(GL.GL_LEQUAL);
		gl.glShadeModel(GL.GL_SMOOTH);
		gl.glEnable(GL.GL_CULL_FACE);
		pTextureManager = getTextureManager();
		pGLWorld.initialize(gld);
		pGLWorld.initializeGLLabels(pTextureManager.getLabelTextures());
		floorPlane = pGLWorld.getFloorPlaneEquation();
		glBoard = new GLBoard(gld);
		ghostBlocks = new Vector();

		//listen for the mouse.
		gLDrawable.addMouseListener(this);
		gLDrawable.addMouseMotionListener(this);
		gLDrawable.addKeyListener(this);

		pAnimationState.initialize(pGLWorld);
	}

	protected TextureManager getTextureManager() {
		TextureManager textureManager = new TextureManager();
		textureManager.LoadTextures(this);
		return textureManager;
	}

	public void reshape(GLDrawable gLDrawable, int x, int y, int width, int height) {
		if (height == 0)
		// Prevent A Divide By Zero By
		{
			height = 1;
			// Making Height Equal One
		}
		gl.glViewport(0, 0, width, height);
		// Reset The Current Viewport
		_fAspectRatio = (float) gLDrawable.getSize().width / gLDrawable.getSize().height;

		gl.glMatrixMode(GL.GL_PROJECTION);
		// Select The Projection Matrix
		gl.glLoadIdentity();
		// Reset The Projection Matrix
		gl.glMatrixMode(GL.GL_MODELVIEW);

		// Select The Model View Matrix
		gl.glLoadIdentity(); // Reset The Model View Matrix
	}

	public void displayChanged(GLDrawable gLDrawable, boolean modeChanged, boolean deviceChanged) {}

	// Methods required for the implementation of MouseListener
	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	private boolean _reorientationEvent(ActionEvent e) {
		return "TOGGLE_2D".equals(e.getActionCommand());
	}

	/**
	 * Edit mode takes every action. Otherwise, when the REORIENTABLE bit is set, only the 2D/3D
	 * toggle and image requests (printing) are kept; in all other modes the action is dropped.
	 */
	public void actionPerformed(ActionEvent event) {
		if (_fMode == EDITABLE) {
			_queueEvent(event);
		}
		else if ((REORIENTABLE & _fMode) != 0)
			if (_reorientationEvent(event) || PREPARE_IMAGE_CMD.equals(event.getActionCommand())) {
				_queueEvent(event);
			}
		// we only take reorientation events (e.g. 2D/3D toggle) and image requests; others discarded
		return;
	}

	public void mousePressed(MouseEvent e) {
		new TarskiCanvasClosure(this).start();
		// Selection modes test bits, so EDITABLE or SELECTABLE in the mode value is enough; drags
		// and keys below need the mode to equal EDITABLE exactly.
		if (((EDITABLE | SELECTABLE) & _fMode) != 0) {
			_queueEvent(e);
		}
		return;
	}
	
	public void mouseReleased(MouseEvent e) {
		if (((EDITABLE | SELECTABLE) & _fMode) != 0) {
			_queueEvent(e);
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (((EDITABLE | SELECTABLE) & _fMode) != 0) {
			_queueEvent(e);
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (_fMode == EDITABLE) {
			_queueEvent(e);
		}
	}

	public void mouseMoved(MouseEvent e) {}

	/** Required method to implement KeyListener */
	public void keyTyped(KeyEvent e) {
		if (_fMode == EDITABLE) {
			_queueEvent(e);
		}
	}

	public void keyPressed(KeyEvent e) {
		if (_fMode != EDITABLE) {
			return;		// ignore key events when not in edit mode
		}
		// Shift is not queued; it only sets the flag read by processBlockSelection, so it takes
		// effect at once.
		if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
			pExtendSelection = true;
		} else {
			_queueEvent(e);
		}
	}

	public void keyReleased(KeyEvent e) {
		if (_fMode != EDITABLE) {
			return; // ignore key events when not in edit mode
		}
		if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
			pExtendSelection = false;
		} else {
			_queueEvent(e);
		}
	}

	/**
	 * Event listeners and the display loop both touch the queue, so adding and swapping are
	 * synchronized on this canvas.
	 */
	private synchronized void _queueEvent(AWTEvent event) {
		_fPendingEvents.addElement(event);
		wakeUp();
	}

	protected synchronized void processPendingEvents() {
		if (_fPendingEvents.size() == 0) {
			return;
		}
		// The queue is swapped for a fresh one before processing, so events queued by the handlers
		// below go into the next frame rather than extending this loop.
		Vector eventsToProcess = _fPendingEvents;
		_fPendingEvents = new Vector(); // reset queue
		Iterator iter = eventsToProcess.iterator();
		while (iter.hasNext()) {
			_processEvent((AWTEvent) iter.next());
		}
	}

	private void _processEvent(AWTEvent e) {
		if (e instanceof ActionEvent) {
			_processAction((ActionEvent) e);
		}
		else if (e instanceof MouseEvent) {
			_processMouse((MouseEvent) e);
		}
		else if (e instanceof KeyEvent) {
			_processKey((KeyEvent) e);
		}
	}

	private void _processAction(ActionEvent event) {
		String command = event.getActionCommand();
		if ("TOGGLE_LABEL_DISPLAY".equals(command)) {
			_fLabelsShowing = !_fLabelsShowing;
			_labelDisplayChanged();
		} else if ("TOGGLE_2D".equals(command)) {
			pAnimationState.toggle2D();
			viewChanged();
		}
		else if ("ROTATE_CLOCKWISE".equals(command)) {
			rotateWorld(true);
		}
		else if ("ROTATE_ANTICLOCKWISE".equals(command)) {
			rotateWorld(false);
		}
		else if ("SET_LABEL_A".equals(command)) {
			setSelectionLabel("a");
		}
		else if ("SET_LABEL_B".equals(command)) {
			setSelectionLabel("b");
		}
		else if ("SET_LABEL_C".equals(command)) {
			setSelectionLabel("c");
		}
		else if ("SET_LABEL_D".equals(command)) {
			setSelectionLabel("d");
		}
		else if ("SET_LABEL_E".equals(command)) {
			setSelectionLabel("e");
		}
		else if ("SET_LABEL_F".equals(command)) {
			setSelectionLabel("f");
		}
		else if ("SET_TET".equals(command)) {
			setSelectionShape(Block.TET);
		}
		else if ("SET_CUBE".equals(command)) {
			setSelectionShape(Block.CUBE);
		}
		else if ("SET_DODEC".equals(command)) {
			setSelectionShape(Block.DODEC);
		}
		else if ("SET_SMALL".equals(command)) {
			setSelectionSize(Block.SMALL);
		}
		else if ("SET_MEDIUM".equals(command)) {
			setSelectionSize(Block.MEDIUM);
		}
		else if ("SET_LARGE".equals(command)) {
			setSelectionSize(Block.LARGE);
		}
		else if ("NEW_BLOCK".equals(command)) {
			newBlock();
		}
		else if ("CUT_CMD".equals(command)) {
			cutSelection();
		}
		else if ("COPY_CMD".equals(command)) {
			copySelection();
		}
		else if ("CLEAR_CMD".equals(command)) {
			clearSelection();
		}
		else if ("PASTE_CMD".equals(command)) {
			pasteClipboard();
		}
		else if ("SELECT_ALL_CMD".equals(command)) {
			selectAll();
		}
		else if (PREPARE_IMAGE_CMD.equals(command)) {
			ImageObserver io = (ImageObserver) event.getSource();
			BufferedImage image = _getImage(); // can take a long time...
			io.imageUpdate(image, 0, 0, 0, image.getWidth(), image.getHeight());
		}
	}

	public boolean nothingSelected() {
		return pGLWorld.getSelectedBlocks().size() == 0;
	}
	public boolean everythingSelected() {
		Vector selected = pGLWorld.getSelectedBlocks();
		Vector glBlocks = pGLWorld.getGLBlocks();
		return (glBlocks.size() == selected.size());
	}

	protected boolean _processMouse(MouseEvent e) {
		prev_x = cur_x;
		prev_y = cur_y;
		cur_x = e.getX();
		cur_y = e.getY();
		if (worldPoint != null) {
			worldPointPrev = (Point3D) worldPoint.clone();
		}
		worldPoint = UnProjectPoint(e.getX(), e.getY());
		// An unprojection that fails drops the event, though the cursor fields above have already
		// been updated.
		if (worldPoint == null) {
			return false;
		}
		// The previous board intersection is saved before it is overwritten, so drag code can move
		// ghosts by the difference between the two.
		prevEyeBoardRay = (Point3D) eyeBoardRay.clone();
		eyeBoardRay=getRayIntersectionWithBoard(UnProjectPoint(e.getX(), e.getY()));
		switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				processMouseClick(e);
				break;

			case MouseEvent.MOUSE_RELEASED:
				processMouseReleased(e.isShiftDown());
				break;

			case MouseEvent.MOUSE_DRAGGED:
				processMouseDragged();
				break;
		}
		return true;
	}

	/**
	 * Ghost blocks carry the drag target; the edit commits their positions and they are cleared
	 * whatever the result. Only a move that succeeds is reported to undo listeners.
	 */
	protected boolean processMouseReleased(boolean copyDrag) {
		rotating_viewpoint = false;
		worldPoint = null;
		worldPointPrev = null;
		mousePrev = null;
		mouse = null;
		MoveBlocksEdit edit = new MoveBlocksEdit(ghostBlocks, pGLWorld, copyDrag, this) ;
		edit.doit();
		ghostBlocks.clear();
		if (edit.moveSuccessful()) {
			_edited(edit);
		}
		return edit.moveSuccessful();
	}

	protected boolean processMouseDragged() {
		pan += (cur_x - prev_x) * ROTATE_SENSITIVITY;
		tilt -= (cur_y - prev_y) * ROTATE_SENSITIVITY;
		// The pan is kept within 40 to 140 degrees and the tilt within -15 to 75 degrees.
		if (pan < 40.0) pan = (float)40.0;
		if (pan > 140.0) pan = (float)140.0;
		if (tilt < -15.0) tilt = -(float)15.0;
		if (tilt > 75.0) tilt = (float)75.0;

		// Ghosts are built lazily on the first drag from the current selection; with nothing
		// selected the drag does nothing.
		if (ghostBlocks.isEmpty()) {
			Vector v = pGLWorld.getSelectedGLBlocks();
			if (v.isEmpty()) return false;
			initGhostBlocks(v);
		}
		if (!ghostBlocks.isEmpty()) {
			Iterator iter = ghostBlocks.iterator();
			Point3D diff = new Point3D();
			Point3D eye = getGlEyePosition();
			// The board-plane movement is scaled by how far the hit point sits below the eye
			// relative to the eye height, so a block follows the cursor at its own height. With
			// the eye at y = 20 and a hit at y = 5 the ratio is 0.75.
			float ratio=Math.abs((eye.y-objectHit.y)/eye.y);
			diff.copyFrom(eyeBoardRay);
			diff.sub(prevEyeBoardRay);
			diff.mul(ratio);
			while (iter.hasNext())
				((AbstractGhostBlock) iter.next()).translateCoordinates(diff.x, 0, diff.z);
			return true;
		}
		return true;
	}
	protected Point3D eyeBoardRay=new Point3D();
	protected Point3D prevEyeBoardRay=new Point3D();
	protected Point3D getRayIntersectionWithBoard(Point3D blockHit) {
		Point3D toReturn=new Point3D();
    	Point3D eye=getGlEyePosition();
		// A hit within 0.01 of y = 0 already lies on the board. Otherwise the eye-to-hit ray is
		// extended to y = 0; with the eye at y = 10 and the hit at y = 2 the ray is scaled by
		// 10/8.
		if (Math.abs(blockHit.y) <= .01) {
    		toReturn.copyFrom(blockHit);
    	}
    	else {
	    	toReturn.add(blockHit);
    		toReturn.sub(eye);
	    	toReturn.mul(eye.y/(eye.y-blockHit.y));
            toReturn.add(eye);
    	}
    	return toReturn;
    }
	private Point3D objectHit;

	protected boolean processMouseClick(MouseEvent e) {
		Point3D eye = getGlEyePosition();
		// Tilt is reset from the eye's elevation above the x-z plane, and pan to 90, so that a
		// later viewpoint drag starts from the current view; for an eye at equal height and
		// horizontal distance the tilt is 45.
		tilt = (float) (90.0 - (180.0 / Math.PI) * Math.atan(eye.y / Math.sqrt(eye.x * eye.x + eye.z * eye.z)));
		pan = 90.0f;
		Integer hit = processSelection(e.getX(), e.getY(), 1);
		if (hit == null) {
			// A click on empty space starts viewpoint rotation and clears the selection.
			rotating_viewpoint = true;
			clearSelectedBlocks();
			return false;
		}
		if (processBlockSelection(hit)) {
			selectionChanged(); // get labels...
		}
		Iterator iter = ghostBlocks.iterator();
		while (iter.hasNext()) // move to block selected.
			((GLGhostBlock) iter.next()).translateCoordinates(0, 0, 0);
		// The depth under the cursor gives the 3D point that was clicked; drag scaling uses it as
		// the reference height.
		objectHit=UnProjectPoint(e.getX(), e.getY());
		if (objectHit == null) objectHit = worldPoint;
		eyeBoardRay=getRayIntersectionWithBoard(objectHit);
		prevEyeBoardRay.copyFrom(eyeBoardRay);
		return true;
	}

	public void _processKey(KeyEvent e) {
		int code = e.getKeyCode();
		switch (code) {
			// delete and backspace both cut the selection
			case KeyEvent.VK_DELETE:
			case KeyEvent.VK_BACK_SPACE:
				if (pGLWorld.getSelectedBlocks().size() != 0) cutSelection();
		}
	}
	////////////////////////////////////////////////////////////////////////////////

	public void selectAll() {
		pGLWorld.selectAll(true);
		selectionChanged();
		wakeUp();
	}
	public void deselectAll() {
		pGLWorld.selectAll(false);
		selectionChanged();
		wakeUp();
	}

	// display task is independent from event processing and painting tasks
	public void display(GLDrawable gLDrawable) {
		// Queued input is applied just before drawing so that every change runs on the GL thread
		// with a current context.
		processPendingEvents();
		drawFromDataStructures(gLDrawable);
	}
	/**
	 * produces a shadow on the proper plane with respect to the light source and  shadow plane
	 *
	 * @param groundplane array of four floats that represent the [a, b, c, d] coefficients
	 *                    of the plane equation
	 * @param lightpos    the position of the light in homogeneous coordinates
	 */
	public float[] getShadowMatrix(float [] groundplane, float [] lightpos) {
	   float [] shadowMat = new float[16];
	   float dot;

	   dot = groundplane[0] * lightpos[0] +
			 groundplane[1] * lightpos[1] +
			 groundplane[2] * lightpos[2] +
			 groundplane[3] * lightpos[3];

	   // This is the standard planar projection matrix, dot(plane, light) times the identity minus
	   // the outer product of light and plane. It flattens geometry onto the plane as seen from
	   // the light; a light with w = 0 casts parallel shadows.
	   shadowMat[0] = dot - lightpos[0] * groundplane[0];
	   shadowMat[1] = 0.0f - lightpos[1] * groundplane[0];
	   shadowMat[2] = 0.0f - lightpos[2] * groundplane[0];
	   shadowMat[3] = 0.0f - lightpos[3] * groundplane[0];

	   shadowMat[4] = 0.0f - lightpos[0] * groundplane[1];
	   shadowMat[5] = dot - lightpos[1] * groundplane[1];
	   shadowMat[6] = 0.0f - lightpos[2] * groundplane[1];
	   shadowMat[7] = 0.0f - lightpos[3] * groundplane[1];

	   shadowMat[8] = 0.0f - lightpos[0] * groundplane[2];
	   shadowMat[9] = 0.0f - lightpos[1] * groundplane[2];
	   shadowMat[10] = dot - lightpos[2] * groundplane[2];
	   shadowMat[11] = 0.0f - lightpos[3] * groundplane[2];

	   shadowMat[12] = 0.0f - lightpos[0] * groundplane[3];
	   shadowMat[13] = 0.0f - lightpos[1] * groundplane[3];
	   shadowMat[14] = 0.0f - lightpos[2] * groundplane[3];
	   shadowMat[15] = dot - lightpos[3] * groundplane[3];
	   return shadowMat;
	}

	protected void paintGhostBlocks() {
		Iterator iter = ghostBlocks.iterator();
		while (iter.hasNext()) {
			AbstractGhostBlock gb = (AbstractGhostBlock) iter.next();
			gb.paint(false, 0, true, pAnimationState); // just paint the wire
		}
	}

	public void setSelectionSize(int size) {
		SizeChangeEdit result = new SizeChangeEdit(pGLWorld, size, this);
		result.doit();
		_edited(result);
	}

	public void setSelectionShape(int shape) {
		ShapeChangeEdit edit = new ShapeChangeEdit(pGLWorld, shape, this);
		edit.doit();
		_edited(edit);
	}

	public void setSelectionLabel(String label) {
		LabelChangeEdit edit = new LabelChangeEdit(pGLWorld, label, this);
		edit.doit();
		_edited(edit);
	}

	public void newBlock() {
		Point p = pGLWorld.getNextAvailablePosition();
		// A position with both coordinates negative means the board has no free cell; the block is
		// not created.
		if (p.x < 0 && p.y < 0) {
			System.out.println("TarskiCanvas: new block point: (" + p.x + "," + p.y + ")");
			return;
		}
		Block b = null;
		int size;
		int shape;
		switch (pAnimationState.getNewBlockMode()) {
			// The preference indexes 0 to 2 map to the size and shape codes 1 to 3 used by Block;
			// any other index throws.
			case WorldPreferencesModel.SPECIFIC_SIZE_AND_SHAPE: // fixed size and shape
				switch (pAnimationState.getNewBlockSize()) {
					case WorldPreferencesModel.SMALL_PROP:
						size = Block.SMALL;
						break;
					case WorldPreferencesModel.MEDIUM_PROP:
						size = Block.MEDIUM;
						break;
					case WorldPreferencesModel.LARGE_PROP:
						size = Block.LARGE;
						break;
					default:
						throw new IllegalArgumentException();
				}
				switch (pAnimationState.getNewBlockShape()) {
					case WorldPreferencesModel.TET_PROP:
						shape = Block.TET;
						break;
					case WorldPreferencesModel.CUBE_PROP:
						shape = Block.CUBE;
						break;
					case WorldPreferencesModel.DODEC_PROP:
						shape = Block.DODEC;
						break;
					default:
						throw new IllegalArgumentException();
				}
				b = new Block(size, shape, p.x, p.y, "");
				break;
			case WorldPreferencesModel.DIALOG: // chosen in a dialog
				b = TarskiNewBlockDialog.showDialog(frame, frame.getContentPane(), "Add New Block", p, pGLWorld.getAllBlockLabels());
				break;
			case WorldPreferencesModel.RANDOM: // random
				b = Block.getRandomBlock(new Vector());
				b.setPosition(p.x, p.y);
				break;
			default:
				throw new IllegalArgumentException();
		}
		// Returns without an edit when the dialog gives no block.
		if (b == null) return;
		NewBlockEdit edit = new NewBlockEdit(b, pGLWorld, pAnimationState, this);
		edit.doIt();
		_edited(edit);
	}

	protected void clearSelectedBlocks() {
		Vector blocks = pGLWorld.getSelectedGLBlocks();
		if (blocks.size() == 0) return;
		Iterator iter = blocks.iterator();
		while (iter.hasNext())
			((GLBlock) iter.next()).setState(0);
		selectionChanged();
		ghostBlocks.clear();
	}

	/**
	 * Returns true if a change in the selectedBlocks occurs;
	 */
	protected boolean processBlockSelection(Integer hit) {
		// Names below 100 count as a miss on any block and clear the selection; only keys of 100
		// or more are looked up as blocks.
		if (hit.intValue() < GLWorld.BLOCK_INIT_KEY) {
			clearSelectedBlocks();
			return false;
		}
		else {
			GLBlock gb = pGLWorld.getGLBlockByKey(hit);
			if (gb != null) {
				// State 1 marks a selected block. With shift held a click toggles it off; without
				// shift, clicking an already selected block leaves the selection unchanged.
				if (gb.getState() == 1) {
					if (pExtendSelection) {
						gb.setState(0);
						return true;
					}
					return false;
				}
				else {
					// Without shift, a new pick replaces the current selection; with shift it is
					// added to it.
					if (!pExtendSelection) clearSelectedBlocks();
					gb.setState(1);
					return true;
				}
			} else System.out.println("ERROR: block couldn't be selected");
		}
		return false;
	}

	protected void cutSelection() {
		CutBlocksEdit edit = new CutBlocksEdit(pGLWorld, this, true, true);
		edit.doit();
		_edited(edit);
	}

	protected void copySelection() {
		CutBlocksEdit edit = new CutBlocksEdit(pGLWorld, this, true, false);
		edit.doit();
	}

	public void lostOwnership(Clipboard clipboard, Transferable data) {}

	protected void clearSelection() {
		CutBlocksEdit edit = new CutBlocksEdit(pGLWorld, this, false, true);
		edit.doit();
		_edited(edit);
	}

	protected void pasteClipboard() {
		PasteBlocksEdit edit = new PasteBlocksEdit(pGLWorld, this);
		if (edit.doit()) {
			_edited(edit);
		}
	}
	protected void initGhostBlocks(Vector blocks) {
		ghostBlocks.clear();
		Iterator iter = blocks.iterator();
		while (iter.hasNext()) {
			GLBlock gb = (GLBlock) iter.next();
			AbstractGhostBlock gsb = gb.getGhost(gld);
			Point3D wp = GLBoard.getBlockWorldCoordinate(gb.getX(), gb.getY());
			gsb.setCoordinates(wp.x, wp.y, wp.z);
			ghostBlocks.add(gsb);
		}
	}

	////////////////////////wake up events are handled by the animator/////////////////////
	public void wakeUp() {
		_fAnimator.wakeUp();
	}
	////////////////////////// block selection stuff ///////////////////////////////////////////

	protected Integer processSelection(int x, int y, float pixelWindow) {
		int BUFSIZE = 512;
		IntBuffer selectBuf = BufferUtils.newIntBuffer(BUFSIZE);

		int[] viewport = new int[4];
		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport);

		gl.glSelectBuffer(BUFSIZE, selectBuf);
		gl.glRenderMode(GL.GL_SELECT);
		gl.glInitNames();
		gl.glPushName(0);
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		/*  create picking region near cursor location	*/
		glu.gluPickMatrix((double) x, (double) viewport[3] - y, pixelWindow, pixelWindow, viewport);
		_setViewTransformation();
		_setModelTransformation();
		gl.glMatrixMode(GL.GL_MODELVIEW);
		// Blocks are painted in select mode so that their names are recorded as hits; nothing is
		// drawn to the screen during this pass.
		pGLWorld.paintBlocks(GLWorld.MODE_SELECT, false, 0, false, pAnimationState);
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);

		// Switching back to render mode returns the number of hit records and ends selection; a
		// negative count (buffer overflow) is treated as no hit.
		int hits = gl.glRenderMode(GL.GL_RENDER);

		if (hits > 0) {
			// Each select-buffer record here is read as four ints: name count, minimum depth,
			// maximum depth, then one name. With glPushName(0) and four-int records this holds
			// only while each hit carries a single name.
			int choose = selectBuf.get(3);
			long depth = selectBuf.get(1) & 0xffffffffL;

			// The hit with the smallest minimum depth wins, which is the block nearest the eye
			// under the cursor.
			for (int i = 1; i < hits; i++) {
				if ((selectBuf.get(i * 4 + 1) & 0xffffffffL) < depth) {
					choose = selectBuf.get(i * 4 + 3);
					depth = selectBuf.get(i * 4 + 1) & 0xffffffffL;
				}
			}
			return new Integer(choose);
		}
		else return null;
	}

	/**
	 *
	 * @param x
	 * @param y
	 * @return World point of x,y screen pixel
	 */
	protected Point3D UnProjectPoint(int x, int y) {
		float[] winZ = new float[1];
		int[] viewport = new int[4];
		double[] modelview = new double[16];
		double[] projection = new double[16];
		double[] worldposX = new double[1];
		double[] worldposY = new double[1];
		double[] worldposZ = new double[1];

		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport);
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, modelview);
		gl.glGetDoublev(GL.GL_PROJECTION_MATRIX, projection);

		double winX = x;
		double winY = viewport[3] - y;
		gl.glReadPixels(x, (int) winY, 1, 1, GL.GL_DEPTH_COMPONENT, GL.GL_FLOAT, winZ);

		boolean success = glu.gluUnProject(winX, winY, winZ[0], modelview, projection, viewport, worldposX, worldposY, worldposZ);
		if (success) {
			return new Point3D((float) worldposX[0], (float) worldposY[0], (float) worldposZ[0]);
		}
		else return null;
	}

	protected Point3D getGlEyePosition() {
		float[] toReturn = new float[4];
		float[] temp = new float[4];
		// The eye is taken as a homogeneous point with w = 1, so the translation in the modelview
		// matrix applies.
		temp[2] = temp[1] = temp[0] = 0;
		temp[3] = 1;
		float[] eye = pAnimationState.getEyePosition();
		for (int i = 0; i < 3; i++)
			temp[i] = eye[i];
		double[] modelview = new double[16];
		gl.glGetDoublev(GL.GL_MODELVIEW_MATRIX, modelview);
		// This uses whatever modelview matrix is current, so the result depends on which transform
		// was last loaded.
		matVectMul(modelview, temp, toReturn);
		return new Point3D(toReturn);
	}

	private void transpose(double[] m, double[] result) {
		// transposes 4x4 matrix
		for (int j1 = 0; j1 < 4; j1++)
			for (int j2 = j1 + 1; j2 < 4; j2++) {
				double k = m[j2 + j1 * 4];
				// Only elements above the diagonal are swapped; the diagonal of result is never
				// written, so result must already hold it or be m itself.
				result[j2 + j1 * 4] = m[j1 + j2 * 4];
				result[j1 + j2 * 4] = k;
			}
	}

	private void matVectMul(double[] m, float[] v, float[] result) {
		// multiply a given 4 long vector (assuming w = 1)
		for (int i = 0; i < 4; i++) {
			result[i] = 0.0f;
			for (int j = 0; j < 4; j++)
				result[i] = (float) (result[i] + m[j + i * 4] * v[j]);
		}
		return;
	}

	protected void _setModelTransformation() {
		gl.glMatrixMode(GL.GL_MODELVIEW); // select modelview matrix
		gl.glLoadIdentity(); // start with identity matrix
		gl.glRotatef(pAnimationState.rotation(), 0, 1, 0);
	}

	protected void _setViewTransformation() {
		float center = 8f; //use center to determine how the entire world space is displaced...else get cut off by the far plane.
		float rotCorrection = 10; // correction factor for the end of the rotation
		// Above this aspect ratio the field of view is widened in proportion; at an aspect of 5.92
		// it is doubled.
		float idealRatio = 2.9621623f; // aspect ratio above which the field of view is widened
		float ratioMultiplier = 1.0f;
		if (_fAspectRatio > idealRatio)
			// widen the view for very wide windows
			ratioMultiplier = _fAspectRatio / idealRatio;
		// The vertical angle is 50 degrees divided by the aspect ratio, so wider windows see a
		// smaller vertical span. The near plane is at 12 and the far plane at 210.
		glu.gluPerspective( ratioMultiplier * 50.0 / _fAspectRatio, _fAspectRatio, // field of view angle along y-axis/
						   30f - (center + rotCorrection), 30f + 10 * (center + rotCorrection)); // near plane to far plane
		if (pAnimationState.showing2D()) {
			// In 2D the eye height is set so that a half-width of 9 units fills half the vertical
			// field of view.
			pAnimationState.TwoDEye[1] = 9f / (float) Math.tan(ratioMultiplier * 25f / _fAspectRatio * (float) Math.PI/180f);
			if ((pAnimationState._fAnimatingTo2D == 0) && (pAnimationState._fAnimatingTo3D == 0)) {
				pAnimationState._fEye[0] = pAnimationState.TwoDEye[0];
				pAnimationState._fEye[1] = pAnimationState.TwoDEye[1];
				pAnimationState._fEye[2] = pAnimationState.TwoDEye[2];
			}
		}

		float[] eye = pAnimationState.getEyePosition();
		float rad_pan = (float)(pan * Math.PI / 180.0);
		float rad_tilt = (float)(tilt * Math.PI / 180.0);
		// update eye...using spherical coordinates from the eye
		DISTANCE = Math.sqrt(eye[0]*eye[0] + eye[1]*eye[1] + eye[2]*eye[2]);
		float leyeX = (float)(DISTANCE * Math.cos(rad_pan) * Math.cos(rad_tilt));
		float leyeY = (float)(DISTANCE * Math.sin(rad_pan) * Math.cos(rad_tilt));

		float leyeZ = (float)(DISTANCE * Math.sin(rad_tilt));
		// The spherical position from pan and tilt is used only while the user drags the
		// viewpoint; otherwise the animated eye is used.
		if (!rotating_viewpoint) {
			leyeX = eye[0];
			leyeY = eye[1];
			leyeZ = eye[2];
		}

		glu.gluLookAt(leyeX, leyeY, leyeZ,
					   0, 0, 0,
					  0, 1, 0);
	}

	public World getWorld() {
		return pGLWorld.getWorld();
	}

	public void addUndoableEditListener(UndoableEditListener el) {
		if (_fEditListeners == null) {
			_fEditListeners = new Vector();
		}
		_fEditListeners.addElement(el);
	}

	public void removeUndoableEditListener(UndoableEditListener el) {
		if (_fEditListeners != null) {
			_fEditListeners.removeElement(el);
		}
	}

	public void _edited(UndoableEdit result) {
		if (_fEditListeners == null) {
			return;
		}
		UndoableEditEvent event = new UndoableEditEvent(this, result);
		for (int i = 0; i < _fEditListeners.size(); i++) {
			((UndoableEditListener) _fEditListeners.elementAt(i)).undoableEditHappened(event);
		}
	}

	public void worldChanged() {
		_fWorldChanged = true;
		setChanged();
		notifyObservers(pGLWorld.getWorld());
		selectionChanged(); // labels might have changed...
	}

	public void viewChanged() {
		setChanged();
		notifyObservers(getView());
	}

	public void addSelectionListener(SelectionListener sel) {
		if (_fSelectionListeners == null) {
			_fSelectionListeners = new Vector();
		}
		if (sel != null) _fSelectionListeners.addElement(sel);
	}

	public void removeSelectionListener(SelectionListener sel) {
		if (_fSelectionListeners != null) {
			_fSelectionListeners.removeElement(sel);
		}
	}

	public String getView() {
		return (pAnimationState.showing2D() ? "VIEW_BECAME2D" : "VIEW_BECAME3D");
	}

	public Selection getSelection() {
		return new WorldSelection(pGLWorld.getSelectedBlocks(), pGLWorld.getAllBlockLabels(), pGLWorld.getSelectedBlocks().size() == pGLWorld.getWorld().size());
	}

	public void selectionChanged() {
		_fSelectionChanged = true;
		Selection sel = getSelection();
		if (_fSelectionListeners != null) {
			for (int i = 0; i < _fSelectionListeners.size(); i++) {
				((SelectionListener) _fSelectionListeners.elementAt(i)).selectionChanged(sel);
			}
		}
		setChanged();
		notifyObservers(sel);
	}

	private void _labelDisplayChanged() {
		setChanged();
		notifyObservers("LABEL_DISPLAY_CHANGED");
	}

	public boolean getLabelsShowing() {
		return _fLabelsShowing;
	}

	public void rotateWorld(boolean clockwise) {
		pAnimationState.rotateQuarterTurn(clockwise);
		pGLWorld.rotate90(clockwise);
		worldChanged();
	}

	// to properly give Properties window an image, we queue an action event
	// with a source of an image observer; this way we ensure that the image
	// is properly updated after every paint procedure.
	public void sendImage(ImageObserver io) {
		// The request goes through the event queue, so the image is read on the GL thread after
		// the current frame's drawing.
		this.actionPerformed(new
					  ActionEvent(io, ActionEvent.ACTION_PERFORMED, PREPARE_IMAGE_CMD));
	}

	/** Reads the current frame buffer into an image; note, can take a while */
	private BufferedImage _getImage() {
		int[] screenSize = new int[4];
		gl.glGetIntegerv(GL.GL_VIEWPORT, screenSize);
		int width = screenSize[2];
		int height = screenSize[3];
		// The buffer holds three bytes per pixel, so a 200 by 100 viewport needs 60000 bytes; this
		// only fits because pack alignment is set to 1 below.
		ByteBuffer pixelsRGB = BufferUtils.newByteBuffer(width * height * 3);
		// Read pixel rows without padding
		gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);
		gl.glReadPixels(0, 0, width, height, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, pixelsRGB);

		// Now turn set up the pixel array and turn it into an image
		int[] flip = new int[width * height];
		int bi = 0;
		int pixel;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				// Each pixel takes three bytes in R, G, B order; for example bytes 0x12, 0x34,
				// 0x56 become 0xff123456 with full alpha in the top byte.
				pixel = 0xff000000 | ((pixelsRGB.get(bi++) & 0xff) << 16) | ((pixelsRGB.get(bi++) & 0xff) << 8) | (pixelsRGB.get(bi++) & 0xff);
				// OpenGL returns rows bottom-up, so row 0 read here is stored as the last image
				// row; for a height of 4, row 0 goes to image row 3.
				flip[(height - (row + 1)) * width + col] = pixel;
			}
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, flip, 0, width);
		return image;
	}

	/**
	 * Mode values are bit flags, but EDITABLE is checked by equality, so combining it with another
	 * flag disables editing.
	 */
	public void setMode(int mode) {
		_fMode = mode;
	}

	// Observer (world)
	public void update(Observable o, Object data) {
		worldChanged();
		_fAnimator.wakeUp();
	}

	public void setWorld(World world) {
		pGLWorld.setWorld(world);
		// The canvas also stays registered with the previous world, so changes there still trigger
		// redraws.
		world.addObserver(this);
		worldChanged();
		_fAnimator.wakeUp();
	}

	protected void drawFromDataStructures(GLDrawable gLDrawable) {
		// step the animation state
		pAnimationState.step();

		// set up target reflection matrix
		boolean renderReflection = true;
		boolean stencilReflection = true;
		boolean renderShadow = true;
		boolean stencilShadow = true;
		boolean renderBlocks = true;
		final boolean PAINT_GHOST_BLOCKS = true;

		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT | GL.GL_STENCIL_BUFFER_BIT);

		float [] floorShadow = this.getShadowMatrix(floorPlane.getPlaneVector(),
										pAnimationState.getLightPosition());

		gl.glPushMatrix();
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		this._setViewTransformation();

// start drawing the scene
		this._setModelTransformation();

		// Set viewing transformation for light source since it is the default
		// view of the light source (0, 0, 0) that defines the light position	
		gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, pAnimationState.getLightPosition());

		if (renderReflection) {
			if (stencilReflection) {
				// This pass writes 1 into the stencil wherever the board covers, without touching
				// color or depth, so the mirrored blocks drawn next appear only inside the board.
				gl.glDisable(GL.GL_DEPTH_TEST);
				// Disable color buffer
				gl.glColorMask(false, false, false, false);
				// start using the stencil
				gl.glEnable(GL.GL_STENCIL_TEST);
				// Place a 1 where the reflection should be.
				gl.glStencilOp(GL.GL_REPLACE, GL.GL_REPLACE, GL.GL_REPLACE);
				gl.glStencilFunc(GL.GL_ALWAYS, 0x1, 0xffffffff);
				// draw the board into the stencil buffer
				glBoard.paint(GLWorld.MODE_NONE, false, pTextureManager.getTexture(TextureManager.BOARD_TILE_LIGHT), pTextureManager.getTexture(TextureManager.BOARD_TILE_DARK), false);
				// Re-enable color buffer
				gl.glColorMask(true, true, true, true);
				// enable depth testing
				gl.glEnable(GL.GL_DEPTH_TEST);
				// Now, only render where stencil is set to 1.
				gl.glStencilFunc(GL.GL_EQUAL, 1, 0xffffffff); // draw if ==1
				gl.glStencilOp(GL.GL_KEEP, GL.GL_KEEP, GL.GL_KEEP);
			}
			gl.glPushMatrix();
			// Mirroring y reverses the winding order of faces, so front faces are culled while the
			// reflection is drawn and back faces restored afterwards.
			gl.glScalef(1.0f, -1.0f, 1.0f);
			// Set viewing transformation for light source since it is the default
			// view of the light source (0, 0, 0) that defines the light position
			gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, pAnimationState.getLightPosition());
					gl.glEnable(GL.GL_NORMALIZE);
					gl.glCullFace(GL.GL_FRONT);
			pGLWorld.paintBlocks(GLWorld.MODE_NONE, pGLWorld.isTextureEnabled(), pTextureManager.getTexture(TextureManager.BLOCK), _fLabelsShowing, pAnimationState);
					gl.glDisable(GL.GL_NORMALIZE);
					gl.glCullFace(GL.GL_BACK); //reset cull face
			gl.glPopMatrix();
			// Set viewing transformation for light source since it is the default
			// view of the light source (0, 0, 0) that defines the light position
			gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, pAnimationState.getLightPosition());
			if (stencilReflection) {
				gl.glDisable(GL.GL_STENCIL_TEST);
			}
		}

		////// paint the floor and the blocks on the simulated floor.
		gl.glFrontFace(GL.GL_CCW);
		// The floor writes 3 into the stencil where it passes the depth test; the shadow pass
		// below draws only over those pixels.
		if (renderShadow && stencilShadow) {
			gl.glEnable(GL.GL_STENCIL_TEST);
			// Mark the floor with 3 in the stencil buffer where it is drawn
			gl.glStencilFunc(GL.GL_ALWAYS, 3, 0xFFFFFFFF);
			gl.glStencilOp(GL.GL_KEEP, GL.GL_KEEP, GL.GL_REPLACE);
		}
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(0.7f, 0.0f, 0.0f, 0.4f);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.6f);
		glBoard.paint(GLWorld.MODE_NONE, pGLWorld.isTextureEnabled(), // boolean texture ON/OFF
				pTextureManager.getTexture(TextureManager.BOARD_TILE_LIGHT), // GLTexture
				pTextureManager.getTexture(TextureManager.BOARD_TILE_DARK), false);
		pGLWorld.paintGround(GLWorld.MODE_NONE, true, // boolean texture ON/OFF
				pTextureManager.getTexture(TextureManager.BOARD_TILE_LIGHT), glBoard.getTileDimensions(), // float[]
				pTextureManager.getTexture(TextureManager.BOARD_TILE_LIGHT), // GLTexture
				pTextureManager.getTexture(TextureManager.BOARD_TILE_DARK));

		gl.glDisable(GL.GL_BLEND);

		//Paint Sky
		pGLWorld.paintSky(GLWorld.MODE_NONE, pGLWorld.isTextureEnabled(), // boolean texture ON/OFF
						  pTextureManager.getTexture(TextureManager.SKY)); // GLTexture

		if (renderBlocks) {
			gl.glDisable(GL.GL_CULL_FACE);
				pGLWorld.paintBlocks(GLWorld.MODE_NONE, false, // boolean texture ON/OFF
						0,
						_fLabelsShowing, pAnimationState);
			gl.glEnable(GL.GL_CULL_FACE);
		}

		// paint Shadows from the simulated light
		if (renderShadow) {
			if (stencilShadow) {
				// Draw only where the stencil value is above 2 and replace it,
				// so the shadow is not rendered a second time where it overlaps.
				gl.glStencilFunc(GL.GL_LESS, 2, 0xFFFFFFFF);
				gl.glStencilOp(GL.GL_REPLACE, GL.GL_REPLACE, GL.GL_REPLACE);
			}

			gl.glEnable(GL.GL_POLYGON_OFFSET_FILL);
					gl.glEnable(GL.GL_BLEND);
					gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
			gl.glDisable(GL.GL_LIGHTING);		//prepare for diffuse color material tricks

			//clip shadow so that it doesn't appear below floor plane:
			double [] clipEqn1 = {0.0, 0.0, 1.0, 8.0};		//front
			gl.glClipPlane(GL.GL_CLIP_PLANE0, clipEqn1);
			gl.glEnable(GL.GL_CLIP_PLANE0);
			double [] clipEqn2 = {1.0, 0.0, 0.0, 8.0};		//left
			gl.glClipPlane(GL.GL_CLIP_PLANE1, clipEqn2);
			gl.glEnable(GL.GL_CLIP_PLANE1);
			double [] clipEqn3 = {-1.0, 0.0, 0.0, 8.0};		//right
			gl.glClipPlane(GL.GL_CLIP_PLANE2, clipEqn3);
			gl.glEnable(GL.GL_CLIP_PLANE2);
			double [] clipEqn4 = {0.0, 0.0, -1.0, 8.0};		//back
			gl.glClipPlane(GL.GL_CLIP_PLANE3, clipEqn4);
			gl.glEnable(GL.GL_CLIP_PLANE3);

			gl.glPushMatrix();
				// The shadow is lifted 0.01 above the floor to avoid depth fighting with the
				// board.
				gl.glTranslatef(0, 0.01f, 0);
				gl.glMultMatrixf(floorShadow);
				pGLWorld.paintBlocks(GLWorld.MODE_SHADOW, false, // boolean texture ON/OFF
						0,
						false, pAnimationState);
			gl.glPopMatrix();

			gl.glDisable(GL.GL_CLIP_PLANE0);
			gl.glDisable(GL.GL_CLIP_PLANE1);
			gl.glDisable(GL.GL_CLIP_PLANE2);
			gl.glDisable(GL.GL_CLIP_PLANE3);

			gl.glDisable(GL.GL_BLEND);
			gl.glEnable(GL.GL_LIGHTING);
			gl.glDisable(GL.GL_POLYGON_OFFSET_FILL);
			gl.glDisable(GL.GL_STENCIL_TEST);
		}

		// now paint ghost blocks, using wireframe rendering
		if (PAINT_GHOST_BLOCKS && (ghostBlocks.size() > 0)) {
			gl.glDisable(GL.GL_CULL_FACE);
				this.paintGhostBlocks();
			gl.glEnable(GL.GL_CULL_FACE);
		}
		gl.glPopMatrix();
	}
}
