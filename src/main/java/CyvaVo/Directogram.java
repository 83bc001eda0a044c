package CyvaVo;

import General.TimeScale;

import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Echo distance against time, by direction: for each record (sounding) its time and the echoes that
 * came from off the vertical, each with its horizontal distance from the station, its direction
 * (1..6 clockwise from north, as PZADtoColor's directional table) and its amplitude, weakest first.
 */
public class Directogram {
    private static final int H_F = 10;   // h'F in CH

    public static class Echo {
        public final double distance_km;
        public final int direction;
        public final int amplitude_dB;

        Echo(double distance_km, int direction, int amplitude_dB) {
            this.distance_km = distance_km;
            this.direction = direction;
            this.amplitude_dB = amplitude_dB;
        }
    }

    private final boolean useHMinF;
    private final int firstRecord;
    private final TimeScale[] times;
    private final List<List<Echo>> echoes = new ArrayList<>();

    /**
     * @param nRecords records of the source list it holds
     * @param useHMinF true places the echoes of an ionogram as reflected at its scaled h'F, false
     *                 at their own group height
     * @param firstRecord index in the source list of its first record
     */
    public Directogram(int nRecords, boolean useHMinF, int firstRecord) {
        this.useHMinF = useHMinF;
        this.firstRecord = firstRecord;
        // Times stay null until a fill method runs.
        times = new TimeScale[nRecords];
        for (int i = 0; i < nRecords; i++)
            echoes.add(new ArrayList<>());
    }

    public int totalRecords() {
        return times.length;
    }

    public TimeScale getTime(int record) {
        return times[record];
    }

    public List<Echo> getEchoes(int record) {
        return echoes.get(record);
    }

    /**
     * Takes the records of a directogram (DRG) file; echoes not above the noise threshold of sl.II
     * are left out.
     * @param parent window for messages, null on the console
     */
    public void fillFromDRGFile(Frame parent, SourcesList sl) throws IOException, BadDigisondeFileException {
        // The constant comes first, so a null type gives this exception rather than a
        // NullPointerException.
        if (!SourcesList.DRG.equals(sl.ionogramFileType))
            throw new BadDigisondeFileException("No directogram records: the input is of type " + sl.ionogramFileType);
        for (int r = 0; r < times.length; r++) {
            sl.readRecord(firstRecord + r, 1);
            times[r] = sl.SC.DP.ts;
            // Keeps echoes strictly above the threshold. The azimuth is folded into 0..360 and
            // rounded to 60° sectors centred on north: -30° gives 330/60 = 5.5, rounded to 6, 6%6
            // = 0, so direction 1. 45° gives 0.75, rounded to 1, so direction 2.
            for (double[] e : sl.drgFile.current)
                if (e[2] > sl.II.getNoiseThreshold_dB())
                    echoes.get(r).add(new Echo(e[0], (int) Math.round((e[1] % 360 + 360) % 360 / 60) % 6 + 1,
                            (int) Math.round(e[2])));
            // Stable sort, so equal amplitudes keep file order.
            echoes.get(r).sort(Comparator.comparingInt(e -> e.amplitude_dB));
        }
    }

    /**
     * Builds the records from the ionograms of a UMS file: each echo of an oblique beam, of the
     * polarization the filter shows, at the distance its beam's zenith angle gives.
     * @param parent window for messages, null on the console
     * @param filter null shows the stronger polarization of each cell
     */
    public void fillFromIonograms(Frame parent, SourcesList sl, PolarizationFilter filter)
            throws IOException, BadDigisondeFileException {
        if (!sl.isUMSData())
            throw new BadDigisondeFileException("No ionogram records: the input is of type " + sl.ionogramFileType);
        // Without a filter, the stronger polarization of each cell is shown.
        if (filter == null) filter = new PolarizationFilter();
        filter.setIonogram(sl.II);
        double zenith = Math.toRadians(MultibeamData.BEAM_ZENITH_DEG);
        for (int r = 0; r < times.length; r++) {
            sl.readRecord(firstRecord + r, 1);
            times[r] = sl.SC.DP.ts;
            double hF = sl.SC.get(H_F);
            // h'F is used only when scaled, that is, below the no-value marker. Otherwise each
            // echo's own group height is used.
            boolean atHF = useHMinF && hF < Scalings.no_value(H_F);
            for (int fr = 0; fr < sl.SC.DP.total_freqs(); fr++)
                for (int ht = 0; ht < sl.SC.DP.total_heights(); ht++) {
                    int pol = filter.getPolarization(fr, ht);
                    int amp = sl.II.getAmplitude_dB(pol, fr, ht), dir = sl.II.azimuthDigisonde(pol, fr, ht);
                    // Cells whose amplitude or direction is 0 or less are skipped. For a 30° beam,
                    // h'F 250 km gives 250·tan30° ≈ 144 km, and a group height of 300 km gives
                    // 300·sin30° = 150 km.
                    if (amp > 0 && dir > 0)
                        echoes.get(r).add(new Echo(atHF ? hF * Math.tan(zenith) : sl.II.pgh_km(pol, fr, ht)
                                * Math.sin(zenith), dir, amp));
                }
            echoes.get(r).sort(Comparator.comparingInt(e -> e.amplitude_dB));
        }
    }
}
