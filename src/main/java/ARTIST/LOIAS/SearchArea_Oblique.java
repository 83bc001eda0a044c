/*
 * Holds a search window over an oblique ionogram as a frequency range in MHz and a path range in
 * km. The inherited height and position accessors are answered from the path range and the
 * lower-left corner. Horizontal shifts keep both edges within the DP.dim.sFreq to DP.dim.eFreq
 * limits.
 */
package ARTIST.LOIAS;

import ARTIST.SearchArea;

/** Data class to keep minimal, maximal coordinates and two sizes (i.e. width and height)
	 * of the Search Area in oblique ionograms. */
public class SearchArea_Oblique extends SearchArea {
	private double min_MHz, max_MHz;
	private double min_km, max_km;

	public double getMinFreq_MHz() { return min_MHz; }
	public double getMaxFreq_MHz() { return max_MHz; }
	public double getWindowWidth_MHz() { return max_MHz - min_MHz; }
	@Override public double getX() { return getMinFreq_MHz(); }
	@Override public double getPosition_MHz() { return getX(); }
	public double getMinPath_km() { return min_km; }
	public double getMaxPath_km() { return max_km; }
	@Override public double getMinHeight_km() { return getMinPath_km(); }
	@Override public double getMaxHeight_km() { return getMaxPath_km(); }
	public double getWindowHeight_km() { return max_km - min_km; }
	@Override public double getY() { return getMinPath_km(); }
	@Override public double getPosition_km() { return getY(); }

	@Override
	public void setRect_PhysUnits(double left_MHz, double bottom_km, double right_MHz, double top_km) {
		min_MHz = left_MHz;
		max_MHz = right_MHz;
		min_km = bottom_km;
		max_km = top_km;
	}

	public void shiftRight_MHz(double shift_MHz) {
		// Each edge is capped on its own, so near the end the window narrows: min 10, max 12,
		// shift 3 and eFreq 14 give 13 to 14.
		double newMin = Math.min(getMinFreq_MHz() + shift_MHz, DP.dim.eFreq);
		double newMax = Math.min(getMaxFreq_MHz() + shift_MHz, DP.dim.eFreq);
		setRect_PhysUnits(newMin, getMinPath_km(), newMax, getMaxPath_km());
	}
	
	public void shiftLeft_MHz(double shift_MHz) {
		// Each edge is floored at sFreq on its own, so the window can shrink the same way at the
		// low end.
		double newMin = Math.max(getMinFreq_MHz() - shift_MHz, DP.dim.sFreq);
		double newMax = Math.max(getMaxFreq_MHz() - shift_MHz, DP.dim.sFreq);
		setRect_PhysUnits(newMin, getMinPath_km(), newMax, getMaxPath_km());
	}

	@Override
	public Object clone() {
		// The copy gets the same DP reference along with this rectangle.
		SearchArea_Oblique newArea = new SearchArea_Oblique();
		newArea.setDataPassport(DP);
		newArea.setRect_PhysUnits(getMinFreq_MHz(), getMinPath_km(), getMaxFreq_MHz(), getMaxPath_km());
		return newArea;
	}
}
