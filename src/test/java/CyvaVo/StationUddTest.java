/*
 * Tests how stations are read from UDD files under the shared resources directory. A shipped file
 * is read into a Station whose antenna count and sounder model depend on time, and a StationLink
 * is built on it; absent, directory, malformed or incomplete files are refused. The share
 * directory is a static setting, so each test sets it before reading.
 */
package CyvaVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import General.BeaconType;
import General.CommonConst;
import General.RFTransmitter;
import General.StationLink;
import General.TimeScale;
import General.constants.TxType;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StationUddTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void shippedStationFileIsReadIntoStation() throws Exception {
		CommonConst.setShareResourcesDir(new File("share").getAbsolutePath());
		final Station st = Station.getStationFromUDD(42);
		assertEquals(42, st.getSID());
		assertEquals("MHJ45", st.getUrsi());
		assertEquals("Millstone Hill", st.getName());
		assertEquals(42.6, st.getLatitude(), 1e-9);
		assertEquals(288.5, st.getLongitude(), 1e-9);
		// The antenna count depends on the time asked about: one antenna at the earlier time, four
		// at the later one.
		assertEquals(1, st.getNumberOfAntennas(new TimeScale(2000, 1, 1, 0, 0, 0)));
		assertEquals(4, st.getNumberOfAntennas(new TimeScale(2020, 1, 1, 0, 0, 0)));
		// The sounder model changes exactly at midnight: one second earlier still gives DGS_256.
		assertEquals(DigisondeModel.DGS_256, st.getSys(new TimeScale(2013, 6, 14, 23, 59, 59)).getModel());
		assertEquals(DigisondeModel.DPS_4D, st.getSys(new TimeScale(2013, 6, 15, 0, 0, 0)).getModel());

		// The transmitter sits at 51.5074° N, 359.8722° E. The link's great-circle ground distance
		// and midpoint are checked to within half a kilometre and 0.01°.
		final StationLink link = new StationLink(st, new RFTransmitter(TxType.DIGISONDE, null, "TX", "", 51.5074, 359.8722));
		assertEquals(5277.3, link.getGroundDistance_km(), 0.5);
		assertEquals(52.861, link.getMidpointLocation().getLatitude(), 0.01);
		assertEquals(320.747, link.getMidpointLocation().getLongitude(), 0.01);
	}

	@Test
	public void missingUnreadableOrMalformedFileIsRefused() throws Exception {
		final File udd = tmp.newFolder("UDD");
		// With the temporary root as share directory, station numbers resolve to files in its UDD
		// folder.
		CommonConst.setShareResourcesDir(tmp.getRoot().getPath());
		new File(udd, "044.UDD").mkdir();
		Files.writeString(new File(udd, "045.UDD").toPath(), "ursi=XX123\nname=No place\nlat=north\nlon=10\n");
		Files.writeString(new File(udd, "046.UDD").toPath(), "ursi=XX124\nlat=10\nlon=10\n");
		// 43 has no file, 44 is a directory, 45 has a latitude that is not a number, and 46 has no
		// name line. All four must throw BadUddException.
		for(int sid : new int [] {43, 44, 45, 46}) {
			try {
				new UDDFile().read(sid);
				fail("read " + sid);
			} catch(BadUddException expected) {
			}
		}
		// without sounder history only in compatible mode
		final UDDFile file = new UDDFile();
		// With the second argument true, the file of 46 is read even though it lacks what the
		// plain read demands.
		file.read(46, true);
		assertEquals("XX124", file.getStation().getUrsi());
	}
}
