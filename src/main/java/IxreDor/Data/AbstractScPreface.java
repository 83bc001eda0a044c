package IxreDor.Data;

import IxreDor.Data.ScData.Preface.UniPreface;

/**
 * Preface of a science measurement in the layout of the application; the forge makes them, also as
 * templates to estimate the size of a program's measurements.
 */
public abstract class AbstractScPreface extends AbstractCommonScPreface
{
	private static final long serialVersionUID = 1L;

	/**
	 * Protected, so only a subclass for one application's layout can make a preface; the mnemonic
	 * and name go to AbstractCommonScPreface unchanged.
	 */
	protected AbstractScPreface(String mnemonic, String name)
	{
		super(mnemonic, name);
	}

	/** @return true if the data groups of the measurement may differ in size */
	public abstract boolean isVariableSizeDataGroup();

	/** @return the application-independent view of this preface */
	public abstract UniPreface getUniPreface();

	/** @return the size in bytes of the whole measurement this preface describes */
	public abstract long getExpectedSizeOfMeasurement();
}
