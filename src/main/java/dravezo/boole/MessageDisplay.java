/*
 * Shows a one-row status strip with a correctness mark, a completeness mark, an Assessment button
 * with its own mark, and the assessment text, all read from the editor's AssessmentData. The
 * constructor creates and adds the children under a null layout. addNotify places them left to
 * right once preferred sizes can be measured. Each paint first refreshes every mark and the text
 * from AssessmentData, then draws the background, the children and a bevelled border. Button
 * presses go to the BooleEditor, which is registered as the action listener.
 */
package dravezo.boole;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import dravezo.awt.LabelEnhanced;
import dravezo.awt.SCContainer;
import dravezo.awt.SpecialMark;
import dravezo.awt.optoolbar.PushButton;
import dravezo.zen.Gestalt;
import dravezo.zen.OPPlatformInfo;

public class MessageDisplay extends Container {

    public final static Color BG_COLOR = BooleEditor.MUTED_PINK;
    public final static Color BG_COLOR_LIGHTER = Color.white;
    public final static Color BG_COLOR_DARKER = new Color(255, 148, 156);
    public final static String BUTTON_ASSESS = "Assessment";
    public final static String STATUS_UNKNOWN = "    ";
    public final static String STATUS_OK = "\u2713";
    public final static String STATUS_NO = "\u2717";
    public final static String STATUS_ROW_OK = "+";
    public final static String ASSESSMENT_NONE = "(none given)";
    public final static int SPACER_WIDTH = 6;

    public static Font STATUS_FONT;
    public static Font STATUS_TEXT_FONT;
    public static Point STATUS_OFFSET;
    public static Font ASSESS_TEXT_FONT;

    static {
	// The two branches differ only in the status text font, 10 points on Mac and 11 elsewhere;
	// every font and the offset are set here before any instance is built.
	if (OPPlatformInfo.isOSMac()) {
	    STATUS_FONT = Gestalt.FontNewInstance("SansSerif", Font.PLAIN, 18);
	    STATUS_TEXT_FONT = Gestalt.FontNewInstance("SansSerif", Font.PLAIN, 10);
	    ASSESS_TEXT_FONT = Gestalt.FontNewInstance("Serif", Font.BOLD, 12);
	    STATUS_OFFSET = new Point(0, +5);
	} else {
	    STATUS_FONT = Gestalt.FontNewInstance("SansSerif", Font.PLAIN, 18);
	    STATUS_TEXT_FONT = Gestalt.FontNewInstance("SansSerif", Font.PLAIN, 11);
	    ASSESS_TEXT_FONT = Gestalt.FontNewInstance("Serif", Font.BOLD, 12);
	    STATUS_OFFSET = new Point(0, +5);
	}
    }

    private LabelEnhanced _fCorrect = new LabelEnhanced("Correct?");
    private LabelEnhanced _fCorrectStatus = new SpecialMark(STATUS_UNKNOWN);

    private LabelEnhanced _fComplete = new LabelEnhanced("Complete?");
    private LabelEnhanced _fCompleteStatus = new SpecialMark(STATUS_UNKNOWN);

    private PushButton _fAssessment;
    private LabelEnhanced _fAssessmentStatus = new SpecialMark(STATUS_UNKNOWN);

    /**
     * Reused by every paint call as the buffer that assessmentSummary fills; it starts with the
     * no-assessment text, so the label's first text matches it.
     */
    private StringBuffer _fCachedStringBuffer = new StringBuffer(ASSESSMENT_NONE);
    private LabelEnhanced _fAssessmentText = new LabelEnhanced(_fCachedStringBuffer.toString());

    protected final BooleEditor _fBooleEditor;
    protected final AssessmentData _fAssess;

    public MessageDisplay(Rectangle bounds, BooleEditor booleEditor) {
	_fBooleEditor = booleEditor;
	_fAssess = _fBooleEditor.assessmentData();

	setBounds(bounds);
	setBackground(BG_COLOR);
	setLayout(null);

	// _fCorrect

	if (STATUS_TEXT_FONT != null)
	    _fCorrect.setFont(STATUS_TEXT_FONT);

	add(_fCorrect);

	add(_fCorrectStatus);

	// _fComplete

	if (STATUS_TEXT_FONT != null)
	    _fComplete.setFont(STATUS_TEXT_FONT);

	add(_fComplete);

	add(_fCompleteStatus);

	// _fAssessment

	Font smaller = Gestalt.FontNewInstance("SansSerif", Font.PLAIN, 10);
	FontMetrics sfm = Toolkit.getDefaultToolkit().getFontMetrics(smaller);
	int h = sfm.getHeight();
	int w = sfm.stringWidth(BUTTON_ASSESS);
	// bounds inset within bounds of message block
	Rectangle buttonFrame
	    = new Rectangle(10, (bounds.height - h - 2*(1+1) >> 1),
			    w + 10, h + 2*(1+1));
	// The frame is the caption width plus 10 wide and the font height plus 4 tall, and it is
	// centred vertically because subtraction binds tighter than the shift: for a strip 30 high and
	// a font height of 13, y is (30 - 13 - 4) >> 1 = 6.
	_fAssessment = new PushButton(BUTTON_ASSESS, smaller, Color.lightGray, buttonFrame);
	_fAssessment.setActiveBoundary(false);
	_fAssessment.addActionListener(_fBooleEditor);

	add(_fAssessment);

	add(_fAssessmentStatus);

	// _fAssessmentText

	if (ASSESS_TEXT_FONT != null)
	    _fAssessmentText.setFont(ASSESS_TEXT_FONT);

	add(_fAssessmentText);
    }

    /**
     * Layout runs after super.addNotify so that preferred sizes, which depend on font metrics, can
     * be measured; x walks left to right, with SPACER_WIDTH between a label and its mark and 12
     * pixels between groups.
     */
    public void addNotify() {
	super.addNotify();

	int x = 12;		// from left side of parent
	int y = 0;
	int w = _fCorrect.getPreferredSize().width;
	int h = getSize().height;

	_fCorrect.setBounds(x, y, w, h);

	x += w + SPACER_WIDTH;

	// The status font is set before measuring, and the other two marks copy it, so all three line
	// up with this mark's y and height.
	_fCorrectStatus.setFont(STATUS_FONT);
	w = _fCorrectStatus.getPreferredSize().width;

	// Marks are moved down by STATUS_OFFSET and shortened by the same amount; with the offset (0,
	// 5), a 30-high strip puts the mark at y 5 with height 25.
	_fCorrectStatus.setBounds(x + STATUS_OFFSET.x, y + STATUS_OFFSET.y,
				  w - STATUS_OFFSET.x, h - STATUS_OFFSET.y);

	x += w + 12;

	w = _fComplete.getPreferredSize().width;

	_fComplete.setBounds(x, y, w, h);

	x += w + SPACER_WIDTH;

	_fCompleteStatus.setFont(_fCorrectStatus.getFont());
	w = _fCompleteStatus.getPreferredSize().width;

	_fCompleteStatus.setBounds(x, _fCorrectStatus.getLocation().y,
				   w, _fCorrectStatus.getSize().height);

	x += w + 12;

	Dimension calcedSize = _fAssessment.getPreferredSize();
	w = calcedSize.width;
	// Centres the button vertically; only its location changes, so it keeps the size from its
	// constructor frame.
	int buttonY = h - calcedSize.height >> 1;
	_fAssessment.setLocation(x, buttonY);
	y = 0;

	x += w + SPACER_WIDTH;

	_fAssessmentStatus.setFont(_fCorrectStatus.getFont());
	w = _fAssessmentStatus.getPreferredSize().width;

	_fAssessmentStatus.setBounds(x, _fCorrectStatus.getLocation().y,
				     w, _fCorrectStatus.getSize().height);

	x += w + SPACER_WIDTH;

	w = _fAssessmentText.getPreferredSize().width;

	_fAssessmentText.setBounds(x, y, w, h);
    }

    /**
     * TRUE shows the row mark when only one row is assessed and the OK mark otherwise, FALSE shows
     * the NO mark, and null or any other value shows blanks in black; calling equals on the
     * constants keeps a null b from throwing.
     */
    public static void setStatus(LabelEnhanced label, AssessmentData assess, Boolean b) {
	if (AssessmentData.TRUE.equals(b)) {
	    label.setForeground(TTColumn.TRUE_COLOR);
	    label.setText(assess.assessJustOneRow() ? STATUS_ROW_OK : STATUS_OK);
	} else if (AssessmentData.FALSE.equals(b)) {
	    label.setText(STATUS_NO);
	    label.setForeground(TTColumn.FALSE_COLOR);
	} else {
	    label.setText(STATUS_UNKNOWN);
	    label.setForeground(Color.black);
	}

	// The row mark sits higher: with STATUS_OFFSET.y of 5 it goes to 5 >> 2 = 1, and every other
	// text goes to 5; setLocation runs only when y actually changes.
	int y = STATUS_ROW_OK.equals(label.getText()) ? (STATUS_OFFSET.y >> 2) : STATUS_OFFSET.y;
	Point loc = label.getLocation();
	if (loc.y != y)
	    label.setLocation(loc.x, y);
    }

    /**
     * All three size hints report the current size, so whatever bounds the owner sets are kept.
     */
    public Dimension getMinimumSize() {
	return getSize();
    }
    public Dimension getPreferredSize() {
	return getSize();
    }
    public Dimension getMaximumSize() {
	return getSize();
    }

    /**
     * Skips the default clear because paint fills the whole background itself.
     */
    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	setStatus(_fCorrectStatus, _fAssess, _fAssess.isTableCorrect());
	setStatus(_fCompleteStatus, _fAssess, _fAssess.isTableComplete());

	// Cleared first because assessmentSummary writes into the shared buffer.
	_fCachedStringBuffer.setLength(0);
	Boolean assessSummary = _fAssess.assessmentSummary(_fCachedStringBuffer);
	setStatus(_fAssessmentStatus, _fAssess, assessSummary);
	// An empty summary overrides whatever mark setStatus chose with blanks and shows the
	// no-assessment text instead.
	if (_fCachedStringBuffer.length() <= 0) {
	    _fAssessmentStatus.setText(STATUS_UNKNOWN);
	    _fCachedStringBuffer.append(ASSESSMENT_NONE);
	}
	_fAssessmentText.setText(_fCachedStringBuffer.toString());
	int preferredWidth = _fAssessmentText.getPreferredSize().width;
	Dimension nowSize = _fAssessmentText.getSize();
	// The text label only grows, never shrinks, so it keeps the width of the longest text shown so
	// far.
	if (nowSize.width < preferredWidth)
	    _fAssessmentText.setSize(preferredWidth, nowSize.height);

	Dimension sz = getSize();

	g.setColor(BG_COLOR);
	g.fillRect(0, 0, sz.width, sz.height);

	// Children are painted after the fill so they appear over it, and before the border lines so
	// those lines stay on top.
	SCContainer.paintComponents(this, g);

	g.setColor(BG_COLOR_LIGHTER);
	g.drawLine(0, 1, sz.width-1, 1);

	g.setColor(BG_COLOR_DARKER);
	g.drawLine(sz.width-1 - 1, 2, sz.width-1 - 1, sz.height-1 - 1);
	g.drawLine(0, sz.height-1 - 1, sz.width-1 - 1, sz.height-1 - 1);

	g.setColor(Color.black);
	g.drawRect(0, 0, sz.width-1, sz.height-1);
    }

}
