package dravezo.zen;

import java.beans.IntrospectionException;

public class OPIntrospector
{

  /*
   * Loads and instantiates the class named after the given class with
   * "OPInfo" appended, using the given class's loader.
   */
  static public OPInfo getOPInfo(Class oplet)
    throws IntrospectionException, ClassNotFoundException,
      IllegalAccessException, InstantiationException
  {
    ClassLoader loader;

    // Classes loaded by the bootstrap loader report a null loader and are rejected.
    if((loader = oplet.getClassLoader()) == null)
      throw new IntrospectionException("OPIntrospector: Bean is not loaded");

    // For example, class a.b.Foo needs a public no-argument class a.b.FooOPInfo. The cast fails
    // unless that class extends OPInfo.
    return (OPInfo)loader.loadClass(oplet.getName() +
       "OPInfo").newInstance();
  }  
}// OPIntrospector
