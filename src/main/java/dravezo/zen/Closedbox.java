/*
 * Starts the application from a beans class, chosen from a -B argument or as the first loadable
 * name in a default list. Its static fields, read by reflection, fill the BoxServices state, and
 * those fields name the rep classes and beans to register. Only the first call to realMain builds
 * the single shared instance in _fClosedbox and starts the start bean. Each later call parses its
 * arguments into that instance and wakes threads waiting on it. Once params are parsed, the about
 * splash and the gestalt are created only when not headless. GetCurrentBoxServices returns the
 * shared instance to the platform menu handlers.
 */
package dravezo.zen;

import java.awt.Image;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The <code>Closedbox</code> class gets executable programs up. Within each
	GUI beans package is a class called "...Beans", where "..." is one of
	"Fitch", "Boole" et alia. So there is, e.g.:<PRE>
		FitchBeans
		BooleBeans
	</PRE>

	They must contain a static String array of bean class names called
	<code>opBeans</code>, a static String called <code>startBean</code>, and a
	static String called <code>aboutClass</code> naming a subclass of
	<code>DravezoSplash</code>, besides the other fields read in
	<code>init</code>. The beans class may be given on the command line with
	"-B"; otherwise the default beans classes are tried in order.
*/
public class Closedbox extends BoxServices {

  //-----
  protected final String FITCH_BEANS = "dravezo.zen.FitchBeans";

  protected final String FITCH_GRADER_BEANS = "dravezo.zen.FitchGraderBeans";

  protected final String BOOLE_BEANS = "dravezo.zen.BooleBeans";

  protected final String DRAVEZO_BEANS = "dravezo.zen.DravezoBeans";

  protected final String HYPERPROOF_BEANS = "dravezo.zen.HyperproofBeans";

  /**
   * Tried in this order; the first class that loads is used.
   */
  protected final String[] DEFAULT_BEANS_SEARCH = {
    FITCH_BEANS,
    FITCH_GRADER_BEANS,
    BOOLE_BEANS,
    DRAVEZO_BEANS,
    HYPERPROOF_BEANS
  };

  /**
   * Names of static fields read from the beans class; getDeclaredField does not search
   * superclasses, so each must be declared in the beans class itself.
   */
  protected final String BEANS_FIELD_STRING_ARRAY = "opBeans";

  protected final String START_BEAN_FIELD_STRING = "startBean";

  protected final String INITIAL_REP_FIELD_STRING = "initialRep";

  protected final String INITIAL_TEXT_REP_FIELD_STRING = "initialTextRep";

  protected final String ABOUT_CLASS_FIELD_STRING = "aboutClass";

  protected final String GESTALT_CLASS_FIELD_STRING = "gestaltClass";

  protected final String REPCLASSES_FIELD_STRING = "opRepClasses";

  protected final String REPNAMES_FIELD_STRING = "opRepNames";

  /**
   * Appended to a rep or bean class name to name its info class, so bean X is described by
   * XOPInfo.
   */
  protected final String OPREPINFO_SUFFIX = "OPRepInfo";

  protected final String OPINFO_SUFFIX = "OPInfo";

  protected final String VERSION_NUMBER = "versionNumber";

  protected final String OUT_FILE_TYPE = "outFileType";

  protected final String IN_FILE_TYPES = "inFileTypes";

  protected final String APP_NAME = "appName";

  protected final String MAC_CREATOR = "macCreator";

  protected final String MAC_OUT_FILE_TYPE = "outMacFileType";

  protected final String WIN_FILE_EXTENSION = "winFileExtension";

  //-----
  public static Closedbox _fClosedbox = null;

  //-----
  private String _fStartBean;

  //-----
  protected static synchronized boolean synchronizedMain(Closedbox closed,
      String[] argv, String userBean) throws Exception {

    //-----
    boolean justStarted = _fClosedbox == null;

    // The class lock makes this null check and assignment atomic, so only one caller ever runs
    // init.
    if (justStarted) {
      _fClosedbox = closed;

      _fClosedbox.init(argv, userBean);
    }
    else {
      // Later launches only reparse arguments into the existing instance; the closed argument is
      // then ignored.
      _fClosedbox.parseParams(argv);
    }

    //-----
    return justStarted;
  }


  public static void realMain(Closedbox closed, String[] argv, String userBean)
    throws Exception
  {
    //-----
    String[] realArgs = argv;
    // A leading "-B name" pair is stripped only when no bean was passed in; e.g.
    // {"-B","a.BBeans","f"} gives userBean a.BBeans and realArgs {"f"}, while a -B with an empty
    // name stays in argv.
    if (
      ((userBean == null) || (userBean.length() <= 0)) &&
      (argv != null) &&
      (argv.length >= 2) &&
      "-B".equals(argv[0]) &&
      (argv[1].length() > 0)
    ) {
      userBean = argv[1];

      realArgs = new String[argv.length - 2];
      System.arraycopy(argv, 2, realArgs, 0, realArgs.length);
    }

    //-----
    boolean justStarted = synchronizedMain(closed, realArgs, userBean);

    // notifyAll requires holding this monitor, and holding it also keeps autoStart from
    // overlapping a later launch's wakeup.
    synchronized (_fClosedbox) {

      //-----
      if (justStarted) {
        OPPlatformInfo.DEBUG_JavaInfo(_fClosedbox.getAppName() + " " + _fClosedbox.getVersionNumber());

        _fClosedbox.autoStart(_fClosedbox._fStartBean);
      }

      //-----
      else {
        // Wakes threads waiting on the instance after a later launch's arguments have been parsed.
        _fClosedbox.notifyAll();
      }
    }
  }


  /**
   * Returns true on every path, so main never stops here; the severity only decides the dialog's
   * last argument.
   */
  static boolean CheckOkayToGo() {

    //-----
    String[] problemResolution = ClosedboxGestalt.GetRunProblemResolution();
    // A FATAL result quits once its dialog is dismissed; any other returns true after the dialog.
    boolean okay = problemResolution == null;

    //-----
    if (!okay) {
      OpenboxDialog d =
        new OpenboxDialog(problemResolution[1], problemResolution[2], "FATAL".equals(problemResolution[0]));

      //----- // Allow to run even after a reported problem.
      okay = true;
    }

    //-----
    return okay;
  }


  //-----
  public static void main(String[] argv) {
    // Any startup exception ends main quietly; init shows a dialog before rethrowing most of the
    // ones it catches.
    if (!CheckOkayToGo()) return;

    try {
      Closedbox closed = new Closedbox();

      realMain(closed, argv, null);
    }
    catch (Exception E) { }
  }


  //-----
  public void init(String[] argv, String userBean)
    throws Exception
  {
    //-----
		String[] defaults = ((userBean == null) ? DEFAULT_BEANS_SEARCH :
      new String[] {userBean});

		String defaultBeanPackageAndClass = null;

		int loopCount;
		// Cleared so that if no candidate loads, the else branch below shows its dialog.
		_fAppBeans = null;
		// With a -B name, defaults holds only that name, so a bad name gets no fallback to the
		// default list.
		for (loopCount = 0; loopCount < defaults.length; loopCount++) {
			defaultBeanPackageAndClass = defaults[loopCount];
			try {
				_fAppBeans = Class.forName(defaultBeanPackageAndClass);
				break;
			}
			catch (Exception ex) { }
		}

    String aboutClassName = null;
    String gestaltClassName = null;

    if (_fAppBeans != null) {
      String[] beansArr;
      String[] repClasses;

      try {
        // Looked up before the fields, so a missing includeEOLs method stops startup through the
        // NoSuchMethodException handler.
        _fIncludeEOLs = findIncludeEOLs();

        //-----
        Field prop = null;

        //-----
        prop = _fAppBeans.getDeclaredField(BEANS_FIELD_STRING_ARRAY);
        // get(null) reads a static field; a field of another type fails with ClassCastException,
        // which none of the handlers below catches.
        beansArr = (String[])prop.get(null);

        prop = _fAppBeans.getDeclaredField(START_BEAN_FIELD_STRING);
        _fStartBean = (String)prop.get(null);

        prop = _fAppBeans.getDeclaredField(INITIAL_REP_FIELD_STRING);
        _fInitialRep = (String)prop.get(null);

        prop = _fAppBeans.getDeclaredField(INITIAL_TEXT_REP_FIELD_STRING);
        _fInitialTextRep = (String)prop.get(null);

        //-----
        prop = _fAppBeans.getDeclaredField(ABOUT_CLASS_FIELD_STRING);
        aboutClassName = (String)prop.get(null);

        prop = _fAppBeans.getDeclaredField(GESTALT_CLASS_FIELD_STRING);
        gestaltClassName = (String)prop.get(null);

        //-----
        prop = _fAppBeans.getDeclaredField(REPCLASSES_FIELD_STRING);
        repClasses = (String[])prop.get(null);

        //-----
        prop = _fAppBeans.getDeclaredField(VERSION_NUMBER);
        _fVersionNumber = ((String)prop.get(null));

        //-----
        prop = _fAppBeans.getDeclaredField(OUT_FILE_TYPE);
        _fOutFileType = ((String)prop.get(null));

        prop = _fAppBeans.getDeclaredField(IN_FILE_TYPES);
        _fInFileTypes = ((String[])prop.get(null));

        //-----
        prop = _fAppBeans.getDeclaredField(APP_NAME);
        _fAppName = ((String)prop.get(null));

        //-----
        prop = _fAppBeans.getDeclaredField(MAC_CREATOR);
        _fMacCreator = ((String)prop.get(null));

        prop = _fAppBeans.getDeclaredField(MAC_OUT_FILE_TYPE);
        _fOutMacFileType = ((String)prop.get(null));

        prop = _fAppBeans.getDeclaredField(WIN_FILE_EXTENSION);
        _fWinFileExtension = ((String)prop.get(null));
      }
      //-----
      catch (NoSuchFieldException ex) {
        OpenboxDialog d =
          new OpenboxDialog("Closedbox: NoSuchFieldException", ex.getMessage());

        // Each handler shows a dialog and rethrows, so startup stops at the first missing or
        // inaccessible member.
        throw ex;
      }
      catch (IllegalAccessException ex) {
        OpenboxDialog d =
          new OpenboxDialog("Closedbox: IllegalAccessException", ex.getMessage());

        throw ex;
      }
      catch (NoSuchMethodException ex) {
        OpenboxDialog d =
          new OpenboxDialog("Closedbox: NoSuchMethodException", ex.getMessage());

        throw ex;
      }

      //-----
      OPRepInfo opRepInfo = null;
      // repClasses and beansArr are always set when this point is reached, since any failure in
      // the try above rethrows.
      for (loopCount = 0; loopCount < repClasses.length; loopCount++) {
        try {
          // Each rep class X needs a class XOPRepInfo with a no-argument constructor; its rep name
          // is set to X, and any failure here stops startup.
          opRepInfo = (OPRepInfo)Class.forName(repClasses[loopCount] + OPREPINFO_SUFFIX).newInstance();
          opRepInfo._fRepName = repClasses[loopCount];

          _fOPRepInfos.addElement(opRepInfo);
        }
        catch (Exception ex) {
          OpenboxDialog d =
            new OpenboxDialog("Closedbox", "Cannot find OPRepInfo for: " +
            (repClasses[loopCount] + OPREPINFO_SUFFIX));

          ex.printStackTrace();

          throw ex;
        }
      }

      //-----
      boolean foundSplash = false;

      for (loopCount = 0; loopCount < beansArr.length; loopCount++) {
        String opBeanClassName = beansArr[loopCount];

        try {
          Class opBeanClass = Class.forName(opBeanClassName);

          String repString = opBeanClassName;
          // The short name is what follows the last dot, e.g. a.b.C gives C; a name with no dot is
          // used whole.
          int at = opBeanClassName.lastIndexOf('.');
          if (at >= 0) {
            repString = opBeanClassName.substring(at + 1);
          }

          // No image is loaded; every OpenComplex gets null here.
          Image repImage = null;

          OPInfo opBeanInfo = null;
          try {
            // A bean without an OPInfo ends registration after a dialog, so beans listed after it
            // are skipped.
            opBeanInfo = (OPInfo)Class.forName(opBeanClassName + OPINFO_SUFFIX).newInstance();
          }
          catch (Exception ex) {
            OpenboxDialog d =
              new OpenboxDialog("Closedbox", "Cannot find OPInfo for: " +
              (opBeanClassName));

            // Stop registering beans at the first one without an OPInfo.
            break;
          }

          OpenComplex opComplex =
            new OpenComplex(opBeanClass, repString, opBeanClassName, repImage,
            opBeanInfo);

          // Complexes are kept in opBeans order.
          _fOpenComplexes.addElement(opComplex);

          if (!foundSplash) {
            if (opBeanClassName.equals(_fStartBean)) {
              foundSplash = true;
            }
          }
        }
        catch (ClassNotFoundException ex) {
          System.out.println("Cannot find bean: " + opBeanClassName);

          ex.printStackTrace();

          OpenboxDialog d =
            new OpenboxDialog("Closedbox", "Cannot find bean: " +
            opBeanClassName);

          throw ex;
        }
        catch (IncompatibleClassChangeError ex) {
          // IncompatibleClassChangeError is an Error, not an Exception, so it needs its own
          // handler to get a dialog.
          System.out.println("Found bean with bad class: " + opBeanClassName);
          System.out.println(ex.getMessage());

          ex.printStackTrace();

          OpenboxDialog d =
            new OpenboxDialog("Closedbox", "Found bean with bad class: " +
            opBeanClassName);

          throw ex;
        }
        catch (Exception ex) {
          System.out.println("Cannot find bean: " + opBeanClassName);

          ex.printStackTrace();

          OpenboxDialog d =
            new OpenboxDialog("Closedbox", "Cannot find bean: " +
            opBeanClassName);

          throw ex;
        }
      }
    }
		else {
			// Startup goes on with no beans, reps or configuration fields; parseParams still runs
			// below.
			OpenboxDialog d = new OpenboxDialog("Closedbox",
				"Cannot find either Fitch or Boole or Dravezo Beans");
		}

    //-----
    parseParams(argv);

    //-----
    _fAboutClass = null;

    // A splash class that fails to load or is not a DravezoSplash leaves _fAboutClass null after a
    // dialog.
    if (aboutClassName != null && !_fHeadless) {
      try {
        Class splashClass = Class.forName(aboutClassName);

        _fAboutClass = (DravezoSplash)splashClass.newInstance();
      }
      catch (Exception ex) {
        OpenboxDialog d =
          new OpenboxDialog("Closedbox", "Cannot find " + aboutClassName);
      }
    }

      //-----
      Gestalt gestalt = null;
      // The gestalt is created only to install the application delegate and is not kept.
      if (gestaltClassName != null && !_fHeadless) {
        try {
          Class gestaltClass = Class.forName(gestaltClassName);

          gestalt = (Gestalt)gestaltClass.newInstance();
          // Passes this instance as the application whose menu events the delegate serves.
          gestalt.setupApplicationDelegate(this);
        }
        catch (Exception ex) {
          OpenboxDialog d =
            new OpenboxDialog("Closedbox", "Cannot find " + gestaltClassName);
        }
      }

  }


  //-----
  public static BoxServices GetCurrentBoxServices() { return _fClosedbox; }


  //--- Conventional Methods
  /** Finds the first method named "includeEOLs" in the beans class or its
      superclasses, regardless of its parameters. */
  private Method findIncludeEOLs() throws NoSuchMethodException {

    Class[] o_includeEOLs_args = new Class[] {String.class};

    Class searchClass = _fAppBeans;

    Method[] methods = null;

    // Walks up the superclass chain, so a method in a parent of the beans class also matches; with
    // overloads, getDeclaredMethods gives no fixed order, so which one is found is not fixed.
    while (searchClass != null) {
      methods = searchClass.getDeclaredMethods();
      for (int i = 0; i < methods.length; i++) {
        if (!"includeEOLs".equals(methods[i].getName())) continue;

        return methods[i];
      }

      searchClass = searchClass.getSuperclass();
    }

    //-----
    throw new NoSuchMethodException(
      new StringBuffer("Failed to find method 'includeEOLs' in ").
        append(_fAppBeans.getName()).toString());
  }
}
