/*
 * Paints a truth-table panel and routes focus into it: the background gets paired shaded bands,
 * then rows picked by the editor are highlighted, or, if none are, incorrect rows are tinted, and
 * child columns are painted last on top. Invalidation spreads to the child components, the
 * sentence table and the associated table. A mouse press gives focus to the outermost column on
 * the reference side.
 */
package dravezo.boole;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class TruthTable extends Table
	
{	
	// constants
	public static final Color
		BG_COLOR       = Color.white,
		FG_COLOR       = BooleEditor.PALE_YELLOW,
		INCORRECT_COLOR = BooleEditor.PINK;
	
	// persistent data
	private TruthTable _fAssociated;
	
	// construction
	public TruthTable (BooleTable booleTable)
	{
		super(booleTable);
	}
	
	// initialization
	public void associate (TruthTable assoc)
	{
		_fAssociated = assoc;
	}

	// layout
	public Dimension getPreferredSize ()
	{
		Dimension size = super.getPreferredSize();
		// Width comes from the superclass; height is the column height for the assessment data's
		// current row count.
		size.height = TTColumn.getPreferredSize(_fAssessData.rows()).height;
		
		return size;
	}
	
	public void invalidate ()
	{
		// Returning early when already invalid stops the infinite recursion that would follow from
		// this table and _fAssociated invalidating each other.
		if (!isValid())
			return;
		
		super.invalidate();

		Component[] compon = getComponents();
		for (int iThis = 0; iThis < compon.length; iThis++)
		{
			if (compon[iThis].isValid())
				compon[iThis].invalidate();
		}

		SentenceTable sentTable = booleTable().sentenceTable();
		if (sentTable.isValid())
			sentTable.invalidate();
		
		if (_fAssociated != null && _fAssociated.isValid())
			_fAssociated.invalidate();
	}

	// print and painting
	public static void paintBackground (Graphics g, Dimension size, int rows)
	{
		g.setColor(BG_COLOR);
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(FG_COLOR);
		
		for (int iRow = 0; iRow < rows; iRow++)
		{
			// Rows are banded in groups of four: rows 0,1,4,5,... are shaded and 2,3,6,7,... stay
			// white. Row 1's strip starts one pixel higher and is one pixel taller, closing the
			// gap below row 0's strip.
			if (iRow % 4 == 0)
			{
				g.fillRect(
					0,
					TTColumn.MARGIN.top + iRow * TTColumn.CHAR_SIZE.height,
					size.width,
					TTColumn.CHAR_SIZE.height - 1);
			}
			else if (iRow % 4 == 1)
			{
				g.fillRect(
					0,
					TTColumn.MARGIN.top + iRow * TTColumn.CHAR_SIZE.height - 1,
					size.width,
					TTColumn.CHAR_SIZE.height);
			}
		}
	}

	public void paint (Graphics g)
	{
		Color saveColor = g.getColor();

		int rows = _fAssessData.rows();
		
		// The striped background is drawn only when no row is marked incorrect.
		if (!_fAssessData.hasIncorrect())
		{
			paintBackground(g, getSize(), rows);

		}

		Vector[] rows2Highlight = _fBooleTable.booleEditor().getHighlightRows();
		Dimension size = getPreferredSize();
		int leftEdge = 0;
		int iRow;
		int nRows = TTColumn.CHAR_SIZE.height;
		int y;
		Integer obRow;
		
		// Highlighted rows take precedence: incorrect rows are tinted only when nothing is
		// highlighted.
		if (rows2Highlight.length > 0)
		{
			boolean isLeftAnswer = booleTable().expPanelData().isReferenceSide();
		
			for (iRow = 0; iRow < rows2Highlight.length; iRow++)
			{
				// Skip rows whose highlight belongs to another table
				if (rows2Highlight[iRow].size() > 1 &&
					rows2Highlight[iRow].elementAt(1) != null &&
					this != rows2Highlight[iRow].elementAt(1))
				{
					continue;
				}
			
				leftEdge = 0;
				obRow = (Integer) (rows2Highlight[iRow].firstElement());
				y = TTColumn.calculateCaretY(obRow.intValue());
				
				// For highlighted column because of a selection
				g.setColor(TTColumn.HILITE_COLOR);
				g.fillRect(leftEdge, y, size.width, nRows);
				// draw top and bottom lines
				g.setColor(Color.black);
				g.drawLine(leftEdge, y, leftEdge + size.width, y);
				g.drawLine(leftEdge, y + nRows - 1,
					leftEdge + size.width, y + nRows - 1);
				// draw left side line away from border
				if (!isLeftAnswer)
					leftEdge += size.width - 1;
				g.drawLine(leftEdge, y, leftEdge, y + nRows - 1);
				
				// draw line on opposite side of highlight
				if (rows2Highlight[iRow].size() > 1 &&
					this == rows2Highlight[iRow].elementAt(1))
				{
					// This mirrors leftEdge: from 0 it gives width - 1; from width - 1 it gives 0.
					int tableEdge =
						leftEdge + (isLeftAnswer ? size.width - 1 : 1 - size.width);
					g.drawLine(tableEdge, y, tableEdge, y + nRows - 1);
				}
			}
		}
		else
		{
			g.setColor(INCORRECT_COLOR);
			for (iRow = 0; iRow < rows; iRow++)
				if (_fAssessData.isIncorrectAtRow(iRow))
					g.fillRect(leftEdge, TTColumn.calculateCaretY(iRow), size.width, nRows);
		}
		
		g.setColor(saveColor);
		
		super.paint(g);
	}

	public void print (Graphics g)
	{
		paintBackground(g, getTableSize(), _fAssessData.rows());
		super.print(g);
	}

	// mouse interaction
	public void mousePressed (MouseEvent e) 
	{
		Component[] column = getComponents();
		if (column != null && column.length > 0)
		{
			boolean isLeftAnswer = _fBooleTable.expPanelData().isReferenceSide();

			// The first column is used on the reference side and the last otherwise; the same rule
			// then picks the character inside it.
			int pos = isLeftAnswer ? 0 : column.length - 1;
			Component[] char_ = ((TTPanel) column[pos]).getComponents();
			if (char_ != null && char_.length > 0)
			{
				pos = isLeftAnswer ? 0 : char_.length - 1;
				((TTColumn) char_[pos]).acquireFocus();
			}
		}
	}
}
