/*
 * Extends the representation-editor contract with reCharge, a frame icon and show.
 */
package dravezo.proofeditor;

import java.awt.Image;

public interface OPEExternalStepEditor extends OPERepEditor
{
	public void reCharge();
	public void setFrameIcon(Image frameImage);
	public void show();
}
