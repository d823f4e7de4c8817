package dravezo.proofeditor;

/**
 * The driver behind an embedded representation editor.
 */
public interface OPERepDriver {
}
