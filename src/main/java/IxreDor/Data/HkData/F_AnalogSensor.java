package IxreDor.Data.HkData;

import General.Quantities.U_number;

import IxreDor.Data.ByteFieldDesc;
import IxreDor.Data.FieldDesc;
import IxreDor.Data.LongField;
import IxreDor.constants.InternalType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: F_AnalogSensor</p>
 * <p>Description: The raw count of one analog sensor; its mnemonic is the sensor's mnemonic</p>
 *
 */
public class F_AnalogSensor extends LongField
{
  /**
   * One descriptor per sensor and size, so that fields of the same sensor compare equal.
   */
  private static final Map<List<Object>, FieldDesc> descs = new HashMap<List<Object>, FieldDesc>();

  public F_AnalogSensor(AnalogSensorDesc_Ix sensor, int sizeBytes)
  {
    super(getDesc(sensor, sizeBytes));
  }

  /**
   * Synchronized because the cache is one static map shared by all callers.
   */
  private static synchronized FieldDesc getDesc(AnalogSensorDesc_Ix sensor, int sizeBytes)
  {
    // The key uses the sensor's equals and the boxed size. LongField.equals compares descriptors
    // by identity, so fields of one sensor and size must share this single descriptor.
    List<Object> key = Arrays.<Object>asList(sensor, sizeBytes);
    FieldDesc desc = descs.get(key);
    if(desc == null)
    {
      desc = new FD_AnalogSensor(sensor, sizeBytes);
      descs.put(key, desc);
    }
    return desc;
  }

  private static final class FD_AnalogSensor extends ByteFieldDesc
  {
    private FD_AnalogSensor(AnalogSensorDesc_Ix sensor, int sizeBytes)
    {
      // The whole range of the type is accepted: a count outside the sensor's legal values, or its
      // special value, is a sensor state, not a bad record. A negative special value (e.g. -1 for
      // all bits set) makes the count signed.
      super(sensor.getShortName(), U_number.get(),
            sensor.getSpecialValue() < 0 ? InternalType.I_TYPE_INT : InternalType.I_TYPE_UINT,
            sizeBytes, sensor.getMnemonic(), sensor.getComment());
      checkInit();
    }
  }
}
