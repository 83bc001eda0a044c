/*
 * Checked exception carrying a message; the no-argument constructor delegates to the message
 * constructor.
 */
package BRIRIRIX.apps.ingestion.dgu;

class ZeroLengthFileException extends Exception
{
	public ZeroLengthFileException()
	{
		this("");
	}

	public ZeroLengthFileException(String msg)
	{
		super(msg);
	}

}
