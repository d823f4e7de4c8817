package dravezo.zen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dravezo.boole.AssessmentData;
import dravezo.boole.Boole;
import dravezo.boole.BooleExpressionData;
import dravezo.boole.ExpressionPanelData;
import dravezo.boole.TruthColumnData;

/**
 * File > Save and File > Open of the truth-table program: Dravezo.saveOProof writes a .tt file
 * through OPArchiver/OPSerializer, BoxServices.openDravezo reads it through
 * OPUnarchiver/OPDeserializer/OPTokenGenerator and checks the checksum.
 */
public class ArchiveTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Closedbox sBox;
	private Vector _fDocs = new Vector();
	private AssessmentData _fSaved;

	@BeforeClass
	public static void startHeadless() throws Exception {
		sBox = new Closedbox();
		sBox.init(new String[] {"-headless"}, "dravezo.zen.BooleBeans");
		// As autoStart does, without starting the document thread.
		((BoxServices) sBox)._fStartBean = BooleBeans.startBean;
	}

	@After
	public void stopDrivers() {
		for (int i = 0; i < _fDocs.size(); i++)
			((Dravezo) _fDocs.elementAt(i)).getProofDriver().closingRepresentation();
	}

	private AssessmentData table(Dravezo doc) {
		_fDocs.addElement(doc);
		return (AssessmentData) ((Boole) doc.getProofDriver()).getSaveInfo();
	}

	/** A table as the program builds it: sentences, built and filled reference columns, typed
	 * values with a gap, and claims. */
	private File savedTable() throws Exception {
		Dravezo doc = sBox.newDravezo();
		AssessmentData ad = _fSaved = table(doc);
		ad.sentenceData().addExpression(-1, "~(A & B) $ (C % ^)", false);
		ad.sentenceData().addExpression(-1, "a # b | A", false);
		BooleExpressionData[] refs = ad.generateReferenceColumns().expressionArray();
		for (int i = 0; i < refs.length; i++)
			ad.referenceData().addExpression(-1, refs[i].getText(), true);
		ad.fillReferenceColumns();
		TruthColumnData tc = (TruthColumnData) ad.sentenceData().expressionArray()[0]
			.truthColumns(null).firstElement();
		tc.setCharAt(0, 'F');
		tc.setCharAt(2, 'T');	// row 1 stays '\0'
		ad.setTautEquivalent(AssessmentData.FALSE);
		ad.setLastSentenceTautCon(AssessmentData.TRUE);
		doc.saveOProof(tmp.getRoot().getPath(), "table.tt", false);
		return new File(tmp.getRoot(), "table.tt");
	}

	private static String dump(ExpressionPanelData epd) {
		StringBuffer sb = new StringBuffer();
		BooleExpressionData[] beds = epd.expressionArray();
		for (int i = 0; i < beds.length; i++) {
			sb.append(beds[i].getLabelNumber() + ":" + beds[i].getText() + "," + beds[i].byBoole());
			Vector tcs = beds[i].truthColumns(new Vector());
			for (int j = 0; j < tcs.size(); j++) {
				TruthColumnData tc = (TruthColumnData) tcs.elementAt(j);
				sb.append(" @" + tc.getCharIndex() + (tc.byBoole() ? "b" : "") + "[");
				for (int r = 0; r < tc.length(); r++)
					sb.append(tc.isEmptyAt(r) ? '0' : tc.getCharAt(r));
				sb.append("]");
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	private static String dump(AssessmentData ad) {
		return dump(ad.referenceData()) + dump(ad.sentenceData())
			+ ad.areTautEquivalent(true) + " " + ad.isLastSentenceTautCon(true) + " " + ad.isFirstSentenceTautCon(true);
	}

	@Test
	public void openedTableEqualsSavedOne() throws Exception {
		File file = savedTable();
		String saved = dump(_fSaved);
		assertTrue(saved, saved.indexOf("4:a = b,true @0b[TFTF") > 0 && saved.indexOf("@0[F0T]") > 0
			&& saved.endsWith("false true null"));
		String text = new String(readAll(file), "US-ASCII");
		// The glyphs and the empty cell are escaped in the file.
		assertTrue(text, text.indexOf("\\u00ac(A \\u2227 B)") > 0 && text.indexOf("F\\u0000T") > 0);

		Dravezo opened = sBox.openDravezo(file.getParent(), file.getName());
		assertEquals(saved, dump(table(opened)));

		// the class description the serializer writes names each field's class
		OPClassInfoOb info = new OPClassInfoOb(AssessmentData.class.getName());
		_fSaved.op_describeClassInfo(info);
		String[] names = info.fieldClassNames();
		assertEquals(info.fieldNames().length, names.length);
		assertEquals(info.getFieldClassName(info.fieldNames()[0]), names[0]);
	}

	@Test
	public void fileWithAlteredChecksumIsRefused() throws Exception {
		File file = savedTable();
		String text = new String(readAll(file), "US-ASCII");
		int at = text.lastIndexOf("c=") + 2;
		FileOutputStream out = new FileOutputStream(file);
		out.write((text.substring(0, at) + "1" + text.substring(at)).getBytes("US-ASCII"));
		out.close();
		try {
			table(sBox.openDravezo(file.getParent(), file.getName()));
			fail("opened");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("File is corrupted?") >= 0);
		}
	}

	private static byte[] readAll(File file) throws Exception {
		byte[] bytes = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		in.read(bytes);
		in.close();
		return bytes;
	}
}
