/*
 * Ties the world and sentence controllers to one shared edit menu and to the File menu items, and
 * tracks which controller is current. Focus and change events choose the current controller, and
 * switching relabels the five menu items and sets their action commands, so one set of items
 * serves both document kinds. Actions go to the current controller, except window printing, which
 * renders both controllers on a background thread. Quitting, saving all tabs and the game start
 * and end steps coordinate both controllers.
 */
package dravezo.tarski;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import dravezo.awt.SmartEditMenu;
import dravezo.awt.WidgetFactory;
import dravezo.tarski.game.GameContainer;
import dravezo.tarski.sentence.SentenceController;
import dravezo.tarski.sentence.TarskiSentence;
import dravezo.tarski.sentence.VerifyResult;
import dravezo.tarski.world.WorldController;
import dravezo.tarski.world.WorldPanel;

public class EventManager implements ActionListener, ChangeListener, FocusListener
{

	public EventManager(TarskiWindow window, TarskiPreferencesModel model, JFrame frame)
	{
		// The items start with empty labels and commands, which setActiveController fills in;
		// revert has no shortcut, while New, Save, Close and Print use N, S, W and P.
		_fNewItem = WidgetFactory.newAwtMenuItem("", new MenuShortcut(KeyEvent.VK_N), new ArrayList(), this, "", true);
		_fSaveItem = WidgetFactory.newAwtMenuItem("", new MenuShortcut(KeyEvent.VK_S), new ArrayList(), this, "", true);
		_fCloseItem = WidgetFactory.newAwtMenuItem("", new MenuShortcut(KeyEvent.VK_W), new ArrayList(), this, "", true);
		_fRevertItem = WidgetFactory.newAwtMenuItem("", this, "", true);
		_fPrintItem = WidgetFactory.newAwtMenuItem("", new MenuShortcut(KeyEvent.VK_P), new ArrayList(), this, "", true);
		_fEditMenu = window.makeEditMenu(this);
		Dimension worldSize = new Dimension(640, 200);
		Dimension sentenceSize = new Dimension(640, 80);
		_fWorldController = new WorldController(frame, model.worldPrefs(), this, this, _fEditMenu, worldSize, "6.5");
		_fSentenceController = new SentenceController(model.sentencePrefs(), this, worldSize, sentenceSize, window, this, _fEditMenu, frame, "6.5");
		// Activating the sentence controller here gives the menu items their first labels and
		// commands.
		setActiveController(_fSentenceController);
	}

	/**
	 * Order: the old controller is deactivated, the new one's undo history is reset and it is
	 * activated, then the menu items are relabelled and the edit menu is updated from the
	 * selection.
	 */
	public void setActiveController(Controller controller)
	{
		if(controller == null)
			throw new IllegalArgumentException("Null controller");
		// The early return keeps repeated focus or change events for the same controller from
		// resetting its undo history.
		if(controller == _fCurrentController)
			return;
		if(_fCurrentController != null)
			_fCurrentController.becomeInactive();
		_fCurrentController = controller;
		_fCurrentController.resetUndoManager();
		_fCurrentController.becomeActive();
		// world is 1 only for the world controller; every other controller gets the sentence
		// labels.
		int world = _fCurrentController != _fWorldController ? 0 : 1;
		_fNewItem.setLabel(world != 0 ? "New World" : "New Sentences");
		// These command strings reach the selected panel's actionPerformed unchanged, so they must
		// match what the panels test for exactly.
		_fNewItem.setActionCommand(world != 0 ? "NEW_WORLD" : "New Sentence");
		_fSaveItem.setLabel(world != 0 ? "Save World" : "Save Sentences");
		_fSaveItem.setActionCommand(world != 0 ? "SAVE_WORLD" : "Save Sentence");
		_fCloseItem.setLabel(world != 0 ? "Close World" : "Close Sentences");
		_fCloseItem.setActionCommand(world != 0 ? "CLOSE_WORLD" : "Close Sentence");
		_fRevertItem.setLabel(world != 0 ? "Revert World" : "Revert Sentences");
		_fRevertItem.setActionCommand(world != 0 ? "REVERT_WORLD" : "REVERT_SENTENCES");
		_fPrintItem.setLabel(world != 0 ? "Print World" : "Print Sentences");
		_fPrintItem.setActionCommand(world != 0 ? "PRINT_WORLD" : "Print Sentences...");
		selectionChanged();
	}

	public WorldController getWorldController()
	{
		return _fWorldController;
	}

	public SentenceController getSentenceController()
	{
		return _fSentenceController;
	}

	/**
	 * Only PRINT_WINDOW is handled here; every other command goes to the current controller.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if("PRINT_WINDOW".equals(event.getActionCommand()))
			print();
		else
			_fCurrentController.actionPerformed(event);
	}

	public MenuItem getNewItem()
	{
		return _fNewItem;
	}

	public MenuItem getSaveItem()
	{
		return _fSaveItem;
	}

	public MenuItem getCloseItem()
	{
		return _fCloseItem;
	}

	public MenuItem getRevertItem()
	{
		return _fRevertItem;
	}

	public MenuItem getPrintItem()
	{
		return _fPrintItem;
	}
	public void saveAllTabs(JFrame frame, boolean query) throws QuitCancelledException{
		getWorldController().saveAllTabs(frame, query);
		getSentenceController().saveAllTabs(frame, query);
	}
	/**
	 * Building the images, the print dialog and the printing all run on a new thread, so the
	 * caller returns at once; print failures are only logged.
	 */
	public void print()
	{
		(new Thread() {

			public void run()
			{
				PrinterJob pjob = PrinterJob.getPrinterJob();
				pjob.setPrintable(new WindowPrinter(_fWorldController.getImage(), _fSentenceController.getSentsAsImages()));
				if(pjob.printDialog())
					try
					{
						pjob.print();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
			}

		}
).start();
	}

	/**
	 * World tabs are asked first, so a cancel during the world prompts skips the sentence tabs
	 * entirely.
	 */
	public void doQuit(JFrame frame) throws QuitCancelledException
	{
		_fWorldController.doQuit(frame);
		_fSentenceController.doQuit(frame);
	}

	/**
	 * Events from any source other than a Controller are ignored.
	 */
	public void stateChanged(ChangeEvent event)
	{
		Object source = event.getSource();
		if(source instanceof Controller)
			setActiveController((Controller)source);
	}

	public void selectionChanged()
	{
		// With no selected pane, the edit menu keeps its previous state.
		TarskiTabbable panel = _fCurrentController.getSelectedPane();
		if(panel != null)
			_fEditMenu.selectionChanged(panel.getSelection());
	}

	/**
	 * Focus in any text component selects the sentence controller; focus anywhere else selects the
	 * world controller.
	 */
	public void focusGained(FocusEvent event)
	{
		if(event.getSource() instanceof JTextComponent)
			setActiveController(_fSentenceController);
		else
			setActiveController(_fWorldController);
	}

	public void focusLost(FocusEvent event)
	{
	}

	public SmartEditMenu getEditMenu()
	{
		return _fEditMenu;
	}

	public void doGame(GameContainer gameContainer, JPanel layoutPanel)
	{
		// Both selected panes are cast without checks. A null verify result leaves the layout
		// unchanged and starts no game.
		VerifyResult verify = ((TarskiSentence)_fSentenceController.getSelectedPane()).verifySentence(true);
		if(verify != null)
		{
			WorldPanel worldPanel = (WorldPanel)_fWorldController.getSelectedPane();
			// The world controller enters game mode before the container is initialised with the
			// formula, the result, the world and the block selector.
			_fWorldController.startGame();
			gameContainer.init(verify.formula, verify.result, worldPanel.getWorld(), worldPanel.getBlockSelector());
			((CardLayout)layoutPanel.getLayout()).show(layoutPanel, "GAME");
		}
	}

	public void endGame(GameContainer gameContainer, JPanel layoutPanel)
	{
		((CardLayout)layoutPanel.getLayout()).show(layoutPanel, "SENT");
		// The sentence card is shown before the container is cleaned up and the world controller
		// leaves game mode.
		gameContainer.cleanUp();
		_fWorldController.endGame();
	}

	Controller _fCurrentController;
	WorldController _fWorldController;
	SentenceController _fSentenceController;
	SmartEditMenu _fEditMenu;
	MenuItem _fNewItem;
	MenuItem _fSaveItem;
	MenuItem _fCloseItem;
	MenuItem _fRevertItem;
	MenuItem _fPrintItem;
}
