/*
 * Supplies four built-in vocabularies (blocks, pets, sets, arithmetic) and looks them up by
 * display name. Lookup and the name list both go through getVocabularies, so they see the same
 * instances in the same order.
 */
package dravezo.tarski.sentence;

import dravezo.fol.vocabulary.ArithVocabulary;
import dravezo.fol.vocabulary.BlocksVocabulary;
import dravezo.fol.vocabulary.NoSuchVocabularyException;
import dravezo.fol.vocabulary.PetVocabulary;
import dravezo.fol.vocabulary.SetVocabulary;
import dravezo.fol.vocabulary.Vocabulary;
import dravezo.fol.vocabulary.VocabularyFactory;

public class TarskiVocabularyFactory implements VocabularyFactory {
    Vocabulary[] _fVocabs;

    public Vocabulary getVocabularyByName(String name) throws NoSuchVocabularyException {
	if (name == null) throw new IllegalArgumentException("Null name passed");
	Vocabulary[] v = getVocabularies();
	for (int i = 0; i < v.length; i++) {
	    // The match is exact and case-sensitive, and the first match in array order wins. A null
	    // name throws IllegalArgumentException, and no match throws NoSuchVocabularyException.
	    if (name.equals(v[i].getVocabularyDisplayName()))
		return v[i];
	}

	throw new NoSuchVocabularyException(name);
    }

    public Vocabulary[] getVocabularies() {
	// The array is built on the first call only. Later calls return that same array object.
	if(_fVocabs == null) {
	    _fVocabs = new Vocabulary[] {
		new BlocksVocabulary(), new PetVocabulary(), new SetVocabulary(), new ArithVocabulary()
	    };
	}
	return _fVocabs;
    }

    public String[] getSupportedVocabularyNames() {
	Vocabulary[] v = getVocabularies();
	String[] s = new String[v.length];
	for(int i = 0; i < v.length; i++) {
	    s[i] = v[i].getVocabularyDisplayName();
	}

	return s;
    }
}
