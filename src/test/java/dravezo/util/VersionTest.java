package dravezo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The world file reader decides by Version whether a file carries a checksum.
 */
public class VersionTest {
	@Test
	public void comparesNumbersThenStage() {
		// A beta stage such as b2 ranks before the plain 6.0 release.
		Version v60 = new Version("6.0");
		assertTrue(new Version("5.1").earlier(v60));
		assertFalse(new Version("6.5").earlier(v60));
		assertTrue(new Version("6.0b2").earlier(v60));
		// Parts compare as numbers, so 9 comes before 10.
		assertTrue(new Version("6.9").earlier(new Version("6.10")));
	}
}
