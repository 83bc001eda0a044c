package CyvaVo;

import ARTIST.LOIAS.DataPassportNoUDD;
import ARTIST.LOIAS.Ums2DataPassport;

import BRIRIRIX.Data.ScData.Preface.Preface;

import General.TimeScale;
import General.geospace.IRIModel;

/**
 * Header of one ionogram: time, station, grid, sounding program and model predictions.
 * <p>Index i of the grid is the frequency sFreq + i*iFreq and the height sHeight + i*iHeight;
 * pixels count steps from zero (frequency p*iFreq, height p*iHeight), as the traces are indexed.
 */
public class DataPassport {
    public static final String PZAD_DOPPLER   = "DOPPLER.PZAD";
    public static final String PZAD_DIRECTION = "DIRECTION.PZAD";

    public TimeScale      ts;
    public Station        station;
    public Dimensions     dim = new Dimensions();
    public SounderProgram sp  = new SounderProgram();
    /** Model ionosphere over the station at time ts, once calculateIriModel has run. */
    public IRIModel       iriModel = new IRIModel();

    /**
     * SID_NOT_SET until setSIDTx is called. isOblique() is false while it is unset.
     */
    private int   sidTx = Station.SID_NOT_SET;
    private int[] dopplerTable;

    public boolean is_DPS() {
        if (station == null) return false;
        // Takes the system valid at ts once a time is set.
        SystemSpecs sys = ts == null ? station.getSys() : station.getSys(ts);
        return sys != null && sys.getModel() == DigisondeModel.DPS_4D;
    }

    /** A Digisonde station has a positive SID; 0 marks a foreign sounder. */
    public boolean isDigisonde() {
        return getSIDRx() > 0;
    }

    /** Oblique when the transmitter is known and is not the receiving station. */
    public boolean isOblique() {
        // A transmitter equal to the receiver is vertical sounding, not oblique.
        return sidTx != Station.SID_NOT_SET && sidTx != getSIDRx();
    }

    public int total_freqs()   { return dim.tFreq; }
    public int total_heights() { return dim.tHeight; }

    public double index_to_freq(double index)   { return dim.sFreq + index * dim.iFreq; }
    public double index_to_height(double index) { return dim.sHeight + index * dim.iHeight; }
    public double pixels_to_freq(int pixels)    { return pixels * dim.iFreq; }
    public double pixels_to_height(int pixels)  { return pixels * dim.iHeight; }

    /** Nearest frequency index; -1 outside the ionogram. */
    public int freq_to_index(double freq_MHz) {
        // Example: sFreq 1.0 and iFreq 0.05 put 2.03 MHz at round(20.6) = 21.
        return inside((int) Math.round((freq_MHz - dim.sFreq) / dim.iFreq), dim.tFreq);
    }

    /** Nearest height index; -1 outside the ionogram. */
    public int height_to_index(double height_km) {
        return inside((int) Math.round((height_km - dim.sHeight) / dim.iHeight), dim.tHeight);
    }

    /**
     * Counts from zero, not from sFreq, with no range check: 2.0 MHz at a 0.05 step is 40 pixels.
     */
    public int freq_to_pixels(double freq_MHz)    { return (int) Math.round(freq_MHz / dim.iFreq); }
    public int height_to_pixels(double height_km) { return (int) Math.round(height_km / dim.iHeight); }

    private static int inside(int index, int total) {
        return index < 0 || index >= total ? -1 : index;
    }

    /**
     * Doppler numbers 0..n_dopplers-1 stand for the signed Doppler lines -n/2..-1, +1..+n/2.
     */
    public void set_doppler_table() {
        int n = sp.n_dopplers;
        // A negative Doppler count gives an empty table.
        dopplerTable = new int[Math.max(n, 0)];
        // Example n=4: numbers 0..3 give -2, -1, +1, +2. Zero is skipped.
        for (int i = 0; i < n; i++)
            dopplerTable[i] = i < n / 2 ? i - n / 2 : i - n / 2 + 1;
    }

    /** Signed Doppler line of a Doppler number; the number itself without a table. */
    public int dopplerToMeaning(int dopplerNumber) {
        // Out-of-range numbers pass through unchanged, as when there is no table.
        if (dopplerTable == null || dopplerNumber < 0 || dopplerNumber >= dopplerTable.length)
            return dopplerNumber;
        return dopplerTable[dopplerNumber];
    }

    /**
     * Takes time, stations, grid and sounding program from the preface of a UMS ionogram, then the
     * model ionosphere. The heights are the preface's ranges, not the legacy blocks of 128.
     * @throws BadPrefaceException the sounding steps its coarse frequencies other than linearly
     */
    public void fillFrom(Preface preface) throws BadUddException, BadPrefaceException {
        DataPassportNoUDD legacy = Ums2DataPassport.buildFrom(preface);
        ts = legacy.ts;
        station = preface.getStation();
        // Pins the station to the system valid at ts, which is_DPS() then reads.
        station.setSys(station.getSys(ts));
        setSIDTx(legacy.getSIDTx());
        sp = legacy.sp;
        dim = legacy.dim;
        // The preface's range count replaces the legacy height count, and eHeight follows: sHeight
        // 90 with 256 ranges of 2.5 km gives 730.
        dim.tHeight = preface.getNumberOfRanges();
        dim.eHeight = dim.sHeight + dim.tHeight * dim.iHeight;
        dim.emptyHeights = 0;
        // Runs after sp is set, since the table reads sp.n_dopplers. The model comes last because
        // it needs station and ts.
        set_doppler_table();
        calculateIriModel();
    }

    /** Fills iriModel for the station's location at time ts; readers call it once both are set. */
    public void calculateIriModel() {
        // Needs station and ts set. A null station throws NullPointerException.
        iriModel.calculate(station.getLatitude(), station.getLongitude(), ts);
    }

    public int getSIDRx() {
        return station == null ? Station.SID_NOT_SET : station.getSID();
    }

    public int getSIDTx() {
        return sidTx;
    }

    public void setSIDTx(int sid) {
        sidTx = sid;
    }

    /** URSI code of the transmitting station; null when its station file cannot be read. */
    public String getUrsiTx() {
        // Vertical sounding returns the receiving station's own code, with no station file read.
        if (!isOblique()) return station == null ? null : station.getUrsi();
        try {
            return Station.getStationFromUDD(sidTx).getUrsi();
        } catch (BadUddException e) {
            return null;
        }
    }

    /** Colour table: by direction for directional data (format 4), else by Doppler. */
    public String getPZADFilename() {
        // data_format 4 is directional data.
        return sp.data_format == 4 ? PZAD_DIRECTION : PZAD_DOPPLER;
    }
}
