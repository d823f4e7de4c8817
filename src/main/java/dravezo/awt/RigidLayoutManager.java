/*
 * Layout manager that reports the one given Dimension as minimum, preferred and maximum size and
 * never moves or resizes children, so their bounds must be set directly.
 */
package dravezo.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class RigidLayoutManager implements LayoutManager
{	Dimension _fDim;
	
	public RigidLayoutManager(Dimension dim)
	{ _fDim = dim;	}
	
	public void addLayoutComponent(String s, Component c) {}
	public void removeLayoutComponent(Component c) {}
	public Dimension	maximumLayoutSize(Container parent)
	{ return _fDim;	}

	public Dimension	minimumLayoutSize(Container parent)
	{ return _fDim;	}

	public Dimension	preferredLayoutSize(Container parent)
	{ return _fDim;	}

	public void	layoutContainer(Container target) {}
}
