/*
 * Configures OPInfo with a fixed set of five flags and loads the Boole class by name when this
 * class initializes.
 */
package dravezo.boole;

import dravezo.zen.OPInfo;

public class BooleOPInfo extends OPInfo {
    static Class booleClassCache;

    static Class loadClass(String str){
	try {
	    return Class.forName(str);
	} catch (java.lang.ClassNotFoundException ex){
	    throw new java.lang.NoClassDefFoundError(ex.getMessage());
	}
    }
    /**
     * Reuses the shared cache if set; a missing class fails static initialization with
     * NoClassDefFoundError.
     */
    private static final Class beanClass =
	booleClassCache != null
	    ? booleClassCache
	    : (booleClassCache =
	       loadClass("dravezo.boole.Boole"));

    public BooleOPInfo(){
	super(true,false,false,false,false);
    }

}
