package General.geospace;

import General.TabulatedProfile;
import General.TimeScale;

/**
 * Bottomside electron-density profile N(h) built from the anchor points of the peaks.
 * <p>
 * STAND-IN for the profile functions of the International Reference Ionosphere (see
 * {@link IRIModel}): a D-region floor NmD from hmD (81 km by day, 88 km at night) up to the E
 * peak; a Chapman E layer (scale height 10 km); the F2 bottomside
 * NmF2 exp(-x^B1) / cosh(x), x = (hmF2 - h) / B0; and, when its probability is 0.5 or more and
 * NmE < NmF1 < NmF2, an F1 ledge: a parabola that peaks at the height hmF1 where the F2 bottomside
 * reaches NmF1, with a half thickness of 0.6 (hmF1 - hmE). The density is the largest of these.
 */
public class IRIVerticalElectronDensity {
	private static final double E_SCALE_HEIGHT_km = 10.;
	private static final double F1_THICKNESS_RATIO = 0.6;
	private static final double STEP_km = 1.;

	private double nmF2, hmF2, nmF1, nmE, hmE, nmD;
	private double b0, b1;
	private double f1Probability;
	private double hmD;
	private boolean f1Present;
	private double hmF1;
	private double yF1;

	public void setAnchorPoints(double NmF2, double hmF2, double NmF1, double NmE, double hmE, double NmD) {
		this.nmF2 = NmF2;
		this.hmF2 = hmF2;
		this.nmF1 = NmF1;
		this.nmE = NmE;
		this.hmE = hmE;
		this.nmD = NmD;
	}

	public void setShapeParameters(double B0, double B1) {
		this.b0 = B0;
		this.b1 = B1;
	}

	public void setF1probability(double probability) {
		this.f1Probability = probability;
	}

	/**
	 * Needs the anchor points, shape parameters and F1 probability.
	 */
	public void computeConstants(TimeScale time, double lat, double lon) {
		// The D-region floor starts lower by day than at night.
		hmD = IRIModel.cosSolarZenithAngle(time, lat, lon) > 0. ? 81. : 88.;
		// F1 only when likely and its peak density lies strictly between those of E and F2.
		f1Present = f1Probability >= 0.5 && nmF1 > nmE && nmF1 < nmF2;
		hmF1 = 0.;
		yF1 = 0.;
		if(f1Present) {
			double low = hmE;
			double high = hmF2;
			// The F2 bottomside grows from hmE up to NmF2 at hmF2, so bisection finds where it
			// reaches NmF1, to within 0.01 km.
			while(high - low > 0.01) {
				final double mid = (low + high) / 2.;
				if(densityF2(mid) < nmF1) low = mid;
				else high = mid;
			}
			hmF1 = (low + high) / 2.;
			yF1 = F1_THICKNESS_RATIO * (hmF1 - hmE);
		}
	}

	/**
	 * 0 when the profile has no F1 layer.
	 */
	public double gethmF1() {
		return hmF1;
	}

	/**
	 * From hmD to hmF2 in 1 km steps; needs computeConstants.
	 */
	public TabulatedProfile buildTabulatedProfile() {
		// Both ends included and the last height clamped to hmF2: hmD 81, hmF2 300.5 gives 221
		// points, the last at 300.5, not 301.
		final int n = (int) Math.ceil((hmF2 - hmD) / STEP_km) + 1;
		final TabulatedProfile tp = new TabulatedProfile();
		tp.height_km = new double [n];
		tp.density_m3 = new double [n];
		for(int i=0; i<n; i++) {
			final double h = Math.min(hmD + i * STEP_km, hmF2);
			tp.height_km[i] = h;
			tp.density_m3[i] = density(h);
		}
		// end_E: first point at or above hmE, then down the falling density to the valley bottom.
		int i = 0;
		while(i < n - 1 && tp.height_km[i] < hmE) i++;
		while(i < n - 1 && tp.density_m3[i + 1] < tp.density_m3[i]) i++;
		tp.end_E = i;
		if(f1Present) {
			while(i < n - 1 && tp.height_km[i + 1] <= hmF1) i++;
			tp.end_F1 = i;
		}
		tp.end_F2 = n - 1;
		return tp;
	}

	private double density(double h) {
		double n = densityF2(h);
		final double z = (h - hmE) / E_SCALE_HEIGHT_km;
		// z = 0 at hmE gives exactly NmE; the Chapman shape falls off on both sides.
		n = Math.max(n, nmE * Math.exp(0.5 * (1. - z - Math.exp(-z))));
		// The D floor applies only up to the E peak.
		if(h <= hmE) n = Math.max(n, nmD);
		if(f1Present && h <= hmF1) {
			final double x = (hmF1 - h) / yF1;
			// The parabola turns negative more than yF1 from hmF1, where the maximum ignores it.
			n = Math.max(n, nmF1 * (1. - x * x));
		}
		return n;
	}

	private double densityF2(double h) {
		final double x = (hmF2 - h) / b0;
		return nmF2 * Math.exp(-Math.pow(x, b1)) / Math.cosh(x);
	}
}
