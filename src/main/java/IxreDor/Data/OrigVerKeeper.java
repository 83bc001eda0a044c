package IxreDor.Data;

/**
 * Keeps the version the data had when first read.
 */
public interface OrigVerKeeper
{
	int getOriginalVersion();

	/**
	 * Records the version found when the data was first read.
	 */
	void setOriginalVersion(int originalVersion);
}
