package General;

import java.util.HashMap;
import java.util.Map;

/**
 * Types of beacons.
 */
public enum BeaconType
{
	/**
	 * Radar type
	 */
	RADAR      (1, "Radar"),
	/**
	 * Ionosonde (other than Digisonde) type.
	 */
	IONOSONDE  (2, "Ionosonde"),
	/**
	 * Other types, yet to be defined.
	 */
	OTHERS     (3, "Others");
	
	
	private static final Map<Integer, BeaconType> mapById         = new HashMap<Integer, BeaconType>();
	private static final Map<String, BeaconType>  mapByName       = new HashMap<String, BeaconType>();
	
	private final int id;
	private final String name;
	
	BeaconType(final int id, final String name) {this.id = id; this.name = name;}
	
	// returns the static ID
	public int getId() { return id; }
	
	// returns the static name 
	public String getName() { return name; }

	// static initializer
	static
	{
		for (BeaconType beaconType : values())
		{
			// The static block runs after all constants exist, so a repeated id or a name that
			// repeats ignoring case fails class loading instead of silently shadowing an entry.
			if (mapById.put(beaconType.getId(), beaconType) != null)
				throw new RuntimeException("design error: duplicate id's " + beaconType.getId());
			// Names are stored lowercased, which is what makes the String lookup case-insensitive.
			if (mapByName.put(beaconType.getName().toLowerCase(), beaconType) != null)
				throw new RuntimeException("design error: duplicate name's " + beaconType.getName());
		}
	}
	
	/**
	 * Returns an enum instance, if one is created with the specified id.
	 * 
	 * @param argId an integer, can be less than size or negative
	 * @return either an enum instance if created, else null
	 */
	public static BeaconType get(final int argId)
	{
		return mapById.get(argId);
	}
	
	/**
	 * Returns an enum instance, if one is created with the specified name.
	 * @param argName name of the type, case-insensitive
	 * @return either an enum instance if created, else null
	 */
	public static BeaconType get(final String argName)
	{
		// A null argName throws rather than returning null.
		return mapByName.get(argName.toLowerCase());
	}
}
