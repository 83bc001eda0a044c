package General;

/**
 * E, F1 and F2 parabolic layers fitted to a tabulated profile. Each layer's critical frequency is
 * the largest density of its segment; its half thickness ym is the least-squares fit of
 * (hm - h)^2 = ym^2 (1 - N/Nm) over the segment's points below the peak with N >= Nm/2 (all the
 * points below the peak when fewer than two reach that). A layer missing from the profile gets a
 * critical frequency of 0.
 */
public class ParabolicProfile {
	private static final double FIT_LEVEL = 0.5;

	private ParabolicLayer parabolicE;
	private ParabolicLayer parabolicF1;
	private ParabolicLayer parabolicF2;

	public void compute(TabulatedProfile profile, double hmE, double hmF1, double hmF2) {
		parabolicE = fit(profile, 0, profile.end_E, hmE);
		// F1 starts right after E. With end_E of -1 (no E), that is index 0.
		int start = profile.end_E + 1;
		parabolicF1 = fit(profile, start, profile.end_F1, hmF1);
		// With no F1, F2 starts where F1 would have.
		if(profile.end_F1 != -1) {
			start = profile.end_F1 + 1;
		}
		parabolicF2 = fit(profile, start, profile.end_F2, hmF2);
	}

	public ParabolicLayer getParabolicE() {
		return parabolicE;
	}

	public ParabolicLayer getParabolicF1() {
		return parabolicF1;
	}

	public ParabolicLayer getParabolicF2() {
		return parabolicF2;
	}

	private static ParabolicLayer fit(TabulatedProfile profile, int from, int to, double hm) {
		// A negative end marks a missing layer. An empty segment counts as missing too.
		if(to < 0 || to < from) {
			return new ParabolicLayer(0., hm, 0.);
		}
		double nm = 0.;
		for(int i=from; i<=to; i++) {
			nm = Math.max(nm, profile.density_m3[i]);
		}
		double ym = sqrtOfFit(profile, from, to, hm, nm, FIT_LEVEL);
		// Fewer than two points at half the peak or above: retry with all the points below the
		// peak.
		if(Double.isNaN(ym)) {
			ym = sqrtOfFit(profile, from, to, hm, nm, 0.);
		}
		return new ParabolicLayer(PlasmaMath.density2freq_MHz(nm), hm, Double.isNaN(ym) ? 0. : ym);
	}

	private static double sqrtOfFit(TabulatedProfile profile, int from, int to, double hm, double nm, double level) {
		double sxy = 0.;
		double sxx = 0.;
		int count = 0;
		for(int i=from; i<=to; i++) {
			final double h = profile.height_km[i];
			final double ratio = profile.density_m3[i] / nm;
			// ratio < 1 drops the peak sample, where x is 0 and adds nothing.
			if(h < hm && ratio >= level && ratio < 1.) {
				final double x = 1. - ratio;
				final double y = (hm - h) * (hm - h);
				sxy += x * y;
				sxx += x * x;
				count++;
			}
		}
		// For example, hm 300 km with one point at 250 km and N = 0.75 Nm: x 0.25, y 2500, ym =
		// sqrt(2500/0.25) = 100 km.
		return count < 2 ? Double.NaN : Math.sqrt(sxy / sxx);
	}
}
