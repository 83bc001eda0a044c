package IxreDor.guestinst;

/**
 * A guest instrument hosted by the control program (see IxreDor_ControlPar.getGuestInstrument).
 */
public interface Instrument
{
}
