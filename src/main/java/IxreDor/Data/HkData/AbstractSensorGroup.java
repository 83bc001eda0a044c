package IxreDor.Data.HkData;

import General.IllegalDataFieldException;

import IxreDor.Data.FieldStruct;

/**
 * The readings of a group of sensors; a subclass adds its fields in setFields.
 */
public abstract class AbstractSensorGroup extends FieldStruct
{
	private static final long serialVersionUID = 1L;

	public AbstractSensorGroup(String name, String comment)
	{
		super(name, comment);
		// setFields runs here before calcOffset, so the first layout already holds every field of
		// the subclass.
		setFields();
		calcOffset();
	}

	public AbstractSensorGroup(String name, String comment, byte[] td, int pos) throws IllegalDataFieldException
	{
		this(name, comment);
		// The fields exist and are laid out before they read td.
		extract(td, pos);
	}

	/** Called by the constructors, before any field of the subclass is initialised. */
	protected abstract void setFields();
}
