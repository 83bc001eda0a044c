package General.constants;

/**
 * Kind of a radio transmitter: a Digisonde or a beacon.
 */
public enum TxType
{
	DIGISONDE ("Digisonde"),
	BEACON    ("Beacon");

	/**
	 * Display text returned by getName; name() of each constant stays upper case.
	 */
	private final String name;

	TxType(final String name) {this.name = name;}

	public String getName() { return name; }
}
