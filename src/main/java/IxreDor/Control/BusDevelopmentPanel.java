package IxreDor.Control;

import General.EventEnabledPanel;

import IxreDor.IxreDor_ControlPar;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;

/**
 * Development tools over the instrument's bus: sending commanding files (binary or bus script)
 * with the commanding bus panel. The window's key events go to that panel.
 */
@SuppressWarnings("serial")
public class BusDevelopmentPanel extends EventEnabledPanel {

    private final CommandingBusPanel commandingBusPanel;

    @SuppressWarnings("rawtypes")
    public BusDevelopmentPanel(IxreDor_ControlPar cp) {
        // The only child; all key events below are forwarded to it.
        commandingBusPanel = new CommandingBusPanel(cp);
        commandingBusPanel.setBorder(BorderFactory.createTitledBorder("Commanding bus"));
        setLayout(new BorderLayout());
        add(commandingBusPanel, BorderLayout.NORTH);
    }

    /** The panel opens no window of its own: the file choosers of the bus panel have no parent. */
    public void setParentFrame(Frame parent) {
    }

    /**
     * Forwarded so the bus panel's hot keys, Ctrl-N and F12, work while this panel receives the
     * window's key events.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        commandingBusPanel.keyTyped(e);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        commandingBusPanel.keyPressed(e);
    }

    @Override
    public void keyReleased(KeyEvent e) {
        commandingBusPanel.keyReleased(e);
    }
}
