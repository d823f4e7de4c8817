package dravezo.zen;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Holds one open proof document and its file details, owns the proof driver and the beans, and
 * writes the document in a checksummed format.
 */
public class Dravezo 
implements DravezoFace, OPCodable
{
    public                      Dravezo                   ()
    {
        super();
    }

    /**
     * Sets only the box services and the file name, so the save details and the driver are unset
     * until a restart or startBeans runs.
     */
    public                      Dravezo                   ( BoxServices inBox, String fileName )
    {
        super();
        this._fOpenBox = inBox;
        this._ffname = fileName;
    }

    public String getTitle ()
    {
        return _ffname;
    }

    /**
     * Reopens a document that has already been read. The save details are refreshed from the box
     * services, so a later save writes the current file type and version rather than the stored
     * ones.
     */
    protected void              dravezoReStart            
    ( 
        BoxServices     inOpenBox,          String  inPath,             String  inFname,
        boolean         headless,           Vector  timeStamps,         boolean inPad,
        String          inVersion,          String  fileType,           String  inPlatform,
        String          inOSName,           boolean flagMyOSStamp,      long    inComputedChecksum,
        long            inSavedChecksum
    )
    throws Exception
    {
        this._fOpenBox = inOpenBox;
        this._fHeadless = headless;

        /* File information. */
        this._fOldPlatform = inPlatform;
        this._fOldOSName = inOSName;
        this._fTimeStamps = timeStamps;
        this._fVers = inVersion;
        this._fThisFileType = fileType;
        this._fPad = inPad;

        // Keep the old checksum values around.
        this._fComputedChecksum = inComputedChecksum;
        this._fSavedChecksum = inSavedChecksum;

        // The stamp is appended to the vector the caller passed in, which this object then keeps
        // as its own.
        if ( flagMyOSStamp )
            this._fTimeStamps.addElement ( new Long ( System.currentTimeMillis () ) );

        // A pad keeps no directory, so saving with no arguments fails until a directory and name
        // are given.
        if (!(this._fPad))
            this._fdname = inPath;

        this._ffname = inFname;
        // Open up the declared proof driver.
        this._setProofDriver ( this._fProofDriver );
        try 
        {
            this._fProofDriver.dravezoBeanStart ( this, headless );
        }
        catch (Exception e)
        {
            // A failed start clears both names, so a plain save cannot write over the file that
            // failed to open.
            this._fdname = null;
            this._ffname = null;
            throw e;
        }
    }

    protected void              killWithoutRemorse          ()
    {
        this._fProofDriver.killWithoutRemorse ();
    }

    /**
     * Set the proof driver and get a couple of pieces of information that will be helpful when saving
     * the data later.
     */
    private DravezoBeanFace   _setProofDriver             ( DravezoBeanFace inProofDriver )
    {
        this._fProofDriver      = inProofDriver;
        this._fOutFileType      = this._fOpenBox.getOutFileType ();
        this._fVersionNumber    = this._fOpenBox.getVersionNumber ();
        this._fAppName          = this._fOpenBox.getAppName ();
        this._fMacCreator       = this._fOpenBox.getMacCreator ();
        this._fOutMacFileType   = this._fOpenBox.getOutMacFileType ();
        this._fWinFileExtension = this._fOpenBox.getWindowsFileExtension ();

        return this._fProofDriver;
    }

    /**
     * Starts a fresh document. At least one bean must have been added first, and the first bean
     * must be the proof driver.
     */
    public void                 startBeans                  ( boolean inRunningHeadless )
    throws BeanNotStartedException
    {
        /* Set the headless status. */
        this._fHeadless = inRunningHeadless;

        /* Set the default timestamp. */
        this._fTimeStamps.addElement ( new Long ( System.currentTimeMillis () ) );

        /* Set the default format and version. */
        this._fOldPlatform = getThisPlatform ();
        // Platform and OS name are recorded as they are now, because a new document has no saved
        // values.
        this._fOldOSName = System.getProperty ( "os.name" ) + System.getProperty ( "os.version" );

        /* The first bean must be proof driver. */
        DravezoBeanFace tw;
        try
        {
            /* Cast this as proof driver. A failure here suggests the first bean is not a proof driver. */
            tw = ( DravezoBeanFace ) this.beans.elementAt ( 0 );
        }
        catch (Exception e)
        {
            e.printStackTrace ();
            String tErrorMessage = e.getMessage ();
            // If the bean vector is empty, this line throws too, and that exception replaces the
            // BeanNotStartedException.
            Object tFirstBean = this.beans.elementAt ( 0 );
            // A null message and an empty message give the same text; only a non-empty message is
            // added to it.
            if ( tErrorMessage == null )
                tErrorMessage = "First bean not of type DravezoBeanFace: " + tFirstBean.getClass ().getName
                    ();
            else if ( "".equals ( tErrorMessage ) )
                tErrorMessage = "First bean not of type DravezoBeanFace: " + tFirstBean.getClass ().getName
                    ();
            else
                tErrorMessage = "First bean not of type DravezoBeanFace: " + tFirstBean.getClass ().getName () + " with original error: " + e.getMessage ();
            throw new BeanNotStartedException ( tErrorMessage );
        }

        /* On a success, set the proof driver. */
        this._setProofDriver ( tw );

        /* See if this binary proof driver actually works. */
        try 
        {
            /* Start the proof. */
            this._fProofDriver.dravezoBeanStart ( this, inRunningHeadless );
        }
        catch (Exception e)
        {
            e.printStackTrace ();
            String tErrorMessage = e.getMessage ();
            if ( tErrorMessage == null )
                tErrorMessage = "Failed to start proof driver: " + this._fProofDriver.getClass ().getName
                    ();
            else if ( "".equals ( tErrorMessage ) )
                tErrorMessage = "Failed to start proof driver: " + this._fProofDriver.getClass ().getName
                    ();
            else
                tErrorMessage = "Failed to start proof driver: " + this._fProofDriver.getClass ().getName () + " with original error: " + e.getMessage ();

            throw new BeanNotStartedException ( tErrorMessage );
        }
    }

    /**
     * Simply add the bean to the vector.
     */
    public synchronized void    addBean                     ( Object inBean )
    {
        this.beans.addElement ( inBean );
    }

    /**
     * Always null; parts are not created through this object.
     */
    public Object createNewPart ( String typeOfPart )
    {
        return null;
    }

    public Vector createNewPartsOfType ( String typeOfPart )
    {
        return null;
    }

    public String getVersionID ()
    {
    return this._fAppName + " " + this._fVersionNumber + "";
    }

    public void handleAbout ( Frame w )
    {
    this._fOpenBox.handleAbout ( w );
    }

    public void handleOpenFile ( File f )
    {
    this._fOpenBox.handleOpenFile ( f );
    }

    public void     disposeSplash                   ()
    {
        this._fOpenBox.disposeSplash ();
    }

    public boolean  ifSplashIsShowingToFront        ()
    {
        return this._fOpenBox.ifSplashIsShowingToFront ();
    }

    public Object createNewBean ( String name )
    throws BeanNotCreatedException
    {
    // A null result is treated as failure and turned into a checked exception with the bean name.
    Object tBean = this._fOpenBox.createNewBean ( name );
    if ( tBean != null )
        return tBean;
    else
        throw new BeanNotCreatedException ( this._fOpenBox.getAppNameForErrorDialog () + "\n" + "Unknown bean creation error:" + "\n" + "\t" + name );
    }

    public void startBean ( Object bean )
    {
        // Throws ClassCastException if the bean does not implement DravezoBeanFace.
        DravezoBeanFace tBean = ( DravezoBeanFace ) bean;
        tBean.dravezoBeanStart ( this, this._fHeadless );
    }

    public void newOProof ()
        throws Exception
    {
        this._fOpenBox.newDravezo ();
    }

    public void openOProof ( String path, String fname ) 
        throws Exception
    {
        this._fOpenBox.openDravezo ( path, fname );
    }

    /**
     * Saves to the remembered directory and name. It fails with a message naming whichever part is
     * missing.
     */
    public void     saveOProof  ( boolean saveAs ) 
    throws BeanNotSavedException
    {
        if ( this._fdname != null && this._ffname != null )     
            this.saveOProof ( this._fdname, this._ffname, saveAs );
        else {
            if ( this._fdname == null ) {
                if ( this._ffname == null )
            throw new BeanNotSavedException ( "\n" + "File and path names unknown." );
        else
            throw new BeanNotSavedException ( "\n" + "Path name unknown for file:" + "\n" + "\t" + this._ffname );
            } else {
                throw new BeanNotSavedException ( "\n" + "File name unknown for path:" + "\n" + "\t" + this._fdname );
            }
    }
    }

    /**
     * Writes the header, the archived driver, then two checksum lines. On failure the dirty and
     * pad flags are put back and the names are left as they were.
     */
    public void saveOProof ( String dName, String fName, boolean flagFileAs ) throws BeanNotSavedException {
        
        // Save the previous dirty status so we can reset it if anything goes wrong.
        boolean tPrevDirty = this._fDirty;
        boolean tPrevPad = this._fPad;
        /* Under normal circumstances we now clean out the dirty bit.
         * That is why we have to reset it above if anything goes wrong. */
        if ( !this._fPad )
            this._fDirty = false;
        this._fPad = false;

        // Track down the path for this file. Then open up the file for writing bytes.
        File fPath = new File ( dName, fName );
        // To keep track of when we need to flush/close this baby.
        FileOutputStream oFileSave = null;
        try 
        {
            // Start a checksum for the file.
            CircleShiftChecksum cs = new CircleShiftChecksum ( 0 );
            oFileSave = new FileOutputStream ( fPath );
            ChecksumOutputStream oBodyStream = new ChecksumOutputStream ( oFileSave, 512, cs );
            
            /* Set up a checksum for the rest of the file. */
            this._fCheckSum = new SimpleChecksum ( 0 );
            /* Take this checksum and feed it to the header objects. */
            ChecksumOutputStream oHeaderStream = new ChecksumOutputStream ( oBodyStream, this._fCheckSum );
            

            /* Add a negative timestamp to mark the save. */
            this._fTimeStamps.addElement ( new Long ( -1 * System.currentTimeMillis () ) );

            String theOSName = System.getProperty ( "os.name" ) + System.getProperty ( "os.version" );
            // The header always records headless as true, whatever the running state is.
            boolean theHeadlessFlag = true;
            
            OPHeader theHeader = new OPHeader ( this._fVersionNumber, getThisPlatform (), theOSName, this._fOutFileType, this._fTimeStamps, flagFileAs, theHeadlessFlag );

            theHeader.writeHeader ( oHeaderStream );

            /* Set up an archiving object. */
            OPArchiver theArchiver = new OPArchiver ();
            /* Stamp the section in the header. */
            oHeaderStream.flush ();
            /* Archive the system via the Proof Driver and any other objects it requires. On to a byte stream. */
            theArchiver.archiveRootObject ( this, oBodyStream, this._fOpenBox._fOPRepInfos, oHeaderStream.getChecksum ().getValue (), false );
            
            /* Go pick up the checksum from the archiver before closing the open streams. */
            long theChecksum = theArchiver.getCheckSum ();

            /* Write the checksum out to the stream. */
            oBodyStream.write ( Gestalt.StringGetBytesThrows ( "c" + "=" + Long.toString ( theChecksum ) + ";" + CR ) );

            /* Write the checksum of everything we wrote before. */
            long tChecksum = oBodyStream.getChecksum ().getValue ();
            // writeThrough writes this last line without adding it to the checksum it carries.
            oBodyStream.writeThrough ( Gestalt.StringGetBytesThrows ( "s" + "=" + Long.toString ( tChecksum ) + ";" ) );

            /* Close down the actual byte OutputStream. */
            oBodyStream.flush ();
            oFileSave.close ();
            // Setting this to null tells the finally block that the save succeeded.
            oFileSave = null;

        }
        catch ( Exception e )
        {
            this._fDirty = tPrevDirty;
            this._fPad = tPrevPad;
            // Both checks name the same type unless a different FileNotFoundException is in scope
            // in this package.
            if ( e instanceof java.io.FileNotFoundException || e instanceof FileNotFoundException )
            {
        // An existing directory points to a permissions problem; a missing one points to a bad
        // path.
        if (new File(dName).exists()) {
          throw new BeanNotSavedException("\n" + "Cannot write to this location.  Check permissions, locked media, or file read-only flag?" + "\n" + "\t" + fPath);
            } else { 
            throw new BeanNotSavedException("\n" + "Trouble locating this path.  Try another directory or a different name?" + "\n" + "\t" + fPath);
            }
            }
            throw new BeanNotSavedException ( "\n" + "Unexpected error " + e.getClass ().getName () + ":" + "\n" + "\t" + e.getMessage () );
        } finally { 
            // If the stream is still open the save failed: restore the flags and close it.
            if ( oFileSave != null )
            {
                try 
                {
                    this._fDirty = tPrevDirty;
                    this._fPad = tPrevPad;
                    oFileSave.close ();
                }
                catch ( IOException ioE )
                {}
            }
        }   

        // Set the file and creator for the file we just saved.  These are conventions for helping to identify files and types
    // of files to the OS.
        Gestalt.setFileTypeAndCreator ( fPath, this._fOutMacFileType, this._fMacCreator );

        // Set the values to what they are now. We may have saved things as.
        this._fdname = dName;
        this._ffname = fName;
    }

    /**
     * Returns a tag that ends in a colon; it is "Unknown:" when no check matches.
     */
    public static String getThisPlatform () 
    {
        String tp = "Unknown:";
        if ( OPPlatformInfo.isOSMac () ) 
            tp = "macs:";
        else if ( OPPlatformInfo.isOSWindows () ) 
            tp = "wnds:";
        else if ( OPPlatformInfo.isOSSolaris () )
            tp = "solaris:";
        else if ( OPPlatformInfo.isOSLinux () )
            tp = "linux:";
        return tp;
    }

    private byte[ ] doCheckSum ( byte[ ] bytes ) 
    {
        this._fCheckSum.updateChecksum ( bytes );
        return bytes;
    }
    
    /**
     * The driver is told first, while it is still reachable; then all references are dropped.
     * After this the object cannot be used.
     */
    public void closeOProof ( boolean fCloseBox ) 
    {
        /* Tell the proof driver we are closing the representation. */
        this._fProofDriver.closingRepresentation ();
        /* Kill the beans. Including the proof driver. */
        int counter = this.beans.size ();
        // Every slot is set to null before the vector is dropped, so other holders of the vector
        // see no beans either.
        for ( int i = 0; i < counter; i++ ) 
            this.beans.setElementAt ( null, i );
        // Clean out references.
        this.beans = null;
        this._fProofDriver = null;
        this._fRuleDrivers = null;
        this._fGoalDrivers = null;
        this._fOpenBox.killMe ( this, fCloseBox );
    }
    
    public String               getPath                     ()
    {
        return this._fdname;
    }   

    public boolean              isPad                       ()
    {
        return this._fPad;
    }

    public Vector               getTimestamps               ()
    {
        return this._fTimeStamps;
    }

    public String               getVers                     ()
    {
        return this._fVers;
    }

    public String               getFileType                 ()
    {
        return this._fThisFileType;
    }           

    public String               getFilePlatform             ()
    {
        return this._fOldPlatform;
    }

    public String               getFileOSName               ()
    {
        return this._fOldOSName;
    }

    public DravezoBeanFace    getProofDriver              ()
    {
        return this._fProofDriver;
    }

    public Vector               getOPRepInfos               ()
    {
        return this._fOpenBox._fOPRepInfos;
    }

    public boolean isNameTaken ( String name ) 
    {
        return this._fOpenBox.isNameTaken ( name );
    } 

    public void                 setDirty                    ()
    {
        this._fDirty = true;
    }

    public String               getWinFileExtension         ()
    {
        return this._fWinFileExtension;
    }

    public String               getInternalRepName          ( String name )
    {
        return this._fOpenBox.getInternalRepName ( name );
    }

    public String               getExternalRepName          ( String name )
    {
        return this._fOpenBox.getExternalRepName ( name );
    }

    /**
     * The representation with which to start a new proof, as given by the box services.
     */
    public String               getInitialRepName           ()
    {
        return this._fOpenBox.getInitialRepName ();
    }

    /**
     * The text only representation with which to start a new proof, as given by the box services.
     */
    public String               getInitialTextRepName       ()
    {
        return this._fOpenBox.getInitialTextRepName ();
    }


    public String getToolCenterName ( String name )
    {
        return this._fOpenBox.getToolCenterName ( name );
    }

    public long getComputedChecksum () 
    {
        return this._fComputedChecksum;
    }

    public long getSavedChecksum () 
    {
        return this._fSavedChecksum;
    }

    public String getMacHelpURL () 
    {
        return null; 
    }

    public String getWindowsHelpURL () 
    {
        return null;
    }

    public String getNoWindowImageName ()
    {
        return null;
    }

    // Private members.

    private static final char CR = 13;
    private static final char LF = 10;

    private int                 codableVersionID    = 1;
    /**
     * The first element is taken to be the proof driver.
     */
    private Vector              beans               = new Vector ();
    private BoxServices         _fOpenBox;
    private boolean             _fHeadless          = false;
    // Directory name for this dravezo.
    private String              _fdname             = null;
    // File name for this dravezo.
    protected String            _ffname             = null;
    protected DravezoBeanFace _fProofDriver       = null;
    private Vector              _fRuleDrivers       = new Vector ();
    private Vector              _fGoalDrivers       = new Vector ();
    // Current platform this representation is running on.
    private String              _fPlatform          = System.getProperty ( "os.name" );
    // Fields to save file type and creator for mac. Also for out file extension for windows.
    private String              _fOutFileType;
    private String              _fVersionNumber;
    private String              _fAppName;
    private String              _fMacCreator;
    private String              _fOutMacFileType;
    private String              _fWinFileExtension;
    // Strings for old info.
    private String              _fOldVersionNumber;
    private String              _fOldPlatform;
    private String              _fOldOSName;
    private String              _fOldFileType;
    // Timestamps of opening and saving.
    private Vector              _fTimeStamps        = new Vector ();
    // Is this a pad or not.
    private boolean             _fPad               = false;
    // Checksum that we work with internally.
    private Checksum            _fCheckSum;
    private Checksum            _fFullCheckSum;
    // Checksums that we want to keep around.
    private long                _fComputedChecksum;
    private long                _fSavedChecksum;
    
    // Our old strings.
    private String              _fVers;
    private String              _fThisFileType;
    // Whether or not it should be saved. Set by the proof driver when it makes any changes.
    protected boolean           _fDirty             = false;

    public void op_describeClassInfo ( OPClassInfo ci ) 
    {
        ci.addClass ( "dravezo.zen.Dravezo",  this.codableVersionID );
        // The single encoded field "p" holds the proof driver.
        ci.addField ( "p", OPCodable.OBJECT_TYPE );
    }

    public void op_encode ( OPEncoder encoder ) 
    throws OPCodingException 
    {
        encoder.encodeObject ( "p", (OPCodable)this._fProofDriver );
    }   

    public void op_decode ( OPDecoder decoder ) 
    throws OPCodingException 
    {
        this._fProofDriver = (DravezoBeanFace) decoder.decodeObject ( "p" );
        // Decoding puts the driver into the bean list, so it sits first as startBeans expects.
        this.beans.addElement ( this._fProofDriver );
    }

    public void op_finishDecoding () 
    throws OPCodingException 
    {
        return;
    }

}
