package IxreDor.Data;

import General.AbstractStation;
import General.TimeScale;

/**
 * What the preface of a science measurement tells whatever the application: when, by which station,
 * schedule and program it was made, and which processing steps its data went through. A preface is
 * a struct of fields, packed and unpacked as FieldStruct does.
 */
public abstract class AbstractCommonScPreface extends FieldStruct
{
	/**
	 * Changing this value makes prefaces serialized before the change fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only subclasses can construct a preface; the mnemonic and name go straight to FieldStruct.
	 */
	protected AbstractCommonScPreface(String mnemonic, String name)
	{
		super(mnemonic, name);
	}

	public abstract TimeScale getStartTime();

	public abstract int getSchedNumber();

	public abstract int getProgNumber();

	public abstract AbstractProgram getProgram();

	public abstract int[] getAppliedProcSteps();

	public abstract AbstractStation getStation();
}
