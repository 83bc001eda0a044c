/*
 * Lists the known transmitter card versions, each carrying a numeric code, a short name, a long
 * specification and a feature note. Class loading fills two lookup maps, by code and by name, and
 * stops with an exception if any code or name appears twice. The smallest and largest codes are
 * then read from the sorted code map. Parallel arrays of codes, names, descriptions and specs are
 * built on first request and kept for later calls.
 */
package BRIRIRIX.Data.HkData.constants;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public enum TxCardVersion {
    VER_REV_B_WITHOUT_EQ(1, "Rev.B, U10:3.02A, U19:01, U28:02",
	"Revision B, Microcontroller U10 Ver: 3.02A, PLD U19 Ver: 01, PLD U28 Ver: 02", "basic DPS-4D"),

    VER_REV_B_WITH_EQ(2, "Rev.B, U10:3.03, U19:01, U28:02",
	"Revision B Equatorial, Microcontroller U10 Ver: 3.03, PLD U19 Ver: 01, PLD U28 Ver: 02",
	"with equatorial mode support"),

    VER_REV_C(3, "Rev.C, U10:3.04, U19:01, U28:02",
	"Revision C, Microcontroller U10 Ver: 3.04, PLD U19 Ver: 01, PLD U28 Ver: 02",
	"with equatorial mode support"),

    VER_REV_C1(4, "Rev.C1, U10:3.05, U19:01, U28:02",
	"Revision C1, Microcontroller U10 Ver: 3.05, PLD U19 Ver: 01, PLD U28 Ver: 02",
	"with equatorial mode support"),

    VER_REV_C2(5, "Rev.C2, U10:3.05, U19:01, U28:03",
	"Revision C2, Microcontroller U10 Ver: 3.05, PLD U19 Ver: 01, PLD U28 Ver: 03",
	"with equatorial mode support"),

    VER_REV_C3(6, "Rev.C3, U10:3.05, U19:01, U28:03",
	"Revision C3, Microcontroller U10 Ver: 3.05, PLD U19 Ver: 01, PLD U28 Ver: 03",
	"with 64-chip complementary code and 127-chip M-code"),

    VER_REV_C4(7, "Rev.C4, U10:3.05, U19:01, U28:04",
	"Revision C4, Microcontroller U10 Ver: 3.05, PLD U19 Ver: 01, PLD U28 Ver: 04",
	"with long codes and GPS 1PPS front edge detection"),

    VER_REV_D1(8, "Rev.D1, U10:3.06, U19:02, U28:08, 6520",
	"Revision D1, Microcontroller PIC18F6520  U10 Ver: 3.06, PLD U19 Ver: 02, PLD U28 Ver: 08",
	"Supports long codes, 1 PPS front end detection, using 122 MHz upconverter sysclk"),

    VER_REV_D1_6620(9, "Rev.D1, U10:3.06, U19:02, U28:08, 6620",
	"Revision D1, Microcontroller PIC18F6620 U10 Ver: 3.06, PLD U19 Ver: 02, PLD U28 Ver: 08",
	"Supports long codes, 1 PPS front end detection, using 122 MHz upconverter sysclk"),

    VER_REV_D1_6723(10, "Rev.D1, U10:3.06, U19:02, U28:08, 6723",
	"Revision D1, Microcontroller PIC18F6723 U10 Ver: 3.06, PLD U19 Ver: 02, PLD U28 Ver: 08",
	"Supports long codes, 1 PPS front end detection, using 122 MHz upconverter sysclk");

    /**
     * Code 1, the first constant declared.
     */
    public static final TxCardVersion DEFAULT_VER = VER_REV_B_WITHOUT_EQ;

    /**
     * A TreeMap keeps codes sorted, so firstKey and lastKey give the range; with codes 1 to 10
     * that is MIN_CODE 1 and MAX_CODE 10.
     */
    private static final SortedMap<Integer, TxCardVersion> mapByCode = new TreeMap<Integer, TxCardVersion>();
    private static final Map<String, TxCardVersion> mapByName = new HashMap<String, TxCardVersion>();
    static {
        for (TxCardVersion ver : TxCardVersion.values()) {
            // put returns the previous mapping, so a non-null result means two constants share a
            // code; the exception fails class initialization.
            if (mapByCode.put(ver.getCode(), ver) != null)
                throw new RuntimeException("Design error: version code duplicated, " + ver.getCode());
            // Names are compared exactly, so a name that differs only in case or spacing is a
            // separate key.
            if (mapByName.put(ver.getName(), ver) != null)
                throw new RuntimeException("Design error: version name duplicated, " + ver.getName());
        }
    }

    /**
     * Minimum code of the version.
     */
    public static final int MIN_CODE = mapByCode.firstKey();
    /**
     * Maximum code of the version.
     */
    public static final int MAX_CODE = mapByCode.lastKey();

    private final int code;
    private final String name;
    private final String spec;
    private final String desc;

    TxCardVersion(int code, String name, String spec, String desc) {
        this.code = code;
        this.name = name;
        this.spec = spec;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSpec() {
        return spec;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * @param version the code of the version
     * @return The instance of the class associated with the code
     */
    public static TxCardVersion get(int version) {
        // Gives null for a code with no constant, such as 0 or 11.
        return mapByCode.get(version);
    }

    /**
     * @param name the name of the instance of the class
     * @return The instance of the class associated with the name
     */
    public static TxCardVersion get(String name) {
        // Exact, case-sensitive lookup on the short name; null when no constant has that name.
        return mapByName.get(name);
    }

    /**
     * Set by the getters below on their first call; each later call returns the same array
     * instance, so a caller that writes into it changes what other callers see.
     */
    private static int[] codes;
    private static String[] names;
    private static String[] descs;
    private static String[] specs;

    /**
     * Elements follow declaration order, so index i here matches index i of getNames, getDescs and
     * getSpecs; for example, index 0 is code 1 and "Rev.B, U10:3.02A, U19:01, U28:02".
     */
    public static int[] getCodes() {
        if (codes == null) {
            // values() returns a fresh copy on every call, so this loop copies the constants array
            // more than once.
            final int[] tmpCodes = new int[values().length];
            for (int i = 0; i < values().length; i++)
                tmpCodes[i] = values()[i].code;
            // The field is assigned only once the array is fully filled, so it never holds a
            // partly built array.
            codes = tmpCodes;
        }
        return codes;
    }

    public static String[] getNames() {
        if (names == null) {
            final String[] tmpNames = new String[values().length];
            for (int i = 0; i < values().length; i++)
                tmpNames[i] = values()[i].name;
            names = tmpNames;
        }
        return names;
    }

    public static String[] getDescs() {
        if (descs == null) {
            final String[] tmpDescs = new String[values().length];
            for (int i = 0; i < values().length; i++)
                tmpDescs[i] = values()[i].desc;
            descs = tmpDescs;
        }
        return descs;
    }

    public static String[] getSpecs() {
        if (specs == null) {
            final String[] tmpSpecs = new String[values().length];
            for (int i = 0; i < values().length; i++)
                tmpSpecs[i] = values()[i].spec;
            specs = tmpSpecs;
        }
        return specs;
    }
}
