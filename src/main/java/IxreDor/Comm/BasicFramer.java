/*
 * Writes one Payload at a time to an OutputStream as a packet: a two-byte big-endian length that
 * counts the three header bytes, a type byte, then the data. sendIt drops PM payloads that are too
 * old, then pulls bytes from getNextPacketByte until it returns -1. getNextPacketByte is a state
 * machine over payload, parseState and payloadIndex. sendWithSync brackets this with
 * cp.outputSync, so senders sharing that semaphore cannot interleave packets.
 */
package IxreDor.Comm;

import General.TimeScale;
import General.Util;

import IxreDor.CoreConst;
import IxreDor.IxreDor_ControlPar;

import java.io.IOException;
import java.io.OutputStream;

public class BasicFramer
{
	protected static final IxreDor_ControlPar cp = CoreConst.getCP();
	protected static final int PAYLOAD_TYPE_PM = CoreConst.getPayloadTypePM();
	protected static final int PM_EXPIRED_MS = CoreConst.getPMExpired_ms();

	private static final int PKT_K1 = 0;
	private static final int PKT_K2 = 1;
	private static final int PKT_T = 2;
	private static final int PKT_D = 3;

	private static final int PACKET_AUX_LENGTH = 3; //length(2), type(1)
	private static final int PKT_BYTES_PER_LEN = 2;

	protected OutputStream os;

//transient variables:

	protected transient Payload payload;
	protected transient int parseState = 0;
	protected transient int payloadIndex;
//----------------------------------------------------------------------------------------------

	public BasicFramer(OutputStream os)
	{
		this.os = os;
	}

	/**
	 * An interrupt can only come from the sync wait, which is not used here, so it is ignored.
	 * This method reports false when an expired PM is dropped.
	 */
	public boolean send(Payload payload) throws IOException
	{
		boolean sent = false;
		try
		{
			sent = sendIt(payload,false);
		}
		catch (InterruptedException e)
		{
		}

		return sent;
	}

	public boolean sendWithSync(Payload payload) throws IOException, InterruptedException
	{
		return sendIt(payload,true);
	}

	private boolean sendIt(Payload payload, boolean syncNeeded) throws IOException, InterruptedException
	{
		// The pend sits outside the try, so a pend that throws never reaches the post in finally.
		if (syncNeeded)
			cp.outputSync.pend(0);

		try
		{
			String expiredMsg = checkForExpiredPacket(payload);
			if (expiredMsg != null)
			{
				Util.showError("BasicFramer: " + expiredMsg);
				return false;
			}

			this.payload = payload;
			payload.setReadyToSend();
			int c;
			parseState = PKT_K1;
			while ((c = getNextPacketByte()) != -1)
				os.write((byte) c);
			os.flush();
			payload = null;
		}
		finally
		{
			if (syncNeeded)
				cp.outputSync.post();
		}
		
		return true;
	}
//--------------------------

	private int getNextPacketByte()
	{
		int c = -1;
		switch (parseState)
		{
			case PKT_K1: case PKT_K2:
				++parseState;
				// The incremented state picks the shift: 8 after PKT_K1 and 0 after PKT_K2.
				// Addition binds tighter than >>, so 300 data bytes give 303 = 0x012F, sent as
				// 0x01 then 0x2F.
				c = (payload.length + PACKET_AUX_LENGTH >> (PKT_BYTES_PER_LEN-(parseState-PKT_K1))*8) & 0xFF;
				break;
			case PKT_T:
				c = payload.type & 0xFF;
				payloadIndex = 0;
				parseState = PKT_D;
				break;
			case PKT_D:
				if (payloadIndex < payload.length)
					c = payload.data[payloadIndex++] & 0xFF;
				break;
		}
		return c;
	}

	protected String checkForExpiredPacket(Payload payload)
	{
		if (payload.getType() == PAYLOAD_TYPE_PM)
		{
			TimeScale tm = ((PayloadPM_Ix) payload).getTime();
			long timeOfPM_ms = tm.getTimeInMilliSeconds();
			long currTime_ms = (new TimeScale()).getTimeInMilliSeconds();
			// For example, with PM_EXPIRED_MS of 1000, a PM stamped t is dropped once the clock
			// passes t + 1600 ms.
			if (currTime_ms > timeOfPM_ms + 600L + PM_EXPIRED_MS)
				return "discard obsolete PM, " + tm.toTimestamp();
		}

		return null;
	}
}
