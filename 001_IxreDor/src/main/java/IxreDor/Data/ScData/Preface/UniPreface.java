package IxreDor.Data.ScData.Preface;

/**
 * What every measurement preface offers, whatever its application-specific layout.
 */
public interface UniPreface
{
	/** @return the receiver card revision the measurement was made with, or -1 if unknown */
	int getRxRevision();

	int getNumberOfGroups();
}
