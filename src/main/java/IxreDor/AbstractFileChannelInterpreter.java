package IxreDor;

/**
 * Runs the command files that FileChannel finds in its folder.
 */
public abstract class AbstractFileChannelInterpreter
{
	/** Executes the given command files of folder. */
	public abstract void interpret(String folder, String[] fileNames) throws InterruptedException;
}
