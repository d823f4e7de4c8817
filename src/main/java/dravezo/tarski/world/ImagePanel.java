package dravezo.tarski.world;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JPanel;

/*
Show an image at the top-left corner, unscaled.
*/

public class ImagePanel extends JPanel implements Printable {
	Image _fImage;

	public ImagePanel(Image image) {
		_fImage = image;
		// A width or height that is not yet known comes back as -1, because no ImageObserver is
		// given.
		setSize ( _fImage.getWidth(null), _fImage.getHeight(null) );
	}

	public void paint ( Graphics g ) {
		// The image is drawn at its own size, with no scaling to the panel or the page.
		g.drawImage (_fImage, 0, 0,
		             _fImage.getWidth(null), _fImage.getHeight(null),
		             null);
	}
	
	// For printing
	// Draws the image at the top-left corner of the page; only one page.
	// If page is larger or smaller then image, image is not scaled.
	public int print(Graphics g, PageFormat ignored, int pageNo) {
		// Only page 0 exists; any other page index tells the print system to stop.
		if (pageNo != 0)
			return Printable.NO_SUCH_PAGE;
		
		paint ( g );
		
		return Printable.PAGE_EXISTS;
	}
}
