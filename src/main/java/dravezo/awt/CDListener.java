package dravezo.awt;

/**
 * Implemented by objects that must follow changes of the current working directory.
 */
public interface CDListener
{
	/**
	call this method to signal a change of the current working directory.
	*/
	void directoryChanged (String path);
}
