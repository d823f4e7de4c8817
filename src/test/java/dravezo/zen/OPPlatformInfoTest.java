/*
 * Checks OPPlatformInfo's version comparison and file-name helpers. StringCompareVersion orders
 * dotted versions field by field, FileUseName adds an extension only when the name lacks one, and
 * FileExistsIgnoringCase reports how an existing file is spelled on disk.
 */
package dravezo.zen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Version tests choose code paths (no Java-1.3 path on a modern Java); the file-name helpers
 * decide what Save As writes and whether it asks before replacing a file.
 */
public class OPPlatformInfoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void comparesVersionsNumerically() {
		// Fields compare as numbers, so 17 beats 1 and 11 beats 1. A _01 update ranks above no
		// update, a missing field counts as 0, and a non-numeric field gives null instead of an
		// order.
		assertEquals(new Integer(1), OPPlatformInfo.StringCompareVersion("17.0.15", "1.4.2"));
		assertEquals(new Integer(1), OPPlatformInfo.StringCompareVersion("11", "1.4.1_01"));
		assertEquals(new Integer(1), OPPlatformInfo.StringCompareVersion("1.4.1_01", "1.4.1"));
		assertEquals(new Integer(-1), OPPlatformInfo.StringCompareVersion("1.3.1", "1.4"));
		assertEquals(new Integer(0), OPPlatformInfo.StringCompareVersion("1.4", "1.4.0"));
		assertNull(OPPlatformInfo.StringCompareVersion("1.x", "1.4"));
		// The running Java is newer than any version the code asks about.
		assertTrue(OPPlatformInfo.javaAtLeast("1.4.2", false));
		assertFalse(OPPlatformInfo.javaPredates("1.3"));
	}

	@Test
	public void fileUseNameAddsMissingExtension() {
		assertEquals("proof.tt", OPPlatformInfo.FileUseName("proof", ".tt"));
		assertEquals("proof.TT", OPPlatformInfo.FileUseName("proof.TT", ".tt"));
		// With a File as the model, its extension is copied, and a model without an extension adds
		// none.
		assertEquals("a.tt", OPPlatformInfo.FileUseName("a", new File("dir", "b.tt")));
		assertEquals("a", OPPlatformInfo.FileUseName("a", new File("dir", "b")));
	}

	@Test
	public void fileExistsIgnoringCaseGivesSpellingOnDisk() throws Exception {
		tmp.newFile("Proof.tt");
		// Gives an empty string for an exact match, the disk spelling when only the case differs,
		// and null when no such file exists.
		assertEquals("", OPPlatformInfo.FileExistsIgnoringCase(new File(tmp.getRoot(), "Proof.tt"), null));
		assertEquals("Proof.tt", OPPlatformInfo.FileExistsIgnoringCase(new File(tmp.getRoot(), "proof.tt"), null));
		assertNull(OPPlatformInfo.FileExistsIgnoringCase(new File(tmp.getRoot(), "other.tt"), null));
	}

	@Test
	public void normalizeStringKeepsNamesAndNull() {
		// Percent escapes are returned as typed, not decoded.
		assertEquals("a%20b.tt", OPPlatformInfo.normalizeString("a%20b.tt"));
		assertNull(OPPlatformInfo.normalizeString(null));
	}
}
