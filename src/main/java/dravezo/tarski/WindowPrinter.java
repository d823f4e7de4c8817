package dravezo.tarski;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Prints a world image followed by sentence images, all scaled to the page width, placing page
 * breaks between sentences so none is split.
 */
public class WindowPrinter extends JPanel implements Printable
{
    Image _fWorldImage;
    ArrayList _fSentencesImages;
    int curVerticalPaintOffset;
    private ArrayList pages;
    boolean firstPageWasRequested;

    public WindowPrinter(Image fWorldImage, ArrayList sentencesImages)
    {
        super();
        _fWorldImage = fWorldImage;
        _fSentencesImages = sentencesImages;
        curVerticalPaintOffset = 0;
        pages = new ArrayList();
        firstPageWasRequested = false;
    }

    public void paintWorld(Graphics g)
    {
        if(_fWorldImage == null)
            return;
        g.drawImage(_fWorldImage, 0, 0, _fWorldImage.getWidth(null),
            _fWorldImage.getHeight(null), null);
        // Sentences are painted below the world image on the first page.
        curVerticalPaintOffset = _fWorldImage.getHeight(null);
    }

    public void paintSentence(Graphics g, int i)
    {
        Image sentenceImage = (Image) _fSentencesImages.get(i);
        g.drawImage(sentenceImage, 0, curVerticalPaintOffset, sentenceImage.getWidth(null),
            sentenceImage.getHeight(null), null);
        curVerticalPaintOffset += sentenceImage.getHeight(null);
    }

    /*
     * This method actually goes through and paints the stuff to the printer.
     */
    public int print(Graphics graph, PageFormat pageFormat, int pageNumber)
       throws PrinterException
    {
        /*
         * The document is parsed on the first request and the offsets of each
         * new page are stored. Thereafter the saved offsets are used to provide
         * the stuff which lies between these offsets.
         */
        
        /* The 'scale' magnifies the images on screen to the scale so that the image
         * width is as wide as the whole page width. The scale pretty much depends on the
         * width of the world image, or if the world image isn't available, the width of
         * the first image is used.
         */
        double scale;
        // Scale fits the world image width, or the first sentence's width, to the imageable width;
        // e.g. a 500-pixel image on a 400-point page gives 0.8.
        if(_fWorldImage != null)
            scale = pageFormat.getImageableWidth() / _fWorldImage.getWidth(null);
        else
        {
            // Nothing to print when there is neither a world image nor any sentence.
            if(_fSentencesImages.size() <= 0)
                return NO_SUCH_PAGE;
            scale = pageFormat.getImageableWidth() / ((Image)_fSentencesImages.get(0)).getWidth(null);
        }
        
        /* The idea behind the following piece of code is to find the beginning and end
         * vertical y offsets for each page, so that a sentence isn't split between pages.
         * The 'lastSent' variable refers to the last sentence in the page.
         */
        if(!firstPageWasRequested)
        {
            firstPageWasRequested = true;
            if(_fWorldImage != null)
                curVerticalPaintOffset = _fWorldImage.getHeight(null);
            else curVerticalPaintOffset = 0;
            int lastSent = 0;
            while(lastSent < _fSentencesImages.size() || pages.isEmpty())
            {
                PageData newP = new PageData();
                newP.beginYOffset = curVerticalPaintOffset;
                newP.firstSent = lastSent;
                while(lastSent < _fSentencesImages.size())
                {
                    // Compared in unscaled image units: the page height divided by scale. Only the
                    // first page starts below the world image.
                    if(curVerticalPaintOffset + ((Image)_fSentencesImages.get(lastSent)).getHeight(null)
                        < (pageFormat.getImageableHeight() / scale)
                        || (curVerticalPaintOffset == 0 && lastSent == newP.firstSent))
                    {
                        curVerticalPaintOffset += ((Image)_fSentencesImages.get(lastSent)).getHeight(null);
                        ++lastSent;
                    }
                    else break;
                }
                // A sentence taller than a whole page is placed alone on a fresh page and
                // clipped at the bottom.
                newP.lastSent = lastSent - 1;
                pages.add(newP);
                // Every page after the first starts at the top.
                curVerticalPaintOffset = 0;
            }
        }
        if(pageNumber >= pages.size())
            return NO_SUCH_PAGE;

        Graphics2D g2d = (Graphics2D) graph;

        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());


        g2d.scale(scale, scale);


        /*
         * Put the world image first before the sentences
         */
        if(pageNumber == 0 && _fWorldImage != null)
            paintWorld(g2d);
        else
            curVerticalPaintOffset = 0;

        /*
         * Then simply paint the sentences which constitute the particular page
         */

        int lastSent = ((PageData)pages.get(pageNumber)).firstSent;
        while(lastSent <= ((PageData)pages.get(pageNumber)).lastSent)
           paintSentence(g2d, lastSent++);
        return PAGE_EXISTS;
    }

    private class PageData
    {
        public int firstSent;
        public int lastSent;
        public double beginYOffset;

        public PageData()
        {
        }
    }
}
