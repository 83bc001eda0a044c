package CyvaVo;

import General.CommonConst;
import General.TimeScale;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Station description file {@code <share dir>/UDD/<sid>.UDD}: key=value lines (java.util.Properties
 * syntax) giving ursi, name, lat, lon (0..360 east), optional wmoid1..3, optional contact.person,
 * contact.organization, contact.email, and the sounder history as system.N.from (UT,
 * yyyy.MM.dd HH:mm:ss), system.N.model (a DigisondeModel name), system.N.antennas and optional
 * system.N.digitalTransceiver (true/false), N = 1, 2, ... without gaps.
 */
public class UDDFile {
	private static final String DIR = "UDD";
	private static final String EXT = ".UDD";

	private Station station;

	public UDDFile() {
	}

	public void read(int sid) throws BadUddException {
		read(sid, false);
	}

	/**
	 * compatible also accepts a file without sounder history (a transmitter known only by place).
	 */
	public void read(int sid, boolean compatible) throws BadUddException {
		// For example, the file is <share dir>/UDD/<SID string>.UDD.
		final File file = new File(new File(CommonConst.getShareResourcesDir(), DIR), Station.getSIDstring(sid) + EXT);
		final Properties p = new Properties();
		// Read through a UTF-8 Reader, because Properties.load on a stream would decode
		// ISO-8859-1.
		try(Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
			p.load(in);
		} catch(IOException e) {
			throw new BadUddException("Can not read " + file + ": " + e);
		}
		// Number, model-name and other runtime parse errors all leave as BadUddException. station
		// is set only at the end, so a failed read keeps the previous station.
		try {
			final String ursi = get(p, "ursi", file);
			final double lat = Double.parseDouble(get(p, "lat", file));
			final double lon = Double.parseDouble(get(p, "lon", file));
			// Longitude is 0..360 east, so negative western longitudes are refused.
			if(Math.abs(lat) > 90. || lon < 0. || lon > 360.) {
				throw new BadUddException(file + ": lat or lon out of range");
			}
			// The URSI code is upper-cased, and the name falls back to the URSI code.
			final StationLocation loc = new StationLocation(ursi.toUpperCase(), p.getProperty("name", ursi).trim(), lat, lon,
					p.getProperty("wmoid1"), p.getProperty("wmoid2"), p.getProperty("wmoid3"));

			final SystemSpecsHist sysHist = new SystemSpecsHist();
			int n = 0;
			// Reading stops at the first missing number, so after system.1 and system.3 only
			// system.1 is read.
			while(p.getProperty("system." + (n + 1) + ".from") != null) {
				final String key = "system." + (++n) + ".";
				final SystemSpecs specs = new SystemSpecs(DigisondeModel.valueOf(get(p, key + "model", file)));
				specs.setAntQty(Integer.parseInt(get(p, key + "antennas", file)));
				// Any value but "true", in any case, gives false.
				specs.setDigitalTransceiverEnabled(Boolean.parseBoolean(p.getProperty(key + "digitalTransceiver", "false").trim()));
				sysHist.add(new TimeScale(get(p, key + "from", file)), specs);
			}
			if(n == 0 && !compatible) {
				throw new BadUddException(file + ": no system.1 entries");
			}

			final ContactInformation contact = new ContactInformation();
			contact.setPerson(p.getProperty("contact.person"));
			contact.setOrganization(p.getProperty("contact.organization"));
			contact.setEmail(p.getProperty("contact.email"));

			// The station gets no history at all when no system entries were read.
			station = new Station(sid, loc, n == 0 ? null : sysHist, contact);
		} catch(RuntimeException e) {
			throw new BadUddException(file + ": " + e.getMessage());
		}
	}

	/**
	 * The station of the last successful read, else null.
	 */
	public Station getStation() {
		return station;
	}

	private static String get(Properties p, String key, File file) throws BadUddException {
		// A key that is present but blank counts as missing.
		final String value = p.getProperty(key, "").trim();
		if(value.isEmpty()) {
			throw new BadUddException(file + ": no " + key);
		}
		return value;
	}
}
