/*
 * Holds five boolean flags describing an OPlet. OPIntrospector loads the class named after an
 * OPlet class with "OPInfo" appended and casts the new instance to this type. Because newInstance
 * needs a no-argument constructor and this class has none, that loaded class has to be a subclass
 * supplying one.
 */
package dravezo.zen;

/**
 * OPInfo is an object containing meta information about an OPlet.
 *
 */

public class OPInfo
{

  public boolean _fOPRepProperty;
  public boolean _fOPRuleProperty;
  public boolean _fOPGoalProperty;
  public boolean _fOPEditorProperty;
  public boolean _fOPHierarchical;

  /**
   * Named true/false pairs so that constructor calls read as flag names rather than bare booleans.
   */
  public static final boolean OPRepProperty = true;
  public static final boolean OPNoRepProperty = false;
  public static final boolean OPRuleProperty = true;
  public static final boolean OPNoRuleProperty = false;
  public static final boolean OPGoalProperty = true;
  public static final boolean OPNoGoalProperty = false;
  public static final boolean OPEditorProperty = true;
  public static final boolean OPNoEditorProperty = false;
  public static final boolean OPHierarchical = true;
  public static final boolean OPNonHierarchical = false;


  /**
   * The arguments map in order to the rep, rule, goal, editor and hierarchical flags.
   */
  public OPInfo(boolean op_rp, boolean op_rd, boolean op_vd, boolean op_de, boolean op_h) {
    this._fOPRepProperty = op_rp;
    this._fOPRuleProperty = op_rd;
    this._fOPGoalProperty = op_vd;
    this._fOPEditorProperty = op_de;
    this._fOPHierarchical = op_h;
  }


  /**
   * Returns an empty array.
   */
  public OPCommDescriptor[] getOPAwayTeamDescriptors()
  {
    // Each call builds a new zero-length array, never null, so callers can loop over the result
    // without a null check.
    return new OPCommDescriptor[]{};
  }


  /**
   * Returns an empty array.
   */
  public OPCommDescriptor[] getOPHomeTeamDescriptors()
  {
    return new OPCommDescriptor[]{};
  }

}// OPInfo
