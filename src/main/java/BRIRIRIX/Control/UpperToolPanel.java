/*
 * Tool bar of the online main window. It has three buttons that call the processor's connect,
 * disconnect and auto, and Alt-C, Alt-D and Alt-A click them. A Swing timer refreshes the
 * countdown label every 500 ms from the client-side control parameters. The processor and the
 * client parameters are fetched from cp at each use, not at construction.
 */
package BRIRIRIX.Control;

import BRIRIRIX.BRIRIRIX_ControlPar;

import General.EventEnabledPanel;

import IxreDor.ClnIxreDor_ControlPar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Tool bar of the main window while the instrument is online: the quick commands (connect,
 * disconnect, unattended mode) and the countdown of the running program.
 */
@SuppressWarnings("serial")
public class UpperToolPanel extends JPanel {

  /**
   * Refresh period of the countdown, so the text can lag by up to half a second.
   */
  private static final int REFRESH_MS = 500;

  public final QuickCommandPanel quickCommandPanel;

  private final BRIRIRIX_ControlPar cp;
  private final JLabel lblCountdown = new JLabel(" ");

  public UpperToolPanel(JFrame frame, BRIRIRIX_ControlPar cp) {
    super(new BorderLayout(10, 0));
    this.cp = cp;
    quickCommandPanel = new QuickCommandPanel();
    lblCountdown.setFont(new Font("Courier", Font.BOLD, 14));
    setBorder(BorderFactory.createEtchedBorder());
    add(quickCommandPanel, BorderLayout.WEST);
    add(lblCountdown, BorderLayout.CENTER);
    // A Swing Timer fires on the event dispatch thread, so showCountdown() may touch the label
    // directly; it repeats by default.
    new Timer(REFRESH_MS, e -> showCountdown()).start();
  }

  private void showCountdown() {
    ClnIxreDor_ControlPar<?> clnCP = cp.getClnCP();
    // Without client-side parameters the label keeps its last text.
    if (clnCP == null) return;
    Color color = clnCP.getCountdownColor();
    // With no countdown color, the label takes the panel's own foreground, undoing an earlier
    // color.
    lblCountdown.setForeground(color != null ? color : getForeground());
    lblCountdown.setText(clnCP.getCountdownText());
  }

  /** Buttons of the commands used most; Alt-C, Alt-D and Alt-A press them from anywhere in the window. */
  public class QuickCommandPanel extends EventEnabledPanel {
    private final JButton btnConnect = new JButton("Connect");
    private final JButton btnDisconnect = new JButton("Disconnect");
    private final JButton btnAuto = new JButton("Auto");

    QuickCommandPanel() {
      setLayout(new FlowLayout(FlowLayout.LEFT, 6, 2));
      btnConnect.setToolTipText("Connect to the instrument (Alt-C)");
      btnDisconnect.setToolTipText("Disconnect from the instrument (Alt-D)");
      btnAuto.setToolTipText("Start the unattended mode (Alt-A)");
      // cp.getProc() is read on each click, so the processor only has to be set in cp before the
      // first click.
      btnConnect.addActionListener(e -> cp.getProc().connect());
      btnDisconnect.addActionListener(e -> cp.getProc().disconnect());
      btnAuto.addActionListener(e -> cp.getProc().auto());
      add(btnConnect);
      add(btnDisconnect);
      add(btnAuto);
    }

    @Override
    public void keyPressed(KeyEvent e) {
      // Only Alt combinations are handled here; other keys are left unconsumed.
      if (!e.isAltDown()) return;
      JButton button;
      switch (e.getKeyCode()) {
        case KeyEvent.VK_C -> button = btnConnect;
        case KeyEvent.VK_D -> button = btnDisconnect;
        case KeyEvent.VK_A -> button = btnAuto;
        default -> {
          return;
        }
      }
      // doClick() runs the button's listeners as a mouse click would; a disabled button isn't
      // clicked, but its key is still consumed.
      if (button.isEnabled()) button.doClick();
      e.consume();
    }
  }
}
