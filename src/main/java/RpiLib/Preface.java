package RpiLib;

/**
 * Preface of a sounding program, as the science records of a data file carry it.
 */
public class Preface {
    /** Data bin names by data format code (dataFmt[0]) 1..8. */
    private static final String[] DATABIN_NAMES = {"LTD", "LTDE", "PRD", "SBD", "SMD", "SSD", "TTD", "DBD"};

    public byte schedule, program, numSteps, watts, firstRng, rngRes, gain, bottom, top, hiRF, mxPrograms, fSrch;
    public short stFreq, coarseStep, upFreq, fineStep, numRngs, rngsOut, citLength;
    public int softwareVersion;
    public byte[] wvForm = new byte[4], antn = new byte[4], numDopps = new byte[4], rate = new byte[4],
                  opMode = new byte[4], dataFmt = new byte[4], prcnThrsh = new byte[4];
    public byte[] spare = new byte[3];
    public long met;

    public int dataStatusFlags;
    public double spinAxisX, spinAxisY, spinAxisZ, spinPhase, spinRate, spinPeriodInSec;
    public long starTrackerMet, periapseMet;
    public double semiMajorAxis, eccentricity, inclinationAngleCos, perigeeArgument, ascendingNodeLongitude,
                  earthCenterDistance;

    private int totalFreqs;
    private String databinName = "";

    /**
     * Derives what the read fields imply: the number of frequency steps, numSteps fine steps at
     * each coarse frequency from stFreq to upFreq, and the data bin name of dataFmt[0].
     */
    public void setupGenerics() {
        // For example, stFreq 100, upFreq 500 and coarseStep 100 give 5 coarse frequencies, and
        // numSteps 4 then gives 20 in all. A coarseStep of zero or less, or an upFreq below
        // stFreq, counts as one coarse frequency.
        int coarse = coarseStep > 0 ? (upFreq - stFreq) / coarseStep + 1 : 1;
        // numSteps is read unsigned, and zero counts as one fine step, so totalFreqs is always at
        // least 1.
        totalFreqs = Math.max(coarse, 1) * Math.max(numSteps & 0xff, 1);
        // dataFmt[0] is a signed byte, so codes outside 1..8, including negative ones, get a
        // "format N" name instead of an index error.
        int format = dataFmt[0];
        databinName = format >= 1 && format <= DATABIN_NAMES.length ? DATABIN_NAMES[format - 1] : "format " + format;
    }

    public String getDatabinName() {
        return databinName;
    }

    public int totalFreqs() {
        return totalFreqs;
    }
}
