package General;

/**
 * A station on a fixed place.
 */
public abstract class GeneralStation extends AbstractStation {

	/**
	 * Geomagnetic map position {latitude_deg, longitude_deg, altitude_km} at the given time (see
	 * {@link Geopack}).
	 */
	public double [] getMagmapPosition(TimeScale time) {
		// Each call builds its own Geopack, so calls for different times share no axis state.
		final Geopack geopack = new Geopack();
		geopack.recalc(time);
		final double [] magmap = new double [3];
		geopack.geomapToMagmap(getGeomapPosition(time), magmap);
		return magmap;
	}
}
