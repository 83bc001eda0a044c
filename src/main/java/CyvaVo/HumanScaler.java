/*
 * Represents a human scaler on top of Scaler and recognises placeholder identities by comparing
 * its trimmed first or last name with fixed strings.
 */
package CyvaVo;

/**
  Simple information about the scaler scaling currently analyzed ionogram.
*/
public class HumanScaler extends Scaler {

    //----- Parameters --------------------------------------------------------------------
    public static final String UNKNOWN_HUMANSCALER_LNAME = "Unknown Scaler";
    public static final String UNKNOWN_HUMANSCALER_LOGNAME = "UNK";
    public static final String UNKNOWN_HUMANSCALER_FNAME = "Unknown";
    public static final String UNKNOWN_HUMANSAOX_LOGNAME = "SAO";
    public static final String UNKNOWN_HUMANSAOX_FNAME = "SAO Explorer";
    public static final String UNKNOWN_HUMANADEP_LOGNAME = "ADP";
    public static final String UNKNOWN_HUMANADEP_FNAME = "ADEP";

    /**
     * Passes the constant 1 where AutoScaler's matching constructor passes 0.
     */
    public HumanScaler(int dbIdent, String dbLoginName, String firstName, String lastName, String organizationName, double rank) {
        super(dbIdent, dbLoginName, firstName, lastName, organizationName, 1, rank);
    }
//--------------------------------------------------------------------------
    public boolean isLostManualScaler() {
        // Throws NullPointerException if fName is null.
        return (fName.trim().equals(UNKNOWN_HUMANSAOX_FNAME));
    }
    public boolean isUnspecifiedManualScaler() {
        return (fName.trim().equals(UNKNOWN_HUMANSCALER_FNAME));
    }
    public boolean isUnknownManualScaler() {
        // Unlike AutoScaler's check of the same name, this one tests only lName.
        return (lName.trim().equals(UNKNOWN_HUMANSCALER_LNAME));
    }
}
