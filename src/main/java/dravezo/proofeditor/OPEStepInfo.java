package dravezo.proofeditor;

/** A common interface used by editors to get at the element through
	which it is communicating. */

public interface OPEStepInfo
{
	/**
	 * The only member; createRepresentation in PESStepToEditorFace returns one of these.
	 */
	OPEEmbeddedEditor 	getOPEEditor();
}
