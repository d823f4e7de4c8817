package dravezo.awt;

import java.util.Vector;

/**
 A group of checkboxes allowing between a minimum and a maximum number
 of them to be selected.
 Enable/Disable applies to the members and the CheckboxGroup.
 */
public class OPCheckboxGroup implements CheckboxGrouper {
	/**
	 * Members in insertion order, with no duplicates; addCheckbox does not inspect their state.
	 */
	protected Vector _fCheckboxVector= new Vector(2,2);
	private Checkboxer _fSelected= null;
	private int _fMinSelect;
	private int _fMaxSelect;

	// the master enabler for the local group
	private boolean _fEnabled= true;

   /**
    * The default allows exactly one selected member, like a radio group.
    */
   public OPCheckboxGroup() {
		this(1,1);
   }

	public OPCheckboxGroup(int minSelect, int maxSelect) {
		_fMinSelect= minSelect;
		_fMaxSelect= maxSelect;
	}

	public boolean isEnabled() {
		return _fEnabled;
	}

	synchronized public void setEnabled(boolean b) {
		_fEnabled= b;
		// and set all the members
		for(int i=0;i<_fCheckboxVector.size();i++) {
			Checkboxer m= (Checkboxer)_fCheckboxVector.elementAt(i);
			m.setEnabled(b);
		}
		// The selection is also set in case it was never added to the member list.
		if(_fSelected!=null) {
			_fSelected.setEnabled(b);
		}
	}

	synchronized public void setSelectedCheckbox(Checkboxer m,boolean state) {
		// A null member clears the selection regardless of the minimum count.
		if(m==null) {
			// nothing selected!
			if(_fSelected!=null) {
			   _fSelected.setState(false);
			}
			_fSelected=null;
			return;
		}
				
		// Any member asked to change is added to the group first, so it counts below.
		if(m!=_fSelected) {
			this.addCheckbox(m);
		}
		
		// count the checked and enabled members
		boolean cur= m.getState();
		int numSet=0;
		for(int i=0;i<_fCheckboxVector.size();i++) {
			Checkboxer temp= (Checkboxer)_fCheckboxVector.elementAt(i);
			// Disabled members do not count toward the minimum or maximum.
			if(temp.getState() && temp.isEnabled() ) {				
			    numSet++;
			} 
		}

      if(state) {
			// want to enable, want to disable other if we are over our max
         if( numSet < _fMaxSelect || cur) {
				// ok
			} else {
				// only a single-selection group may swap its selection
				state= _fMaxSelect==1 && _fSelected!=null && _fSelected.isEditable();
				if(state) {
   				 // ok, then we need to set off the one we just put on
	   			 _fSelected.setState(false);
				} 
			}
      } else {
		   // ok, we're turning this checkbox off; never go below the minimum
			if(numSet<=_fMinSelect &&cur) {
				state = cur;
			}
	  }

	  // State changes only when the request survived the rules, so refused requests fire no
	  // events.
	  if(state!=cur) {			
			m.setState(state);
			if(state) {
		   		_fSelected=m;
			} else {
				// keep the selection only if it is still set
				if(_fSelected!=null && !_fSelected.getState()) {
		   		 _fSelected=null;
				}
			}
	  }
	}
	public void setSelectedCheckbox(Checkboxer m) {
		this.setSelectedCheckbox(m,true);
	}

	/** Answer the selected one, if present; otherwise null */
	public Checkboxer getSelectedCheckbox() {
		return _fSelected;
	}

	synchronized public void addCheckbox(Checkboxer m) {
		if(!_fCheckboxVector.contains(m)) {
			_fCheckboxVector.addElement(m);
			// State is not checked nor assumed! 
		}
	}
	synchronized public void removeCheckbox(Checkboxer m) {
		_fCheckboxVector.removeElement(m);
		if(m==_fSelected) {
			// Clearing the selection ignores the minimum count.
			this.setSelectedCheckbox(null);
		}
	}
	public Vector getCheckboxes() {
		// Returns the live list; changing it bypasses the duplicate check.
		return _fCheckboxVector;
	}
}
