package dravezo.folvocabulary;

/** 
  *  The TextElement class returns information on a typed first-order-logic text element.
  *  It indicates for a given text element both its type and its arity.
  */
public class FOLTextElement
  {
  
  /** Text element is a predicate */
  public static final int PREDICATE             = 1;
  /** Text element is a constant */
  public static final int CONSTANT              = 2;
  /** Text element is a variable. */
  public static final int VARIABLE              = 4;
  /** Text element is a quantifier. */
  public static final int QUANTIFIER            = 8; 
  /** Text element is a numeric quantifier. */
  public static final int NUMERIC_QUANTIFIER    = 16; 
  /** Text element is an operator. */
  public static final int OPERATOR              = 32;
  /** Text element is an infix. */
  public static final int INFIX                 = 64;
  /** Text element is a prefix. */
  public static final int PREFIX                = 128;
  /** Text element is a postfix. */
  public static final int POSTFIX               = 256;
  /** Text element is a left bracket. */
  public static final int LBRACK                = 512;
  /** Text element is a right bracket. */
  public static final int RBRACK                = 1024;
  /** Text element is a dummy. */
  public static final int DUMMY                  = 2048; 
  
  
  /** Character representation of the text element. */
  public char[] _fChars;
  /** String representation of the text element. */
  public String _fString;
  /** Arity of the text element. */
  public int _fArity;
  /** Insertion type of the text element */
  public int _fInsertType;

  /**
    * The only constructor for FOLTextElement, which gets string, arity and insert type as parameters.
    * @param string The text of the FOLTextElement, in string format.
    * @param arity  The arity of the FOLTextElement.
    * @param insertType  The type of insertion (one of the above insertion type constants.)
    */
  public FOLTextElement( String string, int arity, int insertType )
    {
    _fString = string;
    // _fChars is a cached copy of _fString and must be refreshed whenever the text changes, as
    // changeText does. A null string throws NullPointerException here.
    _fChars = string.toCharArray();
    _fArity = arity;
    _fInsertType = insertType;
    }

  /**
   * Replaces only the text; arity and insertion type are kept.
   */
  public void changeText( String string )
    {
    _fString = string;
    _fChars = string.toCharArray();
    }

  /**
    * Accessor method for the insertion type.
    * @return The insertion type for this FOLTextElement.
    * @see #PREDICATE
    * @see #CONSTANT
    * @see #VARIABLE
    * @see #QUANTIFIER
    * @see #NUMERIC_QUANTIFIER
    * @see #OPERATOR
    * @see #INFIX
    * @see #PREFIX
    * @see #POSTFIX
    * @see #LBRACK
    * @see #RBRACK
    * @see #DUMMY
    */
  public int getType()
    {
    // The value may combine several flag bits, so compare against the constants with masks rather
    // than ==.
    return _fInsertType;
    }
  }
