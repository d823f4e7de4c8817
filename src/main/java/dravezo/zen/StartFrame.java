/*
 * Builds and immediately shows a light gray window at 200,200, 250 by 70 pixels, filled by a
 * centered text label of the same size.
 */
package dravezo.zen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;

public class StartFrame extends Frame {

    public StartFrame() {
    super("BeanBox");
    setBackground(Color.lightGray);
    setBounds(200,200,width,70);
    Component l = new OurLabel("Don't you have something better to do...");
    l.setBounds(0,0,width,70);
    add(l);
    show();
    }

    /**
     * Clears the whole frame to the background color before drawing the label on top.
     */
    public void paint(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(0,0, getSize().width, getSize().height);
    paintComponents(g);
    }


    static private int width = 250;
    public Dimension getMinimumSize() { return getSize(); }
    public Dimension getPreferredSize() { return getSize(); }

}
