/*
 * A white BorderLayout container that remembers the last BooleTable added and centres children
 * added without constraints. Painting goes through SCContainer.paintComponents. Printing prints
 * only the remembered BooleTable, with printComponents left empty, and the size hints return the
 * current size.
 */
package dravezo.boole;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import dravezo.awt.SCContainer;

  public class SidePanel extends Container
  {
    private BooleTable _fBooleTable;
    private Object _fDefaultConstraints;

    public SidePanel() {
      setLayout(new BorderLayout());
      setDefaultConstraints(BorderLayout.CENTER);
      setBackground(Color.white);
    }

    public BooleTable booleTable() { return _fBooleTable; }

    public void setDefaultConstraints(Object defaultConstraints) { _fDefaultConstraints = defaultConstraints; }

    protected void addImpl(Component comp, Object constraints, int index) {
      if (comp instanceof BooleTable)
      	_fBooleTable = (BooleTable) comp;
      // A null constraint falls back to the default, or to an empty string when no default has
      // been set.
      super.addImpl(comp,
		    (constraints != null) ? constraints :
		    ((_fDefaultConstraints != null) ? _fDefaultConstraints : ""),
		    index);
      booleTable();		// touch it
    }

    public Dimension getMinimumSize() {
      return getSize();
    }
    public Dimension getPreferredSize() {
      return getSize();
    }

    public void paint(Graphics g) {
      SCContainer.paintComponents(this, g);
    }

    public void printComponents(Graphics g) {}
    public void print (Graphics g) {
      _fBooleTable.print(g);
    }
  }
