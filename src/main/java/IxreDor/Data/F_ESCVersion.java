package IxreDor.Data;

/**
 * Value of the embedded application version code.
 */
public class F_ESCVersion extends LongField
{
	public F_ESCVersion()
	{
		// Every instance shares the one descriptor FD_ESCVersion.desc.
		super(FD_ESCVersion.desc);
	}
}
