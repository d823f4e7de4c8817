/*
 * Describes the editor to OPInfo. The constructor passes five fixed flags, and static
 * initialisation loads the BooleEditor class by name.
 */
package dravezo.boole;

import dravezo.zen.OPInfo;

public class BooleEditorOPInfo extends OPInfo
{
    private static final Class beanClass = BooleEditorOPInfo.booleEditorClass != null?
	BooleEditorOPInfo.booleEditorClass:
	(booleEditorClass = loadClass("dravezo.boole.BooleEditor"));
    static Class booleEditorClass;    
    
    public BooleEditorOPInfo()
    {
	super(false,false,false,true,false);
    }
    
    static Class loadClass(String s)
    {
	try{
	    return Class.forName(s);
	}
	catch(ClassNotFoundException cnfe){
	    // A missing class is rethrown as an error instead of a checked exception.
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }
}
