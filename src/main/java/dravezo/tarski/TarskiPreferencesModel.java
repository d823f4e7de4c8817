/*
 * Holds the world and sentence preference models and loads both from the user preference node for
 * this package when it is created.
 */
package dravezo.tarski;

import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import dravezo.tarski.sentence.SentencePreferencesModel;
import dravezo.tarski.world.WorldPreferencesModel;

/**
 * A central repository of all prefs for Tarski's World.
 *
 */

public class TarskiPreferencesModel {

  private WorldPreferencesModel _fWorldPrefs;
  private SentencePreferencesModel _fSentencePrefs;
  
  public TarskiPreferencesModel() {
    _fWorldPrefs = new WorldPreferencesModel();
    _fSentencePrefs = new SentencePreferencesModel();
    try
    {
    // If a SecurityException blocks reading, the catch below ignores it, and both models keep the
    // state their constructors gave them.
    Preferences prefs = Preferences.userNodeForPackage(this.getClass());
    _fWorldPrefs.setFromPreferences(prefs);
    _fSentencePrefs.setFromPreferences(prefs) ;
    }
    catch(SecurityException sex) {;}
  }
  
  /**
   * Callers get the same model objects each time, so changes made through them change this
   * repository.
   */
  public WorldPreferencesModel worldPrefs() {return _fWorldPrefs;}
  public SentencePreferencesModel sentencePrefs() {return _fSentencePrefs;}
  
  /**
   * Registers the listener with both the world and the sentence preferences.
   */ 
  public void addPreferenceChangeListener(PreferenceChangeListener listener) {
    _fWorldPrefs.addPreferenceChangeListener(listener);
    _fSentencePrefs.addPreferenceChangeListener(listener);
  }
  
}
