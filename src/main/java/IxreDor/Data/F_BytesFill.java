package IxreDor.Data;

/**
 * Filler bytes that keep the following fields in place.
 */
public class F_BytesFill extends ArrayOfBytes
{
	private static final long serialVersionUID = 1L;

	public F_BytesFill(int sizeBytes)
	{
		// Every filler has the same mnemonic, so two fillers are equal exactly when their bytes
		// are.
		super("FILL", "Bytes Fill", sizeBytes);
	}
}
