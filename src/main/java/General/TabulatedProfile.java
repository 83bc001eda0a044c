package General;

/**
 * Bottomside electron-density profile as a table of heights (km, increasing) and densities
 * (m^-3). end_E, end_F1 and end_F2 are the indices of the last point of each layer's segment
 * (E up to the valley above its peak, F1 up to its peak, F2 up to its peak); -1 marks a layer
 * that the profile does not hold.
 */
public class TabulatedProfile {
	/**
	 * The two arrays pair by index; empty arrays with all ends at -1 hold no profile.
	 */
	public double [] height_km = new double [0];
	public double [] density_m3 = new double [0];
	public int end_E = -1;
	public int end_F1 = -1;
	public int end_F2 = -1;
}
