package IxreDor.Data.HkData;

import General.Quantities.Units;

import IxreDor.CoreConst;

public interface AnalogSensorDesc_Ix extends GeneralSensorDesc_Ix
{

	/**
	 * This sensor type is for a translation of sensor measured count into Units.
	 */
	public Units getUnits();

  public int getMinLegalValue();

  public int getMaxLegalValue();

  /**
   * Raw value compared against the measured count before conversion to physical units.
   */
  public int getSpecialValue();

  public CoreConst.SensAlert getAlertLevelOfSpecialValue();

  public String getCommentForSpecialValue();
}
