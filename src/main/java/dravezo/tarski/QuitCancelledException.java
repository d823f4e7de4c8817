package dravezo.tarski;

/**
 * An empty Exception, thrown when a Quit is cancelled.
 */
public class QuitCancelledException extends Exception {}
