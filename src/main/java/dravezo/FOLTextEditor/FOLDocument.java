/*
 * Holds first-order formula text in a styled Swing document. As text is inserted, typed ASCII
 * characters such as '&', '|' and '~' become single Unicode symbols, and they are turned back into
 * ASCII when the text is handed to the parser. Every insert and remove starts comment colouring
 * again, and the document's undoable edits go to a consolidating listener that views use to group
 * edits. Parsing uses one static parser and one symbol table shared by all instances, reached
 * through a static synchronized method.
 */
package dravezo.FOLTextEditor;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import dravezo.fol.FOLConstants;
import dravezo.fold.OPFOLParser;
import dravezo.fold.OPFormula;
import dravezo.fold.OPHPSymbolTable;
import dravezo.fold.ParseException;
import dravezo.zen.Gestalt;

public class FOLDocument
	extends	DefaultStyledDocument
	implements	FOLConstants
{
	/**
	 * Registered directly on the document in the constructor; listeners added with isConsolidated
	 * true get their edits through it instead of from the document.
	 */
	private ConsolidatingUndoableEditListener _fConsolidator = new ConsolidatingUndoableEditListener();

	// shared attribute sets for formula text and comments
	public static final SimpleAttributeSet FOL_STYLE = new SimpleAttributeSet() ;
	public static final SimpleAttributeSet COMMENT_STYLE = new SimpleAttributeSet() ;

	/**
	 * Built once, by the first constructor call, from fifteen fixed names, and set on the parser
	 * before every parse.
	 */
	private static OPHPSymbolTable _fOPHPSymTab = null;
	private static OPFOLParser		_fFOLParser = null;

	public FOLDocument()
		{ this(""); }

	public FOLDocument(String content)
		{
		if (_fOPHPSymTab == null) {
			Vector vSym = new Vector();
			vSym.addElement("a");
			vSym.addElement("b");
			vSym.addElement("c");
			vSym.addElement("d");
			vSym.addElement("e");
			vSym.addElement("f");
			vSym.addElement("n1");
			vSym.addElement("n2");
			vSym.addElement("n3");
			vSym.addElement("n4");
			vSym.addElement("n5");
			vSym.addElement("n6");
			vSym.addElement("n7");
			vSym.addElement("n8");
			vSym.addElement("n9");
			_fOPHPSymTab = new OPHPSymbolTable(vSym);
			}
		// These run on every construction but set the same values on the shared styles each time.
		COMMENT_STYLE.addAttribute(StyleConstants.ColorConstants.Foreground,Color.red);
		FOL_STYLE.addAttribute(StyleConstants.ColorConstants.Foreground,Color.black);
		addUndoableEditListener(_fConsolidator, false);
		// Goes through the overridden insertString, so the initial content is styled with
		// FOL_STYLE and colouring starts at once.
		try	{ insertString(0,_toFOL(content),null); }
		catch (BadLocationException e)
			{ e.printStackTrace(); }
		}

	private String _toFOL(String content)
		{
		// getTextForParser maps each of these twelve characters back, so "~P&Q" is stored with two
		// symbol characters and read for the parser as "~P&Q" again.
		return
			content
			.replace('^', '\u22a5')
			.replace('&', '\u2227')
			.replace('|', '\u2228')
			.replace('~', '\u00ac')
			.replace('$', '\u2192')
			.replace('%', '\u2194')
			.replace('@', '\u2200')
			.replace('/', '\u2203')
			.replace('#', '\u2260')
			.replace('*', '\u00d7')
			.replace('\\', '\u2208')
			.replace('_', '\u2286')
			;
		}

	/**
	 * The caller's attributes are ignored; every insertion is converted and gets FOL_STYLE, so
	 * pasted ASCII operators are stored as symbols too.
	 */
	public void insertString(int offset, String str, AttributeSet a)
			throws	BadLocationException
		{ super.insertString(offset,_toFOL(str),FOL_STYLE); colorComments(); }

	public void remove(int offset, int len)
			throws	BadLocationException
		{ super.remove(offset,len); colorComments(); }

	public synchronized void colorComments()
			throws	BadLocationException
		{ (new CommentColorer(this)).start(); }

	/**
	 * Counts newline characters only, so one line with no newline gives 0.
	 */
	public int getLineCount()
		{
		String sText = getText();
		int nResult = 0;
		for (int i = 0; i < sText.length(); i++)
			if (sText.charAt(i) == '\n') nResult++;
		return nResult;
		}

	public String getText()
		{
		// The end position sits one past the last character, so end minus one, counted from offset
		// 0, is the document's length.
		try	{ return getText(getStartPosition().getOffset(),getEndPosition().getOffset()-1); }
		catch (BadLocationException e) { return null; }
		}

	public String getTextForParser() {
		String sText = getText();
		if (sText==null) return null;
		return (
			sText
			.replace('\u2227', '&')
			.replace('\u2228', '|')
			.replace('\u00ac', '~')
			.replace('\u2192', '$')
			.replace('\u2194', '%')
			.replace('\u22a5', '^')
			.replace('\u2200', '@')
			.replace('\u2203', '/')
			.replace('\u2260', '#')
			.replace('\u00d7', '*')
			.replace('\u2208', '\\')
			.replace('\u2286', '_')
			);
		}

	public OPFormula getFormula() throws ParseException {
		return OPFOLParserJustOneWff(
			new ByteArrayInputStream(
				Gestalt.StringGetBytes(getTextForParser())));
		}

	/**
	 * Static and synchronized so the one shared parser is reinitialised and run by one caller at a
	 * time; a ParseException reaches getFormula's caller.
	 */
	private static synchronized OPFormula OPFOLParserJustOneWff(InputStream is) throws ParseException {
		if (_fFOLParser == null) _fFOLParser = new OPFOLParser(is);
		else _fFOLParser.ReInit(is);
		_fFOLParser.setSymbolTable(_fOPHPSymTab);
		return _fFOLParser.JustOneWff();
		}

	public void addUndoableEditListener(UndoableEditListener listener, boolean isConsolidated)
		{
		if	(isConsolidated) _fConsolidator.addUndoableEditListener(listener);
		else addUndoableEditListener(listener);
		}

	public void removeUndoableEditListener(UndoableEditListener listener, boolean isConsolidated)
		{
		if	(isConsolidated) _fConsolidator.removeUndoableEditListener(listener);
		else removeUndoableEditListener(listener);
		}

	public ConsolidatingUndoableEditListener getConsolidator()
		{ return _fConsolidator; }
	}
