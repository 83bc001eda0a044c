package IxreDor.Data.ScData;

import IxreDor.Data.AbstractScPreface;

/**
 * A science measurement held as its data groups, made by the forge for the measurement's preface.
 */
public class DataGroupMeasurement
{
	protected final AbstractScPreface preface;

	public DataGroupMeasurement(final AbstractScPreface preface)
	{
		this.preface = preface;
	}
}
