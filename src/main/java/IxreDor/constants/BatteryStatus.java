package IxreDor.constants;

/**
 * State of the instrument battery; no instrument reports it yet.
 */
public enum BatteryStatus
{
}
