/*
 * Pairs a receiving station with a transmitter and computes the ground distance and midpoint
 * between their coordinates once, at construction; the getters then return these stored values.
 */
package General;

import CyvaVo.Station;

/**
 * Radio link from a transmitter to a receiving station: ground distance and midpoint.
 */
public class StationLink {
	private final Station rxStation;
	private final RFTransmitter txStation;
	private final double groundDistance_km;
	private final GroundCoord midpointLocation;

	public StationLink(Station rxStation, RFTransmitter txStation) {
		this.rxStation = rxStation;
		this.txStation = txStation;
		// Both ends become GroundCoord from latitude then longitude: the station through
		// getLatitude and getLongitude, the transmitter through its _deg getters.
		final GroundCoord rx = new GroundCoord(rxStation.getLatitude(), rxStation.getLongitude());
		final GroundCoord tx = new GroundCoord(txStation.getLatitude_deg(), txStation.getLongitude_deg());
		groundDistance_km = rx.getGroundDistance_km(tx);
		midpointLocation = rx.getMidpoint(tx);
	}

	public Station getRxStation() {
		return rxStation;
	}

	public RFTransmitter getTxStation() {
		return txStation;
	}

	public double getGroundDistance_km() {
		return groundDistance_km;
	}

	/**
	 * Null when the two ends are antipodal.
	 */
	public GroundCoord getMidpointLocation() {
		return midpointLocation;
	}

	@Override
	public String toString() {
		// The distance is rounded to whole kilometres, so 1234.6 km prints as 1235 km.
		return txStation.getCode() + " -> " + rxStation.getUrsi() + ", " + Math.round(groundDistance_km) + " km";
	}
}
