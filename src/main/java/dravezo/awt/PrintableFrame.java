package dravezo.awt;

import java.awt.Frame;
import java.awt.PrintJob;

/**
 * The base class that must be extended by any windows that can be printed.
 */
public abstract class PrintableFrame extends Frame
{
	/**
	 * Prints the client window to the supplied <code>PrintJob</code>.
	 */
	protected abstract void printMe(PrintJob pjob);

	/**
	 * Instructs the receiver to enable rendering styles suitable
	 * for printing.
	 */
	public abstract void setIsPrinting(boolean isPrinting);
}
