// Stand-in for the outside library JOGL 1 (net.java.games.jogl): only the members this project calls.
package net.java.games.jogl.util;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import com.jogamp.common.nio.Buffers;

public class BufferUtils {
	public static IntBuffer newIntBuffer(int size) {
		return Buffers.newDirectIntBuffer(size);
	}

	public static ByteBuffer newByteBuffer(int size) {
		return Buffers.newDirectByteBuffer(size);
	}
}
