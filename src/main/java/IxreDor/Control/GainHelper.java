package IxreDor.Control;

import General.ESCConfigConst;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.IxreDor_ControlPar;
import IxreDor.constants.ConnectStatus;

/**
 * Receiver gain texts: names of the gain codes, and the gain range reported on each connection.
 */
public class GainHelper {
  private final IxreDor_ControlPar<?> cp;

  public GainHelper(IxreDor_ControlPar<?> cp) {
    this.cp = cp;
  }

  /** On each connection, reports the gain range of the receiver card's current version. */
  public void createConnectionListener() {
    // Every call adds another listener, so two calls show the gain message twice on each
    // connection.
    cp.getCommControl().addConnectionListener(new ConnectionListener() {
      public void stateChanged(ConnectionEvent e) {
        // Only CONNECTED produces the message. Disconnects and other statuses return at once.
        if (e.getConnectStatus() != ConnectStatus.CONNECTED) return;
        final ESCConfigConst.Card receiver = cp.getReceiverCard();
        final int fixed_dB = cp.getNonProgrammablePartRxGain_dB(null);
        Util.showMsg(receiver.name + " version " + receiver.getVersion() + ": gain " + fixed_dB + " dB fixed + up to "
            + cp.getMaxProgrammablePartRxGain_dB(null) + " dB programmable");
      }
    });
  }

  /**
   * Fills names with one text per attenuation, e.g. "12 dB (gain 48 dB)". The gain is the zero-code
   * gain less the attenuation, plus nonProgGain_dB unless withoutNonProgrammablePart.
   * @return names
   */
  public static String[] getNames(String[] names, int[] atten_val_dB, boolean withoutNonProgrammablePart,
      int nonProgGain_dB) {
    // names must be at least as long as atten_val_dB. It is filled in place and the same array is
    // returned. Example: with a zero-code gain of 60, attenuation 12 and nonProgGain_dB 10, the
    // text is "12 dB (gain 58 dB)", or "12 dB (gain 48 dB)" when withoutNonProgrammablePart is
    // set.
    for (int i = 0; i < atten_val_dB.length; i++) {
      int gain_dB = CoreConst.getZeroCodeReceiverGain_dB() - atten_val_dB[i];
      if (!withoutNonProgrammablePart) gain_dB += nonProgGain_dB;
      names[i] = atten_val_dB[i] + " dB (gain " + gain_dB + " dB)";
    }
    return names;
  }
}
