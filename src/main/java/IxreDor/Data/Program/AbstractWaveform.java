package IxreDor.Data.Program;

/**
 * The waveform a program transmits.
 */
public interface AbstractWaveform {
}
