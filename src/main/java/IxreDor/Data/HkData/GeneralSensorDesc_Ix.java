package IxreDor.Data.HkData;

/**
 * Description of one housekeeping sensor: where its reading lies in its group and how a raw
 * reading converts to a physical value.
 */
public interface GeneralSensorDesc_Ix
{
	boolean isDynamic();

	boolean isAnalog();

	/** @return true for a reserved slot, where a sensor may be plugged in */
	boolean isPluggable();

	String getMnemonic();

	/**
	 * Within one table, slots must be distinct and below the slot count, as checkSlotsEnumError
	 * requires.
	 */
	int getSlotNumber();

	String getShortName();

	int getIndexInGroup();

	String getComment();

	/**
	 * SensorDesc evaluates this at raw readings 0, 1 and 2 to derive its polynomial.
	 */
	double getPhysicalValue(int rawValue);

	String getGroupMnemonic();

	/**
	 * @return 0 static digital, 1 dynamic digital, 2 static and 3 dynamic digital multi-value,
	 *         4 static analog, 5 dynamic analog
	 */
	int getGroupType();
}
