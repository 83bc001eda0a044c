/*
 * Keeps the instrument's sensor case names, group tables and sensor description arrays in static
 * fields that only the setters in this class write. Each setter stores the array it is given as it
 * is, without copying or checking it. Every field reads null until its setter has been called.
 */
package IxreDor.Data.HkData;

/**
 * Housekeeping sensor registry of the instrument: the names of the sensor cases, the sensor
 * groups and the sensor descriptions, filled by SetConst at startup.
 */
public final class SensorConst {

    private static String[] namesOfDigitalCases;
    private static String[] namesOfDigitalMultiValueCases;
    private static String[] namesOfAnalogCases;

    /** group mnemonics and group types, indexed alike */
    private static String[] groupMnemonics;
    /**
     * The setters do not check that this array matches groupMnemonics, so callers must pass arrays
     * of the same length, position for position; the type codes are those of
     * GeneralSensorDesc_Ix.getGroupType.
     */
    private static int[] groupTypes;

    /**
     * The six arrays split the sensors by static or dynamic and by digital, digital multi-value or
     * analog, matching group types 0 to 5.
     */
    private static DigitalSensorDesc_Ix[] staticDigitalSensorsEnums;
    private static DigitalSensorDesc_Ix[] dynamicDigitalSensorsEnums;
    private static DigitalSensorDesc_Ix[] staticDigitalMultiValueSensorsEnums;
    private static DigitalSensorDesc_Ix[] dynamicDigitalMultiValueSensorsEnums;
    private static AnalogSensorDesc_Ix[] staticAnalogSensorsEnums;
    private static AnalogSensorDesc_Ix[] dynamicAnalogSensorsEnums;

    /**
     * Only static members are used, so no instance is ever made.
     */
    private SensorConst() {
    }

    public static void setNamesOfDigitalCases(String[] value) {
        namesOfDigitalCases = value;
    }

    public static void setNamesOfDigitalMultiValueCases(String[] value) {
        namesOfDigitalMultiValueCases = value;
    }

    public static void setNamesOfAnalogCases(String[] value) {
        namesOfAnalogCases = value;
    }

    public static void setGroupMnemonics(String[] value) {
        groupMnemonics = value;
    }

    public static void setGroupTypes(int[] value) {
        groupTypes = value;
    }

    public static void setStaticDigitalSensorsEnums(DigitalSensorDesc_Ix[] value) {
        staticDigitalSensorsEnums = value;
    }

    public static void setDynamicDigitalSensorsEnums(DigitalSensorDesc_Ix[] value) {
        dynamicDigitalSensorsEnums = value;
    }

    public static void setStaticDigitalMultiValueSensorsEnums(DigitalSensorDesc_Ix[] value) {
        staticDigitalMultiValueSensorsEnums = value;
    }

    public static void setDynamicDigitalMultiValueSensorsEnums(DigitalSensorDesc_Ix[] value) {
        dynamicDigitalMultiValueSensorsEnums = value;
    }

    public static void setStaticAnalogSensorsEnums(AnalogSensorDesc_Ix[] value) {
        staticAnalogSensorsEnums = value;
    }

    public static void setDynamicAnalogSensorsEnums(AnalogSensorDesc_Ix[] value) {
        dynamicAnalogSensorsEnums = value;
    }
}
