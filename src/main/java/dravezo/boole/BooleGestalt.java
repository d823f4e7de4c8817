/*
 * Sets up the application's Gestalt. Both constructors defer to ClosedboxGestalt, and initialize
 * also points dialogs at this package's dialog image.
 */
package dravezo.boole;

import dravezo.zen.ClosedboxGestalt;
import dravezo.zen.Gestalt;

public class BooleGestalt extends ClosedboxGestalt
{
    public BooleGestalt() throws Exception
	{
	    this(new String[0]);
	}
    
    public BooleGestalt(String[] args) throws Exception
	{
	    super(args);
	}
    
    public void initialize(String[] args)
	{
	    super.initialize(args);
	    Gestalt.sDialogImageLocation = "/dravezo/boole/BooleDialog.jpg";
	}
}
