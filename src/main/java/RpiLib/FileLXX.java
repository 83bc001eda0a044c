package RpiLib;

import java.util.Vector;

/**
 * Base of the data file readers: the lists of science sessions and housekeeping records that
 * createList makes, with their file offsets and METs, and the counters and records the readers share.
 */
public abstract class FileLXX {
    protected RPI_ControlPar cp;
    protected String fileName;
    protected int formatLXX;
    protected int currentApID;
    protected Preface preface = new Preface();
    protected DataHeader dataHeader;

    /**
     * Index i of vRPIList, vRPIOffset and vRPIMET describes the same session; the HK lists pair up
     * the same way for housekeeping records.
     */
    public Vector<String> vRPIList = new Vector<>(), vRPIHKList = new Vector<>();
    public Vector<Long> vRPIOffset = new Vector<>(), vRPIMET = new Vector<>(),
                        vRPIHKOffset = new Vector<>(), vRPIHKMET = new Vector<>();
    public String warningString = "";
    public int totalSessions, totalHKSessions;
    public boolean verbose;

    protected FileLXX(RPI_ControlPar cp, String fileName) {
        this.cp = cp;
        this.fileName = fileName;
    }

    /**
     * createList calls this before it rebuilds the lists.
     */
    protected void resetCounters() {
        totalSessions = 0;
        totalHKSessions = 0;
    }
}
