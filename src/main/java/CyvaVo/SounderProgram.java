package CyvaVo;

/**
 * Sounding program parameters of one ionogram, as the legacy data passport holds them.
 */
public class SounderProgram {
    public double  cfs, ffs;
    public int     nss;
    public boolean multiplexed;
    public int     data_format;
    public boolean pgh_available;
    public int     ffsStepping;
    public int     schedule, program;
    /** Pulses per second; never 0, since programs divide by it. */
    public int     pulse_rate = 200;
    public boolean radio_silent;
    public int     phase_code;
    public boolean phase_switched;
    /** Start delay in 10 km units. */
    public int     delay;
    public int     freq_search_preface;
    public boolean frequency_search, nominal_freq_prelude;
    public int     base_gain_code;
    public boolean auto_gain;
    public double  base_gain_db;
    public int     n, N;
    public boolean o_and_x;
    public byte    ant_seq;
    public boolean alt_antenna;
    public int     operating_mode;
    public int     n_dopplers, n_beams;
    public boolean thresholded;
    public int     const_gain_code;
    public double  const_gain_db;
    public int     z, z_prime, t, t_prime, shift, l, todb, pulse_width;
    public double  duration_sec;
    /** Beam directions the data can hold; 0 is vertical. */
    public boolean[] availableDirections = {true};

    /** Directional data (format 4) holds all n_beams directions, other data the vertical only. */
    public void fillAvailableDirections() {
        // There is at least one entry even when n_beams is 0 or negative, so the vertical is
        // always present.
        availableDirections = new boolean[Math.max(n_beams, 1)];
        for (int i = 0; i < availableDirections.length; i++)
            availableDirections[i] = i == 0 || data_format == 4;
    }
}
