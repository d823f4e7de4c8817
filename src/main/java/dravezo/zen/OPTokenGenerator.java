package dravezo.zen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
	The lexer of OPDeserializer.  It splits the stream into punctuation
	tokens, quoted strings (quotes and escapes kept, OPDeserializer decodes
	them) and bare words, skipping white space between them.  Every byte it
	consumes is added to the checksum as SimpleChecksum does, and CR and LF
	are counted apart.  It reads no byte past the last token asked for,
	except the one that ends a bare word or that hasMoreTokens looks at.
*/
class OPTokenGenerator
{
	/**
	 * Token numbers 2 and up are indexes into TOKEN_CHARS, so '[' is 2 and ':' is 13. 0 means the
	 * char is not punctuation.
	 */
	static final int STRING = 1;
	// a character's index in this string is its token number
	private static final String TOKEN_CHARS = "  [](){}=;,~@:";

	protected long			_fChecksum;
	protected long			_fLFCheckcount = 0;
	protected long			_fCRCheckcount = 0;

	protected InputStream	_fIn;
	// the byte read ahead after a bare word, or -2 for none
	private int				_fNextByte = -2;
	private int				_fLine = 1;
	private boolean			_fAfterCR = false;

	// The last token returned by nextToken.
	private int				_fType;
	private byte[]			_fBytes;
	private int				_fTokenLine;

	// Tokens peeked at or pushed back, last in first out: one peeked plus one pushed back.
	private int				_fQueued = 0;
	private int[]			_fQueuedTypes = new int[2];
	private byte[][]		_fQueuedBytes = new byte[2][];
	private int[]			_fQueuedLines = new int[2];

	OPTokenGenerator(InputStream in, long startChecksum)
	{
		_fIn = in;
		_fChecksum = startChecksum;
	}

	private int read() throws IOException
	{
		// The byte kept back was counted when it was first read, so it is returned without being
		// counted again.
		int b = _fNextByte;
		if (b != -2) {
			_fNextByte = -2;
			return (b);
		}
		b = _fIn.read();
		if (b == '\r') {
			_fCRCheckcount++;
			// CR LF counts as one line. A lone CR or a lone LF each count as one.
			_fLine++;
		} else if (b == '\n') {
			_fLFCheckcount++;
			if (!_fAfterCR)
				_fLine++;
		} else if (b != -1)
			_fChecksum += (byte)b;
		_fAfterCR = (b == '\r');
		return (b);
	}

	private int skipWhiteSpace() throws IOException
	{
		int b;
		do {
			b = read();
		} while (b == ' ' || b == '\t' || b == '\r' || b == '\n');
		return (b);
	}

	private static int tokenFor(int b)
	{
		int token = (b > ' ' ? TOKEN_CHARS.indexOf(b) : -1);
		return (token < 2 ? 0 : token);
	}

	/**
		Reads the next token onto the queue.
	**/
	private void lex() throws IOException, OPDeserializationException
	{
		int b = skipWhiteSpace();
		// The token's line is the line of its first byte.
		int line = _fLine;
		if (b == -1)
			throw new OPDeserializationException("Unexpected end of file at line " + line, line);
		int type = tokenFor(b);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(b);
		if (type == 0) {
			type = STRING;
			if (b == '"') {
				// A quoted string runs to the next quote that is not escaped.
				for (b = read(); b != '"'; b = read()) {
					if (b == '\\') {
						bytes.write(b);
						// The byte after a backslash is kept whatever it is, so an escaped quote
						// does not end the string.
						b = read();
					}
					if (b == -1)
						throw new OPDeserializationException("Unterminated string at line " + line, line);
					bytes.write(b);
				}
				bytes.write(b);
			} else {
				// A bare word ends at white space, a quote, punctuation or end of stream; -1 is
				// not above ' '.
				for (b = read(); b > ' ' && b != '"' && tokenFor(b) == 0; b = read())
					bytes.write(b);
				// The byte that ended the word is kept for the next token.
				_fNextByte = b;
			}
		}
		// There are only two slots, so at most one token may be peeked and one pushed back at a
		// time.
		_fQueuedTypes[_fQueued] = type;
		_fQueuedBytes[_fQueued] = bytes.toByteArray();
		_fQueuedLines[_fQueued] = line;
		_fQueued++;
	}

	boolean hasMoreTokens() throws IOException, OPDeserializationException
	{
		if (_fQueued > 0)
			return (true);
		// The byte looked at is kept, so the next lex starts with it.
		_fNextByte = skipWhiteSpace();
		return (_fNextByte != -1);
	}

	int nextToken() throws IOException, OPDeserializationException
	{
		if (_fQueued == 0)
			lex();
		_fQueued--;
		_fType = _fQueuedTypes[_fQueued];
		_fBytes = _fQueuedBytes[_fQueued];
		_fTokenLine = _fQueuedLines[_fQueued];
		return (_fType);
	}

	int peekNextToken() throws IOException, OPDeserializationException
	{
		if (_fQueued == 0)
			lex();
		return (_fQueuedTypes[_fQueued - 1]);
	}

	/**
		Puts the last token back, to be returned again by nextToken.
	**/
	void pushToken()
	{
		// Call this once per nextToken; it puts back only the last token returned.
		_fQueuedTypes[_fQueued] = _fType;
		_fQueuedBytes[_fQueued] = _fBytes;
		_fQueuedLines[_fQueued] = _fTokenLine;
		_fQueued++;
	}

	byte[] bytesForLastToken()
	{
		return (_fBytes);
	}

	int lineForLastToken()
	{
		return (_fTokenLine);
	}
}
