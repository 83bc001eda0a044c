package General;

/**
 * Phases that a plane wave of a given frequency and arrival direction produces on each antenna of
 * an array. Antenna coordinates are in meters, x towards north, y towards west, z up; the zenith
 * is measured from z and the azimuth from x towards y.
 */
public class BeamData {
    /** The rounded value; AngleOfArrivalCalc uses the same one by default. */
    static final double SPEED_OF_LIGHT_M_S = 3.0e8;

    private final double[][] antCoords_m;
    private double frequency_Hz;

    public BeamData(double[][] antCoords_m) {
        // The array is kept, not copied, so later changes to it change the phases.
        this.antCoords_m = antCoords_m;
    }

    public void setFrequency_Hz(double frequency_Hz) {
        this.frequency_Hz = frequency_Hz;
    }

    /**
     * Returns the phase of each antenna, in radians wrapped into [-pi, pi], relative to a
     * reference at the coordinate origin.
     */
    public double[] getPhasesForAllAntennas(double zenith_deg, double azimuth_deg) {
        double ze = Math.toRadians(zenith_deg);
        double az = Math.toRadians(azimuth_deg);
        double dx = Math.sin(ze) * Math.cos(az);
        double dy = Math.sin(ze) * Math.sin(az);
        double dz = Math.cos(ze);
        // Wavenumber: at 3 MHz, k = 2π·3e6/3e8 ≈ 0.0628 rad/m, a wavelength of 100 m.
        double k = 2.0 * Math.PI * frequency_Hz / SPEED_OF_LIGHT_M_S;
        double[] phases = new double[antCoords_m.length];
        for (int i = 0; i < phases.length; i++) {
            double[] r = antCoords_m[i];
            // The phase grows with the antenna's offset toward the arrival direction. An antenna
            // 50 m north, with a wave from zenith 90°, azimuth 0°, at 3 MHz, gets 0.0628·50 = π.
            // IEEEremainder keeps the result within [-π, π].
            phases[i] = Math.IEEEremainder(k * (r[0] * dx + r[1] * dy + r[2] * dz), 2.0 * Math.PI);
        }
        return phases;
    }
}
