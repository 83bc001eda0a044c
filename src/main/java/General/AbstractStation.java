package General;

import java.io.IOException;

/**
 * A sounding station: identity, location and antennas.
 */
public abstract class AbstractStation {

	public abstract boolean isMobile();

	public abstract int getUniqueCode();

	public abstract void setUniqueCode(int value);

	/**
	 * Loads the station with the given unique code from its description.
	 */
	public abstract void setStation(int uniqueCode) throws IOException;

	public abstract String getUrsi();

	public abstract String getName();

	public abstract double getLatitude();

	public abstract double getLongitude();

	/**
	 * The count depends on time, so use the time of the data, not the current time.
	 */
	public abstract int getNumberOfAntennas(TimeScale time);

	/**
	 * Geographic Cartesian position at the given time.
	 */
	public abstract double [] getGEOPosition(TimeScale time);

	/**
	 * Geographic map position {latitude_deg, longitude_deg, altitude_km} at the given time.
	 */
	public abstract double [] getGeomapPosition(TimeScale time);

	public abstract double [] getGeomapPosition();

	/**
	 * The URSI code, which names the station in logs and file headers.
	 */
	public String getUniqueName() {
		// By default the unique name is just the URSI code, so two stations with the same code
		// share it.
		return getUrsi();
	}
}
