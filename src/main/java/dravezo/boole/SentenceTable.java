/*
 * A Table row whose height follows TextEditor's preferred height and whose invalidation also
 * invalidates the BooleTable's truth table. A mouse press gives focus to the first child editor on
 * the reference side and to the last one otherwise.
 */
package dravezo.boole;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

  public class SentenceTable extends Table
  {
    public SentenceTable(BooleTable booleTable) {
      super(booleTable);
    }

    public void invalidate() {
      // Only a valid table passes the invalidation on, so repeated calls do not reach the truth
      // table again.
      if (isValid()) {
        super.invalidate();
        TruthTable truthTable = booleTable().truthTable();
        if (truthTable.isValid())
          truthTable.invalidate();
      }
    }

    public Dimension getPreferredSize() {
      Dimension pref = super.getPreferredSize();
      pref.height = TextEditor.getPreferredSize(null).height;
      return pref;
    }

    public void mousePressed(MouseEvent ev) {
      Component components[] = this.getComponents();
      if (components != null && components.length > 0)
	((TextEditor) components[_fBooleTable.expPanelData().isReferenceSide() ? 0 : components.length-1]).acquireFocus();
    }
  }
