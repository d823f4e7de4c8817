package dravezo.proofeditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * Several members repeat Component signatures, so a Container subclass gets them by inheritance.
 * Examples are getLocation, getSize, setSize, setLocation, contains and repaint.
 */
public interface OPEEmbeddedEditor extends OPERepEditor, ActionListener, KeyListener
{
	/** An editor should do everything that a container can do,
		should an editor need it.  But an editor should do more than
		a container - see all these other methods that the proof
		editor needs, in order to be accommodated well. */
	public int		changeFont(Font newFont, FontMetrics newMetrics, boolean repaint);
	public boolean	comingIntoScope();
	public boolean	contains(Point loc);
	public void		demandFocus(Window parent);
	public void		focusChanging();
	public Dimension formatRep(int newWidth);
	public void		gainingPEFocus();
	public Point	getLocation();
	public Dimension getPreferredSize();
	public Dimension getSize();
	public int		getVertSupportPos();
	public void		goingOutOfScope();
	public void		losingPEFocus();
	public void		relinquishFocus();
	public void		repaint();
	/**
	 * The adapter overrides this to pick window-only focus on some platforms, so calls through
	 * this interface get that choice too.
	 */
	public void		requestFocus();
	public void		recalcMenus();
	public void		setBackground(Color foreColor, Color backColor, boolean commentory, boolean skipIt);
	public void		setClipboard(Clipboard clipBoard);
	public void 	setLocation(int h, int v);
	public void		setSize(int width, int height);
	/**
	 * Object already supplies toString, so declaring it here forces nothing on implementors.
	 */
	public String	toString();
}
