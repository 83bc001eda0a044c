/*
 * Extends the generic UMS query dialog with a transmission-mode list, a transmitter-stations field
 * and its own Query button. Pressing Query builds a filter and hands it, together with the
 * add-to-data flag, to DUMSBaseQuery; createFilter here makes a DUMSQueryFilter that carries the
 * two extra choices. Both extra choices are saved to and restored from the application properties.
 */
package BRIRIRIX.database;

import CyvaVo.Station;

import General.ApplicationProperties;
import General.TimeScale;
import General.Util;
import General.constants.TxMode;

import IxreDor.ClnIxreDor_ControlPar;
import IxreDor.CoreConst;
import IxreDor.Data.UMSData;
import IxreDor.database.UMSConnect;
import IxreDor.database.UMSQueryDialog;
import IxreDor.database.UMSQueryFilter;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * The query dialog of the D2D database: it also asks for the transmission mode (empty: any) and
 * the transmitter stations. Query loads the measurements that the filter selects into the UMS data
 * the client browses, in place of those held or added to them.
 */
public class DUMSQueryDialog extends UMSQueryDialog {
    private final JComboBox<String> cbTxMode = new JComboBox<>();
    private final JTextField tfTxStations = new JTextField(24);
    private final JCheckBox cbAddSessions = new JCheckBox("Add to the data held");

    public DUMSQueryDialog(UMSConnect connect, Frame frame, String title) {
        super(connect, frame, title);
        // The blank first entry is the choice of no particular mode; the mode names follow in the
        // order TxMode.getNames() gives.
        cbTxMode.addItem("");
        for (String name : TxMode.getNames()) {
            cbTxMode.addItem(name);
        }
        addField("Transmission mode:", cbTxMode);
        addField("Transmitter stations:", tfTxStations);
        JButton btnQuery = new JButton("Query");
        btnQuery.addActionListener(e -> query());
        // Indexes 0 and 1 put the checkbox and Query ahead of any buttons the superclass already
        // placed.
        pnlButtons.add(cbAddSessions, 0);
        pnlButtons.add(btnQuery, 1);
        pack();
    }

    /**
     * @return true if the UMS data changed
     */
    @SuppressWarnings("unchecked")
    public boolean query() {
        // A bad field shows an error and returns false before the UMS data is touched.
        UMSQueryFilter filter;
        try {
            filter = createFilter();
        }
        catch (IllegalArgumentException ex) {
            Util.showError("Query: " + ex.getMessage());
            return false;
        }
        // The client control parameters are cast to their Station type, which is the unchecked
        // cast the annotation covers.
        UMSData<Station> umsData = ((ClnIxreDor_ControlPar<Station>) CoreConst.getCP().getClnCP())
                .getUmsFilesDataManager().getUMSData();
        return new DUMSBaseQuery(umsData).openFromDatabase(filter, cbAddSessions.isSelected(), this);
    }

    @Override
    protected UMSQueryFilter createFilter(TimeScale start, TimeScale end) {
        // Both time bounds are inclusive.
        DUMSQueryFilter filter = new DUMSQueryFilter(start, true, end, true);
        filter.setTxMode(TxMode.get((String) cbTxMode.getSelectedItem()));
        filter.setTxUrsiCodes(getCodes(tfTxStations));
        return filter;
    }

    @Override
    public void loadFromProperties(ApplicationProperties properties) {
        super.loadFromProperties(properties);
        // A saved mode that is not among the items leaves the selection unchanged, because a
        // non-editable JComboBox ignores unknown items.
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
