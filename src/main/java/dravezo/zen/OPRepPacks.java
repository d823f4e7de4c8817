/*
 * Builds a one-way lookup table from a Vector of OPRepInfo. Each class name is paired with the
 * rep's name joined to the matching internal suffix, and the direction chooses which side is the
 * key. For example, name "bar", class "x.Y" and suffix "k" give "bar_k" to "x.Y" when INCOMING,
 * and "x.Y" to "bar_k" when OUTGOING.
 */
package dravezo.zen;

import java.util.Hashtable;
import java.util.Vector;

/**
 * OPRepPacks is an object that provides a convenient way of mapping
 * between external and internal representation names.
 *
 */

public class OPRepPacks
{

  // direction: (internal->external) vs (external->internal)

  public static final boolean INCOMING = true;
  public static final boolean OUTGOING = false;

  protected Vector _fOPRepPacks;
  protected boolean _fDirection;

  private Hashtable _fHashTable;

  public OPRepPacks(Vector repDescripts, boolean direction)
  {
    String separator;;

    _fOPRepPacks = repDescripts;
    // countem reads _fOPRepPacks, so that field must be assigned first; an empty vector gives
    // capacity 0, which Hashtable accepts.
    _fHashTable = new Hashtable(countem(), (float)0.8);
    _fDirection = direction;

    for(int i = 0, size = _fOPRepPacks.size(); i < size; ++i)
    {
      OPRepInfo repPack = (OPRepInfo)_fOPRepPacks.elementAt(i);

      for(int j = 0, sizej = repPack._fOPClassNames.length; j < sizej; ++j)
      {
        separator = "";
        // With an empty suffix the key is the bare rep name, with no trailing underscore.
        if(!"".equals(repPack._fOPIntNames[j])) {
          separator = "_";
        }

        // Duplicate keys overwrite each other, so the last rep pack in vector order wins.
        if(_fDirection)
          _fHashTable.put(repPack._fName + separator + repPack._fOPIntNames[j], repPack._fOPClassNames[j]);
        else
          _fHashTable.put(repPack._fOPClassNames[j], repPack._fName + separator + repPack._fOPIntNames[j]);
      }
    }
  }

  private int countem()
  {
    int tempI = 0;

    for(int i = 0, size = _fOPRepPacks.size(); i < size; ++i)
    {
      tempI += ((OPRepInfo)_fOPRepPacks.elementAt(i))._fOPClassNames.length;
    }

    return tempI;
  }

  /**
   * Returns null for a name that has no mapping.
   */
  protected String get(String key)
  {
    return (String)_fHashTable.get(key);
  }

  public String toString()
  {
    return _fHashTable.toString();
  }
}// OPRepPacks
