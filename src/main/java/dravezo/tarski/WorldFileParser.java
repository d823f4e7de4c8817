package dravezo.tarski;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

/**
 * This class represents a platform-independent view of bytes that can
 * be construed as a Tarski's World world.
 */
public class WorldFileParser extends MinimalTarskiParser {
	/**
	 * Deserialize a Tarski's World world from a given buffered reader.
	 * The reader is closed afterwards.
	 * @param stream text stream
	 * @param aFile the file the stream was opened on, used in error messages
	 * @return the Tarski's World world
	 * @exception IllegalArgumentException if the file is ill-formed
	 */
	public World getContent(
		BufferedReader stream, File aFile
	) throws IOException {
		int numBlocks;
		String aLine;
		try {
			// A negative count is how the header check reports a bad header.
			numBlocks = getHeaderAndCount(stream, "Tarski's World world", "F");
			if (numBlocks < 0)
				throw new IllegalArgumentException(
					"File "+aFile.getName()+" was an ill-formed "+
					"Tarski's World world file"
				);
			World wd = new World();
			for (int ii = 0; ii<numBlocks; ii++) {
				/* each block takes three lines: shape and size,
				the x and y coordinates, then the labels */
				aLine = stream.readLine();
				// Each field is read as one digit at a fixed column, so values are 0..9 with a
				// single separator character between the two numbers.
				int shape = Integer.parseInt(aLine.substring(0, 1));
				int size = Integer.parseInt(aLine.substring(2, 3));
				aLine = stream.readLine();
				int x = Integer.parseInt(aLine.substring(0, 1));
				int y = Integer.parseInt(aLine.substring(2, 3));
				// Skips the first character before the labels; a missing line gives a
				// NullPointerException here rather than the ill-formed file message.
				aLine = stream.readLine().substring(1);
				// Blocks that overlap, repeat a label or go over MAX_BLOCKS make the whole file
				// ill-formed.
				if (!wd.addBlock(new Block(size, shape, x, y, aLine)))
					throw new IllegalArgumentException(
						"File "+aFile.getName()+" was an ill-formed "+
						"Tarski's World world file"
					);
			} // for
			return wd;
		} finally {
			// Closes the reader on success and on every failure, and ignores errors on close so
			// they don't hide the original exception.
			if (stream != null) try { stream.close(); } catch (java.io.IOException ee) { }
		}
	}
	
}
