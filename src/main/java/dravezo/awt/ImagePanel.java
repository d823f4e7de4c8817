/*
 * Shows a single image at the panel's origin and reports the image's size as its minimum,
 * preferred and maximum size.
 */
package dravezo.awt;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class ImagePanel extends Panel {
	private Image _fImage;
	private String _fImageName;

	public ImagePanel(Image image) {
		_fImage = image;
	}

	public ImagePanel(String imageName) {
		_fImageName = imageName;
		_fImage = loadImage(imageName);
	}

	public void paint(Graphics g) {
		g.drawImage(_fImage, 0, 0, this);
	}

	public Dimension getMinimumSize() {
		// Image.getWidth and getHeight return -1 while the size is still unknown, so the reported
		// size can be -1 until loading completes.
		return new Dimension(_fImage.getWidth(this), _fImage.getHeight(this));
	}

	public Dimension getMaximumSize() {
		return getMinimumSize();
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}

	public Image loadImage(String imageName) {
		// Loads only when no image is set yet, so later calls return the first image regardless of
		// imageName.
		if (_fImage == null) {
			_fImage = CatImage.getImage(this, imageName);
		}
		return _fImage;
	}

	public static final void main(String args[]) {
		Frame win = new Frame();
		win.add(new ImagePanel(args[0]));
		win.pack();
		win.setVisible(true);
	}
}
