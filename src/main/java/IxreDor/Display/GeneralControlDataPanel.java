/*
 * Lists every entry present in the UMS data of one operation as a line, in time order, and shows
 * the details of the selected one beside it. The constructor wires list selection to showInfo and
 * data changes to dataChanged, which rebuilds the records and the list lines together so that line
 * i always stands for records.get(i). select and getSelectedRecord rely on that pairing.
 * Subclasses may override dataChanged, for example to move the selection after each rebuild.
 */
package IxreDor.Display;

import General.EntryLocation;
import General.EventEnabledPanel;

import IxreDor.AllProcSteps;
import IxreDor.CoreConst;
import IxreDor.Data.UMSCluster;
import IxreDor.Data.UMSData;
import IxreDor.Data.UMSDataList;
import IxreDor.Data.UMSRecord;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Panel of one data operation in the data tabbed pane: the measurements of that operation that the
 * UMS data hold, a line each (time and station, in time order), and what the preface of the
 * selected one tells. It follows the changes of the UMS data. The key events of the window reach it
 * while its tab is selected.
 */
@SuppressWarnings("serial")
public class GeneralControlDataPanel extends EventEnabledPanel
{
	private final int operationCode;
	protected final UMSData<?> umsData;
	/**
	 * Kept parallel to lines: each index of this list is the index of the list line that shows it.
	 */
	private final List<UMSRecord> records = new ArrayList<>();
	private final DefaultListModel<String> lines = new DefaultListModel<>();
	protected final JList<String> lstRecords = new JList<>(lines);
	protected final JTextArea taInfo = new JTextArea(12, 40);

	public GeneralControlDataPanel(int operationCode, UMSData<?> umsData)
	{
		super();
		this.operationCode = operationCode;
		this.umsData = umsData;
		setLayout(new BorderLayout());
		lstRecords.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstRecords.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		lstRecords.addListSelectionListener(e -> showInfo());
		taInfo.setEditable(false);
		taInfo.setFont(lstRecords.getFont());
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(lstRecords), new JScrollPane(taInfo)),
				BorderLayout.CENTER);
		// Change events may come from a thread other than the event thread, and Swing models must
		// only be changed on it, so the call is forwarded with invokeLater there.
		umsData.addUMSDataChangedListener(e -> {
			if (SwingUtilities.isEventDispatchThread())
				dataChanged();
			else
				SwingUtilities.invokeLater(this::dataChanged);
		});
		// Fills the list once, so data held before any change event are shown at once.
		dataChanged();
	}

	public int getOperationCode()
	{
		return operationCode;
	}

	/** @return the title of the operation's tab */
	public String getTitle()
	{
		return AllProcSteps.getOpName(operationCode);
	}

	/** @return false for operations that get no tab */
	public boolean getVisibleToOperator()
	{
		return CoreConst.getOperationVisibleToOperator(operationCode);
	}

	/** Lists the measurements of the operation anew, keeping the one selected. */
	protected void dataChanged()
	{
		// Taken before clearing, since clearing the model drops the selection. indexOf finds it
		// again in the new list; a record no longer listed gives -1, which clears the selection.
		UMSRecord selected = getSelectedRecord();
		records.clear();
		lines.clear();
		UMSDataList<?> list = umsData.getUMSDataList(operationCode);
		for (int stInd = 0; stInd < list.getStationsQty(); stInd++)
			for (int i = 0; i < list.getSize(stInd); i++)
			{
				UMSCluster cluster = list.getRecord(stInd, i);
				// One cluster can add several records, one per entry type present in it.
				for (int type = 0; type < cluster.getClusterDesc().getQtyOfEntryTypes(); type++)
					if (cluster.isEntryPresent(type))
						records.add((UMSRecord) cluster.getEntry(type));
			}
		// List.sort is stable, so records with equal times keep the order in which they were
		// gathered: by station, then position, then entry type.
		records.sort(Comparator.comparingDouble(UMSRecord::getTimeInMinutes));
		for (UMSRecord record : records)
			lines.addElement(record.getTime() + (record.getStation() == null ? "" : "  " + record.getStation().getUrsi()));
		select(records.indexOf(selected));
	}

	/** Selects the measurement of that line, none for -1. */
	protected void select(int index)
	{
		if (index < 0)
			lstRecords.clearSelection();
		else
		{
			lstRecords.setSelectedIndex(index);
			lstRecords.ensureIndexIsVisible(index);
		}
		// Called directly because clearing an empty selection, or selecting the index already
		// selected, fires no selection event.
		showInfo();
	}

	protected UMSRecord getSelectedRecord()
	{
		int index = lstRecords.getSelectedIndex();
		// The bounds check matters while the panel is rebuilt: records is cleared before lines, so
		// clearing lines fires selection events whose index no longer fits records; they then show
		// nothing.
		return index < 0 || index >= records.size() ? null : records.get(index);
	}

	private void showInfo()
	{
		UMSRecord record = getSelectedRecord();
		if (record == null)
		{
			taInfo.setText("");
			return;
		}
		StringBuilder sb = new StringBuilder();
		if (record.getStation() != null)
			sb.append("Station:     ").append(record.getStation().getUrsi()).append("  ").append(record.getStation().getName()).append("\n");
		sb.append("Time (UT):   ").append(record.getTime());
		sb.append("\nOperation:   ").append(getTitle());
		sb.append("\nSchedule:    ").append(record.getSchedNumber());
		sb.append("\nProgram:     ").append(record.getProgNumber());
		sb.append("\nData:        ").append(record.isScientificData() ? "science" : "housekeeping");
		sb.append("\nDP index:    ").append(record.getDpIndex()).append(", applied ").append(record.getDpIndexApplied());
		if (record.getAppliedProcSteps() != null)
			sb.append("\nApplied steps: ").append(Arrays.toString(record.getAppliedProcSteps()));
		EntryLocation location = record.getLocation();
		// A non-negative measurement id marks a record read from a database; otherwise the file,
		// offset and length locate it.
		if (location.getMeasurementId() >= 0)
			sb.append("\nDatabase measurement ").append(location.getMeasurementId());
		else
			sb.append("\nFile:        ").append(location.getFileName()).append(", offset ").append(location.getOffset())
					.append(", length ").append(location.getLength());
		if (location.isIncomplete())
			sb.append("\nIncomplete");
		taInfo.setText(sb.toString());
		// Puts the caret at the start so the area scrolls to the top of the new text and not to
		// its end.
		taInfo.setCaretPosition(0);
	}
}
