package dravezo.fold;

/**
 * A token read by OPFOLParserTokenManager. Positions are those of ASCII_CharStream, with the end
 * column inclusive.
 */
public class Token {

  /** The token kind, one of the numbers in OPFOLParserConstants. */
  public int kind;

  /**
   * From ASCII_CharStream: both lines are always the start line, and the end column is inclusive.
   */
  public int beginLine, beginColumn, endLine, endColumn;

  /** The text of the token. */
  public String image;

  /**
   * The next token, filled in by the parser as it reads on. Comment tokens link to one another
   * through this field as well.
   */
  public Token next;

  /** The last comment before this token, or null; earlier ones hang on its own specialToken. */
  public Token specialToken;

  public String toString() {
    // null for a token without an image, such as the blank start token of the parser.
    return image;
  }

  /**
   * The token manager asks for each new token here; every kind uses this one class.
   */
  public static final Token newToken(int ofKind) {
    return new Token();
  }

}
