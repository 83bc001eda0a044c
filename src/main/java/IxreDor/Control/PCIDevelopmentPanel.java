package IxreDor.Control;

import General.EventEnabledPanel;

import IxreDor.IxreDor_ControlPar;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Development tools over the instrument's PCI bus, offered where CoreConst.getPCIDevelopmentEnabled()
 * is set. The instruments of this project have no PCI commands: the panel only says so.
 */
@SuppressWarnings("serial")
public class PCIDevelopmentPanel extends EventEnabledPanel {

    @SuppressWarnings("rawtypes")
    public PCIDevelopmentPanel(IxreDor_ControlPar cp) {
        setLayout(new BorderLayout());
        add(new JLabel("No PCI commands are defined for this instrument", SwingConstants.CENTER), BorderLayout.CENTER);
    }

    /**
     * The panel opens no dialogs, so the parent frame is not kept.
     */
    public void setParentFrame(Frame parent) {
    }
}
