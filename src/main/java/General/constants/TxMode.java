/*
 * Enumerates six transmitter modes, each with a numeric id, a lookup name, a transmit flag and a
 * readable description. A static block runs once at class load, after the constants exist. It
 * indexes the constants by id and by lower-cased name, and it splits them into a transmit-enabled
 * group and a transmit-disabled group. The static getters hand out those shared collections. A
 * duplicate id, or two names that differ only in case, makes class initialization fail.
 */
package General.constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum TxMode {

    UNKNOWN_COMBINATION(0, "UnknownSoundingOperation", true, "unknown sounding operation"),
    NOT_SOUNDING_OPER(1, "NotSoundingOperation", true, "not sounding operation"),
    TX_ENABLED_VERTICAL(2, "TxEnabledVerticalListen", true, "Tx enabled, vertical"),
    TX_DISABLED_CW_LISTEN(3, "TxDisabledCWListen", false, "Tx disabled, CW listening"),
    TX_DSABLED_SYNCED_TO_REMOTE_DIGI(4, "SyncedAndListenOnly", false, "Oblique D2D sounding in sync to another Digisonde: listen only"),
    TX_ENABLED_SYNCED_TO_REMOTE_DIGI(5, "SyncedAndTransmitting", false, "Oblique D2D sounding in sync to another Digisonde: transmissions enabled");



    private static final Map<Integer, TxMode> MAP_BY_ID;
    /**
     * Keys are the lookup names lower-cased, not the constant names, so "syncedandlistenonly"
     * finds TX_DSABLED_SYNCED_TO_REMOTE_DIGI.
     */
    private static final Map<String, TxMode> MAP_BY_NAME;
    /**
     * Names keep their original case and follow the order of values(), which is declaration order.
     */
    private static final List<String> txModeNames;
    /**
     * Each constant goes into exactly one of the two sets, chosen by its txEnabled flag: ids 0, 1
     * and 2 are enabled, and ids 3, 4 and 5 are disabled.
     */
    private static final Set<TxMode> txEnabledModes;
    private static final Set<TxMode> txDisabledModes;
    private static final Set<Integer> txEnabledModeIds;
    private static final Set<Integer> txDisabledModeIds;

    static {
        MAP_BY_ID = new HashMap<>();
        MAP_BY_NAME = new HashMap<>();

        txModeNames = new ArrayList<>();

        txEnabledModes = new HashSet<>();
        txDisabledModes = new HashSet<>();

        txEnabledModeIds = new HashSet<>();
        txDisabledModeIds = new HashSet<>();

        for (TxMode txMode : values()) {
            // put returns the previous mapping, so a non-null result means two constants share an
            // id; the exception aborts class loading.
            if (MAP_BY_ID.put(txMode.getId(), txMode) != null) {
                throw new RuntimeException("design error: duplicated id, " + txMode.getId());
            }
            // Lower-casing before the check makes names that differ only in case count as
            // duplicates, which keeps get(String) unambiguous.
            if (MAP_BY_NAME.put(txMode.getName().toLowerCase(), txMode) != null) {
                throw new RuntimeException("design error: duplicated name, " + txMode.getName());
            }

            txModeNames.add(txMode.getName());

            if (txMode.txEnabled == true) {
                txEnabledModes.add(txMode);
                txEnabledModeIds.add(txMode.getId());
            } else {
                txDisabledModes.add(txMode);
                txDisabledModeIds.add(txMode.getId());
            }
        }
    }


    private final int id;
    private final String name;
    private final boolean txEnabled;
    private final String desc;
    TxMode(final int id, final String name, final boolean txEnabled, final String desc) {
        this.id = id;
        this.name = name;
        this.txEnabled = txEnabled;
        this.desc = desc;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean isTxEnabled() {
        return this.txEnabled;
    }

    public String getDesc() {
        return this.desc;
    }


    /**
     * Returns null for an id with no constant, for example 6.
     */
    public static TxMode get(final int id) {
        return MAP_BY_ID.get(id);
    }

    /**
     * Case-insensitive: "notsoundingoperation" and "NotSoundingOperation" both give
     * NOT_SOUNDING_OPER. An unknown name gives null, and a null name throws from toLowerCase.
     */
    public static TxMode get(final String name) {
        return MAP_BY_NAME.get(name.toLowerCase());
    }

    /**
     * Returns the shared list itself, not a copy, so a caller that modifies it changes what every
     * later caller sees.
     */
    public static List<String> getNames() {
        return txModeNames;
    }



    /**
     * Like getNames, these four getters return the collections built in the static block rather
     * than copies.
     */
    public static Set<TxMode> getTxEnabledModes() {
        return txEnabledModes;
    }

    public static Set<TxMode> getTxDisabledModes() {
        return txDisabledModes;
    }



    public static Set<Integer> getTxEnabledModeIds() {
        return txEnabledModeIds;
    }

    public static Set<Integer> getTxDisabledModeIds() {
        return txDisabledModeIds;
    }
}
