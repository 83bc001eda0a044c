package General.constants;

/**
 * How an ingestion run treats records the database already holds, and whether it keeps watching
 * its input for new files. The name is the value of the command-line key --mode.
 */
public enum LoadMode {
    /**
     * Each mode sets replace and persistent independently; the four cover every pair.
     */
    FILL_NEW_DATA("n", "fill new data: records already in the database are kept", false, false),
    REPLACE_DATA("r", "replace data: records already in the database are overwritten", true, false),
    PERSISTENT_FILL_NEW_DATA("pn", "persistent fill new data: as n, then waits for new files", false, true),
    PERSISTENT_REPLACE_DATA("pr", "persistent replace data: as r, then waits for new files", true, true);

    /**
     * Differs from name(): name() gives "FILL_NEW_DATA", getName gives "n".
     */
    private final String name;
    private final String desc;
    private final boolean replace;
    private final boolean persistent;

    LoadMode(String name, String desc, boolean replace, boolean persistent) {
        this.name = name;
        this.desc = desc;
        this.replace = replace;
        this.persistent = persistent;
    }

    public String getName() {
        return name;
    }

    public boolean isReplace() {
        return replace;
    }

    public boolean isPersistent() {
        return persistent;
    }

    /**
     * The mode of that name, ignoring case; null if there is none.
     */
    public static LoadMode get(String name) {
        for (LoadMode mode : values()) {
            // Case is ignored, so "PN" matches; a null name matches nothing and gives null.
            if (mode.name.equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return null;
    }

    /**
     * One line "name - description" a mode.
     */
    public static String getAllDesc() {
        StringBuilder sb = new StringBuilder();
        for (LoadMode mode : values()) {
            // Modes appear in declaration order; every line, the last included, ends with '\n'.
            sb.append(mode.name).append(" - ").append(mode.desc).append('\n');
        }
        return sb.toString();
    }
}
