package IxreDor.Data;

/**
 * Data that can be built from the data of the previous version.
 */
public interface Upgradeable
{
	/**
	 * Builds this version's data from previousData, the data of the version before, and returns
	 * it.
	 */
	Upgradeable upgradeFromPreviousVersion(Upgradeable previousData);
}
