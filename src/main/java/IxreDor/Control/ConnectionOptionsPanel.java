/*
 * Builds a Swing form that edits a ConnectionOptions object for whichever connection types the
 * configuration enables, then writes the edits back and reports what changed. setFields loads an
 * options object into the widgets and keeps a clone as a snapshot. accept copies every widget
 * value into that same object and sets the changed flag by comparing it with the snapshot, and the
 * isChanged* methods compare single fields the same way. Combo index i maps to the type code in
 * CONNECTION_TYPES[i], and setConnectionTypeEnablings enables the rows that fit the selected type.
 * Numeric text fields are checked on Enter and on focus loss against a per-field last good value,
 * and setFields must run before accept, reset or any isChanged* call, since options starts null.
 */
package IxreDor.Control;

import General.EventEnabledPanel;
import General.FC;
import General.Search;
import General.StrUtil;

import Graph.Draw;

import IxreDor.CoreConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ConnectionOptionsPanel extends EventEnabledPanel {

    private static final int PORT = CoreConst.getPort();
    /**
     * Source of all-nines sample strings, and each one is a prefix of it; a digit count longer
     * than this string would make substring throw StringIndexOutOfBoundsException.
     */
    private static final String NINES = "9999999999999999999";
    private static final int MAX_PORT = 65535;
    /**
     * The text length of MAX_PORT sets both the column width of tfPort and how many nines go into
     * maxPortStrValue.
     */
    private static final int MAX_PORT_DIGITS_QTY = FC.IntegerToString(MAX_PORT).length();
    private static final String maxPortStrValue = NINES.substring(0, MAX_PORT_DIGITS_QTY);
    /**
     * Upper bound of the check interval field, and its digit count sizes
     * tfCheckCommunicationInterval the same way the port is sized.
     */
    private static final int MAX_CHECK_COMMUNICATION_INTERVAL = 9999;
    private static final int MAX_CHECK_COMMUNICATION_INTERVAL_DIGITS_QTY = FC.IntegerToString(MAX_CHECK_COMMUNICATION_INTERVAL).length();
    private static final String maxCheckCommunicationIntervalStrValue =
            NINES.substring(0, MAX_CHECK_COMMUNICATION_INTERVAL_DIGITS_QTY);
    /**
     * Receive buffer sizes must lie from MIN_RCV_BUF_SIZE to MAX_RCV_BUF_SIZE; a smaller entry
     * falls back to the last good value and a larger one is clamped.
     */
    private static final int MIN_RCV_BUF_SIZE = 1;
    private static final int MAX_RCV_BUF_SIZE = 10000000;
    private static final int MAX_RCV_BUF_SIZE_DIGITS_QTY = FC.IntegerToString(MAX_RCV_BUF_SIZE).length();
    private static final String maxRcvBufSizeStrValue = NINES.substring(0, MAX_RCV_BUF_SIZE_DIGITS_QTY);

    /**
     * Parallel arrays filled once per class load: CONNECTION_TYPES[i] is the type code and
     * CONNECTION_NAMES[i] the combo label for combo item i.
     */
    private static int[] CONNECTION_TYPES;
    private static String[] CONNECTION_NAMES;

    // Collect only the connection types enabled in the current configuration
    static {
        // The first pass only counts the enabled types so both arrays can be sized exactly, and
        // the second pass fills them.
        int qty = 0;
        if (CoreConst.getTCPIPEnabled()) {
            qty++;
        }
        if (CoreConst.getSerialEnabled()) {
            qty++;
        }
        if (CoreConst.getUDPEnabled()) {
            qty++;
        }
        CONNECTION_TYPES = new int[qty];
        CONNECTION_NAMES = new String[qty];
        // The counter is reused as the write index, so entries keep the fixed order of codes 0, 1,
        // 2; for example, with only the TCP/IP and UDP flags on, CONNECTION_TYPES becomes {0, 2}
        // and CONNECTION_NAMES takes entries 0 and 2 of CONNECTION_TYPE_NAMES.
        qty = 0;
        if (CoreConst.getTCPIPEnabled()) {
            CONNECTION_TYPES[qty] = 0;
            CONNECTION_NAMES[qty++] = CoreConst.CONNECTION_TYPE_NAMES[0];
        }
        if (CoreConst.getSerialEnabled()) {
            CONNECTION_TYPES[qty] = 1;
            CONNECTION_NAMES[qty++] = CoreConst.CONNECTION_TYPE_NAMES[1];
        }
        if (CoreConst.getUDPEnabled()) {
            CONNECTION_TYPES[qty] = 2;
            CONNECTION_NAMES[qty++] = CoreConst.CONNECTION_TYPE_NAMES[2];
        }
    }

    /**
     * Turns a combo index into a type code; the index must be a valid position, so an empty
     * selection (-1) throws ArrayIndexOutOfBoundsException.
     */
    private static int getConnTypeByIndex(int index) {
        return CONNECTION_TYPES[index];
    }

    /**
     * Reverse of getConnTypeByIndex: the position of connType inside CONNECTION_TYPES, as found by
     * Search.scan.
     */
    private static int getIndexByConnType(int connType) {
        return Search.scan(CONNECTION_TYPES, connType);
    }

    /**
     * The caller's object, not a copy: accept writes straight into it.
     */
    private ConnectionOptions options = null;
    /**
     * Clone taken in setFields, the baseline for changed and every isChanged* method.
     */
    private ConnectionOptions prevOptions = null;
    /**
     * Set only by accept and cleared by setFields.
     */
    private boolean changed = false;

    /**
     * Last good values of the three numeric fields; checkNumericFieldValue falls back to them on
     * non-digit or too-small input, and the focus and Enter handlers update them.
     */
    private int prevPort = PORT;
    private int prevCheckCommunicationInterval = 10;
    private int prevRcvBufSize = 400000;
    /**
     * Start-up texts of the two port name fields until setFields replaces them.
     */
    private String prevSerialPortName = CoreConst.getSerialPortName();
    private String prevTerminalPortName = "COM6";

    private Border borderConnectionTypeAll = BorderFactory.createBevelBorder(BevelBorder.RAISED);

    /**
     * Applied only in the two-column layout built in jbInit.
     */
    private Border borderConnectionTypeOptions =
            BorderFactory.
                    createTitledBorder(BorderFactory.createLineBorder(Color.gray),
                            "Connection type related options",
                            TitledBorder.CENTER,
                            TitledBorder.TOP);

    private Border borderTerminalConnectionOptions =
            BorderFactory.
                    createTitledBorder(BorderFactory.createLineBorder(Color.gray),
                            "Terminal connection options",
                            TitledBorder.CENTER,
                            TitledBorder.TOP);

    private BorderLayout borderLayout = new BorderLayout();
    private BorderLayout borderLayoutConnectionTypeAll = new BorderLayout();
    /**
     * Created inside jbInit, since a BoxLayout must be given the container it lays out.
     */
    private BoxLayout boxLayoutTerminalConnection;

    private JPanel pnlConnectionTypeAll = new JPanel();
    private JPanel pnlConnectionTypeOptions = new JPanel();
    private JPanel pnlTerminalConnectionOptions = new JPanel();
    private JPanel pnlConnectionCommonOptions = new JPanel();

    private JPanel pnlConnectionType = new JPanel();
    private JComboBox cbConnectionType = new JComboBox();
    private JLabel lblConnectionType = new JLabel();

    private JCheckBox ckbListenOnly = new JCheckBox();

    private JPanel pnlIPAddress = new JPanel();
    private JLabel lblIPAddress = new JLabel();
    private JTextField tfIPAddress = new JTextField();

    private JPanel pnlIPClientAddress = new JPanel();
    private JCheckBox ckbAcceptAnyIPAddress = new JCheckBox();
    private JTextField tfIPClientAddress = new JTextField();

    private JPanel pnlPort = new JPanel();
    private JLabel lblPort = new JLabel();
    private JTextField tfPort = new JTextField();

    private JPanel pnlRcvBufSize = new JPanel();
    private JLabel lblRcvBufSize = new JLabel();
    private JTextField tfRcvBufSize = new JTextField();

    private JPanel pnlSerialPortName = new JPanel();
    private JLabel lblSerialPortName = new JLabel();
    private JTextField tfSerialPortName = new JTextField();

    private JPanel pnlRate = new JPanel();
    private JLabel lblRate = new JLabel();
    private JComboBox cbRate = new JComboBox();

    private JPanel pnlHardwareFlowControl = new JPanel();
    private JLabel lblHardwareFlowControl = new JLabel();
    private JCheckBox ckbHardwareFlowControl = new JCheckBox();

    private JPanel pnlTerminalEnabled = new JPanel();
    private JCheckBox ckbTerminalEnabled = new JCheckBox();

    private JPanel pnlTerminalPortName = new JPanel();
    private JLabel lblTerminalPortName = new JLabel();
    private JTextField tfTerminalPortName = new JTextField();

    private JPanel pnlTerminalPortRate = new JPanel();
    private JLabel lblTerminalPortRate = new JLabel();
    private JComboBox cbTerminalPortRate = new JComboBox();

    private JPanel pnlCheckCommunicationInterval = new JPanel();
    private JLabel lblCheckCommunicationInterval = new JLabel();
    private JTextField tfCheckCommunicationInterval = new JTextField();

    private JPanel pnlConnectAsClient = new JPanel();
    private JLabel lblConnectAsClient = new JLabel();
    private JCheckBox ckbConnectAsClient = new JCheckBox();

    /**
     * Shows the built-in default values only; setFields still has to be called before accept or
     * reset.
     */
    public ConnectionOptionsPanel() {
        this(null);
    }

    /**
     * jbInit must run first so the combos already hold their items when setFields selects one by
     * value.
     */
    public ConnectionOptionsPanel(ConnectionOptions options) {
        jbInit();
        if (options != null) {
            setFields(options);
        }
        requestFocus();
    }

    public void setFields(ConnectionOptions options) {

        // Only the reference is kept, so accept later changes the caller's own object.
        this.options = options;
        this.prevOptions = (ConnectionOptions) options.clone();
        this.changed = false;

        // If no item ends up selected, the configured default type is selected instead.
        cbConnectionType.setSelectedIndex(getIndexByConnType(options.getConnectionType()));
        if (cbConnectionType.getSelectedIndex() == -1) {
            cbConnectionType.setSelectedIndex(getIndexByConnType(CoreConst.getDefaultConnectionType()));
        }
        ckbListenOnly.setSelected(options.getListenOnlyEnabled());
        setText(tfIPAddress, options.getIPAddress());
        setText(tfIPClientAddress, options.getIPClientAddress());
        ckbAcceptAnyIPAddress.setSelected(options.getAcceptAnyIPAddressEnable());
        // The port text is loaded and then checked: a value below 1 or non-numeric text falls back
        // to prevPort, and one above MAX_PORT is clamped to it; the returned value is not stored,
        // so prevPort keeps its earlier value.
        setText(tfPort, FC.IntegerToString(options.getPort()));
        checkNumericFieldValue(tfPort, 1, MAX_PORT, prevPort);
        setText(tfRcvBufSize, FC.IntegerToString(options.getRcvBufferSize()));
        checkNumericFieldValue(tfRcvBufSize, MIN_RCV_BUF_SIZE, MAX_RCV_BUF_SIZE, prevRcvBufSize);
        // Plain setText, so unlike the numeric fields no text gets selected.
        tfSerialPortName.setText(options.getComName());
        // Combo items are the RATES values as strings, so the rate must be matched as a string; a
        // rate not in the list leaves index -1 and the fourth entry is chosen, which needs RATES
        // to hold at least four values.
        cbRate.setSelectedItem(options.getRate() + "");
        if (cbRate.getSelectedIndex() == -1) {
            cbRate.setSelectedIndex(3);
        }
        ckbHardwareFlowControl.setSelected(options.getHardwareFlowControlEnable());
        ckbTerminalEnabled.setSelected(options.getTerminalEnabled());
        tfTerminalPortName.setText(options.getTerminalPortName());
        // Same string matching and fourth-entry fallback as the main rate combo.
        cbTerminalPortRate.setSelectedItem(options.getTerminalPortRate() + "");
        if (cbTerminalPortRate.getSelectedIndex() == -1) {
            cbTerminalPortRate.setSelectedIndex(3);
        }
        ckbConnectAsClient.setSelected(options.getConnectAsClientEnable());
        // The check interval runs through the same check with a range of 1 to
        // MAX_CHECK_COMMUNICATION_INTERVAL.
        setText(tfCheckCommunicationInterval, FC.IntegerToString(options.getCheckCommunicationInterval()));
        checkNumericFieldValue(tfCheckCommunicationInterval, 1,
                MAX_CHECK_COMMUNICATION_INTERVAL, prevCheckCommunicationInterval);

        // Runs last because the enabling rules read the check boxes just loaded, such as
        // connect-as-client and accept-any.
        setConnectionTypeEnablings();
        setTerminalControlsEnabling(options.getTerminalEnabled());
        setLookOfConnectAsClient();
    }

    private void jbInit() {

        // Items are added in CONNECTION_NAMES order, which keeps combo index i equal to array
        // index i.
        for (int i = 0; i < CONNECTION_NAMES.length; i++) {
            cbConnectionType.addItem(CONNECTION_NAMES[i]);
        }

        lblConnectionType.setText("Connection type ");
        lblConnectionType.setLabelFor(cbConnectionType);
        // Focus events go through common_focusGained and common_focusLost, which keep the
        // inherited isFocused flag current.
        cbConnectionType.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                common_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                common_focusLost(e);
            }
        });
        // Changing the type relabels the IP row and reapplies the enabling rules.
        cbConnectionType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cbConnectionType_actionPerformed(e);
            }
        });

        ckbListenOnly.setText("Listen-only mode ");
        ckbListenOnly.setSelected(false);
        ckbListenOnly.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                common_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                common_focusLost(e);
            }
        });

        pnlConnectionType.setToolTipText("Choose connection type here");
        pnlConnectionType.setLayout(new FlowLayout(FlowLayout.CENTER));
        // The selector is shown only when more than one type is enabled; with a single type the
        // combo is still filled and holds the selection, just hidden.
        if (CONNECTION_NAMES.length > 1) {
            pnlConnectionType.add(lblConnectionType);
            pnlConnectionType.add(cbConnectionType);
        }

        // The listen-only box is shown only when the configuration allows it, but accept still
        // stores its state.
        if (CoreConst.getListenOnlyEnabled()) {
            pnlConnectionType.add(ckbListenOnly);
        }

        lblIPAddress.setText("Server IP Address");
        lblIPAddress.setLabelFor(tfIPAddress);

        // Placeholder address until setFields loads the real one.
        tfIPAddress.setText("192.168.0.1");
        tfIPAddress.setColumns(8);
        tfIPAddress.setHorizontalAlignment(SwingConstants.RIGHT);
        tfIPAddress.setToolTipText("Enter Server IP address here");
        tfIPAddress.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                common_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                common_focusLost(e);
            }
        });

        pnlIPAddress.setLayout(new FlowLayout(FlowLayout.RIGHT));
        pnlIPAddress.add(lblIPAddress);
        pnlIPAddress.add(tfIPAddress);

        ckbAcceptAnyIPAddress.setText("Accept any");
        ckbAcceptAnyIPAddress.setToolTipText("Check if any Client IP address accepted");
        // Toggling accept-any enables the client address field directly;
        // setConnectionTypeEnablings applies the same rule together with the type and
        // connect-as-client conditions.
        ckbAcceptAnyIPAddress.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tfIPClientAddress.setEnabled(!ckbAcceptAnyIPAddress.isSelected());
            }
        });
        ckbAcceptAnyIPAddress.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                common_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                common_focusLost(e);
            }
        });

        tfIPClientAddress.setText("localhost");
        tfIPClientAddress.setToolTipText("");
        tfIPClientAddress.setColumns(8);
        tfIPClientAddress.setHorizontalAlignment(SwingConstants.RIGHT);
        tfIPClientAddress.setToolTipText("Enter Client IP address here");
        tfIPClientAddress.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                common_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                common_focusLost(e);
            }
        });

        pnlIPClientAddress.setLayout(new FlowLayout(FlowLayout.RIGHT));
        pnlIPClientAddress.add(ckbAcceptAnyIPAddress);
        pnlIPClientAddress.add(tfIPClientAddress);

        lblPort.setText("Port");
        lblPort.setLabelFor(tfPort);

        tfPort.setText(maxPortStrValue);
        // The shown default is PORT, and the column count keeps the field wide enough for
        // MAX_PORT.
        tfPort.setText(PORT + "");
        tfPort.setColumns(MAX_PORT_DIGITS_QTY);
        tfPort.setHorizontalAlignment(SwingConstants.RIGHT);
        tfPort.setToolTipText("Enter port number here");
        // Gaining focus records the current text as the fallback value, and losing focus or
        // pressing Enter validates the text against it.
        tfPort.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                tfPort_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                tfPort_focusLost(e);
            }
        });
        tfPort.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tfPort_actionPerformed(e);
            }
        });

        pnlPort.setLayout(new FlowLayout(FlowLayout.RIGHT));
        pnlPort.add(lblPort);
        pnlPort.add(tfPort);

        lblRcvBufSize.setText("Rcv buffer size");
        lblRcvBufSize.setLabelFor(tfRcvBufSize);

        tfRcvBufSize.setText(maxRcvBufSizeStrValue);
        // Start-up buffer size, matching the initial prevRcvBufSize.
        tfRcvBufSize.setText("400000");
        tfRcvBufSize.setColumns(MAX_RCV_BUF_SIZE_DIGITS_QTY);
        tfRcvBufSize.setHorizontalAlignment(SwingConstants.RIGHT);
        tfRcvBufSize.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                tfRcvBufSize_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                tfRcvBufSize_focusLost(e);
            }
        });
        tfRcvBufSize.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tfRcvBufSize_actionPerformed(e);
            }
        });

        pnlRcvBufSize.setToolTipText("Enter Rcv buffer size, in bytes");
        pnlRcvBufSize.setLayout(new FlowLayout(FlowLayout.RIGHT));
        pnlRcvBufSize.add(lblRcvBufSize);
        pnlRcvBufSize.add(tfRcvBufSize);

        lblConnectAsClient.setText("Connect as Client ");
        lblConnectAsClient.setLabelFor(ckbConnectAsClient);
        // Made opaque so the background set by setLookOfConnectAsClient actually paints behind the
        // label.
        lblConnectAsClient.setOpaque(true);

        ckbConnectAsClient.setSelected(false);
        ckbConnectAsClient.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ckbConnectAsClient_actionPerformed(e);
            }
        });
        ckbConnectAsClient.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                common_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                common_focusLost(e);
            }

        });

        pnlConnectAsClient.setToolTipText("Check if you want to connect as Client");
        pnlConnectAsClient.setLayout(new FlowLayout(FlowLayout.RIGHT));
        pnlConnectAsClient.add(lblConnectAsClient);
        pnlConnectAsClient.add(ckbConnectAsClient);

        lblSerialPortName.setText("Serial Port name");
        lblSerialPortName.setLabelFor(tfSerialPortName);

        tfSerialPortName.setText(prevSerialPortName);
        tfSerialPortName.setColumns(6);
        tfSerialPortName.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                common_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                common_focusLost(e);
            }
        });

        pnlSerialPortName.setToolTipText("Enter Serial Port name here");
        pnlSerialPortName.setLayout(new FlowLayout(FlowLayout.RIGHT));
        pnlSerialPortName.add(lblSerialPortName);
        pnlSerialPortName.add(tfSerialPortName);

        // Rates are added in RATES order, so accept can read RATES at the selected index.
        for (int i = 0; i < CoreConst.RATES.length; i++) {
            cbRate.addItem(CoreConst.RATES[i] + "");
        }

        lblRate.setText("Rate in bits/sec ");
        lblRate.setLabelFor(cbRate);
        cbRate.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                common_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                common_focusLost(e);
            }
        });

        pnlRate.setToolTipText("Choose rate here");
        pnlRate.setLayout(new FlowLayout(FlowLayout.LEFT));
        pnlRate.add(lblRate);
        pnlRate.add(cbRate);

        lblHardwareFlowControl.setText("Use HW Flow Control ");
        lblHardwareFlowControl.setLabelFor(ckbHardwareFlowControl);

        ckbHardwareFlowControl.setSelected(false);
        ckbHardwareFlowControl.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                common_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                common_focusLost(e);
            }
        });

        pnlHardwareFlowControl.setToolTipText("Check if you want to use hardware flow control thru RTS/CTS");
        pnlHardwareFlowControl.setLayout(new FlowLayout(FlowLayout.LEFT));
        pnlHardwareFlowControl.add(lblHardwareFlowControl);
        pnlHardwareFlowControl.add(ckbHardwareFlowControl);

        // Network and serial options side by side only when both kinds are available
        if (!CoreConst.getTCPIPEnabled() && !CoreConst.getUDPEnabled() || !CoreConst.getSerialEnabled()) {
            // Since && binds tighter than ||, the single column is used when neither network type
            // is on or serial is off; within it, network rows are shown when serial is off and
            // serial rows otherwise.
            pnlConnectionTypeOptions.setLayout(new GridLayout(0, 1));
            if (!CoreConst.getSerialEnabled()) {
                pnlConnectionTypeOptions.add(pnlIPAddress);
                pnlConnectionTypeOptions.add(pnlIPClientAddress);
                pnlConnectionTypeOptions.add(pnlPort);
                pnlConnectionTypeOptions.add(pnlRcvBufSize);
                pnlConnectionTypeOptions.add(pnlConnectAsClient);
            } else {
                pnlConnectionTypeOptions.add(pnlSerialPortName);
                pnlConnectionTypeOptions.add(pnlRate);
                pnlConnectionTypeOptions.add(pnlHardwareFlowControl);
            }
        } else {
            // Both kinds available: network rows go in the CENTER column, serial rows in the EAST
            // column, and only this layout gets the titled border.
            JPanel leftPanel = new JPanel();
            JPanel rightPanel = new JPanel();
            BoxLayout leftBoxLayout = new BoxLayout(leftPanel, BoxLayout.Y_AXIS);
            BoxLayout rightBoxLayout = new BoxLayout(rightPanel, BoxLayout.Y_AXIS);
            leftPanel.setLayout(leftBoxLayout);
            rightPanel.setLayout(rightBoxLayout);

            pnlConnectionTypeOptions.setBorder(borderConnectionTypeOptions);
            leftPanel.add(pnlIPAddress);
            leftPanel.add(pnlIPClientAddress);
            leftPanel.add(pnlPort);
            leftPanel.add(pnlRcvBufSize);
            leftPanel.add(pnlConnectAsClient);

            rightPanel.add(pnlSerialPortName);
            rightPanel.add(pnlRate);
            rightPanel.add(pnlHardwareFlowControl);

            pnlConnectionTypeOptions.setLayout(new BorderLayout(10, 10));
            pnlConnectionTypeOptions.add(leftPanel, BorderLayout.CENTER);
            pnlConnectionTypeOptions.add(rightPanel, BorderLayout.EAST);
        }

        ckbTerminalEnabled.setText("Terminal enabled");
        ckbTerminalEnabled.setToolTipText("Check if terminal is enabled");
        // Ticking the box enables or disables the terminal port name and rate controls straight
        // away.
        ckbTerminalEnabled.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setTerminalControlsEnabling();
            }
        });
        // A programmatic setSelected fires no ActionEvent, so the terminal controls stay as they
        // are until setFields calls setTerminalControlsEnabling.
        ckbTerminalEnabled.setSelected(false);

        pnlTerminalEnabled.setToolTipText("Check if terminal is enabled");
        pnlTerminalEnabled.setLayout(new FlowLayout(FlowLayout.CENTER));
        pnlTerminalEnabled.add(ckbTerminalEnabled);

        lblTerminalPortName.setText("Terminal Port name");
        lblTerminalPortName.setLabelFor(tfTerminalPortName);

        tfTerminalPortName.setText(prevTerminalPortName);
        tfTerminalPortName.setColumns(10);
        tfTerminalPortName.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                common_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                common_focusLost(e);
            }
        });

        pnlTerminalPortName.setToolTipText("Enter Terminal Port name here");
        pnlTerminalPortName.setLayout(new FlowLayout(FlowLayout.CENTER));
        pnlTerminalPortName.add(lblTerminalPortName);
        pnlTerminalPortName.add(tfTerminalPortName);

        // Filled from RATES in the same order as the main rate combo, so the same index mapping
        // applies in accept.
        for (int i = 0; i < CoreConst.RATES.length; i++) {
            cbTerminalPortRate.addItem(CoreConst.RATES[i] + "");
        }

        lblTerminalPortRate.setText("Terminal port rate in bits/sec ");
        lblTerminalPortRate.setLabelFor(cbTerminalPortRate);
        cbTerminalPortRate.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                common_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                common_focusLost(e);
            }
        });

        pnlTerminalPortRate.setToolTipText("Choose terminal port rate here");
        pnlTerminalPortRate.setLayout(new FlowLayout(FlowLayout.CENTER));
        pnlTerminalPortRate.add(lblTerminalPortRate);
        pnlTerminalPortRate.add(cbTerminalPortRate);

        boxLayoutTerminalConnection = new BoxLayout(pnlTerminalConnectionOptions, BoxLayout.Y_AXIS);
        pnlTerminalConnectionOptions.setLayout(boxLayoutTerminalConnection);
        pnlTerminalConnectionOptions.setBorder(borderTerminalConnectionOptions);

        pnlTerminalConnectionOptions.add(pnlTerminalEnabled);
        pnlTerminalConnectionOptions.add(pnlTerminalPortName);
        pnlTerminalConnectionOptions.add(pnlTerminalPortRate);

        // Selector on top, type-specific options in the middle, terminal options at the bottom.
        pnlConnectionTypeAll.setBorder(borderConnectionTypeAll);
        pnlConnectionTypeAll.setLayout(borderLayoutConnectionTypeAll);

        pnlConnectionTypeAll.add(pnlConnectionType, BorderLayout.NORTH);
        pnlConnectionTypeAll.add(pnlConnectionTypeOptions, BorderLayout.CENTER);
        pnlConnectionTypeAll.add(pnlTerminalConnectionOptions, BorderLayout.SOUTH);

        lblCheckCommunicationInterval.setText("Check Connection (in msec) ");

        // Unlike port and buffer size, this field keeps the all-nines width sample as its text
        // until setFields loads a real interval.
        tfCheckCommunicationInterval.setText(maxCheckCommunicationIntervalStrValue);
        tfCheckCommunicationInterval.setColumns(MAX_CHECK_COMMUNICATION_INTERVAL_DIGITS_QTY);
        tfCheckCommunicationInterval.setHorizontalAlignment(SwingConstants.RIGHT);
        tfCheckCommunicationInterval.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                tfCheckCommunicationInterval_focusGained(e);
            }

            @Override
            public void focusLost(FocusEvent e) {
                tfCheckCommunicationInterval_focusLost(e);
            }
        });
        tfCheckCommunicationInterval.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tfCheckCommunicationInterval_actionPerformed(e);
            }
        });

        pnlCheckCommunicationInterval.setToolTipText("Check Connection interval, in milliseconds");
        pnlCheckCommunicationInterval.setLayout(new FlowLayout(FlowLayout.LEFT));
        pnlCheckCommunicationInterval.add(lblCheckCommunicationInterval);
        pnlCheckCommunicationInterval.add(tfCheckCommunicationInterval);

        // The one-column grid holds the settings that apply to every connection type.
        pnlConnectionCommonOptions.setLayout(new GridLayout(0, 1));
        pnlConnectionCommonOptions.add(pnlCheckCommunicationInterval);

        setLayout(borderLayout);
        add(pnlConnectionTypeAll, BorderLayout.CENTER);
        add(pnlConnectionCommonOptions, BorderLayout.SOUTH);

        // Applies the rules to the first combo item, which the combo selects automatically when
        // the first item is added.
        setConnectionTypeEnablings();
    }

    /**
     * Reads the check box, so it reflects what the user has ticked.
     */
    private void setTerminalControlsEnabling() {
        setTerminalControlsEnabling(this.ckbTerminalEnabled.isSelected());
    }

    private void setTerminalControlsEnabling(boolean enabled) {
        this.lblTerminalPortName.setEnabled(enabled);
        this.tfTerminalPortName.setEnabled(enabled);
        this.lblTerminalPortRate.setEnabled(enabled);
        this.cbTerminalPortRate.setEnabled(enabled);
    }

    private void setConnectionTypeEnablings() {
        // When the development interface flag is off, Draw.setEnabled switches off the whole panel
        // and no per-type rule runs.
        boolean de = CoreConst.getCP().getClnCP().getDevelopmentInterfaceEnabled();
        if (!de) {
            Draw.setEnabled(this, de);
            return;
        }
        int connectionType = getConnTypeByIndex(cbConnectionType.getSelectedIndex());
        // Type code 1 selects the serial branch; codes 0 and 2 take the network branch.
        boolean isSerial = (connectionType == 1);
        if (!isSerial) {
            boolean enabled = true;
            // The server or multicast address is editable when connecting as a client or for type
            // 2; for example, type 0 with connect-as-client unticked disables it.
            Draw.setEnabled(pnlIPAddress,
                    ckbConnectAsClient.isSelected() ||
                            connectionType == 2);

            // Accept-any and the client address only make sense for type 0 acting as server, and
            // the client address is also disabled while accept-any is ticked.
            ckbAcceptAnyIPAddress.setEnabled(!ckbConnectAsClient.isSelected() &&
                    connectionType != 2);

            tfIPClientAddress.setEnabled(!ckbConnectAsClient.isSelected() &&
                    !ckbAcceptAnyIPAddress.isSelected() &&
                    connectionType != 2);
            // enabled is always true here, so the port and buffer rows are enabled and every
            // serial row is disabled.
            Draw.setEnabled(pnlPort, enabled);
            Draw.setEnabled(pnlRcvBufSize, enabled);
            Draw.setEnabled(pnlSerialPortName, !enabled);
            Draw.setEnabled(pnlRate, !enabled);
            Draw.setEnabled(pnlHardwareFlowControl, !enabled);
        } else {
            Draw.setEnabled(pnlIPAddress, false);
            Draw.setEnabled(pnlIPClientAddress, false);
            Draw.setEnabled(pnlPort, false);
            Draw.setEnabled(pnlRcvBufSize, false);
            Draw.setEnabled(pnlSerialPortName, true);
            Draw.setEnabled(pnlRate, true);
            Draw.setEnabled(pnlHardwareFlowControl, true);
        }
        // Only the terminal check box is enabled here; its port controls stay under
        // setTerminalControlsEnabling.
        ckbTerminalEnabled.setEnabled(true);
        // Connect-as-client is offered only for type 0.
        lblConnectAsClient.setEnabled(connectionType == 0);
        ckbConnectAsClient.setEnabled(connectionType == 0);
        Draw.setEnabled(pnlCheckCommunicationInterval, true);
    }

    public void accept() {

        // The combo must have a selection here, otherwise getConnTypeByIndex(-1) throws.
        options.setConnectionType(getConnTypeByIndex(cbConnectionType.getSelectedIndex()));

        options.setListenOnlyEnabled(ckbListenOnly.isSelected());

        options.setIPAddress(tfIPAddress.getText());
        options.setIPClientAddress(tfIPClientAddress.getText());
        options.setAcceptAnyIPAddressEnable(ckbAcceptAnyIPAddress.isSelected());
        // Numbers are parsed from the field text, which the focus-loss and Enter checks have kept
        // in range; fields for the inactive type are stored too.
        options.setPort(FC.StringToInteger(tfPort.getText()));

        options.setComName(tfSerialPortName.getText());
        // Maps the selected index back through RATES, relying on the combo items being added in
        // RATES order.
        options.setRate(CoreConst.RATES[cbRate.getSelectedIndex()]);
        options.setRcvBufferSize(FC.StringToInteger(tfRcvBufSize.getText()));
        options.setHardwareFlowControlEnable(ckbHardwareFlowControl.isSelected());

        options.setTerminalEnabled(ckbTerminalEnabled.isSelected());
        options.setTerminalPortName(tfTerminalPortName.getText());
        options.setTerminalPortRate(CoreConst.RATES[cbTerminalPortRate.getSelectedIndex()]);

        options.setConnectAsClientEnable(ckbConnectAsClient.isSelected());

        options.setCheckCommunicationInterval(FC.StringToInteger(tfCheckCommunicationInterval.getText()));

        // Compares with the snapshot through ConnectionOptions.equals, so any field that equals
        // compares counts as a change.
        this.changed = !options.equals(this.prevOptions);
    }

    /**
     * Reloads from options, which after accept already holds the accepted values, and setFields
     * takes a new snapshot, so changed and every isChanged* result go back to false.
     */
    public void reset() {
        setFields(options);
    }

    public boolean isChanged() {
        return changed;
    }

    public ConnectionOptions getOptions() {
        return options;
    }

    /**
     * Like the other isChanged* methods, this compares the edited object with the snapshot and is
     * only meaningful after accept.
     */
    public boolean isChangedConnectionType() {
        if (options.getConnectionType() != prevOptions.getConnectionType()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isChangedListenOnly() {
        // XOR of the two flags is true exactly when they differ.
        return options.getListenOnlyEnabled() ^ prevOptions.getListenOnlyEnabled();
    }

    public boolean isChangedIPAddress() {
        // Text comparison with equals, so a difference in letter case or spacing counts as a
        // change.
        return !options.getIPAddress().equals(prevOptions.getIPAddress());
    }

    public boolean isChangedIPClientAddress() {
        return !options.getIPClientAddress().equals(prevOptions.getIPClientAddress());
    }

    public boolean isChangedAcceptAnyIPAddress() {
        return options.getAcceptAnyIPAddressEnable() ^ prevOptions.getAcceptAnyIPAddressEnable();
    }

    public boolean isChangedPort() {
        if (options.getPort() != prevOptions.getPort()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isChangedRcvBufferSize() {
        if (options.getRcvBufferSize() != prevOptions.getRcvBufferSize()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isChangedRate() {
        if (options.getRate() != prevOptions.getRate()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isChangedHardwareFlowControl() {
        return options.getHardwareFlowControlEnable() ^ prevOptions.getHardwareFlowControlEnable();
    }

    public boolean isChangedConnectAsClient() {
        return options.getConnectAsClientEnable() ^ prevOptions.getConnectAsClientEnable();
    }

    public boolean isChangedCheckCommunicationInterval() {
        if (options.getCheckCommunicationInterval() != prevOptions.getCheckCommunicationInterval()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves focus to the type combo, even when it is hidden for a single type.
     */
    @Override
    public void requestFocus() {
        cbConnectionType.requestFocus();
    }

    private void setText(JTextField tf, String text) {
        tf.setText(text);
        if (tf.isEnabled()) {
            // Putting the caret at the end and moving it back to 0 selects the whole text, so
            // typing replaces it; for example "8080" gets selection 0 to 4, while disabled fields
            // only get their text.
            tf.setCaretPosition(text.length());
            tf.moveCaretPosition(0);
        }
    }

    // Non-numeric or too small input falls back to the previous value, too large input is clamped
    private int checkNumericFieldValue(JTextField tf, int minValue, int maxValue, int previous) {
        // Starts from the fallback, which is returned unchanged for non-digit text.
        int val = previous;
        boolean reset = false;
        // Digits-only text is required, so "-5" or "80a" falls back to previous; for example, with
        // range 1 to 65535 and previous 8080, "70000" becomes 65535, "0" becomes 8080 and "abc"
        // becomes 8080.
        if (StrUtil.isOnlyDigits(tf.getText())) {
            val = FC.StringToInteger(tf.getText());
            if (val < minValue) {
                val = previous;
                reset = true;
            } else if (val > maxValue) {
                val = maxValue;
                reset = true;
            }
        } else {
            reset = true;
        }
        // The text is rewritten only when a correction happened, so valid input stays as typed.
        if (reset) {
            tf.setText(val + "");
        }
        // The focus-loss and Enter handlers store this as the new last good value.
        return val;
    }

    private void common_actionPerformed(ActionEvent e) {
        // Enter in a numeric field is passed on through the inherited
        // generateExternal_actionPerformed, after the field has been validated.
        generateExternal_actionPerformed(e);
    }

    private void common_focusGained(FocusEvent e) {
        // Starts the inherited focus monitor before marking the panel as focused.
        runFocusMonitor();
        isFocused = true;
    }

    private void common_focusLost(FocusEvent e) {
        isFocused = false;
    }

    private void cbConnectionType_actionPerformed(ActionEvent e) {
        int connectionType = getConnTypeByIndex(cbConnectionType.getSelectedIndex());
        // Type 1 keeps the old label, since the whole IP row is disabled for serial.
        if (connectionType == 0) {
            lblIPAddress.setText("Server IP Address");
            tfIPAddress.setToolTipText("Enter Server IP Address here");
        } else if (connectionType == 2) {
            lblIPAddress.setText("M/cast IP Address");
            tfIPAddress.setToolTipText("Enter Multi-cast IP Address here");
        }
        setConnectionTypeEnablings();
    }

    private void tfPort_actionPerformed(ActionEvent e) {
        // Enter validates the text and keeps the result as the new fallback before passing the
        // event on.
        prevPort = checkNumericFieldValue(tfPort, 1, MAX_PORT, prevPort);
        common_actionPerformed(e);
    }

    private void tfPort_focusGained(FocusEvent e) {
        // Records the value on entry, so bad input typed during this visit reverts to what was
        // shown when focus arrived; for example, entering at 8080 and typing 0 brings back 8080.
        prevPort = FC.StringToInteger(tfPort.getText());
        common_focusGained(e);
    }

    private void tfPort_focusLost(FocusEvent e) {
        // Focus loss validates like Enter, so a value cannot be left out of range by tabbing away.
        prevPort = checkNumericFieldValue(tfPort, 1, MAX_PORT, prevPort);
        common_focusLost(e);
    }

    private void tfRcvBufSize_actionPerformed(ActionEvent e) {
        // Same Enter handling as the port, with the buffer size range.
        prevRcvBufSize = checkNumericFieldValue(tfRcvBufSize, MIN_RCV_BUF_SIZE, MAX_RCV_BUF_SIZE, prevRcvBufSize);
        common_actionPerformed(e);
    }

    private void tfRcvBufSize_focusGained(FocusEvent e) {
        // Records the buffer size on entry as the fallback for this visit.
        prevRcvBufSize = FC.StringToInteger(tfRcvBufSize.getText());
        common_focusGained(e);
    }

    private void tfRcvBufSize_focusLost(FocusEvent e) {
        // Validates on focus loss and stores the result as the new fallback.
        prevRcvBufSize = checkNumericFieldValue(tfRcvBufSize, MIN_RCV_BUF_SIZE, MAX_RCV_BUF_SIZE, prevRcvBufSize);
        common_focusLost(e);
    }

    private void tfCheckCommunicationInterval_actionPerformed(ActionEvent e) {
        // Same Enter handling, with the range 1 to MAX_CHECK_COMMUNICATION_INTERVAL.
        prevCheckCommunicationInterval = checkNumericFieldValue(tfCheckCommunicationInterval, 1, MAX_CHECK_COMMUNICATION_INTERVAL, prevCheckCommunicationInterval);
        common_actionPerformed(e);
    }

    private void tfCheckCommunicationInterval_focusGained(FocusEvent e) {
        // Records the interval on entry as the fallback for this visit.
        prevCheckCommunicationInterval = FC.StringToInteger(tfCheckCommunicationInterval.getText());
        common_focusGained(e);
    }

    private void tfCheckCommunicationInterval_focusLost(FocusEvent e) {
        // Validates on focus loss and stores the result as the new fallback.
        prevCheckCommunicationInterval = checkNumericFieldValue(tfCheckCommunicationInterval, 1, MAX_CHECK_COMMUNICATION_INTERVAL, prevCheckCommunicationInterval);
        common_focusLost(e);
    }

    private void ckbConnectAsClient_actionPerformed(ActionEvent e) {
        // Enablings are reapplied first, since the client flag decides which address fields are
        // active, and then the warning look is refreshed.
        setConnectionTypeEnablings();
        setLookOfConnectAsClient();
    }

    private void setLookOfConnectAsClient() {
        // Only when TCP/IP is the sole enabled type; otherwise the colors and tooltips set in
        // jbInit are left as they are.
        if (CoreConst.getTCPIPEnabled() && !CoreConst.getSerialEnabled() && !CoreConst.getUDPEnabled()) {
            String tooltip;
            Color bg, fg;
            // Unticked shows the hazard colors and a warning; ticked shows a caution and returns
            // to the panel's own colors.
            if (!ckbConnectAsClient.isSelected()) {
                tooltip = "<HTML><b>Attention!</b><br>this will <b>not</b> work for working " + CoreConst.getProjectName() + " environment" + "</HTML>";
                bg = CoreConst.HAZARDOUS_OP_BGCOLOR;
                fg = CoreConst.HAZARDOUS_OP_FGCOLOR;
            } else {
                tooltip = "<HTML><b>Do not uncheck</b> unless you are connecting to simulated <b>" + CoreConst.getEmbeddedApplicationName() + "</b></HTML>";
                bg = this.getBackground();
                fg = this.getForeground();
            }
            // The label, check box and their row panel get the same tooltip and colors so the
            // whole row reads as one.
            ckbConnectAsClient.setToolTipText(tooltip);
            lblConnectAsClient.setToolTipText(tooltip);
            pnlConnectAsClient.setToolTipText(tooltip);
            ckbConnectAsClient.setBackground(bg);
            lblConnectAsClient.setBackground(bg);
            pnlConnectAsClient.setBackground(bg);
            ckbConnectAsClient.setForeground(fg);
            lblConnectAsClient.setForeground(fg);
            pnlConnectAsClient.setForeground(fg);
        }
    }
}
