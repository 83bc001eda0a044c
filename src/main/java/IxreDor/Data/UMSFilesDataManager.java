package IxreDor.Data;

import General.AbstractStation;

import IxreDor.IxreDor_ControlPar;

/**
 * Holds the UMS data that the client browses, opened from files or from a database.
 */
public class UMSFilesDataManager<S extends AbstractStation>
{
	/**
	 * Created once per manager and never replaced, so every getUMSData call returns the same
	 * instance.
	 */
	private final UMSData<S> umsData;

	public UMSFilesDataManager(IxreDor_ControlPar<S> cp)
	{
		umsData = new UMSData<S>(cp);
	}

	public UMSData<S> getUMSData()
	{
		return umsData;
	}
}
