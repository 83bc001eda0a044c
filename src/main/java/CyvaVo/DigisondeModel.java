package CyvaVo;

/**
 * Sounder models with their codes.
 */
public enum DigisondeModel {
	UNKNOWN(0),
	DGS_256(1),
	DPS_4D(2);

	/**
	 * Use getCode() for the number. ordinal() agrees with it only in this order.
	 */
	private final int code;

	DigisondeModel(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
