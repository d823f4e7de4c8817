package dravezo.fold;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The character stream of OPFOLParserTokenManager. Each byte of the input is one character (byte &
 * 0xFF), so comments may hold any byte of the UTF-8 text the callers pass.
 *
 * Every character counts one column, tabs and newlines included, and the line stays the start
 * line: the editor asks for positions on row 1 and takes a column minus one as a document offset,
 * also in a sentence written over several lines.
 */
public class ASCII_CharStream {

  private InputStream _fInput;
  /** The whole input, read at the first readChar. */
  private byte[] _fBuffer;
  /** Index of the next character to read. */
  private int _fPos;
  private int _fTokenBegin;
  private int _fLine;
  /** Column of the first character. */
  private int _fColumn;

  public ASCII_CharStream(InputStream in, int startLine, int startColumn) {
    ReInit(in, startLine, startColumn);
  }

  public void ReInit(InputStream in, int startLine, int startColumn) {
    _fInput = in;
    _fBuffer = null;
    _fPos = 0;
    _fTokenBegin = 0;
    _fLine = startLine;
    // The line never changes after this, since every character counts as a column.
    _fColumn = startColumn;
  }

  /**
   * Starts a token at the next character and reads it.
   */
  public char BeginToken() throws IOException {
    // The token's start is fixed before reading, so GetImage and getBeginColumn count from its
    // first character.
    _fTokenBegin = _fPos;
    return readChar();
  }

  /**
   * Throws IOException at the end of input, without moving; the token manager relies on that.
   */
  public char readChar() throws IOException {
    if (_fBuffer == null) {
      ByteArrayOutputStream all = new ByteArrayOutputStream();
      byte[] chunk = new byte[1024];
      // The whole stream is read at once, so backup can step back any distance and GetImage can
      // index the buffer.
      for (int n; (n = _fInput.read(chunk)) > 0; ) all.write(chunk, 0, n);
      _fBuffer = all.toByteArray();
    }
    // _fPos is left as it is, so after a failed read the begin column is the one after the last
    // character. Five characters from column 1 give column 6.
    if (_fPos >= _fBuffer.length) throw new IOException("end of input");
    // The & 0xFF keeps bytes 0x80 to 0xFF as chars 128 to 255 instead of letting them sign-extend.
    return (char) (_fBuffer[_fPos++] & 0xFF);
  }

  /**
   * Steps back over the last amount characters read, which are read again next.
   */
  public void backup(int amount) {
    // amount must be at most the number of characters read since the token began. After a backup
    // the image shrinks as well.
    _fPos -= amount;
  }

  public String GetImage() {
    StringBuffer image = new StringBuffer();
    for (int i = _fTokenBegin; i < _fPos; i++) image.append((char) (_fBuffer[i] & 0xFF));
    return image.toString();
  }

  public int getBeginLine() {
    return _fLine;
  }

  /**
   * At the end of input, the column after the last character.
   */
  public int getBeginColumn() {
    // With start column 1 and a token beginning at index 4, the column is 5.
    return _fColumn + _fTokenBegin;
  }

  public int getEndLine() {
    return _fLine;
  }

  /**
   * The column of the last character read.
   */
  public int getEndColumn() {
    // Inclusive end: "abc" at indexes 4 to 6 leaves _fPos at 7, so 1 + 7 - 1 = 7, the column of
    // "c".
    return _fColumn + _fPos - 1;
  }

}
