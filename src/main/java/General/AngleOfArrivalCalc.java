package General;

/**
 * Finds the arrival direction of a plane wave from the phases measured on the antennas of an
 * interferometer. Every choice of whole turns (2 pi) added to the measured phases that the
 * antenna spacing allows is tried; for each, the direction and a common phase offset are fitted
 * by least squares, and the physical candidate with the smallest RMS phase error is returned.
 * Antenna coordinates are in meters, x towards north, y towards west, z up; the azimuth is
 * measured from x towards y, as in BeamData.
 */
public class AngleOfArrivalCalc {
    /**
     * A shared instance with a fit error of -1 and empty candidate arrays.
     */
    public static final Result NOT_CALCULABLE = new Result(
            new MainResult(Double.NaN, Double.NaN, -1.0),
            new AuxResult(new double[0], new double[0][], new MainResult[0]));

    /** Slack for rounding in sine units at the horizon. */
    private static final double EPS = 1.0e-9;
    /** Slack for measurement noise, in turns, so every antenna gets at least one count. */
    private static final double NOISE_TURNS = 0.5;
    /** Lowest cosine of the zenith used in the fit of a non-flat array. */
    private static final double MIN_COS = 1.0e-3;

    private final int antCount;
    /** Coordinates relative to their mean, which removes the unknown common phase. */
    private final double[] cx, cy, cz;
    private final boolean flat;
    /** Distance of each antenna from antenna 0. */
    private final double[] baseline_m;

    /**
     * Must be set, together with freq_Hz, before calc, since both give k.
     */
    private double speedOfLight_m_s = BeamData.SPEED_OF_LIGHT_M_S;
    /**
     * Stays 0 until setFreq_kHz is called.
     */
    private double freq_Hz;
    private double maxZenith_deg = 90.0;
    private boolean knownSource = false;
    private double knownZenith_deg, knownAzimuth_deg, zenithTol_deg, azimuthTol_deg;

    public AngleOfArrivalCalc(double[][] antCoords_m) {
        antCount = antCoords_m.length;
        cx = new double[antCount];
        cy = new double[antCount];
        cz = new double[antCount];
        baseline_m = new double[antCount];
        double mx = 0, my = 0, mz = 0;
        boolean sameZ = true;
        for (double[] r : antCoords_m) {
            mx += r[0] / antCount;
            my += r[1] / antCount;
            mz += r[2] / antCount;
            // The array is flat only when every z equals antenna 0's exactly. Then cz is 0 and w
            // drops out of the fit.
            sameZ &= r[2] == antCoords_m[0][2];
        }
        flat = sameZ;
        double[] r0 = antCoords_m[0];
        for (int i = 0; i < antCount; i++) {
            double[] r = antCoords_m[i];
            cx[i] = r[0] - mx;
            cy[i] = r[1] - my;
            cz[i] = flat ? 0.0 : r[2] - mz;
            baseline_m[i] = Math.sqrt((r[0] - r0[0]) * (r[0] - r0[0]) + (r[1] - r0[1]) * (r[1] - r0[1])
                    + (r[2] - r0[2]) * (r[2] - r0[2]));
        }
    }

    public void setFreq_kHz(double freq_kHz) {
        freq_Hz = freq_kHz * 1000.0;
    }

    public void setMaxZenith_deg(double maxZenith_deg) {
        this.maxZenith_deg = maxZenith_deg;
    }

    /**
     * Uses c = 3e8 m/s. This is also the default, the value BeamData uses.
     */
    public void setRoundedSpeedOfLight() {
        speedOfLight_m_s = 3.0e8;
    }

    /**
     * From now on the main result must lie within the given tolerances of this direction. The
     * azimuth is not compared for candidates within zenithTol_deg of the zenith.
     */
    public void setKnownSource(double zenith_deg, double azimuth_deg, double zenithTol_deg, double azimuthTol_deg) {
        knownSource = true;
        knownZenith_deg = zenith_deg;
        knownAzimuth_deg = azimuth_deg;
        this.zenithTol_deg = zenithTol_deg;
        this.azimuthTol_deg = azimuthTol_deg;
    }

    /**
     * @param phases_deg measured phase of each antenna, in degrees
     * @return the best fit, or NOT_CALCULABLE if no candidate is physical, within the maximum
     *         zenith and within the known source
     */
    public Result calc(double[] phases_deg) {
        // Wavenumber in rad/m. At 5000 kHz, k = 2π·5e6/3e8 ≈ 0.1047 rad/m, a wavelength of 60 m.
        double k = 2.0 * Math.PI * freq_Hz / speedOfLight_m_s;
        int[] lo = new int[antCount];
        int[] hi = new int[antCount];
        // Antenna 0 always keeps 0 turns, since a turn common to all antennas only changes the
        // fitted common phase. For example, 4 antennas with 3 options each give 27 candidates.
        int count = 1;
        for (int i = 1; i < antCount; i++) {
            double diff = (phases_deg[i] - phases_deg[0]) / 360.0;
            // A 60 m baseline at 5 MHz allows 1 turn. With diff 0 this gives lo = -1 and hi = 1.
            double maxTurns = k * baseline_m[i] / (2.0 * Math.PI);
            lo[i] = (int) Math.ceil(-maxTurns - NOISE_TURNS - diff);
            hi[i] = (int) Math.floor(maxTurns + NOISE_TURNS - diff);
            count *= Math.max(0, hi[i] - lo[i] + 1);
        }
        double[][] possiblePhases = new double[count][];
        MainResult[] allResults = new MainResult[count];
        int best = -1;
        // lo[0] and hi[0] stay 0, so antenna 0 gets no added turns.
        int[] turns = lo.clone();
        for (int j = 0; j < count; j++) {
            double[] phases = new double[antCount];
            for (int i = 0; i < antCount; i++) {
                phases[i] = phases_deg[i] + 360.0 * turns[i];
            }
            possiblePhases[j] = phases;
            allResults[j] = fit(phases, k);
            // On equal errors the earlier candidate is kept.
            if (allResults[j].fitErrorDeg >= 0 && isNearKnownSource(allResults[j])
                    && (best < 0 || allResults[j].fitErrorDeg < allResults[best].fitErrorDeg)) {
                best = j;
            }
            // This counts like an odometer, with antenna 1 as the fastest digit. Each digit wraps
            // to lo and carries to the next antenna.
            for (int i = 1; i < antCount && ++turns[i] > hi[i]; i++) {
                turns[i] = lo[i];
            }
        }
        if (best < 0) {
            return NOT_CALCULABLE;
        }
        // The effective phases are the candidate the main result was fitted from.
        return new Result(allResults[best], new AuxResult(possiblePhases[best], possiblePhases, allResults));
    }

    /**
     * Least-squares fit of the horizontal direction cosines (u, v) and a common phase to
     * unwrapped phases; the vertical cosine w follows from u and v. The fit error is negative if
     * the direction is not physical or lies beyond the maximum zenith.
     */
    private MainResult fit(double[] phases_deg, double k) {
        double[] path_m = new double[antCount];
        double mean = 0;
        for (int i = 0; i < antCount; i++) {
            // At k ≈ 0.1047 rad/m, 360° becomes a path of 60 m.
            path_m[i] = Math.toRadians(phases_deg[i]) / k;
            // Subtracting the mean path, with centred coordinates, cancels the common phase.
            mean += path_m[i] / antCount;
        }
        // Gauss-Newton on the paths in meters. The model is linear for a flat array, so one step
        // from the zenith is exact there; otherwise steps that do not lower the error are halved.
        double u = 0, v = 0, sumSq = sumSq(path_m, mean, u, v);
        for (int it = 0; it < 30; it++) {
            // w is floored at MIN_COS so the Jacobian term u / w stays finite near the horizon.
            double w = Math.sqrt(Math.max(MIN_COS * MIN_COS, 1.0 - u * u - v * v));
            double a11 = 0, a12 = 0, a22 = 0, b1 = 0, b2 = 0;
            for (int i = 0; i < antCount; i++) {
                double res = path_m[i] - mean - (cx[i] * u + cy[i] * v + cz[i] * w);
                // The partial derivatives include dw/du = -u/w and dw/dv = -v/w, through the z
                // coordinate.
                double jx = cx[i] - cz[i] * u / w;
                double jy = cy[i] - cz[i] * v / w;
                a11 += jx * jx;
                a12 += jx * jy;
                a22 += jy * jy;
                b1 += jx * res;
                b2 += jy * res;
            }
            double det = a11 * a22 - a12 * a12;
            double du = (a22 * b1 - a12 * b2) / det;
            double dv = (a11 * b2 - a12 * b1) / det;
            if (flat) {
                u += du;
                v += dv;
                sumSq = sumSq(path_m, mean, u, v);
                break;
            }
            int h = 0;
            for (; h < 30; h++, du /= 2, dv /= 2) {
                // Steps are kept inside the unit circle, where the vertical cosine is real.
                double scale = Math.min(1.0, 1.0 / Math.hypot(u + du, v + dv));
                double newSumSq = sumSq(path_m, mean, (u + du) * scale, (v + dv) * scale);
                if (newSumSq < sumSq) {
                    u = (u + du) * scale;
                    v = (v + dv) * scale;
                    sumSq = newSumSq;
                    break;
                }
            }
            // If no halved step lowers the error, the fit has converged or stalled, and iteration
            // stops.
            if (h == 30) {
                break;
            }
        }
        // An RMS path error of 1 m at k ≈ 0.1047 gives about 6.0°.
        double fitError_deg = Math.toDegrees(k * Math.sqrt(sumSq / antCount));
        double s = Math.sqrt(u * u + v * v);
        // asin is clamped at 1. An s beyond 1 + EPS is still rejected below.
        double zenith_deg = Math.toDegrees(Math.asin(Math.min(1.0, s)));
        double azimuth_deg = Math.toDegrees(Math.atan2(v, u));
        if (azimuth_deg < 0) {
            azimuth_deg += 360.0;
        }
        // A tiny negative azimuth plus 360 can round to exactly 360.0, which is folded to 0.
        if (azimuth_deg >= 360.0) {
            azimuth_deg = 0.0;
        }
        if (s > 1.0 + EPS || zenith_deg > maxZenith_deg) {
            fitError_deg = -1.0;
        }
        return new MainResult(zenith_deg, azimuth_deg, fitError_deg);
    }

    private double sumSq(double[] path_m, double mean, double u, double v) {
        double w = Math.sqrt(Math.max(0.0, 1.0 - u * u - v * v));
        double sumSq = 0;
        for (int i = 0; i < antCount; i++) {
            double res = path_m[i] - mean - (cx[i] * u + cy[i] * v + cz[i] * w);
            sumSq += res * res;
        }
        return sumSq;
    }

    private boolean isNearKnownSource(MainResult r) {
        if (!knownSource) {
            return true;
        }
        if (Math.abs(r.zenithDeg - knownZenith_deg) > zenithTol_deg) {
            return false;
        }
        // For 350° against 10°, dAz is 340 and the difference used is min(340, 20) = 20.
        double dAz = Math.abs(r.azimuthDeg - knownAzimuth_deg) % 360.0;
        // Azimuth is poorly defined near the zenith, so it is not compared there.
        return r.zenithDeg <= zenithTol_deg || Math.min(dAz, 360.0 - dAz) <= azimuthTol_deg;
    }


    /**
     * The best candidate together with all candidates.
     */
    public static class Result {
        private final MainResult main;
        private final AuxResult aux;

        public Result(MainResult main, AuxResult aux) {
            this.main = main;
            this.aux = aux;
        }

        public MainResult getMain() {
            return main;
        }

        public AuxResult getAux() {
            return aux;
        }
    }

    public static class MainResult {
        private final double zenithDeg;
        private final double azimuthDeg;
        private final double fitErrorDeg;

        public MainResult(double zenithDeg, double azimuthDeg, double fitErrorDeg) {
            this.zenithDeg = zenithDeg;
            this.azimuthDeg = azimuthDeg;
            this.fitErrorDeg = fitErrorDeg;
        }

        public double getZenithDeg() {
            return zenithDeg;
        }

        public double getAzimuthDeg() {
            return azimuthDeg;
        }

        /** RMS phase error of the fit; negative if the candidate is not a possible direction. */
        public double getFitErrorDeg() {
            return fitErrorDeg;
        }
    }

    /**
     * All candidates: possiblePhases[j] are the measured phases plus whole turns, in degrees, and
     * allResults[j] their fit. effectivePhases are those of the main result.
     */
    public static class AuxResult {
        private final double[] effectivePhases;
        private final double[][] possiblePhases;
        private final MainResult[] allResults;

        public AuxResult(double[] effectivePhases, double[][] possiblePhases, MainResult[] allResults) {
            this.effectivePhases = effectivePhases;
            this.possiblePhases = possiblePhases;
            this.allResults = allResults;
        }

        public double[] getEffectivePhases() {
            return effectivePhases;
        }

        public double[][] getPossiblePhases() {
            return possiblePhases;
        }

        public MainResult[] getAllResults() {
            return allResults;
        }
    }
}
