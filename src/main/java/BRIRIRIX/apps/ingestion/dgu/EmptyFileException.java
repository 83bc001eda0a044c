package BRIRIRIX.apps.ingestion.dgu;

/**
 * This exception is thrown when file is empty - contains no data
 */
class EmptyFileException extends Exception
{
	/**
	 * Default message for a file with no records.
	 */
	public EmptyFileException() {
		this("file contains no records");
	}

	public EmptyFileException(String s) {
		super(s);
	}
}
