package IxreDor.Comm;

import IxreDor.CoreConst;

/**
 * One packet body: its type byte and its data. The framer writes it after the length field, the
 * parser fills it; subclasses build commands to the instrument.
 */
public class Payload
{
	/**
	 * Number of bytes of data in use; the framer writes data[0] to data[length-1] and adds 3 in
	 * the length field.
	 */
	public int length;
	public int type;
	/**
	 * Each payload holds a buffer of the maximum length, however much of it is used.
	 */
	public byte[] data = new byte[CoreConst.getPayloadMaxLength()];

	/** An urgent payload is posted before the ones already queued. */
	protected boolean urgent;
//----------------------------------------------------------------------------------------------

	public Payload()
	{
	}

	/**
	 * Called by the framer just before the packet is written; a subclass that builds its data late
	 * overrides it.
	 */
	public void setReadyToSend()
	{
	}

	/** The parser shifts the length bytes into length, so it must start from 0. */
	public void setReadyToReceive()
	{
		length = 0;
		type = 0;
	}

	/** Called by the framer thread after the packet was written: counts it as a sent command. */
	public void handle() throws InterruptedException
	{
		CoreConst.getCP().incCommandCounter();
	}

	public int getType()
	{
		return type;
	}

	public int getLength()
	{
		return length;
	}

	public byte[] getData()
	{
		return data;
	}

	public boolean getUrgent()
	{
		return urgent;
	}
}
