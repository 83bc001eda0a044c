package IxreDor.Data.ScData;

import General.FileRW;
import General.IllegalDataFieldException;
import General.Quantities.U_number;

import IxreDor.Data.AbstractScPreface;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.ArrayOfBytes;
import IxreDor.Data.ByteFieldDesc;
import IxreDor.Data.FieldDesc;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.LongField;
import IxreDor.Data.Program.FD_OperationCode;
import IxreDor.Data.Program.F_OperationCode;
import IxreDor.constants.InternalType;

import java.io.IOException;

/**
 * The head of a record of a measurement file as read from the file: the general header, then, for
 * a science measurement, its preface. It tells how much of the record the file holds.
 */
public class MeasHeader
{
	public static final int SCIENCE_RECORD = 0;
	public static final int HK_RECORD = 1;

	/**
	 * The first bytes of every record: the signature "UMS1", the record type, the operation code,
	 * the completeness in percent, the number of data groups that follow the preface and the length
	 * in bytes of the rest of the record.
	 */
	public static class MeasGenHeader extends FieldStruct
	{
		private static final long serialVersionUID = 1L;

		public static final String SIGNATURE = "UMS1";

		private static final String SIG = "SIGNATURE";
		/**
		 * The only record types are the two constants above.
		 */
		private static final FieldDesc RECORD_TYPE = ByteFieldDesc.create("Record Type", "REC_TYPE",
				new int[] {SCIENCE_RECORD, HK_RECORD});
		/**
		 * One byte, limited to 0..100.
		 */
		private static final FieldDesc COMPLETENESS = ByteFieldDesc.create("Measurement Completeness",
				U_number.get(), InternalType.I_TYPE_UINT, 1, "COMPLETENESS", 0, 100);
		private static final FieldDesc N_GROUPS = ByteFieldDesc.create("Number of Data Groups", U_number.get(),
				InternalType.I_TYPE_UINT, 4, "N_GROUPS");
		private static final FieldDesc LENGTH = ByteFieldDesc.create("Record Length", U_number.get(),
				InternalType.I_TYPE_UINT, 4, "LENGTH");

		public MeasGenHeader()
		{
			super("MEAS_GEN_HEADER", "Measurement General Header");
			// Sized from SIGNATURE itself, 4 bytes.
			add(new ArrayOfBytes(SIG, "Signature", SIGNATURE.length()));
			add(new LongField(RECORD_TYPE));
			add(new F_OperationCode());
			add(new LongField(COMPLETENESS));
			add(new LongField(N_GROUPS));
			add(new LongField(LENGTH));
			// Runs after all fields are added so the offsets follow this order.
			calcOffset();
		}

		/**
		 * Used by MeasWriter to build the header it writes in front of each record.
		 */
		MeasGenHeader(int recordType, int operationCode, int completeness, long numberOfGroups, long length)
		{
			this();
			try
			{
				((ArrayOfBytes) getField(SIG, 0)).putString(SIGNATURE);
			}
			catch (IllegalDataFieldException e)
			{
				// The field is sized from SIGNATURE, so a failure here is a programming error and
				// is rethrown unchecked.
				throw new IllegalStateException(e);
			}
			put(RECORD_TYPE.getMnemonic(), recordType);
			put(FD_OperationCode.MNEMONIC, operationCode);
			put(COMPLETENESS.getMnemonic(), completeness);
			put(N_GROUPS.getMnemonic(), numberOfGroups);
			put(LENGTH.getMnemonic(), length);
		}

		/** @throws IllegalDataFieldException also if the data do not start with the signature */
		@Override
		public void extract(byte[] data, int offset) throws IllegalDataFieldException
		{
			super.extract(data, offset);
			// Checked only after the whole header is extracted, so a short or foreign record fails
			// either in extract or here.
			if (!SIGNATURE.equals(((ArrayOfBytes) getField(SIG, 0)).getString()))
				throw new IllegalDataFieldException("no record signature");
		}

		public int getRecordType()
		{
			return (int) longValue(RECORD_TYPE.getMnemonic());
		}

		public int getOperationCode()
		{
			return (int) longValue(FD_OperationCode.MNEMONIC);
		}

		/** @return the percentage of the measurement's data groups that the record holds */
		public int getMeasCompleteness()
		{
			return (int) longValue(COMPLETENESS.getMnemonic());
		}

		void putMeasCompleteness(int percent)
		{
			put(COMPLETENESS.getMnemonic(), percent);
		}

		public long getNumberOfDataGroups()
		{
			return longValue(N_GROUPS.getMnemonic());
		}

		/** @return the bytes of the record after this header */
		public long getLength()
		{
			return longValue(LENGTH.getMnemonic());
		}
	}

	private final MeasGenHeader genHeader;
	private final AbstractScPreface preface;
	private final long dataOffset;
	private final long available;
	private final int groupLength;
	private final long numberOfDataGroups;

	private MeasHeader(MeasGenHeader genHeader, AbstractScPreface preface, long dataOffset, long available,
			int groupLength, long numberOfDataGroups)
	{
		this.genHeader = genHeader;
		this.preface = preface;
		this.dataOffset = dataOffset;
		this.available = available;
		this.groupLength = groupLength;
		this.numberOfDataGroups = numberOfDataGroups;
	}

	/**
	 * Reads the head of the record at offset. When the file ends inside the data groups, the
	 * completeness is that of the whole groups the file holds.
	 * @throws IllegalDataFieldException if no record starts there, or the file ends before its preface does
	 */
	public static MeasHeader read(FileRW file, long offset) throws IOException, IllegalDataFieldException
	{
		MeasGenHeader gen = new MeasGenHeader();
		// Near the end of the file readAt returns fewer bytes than the header needs.
		gen.extract(readAt(file, offset, gen.getRoundUpBytesLength()), 0);
		long dataOffset = offset + gen.getRoundUpBytesLength();
		// Clamped between 0 and the declared length. For example, if 1000 bytes are declared but
		// 600 are left in the file, 600 is used; bytes past the record in a longer file are not
		// counted.
		long available = Math.max(0, Math.min(gen.getLength(), file.length() - dataOffset));
		if (gen.getRecordType() == HK_RECORD)
			return new MeasHeader(gen, null, dataOffset, available, 0, 0);

		// Only a template for extract. Its program and group count come from the extracted bytes.
		AbstractScPreface preface = AppSpecificForge.getFakedPreface(AppSpecificForge.getNullProgram(), new int[0]);
		// Reads at most the longest preface, but never past the record or the file.
		preface.extract(readAt(file, dataOffset, (int) Math.min(preface.getMaxWholeBytesLength(), available)), 0);
		// Taken after extract, so it is the length of this preface.
		int prefaceLength = preface.getRoundUpBytesLength();
		// Every group of the measurement is taken to have this length; UMSReader multiplies by it.
		int groupLength = AppSpecificForge.getEmptyDataGroup(new DataPacketHeader(preface)).getRoundUpBytesLength();
		// Counts whole groups only. For example, 10000 available bytes, a 200-byte preface and
		// 1000-byte groups give 9 groups.
		long groups = Math.min(gen.getNumberOfDataGroups(), (available - prefaceLength) / groupLength);
		if (groups < gen.getNumberOfDataGroups())
		{
			// At least 1, so the division below cannot be by zero.
			long expected = Math.max(preface.getUniPreface().getNumberOfGroups(), 1);
			// Keeps the lower of the stored and computed values. For example, 9 of 12 groups gives
			// 75.
			gen.putMeasCompleteness((int) Math.min(gen.getMeasCompleteness(), 100 * groups / expected));
		}
		// The data offset moves past the preface, so it points at the first group.
		return new MeasHeader(gen, preface, dataOffset + prefaceLength, available, groupLength, groups);
	}

	/** @return as many bytes from pos as the file holds, up to length */
	static byte[] readAt(FileRW file, long pos, int length) throws IOException
	{
		// Clamped to what is left in the file; 0 bytes when pos is at or past the end.
		byte[] b = new byte[(int) Math.max(0, Math.min(length, file.length() - pos))];
		file.seek(pos);
		file.readFully(b);
		return b;
	}

	public MeasGenHeader getMeasGenHeader()
	{
		return genHeader;
	}

	/** @return the preface, null for a housekeeping record */
	public AbstractScPreface getPreface()
	{
		return preface;
	}

	/** @return where the data groups, or the housekeeping data, start in the file */
	public long getDataOffset()
	{
		return dataOffset;
	}

	/** @return the bytes of the record that the file holds, this header included */
	public long getLength()
	{
		return genHeader.getRoundUpBytesLength() + available;
	}

	/** @return true if the record was saved incomplete or the file ends inside it */
	public boolean isIncomplete()
	{
		// Either the file ends before the declared length, or the writer saved fewer groups than
		// the preface has.
		return available < genHeader.getLength() || genHeader.getMeasCompleteness() < 100;
	}

	/** @return the data groups that the file holds */
	public long getNumberOfDataGroups()
	{
		return numberOfDataGroups;
	}

	/**
	 * UMSReader uses this to find group k at getDataOffset() + k * length.
	 */
	int getGroupLength()
	{
		return groupLength;
	}
}
