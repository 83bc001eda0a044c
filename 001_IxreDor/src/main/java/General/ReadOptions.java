package General;

/**
 * Options of reading measurement records from data files, handed from the client options to the
 * record readers.
 */
public class ReadOptions
{
	public ReadOptions()
	{
	}
}
