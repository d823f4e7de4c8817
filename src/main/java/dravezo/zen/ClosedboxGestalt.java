/*
 * Runtime checks and platform setup for the launcher. GetRunProblemResolution compares Mac system
 * properties against minimum versions and returns a severity, title and message for the first
 * problem found. It returns null on other systems or when every check passes.
 * setupApplicationDelegate routes application menu events into Closedbox through the OS X eawt
 * API, the older MRJ API, or both.
 */
package dravezo.zen;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationListener;

/** This class adds Dravezo-specific items to the standard
	<code>Gestalt</code>, such as setting up the Macintosh application
	delegate and checking whether the Java runtime is recent enough.

	@see Closedbox
*/
public class ClosedboxGestalt extends Gestalt {

  //-----
  static final boolean _DEBUGGING_ = true;

  //-----
    public static final String FATAL = "FATAL";
    /**
     * Severity tags put first in the array GetRunProblemResolution returns;
     * Closedbox.CheckOkayToGo compares against FATAL.
     */
    public static final String WARN = "WARN";

  //-----
  public static final String SYSPROP_MAC_CLASSIC_MIN_MRJ_VER = "2.1.2";
  /**
   * Minimum versions, compared with OPPlatformInfo.StringCompareVersion against the matching
   * system properties.
   */
  public static final String SYSPROP_MAC_OSX_MIN_OS_VER = "10.1.3";
  public static final String SYSPROP_MAC_OSX_MIN_JAVA_VER = "1.3.1";
  public static final String SYSPROP_MAC_OSX_MIN_JAVA13_MRJ_VER = "3.2";
  public static final String SYSPROP_MAC_OSX_MIN_JAVA14_MRJ_VER = "69.1";

  //-----
  public ClosedboxGestalt() throws Exception { this(new String[0]); }

  public ClosedboxGestalt(String[] argv) throws Exception {
    super(argv);

  }

  //-----
  public boolean setupApplicationDelegate(Object realApp) {

    //-----
    String delegateInUse = null;

    //-----
    if (Gestalt.DEBUG()) {
      System.err.println("Setting up application delegate");
    }

    //-----
    if (OPPlatformInfo.isOSLinux()) {
      // No delegate is tried on Linux, and success is reported.
      return true;
    }

    //-----
    try {
      // Probes for eawt first; if it is absent this throws, the catch below skips the OS X setup,
      // and the MRJ attempt still runs.
      Class.forName("com.apple.eawt.Application");

      //----- // So that this class won't be loaded by the VM unless we are certainly on OSX.
      Application app = new Application();
      app.setEnabledPreferencesMenu(false);
      app.addApplicationListener((ApplicationListener)Class.forName("dravezo.zen.ClosedboxApplicationListener").newInstance());

      delegateInUse = app.getClass().getName();
    }
    catch (Exception e) { }
    catch (NoClassDefFoundError E) { E.printStackTrace(); }

    //-----
    try {
      // Runs independently of the block above, so where MRJ utilities exist the MRJ delegate is
      // also installed and its name replaces the eawt one.
      if (Gestalt.MacClassicFileUtilsAvailable()) {
        if (Gestalt.classAvailable("com.apple.mrj.MRJApplicationUtils")) {
          ClosedboxMRJDelegate delegate = new ClosedboxMRJDelegate();

          delegateInUse = delegate.getClass().getName();
        }
      }
    }
    catch (Exception e) { }
    catch (NoClassDefFoundError E) { E.printStackTrace(); }

    //-----
    if (Gestalt.DEBUG()) System.err.println("Application delegate = " + delegateInUse);
    // True when at least one delegate was installed.
    return delegateInUse != null;
  }


  //-----
  /** The current behavior here is to always run. */
  public boolean canRun() {

    //-----
    return true;
  }


  //-----
  /** Returns null if the runtime is fine, otherwise an array of severity
      (WARN or FATAL), dialog title and message. */
    public static String[] GetRunProblemResolution() {

    //-----
    if (OPPlatformInfo.isOSMac()) {

      //-----
      String mrjVersion = System.getProperty("mrj.version");
      String minOSVer = null;
      Integer compVal = null;
      String errPrefix = null;

      //-----
      if (mrjVersion == null) {
        // On a Mac, a missing mrj.version is only a warning.
        return new String[] {WARN,
          "Dravezo Error",
          "Conflicting report on whether this is a Macintosh?!"
        };
      }

      //-----
      else if (OPPlatformInfo.isOSMacClassic()) {
        // A null comparison only warns, while a negative one, meaning an older MRJ, is fatal.
        compVal = OPPlatformInfo.StringCompareVersion(mrjVersion,
          SYSPROP_MAC_CLASSIC_MIN_MRJ_VER);

        // Holds the version text quoted in the message.
        errPrefix = "2.1.2";

        //-----
        if ((compVal == null) || (compVal.intValue() < 0)) {
          return new String[] {(compVal == null ? WARN : FATAL),
            "Dravezo Error",
            "Please install a version of MRJ (Macintosh Runtime for Java)\n" +
              errPrefix + " or later."
          };
        }
      }

      //-----
      else if (OPPlatformInfo.isOSMacOSX()) {

        //-----
        String osxVersion = System.getProperty("os.version");
        minOSVer = SYSPROP_MAC_OSX_MIN_OS_VER;
        errPrefix = "Mac OS X";

        //-----
        if (osxVersion == null) {
          return new String[] {WARN,
            "Dravezo Error",
            "Could not get property os.version?!"
          };
        }

        //-----
        compVal = OPPlatformInfo.StringCompareVersion(osxVersion,
          SYSPROP_MAC_OSX_MIN_OS_VER);

        //-----
        if ((compVal == null) || (compVal.intValue() < 0)) {
          // An old OS is a warning even when the comparison succeeds, unlike the Java check below.
          return new String[] {WARN,
            "Dravezo Error",
            "You need " + errPrefix + " " + minOSVer + " or greater.\n" +
              "Or, you may try to run the Classic version."
          };
        }

        //-----
        else {

          //-----
          String jvmVersion = System.getProperty("java.version");

          //-----
          if (jvmVersion == null) {
            return new String[] {WARN,
              "Dravezo Error",
              "Could not get property java.version?!"
            };
          }

          //-----
          compVal = OPPlatformInfo.StringCompareVersion(jvmVersion,
            SYSPROP_MAC_OSX_MIN_JAVA_VER);

          //-----
          if ((compVal == null) || (compVal.intValue() < 0)) {
            // Java below the minimum is fatal unless the comparison returned null.
            return new String[] {(compVal == null ? WARN : FATAL),
              "Dravezo Error",
              "You need Java " + SYSPROP_MAC_OSX_MIN_JAVA_VER + " or greater.\n" +
                "Or, you may try to run the Classic version."
            };
          }

          //-----
          else {
            // Picks the MRJ minimum to check: below 1.4 the Java 1.3 one, otherwise the Java 1.4
            // one; falling short of either only warns.
            compVal = OPPlatformInfo.StringCompareVersion(jvmVersion, "1.4");

            if (compVal.intValue() < 0) {
              errPrefix = "Java " + SYSPROP_MAC_OSX_MIN_JAVA_VER + " Update 1";

              compVal = OPPlatformInfo.StringCompareVersion(mrjVersion,
                SYSPROP_MAC_OSX_MIN_JAVA13_MRJ_VER);

              if (compVal.intValue() < 0) {
                return new String[] {WARN,
                  "Dravezo Error",
                  "Please apply Apple's " + errPrefix + " or greater.\n" +
                    "Or, you may try to run the Classic version."
                };
              }
            }
            else {
              errPrefix = "Java 1.4.1 Update 1";

              compVal = OPPlatformInfo.StringCompareVersion(mrjVersion,
                SYSPROP_MAC_OSX_MIN_JAVA14_MRJ_VER);

              if (compVal.intValue() < 0) {
                return new String[] {WARN,
                  "Dravezo Error",
                  "Please apply Apple's " + errPrefix + " or greater.\n" +
                    "Or, you may try to run the Classic version."
                };
              }
            }
          }
        }
      }
    }

    //-----
    return null;
  }
}
