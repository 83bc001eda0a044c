/*
 * Two parallel tables of 49 entries each: NAME[i] and FORMAT[i] describe the same characteristic,
 * so both must change together with TOTAL.
 */
package CyvaVo;

/**
 * Standard ionospheric characteristics, indexed as in SAO numbering less one: names and display
 * formats {width, decimals}.
 */
public class CH {
    public static final int TOTAL = 49;

    public static final String[] NAME = {
        "foF2",   "foF1",  "M(D)",   "MUF(D)", "fmin",     "foEs",   "fminF", "fminE",
        "foE",    "fxI",   "h'F",    "h'F2",   "h'E",      "h'Es",   "zmE",   "yE",
        "QF",     "QE",    "DownF",  "DownE",  "DownEs",   "FF",     "FE",    "D",
        "fMUF",   "h'MUF", "dfoF2",  "foEp",   "f(h'F)",   "f(h'F2)", "foF1p", "zmF2",
        "zmF1",   "zhalfNm", "foF2p", "fminEs", "yF2",     "yF1",    "TEC",   "H",
        "B0",     "B1",    "D1",     "foEa",   "h'Ea",     "foP",    "h'P",   "fbEs",
        "typeEs"
    };

    /**
     * Shared format rows: foF2 uses F, shown five wide with two decimals. FORMAT holds these same
     * arrays, so changing one changes every entry that uses it.
     */
    private static final int[] F = {5, 2}, H = {5, 1}, M = {4, 2}, Q = {4, 1}, I = {4, 0};

    public static final int[][] FORMAT = {
        F, F, M, F, F, F, F, F,
        F, F, H, H, H, H, H, H,
        Q, Q, Q, Q, Q, Q, Q, I,
        F, H, F, F, F, F, F, H,
        H, H, F, F, H, H, Q, H,
        H, M, M, F, H, F, H, F,
        I
    };
}
