package dravezo.FOLTextEditor;

import java.awt.Color;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
 This class is a CaretListener that applies a colored highlight to the 
 char preceding the caret, and does the same for its match, if possible.
 Colored highlights turn green iff the two chars match logically, and red
 otherwise.
 
 subclasses must implement these methods for their own purposes:
 
 abstract void paintHighlight(Position pPos, boolean pboMatches);
 paint a highlight (green=matches, red=misMatches)
 around the single char at pPos.
 
 abstract void paintHighlights(Position pStPos, Position pNdPos, boolean 
 pboMatches);
 paint a highlights (green=matches, red=misMatches)
 around the char at pStPos and around the char at pNdPos
 
 abstract void removeHighlights();
 remove any highlight from previous call to 
 paintHighlight or paintHighlights.
 NOTE THAT THIS MAY BE CALLED EVEN IF THERE IS NO HIGHLIGHT to remove, since
 it is called on every caret update.
 */

public abstract class AbstractParenMatcher implements CaretListener {
    /**
     * Simple creator. The passed-in Document will be used whenever new
     * highlights are to be painted. The document is read, but not
     * modified by the AbstractParenMatcher.
     */
    public AbstractParenMatcher(FOLDocument pDocument)
    {
    	this.pDocument = pDocument;
    }
    
    protected static final Color pMatchColor = new Color(0.f,1.f,0.f,0.5f);
    protected static final Color pMisMatchColor = new Color(1.f,0.f,0.f,0.5f);
    protected FOLDocument pDocument;
    /**
    Implements a CaretListener. When a new caret/select position is received, we
    should see if we need to do anything. Nothing is done if
    1) there is a selection or no char precedes the caret,
    2) the preceding char is not a closing paren, bracket or brace,
    3) it is inside a comment.
    Otherwise, we find its opening paren on a separate thread. Scanning backward
    is necessary to handle nesting; comments are skipped.
    If there is no mate, the close paren alone gets a mismatch highlight.
    Otherwise, both get a highlight, green if they match and red if not.
    */
    public void caretUpdate(CaretEvent e)
    {
        // Clear any previous highlights.
        removeHighlights();

        final int dot = e.getDot();
        //- first line, first pos? Got outta here!
        if (dot == 0) return;
        //- selection made?
        if (dot != e.getMark()) return;
        // get the doc compiled into a string.
        try {
        	// Asks for one char past the document length so charAt(dot - 1) stays in range when
        	// the caret sits at the very end; a Swing document always holds one implied trailing
        	// newline there.
        	final String text = pDocument.getText(0,pDocument.getLength()+1);
            //- the char preceding the insertion point
            final int closeIndex = dot - 1;
            // dot is at least 1 here, so closeIndex is never negative.
            final char closer = text.charAt(closeIndex);
            //- a close paren? If not you can just go back ;-)
            if (!_isClose(closer)) return;
        	// Position of the close paren.
        	final Position closePosition = pDocument.createPosition(closeIndex);
            //- So does it occur inside a comment? If yes, outta here!
            if (_commentStart(closeIndex, text) != _NOT_IN_COMMENT) return;

			// The backward scan runs off the event thread; it reads only the text snapshot taken
			// above, and the Positions track later edits.
			new Thread()
			{
				public void run()
				{
					try
					{
						// A BadLocationException here means the document changed after the
						// snapshot, and the highlight is simply skipped.
						final Position position = _findOpener(closeIndex, text);
						//- no mate: highlight the closer alone as a mismatch.
						if (position == null)
						{
							paintHighlight(closePosition, false);
						}
						else
						{
							//- highlight both, marking whether they match.
							paintHighlights(position,
								closePosition,
								_isOpenFor(text.charAt(position.getOffset()), closer));
						}
					}
					catch(BadLocationException e) {} // Ooops, document changed.
				}
			}.start();
        }
        catch(BadLocationException ex) {} // Ooops, document change before start.
    }

    /** Paint a "single" highlight, put on a *single* paren.
    @param pPos The position at which to put the highlight.
    @param pboMatches Does this match (as opposed to unmatch)?
    */
    public abstract void paintHighlight(final Position pPos, final boolean pboMatches);

    /** Paint a double highlight.
    @param pStPos The start position of the highlight.
    @param pNdPos The end position of the highlight.
    @param pboMatches Does this match (as opposed to unmatch)?
    */
    public abstract void paintHighlights(final Position pStPos, final Position pNdPos,
                                         final boolean pboMatches);
										 
    /** Remove the highlights previously painted.
    */
    public abstract void removeHighlights();

    /**
     * Finds the index of the opening paren (bracket, or brace) that opens the
     * expression ending with the close-paren at index pCPIndex.
     *
     * Returns null iff there is no such opening paren (e.g. the insertion
     * point is at the top-level of the document.)
     */
    final Position _findOpener(final int pCPIndex, final String pDocument) throws BadLocationException {
        // Starts at 1 for the closer at pCPIndex itself; each closer passed adds one, each opener
        // passed removes one.
        int nestedCParens = 1;  // number of "extra" close parens
        // Bracket kinds are not told apart while counting, so "(]" still pairs; _isOpenFor decides
        // the colour afterwards.
        for (int charIndex = pCPIndex - 1; charIndex >= 0; charIndex--) {
            {
                final int commentStartIndex;
                //- in a comment?
                if ((commentStartIndex = _commentStart(charIndex, pDocument)) != _NOT_IN_COMMENT) {
                    // Jumps to the ';' that starts the comment; the loop's decrement then resumes
                    // just before it, skipping the whole comment.
                    charIndex = commentStartIndex;
                    continue;
                }
            }

            final char currentChar = pDocument.charAt(charIndex);
            switch (currentChar) {
                case ')': case '}': case ']': ++nestedCParens; break;
                case '(': case '{': case '[':
                    if (--nestedCParens == 0)
                    	return this.pDocument.createPosition(charIndex);
                    break;
                default: break;
            }
        }
        return null; // no mate!
    }

    /**
     * Computes the start (if any) of the comment that contains charAt(index).
     */
    private int _commentStart(int pIndex, final String pText) {
        // Scans back only to the start of the line: a ';' found first means pIndex lies in a
        // comment, a newline means it does not.
        while (pIndex >= 0) {
            switch (pText.charAt(pIndex)) {
                case '\n': return _NOT_IN_COMMENT;
                // The ';' itself counts as inside its own comment.
                case ';': return pIndex;
                default: --pIndex; continue;
            }
        }
        return _NOT_IN_COMMENT;
    }

    private boolean _isClose(final char pChar) {
        switch (pChar) {
            case ')': case '}': case ']': return true;
            default: return false;
        }
    }
    
    /**
     * Is pChar an open some-kind-of-bracket character, such as "(", "{", or
     * "[". (Angle brackets aren't being considered at the moment)
     */
    private boolean _isOpen(final char pChar) {
        switch (pChar) {
            case '(': case '{': case '[': return true;
            default: return false;
        }
    }

    /**
     * Does opening-bracket character pOpener go with pCloser.
     */
    final boolean _isOpenFor(final char pOpener, final char pCloser) {
        switch(pCloser) {
            case ')': return pOpener == '(';
            case '}': return pOpener == '{';
            case ']': return pOpener == '[';
            default: return false;
        }
    }

    /**
     * Both sentinels are -1, so they never clash with a valid index, which is 0 or more.
     */
    private final int _NO_OPENER = -1;
    private final int _NOT_IN_COMMENT = -1;
}
