// Stand-in for the outside library com.infosys.closeandmaxtabbedpane: only the members this project calls.
package com.infosys.closeandmaxtabbedpane;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tabs with a close box: newCloseRect places it, paintCloseIcon draws it, and a click released
 * inside it tells the pane's CloseListeners. The tabs wrap into rows and never scroll.
 */
public class CloseTabPaneUI extends BasicTabbedPaneUI {
	private static final int CLOSE_SIZE = 15;

	/** Tab under the mouse, or -1. */
	protected int overTabIndex = -1;
	/** Close box: 0 idle, 1 mouse over it, 2 pressed. */
	protected int closeIndexStatus = 0;
	protected JButton closeB = new JButton();
	protected BufferedImage closeImgB = new BufferedImage(CLOSE_SIZE, CLOSE_SIZE, BufferedImage.TYPE_INT_ARGB);
	protected TabScroller tabScroller;

	private ContainerListener _fContainerListener;
	private MouseAdapter _fCloseHandler = new MouseAdapter() {
		public void mouseMoved(MouseEvent e) {
			_track(e, 1);
		}
		public void mouseDragged(MouseEvent e) {
			_track(e, closeIndexStatus);
		}
		public void mousePressed(MouseEvent e) {
			_track(e, 2);
		}
		public void mouseReleased(MouseEvent e) {
			boolean close = closeIndexStatus == 2 && _overCloseBox(e);
			_track(e, 1);
			if (close)
				((CloseAndMaxTabbedPane) tabPane).fireCloseOperation(e);
		}
		public void mouseExited(MouseEvent e) {
			overTabIndex = -1;
			closeIndexStatus = 0;
			tabPane.repaint();
		}
	};

	/** What the original's scrolling support offers; here the whole pane is the tab panel. */
	protected class TabScroller {
		public Component tabPanel;
		public Viewport viewport = new Viewport();

		/** Wrapped tabs are all in view: nothing to scroll. */
		public void setLeadingTabIndex(int tabPlacement, int index) {
		}
	}

	protected class Viewport {
		public Rectangle getViewRect() {
			return new Rectangle(0, 0, Integer.MAX_VALUE, tabPane.getHeight());
		}
	}

	/** Updates rects whenever a tab comes or goes. */
	protected class ContainerHandler implements ContainerListener {
		public void componentAdded(ContainerEvent e) {
			((TabbedPaneLayout) tabPane.getLayout()).calculateLayoutInfo();
		}
		public void componentRemoved(ContainerEvent e) {
			((TabbedPaneLayout) tabPane.getLayout()).calculateLayoutInfo();
		}
	}

	public void installUI(javax.swing.JComponent c) {
		super.installUI(c);
		tabScroller = new TabScroller();
		tabScroller.tabPanel = tabPane;
	}

	protected void installListeners() {
		super.installListeners();
		_fContainerListener = getContainerListener();
		tabPane.addContainerListener(_fContainerListener);
		tabPane.addMouseListener(_fCloseHandler);
		tabPane.addMouseMotionListener(_fCloseHandler);
	}

	protected void uninstallListeners() {
		tabPane.removeContainerListener(_fContainerListener);
		tabPane.removeMouseListener(_fCloseHandler);
		tabPane.removeMouseMotionListener(_fCloseHandler);
		super.uninstallListeners();
	}

	protected ContainerListener getContainerListener() {
		return new ContainerHandler();
	}

	/** Images for subclasses; this one loads none. */
	public Image[] loadImagesCompletely(String[] paths) {
		return null;
	}

	protected Rectangle[] getRects() {
		return rects;
	}

	/** The index of the tab containing the point, or -1. */
	protected int getTabAtLocation(int x, int y) {
		return tabForCoordinate(tabPane, x, y);
	}

	protected void updateOverTab(int x, int y) {
		overTabIndex = getTabAtLocation(x, y);
	}

	/** The close box of a tab: a 15-pixel square at the tab's right end. */
	protected Rectangle newCloseRect(Rectangle tabRect) {
		return new Rectangle(tabRect.x + tabRect.width - CLOSE_SIZE - 3, tabRect.y + (tabRect.height - CLOSE_SIZE) / 2,
				CLOSE_SIZE, CLOSE_SIZE);
	}

	/** Leaves room in each tab for its close box. */
	protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
		return super.calculateTabWidth(tabPlacement, tabIndex, metrics) + CLOSE_SIZE + 5;
	}

	protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect) {
		super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);
		Rectangle r = newCloseRect(rects[tabIndex]);
		paintCloseIcon(g, r.x, r.y, tabIndex == overTabIndex);
	}

	/** Draws the close box whose corner is at (dx, dy), a point inside its tab. */
	protected void paintCloseIcon(Graphics g, int dx, int dy, boolean isOver) {
		paintActionButton(g, dx, dy, isOver ? closeIndexStatus : 0, isOver, closeB, closeImgB);
		g.setColor(Color.darkGray);
		g.drawLine(dx + 4, dy + 4, dx + CLOSE_SIZE - 5, dy + CLOSE_SIZE - 5);
		g.drawLine(dx + 4, dy + CLOSE_SIZE - 5, dx + CLOSE_SIZE - 5, dy + 4);
	}

	/** Draws the frame of a box button of the image's size: raised under the mouse, sunk when pressed. */
	protected void paintActionButton(Graphics g, int dx, int dy, int status, boolean isOver, JButton button,
			BufferedImage image) {
		if (status == 0)
			return;
		g.setColor(button.getBackground());
		g.fill3DRect(dx, dy, image.getWidth(), image.getHeight(), status == 1);
	}

	private boolean _overCloseBox(MouseEvent e) {
		return overTabIndex >= 0 && overTabIndex < rects.length
				&& newCloseRect(rects[overTabIndex]).contains(e.getX(), e.getY());
	}

	/** Follows the mouse; statusOverBox is the close box's status if the mouse is over it. */
	private void _track(MouseEvent e, int statusOverBox) {
		int over = overTabIndex;
		int status = closeIndexStatus;
		updateOverTab(e.getX(), e.getY());
		closeIndexStatus = _overCloseBox(e) ? statusOverBox : 0;
		if (over != overTabIndex || status != closeIndexStatus)
			tabPane.repaint();
	}
}
