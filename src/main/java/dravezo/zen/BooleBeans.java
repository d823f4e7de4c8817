package dravezo.zen;

public class BooleBeans extends AppBeans {
    /**
     * Must match the first opBeans entry and the other Boole class strings below. Update all of
     * them together when renaming.
     */
    protected static final String startBean = "dravezo.boole.Boole";
    /**
     * The trailing comma is legal Java and adds no empty entry.
     */
    protected static final String [] opBeans = {
	"dravezo.boole.Boole",
	"dravezo.boole.BooleEditor",
	"dravezo.foltoolcenter.FOLToolCenter",
   };

    // class name for AboutDialog
    protected static String aboutClass = "dravezo.boole.BooleSplash";
    /**
     * Class names here are plain strings, so the compiler won't catch a renamed or missing class.
     */
    protected static String gestaltClass = "dravezo.boole.BooleGestalt";
    /** Class for representation editor or RepDriver. */
    protected static String [] opRepClasses = {"dravezo.boole.Boole"};
    /** Name of initial representation in SubmitStep dialog */
    protected static String initialRep = "dravezo.boole.Boole";
    /** Text name of the initial representation (used in Submit dialog
	when "formatted text" button is checked */
    protected static String initialTextRep = "dravezo.boole.Boole";

    protected static String versionNumber = "2.5";

    /** Type of output file when "save" is called, as a string */
    protected static String outFileType = "Ble";
    /** Type of input files that are valid, as a list of types. */
    protected static String[] inFileTypes = {"Ble"};
    
    /** Name of the application. */
    protected static String appName = "Boole";

    /** Mac creator type */
    protected static String macCreator = "OPBe";
    /** Mac type for output files. */
    protected static String outMacFileType = "BTbe";
    /** Mac types for possible input files. */
    protected static String[] inMacFileTypes = {"BTbe"};

    /** Win file extension to match outFileType */
    protected static String winFileExtension = ".tt";

    /** Allow chop() to know which strings should not have newlines
	removed.
	@param s The string to test
	@return true if newlines should be ignored in s
    */
    protected static Boolean includeEOLs(String s) {
	// Returns a boxed Boolean and passes the four numeric arguments unchanged to AppBeans.
	return AppBeans.includeEOLs(s, 1, 1, 4);
    }
};
