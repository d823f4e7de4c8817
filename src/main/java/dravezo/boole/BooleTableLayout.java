/*
 * Stacks two components in a container: a ViewPort on top at its preferred height, and a Scroller
 * below it that fills the remaining space after a gap. addLayoutComponent keeps each component by
 * its type, and removeLayoutComponent clears the matching one. Both components must be registered
 * before layout or sizing runs.
 */
package dravezo.boole;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import dravezo.awt.Scroller;
import dravezo.awt.ViewPort;

public class BooleTableLayout implements LayoutManager
{
    private Scroller _fTruthTablePort;
    private ViewPort _fSentenceTablePort;
    private int _fPanelGap = 1;

//  CONSTRUCTORS-------------------------------------------------------------|

    public BooleTableLayout()
    {
    }
//  INTERFACE TO LAYOUT MANAGER-----------------------------------------------|

    public void addLayoutComponent(String name, Component comp)
    {
        // A later component of the same type replaces the earlier one, and components of other
        // types are ignored.
        if (comp instanceof ViewPort) {
            _fSentenceTablePort = (ViewPort)comp;
        } else if (comp instanceof Scroller) {
            _fTruthTablePort = (Scroller)comp;
        }
    }

    public void layoutContainer(Container target)
    {
        Dimension         containerDim = target.getSize();
        // The top panel is narrowed by the Scroller's vertical scrollbar width. For example, a
        // 400x300 container with a 15-wide scrollbar and a preferred height of 40 gives the top
        // panel (0,0,385,40) and the Scroller (0,41,400,259).
        int               m = _fTruthTablePort.getVScrollbarWidth();
        Dimension         d = _fSentenceTablePort.getPreferredSize();
        int               top = 0;

        _fSentenceTablePort.setBounds(0, 0, 
                                      containerDim.width - m, d.height);
        top = d.height + _fPanelGap;
        _fTruthTablePort.setBounds(0, top, 
                                   containerDim.width, 
                                   containerDim.height - top);
    }

    public Dimension minimumLayoutSize(Container target)
    {
        return preferredLayoutSize(target);
    }

    public Dimension preferredLayoutSize(Container target)
    {
        Dimension         totalDim = new Dimension(0, 0);
        Dimension         d = _fSentenceTablePort.getPreferredSize();
        Dimension         ttd = _fTruthTablePort.getPreferredSize();

        // The width is the wider of the two components, and the height stacks both plus the gap;
        // for example, 200x40 over 300x100 gives 300x141.
        totalDim.width  = Math.max(Math.max(totalDim.width, d.width),
                                   ttd.width);
        totalDim.height = Math.max(totalDim.height, 
                                   d.height + _fPanelGap + ttd.height);
        return new Dimension(totalDim.width, totalDim.height);
    }

    public void removeLayoutComponent(Component comp)
    {
        if (comp == _fSentenceTablePort) {
            _fSentenceTablePort = null;
        } else if (comp == _fTruthTablePort) {
            _fTruthTablePort = null;
        }
    }

    public String toString() 
    {
        return "BooleTableLayout";
    }
}
