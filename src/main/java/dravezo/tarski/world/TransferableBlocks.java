/*
 * Wraps a Vector of blocks for AWT data transfer under a single JVM-local object-reference flavor.
 * getTransferData returns that same Vector whatever flavor is requested, and isDataFlavorSupported
 * accepts only that one flavor.
 */
package dravezo.tarski.world;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

public class TransferableBlocks implements Transferable {
	DataFlavor _fFlavor;

	Vector _fBlocks;

	public TransferableBlocks(Vector blocks) throws ClassNotFoundException {
		_fBlocks = blocks;
		_fFlavor = new DataFlavor(Class.forName("java.util.Vector"),
				"application/x-java-jvm-local-objectref");
	}

	public Object getTransferData(DataFlavor flavor) {
		return _fBlocks;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { _fFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(_fFlavor);
	}
}
