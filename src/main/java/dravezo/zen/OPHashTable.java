package dravezo.zen;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Hashtable that can encode itself. Every value must be an OPCodable, or op_encode throws
 * ClassCastException.
 */
public class OPHashTable extends Hashtable implements OPCodable {

  static final int codableVersionID = 1;
  

  /**
   * Create a hashtable with suitable settings for most applications
   */
  public OPHashTable() {
    // Starts small and dense, with 4 buckets that rehash once they pass 90% full.
    this(4, 0.9f);
  }
  

  /**
   * Create a hashtable with the given initial capacity and load factor.
   */
  public OPHashTable(int initialCapacity, float loadFactor) {
    super(initialCapacity, loadFactor);
  }
  

  /**
   * Describe the instance to a coder.
   */
  public void op_describeClassInfo(OPClassInfo info) {
    info.addClass("dravezo.zen.OPHashTable", codableVersionID);
    info.addField("v", OPCodable.OBJECT_TYPE);  // field for the key/value vector
    // Loads the OPHashHelper class on first use and caches it in opHashHelperClass.
    info.addField("o", OPCodable.OBJECT_TYPE, opHashHelperClass == null ? (opHashHelperClass = classForName("dravezo.zen.OPHashHelper")).getName() : opHashHelperClass.getName());  // field for OPHashHelper*
  }


  /**
   * The entries in the enumerator must be OPCodable objects.
   * Keys and values are stored alternately in one vector; each value
   * is wrapped in an OPHashHelper.
   */
  public void op_encode(OPEncoder coder) throws OPCodingException {
    Enumeration keys = this.keys();
    // Sized for two slots per entry. For example, 3 entries give a vector of capacity 6.
    Vector vector = new Vector(2 * this.size());

    while(keys.hasMoreElements()) {
      Object key = keys.nextElement();
      vector.addElement(key);
      // Each value goes right after its key, so keys always sit at even indexes.
      vector.addElement(new OPHashHelper((OPCodable)this.get(key)));
    }
    coder.encodeObject("v", vector);
  }

  
  /**
   * All entries will be added, no specific order.
   */
  public void op_decode(OPDecoder decoder) throws OPCodingException {
    Vector vector = (Vector)decoder.decodeObject("v");   // alternating keys and OPHashHelper-wrapped values
    for(int i=0,size=vector.size(); i<size; i+=2) {
      // Depends on the even/odd pairing written by op_encode. A vector of odd length would throw
      // on i+1.
      put(vector.elementAt(i), ((OPHashHelper)vector.elementAt(i+1))._fObject);
    }
  }
  

  /**
   * Good to have this method for doing initializations, but we don't have
   * any here.
   */
  public void op_finishDecoding() throws OPCodingException {}

  
  // cached OPHashHelper class
  static Class opHashHelperClass;
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      // Rethrown as an Error, so callers do not have to declare ClassNotFoundException.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  
}// OPHashTable
