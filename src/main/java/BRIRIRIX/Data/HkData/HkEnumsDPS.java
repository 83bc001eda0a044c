/*
 * Describes every housekeeping sensor of this configuration as enum constants in three groups:
 * single-bit digital sensors ("SD"), fixed-limit static analog sensors ("SA") and dynamic analog
 * sensors with per-constant limits ("DA"). Each enum's static block registers its group by passing
 * values(), the mnemonic, the group type and sizes to addGroupMnemonic, which also receives the
 * shared groupMnemonics and groupTypes vectors. The outer static block forces all three enums to
 * load. Callers then use the interface methods to turn raw readings into physical values or, for
 * digital bits, into 1/0 normal flags and a go/alert label.
 */
package BRIRIRIX.Data.HkData;

import General.Quantities.U_V;
import General.Quantities.U_degC;
import General.Quantities.U_kHz;
import General.Quantities.U_number;
import General.Quantities.Units;

import IxreDor.CoreConst;
import IxreDor.Data.HkData.AnalogSensorDesc_Ix;
import IxreDor.Data.HkData.DigitalSensorDesc_Ix;
import IxreDor.Data.HkData.HkEnums;

import java.util.Vector;

/**
 * This file contains full description of "general" HK, that is - HK which is
 * connected with the real configuration of BRIRIRIX. This part of HK should
 * be updated after each change of the system configuration.
 */

public class HkEnumsDPS extends HkEnums {
    /**
     * Shared by all three nested enums: each one's static block passes this vector and groupTypes
     * together to addGroupMnemonic, so they are filled in the same calls.
     */
    public static Vector<String> groupMnemonics = new Vector<>();
    public static Vector<Integer> groupTypes = new Vector<>();

    // force initialization (and registration of the groups) of all sensor enums
    static {
        // Calling values() triggers class initialization of each nested enum, so its static block
        // registers its group as soon as HkEnumsDPS is loaded, not only when that enum is first
        // used; this works because the two vectors above are declared and created earlier in the
        // text than this block.
        StaticDigitalSensors.values();
        StaticAnalogSensors.values();
        DynamicAnalogSensors.values();
    }

    /**********************************************************************
     ****                                                              ****
     ****  All digital sensors of BRIRIRIX                                ****
     ****                                                              ****
     **********************************************************************/

    /**
     * IMPORTANT: in the enum elements order corresponds to the order of bits
     *            in the 4-byte bitfield
     */
    public static enum StaticDigitalSensors implements DigitalSensorDesc_Ix {
        /**
         * One constant per bit of the 4-byte digital bitfield, so the 32 constants (slots 0 to 31)
         * fill MAX_NUMBER_OF_SLOTS exactly; the slot argument repeats the constant's position, and
         * the fifth argument is the bit value that counts as normal.
         */
        PWR_PREAMP_V   (0,  "Pwr Preamp V", "Preamplifier power",   false, 1, CoreConst.SensAlert.NOGO), //=0
        PWR_M15_V      (1,  "Pwr -15V",     "-15 Volt power",        false, 1, CoreConst.SensAlert.NOGO),
        /**
         * normalState is 0 here, unlike the other supply bits, so for this sensor a raw 0 is the
         * normal reading.
         */
        PWR_M5_V       (2,  "Pwr -5V",      "-5 Volt power",         false, 0, CoreConst.SensAlert.NOGO),

        PWR_P3_V       (3,  "Pwr +3.3V",    "+3.3 Volt power",       false, 1, CoreConst.SensAlert.NOGO), //=3
        PWR_P15_V      (4,  "Pwr +15V",     "+15 Volt power",        false, 1, CoreConst.SensAlert.NOGO),
        PWR_P12_V      (5,  "Pwr +12V",     "+12 Volt power",        false, 1, CoreConst.SensAlert.NOGO),

        PWR_OVER_TP    (6,  "Pwr overheat", "Power card overheating condition",    false, 1, CoreConst.SensAlert.NOGO), //=6
        PREP_HW_TESTPAT(7,  "HW Test Pattern",  "Preprocessor HW test pattern", false, 1, CoreConst.SensAlert.NOGO),
        /**
         * Timeout counters use normalState 0, so a raw 1 bit on any of them reads as abnormal.
         */
        TX_CARD_TIMEOUTS(8,  "Tx card Timeouts",  "Tx Card Commanding Timeouts since last BIT program", false, 0, CoreConst.SensAlert.NOGO),
          PWR_P18_V      (9,  "Pwr +18V",     "+18 Volt power",        false, 1, CoreConst.SensAlert.NOGO), //=9
          CMD_TIMEOUTS   (10, "Cmd Timeouts", "Commanding Timeouts from last BIT program", false, 0, CoreConst.SensAlert.NOGO),
          // check of the environmental RF noise voltage in Antenna with given Gain in antenna switch
          // measured at the track#4 input
          RF_NOISE_LOW_V (11, "RF noise low",  "Environmental RF noise voltage in Antenna with 0 dB gain in antenna switch measured at the track#4 input",  false, 0, CoreConst.SensAlert.WARN),
          /**
           * Both RF noise bits have WARN as their abnormal level, so isGoStatus always returns
           * true for them, while getGoState still reports WARN when the bit differs from its
           * normal 0.
           */
          RF_NOISE_HIGH_V(12, "RF noise high", "Environmental RF noise voltage in Antenna with 9 dB gain in antenna switch measured at the track#4 input", false, 0, CoreConst.SensAlert.WARN),
        RX_CARD_TIMEOUTS(13,  "Rx Card Timeouts",  "Rx Card Commanding Timeouts since last BIT program", false, 0, CoreConst.SensAlert.NOGO),//=13

        TRACKER1_CARD_TIMEOUTS(14,  "TRACKER1 Card Timeouts",  "TRACKER1 Card Commanding Timeouts since last BIT program", false, 0, CoreConst.SensAlert.NOGO),
        TRACKER2_CARD_TIMEOUTS(15,  "TRACKER2 Card Timeouts",  "TRACKER2 Card Commanding Timeouts since last BIT program", false, 0, CoreConst.SensAlert.NOGO),
        TRACKER3_CARD_TIMEOUTS(16,  "TRACKER3 Card Timeouts",  "TRACKER3 Card Commanding Timeouts since last BIT program", false, 0, CoreConst.SensAlert.NOGO),
        TRACKER4_CARD_TIMEOUTS(17,  "TRACKER4 Card Timeouts",  "TRACKER4 Card Commanding Timeouts since last BIT program", false, 0, CoreConst.SensAlert.NOGO),

        BIT_CARD_TIMEOUTS(18,  "BIT Card Timeouts",  "BIT Card Commanding Timeouts since last BIT program", false, 0, CoreConst.SensAlert.NOGO),//=18

        // reserved slots
        SLOT_19 (19,  "Slot_19", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO), //=19
        /**
         * Slots 19 to 31 are marked pluggable and expect 1 as their normal bit.
         */
        SLOT_20 (20,  "Slot_20", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO),
        SLOT_21 (21,  "Slot_21", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO),
        SLOT_22 (22,  "Slot_22", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO),
        SLOT_23 (23,  "Slot_23", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO),
        SLOT_24 (24,  "Slot_24", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO),
        SLOT_25 (25,  "Slot_25", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO),
        SLOT_26 (26,  "Slot_26", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO),
        SLOT_27 (27,  "Slot_27", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO),
        SLOT_28 (28,  "Slot_28", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO),
        SLOT_29 (29,  "Slot_29", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO),
        SLOT_30 (30,  "Slot_30", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO),
        SLOT_31 (31,  "Slot_31", "Pluggable slot", true, 1, CoreConst.SensAlert.NOGO);

        /**
         * Returned by getGroupMnemonic and passed to addGroupMnemonic below, so both places use
         * the same string.
         */
        public static final String GROUP_MNEMONIC = "SD";
            // max D-slots in the BRIRIRIX configuration
        public static final int MAX_NUMBER_OF_SLOTS = 32;

         // the number of digital sensors can be different for different SW
         // configurations; in such a case some of the slots are unused
        private final int slotNumber;
        private final String shortName;
        private final String comment;
        private final boolean pluggable;
        private final int normalState;
        private final CoreConst.SensAlert stateForAbnormal;

        static {
            // Enum constants are created before this block runs, so values() already holds all 32
            // entries here; the 0 passed as group type is the same number getGroupType returns,
            // and the two are written separately, so changing one means changing the other.
            HkEnumsDPS.addGroupMnemonic(values(), GROUP_MNEMONIC, 0, 1, 1, HkEnumsDPS.groupMnemonics, HkEnumsDPS.groupTypes);
            // Gives checkSlotsEnumError the full constant list together with the 32-slot limit.
            HkEnumsDPS.checkSlotsEnumError(values(), MAX_NUMBER_OF_SLOTS);
        }

        /**
         * Any constant built with a normalState other than 0 or 1 throws here during enum
         * initialization, which surfaces as ExceptionInInitializerError and leaves the whole enum
         * unusable.
         */
        StaticDigitalSensors(int _slotNumber, // => ordinal(), for convenience
                             String _shortName,
                             String _comment,
                             boolean _pluggable,
                             int _normalState,
                             CoreConst.SensAlert _stateForAbnormal) {
            if(!( _normalState==0 || _normalState==1))
                throw new IllegalArgumentException("*normalState* should be 0 or 1");
            slotNumber=_slotNumber;
            shortName=_shortName;
            comment=_comment;
            pluggable=_pluggable;
            normalState=_normalState;
            stateForAbnormal=_stateForAbnormal;
        }

        @Override
        public boolean isDynamic() {
            return false;
        }

        @Override
        public boolean isAnalog() {
            return false;
        }

        @Override
        public boolean isPluggable() {
            return pluggable;
        }

        @Override
        public String getMnemonic() {
            // No constant overrides toString, so this is the constant's declared name, for example
            // "PWR_PREAMP_V".
            return toString();
        }

        @Override
        public int getSlotNumber() {
            return slotNumber;
        }

        @Override
        public String getShortName() {
            return shortName;
        }

        @Override
        public int getIndexInGroup() {
           // Matches getSlotNumber only as long as each slot argument equals the constant's
           // position in the list.
           return ordinal();
        }

        @Override
        public int getNormalState() {
            return normalState;
        }

        @Override
        public String getComment() {
            return comment;
        }

        // Conversion from the raw bit value of a given HK to the true state where
        //
        //    true   <==>  NORMAL (value equals *normalState*);
        //    false  <==>  ALERT
       private boolean getTrueState(int value){
            // Only a single bit is accepted; any other raw value throws instead of being read as
            // normal or alert.
            if(!( value==0 || value==1 ))
               throw new IllegalArgumentException("state *value* should be 0 or 1");
            // True means the bit equals normalState: for PWR_M5_V (normalState 0) a raw 0 gives
            // true and a raw 1 gives false, while for PWR_P15_V (normalState 1) it is the reverse.
            if(normalState==1)
               if(value==1)
                  return true;
               else
                  return false;
            else
               if(value==0)
                  return true;
               else
                  return false;
        }

        // The end user gets 1 for the NORMAL and 0 for the ALERT
        @Override
        public double getPhysicalValue(int value) {
            // For example, CMD_TIMEOUTS has normalState 0, so a raw 1 becomes 0 (alert) and a raw
            // 0 becomes 1 (normal).
            if(getTrueState(value))
               return 1;
            else
               return 0;
        }

        // sensors with WARN level for the abnormal state never fail the 'go' status
        @Override
        public boolean isGoStatus(int value) {
           // This check comes before getTrueState, so WARN sensors return true even for a raw
           // value other than 0 or 1, which would throw for every other sensor.
           if(stateForAbnormal==CoreConst.SensAlert.WARN) return true;
           return getTrueState(value);
        }

        @Override
        public String getGoState(int value) {
           // Normal bits give the name of GO; abnormal bits give this sensor's own abnormal level,
           // NOGO or WARN.
           return (getTrueState(value)?  CoreConst.SensAlert.GO : stateForAbnormal).toString();
        }

        @Override
        public String getGroupMnemonic() {
            return GROUP_MNEMONIC;
        }

        @Override
        public int getGroupType() {
            // Must agree with the group type given to addGroupMnemonic in this enum's static
            // block.
            return 0;
        }

        @Override
        public boolean isMultiValueSensor() {
            return false;
        }
    }; // end of enum *StaticDigitalSensors*

   //***************
   //   ANALOG
   //***************

    public static enum StaticAnalogSensors implements AnalogSensorDesc_Ix {
        /**
         * The short name includes the unit's name, built when the constant is created.
         */
        AMP_TP       (0,     "Lower chassis "+U_degC.get().getName(),  "Temperature sensor in lower chassis", false, U_degC.get()), //=0
        PWR_TP       (1,     "Upper chassis "+U_degC.get().getName(), "Temperature sensor in upper chassis", false, U_degC.get()), //=1
        /**
         * Slots 2, 3, 6 and 7 are pluggable placeholders with plain-number units, so all 8 slot
         * numbers from 0 to 7 are present.
         */
        SLOT_2 (2,  "Slot_2",  "Pluggable slot",  true, U_number.get()),
        SLOT_3 (3,  "Slot_3",  "Pluggable slot",  true, U_number.get()),

        /**
         * The two clock readings are reported in kHz.
         */
        TIM_DATACLK_FR(4, "UpConv data clock", "Upconverter Data I+Q Clock Frequency",   false, U_kHz.get()), //=4
        TIM_PARPORT_FR(5, "ParPort clock",     "Parallel port timing clock",         false, U_kHz.get()),
        SLOT_6 (6,  "Slot_6",  "Pluggable slot",  true, U_number.get()),
        SLOT_7 (7,  "Slot_7",  "Pluggable slot",  true, U_number.get());  //=7


        public static final String GROUP_MNEMONIC = "SA";
           // max S-slots in the BRIRIRIX configuration
        public static final int MAX_NUMBER_OF_SLOTS = 8;
        /**
         * Passed to addGroupMnemonic as this group's per-slot size.
         */
        public static final int BYTES_PER_SLOT = 2;


        // the number of static analog sensors can be different for different
        // SW configurations; in such a case some of the slots are unused
        private final int slotNumber;
        private final String shortName;
        private final String comment;
        private final boolean pluggable;
        private final Units units;
        /**
         * Unlike DynamicAnalogSensors, every constant here shares the same limits from
         * SensorConstantsBase: legal raw values 0 to 1023, special value -1, alert level NOGO and
         * comment "Bad measurement".
         */
        private final int minLegalValue = SensorConstantsBase.MIN_LEGAL_HARDWARE_ANALOG_VALUE;
        private final int maxLegalValue = SensorConstantsBase.MAX_LEGAL_HARDWARE_ANALOG_VALUE;
        private final int specialValue = SensorConstantsBase.SPECIAL_HARDWARE_ANALOG_VALUE;
        private final CoreConst.SensAlert alertLevelForSpecVal = SensorConstantsBase.DEFAULT_ALERT_LEVEL_FOR_SPEC_VALUE;
        private final String commentForSpecVal = SensorConstantsBase.DEFAULT_COMMENT_FOR_SPEC_VAL;

        static {
            // Registers this group with group type 4, matching getGroupType, two bytes per slot
            // and a count of 1.
            HkEnumsDPS.addGroupMnemonic(values(), GROUP_MNEMONIC, 4, BYTES_PER_SLOT, 1, HkEnumsDPS.groupMnemonics, HkEnumsDPS.groupTypes);
            // Checks the 8 constants against the 8-slot limit.
            HkEnumsDPS.checkSlotsEnumError(values(), MAX_NUMBER_OF_SLOTS);
        }

        /**
         * Unlike the digital constructor, no argument is checked here.
         */
        StaticAnalogSensors(int _slotNumber,
                      String _shortName,
                      String _comment,
                      boolean _pluggable,
                      Units _units) {
            slotNumber=_slotNumber;
            shortName=_shortName;
            comment=_comment;
            pluggable=_pluggable;
            units=_units;
        }

        @Override
        public boolean isDynamic() { return false; }

        @Override
        public boolean isAnalog() { return true; }

        public boolean isPluggable() {
            return pluggable;
        }

        @Override
        public String getMnemonic() {
            return toString();
        }

        @Override
        public int getSlotNumber() {
            return slotNumber;
        }

        @Override
        public String getShortName() {
            return shortName;
        }


        @Override
        public Units getUnits() {
           return units;
        }

        @Override
        public int getIndexInGroup() {
           // Equals getSlotNumber for every constant here, since slots 0 to 7 appear in list
           // order.
           return ordinal();
        }

        @Override
        public String getComment() {
            return comment;
        }

        /**
         * With these values the conversion below returns the raw value unchanged.
         */
        private final double a0 = 0;
        private final double a1 = 1;
        private final double a2 = 0;

        // quadratic conversion from the raw value to the physical one
        @Override
        public double getPhysicalValue(int rawVal) {
            // Horner form of a0 + a1*raw + a2*raw*raw; with a0=0, a1=1, a2=0 a raw 512 gives 0 +
            // (1 + 0*512)*512 = 512.0. No range check is made here, so the special value -1
            // converts to -1.0.
            return a0 + (a1 + a2 * rawVal) * rawVal;
        }

        @Override
        public int getMinLegalValue() { return minLegalValue; }

        @Override
        public int getMaxLegalValue() { return maxLegalValue; }

        @Override
        public int getSpecialValue() { return specialValue; }

        @Override
        public CoreConst.SensAlert getAlertLevelOfSpecialValue() {
            return alertLevelForSpecVal;
        }

        @Override
        public String getCommentForSpecialValue() {
            return commentForSpecVal;
        }

        @Override
        public String getGroupMnemonic() {
            return GROUP_MNEMONIC;
        }

        @Override
        public int getGroupType() {
           // Must agree with the 4 passed to addGroupMnemonic in this enum's static block.
           return 4;
        }

    }; // end of *StaticAnalogSensors*

    /**********************************************************************
     ****                                                              ****
     ****  Dynamic analog sensors of BRIRIRIX                             ****
     ****                                                              ****
     **********************************************************************/

    public static enum DynamicAnalogSensors implements AnalogSensorDesc_Ix{
      // default values for dynamic limits
      AMP_RF1_V  (0,"Amp RF1 V",  "RF voltage amplitude at the output of amplifier 1", false, U_V.get(),      SensorConstantsBase.MIN_LEGAL_HARDWARE_ANALOG_VALUE, SensorConstantsBase.MAX_LEGAL_HARDWARE_ANALOG_VALUE,  SensorConstantsBase.SPECIAL_HARDWARE_ANALOG_VALUE,SensorConstantsBase.DEFAULT_ALERT_LEVEL_FOR_SPEC_VALUE, SensorConstantsBase.DEFAULT_COMMENT_FOR_SPEC_VAL), //=0
      /**
       * Each constant supplies its own limits, special value, alert level and comment, which the
       * getters below return as given.
       */
      AMP_RF2_V  (1,"Amp RF2 V",  "RF voltage amplitude at the output of amplifier 2", false, U_V.get(),      SensorConstantsBase.MIN_LEGAL_HARDWARE_ANALOG_VALUE, SensorConstantsBase.MAX_LEGAL_HARDWARE_ANALOG_VALUE,  SensorConstantsBase.SPECIAL_HARDWARE_ANALOG_VALUE,SensorConstantsBase.DEFAULT_ALERT_LEVEL_FOR_SPEC_VALUE, SensorConstantsBase.DEFAULT_COMMENT_FOR_SPEC_VAL), //=1
      TX_OUT1_V  (2,"Tx Out1 V",  "Output voltage at transmitter card, channel 1",   false, U_V.get(),      SensorConstantsBase.MIN_LEGAL_HARDWARE_ANALOG_VALUE, SensorConstantsBase.MAX_LEGAL_HARDWARE_ANALOG_VALUE,    SensorConstantsBase.SPECIAL_HARDWARE_ANALOG_VALUE,SensorConstantsBase.DEFAULT_ALERT_LEVEL_FOR_SPEC_VALUE, SensorConstantsBase.DEFAULT_COMMENT_FOR_SPEC_VAL), //=2
      /**
       * Shares slot 2 with TX_OUT1_V, so from here on each constant's ordinal is one higher than
       * its slot number (TX_OUT2_V is slot 3 at ordinal 4, RX_MAX4 is slot 7 at ordinal 8).
       */
      TX_OUT1C_V  (2,"Tx Out1C V",  "Output voltage at transmitter card rev C and above, channel 1",   false, U_V.get(),      SensorConstantsBase.MIN_LEGAL_HARDWARE_ANALOG_VALUE, SensorConstantsBase.MAX_LEGAL_HARDWARE_ANALOG_VALUE,    SensorConstantsBase.SPECIAL_HARDWARE_ANALOG_VALUE,SensorConstantsBase.DEFAULT_ALERT_LEVEL_FOR_SPEC_VALUE, SensorConstantsBase.DEFAULT_COMMENT_FOR_SPEC_VAL), //=2
      TX_OUT2_V  (3,"Tx Out2 V",  "Output voltage at transmitter card, channel 2",   false, U_V.get(),      SensorConstantsBase.MIN_LEGAL_HARDWARE_ANALOG_VALUE, SensorConstantsBase.MAX_LEGAL_HARDWARE_ANALOG_VALUE,    SensorConstantsBase.SPECIAL_HARDWARE_ANALOG_VALUE, SensorConstantsBase.DEFAULT_ALERT_LEVEL_FOR_SPEC_VALUE, SensorConstantsBase.DEFAULT_COMMENT_FOR_SPEC_VAL), //=3
      /**
       * Receiver maxima use their own range, 0 to 46340, with 65535 as the special value, in place
       * of the hardware analog range.
       */
      RX_MAX1    (4,"Rx Max1",      "Maximum amplitude value in the receiver channel 1", false, U_number.get(), SensorConstantsBase.MIN_LEGAL_AMPLITUDE_VALUE ,SensorConstantsBase.MAX_LEGAL_AMPLITUDE_VALUE,        SensorConstantsBase.SPECIAL_AMPLITUDE_VALUE,SensorConstantsBase.DEFAULT_ALERT_LEVEL_FOR_SPEC_VALUE, SensorConstantsBase.DEFAULT_COMMENT_FOR_SPEC_VAL), //=4
      RX_MAX2    (5,"Rx Max2",      "Maximum amplitude value in the receiver channel 2", false, U_number.get(), SensorConstantsBase.MIN_LEGAL_AMPLITUDE_VALUE ,SensorConstantsBase.MAX_LEGAL_AMPLITUDE_VALUE,        SensorConstantsBase.SPECIAL_AMPLITUDE_VALUE,SensorConstantsBase.DEFAULT_ALERT_LEVEL_FOR_SPEC_VALUE, SensorConstantsBase.DEFAULT_COMMENT_FOR_SPEC_VAL), //=5
      RX_MAX3    (6,"Rx Max3",      "Maximum amplitude value in the receiver channel 3", false, U_number.get(), SensorConstantsBase.MIN_LEGAL_AMPLITUDE_VALUE ,SensorConstantsBase.MAX_LEGAL_AMPLITUDE_VALUE,        SensorConstantsBase.SPECIAL_AMPLITUDE_VALUE,SensorConstantsBase.DEFAULT_ALERT_LEVEL_FOR_SPEC_VALUE, SensorConstantsBase.DEFAULT_COMMENT_FOR_SPEC_VAL), //=6
      RX_MAX4    (7,"Rx Max4",      "Maximum amplitude value in the receiver channel 4", false, U_number.get(), SensorConstantsBase.MIN_LEGAL_AMPLITUDE_VALUE ,SensorConstantsBase.MAX_LEGAL_AMPLITUDE_VALUE,        SensorConstantsBase.SPECIAL_AMPLITUDE_VALUE,SensorConstantsBase.DEFAULT_ALERT_LEVEL_FOR_SPEC_VALUE, SensorConstantsBase.DEFAULT_COMMENT_FOR_SPEC_VAL); //=7


        /**
         * Returned by getGroupMnemonic and passed to addGroupMnemonic below.
         */
        public static final String GROUP_MNEMONIC = "DA";
        // max D-slots in the BRIRIRIX configuration
        public static final int MAX_NUMBER_OF_SLOTS = 8;
        /**
         * Passed to addGroupMnemonic as this group's per-slot size.
         */
        public static final int BYTES_PER_SLOT = 2;

        // the number of dynamic analog sensors can be different for different
        // SW configurations; in such a case some of the slots are unused
        private final int slotNumber;
        private final String shortName;
        private final String comment;
        private final boolean pluggable; // always 'false'; present for code uniformity
        private final Units units;
        /**
         * Filled from the constructor, so these limits can differ per constant, unlike the fixed
         * ones in StaticAnalogSensors.
         */
        private final int minLegalValue;
        private final int maxLegalValue;
        private final int specialValue;
        private final CoreConst.SensAlert alertLevelForSpecVal;
        private final String commentForSpecVal;

        static {
            // Registers group type 5, matching getGroupType, with two bytes per slot and a count
            // of NAMES_OF_ANALOG_CASES.length (4 here), where both static groups pass 1.
            HkEnumsDPS.addGroupMnemonic(values(), GROUP_MNEMONIC, 5, BYTES_PER_SLOT,
                    SensorConstantsBase.NAMES_OF_ANALOG_CASES.length, HkEnumsDPS.groupMnemonics, HkEnumsDPS.groupTypes);
        }

        /**
         * Stores the arguments unchecked, so minLegalValue is not checked against maxLegalValue.
         */
        DynamicAnalogSensors(int _slotNumber,
                             String _shortName,
                             String _comment,
                             boolean _pluggable,
                             Units _units,
                             int _minLegalValue,
                             int _maxLegalValue,
                             int _specialValue,
                             CoreConst.SensAlert _alertLevelForSpecVal,
                             String _commentForSpecVal) {
            slotNumber=_slotNumber;
            shortName=_shortName;
            comment=_comment;
            pluggable=_pluggable;
            units=_units;
            minLegalValue=_minLegalValue;
            maxLegalValue=_maxLegalValue;
            specialValue=_specialValue;
            alertLevelForSpecVal=_alertLevelForSpecVal;
            commentForSpecVal=_commentForSpecVal;
        }

        @Override
        public boolean isDynamic() { return true; }


        @Override
        public boolean isAnalog() { return true; }

        @Override
        public boolean isPluggable() {
                return pluggable;
        }

        @Override
        public String getMnemonic() {
            return toString();
        }


        @Override
        public int getSlotNumber() {
            return slotNumber;
        }

        @Override
        public String getShortName() {
            return shortName;
        }

        @Override
        public Units getUnits() {
           return units;
        }

        @Override
        public int getIndexInGroup() {
           // Differs from getSlotNumber for TX_OUT1C_V and every constant after it, since two
           // constants share slot 2; code that indexes by slot must use getSlotNumber.
           return ordinal();
        }

        @Override
        public String getComment() {
            return comment;
        }

        /**
         * Same identity coefficients as the static analog group.
         */
        private final double a0 = 0;
        private final double a1 = 1;
        private final double a2 = 0;

        // quadratic conversion from the raw value to the physical one
        @Override
        public double getPhysicalValue(int rawVal) {
            // Returns the raw value unchanged; for RX_MAX1 a raw 65535 (its special value)
            // converts to 65535.0, since no range or special-value check is done here.
            return a0+(a1+a2*rawVal)*rawVal;
        }

        @Override
        public int getMinLegalValue() {
            return minLegalValue;
        }

        @Override
        public int getMaxLegalValue() {
            return maxLegalValue;
        }

        @Override
        public int getSpecialValue() {
            return specialValue;
        }

        @Override
        public CoreConst.SensAlert getAlertLevelOfSpecialValue() {
            return alertLevelForSpecVal;
        }

        @Override
        public String getCommentForSpecialValue() {
           return commentForSpecVal;
        }

        @Override
        public String getGroupMnemonic() {
            return GROUP_MNEMONIC;
        }

        @Override
        public int getGroupType() {
           // Must agree with the 5 passed to addGroupMnemonic in this enum's static block.
           return 5;
        }

        /**
         * Returns the first sensor with the given slot number.
         */
        public static DynamicAnalogSensors getDescBySlot(int slot) {
            // Scans in declaration order, so for slot 2 it returns TX_OUT1_V and never TX_OUT1C_V.
            DynamicAnalogSensors[] values = values();
            for (int i = 0; i < values.length; i++) {
                // Compares the stored slot number, not the ordinal.
                if (values[i].getSlotNumber() == slot) {
                    return values[i];
                }
            }
            // Reached for any slot with no constant, for example 8 or -1, as an unchecked
            // exception the caller must be ready for.
            throw new RuntimeException("illegal slot number, " + slot);
        }

    }; // end of dynamic analog


}
