package dravezo.zen;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Answers platform questions (operating system, Java version, window geometry, file names) from
 * the system properties. Its set-up reads only system properties: Gestalt's static block calls it,
 * and it must work headless.
 */
public final class OPPlatformInfo
{

  /**
   * Read once when the class loads, so later changes to the property are not seen. The default
   * keeps the value non-null, so the tests below need no null check.
   */
  protected static final String _sOSName = System.getProperty("os.name", "");
  protected static final String _sJavaVersion = System.getProperty("java.version", "");

  /** Set from the -menuBarHeight argument; windows are kept below it. Null when not given. */
  protected static Integer _sMenuBarHeight;

  /** Written by Gestalt from the printjob insets property; PrintJobGetGraphics moves by it. */
  public static Insets sPrintJobInsets = new Insets(0, 0, 0, 0);

  protected static final int DEFAULT_TITLE_BAR_HEIGHT = 22;
  protected static final int DEFAULT_SCROLLBAR_SIZE = 16;

  private OPPlatformInfo() {
  }

  //--- Operating system
  public static boolean isOSMac() { return _sOSName.startsWith("Mac"); }
  public static boolean isOSMacOSX() { return _sOSName.startsWith("Mac OS X"); }
  /**
   * This is any Mac that is not OS X.
   */
  public static boolean isOSMacClassic() { return isOSMac() && !isOSMacOSX(); }
  public static boolean isOSWindows() { return _sOSName.startsWith("Windows"); }
  /**
   * This is an exact match, unlike the prefix tests around it.
   */
  public static boolean isOSWindowsXP() { return _sOSName.equals("Windows XP"); }
  public static boolean isOSLinux() { return _sOSName.startsWith("Linux"); }
  public static boolean isOSSolaris() { return _sOSName.startsWith("SunOS") || _sOSName.startsWith("Solaris"); }

  /** Classic Mac OS with an MRJ older than 2.1; its file names come %-escaped. */
  public static boolean isPlatformMRJPre2p1() {
    if (!isOSMacClassic())
      return false;
    // When a part that decides the comparison is not a number, comp is null and the platform does
    // not count as older than 2.1.
    Integer comp = StringCompareVersion(System.getProperty("mrj.version", ""), "2.1");
    return comp != null && comp.intValue() < 0;
  }

  //--- Java version
  /**
   * Compares the running Java's version numerically with version, so "17.0.15" is newer than
   * "1.4.1_01". Answers defaultValue2Return when the versions cannot be compared.
   */
  public static boolean javaAtLeast(String version, boolean defaultValue2Return) {
    Integer comp = StringCompareVersion(_sJavaVersion, version);
    // For example, "1.8.0_292" against "1.4" gives true: 1 equals 1, then 8 beats 4. "9-ea" also
    // gives true, because 9 decides before "ea" is read.
    return comp == null ? defaultValue2Return : comp.intValue() >= 0;
  }

  /**
   * When the versions cannot be compared, javaAtLeast answers true, so this answers false.
   */
  public static boolean javaPredates(String version) { return !javaAtLeast(version, true); }
  public static boolean javaAtLeast1_3() { return javaAtLeast("1.3", true); }
  public static boolean javaAtLeast1_4() { return javaAtLeast("1.4", true); }
  public static boolean JavaPredates1_2() { return javaPredates("1.2"); }
  public static boolean JavaPredates1_3() { return javaPredates("1.3"); }
  public static boolean JavaPredates1_4() { return javaPredates("1.4"); }

  public static String getJavaVersionLower() { return _sJavaVersion.toLowerCase(); }

  //--- Strings
  /**
   * Compares two versions part by part, the parts split at '.', '_' and '-' and read as numbers; a
   * missing part counts as 0, so "1.4" equals "1.4.0". Answers -1, 0 or 1, or null when a part
   * that decides the answer is not a number.
   */
  public static Integer StringCompareVersion(String v1, String v2) {
    StringTokenizer t1 = new StringTokenizer(v1, "._-");
    StringTokenizer t2 = new StringTokenizer(v2, "._-");
    try {
      while (t1.hasMoreTokens() || t2.hasMoreTokens()) {
        // Parts are parsed only until one decides, so a non-number after that point is never read.
        // A part too long for a long throws and gives null. For example, "1.4" against "1.4.1"
        // compares 0 with 1 and gives -1.
        long p1 = t1.hasMoreTokens() ? Long.parseLong(t1.nextToken()) : 0;
        long p2 = t2.hasMoreTokens() ? Long.parseLong(t2.nextToken()) : 0;
        if (p1 != p2)
          return new Integer(p1 < p2 ? -1 : 1);
      }
    } catch (NumberFormatException ex) {
      return null;
    }
    return new Integer(0);
  }

  /** Splits s into runs of digits and runs of letters, dropping other chars: "world12" gives "world", "12". */
  public static Vector StringTokenizerDigitsLetters(String s) {
    Vector tokens = new Vector();
    int start = -1;
    // i runs one past the end, so the space used there closes a run that reaches the end of s.
    for (int i = 0; i <= s.length(); i++) {
      char ch = i < s.length() ? s.charAt(i) : ' ';
      // A run ends at a char that is neither a letter nor a digit, or that switches between them.
      if (start >= 0 && (!Character.isLetterOrDigit(ch) || Character.isDigit(ch) != Character.isDigit(s.charAt(start)))) {
        tokens.addElement(s.substring(start, i));
        start = -1;
      }
      if (start < 0 && Character.isLetterOrDigit(ch))
        start = i;
    }
    return tokens;
  }

  /** Null passes through. */
  public static String normalizeString(String s) {
    // Only on that platform are paths %-escaped; each "%XY" becomes the char with hex value XY,
    // e.g. "%20" gives a space. A '%' in the last two positions throws.
    if (s == null || !isPlatformMRJPre2p1())
      return s;

    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      switch (ch) {
        case 37/*'%'*/:
          sb.append((char) (16 * Character.digit(s.charAt(i+1), 16) + Character.digit(s.charAt(i+2), 16)));
          i += 2;
          break;
        default:
          sb.append(ch);
          break;
      }
    }
    return sb.toString();
  }

  //--- Files
  public static boolean useFileExtensions() { return !isOSMacClassic(); }

  /** The name with ext (e.g. ".tt") added, unless it already ends with it in any case. */
  public static String FileUseName(String name, String ext) {
    // name must not be null. A null ext leaves name unchanged. For example, "a.TT" with ".tt"
    // stays "a.TT".
    if (ext == null || name.toLowerCase().endsWith(ext.toLowerCase()))
      return name;
    return name + ext;
  }

  /** As FileUseName(String, String), with the extension of defaultFile's name (none: unchanged). */
  public static String FileUseName(String name, File defaultFile) {
    String dname = defaultFile.getName();
    int dot = dname.lastIndexOf('.');
    // substring keeps the dot, so "doc.tt" gives ".tt". A name whose only dot is the first char,
    // such as ".x", counts as all extension.
    return dot < 0 ? name : FileUseName(name, dname.substring(dot));
  }

  /**
   * Answers null when no file in f's folder has f's name in any case, "" when f exists as spelt,
   * else the name as spelt on disk.
   */
  public static String FileExistsIgnoringCase(File f, Object unused) {
    // f must have a parent folder. list() gives null when the folder cannot be read, and then the
    // answer is null.
    String[] names = f.getAbsoluteFile().getParentFile().list();
    String found = null;
    for (int i = 0; names != null && i < names.length; i++) {
      // An exact match wins even after a case-insensitive one was found. Among several
      // case-insensitive matches, the last one listed wins.
      if (names[i].equals(f.getName()))
        return "";
      if (names[i].equalsIgnoreCase(f.getName()))
        found = names[i];
    }
    return found;
  }

  public static String SystemPropertyUserHome() { return System.getProperty("user.home"); }

  //--- Windows and screen
  public static void FrameSetMenuBarHeight(Integer height) { _sMenuBarHeight = height; }

  /** The frame's top inset, or DEFAULT_TITLE_BAR_HEIGHT while it has none (not yet shown). */
  public static int FrameGetTitleBarHeight(Frame f) {
    int top = f.getInsets().top;
    return top > 0 ? top : DEFAULT_TITLE_BAR_HEIGHT;
  }

  public static Insets FrameGetInsets(Frame f) { return f.getInsets(); }

  /** Frame bounds include the decorations, so nothing lies outside them. */
  public static Insets FrameGetOutsets(Frame f) { return new Insets(0, 0, 0, 0); }

  /** A new Rectangle on each call: the screen less task bars, and below the menu bar if one was set. */
  public static Rectangle ScreenGetAvailableRect() {
    Rectangle r = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    // For example, with r.y 0 and a menu bar of 22, y becomes 22 and height shrinks by 22. When
    // r.y is already at or below the bar, r is unchanged.
    if (_sMenuBarHeight != null && r.y < _sMenuBarHeight.intValue()) {
      r.height -= _sMenuBarHeight.intValue() - r.y;
      r.y = _sMenuBarHeight.intValue();
    }
    return r;
  }

  public static int ScrollbarVGetDefaultWidth() { return DEFAULT_SCROLLBAR_SIZE; }
  public static int ScrollbarHGetDefaultHeight() { return DEFAULT_SCROLLBAR_SIZE; }

  /** The scrollbar's preferred size, with the default thickness where it has none yet. */
  public static Dimension ScrollbarGetSize(Scrollbar sb) {
    // This is a copy, so the changes below leave the scrollbar's own size alone.
    Dimension d = new Dimension(sb.getPreferredSize());
    if (d.width <= 0)
      d.width = DEFAULT_SCROLLBAR_SIZE;
    if (d.height <= 0)
      d.height = DEFAULT_SCROLLBAR_SIZE;
    return d;
  }

  //--- Printing
  /** The job's Graphics, moved by sPrintJobInsets. */
  public static Graphics PrintJobGetGraphics(PrintJob job) {
    Graphics g = job.getGraphics();
    // A null Graphics is returned as is.
    if (g != null)
      g.translate(sPrintJobInsets.left, sPrintJobInsets.top);
    return g;
  }

  //--- Menus and focus
  public static boolean quitItemGoesInFileMenu() { return !isOSMacOSX(); }
  public static boolean quitItemHasKeyboardShortcut() { return !Gestalt.inhibitQuitMenuItemShortcut(); }

  /** True where requestFocusInWindow exists, so windows do not fight over the focus. */
  public static boolean WorkaroundWindowFocusFight() { return javaAtLeast1_4(); }
  public static boolean WorkaroundInputContextDisposal() { return false; }

  public static boolean swingAvailable() {
    try {
      // Throwable also covers linkage errors, which a missing or broken class may raise instead of
      // ClassNotFoundException.
      Class.forName("javax.swing.JComponent");
      return true;
    } catch (Throwable t) {
      return false;
    }
  }

  //--- Debugging
  /** Prints the program and platform versions when Gestalt.DEBUG() is on. */
  public static void DEBUG_JavaInfo(String appVersion) {
    if (Gestalt.DEBUG())
      System.err.println(appVersion + "; Java " + _sJavaVersion + " (" + System.getProperty("java.vendor") + "); " +
                         _sOSName + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
  }

  public static String DEBUG_FrameToString(Frame f) {
    return f == null ? "null" : f.getClass().getName() + "[\"" + f.getTitle() + "\"]";
  }

  public static String DEBUG_ComponentToString(Component c) {
    return c == null ? "null" : c.getClass().getName() + "[" + c.getName() + "]";
  }

}
