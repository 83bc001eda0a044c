package General;

/**
 * The cards the embedded side may report in its configuration, with their legal version codes and,
 * for a receiver, the gains of each version. The application declares its cards once with setCards.
 */
public class ESCConfigConst
{
	/**
	 * Empty until setCards is called, so getCard returns null for every ident before then.
	 */
	private static Card[] cards = new Card[0];

	/** One card: its legal versions (oldest first) and the gains of each version, if any. */
	public static class Card
	{
		public final String ident;
		public final String name;
		private final boolean critical;
		private final int[] versions;
		private final int[] nonProgrammablePartGains_dB;
		private final int[] maxProgrammablePartGains_dB;
		/**
		 * Volatile, so a version set by one thread is seen by threads that read it later.
		 */
		private volatile int version;

		/**
		 * The gain arrays are parallel to versions; they may be null for a card without gain. The
		 * current version starts as the last one.
		 */
		public Card(String ident, String name, boolean critical, int[] versions,
				int[] nonProgrammablePartGains_dB, int[] maxProgrammablePartGains_dB)
		{
			this.ident = ident;
			this.name = name;
			this.critical = critical;
			this.versions = versions;
			this.nonProgrammablePartGains_dB = nonProgrammablePartGains_dB;
			this.maxProgrammablePartGains_dB = maxProgrammablePartGains_dB;
			// versions must not be empty, or getLastVersion throws ArrayIndexOutOfBoundsException.
			this.version = getLastVersion();
		}

		/** The version last reported by the embedded side, or the last version before any report. */
		public int getVersion()
		{
			return version;
		}

		/**
		 * Package-private, so only ESCConfig_Ix, when it receives a reported configuration,
		 * changes the current version.
		 */
		void setVersion(int value)
		{
			version = value;
		}

		public int getLastVersion()
		{
			return versions[versions.length - 1];
		}

		public boolean isCritical()
		{
			return critical;
		}

		public boolean isLegalVersion(int value)
		{
			return indexOf(value) >= 0;
		}

		public int getNonProgrammablePartGain_dB(int version)
		{
			// Throws IllegalArgumentException for a version the card lacks. A card built with null
			// gains throws NullPointerException here.
			return nonProgrammablePartGains_dB[checkedIndexOf(version)];
		}

		public int getMaxProgrammablePartGain_dB(int version)
		{
			return maxProgrammablePartGains_dB[checkedIndexOf(version)];
		}

		private int indexOf(int value)
		{
			for (int i = 0; i < versions.length; i++)
			{
				if (versions[i] == value) return i;
			}
			return -1;
		}

		private int checkedIndexOf(int value)
		{
			int i = indexOf(value);
			if (i < 0) throw new IllegalArgumentException(name + " has no version " + value);
			return i;
		}
	}

	public static void setCards(Card... value)
	{
		// The array is stored as given, so later changes to it are visible here.
		cards = value;
	}

	static Card[] getCards()
	{
		return cards;
	}

	/** @return the card with this identifier, or null */
	public static Card getCard(String ident)
	{
		for (Card card : cards)
		{
			// If two cards share an ident, the first one wins.
			if (card.ident.equals(ident)) return card;
		}
		return null;
	}
}
