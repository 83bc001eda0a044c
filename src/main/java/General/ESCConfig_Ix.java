package General;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A configuration reported by the embedded side: the version code of each card that answered,
 * judged against the cards declared in ESCConfigConst.
 */
public class ESCConfig_Ix
{
	/**
	 * Kept in the order the cards were reported. A repeated ident keeps its first position but
	 * takes its last version.
	 */
	private final Map<String, Integer> reported = new LinkedHashMap<>();

	/**
	 * idents[i] answered with versions[i]. A legal version becomes the current version of its
	 * declared card.
	 */
	public ESCConfig_Ix(String[] idents, int[] versions)
	{
		// versions must be at least as long as idents.
		for (int i = 0; i < idents.length; i++)
		{
			reported.put(idents[i], versions[i]);
			ESCConfigConst.Card card = ESCConfigConst.getCard(idents[i]);
			// An illegal version or an undeclared ident leaves every card's current version
			// unchanged. It is still recorded in reported.
			if (card != null && card.isLegalVersion(versions[i])) card.setVersion(versions[i]);
		}
	}

	/** Declared cards that did not answer. */
	public String[] getMissingCards()
	{
		List<String> missing = new ArrayList<>();
		for (ESCConfigConst.Card card : ESCConfigConst.getCards())
		{
			if (!reported.containsKey(card.ident)) missing.add(card.ident);
		}
		return missing.toArray(new String[0]);
	}

	/** Declared cards that answered with a version code they do not have. */
	public String[] getIllegalVersionCards()
	{
		List<String> illegal = new ArrayList<>();
		for (Map.Entry<String, Integer> e : reported.entrySet())
		{
			ESCConfigConst.Card card = ESCConfigConst.getCard(e.getKey());
			if (card != null && !card.isLegalVersion(e.getValue())) illegal.add(e.getKey());
		}
		return illegal.toArray(new String[0]);
	}

	public boolean isCriticalCardAbsent()
	{
		for (String ident : getMissingCards())
		{
			// getCard cannot return null here, because missing idents come from the declared
			// cards. This holds only if setCards is not called in between.
			if (ESCConfigConst.getCard(ident).isCritical()) return true;
		}
		return false;
	}

	/** @return the reported version code, or -1 if the card did not answer */
	public int getCardVersion(String ident)
	{
		Integer v = reported.get(ident);
		return v == null ? -1 : v;
	}
}
