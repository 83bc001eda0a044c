/*
 * Checks that a scaling built in memory survives a round trip through the SAO record writer and
 * reader, and checks what Processor's SAO XML and MUF(D) exporters write for it. scaled() builds
 * the whole fixture: station and time, frequency and height grid, characteristics and flags, O
 * trace arrays with their bounds, and two true-height profiles. Each test calls it anew, so the
 * changes one test makes (the MUF test's foF2 and M(D)) stay in that test. All output goes into a
 * JUnit temporary folder.
 */
package CyvaVo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ARTIST.Processor;

import General.CommonConst;
import General.TimeScale;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ScalingFilesTest {

	/**
	 * Each test gets a new empty folder, which matters because the two SAO writes below add to the
	 * same file and would otherwise find records from an earlier run.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A scaling of station 42 at 1..15 MHz: characteristics, O traces of F2 and E, Ea, profiles. */
	private static SourcesList scaled() throws Exception {
		// Station.getStationFromUDD reads its file from the shared resources directory, so that
		// directory is set first.
		CommonConst.setShareResourcesDir(new File("share").getAbsolutePath());
		SourcesList sl = new SourcesList("test");
		Scalings sc = sl.SC;
		sc.DP.station = Station.getStationFromUDD(42);
		sc.DP.ts = new TimeScale(2020, 3, 1, 12, 0, 0);
		Dimensions d = sc.DP.dim;
		// 1 MHz to 15 MHz in steps of 0.05 MHz gives (15 - 1) / 0.05 + 1 = 281 frequencies, and 80
		// km to 1277.5 km in steps of 2.5 km gives (1277.5 - 80) / 2.5 + 1 = 480 heights.
		d.sFreq = 1.0; d.iFreq = 0.05; d.eFreq = 15.0; d.tFreq = 281;
		d.sHeight = 80; d.iHeight = 2.5; d.eHeight = 1277.5; d.tHeight = 480;
		// init is called once the grid is set and before any characteristic, trace or bound is
		// stored.
		sc.init();
		sc.set(0, 6.2);		// foF2
		sc.set(2, 3.05);	// M(D)
		sc.set(8, 2.9);		// foE
		sc.set(10, 215.0);	// h'F
		sc.set(43, 3.1);	// foEa
		// One non-zero status flag, so the flag comparison after reading checks more than an
		// all-zero array.
		sc.status_flag[8] = 1;
		// The reader reports this level 22 as a confidence score of 75, both in the SAO record and
		// in the XML.
		sc.setConfidenceLevel(22);
		sc.setSpreadFlevel(2);
		sc.version_ARTIST = 500201;
		// The F2 trace holds 65 points, 60 through 124, with heights from 200 km to 328 km in
		// steps of 2 km. The amplitudes cycle through 40..46 with p % 7, so a reader that shifted
		// or reordered points would fail the array comparison.
		for (int p = 60; p <= 124; p++) { sc.oH[p] = 200 + 2 * (p - 60); sc.oA[p] = 40 + p % 7; }
		// The E trace holds 18 points, 40 through 57, at 100..117 km with a constant 30 dB.
		for (int p = 40; p <= 57; p++) { sc.oH[p] = 100 + p - 40; sc.oA[p] = 30; }
		// The Ea index range overlaps both O traces; it is kept in its own height array.
		for (int p = 30; p <= 62; p++) sc.eaH[p] = 110.0;
		sc.setBounds_F2(60, 124);
		sc.setBounds_E(40, 57);
		sc.setBounds_Ea(30, 62);
		// Fractional heights such as 105.5 and 250.25 test the writer's precision within the 1e-3
		// tolerance used on reading.
		sc.th.fullProfile.height = new double[]{90, 105.5, 180, 250.25};
		sc.th.fullProfile.frequency = new double[]{0.5, 2.9, 4.1, 6.2};
		sc.thExternalBound.fullProfile.height = new double[]{95};
		sc.thExternalBound.fullProfile.frequency = new double[]{0.5};
		return sl;
	}

	@Test
	public void sao43RecordIsReadBackAsWritten() throws Exception {
		SourcesList src = scaled();
		String file = new File(tmp.getRoot(), "tmpScaling").getPath();
		src.writeSAORecord(file, 43);
		// The second record is five minutes later, and the write adds it to the same file, so the
		// file holds two records that differ by their time.
		src.SC.DP.ts = new TimeScale(2020, 3, 1, 12, 5, 0);
		src.writeSAORecord(file, 43);
		assertTrue(Files.readAllLines(new File(file).toPath()).get(3).startsWith("FF20200610301120000"));

		SourcesList sl = new SourcesList("test");
		// With the last argument true, both written records are indexed.
		sl.readFile(file, null, true);
		assertEquals(2, sl.totalRecords());
		// Index 1 is the later record.
		assertEquals(src.SC.DP.ts.getTimeInMillis(), sl.getTimeScale(1).getTimeInMillis());

		// Read again with the flag false, the same file gives only one indexed record.
		sl.readFile(file, null, false);
		assertEquals(1, sl.totalRecords());
		// This loads the first record into sl.SC. src.SC.DP.ts now holds the later time, so the
		// time check that follows builds the first time anew instead of using a.DP.ts.
		sl.readRecord(0, 1);
		Scalings a = src.SC, b = sl.SC;
		assertEquals(new TimeScale(2020, 3, 1, 12, 0, 0).getTimeInMillis(), b.DP.ts.getTimeInMillis());
		assertEquals("MHJ45", b.DP.station.getUrsi());
		assertEquals(a.DP.dim.iFreq, b.DP.dim.iFreq, 1e-9);
		assertEquals(a.DP.dim.tFreq, b.DP.dim.tFreq);
		assertEquals(a.DP.dim.tHeight, b.DP.dim.tHeight);
		// Every characteristic is compared, including the ones never set, and CH.NAME names the
		// one that fails.
		for (int i = 0; i < CH.TOTAL; i++)
			assertEquals(CH.NAME[i], a.get(i), b.get(i), 1e-3);
		assertArrayEquals(a.status_flag, b.status_flag);
		assertEquals(75, b.getConfidenceScore());
		assertEquals(2, b.getSpreadFlevel());
		assertEquals(500201, b.version_ARTIST);
		assertArrayEquals(a.oH, b.oH, 1e-3);
		assertArrayEquals(a.oA, b.oA);
		assertArrayEquals(a.eaH, b.eaH, 1e-3);
		// F1 was never given bounds, so both of its bounds come back as -1.
		assertArrayEquals(new int[]{60, 124, 40, 57, -1, -1, 30, 62},
				new int[]{b.start_F2(), b.end_F2(), b.start_E(), b.end_E(), b.start_F1(), b.end_F1(), b.start_Ea(), b.end_Ea()});
		assertArrayEquals(a.th.fullProfile.height, b.th.fullProfile.height, 1e-3);
		assertArrayEquals(a.th.fullProfile.frequency, b.th.fullProfile.frequency, 1e-3);
	}

	@Test
	public void saoXmlWithDefaultMaskHoldsTheSelectedSectionsOnly() throws Exception {
		SourcesList sl = scaled();
		File file = new File(tmp.getRoot(), "x_SAO.XML");
		// The assertions below show what mask 1761 selects: station, limits, characteristics,
		// trace heights and the true-height profile.
		Processor.saveSaoXmlFile(sl, file.getPath(), 1761);

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		XPath x = XPathFactory.newInstance().newXPath();
		String r = "/SAORecordList/SAORecord";
		assertEquals("MHJ45", x.evaluate(r + "/@URSICode", doc));
		// The lower frequency limit is printed with three decimals, while foF2 has two.
		assertEquals("1.000", x.evaluate(r + "/SystemInfo/FrequencyLimits/@LowerLimit", doc));
		assertEquals("6.20", x.evaluate(r + "/CharacteristicList/URSI[@Name='foF2']/@Val", doc));
		assertEquals("75", x.evaluate(r + "/CharacteristicList/Custom[@Name='ConfidenceScore']/@Val", doc));
		// Layers appear in the order F2, E, Ea. F1, whose bounds are -1, has no Trace element.
		assertEquals("F2 E Ea", text(x, doc, r + "/TraceList/Trace/@Layer"));
		// 124 - 60 + 1 = 65 trace points.
		assertEquals("65", x.evaluate(r + "/TraceList/Trace[@Layer='F2']/@Num", doc));
		// Only one profile is exported, described as true height; the one-point thExternalBound
		// profile is not.
		assertEquals("true height", text(x, doc, r + "/ProfileList/Profile/@Description"));
		// Not selected: preface comment, MUF(D) table, spread F, amplitudes, profile bounds.
		for (String unselected : new String[]{"SystemInfo/Comments", "CharacteristicList/Custom[starts-with(@Name,'MUF')]",
				"CharacteristicList/Custom[@Name='SpreadF']", "TraceList/Trace/TraceValueList"})
			assertEquals(unselected, "0", x.evaluate("count(" + r + "/" + unselected + ")", doc));
	}

	/**
	 * Joins the values of the matched nodes in document order with single spaces, giving an empty
	 * string when nothing matches.
	 */
	private static String text(XPath x, Document doc, String path) throws Exception {
		NodeList nodes = (NodeList) x.evaluate(path, doc, XPathConstants.NODESET);
		List<String> values = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) values.add(nodes.item(i).getNodeValue());
		return String.join(" ", values);
	}

	@Test
	public void mufTableOfFoF2AndM3000() throws Exception {
		SourcesList sl = scaled();
		// With foF2 = 8.0 MHz and M(D) = 3.0, the 3000 km entry is 8.0 × 3.0 = 24.00 MHz.
		sl.SC.set(0, 8.0);
		sl.SC.set(2, 3.0);
		File file = new File(tmp.getRoot(), "2061L00A.MUF");
		Processor.saveMufFile(sl, file.getPath());

		List<String> lines = Files.readAllLines(file.toPath());
		// The first line names the table, the station's URSI code and the record time in UT.
		assertEquals("MUF(D) MHJ45 2020.03.01 12:00:00 UT", lines.get(0));
		// The file holds one line per distance in MUF_DISTANCES_KM plus two more lines.
		assertEquals(2 + Scalings.MUF_DISTANCES_KM.length, lines.size());
		assertTrue(lines.contains("    3000      24.00"));
	}
}
