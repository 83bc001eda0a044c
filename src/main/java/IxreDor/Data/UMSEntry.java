/*
 * Represents one measurement as a persistent entry keyed by its start time in minutes, built
 * either from a scientific preface or from housekeeping data. It holds the schedule and program
 * numbers, the operation, the data-processing indices and the cluster and entry type that select
 * the file extension. When no file name is set yet, the location getters first copy the
 * measurement from the database into a temporary file and rescan it. read() creates a UMSEntryData
 * on the first open, and that object reads the content through getFileName and getOffset.
 */
package IxreDor.Data;

import General.EntryLocation;
import General.FileRW;
import General.IllegalDataFieldException;
import General.PersistentEntry;
import General.ReadOptions;
import General.TimeScale;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.Data.HkData.AbstractHKData;
import IxreDor.Data.Program.DataProcessing;
import IxreDor.database.UMSConnect;

import edu.zenvero.ssl.db.fb.DBConnect;

import java.io.File;
import java.io.IOException;

public class UMSEntry extends PersistentEntry {
	private static final int[] EMPTY_PROC_STEPS = new int[0];
	/**
	 * Evaluated once at class load: the configured read options when a configuration provides
	 * them, otherwise default ReadOptions.
	 */
	private static final ReadOptions READ_OPTIONS = CoreConst.getCP().getClnCP() != null ? CoreConst.getCP()
			.getClnCP().getClnGeneralOptions().getReadOptions() : new ReadOptions();
	private UMSScanner scanner;
	/**
	 * Both numbers stay -1 for entries made by the no-argument constructor, which
	 * createEmptyPersistentEntry uses.
	 */
	private int schedNumber = -1;
	private int progNumber = -1;
	private AbstractProgram operation;
	private int dpIndex;
	/**
	 * Housekeeping entries share the empty EMPTY_PROC_STEPS array.
	 */
	private int[] appliedProcSteps;
	private int dpIndexApplied;
	private boolean scientificData;
	private UMSCluster umsCluster;
	/**
	 * Index passed to getGroupedDataFileExtensions; set only through setCluster.
	 */
	private int entryType;

	protected UMSEntry() {
	}

	/**
	 * The preface is null-checked inside the this(...) arguments because no statement may come
	 * before this(); checkNotNull returns its argument so the calls can be chained.
	 */
	public UMSEntry(UMSScanner scanner, AbstractCommonScPreface preface) {
		this(scanner, checkNotNull(preface).getStartTime(), preface.getSchedNumber(), preface.getProgNumber(), true,
				getDpIndex(preface), getAplliedDpIndex(preface));
		// The general constructor has no parameters for the operation or the applied steps, so
		// they are filled in after it returns.
		operation = (AbstractProgram) preface.getProgram().getOperation();
		appliedProcSteps = preface.getAppliedProcSteps();
	}

	/**
	 * Housekeeping entries are non-scientific, and both data-processing indices are 0.
	 */
	public UMSEntry(UMSScanner scanner, AbstractHKData hkData) {
		this(scanner, checkNotNull(hkData).getStartTime(), hkData.getSchedNumber(), hkData.getProgNumber(), false, 0,
				0);
		operation = hkData.getOperation();
		appliedProcSteps = EMPTY_PROC_STEPS;
	}

	public UMSEntry(UMSScanner scanner, TimeScale time, int schedNumber, int progNumber, boolean scientificData,
			int dpIndex, int dpIndexApplied) {
		// The superclass constructor must run first, so the scanner check comes after it.
		super(time.getTimeInMinutes());
		checkNotNull(scanner);
		this.scanner = scanner;
		this.schedNumber = schedNumber;
		this.progNumber = progNumber;
		this.scientificData = scientificData;
		this.dpIndex = dpIndex;
		this.dpIndexApplied = dpIndexApplied;
		// Inherited flag read by ensureDBBlobRead; it decides whether a temporary database file is
		// reused or deleted before a read.
		longTermDbCache = CoreConst.getCP().getLongTermDbCacheEnabled();
	}

	/**
	 * Must be called before getDefaultDataFileExtension, which dereferences umsCluster.
	 */
	public void setCluster(UMSCluster umsCluster, int entryType) {
		this.umsCluster = umsCluster;
		this.entryType = entryType;
	}

	public int getSchedNumber() {
		return (schedNumber);
	}

	public int getProgNumber() {
		return (progNumber);
	}

	public AbstractProgram getOperation() {
		return (operation);
	}

	public int[] getAppliedProcSteps() {
		return (appliedProcSteps);
	}

	public boolean isScientificData() {
		return (scientificData);
	}

	/**
	 * Create an instance of persistent entry of the sub-type of this class.
	 * 
	 * @return sub-type of {@link PersistentEntry} instance.
	 */
	@Override
	public PersistentEntry createEmptyPersistentEntry() {
		return new UMSEntry();
	}

	/**
	 * Goes through the no-argument factory, so a subclass that overrides it (UMSRecord) gets its
	 * own type back with the time set.
	 */
	@Override
	public PersistentEntry createEmptyPersistentEntry(double timeInMinutes) {
		PersistentEntry entry = createEmptyPersistentEntry();
		entry.setTime(timeInMinutes);
		return (entry);
	}

	@Override
	public EntryLocation createEmptyLocation() {
		return (new UMSEntryLocation());
	}

	@Override
	public String getDefaultDataFileExtension() {
		// The first of the grouped extensions for this entry type.
		return umsCluster.getClusterDesc().getGroupedDataFileExtensions(entryType)[0];
	}

	@Override
	public String getFileName() {
		// getFileName, getOffset and getLength each try to load the database copy first. Errors
		// are only printed, and the inherited value is returned as it stands.
		try {
			ensureDBBlobRead();
		} catch (IOException | IllegalDataFieldException e) {
			e.printStackTrace();
		}
		return (super.getFileName());
	}
	
	@Override
	public long getOffset() {
		try {
			ensureDBBlobRead();
		} catch (IOException | IllegalDataFieldException e) {
			e.printStackTrace();
		}
		return (super.getOffset());
	}
	
	@Override
	public long getLength() {
		try {
			ensureDBBlobRead();
		} catch (IOException | IllegalDataFieldException e) {
			e.printStackTrace();
		}
		return (super.getLength());
	}
	
	/**
	 * Does nothing when a file name is already set. Without the long-term cache, any leftover
	 * temporary file is deleted and one database read is made. With the cache, an existing file is
	 * reused, and if scanning it fails it is deleted and read again. Example with the cache on and
	 * a truncated cached file: attempt 1 scan fails, the file is deleted and fileWasCached becomes
	 * false; attempt 2 reads from the database and scans again.
	 */
	private void ensureDBBlobRead() throws IOException, IllegalDataFieldException {
		String fileName = super.getFileName();
		if (fileName == null) {
			if (location.getMeasurementId() >= 0) {
				fileName = getDBTempFileName();
				// with the long-term cache, a corrupted cached file gets one more attempt from the database
				int nAttempts = 1;
				if (!longTermDbCache) {
					new File(fileName).delete();
				} else {
					++nAttempts;
				}
				boolean fileWasCached = new File(fileName).exists();
				for (int i = 1; i <= nAttempts; ++i) {
					boolean dbFileExists = true;
					if (!fileWasCached) {
						DBConnect connect = location.getConnect();
						if (connect == null) {
							throw new RuntimeException("connection was not saved in Connection Container");
						}
						// A false result means the database had no file; that attempt then skips
						// scanning.
						dbFileExists = ((UMSConnect) connect).read(fileName, this);
					}
					if (dbFileExists) {
						location.setDbTempFileCreated(true);
						UMSEntryLocAndIdent entryAndIdent = null;
						boolean fileReadSucceed = false;
						// Try-with-resources closes the reader before the file below may be
						// deleted.
						try (FileRW reader = new FileRW(fileName)) {
							entryAndIdent = scanner.scan(reader, READ_OPTIONS);
							if (entryAndIdent != null) {
								// Carries the scanned incomplete flag and read options over to
								// this entry's location.
								location.setIncomplete(entryAndIdent.location.isIncomplete());
								location.setReadOptions(entryAndIdent.location.getReadOptions());
								fileReadSucceed = true;
							}
						}
						if (!fileReadSucceed) {
							if (fileWasCached) {
								new File(fileName).delete();
								fileWasCached = false;
								Util.showWarn("Delete corrupted/truncated file " + new File(fileName).getName()
										+ " and try reread it from database");
							} else {
								// Only an error is shown and no exception is thrown, so the
								// calling getter still returns the inherited value.
								Util.showError("Failed to retrieve file " + new File(fileName).getName()
										+ " from database");
							}
						} else {
							break;
						}
					}
				}
			} else {
				throw (new RuntimeException("source is DATABASE, but Measurement ID is not assigned"));
			}
		}
	}

	public synchronized void read() throws IOException, IllegalDataFieldException {
		// UMSEntryData is created only when increaseOpenCount() returns 0, so repeated opens share
		// one data object.
		if (increaseOpenCount() == 0) {
			data = new UMSEntryData(this);
		}
	}

	public int getDpIndex() {
		return (dpIndex);
	}

	public int getDpIndexApplied() {
		return (dpIndexApplied);
	}

	/**
	 * The three checkNotNull overloads throw IllegalArgumentException on null and otherwise return
	 * their argument.
	 */
	private static AbstractCommonScPreface checkNotNull(AbstractCommonScPreface preface) {
		if (preface == null) {
			throw new IllegalArgumentException("preface is null");
		}
		return (preface);
	}

	private static AbstractHKData checkNotNull(AbstractHKData hkData) {
		if (hkData == null) {
			throw new IllegalArgumentException("hkData is null");
		}
		return (hkData);
	}

	private static UMSScanner checkNotNull(UMSScanner scanner) {
		if (scanner == null) {
			throw new IllegalArgumentException("scanner is null");
		}
		return (scanner);
	}

	private static int getDpIndex(AbstractCommonScPreface preface) {
		return ((AbstractProgram) preface.getProgram().getOperation()).getAllDataProcessing().getDPIndex();
	}

	/**
	 * The applied index is derived from the program's operation code and the steps already
	 * applied, via DataProcessing.
	 */
	private static int getAplliedDpIndex(AbstractCommonScPreface preface) {
		return (DataProcessing.getDPIndexApplied(((AbstractProgram) preface.getProgram().getOperation())
				.getOperationCode(), preface.getAppliedProcSteps()));
	}
}
