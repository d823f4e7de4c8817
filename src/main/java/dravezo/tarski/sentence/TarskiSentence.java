package dravezo.tarski.sentence;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;

import dravezo.awt.Selection;
import dravezo.awt.SmartEditMenu;
import dravezo.fol.FOLActionEvent;
import dravezo.tarski.TWFileContent;
import dravezo.tarski.TarskiStringConstants;
import dravezo.tarski.TarskiTabbable;
import dravezo.tarski.World;

/**
 * This class is a convenience class which manages a view of 
 * Tarski Sentences, The FileManager can manage this view, 
 * but will have no knowledge that it is doing so.  This way, TarskiCanvas's data 
 * can be saved correctly within a document, but can not be confused by the 
 * logic of how to maintain the list.
 */
public class TarskiSentence extends  TarskiTabbable
                            implements ActionListener, Printable {

	/**
	 * The main tab for a sentences file. It holds a scroll pane with the SentencesContainer above
	 * a padding panel, plus a label showing the current world.
	 */
	private final static char CR = '\r';
	private final static char LF = '\n';
	public static final int VERTICAL_SCROLL_UNIT = 15;// Scroll this many pixels up/down

	// Hard code frame width and frame height this way, then when we change them
	// in the future, we know where to go
	public static final int FRAME_WIDTH = 750;
	public static final int FRAME_HEIGHT = 400;

	public static final int TOOL_CENTER_WIDTH = FRAME_WIDTH - 10;
	public static final int TOOL_CENTER_HEIGHT = 80;
    
	private static final Color BACKGROUND_COLOR = Color.white;

	/**
	 * Static, so every sentence tab shares the same world and label text. A later tab starts with
	 * whatever the last worldFocusChanged set.
	 */
	private static World _fWorld;
	private static String _fWorldLabelText;
	private JLabel _fWorldLabel;

	public static final Color WORLD_LABEL_BACKGROUND_COLOR = Color.LIGHT_GRAY;
	// Next line fubar probably not the ideal font
	public static final Font WORLD_LABEL_FONT = new Font("SansSerif", 
														 Font.BOLD,
														 13);

	/**
	 * Preferred size of the scroll pane
	 */
	public static final int SCROLL_PANE_PREF_WIDTH = 225;
	/**
	 * Preferred height is room for ten sentence panels.
	 */
	public static final int SCROLL_PANE_PREF_HEIGHT = 10 * 
        (int)SentencePanel.THIS_PREFERRED_SIZE.getHeight();
	/**
	 * Preferred size of the scroll pane
	 * Width, Height in pixels
	 */
	public static final Dimension SCROLL_PANE_PREFERRED_SIZE = 
		new Dimension(SCROLL_PANE_PREF_WIDTH,
					  SCROLL_PANE_PREF_HEIGHT);
    
	/**
	 * The container of sentence panel components
	 */
	SentencesContainer _fSentencesContainer;

    private FocusListener _fFocusListener;

	private JScrollPane scrollPane;

	
    public TarskiSentence(String fileName,
                          TWFileContent content,
                          JFrame f,
                          SmartEditMenu seFrontEnd,
                          Font font,
                          boolean dobouncing,
                          int bouncingstyle,
                          FocusListener focuslistener)
    {
        super(fileName, content, seFrontEnd);
        _fFocusListener = focuslistener;
	
        // pContent is taken from the superclass, which the constructor has already initialised.
        updateFileData(fileName,pContent.getFile());

        //Init Size
        setSize(
        		 FRAME_WIDTH, 
        		 FRAME_HEIGHT
        	   );

		this.setLayout(new BorderLayout());

//		if we just use a sentenceContainer, the spacing between sentences
//		after the last sentence may be wrong

		_fSentencesContainer = new SentencesContainer((Vector)(pContent.getContent()),
													  font, dobouncing, bouncingstyle,
                                                pUndoManager, seFrontEnd,
                                                  _fFocusListener
                                                  );
		// The tab pane listens to this tab, so the container's dirty changes are passed on.
		_fSentencesContainer.addDirtyChangeListener(this);

//		myJPanel is a class that made JPanel implement Scrollable. So
//		we can make the JPanel (1) track viewport width and (2) *not* track
//		viewport height

		Container sentPan = new myJPanel(this);
		JPanel paperPad = new JPanel();
		paperPad.setBackground(BACKGROUND_COLOR);
        // Clicking the blank area below the sentences gives focus back to the focused sentence
        // editor.
        paperPad.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent m) {
				_fSentencesContainer.giveFocusToEditor();
            }
        });

		GridBagLayout gridBag = new GridBagLayout();

		GridBagConstraints liveConstraint = new GridBagConstraints();
		GridBagConstraints paperConstraint = new GridBagConstraints();


		// Fill in our two components, self explanatory
		liveConstraint.gridx = 0;
		liveConstraint.gridy = 0;
		// The sentences stay at their preferred height at the top. The padding panel below takes
		// all the spare height.
		liveConstraint.fill = GridBagConstraints.HORIZONTAL;
		liveConstraint.weightx = 1;
		liveConstraint.weighty = 0;
		liveConstraint.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(_fSentencesContainer, liveConstraint);


		paperConstraint.gridx = 0;
		paperConstraint.gridy = 1;
		paperConstraint.fill = GridBagConstraints.BOTH;
		paperConstraint.weightx = 1;
		paperConstraint.weighty = 1;
		paperConstraint.gridwidth = GridBagConstraints.REMAINDER;
		paperConstraint.gridheight = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(paperPad, paperConstraint);
		
		sentPan.setLayout(gridBag);
	
		sentPan.add(_fSentencesContainer);
		sentPan.add(paperPad);

		scrollPane =
			new JScrollPane(sentPan,
							JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
							JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.updateUI();
		this.add(scrollPane, BorderLayout.CENTER);

		scrollPane.getVerticalScrollBar().setUnitIncrement(VERTICAL_SCROLL_UNIT);
		scrollPane.setPreferredSize(SCROLL_PANE_PREFERRED_SIZE);

		// Set up the String below the sentences telling us which
		// world is current
		JPanel statusPanel = new JPanel();
		statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
		statusPanel.setBackground(WORLD_LABEL_BACKGROUND_COLOR);
		if (_fWorldLabelText == null) {
			_fWorldLabelText = TarskiStringConstants.getString(TarskiStringConstants.BEGINNING_OF_WORLD_LABEL_TEXT) + 
				TarskiStringConstants.getString(TarskiStringConstants.NO_WORLD_TEXT);
		}

		_fWorldLabel = new JLabel(_fWorldLabelText);

		_fWorldLabel.setFont(WORLD_LABEL_FONT);
		_fWorldLabel.setBackground(WORLD_LABEL_BACKGROUND_COLOR);
		statusPanel.add(_fWorldLabel);
		add(statusPanel, BorderLayout.SOUTH);

		setVisible(true);


		// A new file starts with an empty vector, so one blank line is added without an undo
		// entry, and the dirty flag that addition set is cleared.
		if (pContent.getFile() == null) {
            //when creating a new sentences file
			_fSentencesContainer.addAfter(false);
			_fSentencesContainer.setDirty(false); // _fSentencesContainer got dirtied because of addAfter
		} else {

            //when opening an existing file
			_fSentencesContainer.giveFocusToEditor();
		}
		
	}


	public Component getSentence(int rownum){
		// Negative row numbers are not checked here, so getComponent throws for them.
		if(rownum >= _fSentencesContainer.getComponentCount())
			return null;
		return _fSentencesContainer.getComponent(rownum);
	}
	public Component getView(){
		return (scrollPane.getViewport().getView());
	}
    

    public void setContent(TWFileContent content, boolean dirtyFlag) {
        super.setContent(content, dirtyFlag);
        // Replaces the panels without clearing the dirty flag or the undo history.
        _fSentencesContainer.loadSentences((Vector)content.getContent());
    }
    public void updateFileData(String newName, File newFile) {
        setName(newName);	
        setFile(newFile);
    }
	public boolean isDirty() {
		return _fSentencesContainer.isDirty();
	}
	public void setDirty(boolean newDirty) {
		_fSentencesContainer.setDirty(newDirty);
	}


    /**
     * Adds a new sentential line after the focused one
     */
	public void addAfter() {
		_fSentencesContainer.addAfter(true);
	}

	public void addBefore() {
		_fSentencesContainer.addBefore();
	}

	/**
     * Removes the line currently focused
	 */
	public void delete() {
		_fSentencesContainer.delete();
	}
    


	/**
	 * Returns null when no world is set, because verifySentence(boolean) maps NullWorldException
	 * to null.
	 */
	public VerifyResult verifySentence() {
		return verifySentence(false);
	}

	
    /**
     *   return the VerifyResult object of the focused sentence,
     *   or null if there is no world
	 */
	public VerifyResult verifySentence(boolean showUser) {
		try {
			return _fSentencesContainer.verify(_fWorld, showUser);
		} catch (NullWorldException e) {
        	return null;
		}
	}

    /**
     *    verify each sentence
     *    
	 */
	public void verifyAllSentences() {
		_fSentencesContainer.verifyAll(_fWorld);
	}
	public void worldIsEdited()
	{
        _fSentencesContainer.worldIsEdited(_fWorld);
	}
	public void worldFocusChanged(World world, String name) {
		_fWorld = world;
		// An empty or null name falls back to the default world name.
		if ( (name == null) || "".equals(name) ) {
			name = TarskiStringConstants.getString(TarskiStringConstants.NO_WORLD_TEXT);
		}
		_fWorldLabelText = TarskiStringConstants.getString(TarskiStringConstants.BEGINNING_OF_WORLD_LABEL_TEXT) + name;
		_fWorldLabel.setText(_fWorldLabelText);
		_fSentencesContainer.worldFocusChanged(world);
	}

	/**
	 * TarskiSentences only business with the keyboard events it passes on to the
	 * sentencesContainer managed text editor.  Other than that, only events from the
	 * menu are of interest
	 */
	public void actionPerformed(ActionEvent e) {
		// FOL symbol events go straight to the focused editor. Other events are matched on their
		// command strings.
		if (e instanceof FOLActionEvent) {
			_fSentencesContainer.getFocusedTextEditor().actionPerformed(e);
		} else {
			String command = e.getActionCommand();
			if ("UNDO_CMD".equals(command)) {
				pUndoManager.undo();
			} else if ("REDO_CMD".equals(command)) {
				pUndoManager.redo();
			} else if ("CUT_CMD".equals(command)) {
				_fSentencesContainer.getFocusedTextEditor().doCut();
			} else if ("COPY_CMD".equals(command)) {
				_fSentencesContainer.getFocusedTextEditor().doCopy();
			} else if ("CLEAR_CMD".equals(command)) {
				_fSentencesContainer.getFocusedTextEditor().doClear();
			} else if ("PASTE_CMD".equals(command)) {
				_fSentencesContainer.getFocusedTextEditor().doPaste();
			} else if ("SELECT_ALL_CMD".equals(command)) {
				_fSentencesContainer.getFocusedTextEditor().doSelectAll();
			} else {
				// Unknown commands are shown to the user, not ignored.
				JOptionPane.showMessageDialog(this, "Received unrecognized command: " + command + "\n");
			}

		}

	}
	
	/* 
     *   right now this method grabs focus only for SentenceContainer,
     *   which gives it to the focused sentence editor
	 */
	public void requestFocus() {
		_fSentencesContainer.giveFocusToEditor();
	}

	public void relinquishFocus() {
		_fSentencesContainer.removeFocusFromEditor();
	}


	/**
     *    Moves the sentence focus up or down by one, or to the
     *    first or last sentence
	 */
	public void sentenceFocusChanged(boolean up, boolean boundoff) {
		// boundoff jumps to the first or last sentence, and otherwise the focus moves by one.
		// Either way, moving past an end does nothing.
		if (boundoff) {
			if (up) {
				_fSentencesContainer.focusFirst();
			} else {
				_fSentencesContainer.focusLast();
			}
		} else {
			if (up) {
				_fSentencesContainer.decrementFocus();
			} else {
				_fSentencesContainer.incrementFocus();
			}
		}
	}

	public String getText() {
		return _fSentencesContainer.getText();
	}

	public boolean aboutToClose() {

		
		return true;
	}

	public String getFileTypeString() {
		return "Snt";
	}
	public String getMacFileTypeString() {
		return "TsS6";
	}
	public String getMacCreatorCode() {
		return "Tsk6";
	}

	/**
	 * Returns the string that should be written to a TSN file, 
	 * representing the content of our components
	 */
	public String getFileOutputString(char delimiter) {
		return _fSentencesContainer.getFileOutputString(delimiter);
	}

	/**
	 * Communication from the Option panel, this instantiation
	 * of Tarski's World only cares about the font and nothing
	 * else.
	 * SentencesContainer decides what to do with new Font, the actual code that sets the font
	 */
	public void changeFont(Font font) {
		_fSentencesContainer.changeFont(font);
	}
	/**
	 * Change the setting of whether or not paren bouncing is done
	 */
	public void changeParenMatching(boolean enabled) {
		_fSentencesContainer.changeParenMatching(enabled);
	}
	public void changeParenMatchingStyle(int bouncingStyle) {
		_fSentencesContainer.changeParenMatchingStyle(bouncingStyle);
	}


	public void clearSelection() {
		
	}

	public void copySelection() {
		
	}

	public void selectAll() {
		
	}

	public void cutSelection() {
		
	}

	public void pasteClipboard()
	
	{
		
	}


	/**
	 * Convenience function needed
	 */
	public Selection getSelection() {
		return _fSentencesContainer.getSelection();
	}
	public String getDefaultFileName () {
		return "Sentences ";
	}
	public String getDefaultFileExtension () {
		return ".sen";
	}

	/**
	 * Start the printing process for sentences
	 */
	public void printSentences() {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);
		if (printJob.printDialog()) {
			try {
				printJob.print();
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}
		
	}	
	public int print(Graphics g, PageFormat pf, int pageIndex) {
		// Only one page exists: the component paints as it is drawn on screen, moved to the
		// imageable area and scaled down if needed to fit it.
		if (pageIndex >= 1) {
			return Printable.NO_SUCH_PAGE;
		} else {
			Graphics2D g2 = (Graphics2D) g;
			g2.translate(pf.getImageableX(), pf.getImageableY());
			double scale = Math.min(1.0, Math.min(pf.getImageableWidth() / getWidth(),
					pf.getImageableHeight() / getHeight()));
			g2.scale(scale, scale);
			paint(g2);
			
			return Printable.PAGE_EXISTS;					
		}
	}

	public void becomeActive() {
		
	}

	public void becomeInactive() {
		
	}
	
	/**
	 * myJPanel holds the SentencesContainer inside the scroll pane
	 *
	 */

	private static class myJPanel extends JPanel implements Scrollable {
		private final TarskiSentence sentence;

		public myJPanel(TarskiSentence sentence) {
			this.sentence = sentence;
		}

		public boolean getScrollableTracksViewportWidth() {
			return true;
		}

		/**
		 * Tracking the height only when the viewport is more than 20 pixels taller than the
		 * sentences lets the padding fill the window. Otherwise the panel keeps its preferred
		 * height and scrolls.
		 */
		public boolean getScrollableTracksViewportHeight() {
			// Only track the viewport height when it exceeds the
			// sentences' preferred height by more than 20 pixels
			if (sentence.scrollPane.getViewport().getSize().height >
					sentence._fSentencesContainer.getPreferredSize().height + 20) {
				return true;
			}
			return false;
		}
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		public int getScrollableBlockIncrement(Rectangle visible,
                                               int orientation, int direction) {
			if (orientation == javax.swing.SwingConstants.VERTICAL) {
				// One block scrolls a full visible height or width.
				return visible.height;
			} else {
				return visible.width;
			}
		}
		public int getScrollableUnitIncrement( Rectangle visibleRect,
                                         int orientation, int direction) {
			// Unit increments requested through this method are one pixel.
			return 1;
		}
	}

}
