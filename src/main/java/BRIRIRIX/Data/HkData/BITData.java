/*
 * Assembles the byte layout of a built-in test result from nested field structures and answers
 * sensor readings from it. The constructor adds the header, the BIT program, the digital bit
 * field, the static analog group and one dynamic analog group per analog case, in that order,
 * which sets their offsets. calcOffset runs once all of them are in. The time, schedule and
 * program getters delegate to the header, while getRawValue picks the group from whether a sensor
 * is analog and dynamic and reads its field by mnemonic.
 */
package BRIRIRIX.Data.HkData;

import BRIRIRIX.Data.HKHeader;
import BRIRIRIX.Data.HkData.HkEnumsDPS.DynamicAnalogSensors;
import BRIRIRIX.Data.HkData.HkEnumsDPS.StaticAnalogSensors;
import BRIRIRIX.Data.HkData.HkEnumsDPS.StaticDigitalSensors;
import BRIRIRIX.Data.Program.OpSpec_BuiltInTest;

import General.IllegalDataFieldException;
import General.Quantities.U_number;
import General.TimeScale;

import IxreDor.Data.AbstractProgram;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.Data.HkData.AbstractAnalogSensorGroup;
import IxreDor.Data.HkData.AbstractHKData;
import IxreDor.Data.HkData.AbstractSensorGroup;
import IxreDor.Data.HkData.GeneralSensorDesc_Ix;
import IxreDor.Data.LongField;
import IxreDor.constants.InternalType;

/**
 * The result of a built-in test: the HK header, the BIT program that ran, then the sensor
 * readings: the static digital sensors as a bit field (bit n, from the least significant, is
 * slot n), the static analog slots, and the dynamic analog slots once for each analog case.
 */
public class BITData extends AbstractHKData {
    private static final long serialVersionUID = 1L;

    public static final String MNEMONIC = "BIT_DATA";
    public static final String NAME = "BIT Data";

    /**
     * Each part is created with the record and kept, so the getters read the same instances that
     * were added to the structure.
     */
    private final HKHeader header = new HKHeader();
    private final OpSpec_BuiltInTest program = new OpSpec_BuiltInTest();
    private final DigitalGroup staticDigital = new DigitalGroup();
    private final AbstractAnalogSensorGroup staticAnalog = new StaticAnalogGroup();
    /**
     * Holds one group per analog case, filled in the constructor; index i holds case i.
     */
    private final AbstractAnalogSensorGroup[] dynamicAnalog =
            new AbstractAnalogSensorGroup[SensorConstantsBase.NAMES_OF_ANALOG_CASES.length];

    public BITData() {
        super(MNEMONIC, NAME);
        add(header);
        add(program);
        add(staticDigital);
        add(staticAnalog);
        for (int i = 0; i < dynamicAnalog.length; i++) {
            dynamicAnalog[i] = new DynamicAnalogGroup(i);
            add(dynamicAnalog[i]);
        }
        calcOffset();
    }

    public BITData(byte[] data, int offset) throws IllegalDataFieldException {
        this();
        // The no-argument constructor must run first so the fields exist before extract reads the
        // bytes starting at offset.
        extract(data, offset);
    }

    public static int getMaxLength() {
        // Builds a throwaway empty record only to measure its layout.
        return new BITData().getMaxWholeBytesLength();
    }

    public HKHeader getHKHeader() {
        return header;
    }

    @Override
    public TimeScale getStartTime() {
        return header.getTime();
    }

    @Override
    public int getSchedNumber() {
        return header.getSchedNumber();
    }

    @Override
    public int getProgNumber() {
        return header.getProgNumber();
    }

    @Override
    public AbstractProgram getOperation() {
        return program;
    }

    /**
     * @param caseIndex the analog case of a dynamic sensor
     * @return the reading of the sensor; a dynamic sensor that shares its slot reads the slot of
     *         the first sensor declared in it
     */
    int getRawValue(GeneralSensorDesc_Ix sensor, int caseIndex) {
        // A digital sensor is one bit of the bit field: shifting by the slot number and masking
        // with 1 gives it. For example, bits 0b1010 and slot 3 give (0b1010 >> 3) & 1 = 1.
        if (!sensor.isAnalog()) {
            return (int) (staticDigital.longValue(StaticDigitalSensors.GROUP_MNEMONIC) >> sensor.getSlotNumber()) & 1;
        }
        if (sensor.isDynamic()) {
            // The mnemonic comes from the descriptor registered for the slot, not from the sensor
            // itself, so sensors sharing a slot read the same field. caseIndex must lie in 0 to
            // dynamicAnalog.length - 1.
            String mnemonic = DynamicAnalogSensors.getDescBySlot(sensor.getSlotNumber()).getMnemonic();
            return (int) dynamicAnalog[caseIndex].longValue(mnemonic);
        }
        return (int) staticAnalog.longValue(sensor.getMnemonic());
    }

    private static class DigitalGroup extends AbstractSensorGroup {
        private static final long serialVersionUID = 1L;

        /**
         * The bit field holds MAX_NUMBER_OF_SLOTS / 8 bytes, so 32 slots give 4 bytes.
         */
        private static final ByteFieldDesc BITS = new ByteFieldDesc("Static Digital Sensors", U_number.get(),
                InternalType.I_TYPE_UINT, StaticDigitalSensors.MAX_NUMBER_OF_SLOTS / 8, StaticDigitalSensors.GROUP_MNEMONIC,
                "One bit for each slot") {
            private static final long serialVersionUID = 1L;
            {
                checkInit();
            }
        };

        DigitalGroup() {
            super(StaticDigitalSensors.GROUP_MNEMONIC, "Static digital sensors");
        }

        @Override
        protected void setFields() {
            add(new LongField(BITS));
        }
    }

    private static class StaticAnalogGroup extends AbstractAnalogSensorGroup {
        private static final long serialVersionUID = 1L;

        StaticAnalogGroup() {
            super(StaticAnalogSensors.GROUP_MNEMONIC, "Static analog sensors");
        }

        @Override
        protected void setFields() {
            setFields(StaticAnalogSensors.values(), StaticAnalogSensors.BYTES_PER_SLOT);
        }
    }

    private static class DynamicAnalogGroup extends AbstractAnalogSensorGroup {
        private static final long serialVersionUID = 1L;

        DynamicAnalogGroup(int caseIndex) {
            // caseIndex is 0-based but the mnemonic suffix is 1-based, so case 0 gets
            // GROUP_MNEMONIC followed by 1.
            super(DynamicAnalogSensors.GROUP_MNEMONIC + (caseIndex + 1),
                    "Dynamic analog sensors, " + SensorConstantsBase.NAMES_OF_ANALOG_CASES[caseIndex]);
        }

        @Override
        protected void setFields() {
            setFields(DynamicAnalogSensors.values(), DynamicAnalogSensors.BYTES_PER_SLOT);
        }
    }
}
