/*
 * Tab UI that paints a close button only on the selected tab and overlays one of two images
 * depending on whether that tab's content is dirty; the images are loaded once, in the
 * constructor.
 */
package dravezo.tarski;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.PopupMenu;

public class WinCloseTabPaneUI extends DravezoCloseTabPaneUI {

    /**
     * Indexes into _fImages, in the same order as _fImageResources.
     */
    private static final int CLEAN_INDEX = 0;
    private static final int DIRTY_INDEX = 1;
    Image[] _fImages;
    String[] _fImageResources = new String[] {
            "/dravezo/tarski/WinCloseClean.gif",
            "/dravezo/tarski/WinCloseDirty.gif" };


    public WinCloseTabPaneUI(PopupMenu pmenu) {
        super(pmenu);
        _fImages = loadImagesCompletely(_fImageResources);

    }


    protected void paintCloseIcon(Graphics g, int tabPlacement, int tabIndex,
            boolean iconRect) {
        int thisTab = getTabAtLocation(tabPlacement, tabIndex);

        // Tabs other than the selected one get no close icon.
        if (thisTab != tabPane.getSelectedIndex()) {
            return;

        }

        paintActionButton(g, tabPlacement, tabIndex, closeIndexStatus,
                iconRect, closeB, closeImgB);

        Image img;

        if (isDirty(tabPlacement, tabIndex)) {
            img = _fImages[DIRTY_INDEX];

        } else {
            img = _fImages[CLEAN_INDEX];

        }

        g.drawImage(img, tabPlacement, tabIndex + 1, null);

    }

}
