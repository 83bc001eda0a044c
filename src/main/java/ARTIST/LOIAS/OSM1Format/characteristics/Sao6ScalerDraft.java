/*
 * Holds a scaler's first, last and organization names in fixed-length wrappers, plus an integer
 * type. It is built either from those parts or from a Scaler, whose nature becomes the type.
 * getScaler builds a new Scaler on every call from the wrapped names, so it returns the names as
 * the wrappers hold them, not the source object.
 */
package ARTIST.LOIAS.OSM1Format.characteristics;

import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringFixedLen;
import ARTIST.LOIAS.OSM1Format.stringfixedlength.StringLen;

import CyvaVo.Scaler;

public class Sao6ScalerDraft {

    private StringFixedLen fName;
    private StringFixedLen lName;
    private StringFixedLen oName;
    private int type;

    public Sao6ScalerDraft(String fName, String lName, String oName, int type) {
        this.fName = new StringFixedLen(fName, StringLen.FNAME);
        this.lName = new StringFixedLen(lName, StringLen.LNAME);
        this.oName = new StringFixedLen(oName, StringLen.ONAME);
        this.type = type;
    }

    public Sao6ScalerDraft(Scaler scaler) {
        fName = new StringFixedLen(scaler.getFirstName(), StringLen.FNAME);
        lName = new StringFixedLen(scaler.getLastName(), StringLen.LNAME);
        oName = new StringFixedLen(scaler.getOrganizationName(), StringLen.ONAME);
        type = scaler.getNature();
    }

    public String getFName() {
        return fName.getString();
    }

    public String getLName() {
        return lName.getString();
    }

    public String getOName() {
        return oName.getString();
    }

    public int getType() {
        return type;
    }

    public Scaler getScaler() {
        // The first argument is always -1 and the second always null, whatever the source held.
        return new Scaler(-1, null, getFName(), getLName(), getOName(), type, 0.001);
    }
}
