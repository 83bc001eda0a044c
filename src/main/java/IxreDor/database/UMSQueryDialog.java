/*
 * A non-modal dialog whose six text fields describe a query; createFilter turns them into a
 * UMSQueryFilter only when it is called. The dialog also holds the UMSConnect the query runs on
 * and hands it out as a DBConnect. Subclasses can add rows through addField and buttons to
 * pnlButtons, and can override createFilter(start, end) to return a richer filter; the no-argument
 * createFilter then adds stations, modes, programs and schedules to it. The properties store the
 * raw field text, so text that cannot be read is kept until createFilter parses it.
 */
package IxreDor.database;

import General.ApplicationProperties;
import General.ConnectContainer;
import General.TimeScale;

import Graph.Draw;

import edu.zenvero.ssl.db.fb.DBConnect;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks which measurements to load from the database: a time span (UT, yyyy.MM.dd HH:mm:ss, both
 * ends included) and lists of station codes, operation modes, programs and schedules (separated by
 * blanks or commas; an empty list selects all). It holds the connection the query runs on.
 */
public class UMSQueryDialog extends JDialog implements ConnectContainer {
    private final JPanel pnlFields = new JPanel(new GridLayout(0, 2, 4, 4));
    protected final JPanel pnlButtons = new JPanel();
    /**
     * The text of new TimeScale() and of its startOfDay(); loadFromProperties replaces it when the
     * keys exist.
     */
    private final JTextField tfStart = new JTextField(new TimeScale().startOfDay().toString(), 24);
    private final JTextField tfEnd = new JTextField(new TimeScale().toString(), 24);
    private final JTextField tfStations = new JTextField(24);
    private final JTextField tfOpModes = new JTextField(24);
    private final JTextField tfPrograms = new JTextField(24);
    private final JTextField tfSchedules = new JTextField(24);
    private UMSConnect connect;

    public UMSQueryDialog(UMSConnect connect, Frame frame, String title) {
        // false makes the dialog non-modal, so it stays open while the rest of the window is used.
        super(frame, title, false);
        this.connect = connect;
        pnlFields.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        addField("Start time (UT):", tfStart);
        addField("End time (UT):", tfEnd);
        addField("Stations (URSI codes):", tfStations);
        addField("Operation modes:", tfOpModes);
        addField("Programs:", tfPrograms);
        addField("Schedules:", tfSchedules);
        JButton btnClose = new JButton("Close");
        btnClose.addActionListener(e -> setVisible(false));
        pnlButtons.add(btnClose);
        getContentPane().add(pnlFields, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        pack();
        Draw.centerPosition(this, frame);
    }

    protected void addField(String label, JComponent field) {
        pnlFields.add(new JLabel(label));
        pnlFields.add(field);
        // It packs after each row, so rows a subclass adds after construction also resize the
        // dialog.
        pack();
    }

    public void setConnect(UMSConnect connect) {
        this.connect = connect;
    }

    @Override
    public DBConnect getDbConnect() {
        return connect;
    }

    /**
     * The filter of the fields.
     *
     * @throws IllegalArgumentException for a time or number that cannot be read
     */
    protected UMSQueryFilter createFilter() {
        // The times are parsed only here; the exceptions thrown by TimeScale surface to the caller
        // of createFilter.
        UMSQueryFilter filter = createFilter(new TimeScale(tfStart.getText().trim()), new TimeScale(tfEnd.getText().trim()));
        // A null set places no limit on that column.
        filter.setStationUniqueCodes(getCodes(tfStations));
        filter.setOpModes(getNumbers(tfOpModes));
        filter.setProgNumbers(getNumbers(tfPrograms));
        filter.setSchedNumbers(getNumbers(tfSchedules));
        return filter;
    }

    /**
     * The filter of that span, with the fields a subclass adds.
     */
    protected UMSQueryFilter createFilter(TimeScale start, TimeScale end) {
        // Both ends of the span are included.
        return new UMSQueryFilter(start, true, end, true);
    }

    /**
     * The upper-case codes in the field, or null if it is empty.
     */
    protected static Set<String> getCodes(JTextField field) {
        Set<String> codes = new LinkedHashSet<>();
        // It splits on runs of blanks, commas or semicolons: "ab, cd;;ef" gives ab, cd and ef. A
        // leading separator or an empty field yields "", which is skipped.
        for (String code : field.getText().trim().split("[\\s,;]+")) {
            if (!code.isEmpty()) {
                // The LinkedHashSet keeps the first-seen order and drops duplicates after
                // upper-casing, so "abc ABC" gives one code.
                codes.add(code.toUpperCase());
            }
        }
        // With no code found the result is null, which means "all", not an empty set.
        return codes.isEmpty() ? null : codes;
    }

    private static Set<Integer> getNumbers(JTextField field) {
        Set<String> codes = getCodes(field);
        if (codes == null) {
            return null;
        }
        Set<Integer> numbers = new LinkedHashSet<>();
        for (String code : codes) {
            // A non-number such as "x1" throws NumberFormatException, an IllegalArgumentException.
            // "1 01" are two codes but one number, so the set is {1}.
            numbers.add(Integer.valueOf(code));
        }
        return numbers;
    }

    public void loadFromProperties(ApplicationProperties properties) {
        tfStart.setText(properties.get("QueryStartTime", tfStart.getText()));
        tfEnd.setText(properties.get("QueryEndTime", tfEnd.getText()));
        // Missing keys clear these fields, whereas the times keep their current text.
        tfStations.setText(properties.get("QueryStations", ""));
        tfOpModes.setText(properties.get("QueryOpModes", ""));
        tfPrograms.setText(properties.get("QueryPrograms", ""));
        tfSchedules.setText(properties.get("QuerySchedules", ""));
    }

    public void saveToProperties(ApplicationProperties properties) {
        // The raw text is saved, not the parsed values.
        properties.put("QueryStartTime", tfStart.getText());
        properties.put("QueryEndTime", tfEnd.getText());
        properties.put("QueryStations", tfStations.getText());
        properties.put("QueryOpModes", tfOpModes.getText());
        properties.put("QueryPrograms", tfPrograms.getText());
        properties.put("QuerySchedules", tfSchedules.getText());
    }
}
