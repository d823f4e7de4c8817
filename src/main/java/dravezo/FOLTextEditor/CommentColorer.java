/*
 * Recolors the document on its own thread: every character is reset to the base style, then each
 * run from a ';' to its line's newline gets the comment style, including a final unterminated run.
 */
package dravezo.FOLTextEditor;

/**
 A thread wrapper around the code that formats comments.
 */

public class CommentColorer extends Thread
{
	public CommentColorer(FOLDocument pDoc)
	{
		_fDoc = pDoc;
	}
	
	public void run()
	{
		final String text = _fDoc.getText();
		final int length = text.length();

		_fDoc.setCharacterAttributes(0, length, FOLDocument.FOL_STYLE, false);
		int startOfComment = -1;
		for (int index = 0; index < length; index++)
			switch (text.charAt(index))
			{
				// Only the first ';' opens a run; for "P;a;b\n" the run starts at 1 and covers
				// ";a;b", leaving the newline unstyled.
				case ';': if (startOfComment == -1) startOfComment = index; continue;
				case '\n':
					if (startOfComment != -1)
					{
						_fDoc.setCharacterAttributes(startOfComment,
							index - startOfComment,
							FOLDocument.COMMENT_STYLE,
							false);
						startOfComment = -1;
					}
				default: continue;
			}
		// A last comment with no newline after it is styled through the document's end position.
		if (startOfComment != -1)
			_fDoc.setCharacterAttributes(startOfComment,
				_fDoc.getEndPosition().getOffset() - startOfComment,
				FOLDocument.COMMENT_STYLE,
				false);
	}

	FOLDocument _fDoc;
}
