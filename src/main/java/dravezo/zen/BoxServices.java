/*
 * Runs an application's document lifecycle. parseParams turns command-line options into a queue of
 * pending paths, and the worker thread in run drains that queue, opening each path as a document
 * or making an untitled one. Failures are reported in a dialog unless headless. Opening reads a
 * header, checks its file type, unarchives the body and compares a computed checksum with the
 * stored one, allowing several end-of-line variants. handleOpenFile and run share this object's
 * monitor: one queues and notifies, the other waits. Loaded beans live in _fOpenComplexes and open
 * documents in _fOpenproofs.
 */
package dravezo.zen;

import java.awt.Frame;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Vector;

public abstract class BoxServices implements Runnable {

  // Constants
  protected static boolean _fDebug;

  /**
   * These byte values serve both as line ends in readLine and as per-character weights when
   * openDravezo adds end-of-line bytes back into the checksum.
   */
  private static final byte CR = 0X0D;	 // '\r' == 0X0D == 13
  private static final byte LF = 0X0A;   // '\n' == 0X0A == 10
  /**
   * Fallback values the accessors return while the matching field is still null.
   */
  protected final String DEFAULT_VERSION_NUMBER = "<version number ERROR>",
                         DEFAULT_APP_NAME = "<app name ERROR>";
  protected final String DEFAULT_IN_FILE_TYPES[] = { "< file type ERROR>" },
                         DEFAULT_OUT_FILE_TYPE = "< file type ERROR>";
  protected final String DEFAULT_MAC_CREATOR = "????",
                         DEFAULT_MAC_OUT_FILE_TYPE = "????";
  protected final String DEFAULT_WIN_FILE_EXTENSION = "";


  // Member variables
  protected String _fVersionNumber, _fOutFileType,
                   _fInFileTypes[], _fAppName,
                   _fMacCreator, _fOutMacFileType, _fWinFileExtension;
  /**
   * Only ever incremented, so untitled names never repeat ("Untitled 1", "Untitled 2", ...). run
   * also reads a positive value as a sign that an untitled document was made.
   */
  private int untitledDocs = 0;

  /**
   * Queue of pending paths, filled by parseParams and handleOpenFile and drained in order by
   * raiseFromTheDead. An empty string stands for a request for a new untitled document.
   */
  private Vector _fFilesList = new Vector(2);
  protected boolean _fHeadless = false;
  protected Class _fAppBeans;
  /**
   * Invoked reflectively on _fAppBeans with the header version; must return a Boolean, since
   * openDravezo unboxes the result without a null check.
   */
  protected Method _fIncludeEOLs;	// tells whether EOLs are included in the checksum
  protected String _fStartBean, _fInitialRep, _fInitialTextRep;
  protected DravezoSplash _fAboutClass;
  protected boolean _fSplashShowing = false;

  protected Vector _fOPRepInfos = new Vector();
  protected String _ftmpDir = null;

  private boolean _fKillMe = false;

  /**
   * Replaced on each openDravezo call. OPHeader.readHeader updates it and its value seeds the body
   * unarchiver.
   */
  private Checksum _fChecksum;		// 4 computing header checksum
  /**
   * Copied from each header as it is opened, then used as multipliers in the end-of-line checksum
   * comparisons.
   */
  private long _fHeadLFCount, _fHeadCRCount;

  protected Vector _fOpenComplexes = new Vector();	// of OpenComplex
  protected Vector _fOpenproofs = new Vector();		// of Dravezo

  static {
    Gestalt.StaticInitializer();
  }
  
  public String getVersionID() {
	return _fAppName + " " + _fVersionNumber;
  }

  //
  //  Command-Line Services
  //

  protected synchronized void parseParams(String params[]) {
    // Arguments are handled left to right. -f and the first bare argument take every remaining
    // argument as a file path, and -skip ends parsing.
    for (int i = 0; i < params.length; i++) {
      // The finally block always prints the version ID and exits the process. Any exception raised
      // while starting the headless document is therefore only logged.
      if (params[i].equals("-version")) {
        // get the version number form the beans and print it out
        try {
          if (_fOpenproofs.isEmpty()) {
            _fHeadless = true;

            if (_fStartBean == null || _fStartBean.length() <= 0) {
              // The argument after -version names the start bean, so "-version Foo" sets
              // _fStartBean to "Foo". Without one, the first loaded OpenComplex's bean is used.
              if (params.length > 1 + i)
                _fStartBean = params[1+i];
              else if (_fOpenComplexes.size() > 0)
                _fStartBean = ((OpenComplex)_fOpenComplexes.firstElement()).beanName;
            }
  
            newDravezo();
          }
        } catch (BeanNotCreatedException excBNCr) {
          excBNCr.printStackTrace();
          System.out.println( "BoxServices.parseParams() -version: " + excBNCr );
        } catch (Exception exc) {
          exc.printStackTrace();
          System.out.println( "BoxServices.parseParams() -version: " + exc );
        } finally {
          System.out.println(getVersionID());
          System.exit(0);
        }
      } else if (params[i].equals("-working") && i+1 < params.length) {
        // If -working is the last argument, the guard fails and no other branch matches it, so it
        // is ignored.
        _ftmpDir = params[++i];
      } else if (params[i].equals("-headless")) {
        _fHeadless = true;
      } else if (params[i].equals("-f")) {
        for (i++; i < params.length; i++)
          _fFilesList.addElement(params[i]);
      } else if (params[i].equals("-skip")) {
        break;
      } else if (params[i].equals("-menuBarHeight")) {
        // Takes the next argument as the height. A missing or non-numeric value falls back to 50.
        i++;
        if (i < params.length) {
          try {
            int menuBarHeight = Integer.parseInt(params[i]);
            OPPlatformInfo.FrameSetMenuBarHeight(new Integer(menuBarHeight));
          } catch (NumberFormatException exc) {
            OPPlatformInfo.FrameSetMenuBarHeight(new Integer(50));
          }
        }
        else
          OPPlatformInfo.FrameSetMenuBarHeight(new Integer(50));
      } else if (!params[i].startsWith("-")) {
        // This is meant for command line handling.
        // This line should be last in the iteration!!!
        for (; i < params.length; i++)
          _fFilesList.addElement(params[i]);
      }
    }
  }

  //
  //  Mac Services
  //

  // Tells us to load a data document to Open or Unix
  public synchronized void handleOpenFile(File file) {
    // A null file is queued as the empty string, which raiseFromTheDead turns into a new untitled
    // document. notifyAll wakes run if it is blocked in wait().
    _fFilesList.addElement(file != null ? file.getAbsolutePath() : "");
    notifyAll();
  }

  public void handleOpenApplication() {
    handleOpenFile(null);
  }

  // Shows the About box
  public void handleAbout() {
    handleAbout(null);
  }

  // Shows the About box
  public void handleAbout(Frame owner) {
    if (_fAboutClass != null)
      _fAboutClass.fireAbout(owner, getVersionNumber());
  }

  /**
   * Worker loop. It shows the splash, queues an untitled request if nothing is pending, then
   * repeatedly drains the queue or waits for more. Each exception is reported in a dialog and the
   * loop carries on.
   */
  public void run() {
    // Show a splash screen while we load.
    _fSplashShowing = !_fHeadless && _fAboutClass != null;

    if (_fSplashShowing) {
      _fAboutClass.fireSplash(getVersionNumber());
    }

    // Give up some cycles so the splash can be displayed.
    synchronized (this) {
      try {
        // Holding the monitor, this pauses for up to 50 ms. A handleOpenFile call can end the
        // pause early through notifyAll.
        this.wait(50);
      } catch (Exception exc) {
        // do nothing.
      }
    }

    // With no files given, an empty entry is queued so startup produces one untitled document.
    if (_fFilesList.isEmpty())
      handleOpenApplication();

    while (!_fKillMe) {
      try {
        // True when at least one queued entry was processed. continue then re-checks the queue
        // before the thread waits.
        if (raiseFromTheDead()) {
          // If exactly two documents are open and one of them is a clean,
          // unsaved "Untitled" document, close that one.
          Dravezo op = null;
          // Example: launching with no file makes "Untitled 1", and a file opened later gives two
          // documents, so the untouched untitled one is closed. If element 0 qualifies, element 1
          // is not examined.
          if (_fOpenproofs.size() == 2 && untitledDocs > 0) {
            op = (Dravezo) _fOpenproofs.elementAt(0);
            if (!op._fDirty && op.getPath() == null && op._ffname.startsWith("Untitled ")) {
              op.killWithoutRemorse();
            } else {
              op = (Dravezo) _fOpenproofs.elementAt(1);
              if (!op._fDirty && op.getPath() == null && op._ffname.startsWith("Untitled ")) {
                op.killWithoutRemorse();
              }
            }
          }
          continue;
        }
        // Wait until more files are to be opened.
        synchronized (this) {
          // Both the emptiness check and the wait happen under the same monitor that
          // handleOpenFile holds while adding and notifying. A path queued between the check and
          // the wait therefore cannot be missed.
          try { if (_fFilesList.isEmpty()) this.wait(); }
          catch (Exception exc) {
            if (_fDebug)
              exc.printStackTrace();

            if (!_fHeadless) {
              String message = exc.getMessage();
              if (message == null)
                message = getClass().getName() + " thread received an unexpected interrupt";

              // The last argument tells the dialog whether no documents are open.
              new OpenboxDialog(getAppNameForErrorDialog(), message, _fOpenproofs.size() == 0);
            }
          }
        }
      } catch (Exception exc) {
        if (_fDebug)
          exc.printStackTrace();

        if (!_fHeadless) {
          disposeSplash();

          String message = exc.getMessage(),
                 appName = getAppNameForErrorDialog();
          if (message == null)
            message = getClass().getName() + " caught a null message";
          else {
            // Exceptions built in this class carry "appName\nmessage", and the text before the
            // first newline becomes the dialog title. For example, "Foo\nFile already open:\n\tx"
            // gives title "Foo". A newline at index 0 keeps the default name and only strips the
            // newline.
            int newLineLoc = message.indexOf('\n');
            if (newLineLoc >= 0) {
              if (newLineLoc > 0)
                appName = message.substring(0, newLineLoc);
              message = message.substring(newLineLoc + 1);
            }
          }

          new OpenboxDialog(appName, message, _fOpenproofs.size() == 0);
        }
      }
    }
  }

  /**
   * The flag makes repeated calls harmless; only the first disposes the splash.
   */
  protected synchronized void disposeSplash() {
    if (_fSplashShowing) {
      _fSplashShowing = false;
      _fAboutClass.dispose();
    }
  }

  /**
   * _fAboutClass is dereferenced directly, so an about class must be set first.
   */
  protected boolean ifSplashIsShowingToFront() {
    return _fAboutClass.ifIsShowingToFront();
  }

  /**
   * Starts the worker thread only when no start bean has been assigned yet. Later calls are
   * ignored.
   */
  protected synchronized void autoStart(String beanName) {
    if (_fStartBean == null) {
      _fStartBean = beanName;
      (new Thread(this)).start();
    }
  }

  /**
   * Drains the queue and returns true if any entry was taken. The take-and-remove runs under the
   * Vector's own lock, and removeElement drops the first equal element, which is the one just
   * read.
   */
  private boolean raiseFromTheDead()	throws Exception{
    boolean res = false;
    while (!_fFilesList.isEmpty()) {
      res = true;
      {
        String path;
        synchronized (_fFilesList) {
          // Check if the list is empty.  If it is be done
          if (_fFilesList.isEmpty())
            return res;

          // Otherwise grab and remove the file
          path = (String)_fFilesList.firstElement();
          _fFilesList.removeElement(path);
        }

        if (path != null && !path.equals("")){
          File file = new File(path);
          // Splits the path into directory and name. For example, "/docs/a.prf" gives "/docs" and
          // "a.prf", dropping the separator through indexOfName - 1. A bare "a.prf" has index 0
          // and becomes ".".
          String pathJDK11 = OPPlatformInfo.normalizeString(file.getPath());
          String nameJDK11 = OPPlatformInfo.normalizeString(file.getName());

          if (pathJDK11.endsWith(nameJDK11)) {
            int indexOfName = pathJDK11.lastIndexOf(nameJDK11);
            if (indexOfName > 0)
              pathJDK11 = pathJDK11.substring(0, indexOfName - 1);
            else
            	pathJDK11 = new String(".");
          }

          // isNameTaken compares file names only, so two files with the same name in different
          // directories count as already open.
          if (!isNameTaken(nameJDK11))
            openDravezo(pathJDK11, nameJDK11);
          else
            // Oops, error
            throw new FileAlreadyOpenException(getAppNameForErrorDialog() + "\nFile already open:\n\t" + nameJDK11);
        }
        else if (!_fHeadless)
          newDravezo();
      }
    }

    return res;
  }


  /**
   * Counts existing bean labels equal to the given one. With two "Fold" entries the result is
   * "Fold<3>"; the first duplicate gets "<2>".
   */
  protected String getUniqueLabel(String beanLabelName) {
    int count = 0;
    for (int i = 0; i < _fOpenComplexes.size(); i++) {
      if (beanLabelName.equals(((OpenComplex)_fOpenComplexes.elementAt(i)).beanLabel))
        count++;
    }
    if (count == 0)
      return beanLabelName;

    count++;
    return beanLabelName + "<" + count + ">";

  }

  /**
   * This lookup and the two after it scan in insertion order and return the first match, or null
   * when nothing matches.
   */
  protected OpenComplex getOpenComplexByLabel(String label) {
    for (int i = 0; i < _fOpenComplexes.size(); i++) {
      if (label.equals(((OpenComplex)_fOpenComplexes.elementAt(i)).beanLabel))
        return (OpenComplex)_fOpenComplexes.elementAt(i);
    }

    return null;
  }

  protected OpenComplex getOpenComplexByClass(Class cl) {
    for (int i = 0; i < _fOpenComplexes.size(); i++) {
      if (((OpenComplex)_fOpenComplexes.elementAt(i)).beanClass == cl)
        return (OpenComplex)_fOpenComplexes.elementAt(i);
    }

    return null;
  }

  protected OpenComplex getOpenComplexByName(String name) {
    for (int i = 0; i < _fOpenComplexes.size(); i++) {
      if (name.equals(((OpenComplex)_fOpenComplexes.elementAt(i)).beanName))
        return (OpenComplex)_fOpenComplexes.elementAt(i);
    }

    return null;
  }

  /**
   * A negative index passes this check and makes elementAt throw.
   */
  protected OpenComplex getOpenComplexByIndex(int index) {
    if (index < _fOpenComplexes.size())
      return (OpenComplex)_fOpenComplexes.elementAt(index);

    return null;
  }


  /**
   * A name absent from _fOpenComplexes is reported as BeanNotCreatedException before any instance
   * is attempted.
   */
  public synchronized Object createNewBean(String beanName) throws BeanNotCreatedException {
    OpenComplex oc = getOpenComplexByName(beanName);
    if (oc == null)
      throw new BeanNotCreatedException(getAppNameForErrorDialog(getClass().getName()) +
                                        "\nBean not among loaded classes:\n\t" + beanName);

    return createNewBean(oc);
  }

  protected Object createNewBean(OpenComplex oc) throws BeanNotCreatedException {
    return oc.getInstance();
  }


  public synchronized Dravezo openDravezo(String path, String fileName)
      throws BeanNotOpenedException, FileNotFoundException, FileOfWrongTypeException,
      CheckSumException, BeanNotStartedException, Exception {
    return openDravezo(path, fileName, /*setTmpDir=*/true);
  }

  public Dravezo openDravezo(String path, String fileName, boolean setTmpDir)
      throws BeanNotOpenedException, FileNotFoundException, FileOfWrongTypeException,
      CheckSumException, BeanNotStartedException, Exception {
    return openDravezo(null, null, path, fileName, setTmpDir);
  }

  /**
   * A supplied file or stream takes precedence; otherwise both are built from path and fileName.
   * Steps: read the header, check the type, unarchive, verify the checksum, close the stream, then
   * restart the document and register it.
   */
  public synchronized Dravezo openDravezo(File file, InputStream inputStrm, String path, String fileName,
      boolean setTmpDir) throws BeanNotOpenedException, FileNotFoundException, FileOfWrongTypeException,
      CheckSumException, BeanNotStartedException, Exception {

    if (file == null)
      file = new File(path, fileName);

    if (inputStrm == null) {
      try {
        inputStrm = new FileInputStream(file);
      } catch (Exception exc) {
        throw new FileNotFoundException(getAppNameForErrorDialog() + "\nCannot open file:\n\t" + file.getPath());
      }
    }

    // A fresh checksum each time keeps the previous document's running value out of this one.
    _fChecksum = new SimpleChecksum(0);	// init checksum

    BufferedInputStream bufInputStrm = new BufferedInputStream(inputStrm, 512);  // Join these puppies at hip
    OPHeader header = OPHeader.readHeader(bufInputStrm, _fChecksum, true);

    if (!checkFileTypes(header._fFileType))
      throw new FileOfWrongTypeException(getAppNameForErrorDialog() +
        "\nFile is of unrecognized type:\n\t" + file.getName());

    // The header's version decides whether end-of-line bytes take part in the checksum comparison
    // below.
    Boolean bInclEOLs = (Boolean) _fIncludeEOLs.invoke(_fAppBeans, new Object[] {header._fVersionNumber});
    boolean incEOLs = bInclEOLs.booleanValue();

    long checkSumComputed = 0;
    long checkSumFromCheck = 0L, LFCrD = 0L, CRCrD = 0L;
    Dravezo currentDravezo = null;

    // Only the new format can be read; older formats are rejected.
    try {
      if (!header._fNewFormat)
        throw( new Exception(getAppNameForErrorDialog() + "\nCannot open very old format:\n\t" +
            file.getName()) );
      
      // This is an XML style format, we use the OPUnarchiver to unarchive the
      //    object.  This object unarchives representations of those objects.
      OPUnarchiver lUnarchiver = new OPUnarchiver(null);
      // The unarchiver is seeded with the header's checksum value, so the computed total covers
      // the header and the body together.
      currentDravezo = (Dravezo)lUnarchiver.unarchiveRootObject(new Dravezo(),
          bufInputStrm, _fOPRepInfos, header.getChecksum().getValue(), _fDebug);
      checkSumComputed  = lUnarchiver.getChecksum();
      _fHeadLFCount = header._fHeadLFCount;
      _fHeadCRCount = header._fHeadCRCount;
      LFCrD = lUnarchiver.getLFCheckcount();
      CRCrD = lUnarchiver.getCRCheckcount();
      // Checksum stored in the file
      checkSumFromCheck = lUnarchiver.decodeLong("c");

      boolean bCheckSumOK = false;
      if (incEOLs) {
        // Each branch adds end-of-line bytes back as counts times their byte value, trying four
        // combinations of header and body counts; any match is accepted. Example: computed 1000, 3
        // header LFs, 0 header CRs and 2 body CRs give 1000+3*10+2*13 = 1056 in the first test.
        if (checkSumComputed + (_fHeadLFCount  * LF) + ((_fHeadCRCount + CRCrD ) * CR) == checkSumFromCheck) {
          // they match. OK. all EOLs LF
          bCheckSumOK = true;
        } else if (checkSumComputed + (_fHeadCRCount * LF) + ((CRCrD ) * CR) == checkSumFromCheck) {
          // they match. OK. all EOLs CR
          bCheckSumOK = true;
        } else if ((checkSumComputed + (_fHeadLFCount  * LF) + ((LFCrD) * CR) == checkSumFromCheck)) {
          // they match. OK. just EOLs in body are CR
          bCheckSumOK = true;
        } else if ((checkSumComputed + ((_fHeadLFCount + LFCrD) * CR) == checkSumFromCheck)) {
          // they match. OK. just EOLs in header and body are CR
          bCheckSumOK = true;
        }
      } else {
        // EOLs are not included, so no EOL substitution is tried
        bCheckSumOK = (checkSumComputed == checkSumFromCheck);
      }

      // Debug mode only prints the mismatch and carries on with the document.
      if (!bCheckSumOK) {
        // In debug mode don't throw exception on a checksum mismatch.

        if (!_fDebug)
          throw( new CheckSumException(getAppNameForErrorDialog() +
              "\nChecksum does not match:\n\t" + file.getName()) );

        System.out.println("Checksum does not match:  " + file.getName());
      }
    } catch (Exception thisFailed) {
      thisFailed.printStackTrace();

      try { inputStrm.close(); } catch (Exception exc) { }	// don't worry about
      throw( new Exception(getAppNameForErrorDialog() + "\nFile is corrupted?\n\t" +
          file.getName()) );
    }

    try { inputStrm.close(); } catch (Exception exc) { }

    // OK, the initialization is complete
    try {
      // The document joins _fOpenproofs only after it restarts successfully, so one that fails to
      // start is never tracked.
      currentDravezo.dravezoReStart(this, path, fileName, _fHeadless, header._fTimeStamps,
          header._fPad, header._fVersionNumber, header._fFileType, header._fPlatform, 
          header._fOS, setTmpDir, checkSumComputed, checkSumFromCheck);

      _fOpenproofs.addElement(currentDravezo);
    } catch (Exception exc) {
      throw new BeanNotStartedException(getAppNameForErrorDialog() + "\nProblem opening:\n\t" +
          file.getPath() + "\n" + exc.getMessage());
    } 

    return currentDravezo;
  }

  /**
   * Reads through the first CR or LF, then consumes one more byte only if it is also CR or LF.
   * Pairs such as CRLF or LFLF therefore count as one line end. Returns the bytes consumed:
   * "ab\r\nc" gives 4 and leaves the stream at 'c'. mark(1) and reset push back a non-EOL byte.
   */
  public int readLine(BufferedInputStream instream)
           throws IOException {
    byte bs[] = new byte[1];
    boolean eofReached = false;
    int byteCounter = 0;

    // Read the data
    do {
      eofReached = (instream.read(bs) == -1);
      if (!eofReached)
        byteCounter++;
    } while ((bs[0] != CR) && (bs[0] != LF) && !eofReached);

    // Special
    if (eofReached)
      return byteCounter;

    // EOL detection
    instream.mark(1);
    eofReached = (instream.read(bs) == -1);
    if (!eofReached && ((bs[0] == CR) || (bs[0] == LF)))
      byteCounter++;

    if (eofReached || ((bs[0] != CR) && (bs[0] != LF)))
      instream.reset();

    return byteCounter;
  }

  /**
   * Works like readLine(instream) but appends the line's bytes to sb with the line end removed.
   * Each byte is cast directly to char, so only ASCII bytes map to their usual characters.
   */
  public int readLine(BufferedInputStream instream, StringBuffer sb)
           throws IOException {
    byte bs[] = new byte[1];
    boolean eofReached = false;
    int byteCounter = 0;

    // Read the data
    do {
      eofReached = (instream.read(bs) == -1);
      if (!eofReached) {
        byteCounter++;
        sb.append((char) bs[0]);
      }
    } while ((bs[0] != CR) && (bs[0] != LF) && !eofReached);

    // Special
    if (eofReached)
      return byteCounter;

    // Remove EOL marks
    if (bs[0] == CR || bs[0] == LF)
      sb.setLength(sb.length() - 1);

    // EOL detection
    instream.mark(1);
    eofReached = (instream.read(bs) == -1);
    if (!eofReached && ((bs[0] == CR) || (bs[0] == LF)))
      byteCounter++;

    if (eofReached || ((bs[0] != CR) && (bs[0] != LF)))
      instream.reset();

    return byteCounter;
  }

  //
  //  File Type Services
  //

  private boolean checkFileTypes(String fileType) {
    //try it with the first three characters only
    fileType = fileType.substring(0, 3);
    // Only the first three characters are compared, so "ABCx" matches a type "ABCy". A type
    // shorter than three characters makes substring throw.
    for (int i = 0; i < _fInFileTypes.length; i++)
      if (_fInFileTypes[i].substring(0, 3).equals(fileType))
        return true;
    return false;
  }

  /**
   * The untitled document is numbered and added to _fOpenproofs before its bean is created. If
   * creation fails, the document stays in the list and the counter stays advanced.
   */
  public synchronized Dravezo newDravezo() 
      throws BeanNotCreatedException, BeanNotStartedException {
    OpenComplex oc = getOpenComplexByName(_fStartBean);

    if (oc == null)
      throw( new BeanNotCreatedException(getAppNameForErrorDialog() + "\nCannot find OpenComplex:\n\t" +
          _fStartBean) );

    untitledDocs++;
    Dravezo dravezo = new Dravezo(this, "Untitled " + String.valueOf(untitledDocs));
    _fOpenproofs.addElement(dravezo);

    Object obj = null;
    try {
      obj = createNewBean(oc);
    } catch (BeanNotCreatedException beanNotCr) {
      throw( new BeanNotCreatedException(getAppNameForErrorDialog(oc.beanLabel) +
          "\nCannot create bean:\n\t" + _fStartBean) );
    }

    dravezo.addBean(obj);
    dravezo.startBeans(_fHeadless);

    return dravezo;
  }

  /**
   * Removes the document and runs garbage collection and finalization. lastNotClosed ends the
   * process.
   */
  protected void killMe(Dravezo dravezo, boolean lastNotClosed) {
    _fOpenproofs.removeElement(dravezo);

    //Pickup the foot prints left behind.
    System.gc();
    System.runFinalization();

    if (lastNotClosed)
      System.exit(0);
  }

  /**
   * Exact, case-sensitive match against each open document's _ffname.
   */
  public synchronized boolean isNameTaken(String name) {
    int len = _fOpenproofs.size();
    for (int i = 0; i < len; i++) {
      if (((Dravezo)_fOpenproofs.elementAt(i))._ffname.equals(name))
        return true;
    }
    return false;
  }

  //
  //  Accessors and such
  //

  public String getVersionNumber() {
    return _fVersionNumber != null ? _fVersionNumber : DEFAULT_VERSION_NUMBER;
  }

  public String getOutFileType() {
    return _fOutFileType != null ? _fOutFileType : DEFAULT_OUT_FILE_TYPE;
  }

  public String[] getInFileTypes() {
    return _fInFileTypes != null ? _fInFileTypes : DEFAULT_IN_FILE_TYPES;
  }

  public String getAppName() {
    return _fAppName != null ? _fAppName : DEFAULT_APP_NAME;
  }

  /**
   * Tries the app name first, then the bean name unless it is empty or "null", then this class's
   * name. The package prefix is stripped, so "dravezo.zen.FooBean" becomes "FooBean". A name
   * ending in '.' is kept whole.
   */
  public String getAppNameForErrorDialog(String beanName) {
    if (_fAppName != null && _fAppName.length() > 0)
      return _fAppName;

    String appName = (beanName != null && beanName.length() > 0 &&
        !"null".equalsIgnoreCase(beanName) ? beanName : getClass().getName());

    int dot = appName.lastIndexOf('.');
    if (dot + 1 < appName.length())
      appName = appName.substring(dot + 1);

    return appName;
  }

  public String getAppNameForErrorDialog() {
    return getAppNameForErrorDialog(_fStartBean);
  }

  public String getMacCreator() {
    return _fMacCreator != null ? _fMacCreator : DEFAULT_MAC_CREATOR;
  }

  public String getOutMacFileType() {
    return _fOutMacFileType != null ? _fOutMacFileType : DEFAULT_MAC_OUT_FILE_TYPE;
  }

  public String getWindowsFileExtension() {
    return _fWinFileExtension != null ? _fWinFileExtension : DEFAULT_WIN_FILE_EXTENSION;
  }

  /**
   * Returns the matching rep info's _fName, not the value its getInternalRepName produced. The
   * first entry that recognises the tool center wins.
   */
  public String getInternalRepName(String toolCenterName) {
    int len = _fOPRepInfos.size();
    for (int i = 0; i < len; i++) {
      if (((OPRepInfo)_fOPRepInfos.elementAt(i)).getInternalRepName(toolCenterName) != null)
        return ((OPRepInfo)_fOPRepInfos.elementAt(i))._fName;
    }

    return null;
  }

  /**
   * Returns the first non-null mapping, in _fOPRepInfos order.
   */
  public String getExternalRepName(String internalRepName) {
    int len = _fOPRepInfos.size();
    for (int i = 0; i < len; i++) {
      String externalRepName =
          ((OPRepInfo)_fOPRepInfos.elementAt(i)).getExternalRepName(internalRepName);
      if (externalRepName != null)
        return externalRepName;
    }

    return null;
  }

  public String getInitialRepName() {
    return _fInitialRep;
  }

  public String getInitialTextRepName() {
    return _fInitialTextRep;
  }

  /**
   * Exact match on _fRepName; the first such entry's tool center is returned.
   */
  public String getToolCenterName(String internalRepName) {
    int len = _fOPRepInfos.size();
    for (int i = 0; i < len; i++) {
      OPRepInfo repInfo = (OPRepInfo)_fOPRepInfos.elementAt(i);
      if (repInfo._fRepName.equals(internalRepName))
        return repInfo._fToolCenter;
    }

    return null;
  }
}
