/*
 * Draws a text string, which may span several lines split at '\n', inside a lightweight AWT
 * component, placed within its bounds by horizontal and vertical alignment fractions from 0 to 1.
 * The integer LEFT/CENTER/RIGHT setting maps onto the horizontal fraction, and getAlignment maps
 * that fraction back. The preferred size is computed lazily from the text and font metrics by the
 * static getSize and cached in _fPrefSize. That cache is cleared by setText, setFont and
 * addNotify. paint fills the background, lightens the foreground when disabled, and hands the
 * lines to the static drawString.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class LabelEnhanced extends Component
{
  
  //
  // fields
  //
  public static final int LEFT = 0;
  public static final int CENTER = 1;
  public static final int RIGHT = 2;
  public static final float TOP_ALIGNMENT = 0.0f;
  public static final float CENTER_ALIGNMENT = 0.5f;
  public static final float BOTTOM_ALIGNMENT = 1.0f;
  public static final float LEFT_ALIGNMENT = Component.LEFT_ALIGNMENT;
  public static final float RIGHT_ALIGNMENT = Component.RIGHT_ALIGNMENT;
  private String _fText;
  private int _fAlignment = LEFT;
  private Dimension _fPrefSize;
  private float _fFloatAlignmentX = Component.CENTER_ALIGNMENT;
  private float _fFloatAlignmentY = Component.CENTER_ALIGNMENT;
  private String _fName;
  private boolean _fNameExplicitlySet;
  private static String _fBaseName = "LabelEnhanced";
  private static int _fNameCounter;

  //
  // constructors
  //
  public LabelEnhanced() {
		this("", LEFT);
  }

  public LabelEnhanced(String text) {
		this(text, LEFT);
  }

  public LabelEnhanced(String text, int alignment) {
		_fText = text;
		setAlignment(alignment);
  }

  //
  // methods
  //
  public int getAlignment() {
		// The fraction is split into thirds: below about 0.333 reads as LEFT and above about 0.667
		// as RIGHT. For example, 0.5 gives CENTER. Because this reads _fFloatAlignmentX, a value
		// set through setAlignmentX also changes the result.
		if (_fFloatAlignmentX < .5f/1.5f) {
	  	return LEFT;
		}
		if (_fFloatAlignmentX > 1.0f/1.5f) {
	  	return RIGHT;
		}
		return CENTER;
  }

  /**
   * Each constant also sets the float used by paint, with LEFT as 0.0 and RIGHT as 1.0. Any other
   * int throws before either field changes.
   */
  public synchronized void setAlignment(int alignment) {
		switch (alignment) {

		case LEFT:
	  	_fAlignment = alignment;
	  	_fFloatAlignmentX = LEFT_ALIGNMENT;
	  	break;

		case CENTER:
	  	_fAlignment = alignment;
	  	_fFloatAlignmentX = CENTER_ALIGNMENT;
	  	break;

		case RIGHT:
	  	_fAlignment = alignment;
	  	_fFloatAlignmentX = RIGHT_ALIGNMENT;
	  	break;

		default:
	  	throw new IllegalArgumentException("improper alignment: " +
											 alignment);
		}
  }

  public synchronized void setAlignmentX(float alignmentX) {
		// The range includes both 0.0 and 1.0. NaN fails both comparisons and is rejected as well.
		if (alignmentX >= 0.0 && alignmentX <= 1.0) {
	  	_fFloatAlignmentX = alignmentX;
		} else {
	  	throw new IllegalArgumentException("improper alignment: " +
											 alignmentX);
		}

  }

  public float getAlignmentX() {
		return _fFloatAlignmentX;
  }

  public synchronized void setAlignmentY(float alignmentY) {
		if (alignmentY >= 0.0 && alignmentY <= 1.0) {
	  	_fFloatAlignmentY = alignmentY;
		} else {
	  	throw new IllegalArgumentException("improper alignment: " +
											 alignmentY);
		}

  }

  public float getAlignmentY() {
		return _fFloatAlignmentY;
  }

  public String getText() {
		return _fText;
  }

  public synchronized void setText(String text) {
		// Null is accepted. The cached size is cleared even when the text is unchanged, so the
		// next getPreferredSize recomputes it.
		if ((text != _fText) &&
	    (_fText == null ||
	     !_fText.equals(text))) {
	  	_fText = text;
		}
		_fPrefSize = null;
  }

  public void setFont(Font font) {
		super.setFont(font);
		_fPrefSize = null;
  }

  protected String paramString() {
		String alignText = ",align=";
		switch (getAlignment()) {
		case LEFT:
	  	alignText += "left";
	  	break;
		case CENTER:
	  	alignText += "center";
	  	break;
		case RIGHT:
	  	alignText += "right";
	  	break;
		}
		return super.paramString() + alignText + ",text=" + _fText;
  }

  public void setName(String name) {
		_fNameExplicitlySet = true;

		super.setName(name);
  }

  public String getName() {
		// After setName, the value held by the superclass wins. Otherwise the first call builds a
		// name from the base and the class-wide counter, such as "LabelEnhanced0" and then
		// "LabelEnhanced1" for the next instance, and keeps it.
		if (_fNameExplicitlySet) {
	  	return super.getName();
		} else if (_fName == null) {
	  	synchronized (this) {
		  	if (_fName == null) {
					// Create one.
		    	_fName = _fBaseName + _fNameCounter++;
		  	}
	  	}
		}
		return _fName;
  }

  public void addNotify() {
		super.addNotify();

		// Clearing the cache makes the size be recomputed with the font metrics that apply once
		// the component is added.
		_fPrefSize = null;
  }

  public static Color avgWhite(Color a) {
		try {
	  	// Each channel moves halfway toward 255, because subtraction binds before the shift. For
	  	// example, red 100 gives 255 - (155 >> 1) = 255 - 77 = 178.
	  	return new Color(255 - (255 - a.getRed() >> 1), 
						255 - (255 - a.getGreen() >> 1), 
						255 - (255 - a.getBlue() >> 1));
		} catch (IllegalArgumentException e) {
	  	return new Color(255, 255, 255);
		}
  }

  public static Color avgBlack(Color a) {
		try {
	  	// Each channel is halved, so 200 becomes 100.
	  	return new Color(a.getRed() >> 1, a.getGreen() >> 1, a.getBlue() >> 1);
		} catch (IllegalArgumentException e) {
	  	return new Color(0, 0, 0);
		}
  }

  public static Dimension getSize(String text, FontMetrics fm) {
		Dimension d = new Dimension(0, 0);
		if (text != null) {
	  	int i0, i1 = 0, l = text.length();
	  	// Starting at minus the leading means the total is lines times (ascent + descent +
	  	// leading) minus one leading. For example, with ascent 10, descent 3, leading 2 and two
	  	// lines, the height is -2 + 15 + 15 = 28. Null text gives 0x0, and "" gives one empty line
	  	// of width 0.
	  	d.height = -fm.getLeading();
	  	int step = (fm.getMaxAscent() + fm.getMaxDescent()) - d.height;
	  	do {
				d.height += step;
				i0 = i1;
				i1 = text.indexOf('\n', i0);
				if (i1 < 0) {
		  		i1 = l;
				}
				d.width = Math.max(d.width,
					fm.stringWidth(text.substring(i0, i1)));
				// Stepping past the '\n' ends the loop when the text ends in a newline, so "a\n"
				// counts as one line.
				i1++;
	  		} while (i1 < l);
		}
		return d;
  }

  public Dimension getPreferredSize() {
		if (_fPrefSize == null) {
	  	synchronized (this) {
		  	// This is a double-checked lazy fill. The cached Dimension object itself is returned
		  	// to callers.
		  	if (_fPrefSize == null) {
					_fPrefSize = getSize(_fText, getFontMetrics(getFont()));
		  	}
			}
		}

		return _fPrefSize;
  }

  public static Point drawString(Graphics graphics,
									  String text, FontMetrics fm,
									  int x, int y) {
		// y is the baseline of the first line. The returned point is where the baseline of a
		// following line would fall.
		Point p = new Point(x, y);

		if (text != null) {
	  	int i0, i1 = 0, l = text.length();
	  	int step = fm.getMaxAscent() + fm.getMaxDescent() + fm.getLeading();
	  	do {
				i0 = i1;
				i1 = text.indexOf('\n', i0);
				if (i1 < 0) {
		  		i1 = l;
				}
				graphics.drawString(text.substring(i0, i1), p.x, p.y);
				p.y += step;
				i1++;
	  	} while (i1 < l);
		}

		return p;
  }

  public void paint(Graphics graphics) {
		graphics.setColor(getBackground());
		Dimension size = getSize();
		graphics.fillRect(0, 0, size.width, size.height);

		Color f = getForeground();
		if (!isEnabled()) {
	  	f = avgWhite(f);
		}
		graphics.setColor(f);

		if (_fText != null) {
	  	Font oldFont = graphics.getFont();
	  	graphics.setFont(getFont());
	  	Dimension prefSize = getPreferredSize();
			
	  	Point pos = new Point(0, 0);
	  	// The slack between the actual and preferred size is scaled by the alignment. For example,
	  	// a width of 100, a preferred width of 40 and 0.5 give x = 30. The slack is negative when
	  	// the component is smaller than the text.
	  	pos.x = (int) (_fFloatAlignmentX * (size.width - prefSize.width));
	  	pos.y = (int) (_fFloatAlignmentY * (size.height - prefSize.height));
	  	
	  	// The maximum ascent is added because drawString expects a baseline, not a top edge.
	  	drawString(graphics, _fText, getFontMetrics(getFont()), 
						pos.x, pos.y + getFontMetrics(getFont()).getMaxAscent());
	  	graphics.setFont(oldFont);
		}
  }
}
