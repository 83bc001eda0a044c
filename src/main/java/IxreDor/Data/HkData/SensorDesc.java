package IxreDor.Data.HkData;

import General.Quantities.U_number;
import General.Quantities.Units;

import IxreDor.CoreConst.SensAlert;

/**
 * A sensor in one case of its test, with its alarm limits. The limits come from SensorsDesc under
 * the extended mnemonic; without them an analog sensor is limited to its legal readings only.
 */
public class SensorDesc
{
	private final GeneralSensorDesc_Ix sensor;
	private final int caseIndex;
	/** red low, yellow low, yellow high, red high, in physical units */
	private final double[] limits;

	/**
	 * @param caseIndex the case of a dynamic sensor, from 0; -1 for a static one
	 */
	public SensorDesc(GeneralSensorDesc_Ix sensor, int caseIndex, SensorsDesc sensorsDesc)
	{
		this.sensor = sensor;
		this.caseIndex = caseIndex;
		// Looked up by the extended mnemonic, so each case of a dynamic sensor has its own limits.
		double[] l = sensorsDesc.getLimits(getExtMnemonic());
		if (l == null)
		{
			if (sensor.isAnalog())
			{
				double min = getPhysicalValue(getAnalog().getMinLegalValue());
				double max = getPhysicalValue(getAnalog().getMaxLegalValue());
				// Yellow equals red, so without limits there is no warning band, only the legal
				// range.
				l = new double[] {min, min, max, max};
			}
			else
				l = new double[] {0, 0, 1, 1};
		}
		limits = l;
	}

	public GeneralSensorDesc_Ix getSensor()
	{
		return sensor;
	}

	private AnalogSensorDesc_Ix getAnalog()
	{
		return (AnalogSensorDesc_Ix) sensor;
	}

	private DigitalSensorDesc_Ix getDigital()
	{
		return (DigitalSensorDesc_Ix) sensor;
	}

	public String getMnemonic()
	{
		return sensor.getMnemonic();
	}

	/** @return the mnemonic, followed for a dynamic sensor by "_" and the case number from 1 */
	public String getExtMnemonic()
	{
		// Example: mnemonic TEMP with caseIndex 0 gives "TEMP_1".
		return caseIndex < 0 ? getMnemonic() : getMnemonic() + "_" + (caseIndex + 1);
	}

	public boolean isDynamic()
	{
		return sensor.isDynamic();
	}

	public boolean isAnalog()
	{
		return sensor.isAnalog();
	}

	public boolean isMultiValueSensor()
	{
		// Tests isAnalog first, so an analog sensor is never cast to the digital type.
		return !sensor.isAnalog() && getDigital().isMultiValueSensor();
	}

	public int getCaseIndex()
	{
		return caseIndex;
	}

	/** digital sensors only */
	public int getNormalState()
	{
		return getDigital().getNormalState();
	}

	public String getComment()
	{
		return sensor.getComment();
	}

	public Units getUnits()
	{
		return sensor.isAnalog() ? getAnalog().getUnits() : U_number.get();
	}

	/**
	 * @return a0, a1, a2 of the quadratic conversion a0 + a1*raw + a2*raw*raw, found from the
	 *         conversion of the raw readings 0, 1 and 2
	 */
	public double[] getPolynomialCoefficients()
	{
		double p0 = getPhysicalValue(0), p1 = getPhysicalValue(1), p2 = getPhysicalValue(2);
		// Example: p0 = 1, p1 = 3, p2 = 9 give a2 = (9 - 6 + 1) / 2 = 2 and a1 = 3 - 1 - 2 = 0,
		// which is 1 + 2*raw*raw. The result is exact only when the conversion is at most
		// quadratic.
		double a2 = (p2 - 2 * p1 + p0) / 2;
		return new double[] {p0, p1 - p0 - a2, a2};
	}

	public double getPhysicalValue(int rawValue)
	{
		return sensor.getPhysicalValue(rawValue);
	}

	public double getRedLow()
	{
		return limits[0];
	}

	public double getYellowLow()
	{
		return limits[1];
	}

	public double getYellowHigh()
	{
		return limits[2];
	}

	public double getRedHigh()
	{
		return limits[3];
	}

	/** analog sensors only */
	public int getSpecialValue()
	{
		return getAnalog().getSpecialValue();
	}

	/** analog sensors only */
	public SensAlert getAlertLevelOfSpecialValue()
	{
		return getAnalog().getAlertLevelOfSpecialValue();
	}

	/**
	 * @return the alert level of a reading: for a digital sensor the sensor's own; for an analog
	 *         one the level of its special value, NOGO outside its legal readings, else the limit
	 *         crossed, red before yellow
	 */
	public SensAlert getState(int rawValue)
	{
		if (!sensor.isAnalog())
			return SensAlert.valueOf(getDigital().getGoState(rawValue));
		// Tested before the legal range, so a special value outside that range gets its own level
		// and not NOGO.
		if (rawValue == getSpecialValue())
			return getAlertLevelOfSpecialValue();
		if (rawValue < getAnalog().getMinLegalValue() || rawValue > getAnalog().getMaxLegalValue())
			return SensAlert.NOGO;
		double value = getPhysicalValue(rawValue);
		// Red is tested before yellow, so a reading past both limits reports red.
		if (value < getRedLow())
			return SensAlert.NOGO_RED_LOW;
		if (value > getRedHigh())
			return SensAlert.NOGO_RED_HIGH;
		if (value < getYellowLow())
			return SensAlert.WARN_YELLOW_LOW;
		if (value > getYellowHigh())
			return SensAlert.WARN_YELLOW_HIGH;
		return SensAlert.GO;
	}

	/** @return false if the reading is a NOGO */
	public boolean isGoStatus(int rawValue)
	{
		if (!sensor.isAnalog())
			return getDigital().isGoStatus(rawValue);
		SensAlert state = getState(rawValue);
		// The yellow warnings still count as go.
		return state != SensAlert.NOGO && state != SensAlert.NOGO_RED_LOW && state != SensAlert.NOGO_RED_HIGH;
	}
}
