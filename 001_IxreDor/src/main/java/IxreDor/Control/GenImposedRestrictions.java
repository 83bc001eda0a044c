package IxreDor.Control;

import java.util.ArrayList;
import java.util.List;

/**
 * The imposed restrictions (RFIL): frequency intervals in which the sounder must not transmit.
 */
public class GenImposedRestrictions {
  private final List<double[]> intervals = new ArrayList<>();

  /** Adds the interval [low_kHz, high_kHz]. */
  public void addInterval(double low_kHz, double high_kHz) {
    intervals.add(new double[] {low_kHz, high_kHz});
  }

  public int getNumberOfIntervals() {
    return intervals.size();
  }

  public double getLowFreq_kHz(int index) {
    return intervals.get(index)[0];
  }

  public double getHighFreq_kHz(int index) {
    return intervals.get(index)[1];
  }
}
