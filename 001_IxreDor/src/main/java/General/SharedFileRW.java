package General;

/**
 * One output file shared by the measurement writers.
 */
public class SharedFileRW
{
	private final FileRW fileRW;

	public SharedFileRW(FileRW fileRW)
	{
		this.fileRW = fileRW;
	}

	public String getFullFileName()
	{
		return fileRW.getFullFileName();
	}
}
