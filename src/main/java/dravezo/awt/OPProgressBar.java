/*
 * A lightweight component that draws a fixed-height horizontal progress bar with a bevelled frame.
 * setSplit converts a value out of a maximum into a pixel column, the split; paint draws shaded
 * bands from the left edge up to the split and a gray recessed area from the split to the right
 * edge. setBounds adopts the width it is given but always keeps the height at 14, and setSplit can
 * repaint just the strip around the old and new split.
 */
package dravezo.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class OPProgressBar extends Component {
    private final static int WIDTH = 160;
    private final static int HEIGHT = 14;

    private final static Color BoundingGray = new Color(170, 170, 170);
    private final static Color FillGray = new Color(187, 187, 187);
    private final static Color LightGray = new Color(221, 221, 221);
    private final static Color DarkGray = new Color(85, 85, 85);
    private final static Color LightDarkGray = new Color(136, 136, 136);
    private final static Color VeryVeryDark = new Color(34, 0, 0);
    private final static Color VeryDark = new Color(102, 0, 102);
    private final static Color KindOfDark = new Color(204, 102, 204);
    private final static Color Dark = new Color(153, 51, 153);
    private final static Color SortOfDark = new Color(255, 153, 255);
    private final static Color Light = new Color(255, 204, 255);
    /**
     * Pixel column where the filled part ends; ranges from 0 up to the width minus 5.
     */
    protected int _fSplit;
    /**
     * Drawing width, also the scale for setSplit; replaced by every setBounds.
     */
    private int _fWidth;

    public OPProgressBar() {
        // Maximum 1 and value 0 give an empty bar of the default width.
        this(1, 0, WIDTH);
    }

    public OPProgressBar(int width) {
        this(1, 0, width);
    }

    public OPProgressBar(double maxValue, double value, int width) {
        super();
        _fWidth = width;
        setSplit(maxValue, value, false, true);
    }

    public void setSplit(double maxValue, double value, boolean doRepaint, boolean reset) {
        // Zeroing first makes the repaint range below start from column 0.
        if (reset) {
            _fSplit = 0;
        }
        int oldSplit = _fSplit;
        // Scales the value to the width minus 5; for width 160, value 0.5 of 1 gives round(77.5) =
        // 78.
        _fSplit = (int) Math.round(value * (_fWidth - 2 - 3) / maxValue);
        if (doRepaint) {
            // Does this component get corrupted when repained
            // for areas not bounded by 0 <= x < WIDTH, 0 <= y < HEIGHT?
            repaint(Math.min(oldSplit, _fSplit) - 6, 0, Math.abs(_fSplit - oldSplit) + 10, HEIGHT);
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, HEIGHT);
    }

    public void setBounds(int x, int y, int width, int height) {
        /*
         * Which is better: 1) Reset width to width 2) Set to bounds (that is,
         * WIDTH) 3) Use current value
         */
        /*
         * I'll start off using #1 for now.
         */
        super.setBounds(x, y, _fWidth = width, HEIGHT);
    }

    public void update(Graphics g) {
        // Skips Component's default clearing of the background before painting.
        paint(g);
    }

    public void paint(Graphics g) {
        g.setColor(BoundingGray);
        g.drawLine(0, 0, _fWidth - 2, 0); // #4
        g.drawLine(0, 0, 0, 12); // #4
        g.setColor(Color.white);
        g.drawLine(1, 13, _fWidth - 1, 13); // #1
        g.drawLine(_fWidth - 1, 1, _fWidth - 1, 13); // #1
        g.setColor(Color.black);
        g.drawRect(1, 1, _fWidth - 3, 11); // #4
        // A black column marks the split.
        g.drawLine(_fSplit, 1, _fSplit, 12);
        g.setColor(DarkGray); // #6
        g.drawLine(_fSplit + 1, 2, _fSplit + 1, 11);
        g.setColor(VeryDark); // #9
        // Rows 2 to 11 left of the split are drawn as bands that lighten toward row 6, with darker
        // columns at split-1 and split-2 shaping the right end.
        g.drawLine(4, 2, _fSplit - 1, 2);
        g.drawLine(3, 11, 3, 11);
        g.setColor(VeryVeryDark); // #10
        g.drawLine(_fSplit - 1, 3, _fSplit - 1, 11);
        g.drawLine(4, 11, _fSplit - 1, 11);
        g.setColor(Dark); // #11
        g.drawLine(3, 2, 3, 2);
        g.drawLine(2, 2, 2, 11);
        g.drawLine(4, 3, _fSplit - 2, 3);
        g.drawLine(3, 10, 3, 10);
        g.setColor(VeryDark); // #9
        g.drawLine(_fSplit - 2, 4, _fSplit - 2, 10);
        g.drawLine(4, 10, _fSplit - 2, 10);
        g.setColor(KindOfDark); // #12
        g.drawLine(3, 3, 3, 3);
        g.drawLine(4, 4, _fSplit - 3, 4);
        g.drawLine(4, 8, _fSplit - 3, 8);
        g.drawLine(3, 9, 3, 9);
        g.setColor(Dark); // #11
        g.drawLine(4, 9, _fSplit - 3, 9);
        g.setColor(SortOfDark); // #13
        g.drawLine(3, 4, 3, 4);
        g.drawLine(3, 8, 3, 8);
        g.drawLine(4, 5, _fSplit - 3, 5);
        g.drawLine(4, 7, _fSplit - 3, 7);
        g.drawLine(_fSplit - 3, 5, _fSplit - 3, 7);
        g.setColor(Light); // #14
        g.drawLine(3, 5, 3, 7);
        g.drawLine(4, 6, _fSplit - 4, 6);
        /*
         * Interior till split. Is it worth while to try and choose between the
         * two cases of which is the shortest distance to draw while seeking to
         * draw only those pixels that need to be drawn?
         */
        g.setColor(LightDarkGray); // #3
        // Right of the split: darker top and left edge lines, lighter bottom and right, then a
        // fill.
        g.drawLine(_fSplit + 2, 2, _fWidth - 3, 2);
        g.drawLine(_fSplit + 2, 3, _fSplit + 2, 11);
        g.setColor(LightGray); // #2
        g.drawLine(_fSplit + 3, 11, _fWidth - 3, 11);
        g.drawLine(_fWidth - 3, 3, _fWidth - 3, 11);
        g.setColor(FillGray);
        g.drawLine(_fWidth - 3, 2, _fWidth - 3, 2);
        // The fill spans split+3 to width-4; for width 160 and split 78 that is x 81, width 76. At
        // a full bar, split 155, the width is -1 and nothing is filled.
        g.fillRect(_fSplit + 3, 3, _fWidth - _fSplit - 6, 8);
    }
}
