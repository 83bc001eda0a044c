package IxreDor.Data;

import General.AbstractStation;
import General.FileRW;
import General.IllegalDataFieldException;
import General.ReadOptions;

import IxreDor.Data.Program.DataProcessing;
import IxreDor.Data.ScData.HKReader;
import IxreDor.IxreDor_ControlPar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The UMS data a program works on: per operation, a UMSDataList of the records read from
 * measurement files or listed from a database. A load marks the operations whose lists it changes;
 * the listeners hear of a change when it is fired.
 */
public class UMSData<S extends AbstractStation>
{
	private final IxreDor_ControlPar<S> cp;
	private final UMSScanner scanner = new UMSScanner();
	private final Map<Integer, UMSDataList<S>> dataLists = new TreeMap<>();
	private final TreeSet<Integer> changedOperations = new TreeSet<>();
	private final List<ChangeListener> listeners = new ArrayList<>();

	public UMSData(IxreDor_ControlPar<S> cp)
	{
		this.cp = cp;
	}

	public IxreDor_ControlPar<S> getCP()
	{
		return cp;
	}

	public UMSScanner getScanner()
	{
		return scanner;
	}

	/** @return the list of the operation, empty if nothing of it is loaded */
	public UMSDataList<S> getUMSDataList(int opCode)
	{
		// Asking for an operation adds an empty list for it to the map. initLoad later closes and
		// drops that list too.
		return dataLists.computeIfAbsent(opCode, op -> new UMSDataList<S>(op));
	}

	/**
	 * Starts a load: unless sessions are added to the data held, those are closed and dropped, which
	 * changes their operations.
	 */
	public void initLoad(boolean addSessions)
	{
		// Flags from an earlier load are cleared first, so only this load's changes decide whether
		// to fire.
		changedOperations.clear();
		if (addSessions)
			return;
		for (UMSDataList<S> list : dataLists.values())
		{
			// Only lists that held stations count as changed. Empty lists are dropped without
			// notice.
			if (list.getStationsQty() > 0)
				changedOperations.add(list.getOperationCode());
			list.close();
		}
		dataLists.clear();
	}

	public void setDataChanged(int opCode)
	{
		changedOperations.add(opCode);
	}

	public boolean isDataChanged()
	{
		return !changedOperations.isEmpty();
	}

	public void addUMSDataChangedListener(ChangeListener listener)
	{
		listeners.add(listener);
	}

	public void fireUMSDataChangedEvent()
	{
		ChangeEvent event = new ChangeEvent(this);
		// Listeners are iterated over a copy, so a listener can register another listener during
		// notification.
		for (ChangeListener listener : new ArrayList<>(listeners))
			listener.stateChanged(event);
	}

	/** Drops all data and tells the listeners. */
	public void initDataAndFireEvent()
	{
		initLoad(false);
		fireUMSDataChangedEvent();
	}

	/**
	 * Lists every record of the measurement file, science measurements by their preface and
	 * housekeeping records by their data; a housekeeping record the file holds only in part is
	 * left out. A record of a station, time and product already held is not added again.
	 */
	public void openFromFile(String fileName, boolean addSessions) throws IOException, IllegalDataFieldException
	{
		initLoad(addSessions);
		// Default read options are used when there are no client control parameters.
		ReadOptions readOptions = cp.getClnCP() != null ? cp.getClnCP().getClnGeneralOptions().getReadOptions()
				: new ReadOptions();
		try (FileRW file = new FileRW(fileName))
		{
			UMSEntryLocAndIdent ident;
			while ((ident = scanner.scan(file, readOptions)) != null)
			{
				UMSEntryLocation location = ident.location;
				// The file is moved past the record before it is used, so the next scan resumes
				// after it. HKReader opens the file again by name.
				file.seek(location.getOffset() + location.getLength());
				UMSRecord record;
				if (ident.preface != null)
					record = new UMSRecord(scanner, ident.preface);
				else if (location.isIncomplete())
					continue;
				else
					try (HKReader reader = new HKReader(fileName, location.getOffset()))
					{
						record = new UMSRecord(scanner, reader.getFirstMeas());
					}
				record.setLocation(location);
				int opCode = record.getOperation().getOperationCode();
				UMSDataList<S> list = getUMSDataList(opCode);
				// add returns true only for a record not already held, so duplicates do not mark
				// the operation changed.
				if (list.add(record, getEntryType(list.getUMSClusterDesc(), opCode, record), record.getStation()))
					setDataChanged(opCode);
			}
		}
		// Fired at most once per file, and only if something changed.
		if (isDataChanged())
			fireUMSDataChangedEvent();
	}

	/** @return the entry type of the entry's product, the one that its last applied processing step makes */
	public static int getEntryType(UMSClusterDesc desc, int opCode, UMSEntry entry)
	{
		// A DataProcessing is built only to find the ident of the last step the entry has had
		// applied.
		return desc.getEntryType(new DataProcessing("tmp", "tmp", opCode, entry.getDpIndexApplied()).getIdentOfTheLastStep());
	}

	/** @return the entries of all lists */
	public int getNumberOfRecords()
	{
		// Counts present entries, not clusters. A cluster with three entry types present counts 3.
		int n = 0;
		for (UMSDataList<S> list : dataLists.values())
			for (int stInd = 0; stInd < list.getStationsQty(); stInd++)
				for (int i = 0; i < list.getSize(stInd); i++)
				{
					UMSCluster cluster = list.getRecord(stInd, i);
					for (int type = 0; type < cluster.getClusterDesc().getQtyOfEntryTypes(); type++)
						if (cluster.isEntryPresent(type))
							n++;
				}
		return n;
	}

	public boolean isEmpty()
	{
		return getNumberOfRecords() == 0;
	}

	/** @return true if a list holds an entry of a database */
	public boolean isDatabase()
	{
		for (UMSDataList<S> list : dataLists.values())
			if (list.isDatabase())
				return true;
		return false;
	}
}
