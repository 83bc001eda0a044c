/*
 * Base for program parameter sets that carry an operation code and convert to a JSON form;
 * upgradeFromPreviousVersion and fillFrom throw unless a subclass overrides them.
 */
package IxreDor.Data;

public abstract class AbstractProgramPar implements Upgradeable, Cloneable
{

	public abstract int getOperationCode();

	public abstract void putOperationCode(int operationCode);

	@Override
	public Upgradeable upgradeFromPreviousVersion(final Upgradeable previousData)
	{
		throw new RuntimeException("illegal call");
	}

	public void fillFrom(AbstractProgramPar programPar)
	{
		throw new RuntimeException("illegal call");
	}

	public abstract AbstractProgramParJson getAsProgramParJson();
	
}
