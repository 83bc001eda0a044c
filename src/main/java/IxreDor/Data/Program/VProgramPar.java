/*
 * Wraps a program parameter set with a version number and uses custom Java serialization to write
 * it in the newest versioned form and to read it back from any listed version. On write, the
 * wrapped parameters are copied into the versioned object for LAST_VERSION. On read, upgrade walks
 * the CoreConst version list, asks each next version's object to upgrade the previous one, and
 * copies the result into an unversioned object, so programVersion ends as LAST_VERSION.
 * Operation-code calls are forwarded to the wrapped parameters.
 */
package IxreDor.Data.Program;

import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgramPar;
import IxreDor.Data.AbstractProgramParJson;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.Upgradeable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

public class VProgramPar extends AbstractProgramPar implements Serializable
{

	/**
	 * Must be sorted ascending for binarySearch and must not be empty; for example {1,2,3} gives
	 * LAST_VERSION 3.
	 */
	private static final int[] VERSIONS = CoreConst.getProgramVersions();
	private static final int NUMBER_OF_VERSIONS = VERSIONS.length;
	private static final int LAST_VERSION = VERSIONS[NUMBER_OF_VERSIONS - 1];

	private static final long serialVersionUID = 78935342228346601L;
	private static final int CLASS_VERSION = 1;

	private int programVersion;
	private AbstractProgramPar programPar;

	public VProgramPar()
	{
		programVersion = Integer.MIN_VALUE;
		programVersion = LAST_VERSION;
		programPar = AppSpecificForge.getNotVersionedProgramPar();
	}

	@Override
	public int getOperationCode()
	{
		return programPar.getOperationCode();
	}

	@Override
	public void putOperationCode(int operationCode)
	{
		programPar.putOperationCode(operationCode);
	}

	private void writeObject(ObjectOutputStream oos) throws IOException, ClassNotFoundException
	{
		// The version int goes first and readObject reads it first, so the two must keep this
		// order.
		oos.writeInt(programVersion);
		final AbstractProgramPar par = AppSpecificForge.getVersionedProgramPar(LAST_VERSION);
		par.fillFrom(programPar);
		oos.writeObject(par);
	};

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
	{
		final int versionJustRead = ois.readInt();
		AbstractProgramPar programParJustRead = null;
		programParJustRead = (AbstractProgramPar) ois.readObject();
		// Converts whatever version was stored into the current unversioned form.
		programPar = upgrade(versionJustRead, programParJustRead);
		programVersion = LAST_VERSION;
	}

	public int getProgramVersion()
	{
		return programVersion;
	}

	public void setProgramVersion(int version)
	{
		programVersion = version;
	}

	public AbstractProgramPar getProgramPar()
	{
		return programPar;
	}

	public static AbstractProgramPar upgrade(int versionSoFar, Upgradeable programParSoFar)
	{
		// An unlisted version throws IllegalArgumentException. With versions {1,2,3} and
		// versionSoFar 1, index 0 upgrades to 2 and index 1 upgrades to 3. At index 2 the loop
		// stops, and the result is copied into an unversioned object. A version already at the
		// last one skips the loop.
		int index = Arrays.binarySearch(VERSIONS, versionSoFar);
		if (index < 0)
		{
			throw new IllegalArgumentException("illegal version, " + versionSoFar);
		}
		// step through each later version until the last one is reached
		while (index < NUMBER_OF_VERSIONS - 1)
		{
			final Upgradeable par = upgradeFromEarlierVersion(versionSoFar, programParSoFar);
			programParSoFar = par;
			versionSoFar = VERSIONS[++index];
		}
		final AbstractProgramPar programPar = AppSpecificForge.getNotVersionedProgramPar();
		programPar.fillFrom((AbstractProgramPar) programParSoFar);
		return programPar;
	}

	// ------------------------------------------------------------------------

	private static Upgradeable upgradeFromEarlierVersion(final int prevProgramParVersion, final Upgradeable prevProgramPar)
	{
		int index = Arrays.binarySearch(VERSIONS, prevProgramParVersion);
		if (index < 0)
		{
			throw new IllegalArgumentException("illegal version, " + prevProgramParVersion);
		}
		// Asks the next version's object to build itself from the previous one; the caller's loop
		// never passes the last version, so index + 1 stays in range.
		return AppSpecificForge.getVersionedProgramPar(VERSIONS[index + 1]).upgradeFromPreviousVersion(prevProgramPar);
	}

	@Override
	public Upgradeable upgradeFromPreviousVersion(final Upgradeable prevProgramPar)
	{
		// Delegates to a fresh unversioned parameter object.
		return AppSpecificForge.getNotVersionedProgramPar().upgradeFromPreviousVersion(prevProgramPar);
	}

	@Override
	public AbstractProgramParJson getAsProgramParJson()
	{
		return null;
		
	}

}
