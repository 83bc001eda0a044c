package General;

/**
 * Local horizontal frames of a station: x axis to geographic north (GEO), along the magnetic
 * declination (COM), or towards the geomagnetic north pole (GM).
 */
public enum LocalCoordSys {
	/**
	 * Declaration order fixes ordinal() as 0, 1, 2. Reordering changes those values.
	 */
	GEO, COM, GM
}
