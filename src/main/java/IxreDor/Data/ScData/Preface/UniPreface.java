package IxreDor.Data.ScData.Preface;

import General.AbstractStation;
import General.TimeScale;

import IxreDor.Control.GenGlobalProcessingParameters;

/**
 * What every measurement preface offers, whatever its application-specific layout.
 */
public interface UniPreface
{
	/** @return the receiver card revision the measurement was made with, or -1 if unknown */
	int getRxRevision();

	/**
	 * The expected number of data groups. MeasWriter takes it as 100 percent, and MeasHeader
	 * raises it to at least 1.
	 */
	int getNumberOfGroups();

	/** @return true if the measurement holds an ionogram */
	boolean isIonogramData();

	TimeScale getStartTime();

	AbstractStation getStation();

	int getNumberOfFineSteps();

	/** Gives the processing parameters that offline processing of the measurement applies. */
	void setGlobalParamsForOffline(GenGlobalProcessingParameters params);
}
