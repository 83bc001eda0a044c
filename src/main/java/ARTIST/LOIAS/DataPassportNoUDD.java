package ARTIST.LOIAS;

import CyvaVo.BadPrefaceException;
import CyvaVo.DataPassport;
import CyvaVo.Station;

import General.TimeScale;

import IxreDor.CoreConst;

/**
 * Data passport of an ionogram whose description comes with the data (a UMS preface or the
 * 60-byte legacy block 1 header that Ums2DataPassport makes of it), not from the station's UDD file.
 * <p>Header: byte 0 is 7 for directional data, else 3; byte 1 the header length (60); byte 2 the
 * legacy preface version (-2); bytes 3..59 the 57-byte preface, BCD where Ums2DataPassport.makeLegacyPreface
 * packs BCD.
 */
public class DataPassportNoUDD extends DataPassport {
    private static final int PREFACE_OFFSET = 3;
    /** Legacy ionograms store their heights in blocks of this many. */
    private static final int HEIGHTS_BLOCK = 128;

    public boolean internalLoopbackDPS4D;
    /** Legacy data file structure: 2 for directional data, 4 otherwise. */
    public int ionogram_dfs;

    /**
     * Takes the header of the ionogram data this passport describes.
     * @throws BadPrefaceException the header is no legacy block 1 header
     */
    public void setPreface(byte[] header, int dfs) throws BadPrefaceException {
        // Only the length and bytes 1 and 2 are checked. Byte 0 is not read here, and dfs comes
        // from the caller.
        if (header == null || header.length < Ums2DataPassport.getHeaderLength()
                || header[1] != Ums2DataPassport.getHeaderLength()
                || header[2] != Ums2DataPassport.getLegacyPrefaceVersion())
            throw new BadPrefaceException("Not a legacy block 1 header of version " + Ums2DataPassport.getLegacyPrefaceVersion());
        ionogram_dfs = dfs;
        // Skipped while station or time is unknown or the latitude lies outside -90..90.
        if (station != null && ts != null && Math.abs(station.getLatitude()) <= 90)
            calculateIriModel();
    }

    /**
     * Reads time, stations, grid and sounding program from a legacy block 1 header. The receiver
     * station is known by its SID only.
     * @throws BadPrefaceException the header is no legacy block 1 header, or holds no SID
     */
    public void unpack(byte[] header, int dfs) throws BadPrefaceException {
        // setPreface runs before the fields are read, so any IRI model it calculates uses the
        // previous time and station. The call at the end redoes it with the new ones.
        setPreface(header, dfs);
        int p = PREFACE_OFFSET;
        // Two-digit year: 70..99 become 19yy, 00..69 become 20yy.
        int yy = bcd(header[p]);
        ts = new TimeScale(yy < 70 ? 2000 + yy : 1900 + yy, bcd(header[p + 3]), bcd(header[p + 4]),
                bcd(header[p + 5]), bcd(header[p + 6]), bcd(header[p + 7]));
        int sidRx = sid(header, p + 8);
        // A station with the same SID is kept with its other settings. A different SID replaces it
        // with a bare Station.
        if (station == null || station.getSID() != sidRx) {
            station = new Station();
            station.setSID(sidRx);
        }
        setSIDTx(sid(header, p + 11));
        sp.schedule = header[p + 14];
        sp.program = header[p + 15];

        // Three BCD bytes give six digits: 0x01 0x50 0x00 is 15000, so 1.5.
        dim.sFreq = bcd(header, p + 16, 3) / 10000.0;
        sp.cfs = bcd(header, p + 19, 2) / 1000.0;
        dim.eFreq = bcd(header, p + 21, 3) / 10000.0;
        sp.ffs = bcd(header, p + 24, 2) / 1000.0;
        // The sign carries multiplexing and the magnitude the count: -2 gives nss 2, not
        // multiplexed.
        sp.nss = Math.abs(header[p + 26]);
        sp.multiplexed = header[p + 26] > 0;
        // Digits 0..7 are phase-switched with that code. 8 and up are not, and 9 gives code 1.
        int waveform = bcd(header[p + 27]);
        sp.phase_switched = waveform < 8;
        sp.phase_code = waveform % 8;
        sp.ant_seq = (byte) (header[p + 28] & 7);
        sp.o_and_x = (header[p + 28] & 8) == 0;
        sp.n = bcd(header[p + 29]);
        sp.N = 1 << sp.n;
        sp.pulse_rate = bcd(header, p + 30, 2);
        dim.sHeight = bcd(header, p + 32, 2);
        dim.iHeight = bcd(header[p + 34]);
        dim.tHeight = bcd(header, p + 35, 2);
        dim.eHeight = dim.sHeight + dim.tHeight * dim.iHeight;
        int gain = bcd(header[p + 39]);
        sp.auto_gain = gain >= 8;
        sp.base_gain_code = gain % 8;
        sp.base_gain_db = getGain_dB(sp.base_gain_code);
        sp.operating_mode = header[p + 41];
        sp.data_format = header[p + 42];
        sp.const_gain_code = header[p + 45];
        sp.const_gain_db = getConstGain_dB(sp.const_gain_code);

        // The exact comparison holds because 5 / 1000.0 is the same double as 0.005. cfs >
        // 0.010001 means at least 0.011 at 0.001 steps.
        sp.pgh_available = sp.data_format == 4 && sp.ffs == 0.005 && sp.nss == 2 && sp.cfs > 0.010001;
        dim.iFreq = sp.nss > 1 && !sp.pgh_available ? sp.ffs : sp.cfs;
        // A tenth of a step absorbs rounding before truncation: 1.0 to 2.0 by 0.05 gives (1.0 +
        // 0.005) / 0.05 = 20.1, so 20.
        dim.tFreq = (int) ((dim.eFreq - dim.sFreq + dim.iFreq / 10) / dim.iFreq);
        sp.fillAvailableDirections();
        if (station != null && ts != null && Math.abs(station.getLatitude()) <= 90)
            calculateIriModel();
    }

    /**
     * Legacy ionograms hold their heights in blocks of 128: the count is rounded up to a whole
     * block, and the heights added at the top hold no data.
     */
    public void adjustEmptyHeights() {
        // Example: 200 heights become 256, with 56 * iHeight empty. Call once, since a second call
        // finds a whole block and resets emptyHeights to 0.
        int stored = HEIGHTS_BLOCK * ((dim.tHeight + HEIGHTS_BLOCK - 1) / HEIGHTS_BLOCK);
        dim.emptyHeights = (stored - dim.tHeight) * dim.iHeight;
        dim.tHeight = stored;
        dim.eHeight = dim.sHeight + stored * dim.iHeight;
    }

    /** Receiver gain of a gain code: code 0 is the maximum, each code lowers it by one increment. */
    public double getGain_dB(int code) {
        return CoreConst.getZeroCodeReceiverGain_dB() - code * CoreConst.getIncrementReceiverGain_dB();
    }

    /** Gain of the constant attenuation code, in the same increments. */
    public double getConstGain_dB(int code) {
        return -code * CoreConst.getIncrementReceiverGain_dB();
    }

    private static int bcd(byte b) {
        // 0x47 gives 47. Nibbles above 9 are not rejected, so 0x1A gives 20.
        return (b >> 4 & 15) * 10 + (b & 15);
    }

    private static int bcd(byte[] bytes, int offset, int length) {
        int v = 0;
        for (int i = 0; i < length; i++)
            v = v * 100 + bcd(bytes[offset + i]);
        return v;
    }

    private static int sid(byte[] bytes, int offset) throws BadPrefaceException {
        int v = 0;
        for (int i = offset; i < offset + 3; i++) {
            // Three ASCII digits are required: "042" gives 42.
            if (bytes[i] < '0' || bytes[i] > '9')
                throw new BadPrefaceException("No station id in the legacy preface");
            v = v * 10 + bytes[i] - '0';
        }
        return v;
    }
}
