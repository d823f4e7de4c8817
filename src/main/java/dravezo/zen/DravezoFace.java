package dravezo.zen;

import java.awt.Frame;
import java.io.File;
import java.util.Vector;

/**
 * An interface to define the operations a ZEN representation file object
 * can preform and all the information it can gather.
 */ 

public interface DravezoFace 
{
    /**
     * Prefix for the titles of new representations.
     */
    public static final String UNTITLED_PREFIX = "Untitled ";

    /**
     * The current file name, or null once a start has failed.
     */
    public String getTitle ();

    /**
     * Get the version basic version identifier for this proof.
     * */
    public String               getVersionID            ();
    
    /**
     * Show the about information for this dravezo representation.
     */
    public void                 handleAbout             ( Frame parent );

    /**
     * Open a file.
     */
    public void                 handleOpenFile          ( File inFile );

    /**
     * Put the splash away.
     */
    public void                 disposeSplash           ();
    /**
     * Are we still showing the splash screen? If so, bring it to the front.
     */
    public boolean              ifSplashIsShowingToFront        ();

    /**
     * Instantiate a new bean as specified by the string given.
     */
    public Object               createNewBean           ( String beanName ) 
    throws BeanNotCreatedException;

    /**
     * Start a bean as per the instructions of the proof driver.
     */
    public void                 startBean               ( Object newBean );

    /**
     * Open up a new ZEN representation to work on.
     */
    public void                 newOProof               ()
    throws Exception;

    /**
     * Open up a proof from a ZEN representation file.
     */
    public void                 openOProof              ( String PathName, String FileName )
    throws Exception;

    /**
     * Save this proof to the given directory and file name.
     */
    public void                 saveOProof              ( String PathName, String FileName, boolean flagFileAs )
    throws BeanNotSavedException;

    /**
     * Close the proof down.
     */
    public void                 closeOProof             ( boolean fCancelLastClose );

    /**
     * The saving directory; null for a pad or after a failed open.
     */
    public String               getPath                 ();
    public boolean              isPad                   ();
    /**
     * Open stamps are positive and save stamps are negative milliseconds.
     */
    public Vector               getTimestamps           ();
    public String               getVers                 ();
    public String               getFileType             ();
    public String               getFilePlatform         ();
    public String               getFileOSName           ();
    public DravezoBeanFace    getProofDriver          ();
    public boolean              isNameTaken             ( String inName );
    /**
     * Called by the driver after a change, so the document counts as needing a save.
     */
    public void                 setDirty                ();
    /**
     * Saves to the remembered location and fails if the directory or the name is unknown.
     */
    public void                 saveOProof              ( boolean flagSaveAs ) throws BeanNotSavedException;
    /**
     * The file extension used for saved files on windows.
     */
    public String               getWinFileExtension     ();

    public String               getInternalRepName      ( String inName ); 
    public String               getExternalRepName      ( String inName );
    public String               getInitialRepName       ();
    public String               getInitialTextRepName   ();
    public Vector               getOPRepInfos           ();
    public String               getToolCenterName       ( String inName );

    /* We keep checksums around after the file has been loaded, and expose these two methods
       to pull them back up. */
    public long getComputedChecksum ();

    /**
     * The checksum that was read from the file, as opposed to the one computed while reading it.
     */
    public long getSavedChecksum ();

    /* Some more getters for the preferences. */

    public String getMacHelpURL ();

    /**
     * These help and image getters may return null.
     */
    public String getWindowsHelpURL ();

    public String getNoWindowImageName ();

}
