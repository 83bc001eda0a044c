package IxreDor.Data.ScData;

/**
 * Multibeam analysis of measurements (see IxreDor_ControlPar.createMultibeamProcessor); an
 * application that supports it provides a subclass.
 */
public abstract class MultibeamProcessor
{
}
