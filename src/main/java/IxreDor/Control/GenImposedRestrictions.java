package IxreDor.Control;

import java.util.ArrayList;
import java.util.List;

/**
 * The imposed restrictions (RFIL): frequency intervals in which the sounder must not transmit.
 */
public class GenImposedRestrictions {
  /**
   * Intervals keep their insertion order. Duplicates and overlaps are not merged.
   */
  private final List<double[]> intervals = new ArrayList<>();

  /** Adds the interval [low_kHz, high_kHz]. */
  public void addInterval(double low_kHz, double high_kHz) {
    // No check that low_kHz is at most high_kHz. The pair is stored as given.
    intervals.add(new double[] {low_kHz, high_kHz});
  }
}
