/*
 * Builds the field layout of an analog sensor group from sensor descriptors, filling unused slots
 * with fill fields. It then checks the decoded counts against each descriptor's limits.
 * isWarningStatus and getWarningSensorDescs apply the same test: the first stops at the first hit,
 * while the second collects every hit.
 */
package IxreDor.Data.HkData;

import General.IllegalDataFieldException;

import IxreDor.CoreConst;
import IxreDor.Data.F_BytesFill;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: AbstractAnalogSensorGroup</p>
 * <p>Description:  The class is a base class for any type of Analog Sensor Groups</p>
 *
 */
public abstract class AbstractAnalogSensorGroup extends AbstractSensorGroup
{

  public AbstractAnalogSensorGroup(String aname, String comment)
	{
		super(aname, comment);
	}

  public AbstractAnalogSensorGroup(String aname,
                                   String comment,
                                   byte td[],
                                   int stpos) throws IllegalDataFieldException
  {
      super(aname, comment, td, stpos);
  }

  protected void setFields(AnalogSensorDesc_Ix desc[], int mnemonicsz)
  {
    // Holds the next slot expected to get a field; each gap up to the current slot is filled
    // first.
    int incr_slotn = 0;

    for(int i = 0; i < desc.length; i++)
    {
    	int slotn = desc[i].getSlotNumber();

      if(slotn > incr_slotn) // field(s) needed to be compensated with dummy
      {
      	// Example: slots 0 then 3 give sensor, fill, fill, sensor, so positions keep matching slot
      	// numbers.
      	for(int j = incr_slotn; j < slotn; j++)
        {
					this.add(new F_BytesFill(mnemonicsz));
        }
      }
      // A slot below the expected one, such as a duplicate or out-of-order descriptor, is skipped
      // and adds no field.
      if(slotn >= incr_slotn)
      {
				this.add(new F_AnalogSensor(desc[i], mnemonicsz));
        incr_slotn = slotn + 1;
      }
    }
  }

  public boolean isWarningStatus(SensorDesc desc[])
  {
    for (SensorDesc curDesc : desc) {
      // The value is read by the sensor's mnemonic and narrowed to int before the checks.
      int val = (int) longValue(curDesc.getMnemonic());

      // Only values passing isGoStatus count; the special value warns through its alert level, and
      // other values warn when outside the yellow band.
      if (curDesc.isGoStatus(val)) {
        if (val == curDesc.getSpecialValue()) {
          if (curDesc.getAlertLevelOfSpecialValue() == CoreConst.SensAlert.WARN) {
            return true;
          }
        }
        else {
          double physVal = curDesc.getPhysicalValue(val);

          if ((physVal < curDesc.getYellowLow()) ||
              (physVal > curDesc.getYellowHigh())) {
            return true;
          }
        }
      }
    }

    return false;
  }

  public SensorDesc[] getWarningSensorDescs(SensorDesc desc[])
  {
    List<SensorDesc> listWarningSensorDescs = new ArrayList<SensorDesc>(50);

    for (SensorDesc curSensorDesc : desc) {
      int val = (int) longValue(curSensorDesc.getMnemonic());

      if (curSensorDesc.isGoStatus(val)) {
        if (val == curSensorDesc.getSpecialValue()) {
          if (curSensorDesc.getAlertLevelOfSpecialValue() == CoreConst.SensAlert.WARN) {
            listWarningSensorDescs.add(curSensorDesc);
          }
        }
        else {
          double physVal = curSensorDesc.getPhysicalValue(val);

          if ((physVal < curSensorDesc.getYellowLow()) ||
              (physVal > curSensorDesc.getYellowHigh())) {
            listWarningSensorDescs.add(curSensorDesc);
          }
        }
      }
    }

    // Returns an empty array when no sensor warns.
    return listWarningSensorDescs.toArray(new SensorDesc[0]);
  }
}
