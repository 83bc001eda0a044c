package CyvaVo;

import General.BeamData;

/**
 * Phases of the fixed beams: beam 0 looks vertically up, beams 1 to 6 look 30 degrees off zenith
 * at azimuths 270, 210, 150, 90, 30 and 330.
 */
public class MultibeamData extends BeamData {
    static final double BEAM_ZENITH_DEG = 30.0;

    public MultibeamData(double[][] antCoords_m) {
        super(antCoords_m);
    }

    public double[] getPhasesForAllAntennas(int beam) {
        // Beam 1 gives 270 and beam 6 gives 330. Beam 0 also gets 330, but its zenith angle is 0.
        double azimuth_deg = (270 - 60 * (beam - 1) + 360) % 360;
        return getPhasesForAllAntennas(beam == 0 ? 0.0 : BEAM_ZENITH_DEG, azimuth_deg);
    }
}
