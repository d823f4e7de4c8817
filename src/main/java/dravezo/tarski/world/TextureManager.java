/*
 * Loads JPEG images into OpenGL 2D textures through JOGL and hands out their texture names.
 * LoadTextures takes the GL object from the canvas and generates six scene texture names and
 * sixteen label texture names. It then calls loadAndBindTextureImage once for each name, which
 * reads the image with a shared ImageLoader and uploads it as RGB with linear filtering.
 * getTexture and getLabelTextures read the resulting names by the index constants. clearTextures
 * swaps in zero-filled arrays.
 */
package dravezo.tarski.world;

import javax.swing.JFrame;

import net.java.games.jogl.GL;

public class TextureManager {
	ImageLoader imgLoader = null;

	protected GL gl;

	/**
	 * Filled by glGenTextures and indexed by the constants below.
	 */
	private int[] textures = new int[TEXTURE_COUNT];

	public static final int BOARD_TILE_LIGHT = 0;

	public static final int BOARD_TILE_DARK = 1;

	public static final int BLOCK = 2;

	public static final int GROUND = 3;

	public static final int SKY = 4;

	public static final int ATMOSPHERE = 5;

	public static final int TEXTURE_COUNT = 6;

	/**
	 * Indices 0 to 5 hold the letters a to f, and 6 to 15 hold the digits 0 to 9.
	 */
	private int[] labelTextures = new int[LABEL_COUNT];

	public static final int LABEL_A = 0;

	public static final int LABEL_B = 1;

	public static final int LABEL_C = 2;

	public static final int LABEL_D = 3;

	public static final int LABEL_E = 4;

	public static final int LABEL_F = 5;

	public static final int LABEL_N0 = 6;

	public static final int LABEL_N1 = 7;

	public static final int LABEL_N2 = 8;

	public static final int LABEL_N3 = 9;

	public static final int LABEL_N4 = 10;

	public static final int LABEL_N5 = 11;

	public static final int LABEL_N6 = 12;

	public static final int LABEL_N7 = 13;

	public static final int LABEL_N8 = 14;

	public static final int LABEL_N9 = 15;

	public static final int LABEL_COUNT = 16;

	JFrame frame;

	public void LoadTextures(TarskiCanvas tc) {
		

		gl = tc.getGLDrawable().getGL();
		frame = tc.getJFrame();
		// When the frame is the Tarski window it is treated as absent, which also changes how
		// image paths are formed below.
		if(frame instanceof Tarski) frame = null;
		
		// One loader serves every image; its width, height and data fields hold the current image
		// until clear is called.
		imgLoader = new ImageLoader(frame);
		
		
		// Texture object generation
		gl.glGenTextures(TEXTURE_COUNT, textures);

		// Texture processing and binding to object
		loadAndBindTextureImage("/images/marble_white.jpg", false,
				textures[BOARD_TILE_LIGHT]);
		loadAndBindTextureImage("/images/marble_black.jpg", false,
				textures[BOARD_TILE_DARK]);
		loadAndBindTextureImage("/images/cork.jpg", false, textures[BLOCK]);
		loadAndBindTextureImage("/images/grass_dark.jpg", false,
				textures[GROUND]);
		loadAndBindTextureImage("/images/clouds.jpg", false, textures[SKY]);
		loadAndBindTextureImage("/images/atmosphere.jpg", false,
				textures[ATMOSPHERE]);

		// Label generation

		gl.glGenTextures(LABEL_COUNT, labelTextures);

		// Label loading and binding

		loadAndBindTextureImage("/images/Labela.jpg", false,
				labelTextures[LABEL_A]);
		loadAndBindTextureImage("/images/Labelb.jpg", false,
				labelTextures[LABEL_B]);
		loadAndBindTextureImage("/images/Labelc.jpg", false,
				labelTextures[LABEL_C]);
		loadAndBindTextureImage("/images/Labeld.jpg", false,
				labelTextures[LABEL_D]);
		loadAndBindTextureImage("/images/Labele.jpg", false,
				labelTextures[LABEL_E]);
		loadAndBindTextureImage("/images/Labelf.jpg", false,
				labelTextures[LABEL_F]);
		loadAndBindTextureImage("/images/Labeln0.jpg", false,
				labelTextures[LABEL_N0]);
		loadAndBindTextureImage("/images/Labeln1.jpg", false,
				labelTextures[LABEL_N1]);
		loadAndBindTextureImage("/images/Labeln2.jpg", false,
				labelTextures[LABEL_N2]);
		loadAndBindTextureImage("/images/Labeln3.jpg", false,
				labelTextures[LABEL_N3]);
		loadAndBindTextureImage("/images/Labeln4.jpg", false,
				labelTextures[LABEL_N4]);
		loadAndBindTextureImage("/images/Labeln5.jpg", false,
				labelTextures[LABEL_N5]);
		loadAndBindTextureImage("/images/Labeln6.jpg", false,
				labelTextures[LABEL_N6]);
		loadAndBindTextureImage("/images/Labeln7.jpg", false,
				labelTextures[LABEL_N7]);
		loadAndBindTextureImage("/images/Labeln8.jpg", false,
				labelTextures[LABEL_N8]);
		loadAndBindTextureImage("/images/Labeln9.jpg", false,
				labelTextures[LABEL_N9]);

	}

	protected boolean loadAndBindTextureImage(String source,
			boolean alphaChannel, int texture) {
		try {
			// Load the image

			if(frame == null && source.startsWith("/")){
				// With no frame, "/images/cork.jpg" becomes "images/cork.jpg".
				source = source.substring(1);
			}
			
			imgLoader.generateTextureInfo(source, alphaChannel);

			// Initialize texture state and edit
			gl.glBindTexture(GL.GL_TEXTURE_2D, texture);
			// Level 0, three components and no border; the data is always read as RGB bytes, so
			// alphaChannel only reaches the loader.
			gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, 3, imgLoader.width,
					imgLoader.height, 0, GL.GL_RGB, GL.GL_UNSIGNED_BYTE,
					imgLoader.data);
			// A minification filter that uses no mipmaps is needed, because only level 0 is
			// uploaded.
			gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER,
					GL.GL_LINEAR);
			gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER,
					GL.GL_LINEAR);

			// Clean up
			imgLoader.clear();

			return true;

		} catch (Exception e) {
			return false;
		}
	}

	public int getTexture(int type) {
		// Out-of-range types give -1; for example getTexture(6) returns -1 because TEXTURE_COUNT
		// is 6.
		if (textures == null || type < 0 || textures.length <= type) {
			return -1;
		}
		return textures[type];
	}

	public int[] getLabelTextures() {
		// Returns the array itself rather than a copy; index it with the LABEL_ constants.
		return labelTextures;
	}

	public void clearTextures() {
		// Names read after this are 0 until LoadTextures runs again.
		textures = new int[TEXTURE_COUNT];
		labelTextures = new int[LABEL_COUNT];
	}
}
