package General;

import CyvaVo.StationLocation;

import General.constants.TxType;

/**
 * Transmitter for a Digisonde or a beacon.
 * 
 * Data on a beacon contains the beaconType, which is RADAR, IONOSONDE or OTHERS.
 * 
 * See also {@link BeaconType}, {@link TxType}.
 */
public class RFTransmitter implements Comparable<RFTransmitter>
{
	private static final int MAX_LENGTH_CODE = 20;
	private static final int MAX_LENGTH_NAME = 50;

	private final TxType txType;
	private final BeaconType beaconType;  // null if type != TxType.BEACON
	private final String code;
	private final String name;
	private final double latitude_deg;   // +90 (north) to -90 (south)
	private final double longitude_deg;  // 0 to 360 east
	
	/**
	 * Constructor.
	 * 
	 * @param txType is required
	 * @param beaconType required if txType == BEACON, ignored otherwise
	 * @param code is REQUIRED, ie acronym such as MHJ45, IEIR.
	 * @param name a human-friendly label (eg station name)
	 * @param latitude_deg +90 (north) to -90 (south)
	 * @param longitude_deg 0 to 360 east
	 * 
	 * Note both beaconType and code required if type == BEACON.
	 * 
	 * @throws RuntimeException if txType, code or beaconType == null
	 * @throws RuntimeException if longitude_deg < 0 || longitude_deg > 360
	 * @throws RuntimeException if latitude_deg < -90 || latitude_deg > 90
	 */
	public RFTransmitter(final TxType txType, BeaconType beaconType, final String code, final String name,
			final double latitude_deg, final double longitude_deg)
	{
		// check for txType
		if (txType == null)
			throw new RuntimeException("txType == null");
		this.txType = txType;
		
		// check for beaconType
		if (txType == TxType.BEACON)
		{
			if (beaconType == null)
				throw new RuntimeException("txType is Beacon but beaconType == null");
		}
		else
			beaconType = null;  // reset
		this.beaconType = beaconType;
		
		// check for code
		if (code == null)
			throw new RuntimeException("code == null");
		
		// The code is trimmed before the checks, so "  MHJ45 " is stored as "MHJ45" and a blank
		// code is rejected.
		final String codeStr = code.trim();
		
		if (codeStr.length() == 0)
			throw new RuntimeException("code is empty string");
		if (codeStr.length() > MAX_LENGTH_CODE)
			throw new RuntimeException("code.length() > " + MAX_LENGTH_CODE);
		this.code = codeStr;
		
		// set name: name will be set to code if name is empty after trimming
		final String nameStr = (name == null ? codeStr :
		   (name.trim().length() > MAX_LENGTH_NAME ? name.trim().substring(0, MAX_LENGTH_NAME) :
		          (name.trim().length() == 0 ? codeStr : name.trim())));
		
		this.name = nameStr;
		
		// check for latitude
		if (latitude_deg < -90 || latitude_deg > 90)
			throw new RuntimeException("latitude_deg < -90 || latitude_deg > 90, " + latitude_deg);
		this.latitude_deg = latitude_deg;

		// check for longitude
		if (longitude_deg < 0 || longitude_deg > 360)
			throw new RuntimeException("longitude_deg < 0 || longitude_deg > 360, " + longitude_deg);
		this.longitude_deg = longitude_deg;
	}

	/**
	 * @return either digisonde or beacon
	 */
	public TxType getTxType()
	{
		return txType;
	}
	
	/**
	 * @return either radar, ionosonde, etc, or null, if type is NOT BEACON
	 */
	public BeaconType getBeaconType()
	{
		return beaconType;
	}

	/**
	 * @return code of the transmitter
	 */
	public String getCode()
	{
		return code;
	}

	/**
	 * @return name of the transmitter
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * @return latitude in degrees
	 */
	public double getLatitude_deg()
	{
		return latitude_deg;
	}

	/**
	 * @return longitude in degrees
	 */
	public double getLongitude_deg()
	{
		return longitude_deg;
	}

	/**
	 * Return a location.
	 * 
	 * @return a location built from code, name, latitude and longitude
	 */
	public StationLocation getLoc()
	{
		return new StationLocation(getCode(), getName(), getLatitude_deg(), getLongitude_deg());
	}

	/**
	 * Check for equality (based on type, beaconType, and code).
	 * 
	 * @param object to be compared with
	 * @return true if both objects are equal
	 */
	@Override
	public boolean equals(final Object object)
	{
		if (this == object)
			return true;
		if (object == null || getClass() != object.getClass())
			return false;
		
		final RFTransmitter obj = (RFTransmitter) object;
		
		if (obj.getTxType() != txType)
			return false;

		// here txType == obj.getTxType(), hence stop comparing if type is DIGISONDE.
		if (txType != TxType.DIGISONDE && beaconType != obj.getBeaconType())
			return false;
		
		// Codes compare ignoring case, which matches hashCode lowercasing the code.
		return code.equalsIgnoreCase(obj.getCode());
	}
	
	/**
	 * Return the hashcode based on txType (or beaconType) and code
	 * 
	 * @return hashcode
	 */
	@Override
	public int hashCode()
	{
		// A non-DIGISONDE type reads beaconType here, which the constructor makes non-null only
		// for BEACON.
		return (txType == TxType.DIGISONDE ? txType.getName() : beaconType.getName()).hashCode() ^
				code.toLowerCase().hashCode();
	}
	
	/**
	 * Compare the sequence of 2 objects in the order of the relative orders of beaconTypes and codes.
	 * 
	 * @param o to be compared with
	 * @return negative/0/positive depending on their order or coincidence
	 */
	@Override
	public int compareTo(RFTransmitter o)
	{
		// compare based on txType first
		if (this.txType != o.getTxType())
			return (txType == TxType.DIGISONDE ? 1 : -1);
		
		// here txType == o.getTxType()

		// stop comparing if type is DIGISONDE.
		if (txType == TxType.DIGISONDE || beaconType == o.getBeaconType())
			return this.code.compareToIgnoreCase(o.getCode());
		
		// here beaconType != o.getBeaconType()
		if (this.beaconType == BeaconType.RADAR)              return 1;
		if (this.beaconType == BeaconType.OTHERS)             return -1;
		if (o.getBeaconType() == BeaconType.OTHERS) return 1;
		return -1;
	}

	/**
	 * Return the String rep.
	 * @return the String rep.
	 */
	@Override
	public String toString()
	{
		return "[" + txType.getName() + (txType == TxType.BEACON ? "," + beaconType : "") +
				"," + code + "," + name + "," + latitude_deg + "," + longitude_deg + "]";
	}
}
