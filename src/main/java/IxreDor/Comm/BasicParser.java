/*
 * Reads packets from an InputStream into a caller's Payload, one per receive call, in the framer's
 * layout: a length that counts the length and type bytes, a type byte, then data. An out-of-range
 * length raises BadPacketLengthException after the bad-packet counter is bumped. lastPacketOffset
 * sums the bytes earlier calls consumed, giving the offset where the current packet began.
 * File-checking mode skips the error counters and the inbound copy.
 */
package IxreDor.Comm;

import General.FC;
import General.Util;

import IxreDor.Control.PacketStreamOptions;
import IxreDor.CoreConst;
import IxreDor.IxreDor_ControlPar;

import java.io.IOException;
import java.io.InputStream;

public class BasicParser
{
	private static final IxreDor_ControlPar cp = CoreConst.getCP();

	public static final int PAYLOAD_MIN_LENGTH = CoreConst.getPayloadMinLength();
	public static final int PAYLOAD_MAX_LENGTH = CoreConst.getPayloadMaxLength();
	public static final int NUMBER_OF_BYTES_FOR_LEN_FIELD = CoreConst.getNumberOfBytesForPacketLengthField();
	public static final int PACKET_AUX_LENGTH = NUMBER_OF_BYTES_FOR_LEN_FIELD + 1; //length field, type(1)
	private static final int PACKET_MIN_LENGTH = PAYLOAD_MIN_LENGTH + PACKET_AUX_LENGTH;
	private static final int PACKET_MAX_LENGTH = PAYLOAD_MAX_LENGTH + PACKET_AUX_LENGTH;

	private static final int PKT_K1 = 0;
	private static final int PKT_K2 = 1;
	private static final int PKT_T = 2;
	private static final int PKT_D = 3;
	private static final int PKT_FIN = 1000;

//persistent variables:

	protected InputStream is;
	protected PacketStreamOptions psOptions;
	protected boolean fileChecking;

//transient variables:

	protected transient Payload payload;
	protected transient int parseState = PKT_K1;
	protected transient int pktCount;
	protected transient int payloadIndex;
	protected transient long lastPacketOffset;
	protected transient long currentOffset;
//----------------------------------------------------------------------------------------------

	public BasicParser(InputStream is)
	{
		this.is = is;
	}

	public InputStream getInputStream()
	{
		return is;
	}

	public void setFileCheckingMode()
	{
		fileChecking = true;
	}

	public boolean receive(Payload payload) throws IOException
	{
		int c;
		this.payload = payload;
		payload.setReadyToReceive();
		parseState = PKT_K1;
		// This adds the previous call's byte count, including the bytes of a packet that threw,
		// before pktCount restarts for this packet.
		lastPacketOffset += pktCount;
		pktCount = 0;

		if (parseState == PKT_FIN)
			return true;

		while ((c = is.read()) != -1)
		{
			++pktCount;
			switch (parseState)
			{
				case PKT_K1:
				case PKT_K2:
					++parseState;
					// The length is accumulated big-endian, and the range check runs only after
					// the second byte. For example, 0x01 then 0x2F give 303, and with a three-byte
					// header 300 data bytes remain.
					payload.length = (payload.length << 8) | (c & 0xFF);
					if (parseState > PKT_K2) //second or further byte of the (super)length field
					{
						if (payload.length > PACKET_MAX_LENGTH)
						{
							countError();
							throw new BadPacketLengthException("Packet Size, " + payload.length + " (>" + PACKET_MAX_LENGTH + ")");
						}
						if (payload.length < PACKET_MIN_LENGTH)
						{
							countError();
							throw new BadPacketLengthException("Packet Size, " + payload.length + " (<" + PACKET_MIN_LENGTH + ")");
						}
						payload.length -= PACKET_AUX_LENGTH;

						payloadIndex = 0;
					}
					break;
				case PKT_T:
					payload.type = c;
					parseState = PKT_D;
					// An empty payload is complete right after its type byte.
					if (payload.length == 0)
						return true;
					break;
				case PKT_D:
					payload.data[payloadIndex++] = (byte) c;
					if (payloadIndex == payload.length)
					{
						parseState = PKT_FIN;
						if (!fileChecking && cp.isOnlineEnv() && psOptions != null && psOptions.getSaveInboundEnabled())
							duplicateToFile();
						return true;
					}
					break;
			}
		}

		//received payload can be nonexistent:
		if (pktCount > 0)
		{
			// Reached only when end of stream cuts a packet short; an end between packets returns
			// false with no error.
			Util.showError("Premature End Of Packet");
			countError();
		}
		return false;
	}

	public long getLastPacketOffset()
	{
		return lastPacketOffset;
	}
	
	public int getLastPacketLength()
	{
		return pktCount;
	}

	protected void countError()
	{
		// Suppressed in file-checking mode, so checking a file leaves cp's counters untouched.
		if (!fileChecking)
			cp.incBadPktCounter();
	}

	protected void countBadPreambleBytes(long badPreambleBytes)
	{
		if (!fileChecking)
			cp.incBadPreambleBytesCounter(badPreambleBytes);
	}

	protected String bytesToHexString(byte[] data, int offset, int length)
	{
		String s = "";
		for (int i = 0; i < length; ++i)
			s += FC.int2HexStr(data[offset+i],2);

		return s;
	}

	private void duplicateToFile()
	{
		int length = payload.getLength() + PACKET_AUX_LENGTH; //length field, type(1)

		try
		{
			// Holding inboundLock for the whole packet keeps writers sharing psOptions from
			// splitting its bytes.
			synchronized (psOptions.inboundLock)
			{
				// Rebuilds the length field highest byte first; with two length bytes and length
				// 303 it writes 0x01 then 0x2F.
				int shift = 8*(NUMBER_OF_BYTES_FOR_LEN_FIELD-1);
				for (int i = 0; i < NUMBER_OF_BYTES_FOR_LEN_FIELD; i++)  //length field
				{
					psOptions.writeInbound((byte) (length >> shift));
					shift -= 8;
				}

				psOptions.writeInbound((byte) payload.getType()); //type(1)
				psOptions.writeInbound(payload.getData(),payload.getLength()); //data
			}
		}
		catch (IOException e)
		{
			// Write failures are only reported, so receive still returns true.
			Util.showError("Parser.duplicateToFile(): " + e);
		}
	}
}
