package BRIRIRIX.Data.HkData;

import IxreDor.CoreConst;

public interface SensorConstantsBase {

    // Parameters of sensors of digital type
    static final String[] NAMES_OF_DIGITAL_CASES = {};
    /**
     * Cases of the digital sensors which may have several different values
     */
    static final String[] NAMES_OF_DIGITAL_MULTI_VALUE_CASES = {};


    /** possible configurations of BRIRIRIX in "Closed Loop Calibration Mode" */
    static final String[] NAMES_OF_ANALOG_CASES
            = {"Ext Loopback", "Int Loopback with Trackers",
                    "Int Loopback without Trackers", "Dummy Load"};

    // positions of the analog loop back cases in the array "NAMES_OF_ANALOG_CASES"
    static final int ANAL_CASE_EXT_LOOP = 0;
    /**
     * These indexes must stay in step with the order of the names in NAMES_OF_ANALOG_CASES.
     */
    static final int ANAL_CASE_INT_LOOP_W_TRACKERS = 1;
    static final int ANAL_CASE_INT_LOOP_WO_TRACKERS = 2;
    static final int ANAL_CASE_DUMMY_LOAD = 3;


    // limits and special values of the raw sensor readings
    public static final int MAX_LEGAL_HARDWARE_ANALOG_VALUE = 1023;
    /**
     * 0..1023 is a 10-bit reading; -1 lies outside any unsigned reading, so it cannot collide with
     * a real value.
     */
    public static final int MIN_LEGAL_HARDWARE_ANALOG_VALUE = 0;
    public static final int SPECIAL_HARDWARE_ANALOG_VALUE = -1;
    /**
     * 46340 is floor(sqrt(2^31 - 1)), so squaring a legal amplitude still fits in an int; 65535,
     * the 16-bit maximum, lies above that range and marks a bad reading.
     */
    public static final int MAX_LEGAL_AMPLITUDE_VALUE = 46340;
    public static final int MIN_LEGAL_AMPLITUDE_VALUE = 0;
    public static final int SPECIAL_AMPLITUDE_VALUE = 65535;

    public static final String DEFAULT_COMMENT_FOR_SPEC_VAL = "Bad measurement";
    public static final CoreConst.SensAlert DEFAULT_ALERT_LEVEL_FOR_SPEC_VALUE = CoreConst.SensAlert.NOGO;
    /**
     * Out-of-range readings and the special value share the same text.
     */
    public static final String COMMENT_FOR_OUT_OF_RANGE_VAL = "Bad measurement";

}
