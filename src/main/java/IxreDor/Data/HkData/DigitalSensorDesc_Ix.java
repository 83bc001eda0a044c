package IxreDor.Data.HkData;

public interface DigitalSensorDesc_Ix extends GeneralSensorDesc_Ix
{
	/** @return the reading of the sensor in its normal state */
	int getNormalState();

	/** @return false if the reading fails the test */
	boolean isGoStatus(int value);

	/** @return the name of the CoreConst.SensAlert level of the reading */
	String getGoState(int value);

	/**
	 * Multi-value sensors make up the groups of type 2 and 3 in getGroupType.
	 */
	boolean isMultiValueSensor();
}
