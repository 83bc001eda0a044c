/*
 * Names three ingestion applications and builds their display strings from the constant name; for
 * example, D2D gives "D2DFill" from both getName and getShortName, and "D2D data ingestion" from
 * getFullName.
 */
package BRIRIRIX.apps.ingestion.common;

import java.util.Arrays;

public enum Application {
    D2D,
    TAV,
    VTT;

    public String getName() {
        return toString() + "Fill";
    }

    public String getShortName() {
        return toString() + "Fill";
    }

    public String getFullName() {
        return toString() + " data ingestion";
    }

    public String getAppVersion() {
        return Constants.APPLICATION_VERSION;
    }

    public String getAppCopyright() {
        return Constants.APPLICATION_COPYRIGHT;
    }

    /**
     * An unknown name returns null, but valueOf still throws NullPointerException for a null name.
     */
    public static Application get(String name) {
        try {
            return Application.valueOf(name);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    public static String getList() {
        return Arrays.toString(Application.values());
    }

}
