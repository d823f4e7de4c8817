/*
 * Detects the running platform, Java version and available libraries, and exposes the results as
 * static yes/no queries so that window, file and font code can adapt without calling classes that
 * are absent. A static initializer runs first. It reads system properties under the lowercase
 * prefix dravezo.gestalt. to set font names, print insets and a menu workaround, settles the
 * screen menu bar setting, and switches Swing to the native look and feel. Most queries compute
 * their answer on the first call and cache it in a Boolean field, so later property changes go
 * unseen. Other methods map files to kind codes, write Mac type and creator codes, open URLs,
 * build fonts and locate the preferences folder, while subclasses supply canRun and
 * setupApplicationDelegate.
 */
package dravezo.zen;

import com.apple.eio.FileManager;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import edu.stanford.ejalbert.BrowserLauncher;
import edu.stanford.ejalbert.BrowserLauncherOld;
import edu.stanford.ejalbert.exceptionhandler.BrowserLauncherErrorHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**A utility class to find out about where the program is running, for the
 * purpose of adapting the behavior appropriately.  For example,
 * certain methods to set file types and finder creator
 * codes on the Macintosh can be called from a Gestalt instance without
 * worrying about whether the code is available.
*/

public abstract class Gestalt
{

  // Platform Specific


  public static final boolean _DEBUGGING_=false;
  public static final boolean _DEBUG_FONT=false; //TEMP COMPILE TIME FLAG
  /**
   * When true, ButtonBGColorNeedsBG and comboboxBGColorWorkaroundRequired test against Java 1.3
   * instead of 1.4.1_01, so the workaround paths can be exercised on an older runtime.
   */
  public static final boolean _DEBUG_LAF=false; //TEMP COMPILE TIME FLAG

  protected static Boolean _sDebugProps;

  /**
   * Lazy caches for the capability queries below: null means not yet computed, and each is filled
   * by its same-named method on first call and reused afterwards.
   */
  protected static Boolean useSwing;
  protected static Boolean JFileChooserAvailable;
  protected static Boolean JFileChooserAlwaysShowsControls;
  protected static Boolean FileSystemViewAvailable;
  protected static Boolean FileSystemViewProvidesIcons;
  protected static Boolean MacClassicFileUtilsAvailable;
  protected static Boolean MacOSXFileUtilsAvailable;

  protected static Boolean ButtonBGColorInheritsBG;
  protected static Boolean ButtonBGColorNeedsBG;


  /**
   * Unlike the other caches, this one is overwritten with false on every call while Swing is off;
   * see CanTestForExistingActionListeners.
   */
  protected static Boolean CanTestForExistingActionListeners;


  protected static Boolean comboboxBGColorWorkaroundRequired;



  ///////////////////////////////////////////////////////
  // File associations
  //////////////////////////////////////////////////////


  public static final int UNKN_FILE=0;
  /**
   * Kind codes returned by getCreatorInfo; UNKN_FILE (0) is what it returns when no type, creator,
   * extension or name token matches.
   */
  public static final int SENTENCE_FILE=1;
  public static final int WORLD_FILE=2;
  public static final int PROOF_FILE=3;
  public static final int TABLE_FILE=4;
  public static final int USER_DATA_FILE=5;
  public static final int WINDOWS_FILE=6;
  public static final int HOST_DATA_FILE=7;

  // Mac OS 9, X specific
  public static final String   TEXT_TYPE_STRING = "TEXT";
  
  /**
   * Four-character Mac type codes; getCreatorInfo accepts each one only together with a specific
   * creator code below, and the set...TypeAndCreator helpers write them to files.
   */
  public static final String   USER_DATA_TYPE_STRING = "DATA";
  public static final String   HOST_DATA_TYPE_STRING = "HOST";
  public static final String   PROOF_TYPE_STRING = "FPrf";
  public static final String   TABLE_TYPE_STRING = "BTbe";
  public static final String   SENTENCE_TYPE_STRING = "TsS5";
  public static final String   WORLD_TYPE_STRING = "TsW5";

  /**
   * Creator codes are the second half of Mac file metadata; getCreatorInfo pairs each with
   * particular types, for example TARSKI_CREATOR_STRING with both the sentence and the world type.
   */
  public static final String   SUBMIT_CREATOR_STRING = "OPSt";
  public static final String   FITCH_CREATOR_STRING = "OPFh";
  public static final String   BOOLE_CREATOR_STRING = "OPBe";
  public static final String   TARSKI_CREATOR_STRING = "Tsk5";
  public static final String   WINDOWS_CREATOR_STRING = "dosa";
  public static final String   TEXT_CREATOR_STRING = "ttxt";

  // Windows specific
  public static final String   PROOF_STRING = "proof";
  /**
   * Lowercase words searched for among the tokens of a file's base name when type codes and
   * extension give no answer; matching is exact against the lowercased name.
   */
  public static final String   SENTENCES_STRING = "sentences";
  public static final String   WORLD_STRING = "world";
  public static final String   TABLE_STRING = "table";
  public static final String   HOST_DATA_STRING = "host";
  public static final String   USER_DATA_STRING = "user";

  // Both Mac and Windows
  public static final String   WORLD_FILE_EXT = ".wld";
  /**
   * Extensions include the leading dot, because getCreatorInfo compares them with the substring
   * that starts at the last dot of the lowercased name.
   */
  public static final String   SENTENCE_FILE_EXT = ".sen";
  public static final String   PROOF_FILE_EXT = ".prf";
  public static final String   TABLE_FILE_EXT = ".tt";
  public static final String   DATA_FILE_EXT = ".ini";
  public static final String   TEXT_FILE_EXT = ".txt";

  //////////////////////
  // Fonts and encodings
  //////////////////////

  public static final short MAC_OS_X_USER_DOMAIN_CODE = (short) -32763;
  /**
   * Charset names used by StringGetBytesThrows and StringNewInstanceThrows respectively; the
   * conversions between Mac type strings and integer codes pass through them.
   */
  public static final String STRING_ENCODING_CTB_DEFAULT = "UTF8";
  public static final String STRING_ENCODING_BTC_DEFAULT = "UTF8";


  /**
   * Substituted by FontStringEncode for a null family, giving strings such as "Default-PLAIN-12".
   */
  public static final String FONT_STRING_NAME_DEFAULT = "Default";// annoying assumption in Java Font decoding

  public static final String FONT_STRING_NAME_SERIF = "Serif";
  public static final String FONT_STRING_NAME_SANS_SERIF = "SansSerif";
  /**
   * Not final: the static initializer replaces it with any non-empty value of the
   * dravezo.gestalt.font property.
   */
  public static String FONT_STRING_NAME_LPL = "LPL";
  /**
   * Copied from FONT_STRING_NAME_LPL here, before the static initializer runs, so overriding the
   * font property leaves the menu name unchanged; only dravezo.gestalt.font.menu changes it.
   */
  private static String FONT_STRING_NAME_LPL_MENU = FONT_STRING_NAME_LPL;

  public static final String FONT_STRING_NAME_CHARCOAL = "Charcoal";
  public static final String FONT_STRING_NAME_HELVETICA = "Helvetica";
  public static final String FONT_STRING_NAME_ARIAL = "Arial";
  public static final String FONT_STRING_NAME_GENEVA = "Geneva";
  public static final String FONT_STRING_NAME_SYMBOL = "Symbol";


  public static final String FONT_STRING_STYLE_PLAIN = "PLAIN";// Font Constructor and computed assumption
  public static final String FONT_STRING_STYLE_BOLD = "BOLD";// Font Constructor and computed assumption
  public static final String FONT_STRING_STYLE_ITALIC = "ITALIC";// Font Constructor and computed assumption

  /**
   * Logical font set names that FontStringOPNameDecode maps to real family names; that mapping
   * ignores case.
   */
  public static final String FONT_STRING_OP_NAME_FOL = "Font-FOL";
  public static final String FONT_STRING_OP_NAME_FOL_PRINT = "Font-FOL_PRINT";
  public static final String FONT_STRING_OP_NAME_MENU = "Font-Menu";
  public static final String FONT_STRING_OP_NAME_BUTTON = "Font-Button";
  public static final String FONT_STRING_OP_NAME_BUTTON_MAC = "Font-Button_Mac";


  ////////////////////
  // Preferences
  ////////////////////

  public static final String MAC_OS_X_PREF_FOLDER_RELATIVE_LOCATION = "/Library/Preferences";

  // Dialog images and colors
  protected static boolean sUseDialogImages = false;
  protected static Image sDialogImage;
  protected static String sDialogImageLocation;
  protected static Color sDefaultDialogBGColor;
  protected static Color sDefaultDialogFGColor;

  /**
   * Null until set by the static initializer from the menunosymbols property or, failing that, by
   * workaroundMenuNoSymbols on its first call.
   */
  static Boolean _workaroundMenuNoSymbols;

  ////////////////////////////////////////////////////////////
  // Strings
  //////////////////////////////////////////////////////////////

  // System Related

  public static final String   CLASS_STRING_SWING_UIMANAGER = "javax.swing.UIManager";
  public static final String   CLASS_STRING_SWING_FILECHOOSER = "javax.swing.JFileChooser";
  public static final String   CLASS_STRING_SWING_FILESYSTEMVIEW = "javax.swing.filechooser.FileSystemView";

  /**
   * Class names passed to classAvailable and ClassForName, which test through Class.forName
   * whether each can be loaded at run time.
   */
  public static final String   CLASS_STRING_MRJ_FILEUTILS = "com.apple.mrj.MRJFileUtils";
  public static final String   CLASS_STRING_MRJ_OSTYPE = "com.apple.mrj.MRJOSType";
  public static final String   CLASS_STRING_MRJ_APPUTILS = "com.apple.mrj.MRJApplicationUtils";
  public static final String   CLASS_STRING_MRJ_PREFSHANDLER = "com.apple.mrj.MRJPrefsHandler";

  public static final String   CLASS_STRING_APPLE_EOI_FILEMANGER = "com.apple.eio.FileManager";
  public static final String   CLASS_STRING_APPLE_APPLICATION = "com.apple.eawt.Application";

  /** Dravezo property keys and values
   */
  public static final String   PROPKEY_DRAVEZO = "dravezo.gestalt.".toLowerCase();
  /**
   * Not under the dravezo.gestalt. prefix, so the static initializer ignores it; useSwing reads
   * it, with exact case, on its first call.
   */
  public static final String   PROPKEY_DRAVEZO_USE_SWING = "dravezo.useSwing";
  public static final String   PROPKEY_DRAVEZO_DEBUG = (PROPKEY_DRAVEZO + "DEBUG".toLowerCase());
  public static final String   PROPKEY_DRAVEZO_DEBUG_FONT = (PROPKEY_DRAVEZO_DEBUG + ".font".toLowerCase());
  public static final String   PROPKEY_DRAVEZO_FONT = (PROPKEY_DRAVEZO + "Font".toLowerCase());
  public static final String   PROPKEY_DRAVEZO_FONT_MENU = (PROPKEY_DRAVEZO_FONT + ".Menu".toLowerCase());
  public static final String   PROPKEY_DRAVEZO_PRINTJOB_INSETS = (PROPKEY_DRAVEZO + "PrintJob.Insets".toLowerCase());
  public static final String   PROPKEY_DRAVEZO_WORKAROUND = (PROPKEY_DRAVEZO + "workaround.".toLowerCase());
  public static final String   PROPKEY_DRAVEZO_WORKAROUND_MENU_NOSYM = (PROPKEY_DRAVEZO_WORKAROUND + "menuNoSymbols".toLowerCase());

  /**
   * The strings "true" and "false"; most comparisons against them use lowercased values, but
   * useSwing compares the raw property value.
   */
  public static final String   PROPVAL_TRUE = String.valueOf(true).toLowerCase();
  public static final String   PROPVAL_FALSE = String.valueOf(false).toLowerCase();

  /**
   * Older and newer names of the screen menu bar system property; the static initializer accepts
   * either and writes back the one that suits the Java version.
   */
  public static final String   SYSPROP_MAC_USE_SCREEN_MENUBAR_PRE_1_4 = "com.apple.macos.useScreenMenuBar";
  public static final String   SYSPROP_MAC_USE_SCREEN_MENUBAR = "apple.laf.useScreenMenuBar";

  /**
   * Set by the static initializer from either screen menu bar property, and defaulted to true on
   * Mac when neither is given.
   */
  protected static Boolean _sUseScreenMenuBar;


  static {
    // Scans every system property once, at class load; any malformed Dravezo property throws
    // from here, so the whole class then fails to initialize.
    Properties props = System.getProperties();
    // Keys are compared in lowercase, so both the Dravezo keys and the screen menu bar keys match
    // whatever case the user wrote them in.
    for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
      Throwable x=null;
      String key = (String) e.nextElement();
      String propval = props.getProperty(key);
      // need to make this hashtable processing rather than basic if() iff many...
      String _key = key.toLowerCase();
      // processed starts true for every key under the prefix; the specific branches below only
      // confirm it.
      boolean processed = _key.startsWith(PROPKEY_DRAVEZO);
      if (processed) {
        Boolean tf=null;
        try {
          // Returns null unless the key is the menu-symbols key, so the other key tests run only
          // when this one did not match. For that key, any value other than true or false in any
          // case lands in x and is rethrown below; for example "yes" stops class loading with a
          // RuntimeException.
          tf = DravezoPropertyCheckTrueFalse(PROPKEY_DRAVEZO_WORKAROUND_MENU_NOSYM, _key, propval);
        } catch (IllegalArgumentException e0) {
          x = e0;
        }
        if (x==null) {
          if (tf!=null) {
            _workaroundMenuNoSymbols = tf;
          } else {
            // An empty font name is rejected. Any non-empty value replaces the family used for the
            // FOL logical font, and FontDecodeOP falls back to SansSerif if that family cannot be
            // found.
            if (PROPKEY_DRAVEZO_FONT.equals(_key)) {
              if (propval.length() < 1) {
                x = new IllegalArgumentException("bad Dravezo property value \"" + propval + "\" for key \"" + key + "\"");
              } else {
                FONT_STRING_NAME_LPL = propval;
                processed = true;
              }
            } else if (PROPKEY_DRAVEZO_FONT_MENU.equals(_key)) {
              if (propval.length() < 1) {
                x = new IllegalArgumentException("bad Dravezo property value \"" + propval + "\" for key \"" + key + "\"");
              } else {
                FONT_STRING_NAME_LPL_MENU = propval;
                processed = true;
              }
            } else if (PROPKEY_DRAVEZO_PRINTJOB_INSETS.equals(_key)) {
              // The value must be exactly four comma-separated integers in top, left, bottom,
              // right order. Example: "5,10,5,10" gives Insets(5,10,5,10); "5,10,5" fails the
              // count, and "5, 10, 5, 10" fails parsing because the spaces are not trimmed. Both
              // failures end in the RuntimeException below.
              StringTokenizer _st = new StringTokenizer(propval,",");
              int _count = _st.countTokens();
              if (_count != 4) {
                x = new IllegalArgumentException("need for Dravezo property \"" + key + "\" 4 integers separated by commas");
              } else {
                try {
                  int top = Integer.parseInt(_st.nextToken());
                  int left = Integer.parseInt(_st.nextToken());
                  int bottom = Integer.parseInt(_st.nextToken());
                  int right = Integer.parseInt(_st.nextToken());
                  OPPlatformInfo.sPrintJobInsets = new Insets(top,left,bottom,right);
                } catch (NumberFormatException nfe) {
                  x = nfe;
                }
              }
            } else {
              // This branch can never match, because the insets key was tested just above; any
              // other unknown Dravezo key stays marked as processed.
              if (PROPKEY_DRAVEZO_PRINTJOB_INSETS.equals(_key)) {
                processed=false;
              }
            }
          }
        }
      } else if (("apple.laf.useScreenMenuBar".toLowerCase()).equals(_key) || ("com.apple.macos.useScreenMenuBar".toLowerCase()).equals(_key)) {
        // Only the word true, in any case, turns the menu bar on; any other value, including an
        // empty one, gives false. The key is then removed so that the code after the loop writes
        // back a single key suited to the Java version; on a non-Mac system it stays removed.
        boolean tf = PROPVAL_TRUE.equals(propval.toLowerCase());
        _sUseScreenMenuBar = new Boolean(tf);
        props.remove(key);
        processed=true;
      }
      // Errors are collected in x instead of being thrown where they are found, so every key fails
      // with the same message: key, value, exception class and message, wrapped in a
      // RuntimeException that aborts class initialization.
      if (x != null) {
        throw new RuntimeException("bad Dravezo property \"" + key + "\"=\"" + propval + "\"" + "\n" + x.getClass().getName() + ": " + x.getMessage());
      } else {
        // DEBUG() caches its answer here on the first processed key. Since _sDEBUG has no
        // initializer of its own, reaching its declaration later in static order does not reset
        // that cached value.
        if (processed && DEBUG()) {
          System.err.println();
          System.err.println("!!! " + Gestalt.class.getName() + " PROCESSED: \"" + key + "\"=\"" + propval + "\"");
          System.err.println();
        }
      }
    }

    // Switch to the native look and feel if it is not already in use
    if (classAvailable(CLASS_STRING_SWING_UIMANAGER)) {
      // Attempted only when Swing's UIManager can be loaded. The four expected failures of
      // setLookAndFeel leave the current look and feel in place silently; any other exception is
      // printed but does not stop class loading either.
      LookAndFeel initialLAF = UIManager.getLookAndFeel();
      boolean initialIsNative =  (initialLAF != null && initialLAF.isNativeLookAndFeel());
      String nativeClassName = UIManager.getSystemLookAndFeelClassName();
      if (!initialIsNative) {
        // throws Exception!!! -- UnsupportedLookAndFeelException,
        // ClassNotFoundException, InstantiationException,
        // IllegalAccessException
        try {
          UIManager.setLookAndFeel(nativeClassName);
        } catch (Exception e0) {
          if (		(e0 instanceof ClassNotFoundException)
            ||	(e0 instanceof InstantiationException)
            ||	(e0 instanceof IllegalAccessException)
            ||	(e0 instanceof UnsupportedLookAndFeelException)
            ) {
          } else {
            e0.printStackTrace(System.err);
          }
        }
        LookAndFeel afterLAF = UIManager.getLookAndFeel();
        boolean afterIsNative =  (afterLAF != null && afterLAF.isNativeLookAndFeel());
      }
    }
    // On Mac, the screen menu bar choice is written back under the property name the running Java
    // reads: the newer name from 1.4, the older one for 1.3, and neither below 1.3. Example: with
    // no property given on Java 1.4, apple.laf.useScreenMenuBar becomes "true".
    if (OPPlatformInfo.isOSMac()) {

      if (_sUseScreenMenuBar == null) {
        // default when not set by a property
        _sUseScreenMenuBar = new Boolean(true);
      }
      if (OPPlatformInfo.javaAtLeast1_4()) {
        props.setProperty("apple.laf.useScreenMenuBar", String.valueOf(useScreenMenuBar()));
      } else if (OPPlatformInfo.javaAtLeast1_3()) {
        props.setProperty("com.apple.macos.useScreenMenuBar", String.valueOf(useScreenMenuBar()));
      }

      // props is the live system property object, so the earlier remove and the setProperty calls
      // apply to the whole process's properties.
      System.setProperties(props);
    }
  }
  /**
   * Calling this only forces the class to load, which runs the static initializer with its
   * property parsing and look-and-feel switch.
   */
  public static void StaticInitializer() {
    // initializers do it
  }
  /**
   * Unboxes the Boolean set by the static initializer; on a non-Mac system it holds a value only
   * if a screen menu bar property was given.
   */
  public static boolean useScreenMenuBar() {
    return _sUseScreenMenuBar;
  }

  /** client code may call e.g., Gestalt.DEBUGclass(MyClass.class, "xyz")
   * @param c Class on which debugging status reflected
   * @param suffix refine property name for debugging on arbitrary fine against a class field or method or block of code
   * @return whether debugging is anticipated to be done reflecting given class component
   */
  public static boolean DEBUGclass(Class c, String suffix) {
    // Puts ".DEBUG" after the first package segment; for example dravezo.zen.Foo with suffix "x"
    // gives "dravezo.DEBUG.zen.Foo.x". A class with no package has idot == -1, and substring
    // then throws.
    String cname = c.getName();
    int idot = cname.indexOf('.');
    String debugPropertyKey = cname.substring(0, idot) +
      ".DEBUG" +
      cname.substring(idot) +
      (suffix != null && suffix.length() > 0 ? (".".concat(suffix)) : "");
    // use value of runtime system property as a convenience, so no need to invoke or link with methods specific to getting an Dravezo property
    boolean yes = Boolean.getBoolean(debugPropertyKey);
    // Boolean.getBoolean is true only when the property exists and equals true, ignoring case.
    // Nothing is cached here, so a positive result is echoed to standard error on every call.
    if (yes) {
      System.err.println(debugPropertyKey + "=" + yes);
    }
    return yes;
  }
  public static boolean DEBUGclass(Class c) {
    return DEBUGclass(c, null);
  }
  /**
   * Read once: later changes to dravezo.gestalt.debug are ignored, and the first call may come
   * from the static initializer while the class is still loading.
   */
  public static boolean DEBUG() {
    if (_sDEBUG == null) {
      _sDEBUG = new Boolean(Boolean.getBoolean(PROPKEY_DRAVEZO_DEBUG));
    }
    return _sDEBUG.booleanValue();
  }
  protected static Boolean _sDEBUG;
  /**
   * Same caching as DEBUG, for the dravezo.gestalt.debug.font key that FontDecodeOP and
   * FontNewInstanceOP consult.
   */
  public static boolean DEBUG_FONT() {
    if (_sDEBUG_FONT == null) {
      _sDEBUG_FONT = new Boolean(Boolean.getBoolean(PROPKEY_DRAVEZO_DEBUG_FONT));
    }
    return _sDEBUG_FONT.booleanValue();
  }
  protected static Boolean _sDEBUG_FONT;

  /** prop util for Dravezo properties, no suffix version
   */
  public static Boolean DravezoPropertyCheckTrueFalse(String chkKey, String key, String propval) throws IllegalArgumentException {
    // Returns null when key is not chkKey, which lets callers chain several key tests. Otherwise
    // the value must be true or false in any case, or IllegalArgumentException is thrown. Keys are
    // compared exactly, so callers pass lowercased keys to match the lowercase constants.
    Boolean rc = null;
    if (chkKey.equals(key)) {
      String _propval = propval.toLowerCase();
      if (Gestalt.PROPVAL_TRUE.equals(_propval)) {
        rc = new Boolean(true);
      } else if (Gestalt.PROPVAL_FALSE.equals(_propval)) {
        rc = new Boolean(false);
      } else {
        throw new IllegalArgumentException("bad Dravezo property value \"" + propval + "\" for key \"" + chkKey + "\"");
      }
    }
    return rc;
  }

  /** prop util for Dravezo properties, no suffix version
   */
  public static Boolean DravezoPropertyCheckTrueFalse(String chkKey) throws IllegalArgumentException {
    // Looks the key up directly, with exact case, and returns null when the property is absent; a
    // present value is checked as in the three-argument form.
    Boolean rc = null;
    Properties props=System.getProperties();
    String propval = props.getProperty(chkKey);    
    if (propval != null) {
      rc = DravezoPropertyCheckTrueFalse(chkKey, chkKey, propval);
    }
    return rc;
  }

  /**
   * canRun is called before any subclass field initializer or constructor body has run, so it must
   * not rely on subclass instance state. Its boolean result is discarded; only an exception it
   * throws stops construction.
   */
  public Gestalt() throws Exception
  {
    if (Gestalt.DEBUG()) {
      System.err.println("Creating " + this.getClass().getName());
    }
    this.canRun();
  }

  /**
   * Order: debug message and canRun first, then initialize with the arguments.
   */
  public Gestalt(java.lang.String[] args) throws Exception
  {
    this();
    this.initialize(args);
  }

  
  /**
   * Implemented by subclasses; anything it throws propagates out of both constructors.
   */
  public abstract boolean canRun() throws Exception;

  /**
   * Returns null instead of throwing when the class is missing; other failures of Class.forName,
   * such as linkage errors, still propagate.
   */
  public static Class ClassForName(String className) {
    Class rc = null;
    try {
      rc = Class.forName(className);
    } catch (ClassNotFoundException cnf) {
      // intentional no-op
    }
    return rc;
  }
  public static boolean classAvailable(String clname) { 
    return (ClassForName(clname) != null);
  }


  /**
   * Hook for subclasses, reached only through the array constructor after canRun; this version
   * ignores args.
   */
  protected void initialize (java.lang.String[] args)
  {
  }


  public static String getDialogImageLocation(int i) {
    return sDialogImageLocation;
  }
  public static Color getDefaultDialogBGColor() {
    return sDefaultDialogBGColor;
  }
  public static Color getDefaultDialogFGColor() {
    return sDefaultDialogFGColor;
  }
  public static boolean useDialogImages() {
    return sUseDialogImages;
  }


  public static boolean MacClassicFileUtilsAvailable() {
    if (MacClassicFileUtilsAvailable == null) {
      // True only on Mac with both MRJ classes loadable and the MRJ toolkit reporting itself
      // available; the toolkit call is made only after the class checks pass.
      boolean tf = OPPlatformInfo.isOSMac()
        && classAvailable(CLASS_STRING_MRJ_FILEUTILS)
        && classAvailable(CLASS_STRING_MRJ_OSTYPE)
        ;
      if (tf) {
        tf = MRJApplicationUtils.isMRJToolkitAvailable();
      }
      MacClassicFileUtilsAvailable = new Boolean(tf);
    }
    return MacClassicFileUtilsAvailable.booleanValue();
  }
  /**
   * Cached after the first call: true only on Mac OS X with the eio FileManager class loadable.
   */
  public static boolean MacOSXFileUtilsAvailable() {
    if (MacOSXFileUtilsAvailable == null) {
      MacOSXFileUtilsAvailable =
        new Boolean(OPPlatformInfo.isOSMacOSX() && classAvailable(CLASS_STRING_APPLE_EOI_FILEMANGER));
    }
    return MacOSXFileUtilsAvailable.booleanValue();
  }


  /**
   * True only when JFileChooserAvailable says so and the system is Mac OS X. The finally block
   * caches whatever rc holds, so if the first call throws, its default becomes permanent and later
   * arguments are ignored.
   */
  public static boolean JFileChooserAlwaysShowsControls(boolean defaultValue2Return) {
    boolean rc = defaultValue2Return;
    if (JFileChooserAlwaysShowsControls == null) {
      try {
        rc = JFileChooserAvailable(defaultValue2Return) && OPPlatformInfo.isOSMacOSX()
          ? true : false;
      } catch (Exception notSwingProvidedX) {
        rc = defaultValue2Return;
      } finally {
        JFileChooserAlwaysShowsControls = new Boolean(rc);
      }
    }
    return JFileChooserAlwaysShowsControls.booleanValue();
  }

  /**
   * Requires useSwing and a loadable JFileChooser class; the argument matters only if that check
   * throws on the first call.
   */
  public static boolean JFileChooserAvailable(boolean defaultValue2Return) {
    boolean rc = defaultValue2Return;
    if (JFileChooserAvailable == null) {
      try {
        rc = useSwing() && classAvailable(CLASS_STRING_SWING_FILECHOOSER);
      } catch (Exception notSwingProvidedX) {
        rc = defaultValue2Return;
      } finally {
        JFileChooserAvailable = new Boolean(rc);
      }
    }
    return JFileChooserAvailable.booleanValue();
  }
  /**
   * Same pattern for FileSystemView; once the answer is cached, the argument has no effect.
   */
  public static boolean FileSystemViewAvailable(boolean defaultValue2Return) {
    boolean rc = false;
    if (FileSystemViewAvailable == null) {
      try {
        rc = useSwing() && classAvailable(CLASS_STRING_SWING_FILESYSTEMVIEW);
      } catch (Exception notSwingProvidedX) {
        rc = defaultValue2Return;
      } finally {
        FileSystemViewAvailable = new Boolean(rc);
      }
    }
    return FileSystemViewAvailable.booleanValue();
  }
  public static boolean FileSystemViewProvidesIcons(boolean defaultValue2Return) {
    boolean rc = defaultValue2Return;
    // Without Swing or FileSystemView the answer is false. Otherwise reflection looks for
    // getSystemIcon(File) declared on FileSystemView itself, since getDeclaredMethod does not
    // search superclasses. A missing method gives false; other reflection failures give the
    // caller's default, which is then cached.
    if (FileSystemViewProvidesIcons == null) {
      if (!useSwing()) {
        rc=false;
      } else if (!FileSystemViewAvailable(defaultValue2Return)) {
        rc=false;
      } else {
        try {
          Class c = Class.forName(CLASS_STRING_SWING_FILESYSTEMVIEW);
          Class[] argTypes = {File.class};
          Method m = c.getDeclaredMethod("getSystemIcon", argTypes);
          rc=true;
        } catch (NoSuchMethodException nsme) {
          rc=false;
        } catch (Exception ignoreX) {
          rc = defaultValue2Return;
        }
      }
      FileSystemViewProvidesIcons = new Boolean(rc);
    }
    return FileSystemViewProvidesIcons.booleanValue();
  }
  public static boolean FileSystemViewProvidesIcons() {
    return FileSystemViewProvidesIcons(false);
  }


  // Button background color
  public static boolean ButtonBGColorInheritsBG(boolean defaultValue2Return) {
    // Depends only on the operating system: true on Linux, false elsewhere, cached on first call.
    boolean rc = defaultValue2Return;
    if (ButtonBGColorInheritsBG == null) {
      boolean tf = OPPlatformInfo.isOSLinux();
      ButtonBGColorInheritsBG = new Boolean(tf);
    }
    return ButtonBGColorInheritsBG.booleanValue();
  }
  /**
   * Fixed colors, black text on light gray, whatever the platform.
   */
  public static Color getButtonTextColor() {
    return Color.black;
  }
  public static Color getButtonBGColor() {
    return Color.lightGray;
  }
  public static boolean ButtonBGColorNeedsBG(boolean defaultValue2Return) {
    boolean rc = defaultValue2Return;
    if (ButtonBGColorNeedsBG == null) {
      // True on Mac OS X with Java at least 1.4.1_01, or at least 1.3 when _DEBUG_LAF is set.
      boolean tf = (OPPlatformInfo.isOSMacOSX()
                    && OPPlatformInfo.javaAtLeast(_DEBUG_LAF ? "1.3" : "1.4.1_01", false))
        ;
      ButtonBGColorNeedsBG = new Boolean(tf);
    }
    return ButtonBGColorNeedsBG.booleanValue();
  }
  /**
   * Same test as ButtonBGColorNeedsBG, cached in a separate field.
   */
  public static boolean comboboxBGColorWorkaroundRequired(boolean defaultValue2Return) {
    boolean rc = defaultValue2Return;
    if (comboboxBGColorWorkaroundRequired == null) {
      boolean tf = (OPPlatformInfo.isOSMacOSX()
                    && OPPlatformInfo.javaAtLeast(_DEBUG_LAF ? "1.3" : "1.4.1_01", false))
        ;
      comboboxBGColorWorkaroundRequired = new Boolean(tf);
    }
    return comboboxBGColorWorkaroundRequired.booleanValue();
  }

  public static boolean CanTestForExistingActionListeners(boolean defaultValue2Return) {
    boolean rc = defaultValue2Return;
    // With Swing off, the cache is reset to false on each call, even if an earlier call stored
    // true. Otherwise the answer comes from reflecting on JButton's declared getActionListeners
    // and is cached; the default applies only to unexpected reflection errors.
    if (!Gestalt.useSwing()) {
      CanTestForExistingActionListeners = new Boolean(false);
    } else if (CanTestForExistingActionListeners == null) {
      try {
        Class c = Class.forName("javax.swing.JButton");
        Class[] argTypes = {};
        Method m = c.getDeclaredMethod("getActionListeners", argTypes);
        rc = true;
      } catch (NoSuchMethodException nsme) {
        rc = false;
      } catch (ClassNotFoundException nsme) {
        rc = false;
      } catch (Exception ignoreX) {
        rc = defaultValue2Return;
      } finally {
        CanTestForExistingActionListeners = new Boolean(rc);
      }
    }
    return CanTestForExistingActionListeners.booleanValue();
  }

  public abstract boolean setupApplicationDelegate(Object delegate);


  public static boolean useSwing() {
    if (useSwing == null) {
      // Swing is used unless dravezo.useSwing holds something other than exactly lowercase true;
      // an absent property counts as true. Example: dravezo.useSwing=TRUE disables Swing, because
      // this comparison is case-sensitive. OPPlatformInfo.swingAvailable() must also agree.
      useSwing =
        new Boolean(
                    PROPVAL_TRUE.equals(System.getProperty(PROPKEY_DRAVEZO_USE_SWING, PROPVAL_TRUE))
                    &&
                    OPPlatformInfo.swingAvailable()
                    )
        ;
    }
    return useSwing.booleanValue();
  }

  private static Boolean _sPreferJFileChooserOverFileDialog;
  public static boolean preferJFileChooserOverFileDialog() {
    if (_sPreferJFileChooserOverFileDialog == null) {
      _sPreferJFileChooserOverFileDialog = new Boolean(Gestalt.useSwing() && (false));
    }
    return _sPreferJFileChooserOverFileDialog.booleanValue();
  }


  // JVM CRASH
  private static Boolean _sWorkaroundMacOSXJava15DisposeCrash;
  /**
   * Cached: true on Mac OS X with Java 1.5 or later.
   */
  public static boolean workaroundMacOSXJava15DisposeCrash() {
    if (_sWorkaroundMacOSXJava15DisposeCrash == null) {
      _sWorkaroundMacOSXJava15DisposeCrash = new Boolean(OPPlatformInfo.isOSMacOSX() && OPPlatformInfo.javaAtLeast("1.5",false));
    }
    return _sWorkaroundMacOSXJava15DisposeCrash.booleanValue();
  }


  // JVM CRASH(X)
  private static Boolean _sWorkaroundXPFileDialogJVMCrash;
  /**
   * Needs all three: an available JFileChooser (checked with false as the default), Windows XP,
   * and Java older than 1.4.2_09.
   */
  public static boolean workaroundXPFileDialogJVMCrash() {
    if (_sWorkaroundXPFileDialogJVMCrash == null) {
      _sWorkaroundXPFileDialogJVMCrash = new Boolean(
                                                     JFileChooserAvailable(false) && OPPlatformInfo.isOSWindowsXP() && OPPlatformInfo.javaPredates("1.4.2_09"));
    }
    return _sWorkaroundXPFileDialogJVMCrash.booleanValue();
  }

  public static boolean checkBoxTextColorBugWorkaroundRequired() {
    return OPPlatformInfo.isOSMacClassic();
  }
  public static boolean setHelpMenuUnimplemented() {
    return OPPlatformInfo.isOSMacOSX() || OPPlatformInfo.isOSLinux() || OPPlatformInfo.isOSWindows();
  }
  /**
   * JOptionPane dialogs only with Swing on, and never on Mac OS X or Linux. These plain checks are
   * not cached and query OPPlatformInfo on every call.
   */
  public static boolean useJOptionPanes() {
    return Gestalt.useSwing() && !(OPPlatformInfo.isOSMacOSX() || OPPlatformInfo.isOSLinux());
  }

  public static boolean HomeAndDesktopButtonsHaveIcons() {
    return OPPlatformInfo.isOSMacOSX();
  }

  /**
   * True only on Windows with Java older than 1.2.
   */
  public static boolean inhibitQuitMenuItemShortcut() {
    if (   OPPlatformInfo.isOSWindows()
           && OPPlatformInfo.JavaPredates1_2()
           ) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns one of the kind codes above. Type and creator codes are tried first, through the MRJ
   * utilities or else the Mac OS X FileManager. Each kind needs both its creator and its type to
   * match; no match, or an IOException, falls through to the name-based rules.
   */
  public static Integer getCreatorInfo(File f) {
    if (MacClassicFileUtilsAvailable()) {
      try {
        MRJOSType creator = MRJFileUtils.getFileCreator(f);
        MRJOSType type = MRJFileUtils.getFileType(f);

        // Each comparison builds fresh MRJOSType values from the constant strings and relies on
        // equals to compare the codes.
        if (creator.equals(new MRJOSType(Gestalt.TARSKI_CREATOR_STRING)) && type.equals(new MRJOSType(Gestalt.SENTENCE_TYPE_STRING))) {
          return new Integer(Gestalt.SENTENCE_FILE);
        } else if (creator.equals(new MRJOSType(Gestalt.TARSKI_CREATOR_STRING)) && type.equals(new MRJOSType(Gestalt.WORLD_TYPE_STRING))) {
          return new Integer(Gestalt.WORLD_FILE);
        } else if (creator.equals(new MRJOSType(Gestalt.FITCH_CREATOR_STRING)) && type.equals(new MRJOSType(Gestalt.PROOF_TYPE_STRING))) {
          return new Integer(Gestalt.PROOF_FILE);
        } else if (creator.equals(new MRJOSType(Gestalt.SUBMIT_CREATOR_STRING)) && type.equals(new MRJOSType(Gestalt.USER_DATA_TYPE_STRING))) {
          return new Integer(Gestalt.USER_DATA_FILE);
        } else if (creator.equals(new MRJOSType(Gestalt.SUBMIT_CREATOR_STRING)) && type.equals(new MRJOSType(Gestalt.HOST_DATA_TYPE_STRING))) {
          return new Integer(Gestalt.HOST_DATA_FILE);
        } else if (creator.equals(new MRJOSType(Gestalt.BOOLE_CREATOR_STRING)) && type.equals(new MRJOSType(Gestalt.TABLE_TYPE_STRING))) {
          return new Integer(Gestalt.TABLE_FILE);
        } else if (creator.equals(new MRJOSType(Gestalt.WINDOWS_CREATOR_STRING)) && type.equals(new MRJOSType(Gestalt.TEXT_TYPE_STRING))) {
          return new Integer(Gestalt.WINDOWS_FILE);
        }
      } catch (IOException x) {
        // ignored; fall back to the file name
      }
    } else if (MacOSXFileUtilsAvailable()) {
      try {
        // FileManager returns integer codes; MacOSTypeString turns them into four-character
        // strings so they can be compared with the constants.
        String fCreator = MacOSTypeString(FileManager.getFileCreator(f.getAbsolutePath()));
        String fType = MacOSTypeString(FileManager.getFileType(f.getAbsolutePath()));
        if (fCreator.equals(Gestalt.TARSKI_CREATOR_STRING) && fType.equals(Gestalt.SENTENCE_TYPE_STRING)) {
          return new Integer(Gestalt.SENTENCE_FILE);
        } else if (fCreator.equals(Gestalt.TARSKI_CREATOR_STRING) && fType.equals(Gestalt.WORLD_TYPE_STRING)) {
          return new Integer(Gestalt.WORLD_FILE);
        } else if (fCreator.equals(Gestalt.FITCH_CREATOR_STRING) && fType.equals(Gestalt.PROOF_TYPE_STRING)) {
          return new Integer(Gestalt.PROOF_FILE);
        } else if (fCreator.equals(Gestalt.SUBMIT_CREATOR_STRING) && fType.equals(Gestalt.USER_DATA_TYPE_STRING)) {
          return new Integer(Gestalt.USER_DATA_FILE);
        } else if (fCreator.equals(Gestalt.SUBMIT_CREATOR_STRING) && fType.equals(Gestalt.HOST_DATA_TYPE_STRING)) {
          return new Integer(Gestalt.HOST_DATA_FILE);
        } else if (fCreator.equals(Gestalt.BOOLE_CREATOR_STRING) && fType.equals(Gestalt.TABLE_TYPE_STRING)) {
          return new Integer(Gestalt.TABLE_FILE);
        } else if (fCreator.equals(Gestalt.WINDOWS_CREATOR_STRING) && fType.equals(Gestalt.TEXT_TYPE_STRING)) {
          return new Integer(Gestalt.WINDOWS_FILE);
        }
      } catch (IOException x) {
        // ignored; fall back to the file name
      }
    }
    // Windows or Classic Mac OS or no Macos util info available
    String name = f.getName().toLowerCase();// hack for extension
    // Works on the lowercased name. baseName drops everything from the last dot onwards, and its
    // tokens come from OPPlatformInfo.StringTokenizerDigitsLetters.
    int extBegins = name.lastIndexOf(".");
    String baseName = (extBegins < 0 ? name : name.substring(0, extBegins));
    Vector tokens = OPPlatformInfo.StringTokenizerDigitsLetters(baseName);
    int countTokens = tokens.size();
    String token;
    // A name without a dot, or ending in one, has no extension. Example: "file." has length 5 and
    // its last dot at 4, and 5 - 4 = 1, so the extension checks are skipped.
    if (extBegins < 0 || (name.length() - extBegins) <= 1) {
      // no extension
    } else {
      String ext = name.substring(extBegins);
      if (ext.equals(Gestalt.SENTENCE_FILE_EXT)) {
        return new Integer(Gestalt.SENTENCE_FILE);
      } else if (ext.equals(Gestalt.WORLD_FILE_EXT)) {
        return new Integer(Gestalt.WORLD_FILE);
      } else if (ext.equals(Gestalt.PROOF_FILE_EXT)) {
        return new Integer(Gestalt.PROOF_FILE);
      } else if (ext.equals(Gestalt.TABLE_FILE_EXT)) {
        return new Integer(Gestalt.TABLE_FILE);
      } else if (ext.equals(Gestalt.DATA_FILE_EXT)) {
        // An .ini file is a data file only if its base name has a host or user token, with the
        // first such token winning. Otherwise the result is UNKN_FILE, and the general token rules
        // below are not tried.
        for (int tt = 0; tt < countTokens; tt++) {
          token = (String)tokens.elementAt(tt);
          if (token.equals(Gestalt.HOST_DATA_STRING)) {
            return new Integer(Gestalt.HOST_DATA_FILE);
          } else if (token.equals(Gestalt.USER_DATA_STRING)) {
            return new Integer(Gestalt.USER_DATA_FILE);
          }
        }
        return new Integer(Gestalt.UNKN_FILE);
      } else {
        // An unknown extension starting with a letter ends the search with UNKN_FILE. One starting
        // with another character, such as ".1" in "world.1", falls through to the token scan, so
        // that name gives WORLD_FILE if "world" comes back as a token.
        if (Character.isLetter(ext.charAt(1))) {
          return new Integer(Gestalt.UNKN_FILE);
        }
      }
    }
    // Tokens are checked in order, and the first one naming a kind wins; the sentence word here is
    // plural "sentences", while the extension is ".sen".
    for (int tt = 0; tt < countTokens; tt++) {
      token = (String)tokens.elementAt(tt);
      if (token.equals(Gestalt.SENTENCES_STRING)) {
        return new Integer(SENTENCE_FILE);
      } else if (token.equals(Gestalt.WORLD_STRING)) {
        return new Integer(Gestalt.WORLD_FILE);
      } else if (token.equals(Gestalt.PROOF_STRING)) {
        return new Integer(Gestalt.PROOF_FILE);
      } else if (token.equals(Gestalt.TABLE_STRING)) {
        return new Integer(Gestalt.TABLE_FILE);
      } else if (token.equals(Gestalt.HOST_DATA_STRING)) {
        return new Integer(Gestalt.HOST_DATA_FILE);
      } else if (token.equals(Gestalt.USER_DATA_STRING)) {
        return new Integer(Gestalt.USER_DATA_FILE);
      }
    }
    return new Integer(Gestalt.UNKN_FILE);
  }


  // Conversion between a 4-character Mac OS type string and its integer code
  private static String MacOSTypeString(int code) {
    // Splits the code into four bytes, highest first: each pass keeps the low 8 bits, then shifts
    // right by 8. Example: 0x41424344 gives bytes 41, 42, 43, 44, which decode to "ABCD" with the
    // byte-to-string charset.
    byte[] Bytes = new byte[4];
    int codeWindowSize = 255;
    for (int i=Bytes.length-1; i>=0; i--) {
      Bytes[i]=(byte)((code & codeWindowSize));
      code = code >> 8;
    }
    return StringNewInstance(Bytes);
  }
  private static int MacOSTypeInt(String type) {
    byte[] Bytes = StringGetBytes(type);
    int raw = 0;
    // Reverse of MacOSTypeString: each step shifts the total left by 8 and adds the next byte, so
    // "ABCD" gives 0x41424344.
    for (int i=0; i<Bytes.length; i++) {
      raw = raw << 8;
      raw = raw + (int)(Bytes[i]);
    }
    return raw;
  }


  /**
   * Whether quitting has to be aborted by throwing an exception from the quit handler.
   */
  public static boolean ThrowExceptionToAbortQuit() {
    // Decided by the operating system alone: true only on Mac OS X.
    if (OPPlatformInfo.isOSMacOSX()) {
      return true;
    } else {
      return false;
    }
  }


  /**
   * Chooses one launcher per platform: the FileManager when it is loadable on Mac, BrowserLauncher
   * on Linux (the only path that uses exceptionHandler), and BrowserLauncherOld otherwise. Any
   * failure is rethrown as a bare IOException with no message or cause.
   */
  public static void openURL(String url, BrowserLauncherErrorHandler exceptionHandler) throws IOException {
    if (OPPlatformInfo.isOSMac() && classAvailable("com.apple.eio.FileManager")) {
      try {
        FileManager.openURL(url);
      } catch (Exception e) {
        throw new IOException();
      }
    } else if (OPPlatformInfo.isOSLinux()) {
      try {
        BrowserLauncher launcher = new BrowserLauncher(null, exceptionHandler);
        launcher.openURLinBrowser(url);
      } catch (Exception e) {
        throw new IOException();
      }
    } else {
      // plain vanilla
      try {
        BrowserLauncherOld.openURL(url);
      } catch (Exception e) {
        throw new IOException();
      }
    }
  }

  public static void setFileTypeAndCreator(File f, String type, String creator) {
    // The Classic MRJ utilities are preferred, then the Mac OS X FileManager with the codes turned
    // into integers by MacOSTypeInt. On other systems nothing happens, and I/O errors are dropped,
    // so callers get no sign of failure.
    if (MacClassicFileUtilsAvailable()) {
      try {
        MRJFileUtils.setFileTypeAndCreator(f, new MRJOSType(type), new MRJOSType(creator));
      } catch (IOException x) {
        // ignored
      }
    } else if (MacOSXFileUtilsAvailable()) {
      try {
        FileManager.setFileTypeAndCreator(f.getAbsolutePath(), MacOSTypeInt(type), MacOSTypeInt(creator));
      } catch (IOException x) {
        // ignored
      }
    }
  }
  /**
   * Convenience pairings of a type with its creator, for text, user data and host data files
   * respectively.
   */
  public static void setTextTypeAndCreator(File f) {
    setFileTypeAndCreator(f, TEXT_TYPE_STRING, TEXT_CREATOR_STRING);
  }
  public static void setDataTypeAndCreator(File f) {
    setFileTypeAndCreator(f, USER_DATA_TYPE_STRING, SUBMIT_CREATOR_STRING);
  }
  public static void setHostTypeAndCreator(File f) {
    setFileTypeAndCreator(f, HOST_DATA_TYPE_STRING, SUBMIT_CREATOR_STRING);
  }








  public static byte[] StringGetBytesThrows(String string) throws UnsupportedEncodingException {
    return string.getBytes(Gestalt.STRING_ENCODING_CTB_DEFAULT);
  }
  public static byte[] StringGetBytes(String ___string) {
    byte[] ___bytes = null;
    try {
      ___bytes = StringGetBytesThrows(___string);
    } catch (UnsupportedEncodingException enc) {
      // On an unsupported charset, prints a new exception whose message is the input string and
      // returns null.
      enc = new UnsupportedEncodingException(___string);
      enc.printStackTrace(System.err);
    }
    return ___bytes;
  }

  public static String StringNewInstanceThrows(byte[] buf, int offset, int len) throws UnsupportedEncodingException {
    return new String(buf, offset, len, Gestalt.STRING_ENCODING_BTC_DEFAULT);
  }
  public static String StringNewInstanceThrows(byte[] buf) throws UnsupportedEncodingException {
    return StringNewInstanceThrows(buf, 0, buf.length);
  }
  public static String StringNewInstance(byte[] ___bytes, int ___offset, int ___length) {
    String str = null;
    try {
      str = StringNewInstanceThrows(___bytes, ___offset, ___length);
    } catch (UnsupportedEncodingException enc) {
      // Same handling for decoding: the printed message is built from the bytes in the platform
      // default charset, and the result is null.
      enc = new UnsupportedEncodingException(new String(___bytes));
      enc.printStackTrace(System.err);
    }
    return str;
  }
  public static String StringNewInstance(byte[] ___bytes) {
    return StringNewInstance(___bytes, 0, ___bytes.length);
  }

  /** Encodes family, style and size in the "family-STYLE-size" form read by Font.decode.
   */
  public static String FontStringEncode(String fontFamily, int fontStyle, int fontSize) {
    // Builds the "family-STYLE-size" string; any style value outside the four plain, bold and
    // italic combinations throws IllegalArgumentException.
    String style = null;
    switch (fontStyle) {
    case Font.PLAIN:
      style = FONT_STRING_STYLE_PLAIN;
      break;
    case Font.BOLD:
      style = FONT_STRING_STYLE_BOLD;
      break;
    case Font.ITALIC:
      style = FONT_STRING_STYLE_ITALIC;
      break;
    // Bold plus italic becomes "BOLDITALIC". Example: (null, Font.BOLD|Font.ITALIC, 12) gives
    // "Default-BOLDITALIC-12".
    case Font.BOLD|Font.ITALIC:
      style = FONT_STRING_STYLE_BOLD+FONT_STRING_STYLE_ITALIC;
      break;
    default:
      throw new IllegalArgumentException("unknown style: " + fontFamily + ", " + fontStyle + ", " + fontSize);
    }
    return (fontFamily == null ? FONT_STRING_NAME_DEFAULT : fontFamily) + "-" + style + "-" + fontSize;
  }
  public static Font FontDecode(String fontname, int style, int fontSize) {
    return Font.decode(FontStringEncode(fontname, style, fontSize));
  }
  /**
   * Delegates straight to FontDecode, so both produce the same font.
   */
  public static Font FontNewInstance(String fontname, int style, int fontSize) {
    return Gestalt.FontDecode(fontname, style, fontSize);
  }

  // mapping of OP font set identifiers to actual fonts
  protected static String FontStringOPNameDecode(String fontSetItem) {
    String FontString;
    // Names match ignoring case. The FOL and menu sets use the configurable LPL families only on
    // Java 1.2 or later and SansSerif below that; the print, button and Mac button sets always use
    // SansSerif.
    if (FONT_STRING_OP_NAME_FOL.equalsIgnoreCase(fontSetItem)) {
      FontString = new Boolean(OPPlatformInfo.javaAtLeast("1.2", false)).booleanValue() ?
        FONT_STRING_NAME_LPL
        : FONT_STRING_NAME_SANS_SERIF;
    } else if (FONT_STRING_OP_NAME_FOL_PRINT.equalsIgnoreCase(fontSetItem)) {
      FontString = FONT_STRING_NAME_SANS_SERIF;
    } else if (FONT_STRING_OP_NAME_MENU.equalsIgnoreCase(fontSetItem)) {
      FontString = new Boolean(OPPlatformInfo.javaAtLeast("1.2", false)).booleanValue() ?
        FONT_STRING_NAME_LPL_MENU
        : FONT_STRING_NAME_SANS_SERIF;
    } else if (FONT_STRING_OP_NAME_BUTTON.equalsIgnoreCase(fontSetItem)) {
      FontString = FONT_STRING_NAME_SANS_SERIF;
    } else if (FONT_STRING_OP_NAME_BUTTON_MAC.equalsIgnoreCase(fontSetItem)) {
      FontString = FONT_STRING_NAME_SANS_SERIF;
    } else {
      // An unknown set name is reported as a stack trace on standard error and then used unchanged
      // as a family name.
      new Throwable(fontSetItem).printStackTrace(System.err);
      FontString = fontSetItem;
    }
    return FontString;
  }

  public static Font FontDecodeOP(String fontSetItem, int style, int fontSize) {
    String wantFontName = FontStringOPNameDecode(fontSetItem);
    Font rawFont = FontDecode(wantFontName, style, fontSize);
    if (DEBUG_FONT()) {
      System.err.println("FontDecodeOP(" + fontSetItem + ") wanted " + wantFontName + " got " + rawFont.getFamily());
    }
    // Font.decode returns a font even when the family is missing, so the family of the result is
    // compared with the one wanted; on a mismatch the font is rebuilt as SansSerif with the same
    // style and size.
    if (FONT_STRING_NAME_LPL.equalsIgnoreCase(wantFontName)) {
      if (!FONT_STRING_NAME_LPL.equalsIgnoreCase(rawFont.getFamily())) {
        // fall back to SansSerif when the LPL font is not available
        rawFont = FontDecode(FONT_STRING_NAME_SANS_SERIF, style, fontSize);
      }
    }
    // Same fallback for the menu family; when both names are equal, the first check has already
    // handled it.
    if (FONT_STRING_NAME_LPL_MENU.equalsIgnoreCase(wantFontName)) {
      if (!FONT_STRING_NAME_LPL_MENU.equalsIgnoreCase(rawFont.getFamily())) {
        rawFont = FontDecode(FONT_STRING_NAME_SANS_SERIF, style, fontSize);
      }
    }
    return rawFont;
  }
  /**
   * Same steps as FontDecodeOP, built with FontNewInstance, but only the LPL family, not the menu
   * family, gets the SansSerif fallback.
   */
  public static Font FontNewInstanceOP(String fontSetItem, int style, int fontSize) {
    String wantFontName = FontStringOPNameDecode(fontSetItem);
    Font rawFont = FontNewInstance(wantFontName, style, fontSize);
    if (DEBUG_FONT()) {
      System.err.println("FontDecodeOP(" + fontSetItem + ") wanted " + wantFontName + " got " + rawFont.getFamily());
    }
    if (FONT_STRING_NAME_LPL.equalsIgnoreCase(wantFontName)) {
      if (!FONT_STRING_NAME_LPL.equalsIgnoreCase(rawFont.getFamily())) {
        // fall back to SansSerif when the LPL font is not available
        rawFont = FontNewInstance(FONT_STRING_NAME_SANS_SERIF, style, fontSize);
      }
    }
    return rawFont;
  }






  public static boolean workaroundMenuNoSymbols() {
    // Keeps any value already set from the menunosymbols property; otherwise true only on Classic
    // Mac OS.
    if (_workaroundMenuNoSymbols == null) {
      _workaroundMenuNoSymbols = new Boolean(OPPlatformInfo.isOSMacClassic());
    }
    return _workaroundMenuNoSymbols.booleanValue();
  }

  public static String preferencesFolder() {
    Object null_folder = null;
    String ret = null;
    // First try Mac OS X API
    if (Gestalt.MacOSXFileUtilsAvailable()) {
      // Tries up to four sources in order: the Mac OS X FileManager, the MRJ utilities through
      // reflection, the same MRJ call made directly, and finally the user home directory. A
      // FileNotFoundException from the first source moves on to the next.
      try {
        // The folder type is built from a four-character string by MacOSTypeInt; the domain is the
        // constant MAC_OS_X_USER_DOMAIN_CODE.
        ret = FileManager.findFolder(MAC_OS_X_USER_DOMAIN_CODE, MacOSTypeInt("pref"));
        return ret;
      } catch (java.io.FileNotFoundException none) {
        // Intentional no-op
      }
    }
    if (Gestalt.MacClassicFileUtilsAvailable()) {
      Class MRJ_FILE_UTILS_class = Gestalt.ClassForName(Gestalt.CLASS_STRING_MRJ_FILEUTILS);
      try {
        // Reads the static kUserDomain and kPreferencesFolderType fields and calls
        // findFolder(short, MRJOSType); the object passed to get and invoke is ignored for static
        // members. Only the listed reflection exceptions are caught, so a runtime exception from
        // this block leaves the method.
        Field kDomain = MRJ_FILE_UTILS_class.getDeclaredField("kUserDomain");
        Field kType = MRJ_FILE_UTILS_class.getDeclaredField("kPreferencesFolderType");
        Class MRJ_OSTYPE_class = Class.forName(Gestalt.CLASS_STRING_MRJ_OSTYPE);
        Class[] methodParamTypes = {Short.TYPE, MRJ_OSTYPE_class};
        Method m = MRJ_FILE_UTILS_class.getDeclaredMethod("findFolder", methodParamTypes);
        Object[] methodParamValues = {kDomain.get(MRJ_FILE_UTILS_class), kType.get(MRJ_FILE_UTILS_class)};
        File folder = (File)m.invoke(MRJ_FILE_UTILS_class, methodParamValues);
        ret = folder.getAbsolutePath();
        return ret;
      } catch (InvocationTargetException ite) {
        // fall back to the direct call below
      } catch (IllegalAccessException iae) {
        // fall back to the direct call below
      } catch (ClassNotFoundException cnfe) {
        // fall back to the direct call below
      } catch (NoSuchFieldException nsfe) {
        // fall back to the direct call below
      } catch (NoSuchMethodException nsme) {
        // fall back to the direct call below
      }
      // Encapsulated call
      try {
        // One-argument findFolder with only the preferences type; any exception here falls through
        // to the home directory.
        File folder2 = MRJFileUtils.findFolder(MRJFileUtils.kPreferencesFolderType);
        ret = folder2.getAbsolutePath();
        return ret;
      } catch (Exception notMRJX) {
        // too bad
      }
    }
    // Default: the user's home directory
    ret = OPPlatformInfo.SystemPropertyUserHome();
    // Last resort: the user home directory as reported by OPPlatformInfo.
    return ret;
  }

}
