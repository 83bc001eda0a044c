/*
 * JSON form of a program parameter set that converts back.
 */
package IxreDor.Data;

public abstract class AbstractProgramParJson
{
	public abstract int getOperationCode();
	
	public abstract AbstractProgramPar getAsAbstractProgramPar();
}
