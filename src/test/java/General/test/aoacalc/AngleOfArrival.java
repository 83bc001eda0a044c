/*
 * Checks AngleOfArrivalCalc against a planar four-antenna array. BeamData synthesizes the phases
 * that a source in a given direction would produce, and the calculator is asked to recover that
 * direction. testTotal is the only JUnit test here and sweeps many directions at one frequency.
 * The remaining public methods run single hand-made phase sets through testMy or testGary, which
 * run one calculation each and pass it to printTest. printTest prints the inputs and the solution
 * in either calculator antenna order or a remapped order.
 */
package General.test.aoacalc;

import General.AngleOfArrivalCalc;
import General.BeamData;

import org.junit.Assert;
import org.junit.Test;

public class AngleOfArrival {
    private static final double TRIANGLE_SIDE_M = 30.0;
    private static final double THIRTY_DEG_RAD = Math.toRadians(30.0);
    /**
     * Antenna 0 sits at the origin, and the other three lie on a circle of radius 30/√3 ≈ 17.32 m
     * at 0°, −120° and +120°. They form an equilateral triangle with side TRIANGLE_SIDE_M:
     * antennas 1 and 2 differ by (25.98, 15), and √(25.98² + 15²) = 30.
     */
    private static final double[][] ANT_COORDS = new double[][] {
            {0.0, 0.0, 0.0},
            {17.320508075688775, 0.0, 0.0},
            {-8.660254037844387, -15.0, 0.0},
            {-8.660254037844387, 15.0, 0.0}
    };
    private static final double FREQ_KHZ = 20000.0;
    private static final double MAX_ZENITH_DEG = 90.0;
    /**
     * Same order as the antIndexes used by testGary: position i holds the calculator index of the
     * externally numbered antenna i+1.
     */
    private static final int[] GARY_ANT_INDEXES_MAP = {2, 3, 1, 0};


    /**
     * Sweeps zenith 1–80° and azimuth 0–359° at 20000 kHz. Zenith tolerance is loose (20°) and
     * azimuth tolerance is tight (1°).
     */
    @Test
    public void testTotal() {
        AngleOfArrivalCalc dirCalc = new AngleOfArrivalCalc(ANT_COORDS);
        dirCalc.setMaxZenith_deg(90.0);
        dirCalc.setFreq_kHz(FREQ_KHZ);

        BeamData bd = new BeamData(ANT_COORDS);
        bd.setFrequency_Hz(FREQ_KHZ * 1000);

        for (int ze = 1; ze <= 80; ze++) {
            for (int az = 0; az < 360; az++) {
                // These phases are in radians; the loop below converts them to degrees.
                double[] phases = bd.getPhasesForAllAntennas(ze, az);
                if (az == 30) {
                    az = 30;
                }
                // Maps each phase into [0, 360) degrees by adding one turn at most, so −30°
                // becomes 330°. A value still out of range after that, such as 400° or −400°, is
                // clamped to 359.999 or 0 rather than wrapped.
                for (int ai = 0; ai < 4; ai++) {
                    phases[ai] = Math.toDegrees(phases[ai]);
                    if (phases[ai] < 0.0) {
                        phases[ai] += 360.0;
                    }
                    if (phases[ai] >= 360.0) {
                        phases[ai] = 359.999;
                    } else if (phases[ai] < 0.0) {
                        phases[ai] = 0.0;
                    }
                }

                // Called before each calc so the calculator's known source matches the direction
                // currently being swept.
                dirCalc.setKnownSource(ze, az, 20.0, 20.0);

                AngleOfArrivalCalc.Result result = dirCalc.calc(phases);
                double calcZenith = result.getMain().getZenithDeg();
                double calcAzimuth = result.getMain().getAzimuthDeg();
                double rmsError = result.getMain().getFitErrorDeg();

                Assert.assertTrue("rmsError=" + rmsError + ", when zenith=" + ze + ", and azimuth=" + az, rmsError >= 0.0);

                boolean ok = false;
                ok = Math.abs(ze - calcZenith) < 20.0;
                Assert.assertTrue("zenith=" + ze + ", calcZenith=" + calcZenith, ok);

                // The difference is taken without wrapping, so a result of 359.9° for az 0 fails
                // this check.
                ok = Math.abs(az - calcAzimuth) < 1.0;
                Assert.assertTrue("azimuth=" + az + ", calcAzimuth=" + calcAzimuth, ok);
            }
        } // for (ze, az)
    } // testTotal()



    public void testGary() {
        AngleOfArrivalCalc dirCalc = new AngleOfArrivalCalc(ANT_COORDS);
        dirCalc.setMaxZenith_deg(MAX_ZENITH_DEG);
        dirCalc.setFreq_kHz(FREQ_KHZ);

        double garyPhase1_rad = 2.937865307179586;
        double garyPhase2_rad = 3.8558;
        double garyPhase3_rad = 5.772700307179586;
        double garyPhase4_rad = 0.0;

        final double[] myPhases_deg = {
                Math.toDegrees(garyPhase4_rad),
                Math.toDegrees(garyPhase3_rad),
                Math.toDegrees(garyPhase1_rad),
                Math.toDegrees(garyPhase2_rad)};

        System.out.println("\n\nTEST FROM ROBIN\n");
        testGary(ANT_COORDS, 10000.0, MAX_ZENITH_DEG, myPhases_deg);
    }

    /**
     * Not a JUnit test either. The last phase is 360 − 1e-11, which keeps it below 360, inside the
     * [0, 360) range that the sweep tests produce.
     */
    public void testMyFromWest() {
        AngleOfArrivalCalc dirCalc = new AngleOfArrivalCalc(ANT_COORDS);
        dirCalc.setMaxZenith_deg(MAX_ZENITH_DEG);
        dirCalc.setFreq_kHz(FREQ_KHZ);

        double[] phases_deg = {180.0, 180.0, 0.0, 360.0 - 0.00000000001};     // my (from west)

        System.out.println("\n\nTEST FROM WEST\n");
        testMy(ANT_COORDS, 10000.0, MAX_ZENITH_DEG, phases_deg);
    }

    public void testMyFromSouth() {
        AngleOfArrivalCalc dirCalc = new AngleOfArrivalCalc(ANT_COORDS);
        dirCalc.setMaxZenith_deg(MAX_ZENITH_DEG);
        dirCalc.setFreq_kHz(FREQ_KHZ);

        double[] phases_deg = {207.846096, 0.0, 311.7691, 311.7691};      // my (from south)

        System.out.println("\n\nTEST FROM SOUTH\n");
        testMy(ANT_COORDS, 10000.0, MAX_ZENITH_DEG, phases_deg);
    }

    public void testMyForGary() {
        AngleOfArrivalCalc dirCalc = new AngleOfArrivalCalc(ANT_COORDS);
        dirCalc.setMaxZenith_deg(MAX_ZENITH_DEG);
        dirCalc.setFreq_kHz(FREQ_KHZ);

        double garyPhase1_rad = 1.074487969651648;
        double garyPhase2_rad = 3.189320505118161;
        double garyPhase3_rad = 2.019376832409776;
        double garyPhase4_rad = 0.0;

        final double[] myPhases_deg = {
                Math.toDegrees(garyPhase4_rad),
                Math.toDegrees(garyPhase3_rad),
                Math.toDegrees(garyPhase1_rad),
                Math.toDegrees(garyPhase2_rad)};

        System.out.println("\n\nTEST MY FOR ROBIN\n");
        testGary(ANT_COORDS, 10000.0, MAX_ZENITH_DEG, myPhases_deg);
    }

    /**
     * Runs one calculation on phases already in calculator order, so printTest gets the identity
     * map and reports azimuth counterclockwise.
     */
    private void testMy(
            final double[][] antCoords,
            final double freq_kHz,
            final double maxZenith_deg,
            final double[] phases_deg
    ) {
        AngleOfArrivalCalc dirCalc = new AngleOfArrivalCalc(antCoords);
        dirCalc.setMaxZenith_deg(maxZenith_deg);
        dirCalc.setFreq_kHz(freq_kHz);

        AngleOfArrivalCalc.Result result = dirCalc.calc(phases_deg);

        int[] antIndexes = new int[] {0, 1, 2, 3};
        printTest(phases_deg, result, antIndexes);
    } // testMy()

    /**
     * Same as testMy but prints with the {2, 3, 1, 0} map. Printed antenna1 is calculator index 2,
     * antenna2 is 3, antenna3 is 1 and antenna4 is 0.
     */
    private void testGary(
            final double[][] antCoords,
            final double freq_kHz,
            final double maxZenith_deg,
            final double[] phases_deg
    ) {
        AngleOfArrivalCalc dirCalc = new AngleOfArrivalCalc(antCoords);
        dirCalc.setMaxZenith_deg(maxZenith_deg);
        dirCalc.setFreq_kHz(freq_kHz);

        AngleOfArrivalCalc.Result result = dirCalc.calc(phases_deg);

        int[] antIndexes = new int[] {2, 3, 1, 0};
        printTest(phases_deg, result, antIndexes);
    } // testGary()


    /**
     * Prints the antenna table, then the input phases, then either the solution or "not
     * calculable". Row i shows calculator entry antIndexes[i], so the printed numbering follows
     * the caller's map.
     */
    private void printTest(
            final double[] phases_deg,
            final AngleOfArrivalCalc.Result result,
            final int[] antIndexes
    ) {
        System.out.println("\nAntennas' coordinates, in meters");
        System.out.println("X-axis looks towards geographical north, and Y-axis looks towards geographgical west,");
        final int ANT_COUNT = 4;
        for (int i = 0; i < ANT_COUNT; i++) {
            System.out.println("antenna" + (i + 1) + " x = " + ANT_COORDS[antIndexes[i]][0] + ",  y = " + ANT_COORDS[antIndexes[i]][1]);
        }

        System.out.println("\nFrequency, in kHz, " + FREQ_KHZ);

        System.out.println("\nMeasured antennas phases,");
        for (int i = 0; i < ANT_COUNT; i++) {
            System.out.println("antenna" + (i + 1) + " phase = " + phases_deg[antIndexes[i]] + " degrees, or " + Math.toRadians(phases_deg[antIndexes[i]]) + " rad");
        }

        // Compared by reference with the NOT_CALCULABLE constant.
        if (result != AngleOfArrivalCalc.NOT_CALCULABLE) {
            double ze0 = result.getMain().getZenithDeg();
            double az0 = result.getMain().getAzimuthDeg();
            // Any map whose first entry is not 0 mirrors the azimuth to clockwise, so 30° becomes
            // 330°. The direction label printed below switches on the same test.
            if (antIndexes[0] != 0) {
                az0 = 360.0 - az0;
            }
            double rmsError = result.getMain().getFitErrorDeg();

            double zenith_rad = Math.toRadians(ze0);
            double azimuth_rad = Math.toRadians(az0);

            System.out.println("\nThe best solution has RMS error = " + rmsError + " and it happened on phases,");

            // Effective phases are indexed in calculator order like the input, so the same map
            // reorders them for printing.
            double[] antPhases = result.getAux().getEffectivePhases();
            for (int i = 0; i < ANT_COUNT; i++) {
                System.out.println("antenna" + (i + 1) + " phase = " + antPhases[antIndexes[i]] + " degrees, or " + Math.toRadians(antPhases[antIndexes[i]]) + " rad");
            }

            System.out.println("\nSolution is (note that azimuth measured " + (antIndexes[0] != 0 ? "clockwise" : "counterclockwise") + " from X-axis):");
            System.out.println("zenith = " + zenith_rad +" rad, or " + ze0 + " deg");
            System.out.println("azimuth = " + azimuth_rad +" rad, or " + az0 + " deg");
        } else {
            System.out.println("not calculable");
        }
    } // printTest()
}
