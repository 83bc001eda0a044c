package IxreDor.constants;

/**
 * How a field's bits are read: unsigned or two's-complement signed integer.
 */
public enum InternalType
{
	/**
	 * These constants carry no ids, so their names are the only identity.
	 */
	I_TYPE_UINT, I_TYPE_INT
}
