package CyvaVo;

import java.util.Arrays;

/**
 * True-height result of a scaling: the full profile, or else true heights per frequency pixel
 * (9999 where none).
 */
public class TrueHeight {
    public static final int SIMPLE_PROFILE_SIZE = 1000;

    public FullProfile fullProfile = new FullProfile();
    public double[] simpleProfile = new double[SIMPLE_PROFILE_SIZE];

    public TrueHeight() {
        // Filled with 9999 so that untraced pixels read as none; a 0 would read as a height.
        Arrays.fill(simpleProfile, Scalings.NO_VALUE);
    }
}
