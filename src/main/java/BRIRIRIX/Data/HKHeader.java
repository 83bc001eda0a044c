/*
 * Lays out a housekeeping header as six fields in a set order: time, schedule number, program
 * number, operation code, operational state and embedded software version. Typed getters read
 * these fields back by field mnemonic. The add calls in the constructor decide the byte order, and
 * calcOffset must follow the last add so that every field gets its offset. The getters narrow the
 * stored long values to int, scale the time, or unpack the version word into text.
 */
package BRIRIRIX.Data;

import General.Quantities.U_code;
import General.Quantities.U_number;
import General.Quantities.U_s;
import General.Quantities.Units;
import General.TimeScale;

import IxreDor.CoreConst;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.Data.FD_ESCVersion;
import IxreDor.Data.FD_ScheduleNumber;
import IxreDor.Data.FieldDesc;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.F_ESCVersion;
import IxreDor.Data.F_ScheduleNumber;
import IxreDor.Data.LongField;
import IxreDor.Data.Program.F_OperationCode;
import IxreDor.constants.InternalType;

/**
 * Header of a housekeeping record of BRIRIRIX: the time, the schedule, program and operation that
 * produced it, the operational state of the embedded side and its software version.
 */
public class HKHeader extends FieldStruct {
    private static final long serialVersionUID = 1L;

    public static final String MNEMONIC = "HK_HEADER";
    public static final String NAME = "HK Header";

    private static final FieldDesc TIME = desc("Time", U_s.get(), 4, "TIME", "Seconds since 1970-01-01 00:00 UT");
    private static final FieldDesc PROG_NUM = desc("Program Number", U_number.get(), 1, "PN", "Number of the program");
    private static final FieldDesc OP_STATE = desc("Operational State", U_code.get(), 1, "OP_STATE",
            "State of the embedded side, as IxreDor_ControlPar.getESCState codes it");

    /**
     * Builds an unsigned integer field of the given byte length; the instance initializer of the
     * anonymous subclass calls checkInit after the superclass constructor has set the fields.
     */
    private static FieldDesc desc(String name, Units units, int length, String mnemonic, String description) {
        return new ByteFieldDesc(name, units, InternalType.I_TYPE_UINT, length, mnemonic, description) {
            private static final long serialVersionUID = 1L;
            {
                checkInit();
            }
        };
    }

    public HKHeader() {
        super(MNEMONIC, NAME);
        add(new LongField(TIME));
        add(new F_ScheduleNumber());
        add(new LongField(PROG_NUM));
        add(new F_OperationCode());
        add(new LongField(OP_STATE));
        add(new F_ESCVersion());
        calcOffset();
    }

    public TimeScale getTime() {
        // The stored value is multiplied by 1000 before the TimeScale is built, so a stored 5
        // gives 5000.
        return new TimeScale(1000 * longValue(TIME.getMnemonic()));
    }

    public int getSchedNumber() {
        return (int) longValue(FD_ScheduleNumber.MNEMONIC);
    }

    public int getProgNumber() {
        return (int) longValue(PROG_NUM.getMnemonic());
    }

    public int getOpState() {
        return (int) longValue(OP_STATE.getMnemonic());
    }

    /**
     * @return the version of the embedded software, "major.minor", unpacked as
     *         IxreDor_ControlPar.getESCEmulatorVersion packs it
     */
    public String getESCVer() {
        long v = longValue(FD_ESCVersion.MNEMONIC);
        // With the minor version kept, bits 16 and up give the major and bits 8 to 15 the minor,
        // so 0x020300 gives "2.3". With only the protocol version kept, bits 8 and up and bits 0
        // to 7 are used, so 0x0203 gives "2.3". Otherwise the raw number is shown.
        if (CoreConst.getESCMinorVersionMaintained()) return (v >> 16) + "." + ((v >> 8) & 0xFF);
        if (CoreConst.getESCProtocolVersionMaintained()) return (v >> 8) + "." + (v & 0xFF);
        return String.valueOf(v);
    }
}
