package General;

/**
 * Electron density and plasma frequency: N = 1.24e10 f^2, N in m^-3, f in MHz.
 */
public class PlasmaMath {
	private static final double DENSITY_PER_MHZ2_m3 = 1.24e10;

	public static double freq2density_m3(double f_MHz) {
		// For example, 10 MHz gives 1.24e12 m^-3.
		return DENSITY_PER_MHZ2_m3 * f_MHz * f_MHz;
	}

	public static double density2freq_MHz(double density_m3) {
		// A negative density reads as 0 MHz rather than NaN.
		return Math.sqrt(Math.max(0., density_m3) / DENSITY_PER_MHZ2_m3);
	}
}
