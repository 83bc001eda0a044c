package General;

/**
 * Wave polarization of an ionogram trace. The index is the amplitude channel of the ionogram.
 */
public enum Polarization {
	/**
	 * Indexes must follow the amplitude channel order of the ionogram, so reordering breaks
	 * channel lookups.
	 */
	ORDINARY(0, 'O'),
	EXTRAORDINARY(1, 'X');

	private final int index;
	private final char symbol;

	Polarization(int index, char symbol) {
		this.index = index;
		this.symbol = symbol;
	}

	public int getIndex() {
		return index;
	}

	public char getSymbol() {
		return symbol;
	}
}
