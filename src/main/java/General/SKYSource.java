package General;

import java.util.Locale;

/**
 * One echo source in the sky: its direction of arrival, mean amplitude over the antennas, Doppler
 * index and the RMS phase error of the direction fit.
 */
public class SKYSource {
    private final double zenith_deg;
    private final double azimuth_deg;
    private final double amplitude;
    private final int dopplerIndex;
    private final double fitError_deg;

    public SKYSource(double zenith_deg, double azimuth_deg, double amplitude, int dopplerIndex, double fitError_deg) {
        this.zenith_deg = zenith_deg;
        this.azimuth_deg = azimuth_deg;
        this.amplitude = amplitude;
        this.dopplerIndex = dopplerIndex;
        this.fitError_deg = fitError_deg;
    }

    /** Zenith and azimuth (degrees), amplitude, Doppler index, fit error (degrees). */
    @Override
    public String toString() {
        // Locale.ROOT keeps a dot as the decimal separator whatever the default locale, so the
        // text reads the same everywhere. For example, zenith 5.5 prints as 5.50.
        return String.format(Locale.ROOT, "%.2f %.2f %.1f %d %.2f", zenith_deg, azimuth_deg, amplitude, dopplerIndex, fitError_deg);
    }
}
