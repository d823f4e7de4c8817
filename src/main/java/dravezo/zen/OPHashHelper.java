package dravezo.zen;

/**
 * A special object for encoding and decoding entries in an OPHashTable.
 * You don't have to be concerned with this class, just don't delete it.
 * 
 */

public class OPHashHelper implements OPCodable {
  /**
   * Store the version number.
   */
  static final int codableVersionID = 1;


  /**
   * Holds the type OPCodable* object.
   */
  protected OPCodable _fObject;


  /**
   * Initializes the class.
   */
  public OPHashHelper() {
    // Null until op_decode fills it in.
    _fObject = null;
  }


  /**
   * Initializes the class.  Use for encoding object.
   */
  public OPHashHelper(OPCodable s) {
    // Used when encoding. The wrapped value is written under field "o".
    _fObject = s;
  }


  // OPCodable methods
  
    /**
   * Describe the instance to a coder.
   */
  public void op_describeClassInfo(OPClassInfo classInfo) {
    classInfo.addClass("dravezo.zen.OPHashHelper", codableVersionID);
    // The field name "o" has to match the key used in op_encode and op_decode.
    classInfo.addField("o", OPCodable.OBJECT_TYPE);
  }


  /**
   * Encodes the instance in the given incoder as a codable property list.
   */
  public void op_encode(OPEncoder coder) throws OPCodingException {
    coder.encodeObject("o", _fObject);
  }


  /**
   * Creates an instance with the data in the given encoder.
   * (special 2-step init method for objects that are referenced by others)
   */
  public void op_decode(OPDecoder decoder) throws OPCodingException {
    // The cast requires the decoded object to be an OPCodable. Anything else throws
    // ClassCastException.
    _fObject = (OPCodable)decoder.decodeObject("o");
  }


  
  /**
   * Finishes processing the instance.
   */
  public void op_finishDecoding() throws OPCodingException{}
  
  
}// OPHashHelper
