/*
 * Holds the naming data for one representation: its internal name, rule and goal driver names,
 * parallel arrays of class names and internal suffixes, and a tool center. OPRepPacks reads
 * _fName, _fOPClassNames and _fOPIntNames directly to build its name map.
 */
package dravezo.zen;

public class OPRepInfo
{
  protected String _fName;
  protected String _fRepName;
  protected String _fRuleDrvrName;
  protected String _fGoalDrvrName;
  /**
   * Parallel with _fOPIntNames: OPRepPacks reads both at the same index j for every j below this
   * array's length, so the other array must be at least as long.
   */
  protected String[] _fOPClassNames;
  protected String[] _fOPIntNames;
  protected String _fToolCenter; // center for dispatching behavoir


  public OPRepInfo(String vName, String ruleDriver, String goalDriver, String[] repNames, String[] intNames, String toolDispatchCenter)
  {
    _fName = vName;
    _fRuleDrvrName = ruleDriver;
    _fGoalDrvrName = goalDriver;
    _fOPClassNames = repNames;
    _fOPIntNames = intNames;
    _fToolCenter = toolDispatchCenter;
  }


  public String getRuleDriverName()
  {
    return _fRuleDrvrName;
  }


  public String getGoalDriverName()
  {
    return _fGoalDrvrName;
  }


  public String getInternalRepName()
  {
    return _fName;
  }

  /**
   * Returns _fName only when the argument equals _fRepName, otherwise null; a null argument throws
   * NullPointerException from equals.
   */
  public String getInternalRepName(String externalRepName)
  {
    if(externalRepName.equals(_fRepName)) {
      return _fName;
    }
    return null;  // not found
  }

  public String getExternalRepName(String repName)
  {
    if(repName.equals(_fName)) {
      return _fRepName;
    }
    return null;  // not found
  }

  /**
   * Uses the fully qualified name of the object's runtime class as the external name to match.
   */
  public String getInternalRepName(Object opStructure)
  {
    return getInternalRepName(opStructure.getClass().getName());
  }

  /**
   * Returns null here, so callers must handle a null result.
   */
  public OPCodable createProofWideInfo()
  {
    return null;
  }

  public OPCodable createRuleDriver()
  {
    return null;
  }

  public String toString()
  {
    // Only the name and the two driver names are printed.
    return new StringBuffer("name: ").append(_fName).append(" ruleDriver: ").append(_fRuleDrvrName).
      append(" _fGoalDrvrName: ").append(_fGoalDrvrName).toString();
  }
}// OPRepInfo
