/*
 * Builds a panel that always shows a bus development panel and, when the core constants enable PCI
 * development, also a PCI panel plus a row of two radio buttons to switch between them. The
 * constructor reads the persistent state options, creates the nested panels and lays them out,
 * showing whichever panel the stored PCI-active flag selects. Each radio button swaps the center
 * component on the Swing event thread and writes the choice back to the persistent options, so the
 * next construction opens on the same panel.
 */
package IxreDor.Control;

import General.EventEnabledPanel;
import General.KeyPressedAware;

import IxreDor.CoreConst;
import IxreDor.IxreDor_ControlPar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class DevelopmentPanel extends EventEnabledPanel implements KeyPressedAware {
    
    /**
     * Taken from the client control parameters, so the constructor needs cp.getClnCP() to return
     * an object before anything else is built.
     */
    private GenPersistentStateOptions persistentOptions;
    
    private BorderLayout borderLayout=new BorderLayout(10, 10);

    // For choosing panel, at PCI_DEVELOPMENT_ENABLED
    /** This switch determines whether PCI development panel is available. */
    private static final boolean PCI_DEVELOPMENT_ENABLED=CoreConst.getPCIDevelopmentEnabled();

    private static final Font TITLE_FONT=new Font("Courier", Font.BOLD, 18);

    private JPanel switchPanel;

    private BusDevelopmentPanel busPanel;
    
    private PCIDevelopmentPanel pciPanel;

    private JLabel lblChoosePanel;
    private JRadioButton rbBusPanel, rbPCIPanel;
    private ButtonGroup buttonGroup;

    /** Constructor. */
    public DevelopmentPanel(IxreDor_ControlPar cp) {
        persistentOptions=cp.getClnCP().getPersistentStateOptions();

        busPanel=new BusDevelopmentPanel(cp);
        // pciPanel stays null when PCI development is disabled, so each use of it is guarded by
        // the same flag.
        if (PCI_DEVELOPMENT_ENABLED) pciPanel=new PCIDevelopmentPanel(cp);
        jbInit();
    }

    /** Sets the parent frame of the nested development panels. */
    public void setParentFrame(Frame parent) {
        busPanel.setParentFrame(parent);
        // Skipping the PCI panel when the flag is off avoids calling it while it is null.
        if (PCI_DEVELOPMENT_ENABLED) pciPanel.setParentFrame(parent);
    }

    /** This method is called from constructor and builds the panel layout. */
    private void jbInit() {

        if (PCI_DEVELOPMENT_ENABLED) {
            // Construct the switch panel and select the active development panel
            Color fg=Color.DARK_GRAY;

            lblChoosePanel=new JLabel("Choose development type:");
            lblChoosePanel.setFont(TITLE_FONT);
            lblChoosePanel.setForeground(fg);

            rbBusPanel=new JRadioButton("LPT");
            rbPCIPanel=new JRadioButton("PCI");
            buttonGroup=new ButtonGroup();
            buttonGroup.add(rbBusPanel);
            buttonGroup.add(rbPCIPanel);

            rbBusPanel.setFont(TITLE_FONT);
            rbBusPanel.setForeground(fg);
            rbBusPanel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    rbBusPanel_actionPerformed(e);
                }
            });

            rbPCIPanel.setFont(TITLE_FONT);
            rbPCIPanel.setForeground(fg);
            rbPCIPanel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    rbPCIPanel_actionPerformed(e);
                }
            });

            // The stored flag picks the starting button; the layout code below then adds the panel
            // that matches the selected button.
            if (persistentOptions.getPCIPanelActive()) rbPCIPanel.setSelected(true);
            else rbBusPanel.setSelected(true);

            switchPanel=new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 20));
            switchPanel.add(lblChoosePanel);
            switchPanel.add(rbBusPanel);
            switchPanel.add(rbPCIPanel);
        }

        setLayout(borderLayout);
        // With PCI enabled, the switch panel is added first as component 0 and the chosen
        // development panel second as component 1; the event handlers rely on this order when they
        // remove index 1.
        if (PCI_DEVELOPMENT_ENABLED) {
            add(switchPanel, BorderLayout.NORTH);
            if (rbPCIPanel.isSelected())
                add(pciPanel, BorderLayout.CENTER);
            else add(busPanel, BorderLayout.CENTER);
        } else add(busPanel, BorderLayout.CENTER);
    }
    
    /** Provides access to the bus development panel. */
    public BusDevelopmentPanel getBusPanel() {return busPanel;}
    
    /** Provides access to the PCI development panel. It can be null if PCI Development is not enabled for the instrument. */
    public PCIDevelopmentPanel getPCIPanel() {return pciPanel;}
    
    /**
     * Key events are accepted and ignored.
     */
    @Override
    public void keyPressed(KeyEvent e) {}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}

//////////////////////////////
////////// EVENTS ////////////
//////////////////////////////

    private void rbBusPanel_actionPerformed(ActionEvent e) {
        // Checking component 1 skips the swap when the bus panel is already shown. The swap is
        // deferred to the event thread: it removes the current center panel, adds the bus panel,
        // stores false so the next start opens on LPT, then revalidates and repaints so the new
        // layout takes effect.
        if (getComponent(1)!=busPanel) SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                remove(1);
                add(busPanel, BorderLayout.CENTER);
                persistentOptions.setPCIPanelActive(false);
                revalidate();
                repaint();
            }
        });
    }

    private void rbPCIPanel_actionPerformed(ActionEvent e) {
        // Mirrors the bus handler, showing the PCI panel and storing true.
        if (getComponent(1)!=pciPanel) SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                remove(1);
                add(pciPanel, BorderLayout.CENTER);
                persistentOptions.setPCIPanelActive(true);
                revalidate();
                repaint();
            }
        });
    }

}
