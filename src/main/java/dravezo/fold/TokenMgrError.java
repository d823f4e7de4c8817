package dravezo.fold;

/**
 * Thrown by OPFOLParserTokenManager when no token kind matches. BOGUS matches any single
 * character, so on input this does not happen; the parser turns it into a ParseException anyway.
 */
public class TokenMgrError extends Error {

  public TokenMgrError(String message, int reason) {
    super(message);
  }

  /**
   * Describes a character no token can start with, or an end of input inside a token.
   */
  public TokenMgrError(boolean EOFSeen, int lexState, int errorLine, int errorColumn,
                       String errorAfter, int curChar, int reason) {
    // The character is shown both as itself and as a number: "A" gives "\"A\" (65), ". At the end
    // of input "<EOF> " is shown instead.
    this("Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
         + (EOFSeen ? "<EOF> " : "\"" + (char) curChar + "\" (" + curChar + "), ")
         + "after : \"" + errorAfter + "\"", reason);
  }

}
