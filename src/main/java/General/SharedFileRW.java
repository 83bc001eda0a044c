package General;

/**
 * One output file shared by the measurement writers.
 */
public class SharedFileRW
{
	private final FileRW fileRW;

	public SharedFileRW(FileRW fileRW)
	{
		// Every writer given this object reaches the same FileRW through it.
		this.fileRW = fileRW;
	}

	/** @return the file; who writes to it holds the lock of this object */
	public FileRW getFileRW()
	{
		return fileRW;
	}

	public String getFullFileName()
	{
		return fileRW.getFullFileName();
	}
}
