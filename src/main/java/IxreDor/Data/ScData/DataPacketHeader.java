package IxreDor.Data.ScData;

import IxreDor.Data.AbstractScPreface;

/**
 * What the data groups of a measurement share: the measurement's preface, which sizes them.
 */
public class DataPacketHeader
{
	/**
	 * Final, so a header keeps one preface for its whole life.
	 */
	private final AbstractScPreface preface;

	public DataPacketHeader(AbstractScPreface preface)
	{
		this.preface = preface;
	}

	public AbstractScPreface getPreface()
	{
		return preface;
	}
}
