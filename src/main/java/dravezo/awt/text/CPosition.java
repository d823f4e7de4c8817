package dravezo.awt.text;

/**
 * Keeps track of a position in the text: the line's x and y, and the
 * character and line indices.
 */

public class CPosition implements Cloneable
{
	public int		_fLineX;
	public int		_fLineY;
	public int		_fChari;
	public int		_fLinei;
	
	
	/**
	 * Copies all four fields from A, so later changes to A do not move this position; A must not
	 * be null.
	 */
	public void update(
		CPosition	A
	)
	{
		_fLineX = A._fLineX;
		_fLineY = A._fLineY;
		_fChari = A._fChari;
		_fLinei = A._fLinei;
	}

	public void update(
		int	lineX,
		int	lineY,
		int	chari,
		int	linei
	)
	{
		_fLineX = lineX;
		_fLineY = lineY;
		_fChari = chari;
		_fLinei = linei;
	}

	public String toString()
	{
		return new StringBuffer().append("_fLineX: ").append(_fLineX).append("  _fLineY: ").append(_fLineY)
				.append("  _fChari: ").append(_fChari).append("  _fLinei: ").append(_fLinei).toString();
	}

	/**
	 * Shallow copy; the four int fields are copied by value. Returns null only if cloning is
	 * refused, which Cloneable here rules out.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			return null;
		}
	}
}
