/*
 * Exhaustively checks AngleOfArrivalCalc against phases that BeamData synthesizes for the same
 * four-antenna layout. Each test method configures one calculator and one BeamData and hands them
 * to test. test steps the frequency through a range and, at each step, sweeps zenith 0–90° and
 * azimuth 0–359° in 1° steps. It converts the synthetic radian phases to degrees in [0, 360) and
 * fails on the first result that is not calculable or whose zenith, azimuth or fit error reaches
 * its tolerance. test1 covers the lower band without a known source, and test2 covers the upper
 * band with one.
 */
package General.test.aoacalc;

import General.AngleOfArrivalCalc;
import General.BeamData;

import org.junit.Assert;
import org.junit.Test;

public class Comprehensive {
    private static final double[][] ANT_COORDS = new double[][] {
            {0.0, 0.0, 0.0},
            {17.320508075688775, 0.0, 0.0},
            {-8.660254037844387, -15.0, 0.0},
            {-8.660254037844387, 15.0, 0.0}
    };
    private static final double MAX_ZENITH_DEG = 90.0;

    /**
     * The loop stops at the last step not above the end: 500, 600, …, 9900 kHz, which is 95
     * frequencies. Each frequency runs 91 × 360 = 32760 directions.
     */
    private static final int START_FREQ1_KHZ = 500;
    private static final int END_FREQ1_KHZ = 9995;
    private static final int STEP_FREQ1_KHZ = 100;

    /**
     * 10000 to 30000 kHz in 500 kHz steps gives 41 frequencies, including both ends.
     */
    private static final int START_FREQ2_KHZ = 10000;
    private static final int END_FREQ2_KHZ = 30000;
    private static final int STEP_FREQ2_KHZ = 500;

    private static final int START_ZENITH_DEG = 0;
    private static final int END_ZENITH_DEG = 90;
    private static final int STEP_ZENITH_DEG = 1;

    private static final int START_AZIMUTH_DEG = 0;
    private static final int END_AZIMUTH_DEG = 359;
    private static final int STEP_AZIMUTH_DEG = 1;

    private static final double T1_MAX_ZEN_ERR = 1.0e-4;
    private static final double T1_MAX_AZ_ERR = 1.0e-4;
    private static final double T1_MAX_RMS_ERR = 1.0e-6;
    /**
     * When false, test never calls setKnownSource, so test1 exercises a calculator that has no
     * known source set.
     */
    private static final boolean T1_SET_KNOWN_SOURCE = false;

    private static final double T2_MAX_ZEN_ERR = 1.0e-4;
    private static final double T2_MAX_AZ_ERR = 1.0e-4;
    private static final double T2_MAX_RMS_ERR = 1.0e-6;
    private static final boolean T2_SET_KNOWN_SOURCE = true;


    @Test
    public void test1() {
        AngleOfArrivalCalc dirCalc = new AngleOfArrivalCalc(ANT_COORDS);
        dirCalc.setMaxZenith_deg(MAX_ZENITH_DEG);

        BeamData bd = new BeamData(ANT_COORDS);

        test(dirCalc, bd, START_FREQ1_KHZ, END_FREQ1_KHZ, STEP_FREQ1_KHZ, END_ZENITH_DEG, T1_MAX_ZEN_ERR, T1_MAX_AZ_ERR, T1_MAX_RMS_ERR, T1_SET_KNOWN_SOURCE);
    }

    @Test
    public void test2() {
        AngleOfArrivalCalc dirCalc = new AngleOfArrivalCalc(ANT_COORDS);
        dirCalc.setMaxZenith_deg(MAX_ZENITH_DEG);

        BeamData bd = new BeamData(ANT_COORDS);

        test(dirCalc, bd, START_FREQ2_KHZ, END_FREQ2_KHZ, STEP_FREQ2_KHZ, END_ZENITH_DEG, T2_MAX_ZEN_ERR, T2_MAX_AZ_ERR, T2_MAX_RMS_ERR, T2_SET_KNOWN_SOURCE);
    }


    private void test(
            final AngleOfArrivalCalc dirCalc,
            final BeamData bd,
            final int startFreqKHz,
            final int endFreqKHz,
            final int stepFreqKHz,
            final int endZenithDeg,
            final double maxZenithError,
            final double maxAzimuthError,
            final double maxRMSError,
            final boolean setKnownSource
    ) {
        // Each step sets both objects to the new frequency before the direction sweep. freqKHz *
        // 1000 stays within int range, at most 3.0e7 Hz.
        for (int freqKHz = startFreqKHz; freqKHz <= endFreqKHz; freqKHz += stepFreqKHz) {
            dirCalc.setFreq_kHz(freqKHz);

            bd.setFrequency_Hz(freqKHz * 1000);

            for (int ze = START_ZENITH_DEG; ze <= endZenithDeg; ze++) {
                for (int az = START_AZIMUTH_DEG; az <= END_AZIMUTH_DEG; az++) {
                    double[] phases = bd.getPhasesForAllAntennas(ze, az);
                    convertPhases(phases);

                    // Set on every iteration so the known source always matches the direction
                    // under test. It uses the same zenith and azimuth tolerances as the checks
                    // below.
                    if (setKnownSource) {
                        dirCalc.setKnownSource(ze, az, maxZenithError, maxAzimuthError);
                    }

                    AngleOfArrivalCalc.Result result = dirCalc.calc(phases);

                    if (result != AngleOfArrivalCalc.NOT_CALCULABLE) {
                        double calcZenith = result.getMain().getZenithDeg();
                        double calcAzimuth = result.getMain().getAzimuthDeg();
                        double rmsError = result.getMain().getFitErrorDeg();

                        if (Math.abs(ze - calcZenith) >= maxZenithError) {
                            Assert.fail("zenith=" + ze + ", calcZenith=" + calcZenith + ", when freq=" + freqKHz);
                        }
                        // At zenith 0 the source is straight up and every azimuth names the same
                        // direction, so azimuth is checked only for ze > 0. The check does not
                        // wrap around 360.
                        if (ze > 0) {
                            if (Math.abs(az - calcAzimuth) >= maxAzimuthError) {
                                Assert.fail("azimuth=" + az + ", calcAzimuth=" + calcAzimuth + ", when freq=" + freqKHz + ", and zenith=" + ze);
                            }
                        }
                        if (rmsError >= maxRMSError) {
                            Assert.fail("rmsError=" + rmsError + "(>=" + maxRMSError + "), when freq=" + freqKHz + ", zenith=" + ze + ", and azimuth=" + az);
                        }
                    } else {
                        Assert.fail("Not calculable, when freq=" + freqKHz + ", zenith=" + ze + ", and azimuth=" + az);
                    }
                } // for (azimuth)
            } // for (zenith)
        } // for (freq)
    } // test(...)

    private void convertPhases(final double[] phases) {
        for (int i = 0; i < phases.length; i++) {
            phases[i] = convertPhase(phases[i]);
        }
    }

    /**
     * Wraps instead of clamping. toDegrees followed by % 360 gives a value in (−360, 360), and
     * adding 360 to a negative one moves it into [0, 360]. A tiny negative such as −1e-15° rounds
     * to exactly 360.0 after the addition, and the next check maps that to 0.
     */
    private double convertPhase(double phase) {
        phase = Math.toDegrees(phase);

        phase %= 360.0;
        if (phase < 0.0) {
            phase += 360.0;
        }

        if (phase >= 360.0) {
            phase = 0.0;
        } else if (phase < 0.0) {
            phase = 0.0;
        }

        return phase;
    }
}
