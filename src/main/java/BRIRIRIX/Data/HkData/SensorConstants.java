package BRIRIRIX.Data.HkData;

import IxreDor.Data.HkData.AnalogSensorDesc_Ix;
import IxreDor.Data.HkData.DigitalSensorDesc_Ix;

/**
 * The sensor descriptions of BRIRIRIX: the sensor enums of HkEnumsDPS; there are no dynamic
 * digital sensors and no multi-value digital sensors.
 */
public interface SensorConstants extends SensorConstantsBase {

    /**
     * Interface fields are implicitly public static final and are set when the interface is
     * initialized.
     */
    DigitalSensorDesc_Ix[] STATIC_DIGITAL_SENSORS_ENUMS = HkEnumsDPS.StaticDigitalSensors.values();
    /**
     * Empty arrays, not null, stand for the kinds BRIRIRIX lacks, so a loop over them simply does
     * nothing.
     */
    DigitalSensorDesc_Ix[] DYNAMIC_DIGITAL_SENSORS_ENUMS = {};

    DigitalSensorDesc_Ix[] STATIC_DIGITAL_MULTI_VALUE_SENSORS_ENUMS = {};
    DigitalSensorDesc_Ix[] DYNAMIC_DIGITAL_MULTI_VALUE_SENSORS_ENUMS = {};

    AnalogSensorDesc_Ix[] STATIC_ANALOG_SENSORS_ENUMS = HkEnumsDPS.StaticAnalogSensors.values();
    AnalogSensorDesc_Ix[] DYNAMIC_ANALOG_SENSORS_ENUMS = HkEnumsDPS.DynamicAnalogSensors.values();
}
