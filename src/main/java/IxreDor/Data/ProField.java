package IxreDor.Data;

import General.IllegalDataFieldException;

/**
 * A field or a struct of fields of a binary record.
 */
public interface ProField
{
	String getMnemonic();

	String getName();

	int getMinLengthInBits();

	int getMaxLengthInBits();

	/**
	 * The present length, which for a struct may change after extract.
	 */
	int getLengthInBits();

	/**
	 * offset is a byte offset; a field places itself within that byte.
	 */
	void extract(byte[] data, int offset) throws IllegalDataFieldException;

	void insert(byte[] data, int offset);

	/**
	 * @return the error found, or null if the value is legal
	 */
	String check();

	Object clone();
}
