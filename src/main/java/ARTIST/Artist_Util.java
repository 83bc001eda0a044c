package ARTIST;

import General.Util;

/**
 * ARTIST's messages. Artist.main sends the console to ARTIST.log, so they end up there.
 */
public class Artist_Util {

    /**
     * The control parameters are not kept.
     */
    public Artist_Util(Artist_ControlPar cp) {
    }

    public void logIt(String msg) {
        Util.showMsg(msg);
    }

    public void printStackTrace(Exception ex) {
        Util.showError(ex.toString());
        // The stack trace goes to standard error, after the short message.
        ex.printStackTrace();
    }
}
