package IxreDor.Control;

import General.ESCConfig_Ix;
import General.IllegalDataFieldException;
import General.MSQueue;
import General.TimeScale;
import General.Util;

import IxreDor.AllProcSteps;
import IxreDor.ClnIxreDor_ControlPar;
import IxreDor.Comm.Payload;
import IxreDor.CoreConst;
import IxreDor.Data.AbstractScPreface;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.FieldStruct;
import IxreDor.Data.HkData.AbstractHKData;
import IxreDor.Data.HkData.HKHeaderInfo;
import IxreDor.Data.ScData.DataPacketHeader;
import IxreDor.Data.ScData.MeasWriter;
import IxreDor.Data.ScData.MeasWriterParams;
import IxreDor.IxreDor_ControlPar;
import IxreDor.Processor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The incoming side of the link: takes the payloads that the parser thread puts into CommControl's
 * inbound queue and hands them on by type. A data packet (its type the packet type of an
 * operation) goes, as a whole science measurement, to the processing thread of its operation, or,
 * housekeeping data, at once; both are saved with the measurement writer where the
 * MeasWriterParams say and shown in the client's UMS data, and the HK header goes to the client's
 * HK displays. The instrument's configuration and acknowledgements go to the control parameters.
 * Each packet is counted.
 * <p>
 * A data packet of a science operation starts with its serial number in the measurement (2 bytes):
 * packet 0 holds the preface, the next ones hold the data groups in order, whole groups each. The
 * measurement is complete with the groups its preface gives; a new preface, or the end of the link,
 * hands on an incomplete one. A housekeeping data packet holds the housekeeping data.
 */
public class PacketDispatcher extends Thread
{
	/**
	 * Sentinel compared by identity. It ends both the inbound loop and each operation's queue, and
	 * no payload or measurement can equal it.
	 */
	private static final Object END = new Object();

	private final IxreDor_ControlPar<?> cp;
	private final CommControl commControl;
	private final Map<Integer, OperationProcessing> processing = new HashMap<>();
	private final Map<Integer, Measurement> pending = new HashMap<>();
//----------------------------------------------------------------------------------------------

	PacketDispatcher(IxreDor_ControlPar<?> cp, CommControl commControl)
	{
		super("Dispatcher");
		this.cp = cp;
		this.commControl = commControl;
	}

	/** Ends the dispatcher once the payloads received so far are handed on. */
	void end() throws InterruptedException
	{
		// END is queued behind the payloads already posted, so those are dispatched before the
		// loop stops.
		commControl.inboundQueue.post(END, 0);
	}

	@Override
	public void run()
	{
		try
		{
			Object o;
			// Anything else in inboundQueue must be a Payload. Otherwise the cast throws outside
			// dispatch's catch and ends the thread.
			while ((o = commControl.inboundQueue.pend()) != END)
				dispatch((Payload) o);
		}
		catch (InterruptedException e)
		{
		}
		// Runs after END or an interrupt. Incomplete measurements are queued ahead of END, so each
		// processing thread still saves them before it stops.
		for (Map.Entry<Integer, Measurement> e : pending.entrySet())
			processing(e.getKey()).post(e.getValue());
		for (OperationProcessing p : processing.values())
		{
			p.post(END);
			try
			{
				// Waits until every queued item is saved. An interrupt gives up the wait for that
				// thread only.
				p.join();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	private void dispatch(Payload payload)
	{
		int type = payload.getType();
		int opCode = AllProcSteps.getOpCodeByDataType(type);
		try
		{
			// Housekeeping types also map to an operation code, so they must be tested before
			// science.
			if (opCode >= 0 && AllProcSteps.getOpHousekeepingData(opCode))
				housekeeping(opCode, payload);
			else if (opCode >= 0)
				science(opCode, payload);
			else if (type == Processor.PAYLOAD_TYPE_CONFIG)
				configuration(payload);
			else if (type == Processor.PAYLOAD_TYPE_ACK)
				acknowledged(payload.data[0] & 0xFF);
			else if (type == Processor.PAYLOAD_TYPE_MESSAGE)
			{
				cp.incErrPacketCounter();
				Util.showError(CoreConst.getEmbeddedApplicationName() + ": "
						+ new String(payload.data, 0, payload.length, StandardCharsets.US_ASCII));
			}
			else
				cp.incUnknownPktCounter();
		}
		catch (IllegalDataFieldException | RuntimeException e)
		{
			cp.incBadPktCounter();
			Util.showError("Bad packet of type " + type + ": " + e);
		}
	}

	private void housekeeping(int opCode, Payload payload) throws IllegalDataFieldException
	{
		AbstractHKData hkData = AppSpecificForge.getEmptyHKData(opCode);
		hkData.extract(payload.data, 0);
		cp.incHkPacketCounter();
		ClnIxreDor_ControlPar<?> clnCP = cp.getClnCP();
		if (clnCP != null)
			clnCP.setHKParams(new HKHeaderInfo(hkData.getHKHeader(), new TimeScale()));
		save(opCode, hkData);
	}

	private void science(int opCode, Payload payload) throws IllegalDataFieldException
	{
		cp.incSciencePacketCounter();
		// Big-endian 16-bit serial: bytes 0x01 0x02 give 258.
		int serial = ((payload.data[0] & 0xFF) << 8) | (payload.data[1] & 0xFF);
		Measurement m;
		if (serial == 0)
		{
			// A new preface hands on the operation's previous measurement, complete or not.
			m = pending.remove(opCode);
			if (m != null)
				processing(opCode).post(m);
			AbstractScPreface preface = AppSpecificForge.getFakedPreface(AppSpecificForge.getNullProgram(), new int[0]);
			// The preface follows the 2 serial bytes.
			preface.extract(payload.data, 2);
			m = new Measurement(preface);
			pending.put(opCode, m);
			cp.setActiveOperation(opCode);
		}
		else
		{
			m = pending.get(opCode);
			// A packet with no preface before it, or with a skipped or repeated serial, is
			// rejected. The pending measurement and its nextSerial are kept, so the right next
			// packet still fits.
			if (m == null || serial != m.nextSerial)
				throw new IllegalDataFieldException("data packet " + serial + " out of sequence");
			m.nextSerial++;
			DataPacketHeader dph = new DataPacketHeader(m.preface);
			for (int offset = 2; offset < payload.length;)
			{
				FieldStruct group = AppSpecificForge.getEmptyDataGroup(dph);
				group.extract(payload.data, offset);
				// Groups lie back to back at their rounded-up lengths until the payload ends.
				offset += group.getRoundUpBytesLength();
				m.groups.add(group);
			}
		}
		// Also checked after a preface, so a measurement announced with no groups is handed on at
		// once.
		if (m.groups.size() >= m.preface.getUniPreface().getNumberOfGroups())
			processing(opCode).post(pending.remove(opCode));
	}

	private void configuration(Payload payload)
	{
		List<String> idents = new ArrayList<>();
		List<Integer> versions = new ArrayList<>();
		// Each entry is a length byte n, then n ASCII bytes of identifier, then one version byte.
		// For example, 03 'A' 'B' 'C' 05 gives "ABC" with version 5.
		for (int i = 0; i < payload.length;)
		{
			int n = payload.data[i++] & 0xFF;
			idents.add(new String(payload.data, i, n, StandardCharsets.US_ASCII));
			i += n;
			versions.add(payload.data[i++] & 0xFF);
		}
		cp.setESCConfiguration(new ESCConfig_Ix(idents.toArray(new String[0]),
				versions.stream().mapToInt(Integer::intValue).toArray()));
	}

	private void acknowledged(int commandType)
	{
		IxreDor_ControlPar.UploadingProgschedMsgHelper helper = cp.getUPSMsgHelper();
		switch (commandType)
		{
			// Each acknowledgement lowers its upload counter, never below zero. Other types are
			// ignored.
			case Processor.PAYLOAD_TYPE_FLUSH_SST_QUEUE -> helper.decFlushSSTQueueCounterIfNotZero();
			case Processor.PAYLOAD_TYPE_PROGRAM -> helper.decUploadPprogramCounterIfNotZero();
			case Processor.PAYLOAD_TYPE_SCHEDULE -> helper.decUploadScheduleCounterIfNotZero();
			case Processor.PAYLOAD_TYPE_SST -> helper.decUploadSSTCounterIfNotZero();
			default -> {}
		}
	}

	/**
	 * Called only on the dispatcher thread, so the plain HashMap needs no lock. A thread is
	 * started the first time its operation needs one.
	 */
	private OperationProcessing processing(int opCode)
	{
		return processing.computeIfAbsent(opCode, op ->
		{
			OperationProcessing p = new OperationProcessing(op);
			p.start();
			return p;
		});
	}

	/**
	 * Saves the measurement or housekeeping data with the measurement writer and opens the file
	 * into the client's UMS data.
	 */
	private void save(int opCode, Object item)
	{
		// The link's own writer settings take precedence over those of the control parameters.
		MeasWriterParams params = commControl.measWriterParams;
		if (params == null)
			params = cp.getMeasWriterParams();
		if (params == null)
		{
			Util.showError("Can't save the measurement of " + AllProcSteps.getOpMnem(opCode) + ": no measurement file is open");
			return;
		}
		MeasWriter writer = new MeasWriter(params);
		try
		{
			String file;
			if (item instanceof Measurement)
				file = writer.write(((Measurement) item).preface, ((Measurement) item).groups);
			else
				file = writer.write((AbstractHKData) item);
			// When no file is written, neither the file counter nor the UMS data change.
			if (file == null)
				return;
			cp.incFilesCounter(1);
			ClnIxreDor_ControlPar<?> clnCP = cp.getClnCP();
			if (clnCP != null)
				clnCP.getUmsFilesDataManager().getUMSData().openFromFile(file, true);
		}
		catch (IOException | IllegalDataFieldException e)
		{
			Util.showError("Can't save the measurement of " + AllProcSteps.getOpMnem(opCode) + ": " + e);
		}
	}

	/** A science measurement as received: its preface and the data groups so far. */
	private static class Measurement
	{
		final AbstractScPreface preface;
		final List<FieldStruct> groups = new ArrayList<>();
		/**
		 * Serial 0 is the preface, so data packets start at 1.
		 */
		int nextSerial = 1;

		Measurement(AbstractScPreface preface)
		{
			this.preface = preface;
		}
	}

	/** The processing of the science measurements of one operation, in the order received. */
	private class OperationProcessing extends Thread
	{
		private final int opCode;
		private final MSQueue queue;

		OperationProcessing(int opCode)
		{
			super("Processing_" + AllProcSteps.getOpMnem(opCode));
			this.opCode = opCode;
			queue = new MSQueue(cp.getProcessingQueueMaxSize(opCode));
		}

		void post(Object item)
		{
			try
			{
				// An interrupt while posting keeps the interrupt flag set for the caller.
				queue.post(item, 0);
				cp.setProcessingQueueSize(opCode, queue.size());
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}

		/**
		 * Saves one operation's items in queue order, while other operations save on their own
		 * threads.
		 */
		@Override
		public void run()
		{
			try
			{
				Object item;
				while ((item = queue.pend()) != END)
				{
					// Publishes the size after each take, as post does after each put.
					cp.setProcessingQueueSize(opCode, queue.size());
					save(opCode, item);
				}
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
