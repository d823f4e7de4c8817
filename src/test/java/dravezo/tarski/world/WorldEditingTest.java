/*
 * Drives a Tarski world window through the controller's action commands, mouse events sent to the
 * GL component, and key presses given straight to the canvas, then checks the World the canvas
 * holds. After most steps the tests call _image, which asks the controller for a drawn image and
 * waits for animation to end, so assertions see the world once events and animations have settled.
 * _twoBlocks builds the usual two-block fixture, and _locate finds each block on screen by color,
 * giving the points that the click and drag helpers use. setUp builds the frame on the event
 * thread and caches the controller, canvas and GL component that every helper reads.
 */
package dravezo.tarski.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dravezo.tarski.Block;
import dravezo.tarski.World;

/**
 * Edits a world in the world harness window the way its toolbar, mouse and keys do. Needs a
 * display with OpenGL (CI: xvfb-run).
 */
public class WorldEditingTest {

	private Tarski _fFrame;
	private WorldController _fController;
	private TarskiCanvas _fCanvas;
	private Component _fGLCanvas;

	@Before
	public void setUp() throws Exception {
		// Off the event thread, AWT calls can deadlock with GL drawing, which holds the AWT lock.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				_fFrame = new Tarski(new World(), "test");
			}
		});
		// invokeAndWait has returned, so the frame exists and its controller can be read from this
		// thread.
		_fController = _fFrame._fWorldController;
		WorldPanel panel = (WorldPanel) _fController.getSelectedPane();
		panel.resumeAnimation();
		_fCanvas = panel.getCanvas();
		// One _image call comes before the GL drawable is fetched, so the events queued while the
		// window was built are handled first.
		_image();
		_fGLCanvas = (Component) _fCanvas.getGLDrawable();
	}

	@After
	public void tearDown() throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				_fFrame.dispose();
			}
		});
	}

	@Test
	public void toolbarMakesBlockAndSetsShapeSizeAndLabel() throws Exception {
		_command("NEW_BLOCK");
		_image();
		Block b = _world().getBlockByPosition(0, 0);
		assertEquals(Block.CUBE, b.getShape());
		assertEquals(Block.SMALL, b.getSize());
		_command("SET_DODEC");
		_command("SET_LARGE");
		_command("SET_LABEL_A");
		_image();
		b = _world().getBlockByPosition(0, 0);
		assertEquals(Block.DODEC, b.getShape());
		assertEquals(Block.LARGE, b.getSize());
		assertTrue(b.hasLabel("a"));
	}

	@Test
	public void undoAfterRedoRemovesTheLabelAgain() throws Exception {
		_command("NEW_BLOCK");
		_command("SET_LABEL_A");
		_image();
		_command("UNDO_CMD");
		_command("REDO_CMD");
		_command("UNDO_CMD");
		_image();
		assertFalse(_world().getBlockByPosition(0, 0).hasLabel("a"));
	}

	@Test
	public void clickSelectsShiftClickExtendsClickBesideDeselects() throws Exception {
		Point[] p = _twoBlocks();
		_click(new Point(5, 5));
		assertEquals(0, _selected());
		_click(p[0]);
		assertEquals(1, _selected());
		// Shift is sent only as a press and never released, so the next click extends the
		// selection rather than replacing it.
		_fCanvas.keyPressed(new KeyEvent(_fGLCanvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
		_click(p[1]);
		assertEquals(2, _selected());
	}

	@Test
	public void dragMovesBlock() throws Exception {
		Point[] p = _twoBlocks();
		// the tet at (2,0) goes as far again from the cube at (0,0)
		_drag(p[1], new Point(2 * p[1].x - p[0].x, p[1].y));
		assertNull(_world().getBlockByPosition(2, 0));
		assertEquals(Block.TET, _world().getBlockByPosition(4, 0).getShape());
	}

	@Test
	public void dragOntoOccupiedSquareIsRefused() throws Exception {
		Point[] p = _twoBlocks();
		_drag(p[1], p[0]);
		assertEquals(Block.CUBE, _world().getBlockByPosition(0, 0).getShape());
		assertEquals(Block.TET, _world().getBlockByPosition(2, 0).getShape());
	}

	@Test
	public void dragOffBoardDeletesBlock() throws Exception {
		Point[] p = _twoBlocks();
		// Five pixels inside the right edge of the canvas lies beyond the board, so the tet is
		// dropped and only the cube at (0,0) remains.
		_drag(p[1], new Point(_fGLCanvas.getWidth() - 5, p[1].y));
		assertEquals(1, _world().size());
		assertNotNull(_world().getBlockByPosition(0, 0));
	}

	@Test
	public void ghostJustOffTheFrontOrBackSnapsOnlyWhenItOverlapsTheEdge() throws Exception {
		_command("NEW_BLOCK");
		_image();
		GLGhostBlock g = new GLGhostBlock(_fCanvas.getGLDrawable(),
			new GLBlock(_fCanvas.getGLDrawable(), 0, _world().getBlockByPosition(0, 0)));
		// With x at 0 the ghost sits over column 4; a depth 0.2 past the edge still snaps, to row
		// 0 when positive and to row BOARD_SIZE - 1 when negative, while 1.5 past gives null.
		float edge = GLBoard.FIRST_SQUARE_CENTER + 1;
		g.setCoordinates(0, 0, edge + 0.2f);
		assertEquals(new Point(4, 0), g.getBlockPositionOnBoard());
		g.setCoordinates(0, 0, edge + 1.5f);
		assertNull(g.getBlockPositionOnBoard());
		g.setCoordinates(0, 0, -edge - 0.2f);
		assertEquals(new Point(4, GLBoard.BOARD_SIZE - 1), g.getBlockPositionOnBoard());
		g.setCoordinates(0, 0, -edge - 1.5f);
		assertNull(g.getBlockPositionOnBoard());
	}

	@Test
	public void namesShownAgainKeepUsedNamesDisabled() throws Exception {
		_command("NEW_BLOCK");
		_command("SET_LABEL_A");
		_command("NEW_BLOCK");
		_image();
		// The first name button is expected to stay disabled while the first block carries label
		// a, through both label toggles and reinitialize.
		Component a = _fController._fToolbar.pNames.getComponent(0);
		assertFalse(a.isEnabled());
		_command("TOGGLE_LABEL_DISPLAY");
		_image();
		_command("TOGGLE_LABEL_DISPLAY");
		_image();
		assertFalse(a.isEnabled());
		_fController._fToolbar.reinitialize();
		_image();
		assertFalse(a.isEnabled());
	}

	@Test
	public void deleteKeyRemovesSelection() throws Exception {
		_twoBlocks();
		_fCanvas.keyPressed(new KeyEvent(_fGLCanvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
		_image();
		assertEquals(1, _world().size());
		assertNull(_world().getBlockByPosition(2, 0));
	}

	/** A cube at (0,0) and a selected tet at (2,0); returns where each shows on screen. */
	private Point[] _twoBlocks() throws Exception {
		_command("NEW_BLOCK");
		_command("NEW_BLOCK");
		_command("SET_TET");
		BufferedImage image = _image();
		return new Point[] { _locate(image, 0), _locate(image, 1) };
	}

	private World _world() {
		return _fCanvas.getWorld();
	}

	private int _selected() {
		return ((WorldSelection) _fCanvas.getSelection()).getBlocks().size();
	}

	private void _command(String command) {
		// The command goes to actionPerformed directly on the test thread, so any visible effect
		// waits for the next _image.
		_fController.actionPerformed(new ActionEvent(_fController, ActionEvent.ACTION_PERFORMED, command));
	}

	private void _click(Point p) throws Exception {
		_mouse(MouseEvent.MOUSE_PRESSED, p);
		_mouse(MouseEvent.MOUSE_RELEASED, p);
		_image();
	}

	private void _drag(Point from, Point to) throws Exception {
		_mouse(MouseEvent.MOUSE_PRESSED, from);
		// Ten drag steps along the line; for example x from 100 to 220 gives 160 at i = 5, with
		// integer division rounding down.
		for (int i = 1; i <= 10; i++)
			_mouse(MouseEvent.MOUSE_DRAGGED, new Point(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10));
		_mouse(MouseEvent.MOUSE_RELEASED, to);
		_image();
	}

	private void _mouse(int id, Point p) throws Exception {
		// The button mask is set on press and drag but not on release, since the button is up once
		// it is released.
		int modifiers = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		final MouseEvent e = new MouseEvent(_fGLCanvas, id, System.currentTimeMillis(), modifiers, p.x, p.y, 0, 0, 1, false, MouseEvent.BUTTON1);
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				_fGLCanvas.dispatchEvent(e);
			}
		});
	}

	/**
	 * The canvas as drawn once every queued event is handled and the creation effects are done.
	 * The canvas reads its image before it draws the frame that handles the request, so the first
	 * request only waits for the queued events.
	 */
	private BufferedImage _image() throws Exception {
		_fController.getImage();
		// Polls at most 200 times at 50 ms, about ten seconds; if animation is still running after
		// that, the second image is taken anyway.
		for (int i = 0; i < 200 && _fCanvas.pAnimationState.animating(); i++)
			Thread.sleep(50);
		return (BufferedImage) _fController.getImage();
	}

	/**
	 * The middle of the pixels of a lit cube (cyan; dark channel red, 0) or tet (magenta; dark
	 * channel green, 1).
	 */
	private Point _locate(BufferedImage image, int darkChannel) {
		int count = 0, sumX = 0, sumY = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				int rgb = image.getRGB(x, y);
				// darkChannel 0 reads red (shift 16) and 1 reads green (shift 8); other reads the
				// remaining one of these two, so a pixel matches when that channel is dark and the
				// other is close to a bright blue.
				int dark = (rgb >> (16 - 8 * darkChannel)) & 0xff;
				int blue = rgb & 0xff;
				int other = (rgb >> (8 + 8 * darkChannel)) & 0xff;
				if (dark < 30 && blue > 60 && Math.abs(blue - other) < 30) {
					count++;
					sumX += x;
					sumY += y;
				}
			}
		}
		assertTrue(count > 0);
		// The centroid uses integer division; the assertion above keeps count from being zero.
		return new Point(sumX / count, sumY / count);
	}
}
