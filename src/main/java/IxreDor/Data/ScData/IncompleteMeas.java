package IxreDor.Data.ScData;

/**
 * What the measurement writer does with a measurement whose packets did not all arrive.
 */
public enum IncompleteMeas {
  /**
   * MeasWriter.write returns null instead of writing. Any other value, including null, has
   * incomplete measurements written.
   */
  DISCARD,
  SAVE
}
