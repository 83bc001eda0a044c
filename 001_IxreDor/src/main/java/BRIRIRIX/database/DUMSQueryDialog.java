package BRIRIRIX.database;

import General.ApplicationProperties;
import General.TimeScale;
import General.constants.TxMode;

import IxreDor.database.UMSConnect;
import IxreDor.database.UMSQueryDialog;
import IxreDor.database.UMSQueryFilter;

import java.awt.Frame;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The query dialog of the D2D database: it also asks for the transmission mode (empty: any) and
 * the transmitter stations.
 */
public class DUMSQueryDialog extends UMSQueryDialog {
    private final JComboBox<String> cbTxMode = new JComboBox<>();
    private final JTextField tfTxStations = new JTextField(24);

    public DUMSQueryDialog(UMSConnect connect, Frame frame, String title) {
        super(connect, frame, title);
        cbTxMode.addItem("");
        for (String name : TxMode.getNames()) {
            cbTxMode.addItem(name);
        }
        addField("Transmission mode:", cbTxMode);
        addField("Transmitter stations:", tfTxStations);
    }

    @Override
    protected UMSQueryFilter createFilter(TimeScale start, TimeScale end) {
        DUMSQueryFilter filter = new DUMSQueryFilter(start, true, end, true);
        filter.setTxMode(TxMode.get((String) cbTxMode.getSelectedItem()));
        filter.setTxUrsiCodes(getCodes(tfTxStations));
        return filter;
    }

    @Override
    public void loadFromProperties(ApplicationProperties properties) {
        super.loadFromProperties(properties);
        cbTxMode.setSelectedItem(properties.get("QueryTxMode", ""));
        tfTxStations.setText(properties.get("QueryTxStations", ""));
    }

    @Override
    public void saveToProperties(ApplicationProperties properties) {
        super.saveToProperties(properties);
        properties.put("QueryTxMode", (String) cbTxMode.getSelectedItem());
        properties.put("QueryTxStations", tfTxStations.getText());
    }
}
