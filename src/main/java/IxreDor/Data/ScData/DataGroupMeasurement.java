package IxreDor.Data.ScData;

import IxreDor.Data.AbstractScPreface;

import java.util.ArrayList;
import java.util.List;

/**
 * A science measurement held as its data groups, made by the forge for the measurement's preface.
 */
public class DataGroupMeasurement
{
	protected final AbstractScPreface preface;
	private final List<Object> dataGroups = new ArrayList<>();

	public DataGroupMeasurement(final AbstractScPreface preface)
	{
		this.preface = preface;
	}

	/** @return the data groups the preface gives the measurement */
	public int getNumberOfDataGroups()
	{
		// Comes from the preface, not from how many groups were added, so the two can differ.
		return preface.getUniPreface().getNumberOfGroups();
	}

	/** Adds the next data group. */
	public void setDataGroup(Object group)
	{
		// Appends in call order. Nothing limits the count.
		dataGroups.add(group);
	}
}
