package dravezo.tarski.world;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * Reads a texture image from the classpath into RGB bytes for glTexImage2D.
 */
public class ImageLoader {
	public int width;
	public int height;
	/** Three bytes per pixel, the bottom row first, as GL takes texture rows. */
	public ByteBuffer data;

	public ImageLoader(JFrame frame) {
	}

	/**
	 * The path may come with or without its leading slash ("/images/x.jpg" or "images/x.jpg");
	 * both are read from the root of the classpath. The alpha channel is not kept.
	 */
	public void generateTextureInfo(String path, boolean alpha) throws IOException {
		// If the resource is missing, getResource returns null and ImageIO.read throws
		// IllegalArgumentException.
		BufferedImage image = ImageIO.read(ImageLoader.class.getResource(path.startsWith("/") ? path : "/" + path));
		width = image.getWidth();
		height = image.getHeight();
		// A direct buffer of width × height × 3 bytes; a 256 × 256 image takes 196608 bytes.
		data = ByteBuffer.allocateDirect(width * height * 3);
		for (int row = height - 1; row >= 0; row--) {
			for (int col = 0; col < width; col++) {
				int rgb = image.getRGB(col, row);
				// getRGB packs ARGB, and each byte cast keeps the low 8 bits, which gives red,
				// green and blue in that order.
				data.put((byte) (rgb >> 16));
				data.put((byte) (rgb >> 8));
				data.put((byte) rgb);
			}
		}
		// Rewinds so GL reads the buffer from the first byte up to the last one written.
		data.flip();
	}

	public void clear() {
		data = null;
	}
}
