package dravezo.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * The dialog's own buttons and check boxes, in a frame that is packed, disposed and packed again
 * as a dialog shown a second time is. Needs a display (CI: xvfb-run).
 */
public class DialogButtonTest {

	@Test
	public void buttonsKeepTheirSizesAndActOnceAfterTheirWindowIsShownAgain() throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// the caller's margin is left as it was
				Dimension margin = new Dimension(4, 0);
				new DialogButton("One", null, margin, DialogButton.NORMAL, 0);
				assertEquals(new Dimension(4, 0), margin);

				// the fixed height is the button's own, the width is the rectangle's
				DialogButton fixed = new DialogButton("Fixed", new Rectangle(0, 0, 200, 50), DialogButton.FIXED_HEIGHT);
				assertEquals(new Dimension(200, fixed.getPreferredSize().height), fixed.getSize());
				assertTrue(fixed.getSize().height < 50);

				Frame f = new Frame();
				DialogButton b = new DialogButton("Go", DialogButton.DEFAULT);
				final int[] actions = {0};
				b.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						actions[0]++;
					}
				});
				f.add(b);
				f.pack();
				f.dispose();
				f.pack();
				// the window's key listeners, as AWT calls them for Enter
				KeyListener[] listeners = f.getKeyListeners();
				for (int i = 0; i < listeners.length; i++)
					listeners[i].keyReleased(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
				assertEquals(1, actions[0]);
				f.dispose();
			}
		});
	}

	@Test
	public void checkboxAddedAgainTogglesOncePerClick() throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				Frame f = new Frame();
				OPCheckbox c = new OPCheckbox("Tautology");
				f.add(c);
				f.pack();
				f.remove(c);
				f.add(c);
				f.pack();
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0,
					c._fPadding.width + 1, c._fPadding.height + 1, 1, false));
				assertTrue(c.getState());
				f.dispose();
			}
		});
	}
}
