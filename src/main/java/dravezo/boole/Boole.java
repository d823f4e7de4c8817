package dravezo.boole;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import dravezo.awt.EditorToDriverFace;
import dravezo.zen.BeanNotCreatedException;
import dravezo.zen.OPClassInfo;
import dravezo.zen.OPCodable;
import dravezo.zen.OPCodingException;
import dravezo.zen.OPCodingHelper;
import dravezo.zen.OPDecoder;
import dravezo.zen.OPEncoder;
import dravezo.zen.DravezoBeanFace;
import dravezo.zen.DravezoFace;

/**
*  Boole.java
*
*  This is the "driver" bean for Boole.  Unless started headless, it
*  creates and starts the BooleEditor bean, and it holds the persistent
*  assessment data.
*/

public class Boole
	implements Runnable, DravezoBeanFace, OPCodable {
  private String draveZoBeanType = "OPDriver";
  private String draveZoBeanSubType = "OPProofDriver";
  
  /**
   * Transient, so it is not part of serialized state.
   */
  private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);
  
  protected EditorToDriverFace	 _fEditorFace;
  protected DravezoFace		 _fDravezo;
  protected Thread				_fThread;
  private boolean				_fKillMe;
  protected boolean			   _fHeadless;

  // Persistent Structures
  protected AssessmentData _fAssessmentData;

  // Build coding for Persistent Structures
  public final OPCodingHelper OPCODING_ASSESS =
	new OPCodingHelper("_fAssessmentData",
					   _fAssessmentData,
					   (assessmentDataClass != null ?
					 assessmentDataClass : (assessmentDataClass = classForName("dravezo.boole.AssessmentData"))).
						   getName());

  protected OPCodingHelper[] OPCODING_FIELDS = {
	OPCODING_ASSESS
  };

  private static int OPCODING_VERSION_ID = 0;
  
  /**
   * A null vector counts as empty.
   */
  public static int size(Vector p) {
	return (p == null) ? 0 : p.size();
  }

  /**
   * Keeps the driver thread parked until closingRepresentation sets _fKillMe and calls notifyAll.
   * The loop rechecks the flag after any wakeup or interrupt.
   */
  public synchronized void run() {
	while (!_fKillMe) {
	  try {
		wait();
	  } catch (Exception e) {
		System.err.println(
		  "Unexpected interrupt in proof driver thread");
	  }
	}
  }

  /**
   * Needs the editor, which only a non-headless start creates.
   */
  public void killWithoutRemorse() {
	_fEditorFace.killWithoutRemorse();
  }

  /**
   *  Starts the driver thread and, unless headless, the editor.
   *  headless means don't display anything.
   *
   *  @param    dravezo  The Dravezo application
   *  @param	   _headless The status of the headless or normal environment
   */

  public void dravezoBeanStart(DravezoFace dravezo,
								 boolean _headless) {
	_fHeadless = _headless;
	_fDravezo = dravezo;
	// The thread starts before the editor. If the editor bean cannot be created, the thread still
	// runs and _fEditorFace stays null.
	_fThread = new Thread(this);
	_fThread.start();
	if (!_fHeadless) {
	  try {
		_fEditorFace =
		  (EditorToDriverFace) _fDravezo.createNewBean(
			"dravezo.boole.BooleEditor");
		_fEditorFace.addDriver(this);
		_fDravezo.startBean(_fEditorFace);
	  } catch (BeanNotCreatedException e) {
		e.printStackTrace();
	  }
	}
  }

  /**
   *  Decides whether this API instance wants a button in the display.
   *
   *  @return	   Responds true if want a button.
   */

  public boolean wantBeanButton() {
	return true;
  }

  /**
   *  Obtains the data from the components of the API that DraveZo will
   *  need to store even when the application closes.
   *
   *  @return	   Returns an Object which may be of any type.
   */

  public Object getSaveInfo() {
	// Never returns null, so the persistence layer always has an object to store.
	if (_fAssessmentData == null)
	  _fAssessmentData =
		new AssessmentData(
		  null); // Dummy so persistence mechanism is given something to save.
	return _fAssessmentData;
  }

  public String toString() {
	StringBuffer response = new StringBuffer();
	// Fails once closingRepresentation has cleared _fDravezo.
	response.append(_fDravezo.getTitle() + "\n\n");
	return response.toString();
  }

  public String getDraveZoBeanType() {
	return draveZoBeanType;
  }
  public void setDraveZoBeanType(String _type) {
	draveZoBeanType = _type;
  }
  public String getDraveZoBeanSubType() {
	return draveZoBeanSubType;
  }
  public void setDraveZoBeanSubType(String _subType) {
	draveZoBeanSubType = _subType;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
	changes.addPropertyChangeListener(listener);
  }
  public void removePropertyChangeListener(
	PropertyChangeListener listener) {
	changes.removePropertyChangeListener(listener);
  }
  public OPCodingHelper[] getOPCodingFields() {
	OPCODING_ASSESS.set(_fAssessmentData);
	return OPCODING_FIELDS;
  }
  public void op_describeClassInfo(OPClassInfo classInfo) {
	OPCodingHelper.op_describeClassInfo(classInfo, getClass(), OPCODING_VERSION_ID, getOPCodingFields());
  }
  public void op_encode(OPEncoder encoder) throws OPCodingException {
	OPCodingHelper.op_encode(encoder, getOPCodingFields());
  }
  public void op_decode(OPDecoder decoder) throws OPCodingException {
	// Reads only the assessment key.
	_fAssessmentData =
	  (AssessmentData) decoder.decodeObject(OPCODING_ASSESS.getKey());
  }
  public void op_finishDecoding() throws OPCodingException {
  }

  /**
   *  Commands the removal of all unneeded components of the representation.
   *
   */

  public void closingRepresentation() {
	// The flag is set and notifyAll called under the same lock that run() waits on, so the thread
	// wakes and exits.
	synchronized (this) {
	  _fKillMe = true;
	  notifyAll();
	}
	_fThread = null;
	_fDravezo = null;
	_fEditorFace = null;
	_fAssessmentData = null;
  }
  static Class assessmentDataClass;

  /**
   * Turns a missing class into an Error, so field initializers can call this without a checked
   * exception.
   */
  static Class classForName(String className) {
	try {
	  return Class.forName(className);
	} catch (ClassNotFoundException e) {
	  throw new NoClassDefFoundError(e.getMessage());
	}
  }
}
