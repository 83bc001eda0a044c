package IxreDor.Comm;

import java.io.IOException;

/** The length field of a packet is out of the allowed range; only that packet is lost. */
public class BadPacketLengthException extends IOException
{
	/**
	 * Being an IOException, it is caught by any handler of IOException.
	 */
	public BadPacketLengthException(String msg)
	{
		super(msg);
	}
}
