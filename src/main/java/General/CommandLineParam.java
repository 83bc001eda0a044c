package General;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Command line arguments. A key is given as -key or -key:value, or as --key or --key=value, and
 * is named without its dashes; any other argument is a not-key parameter.
 */
public class CommandLineParam
{
	public enum KeyType
	{
		/** a flag, given without a value */
		KEY_ONLY,
		/** a key that must carry a value */
		VALUE_ONLY
	}

	private final List<String> args = new ArrayList<>();
	private final List<String> keys = new ArrayList<>();
	private final List<String> values = new ArrayList<>();
	private final List<String> notKeyParams = new ArrayList<>();

	public CommandLineParam(String[] args)
	{
		for (String arg : args) {
			// "--" is tested first because "--x" also starts with "-". "-out=a" gives the key
			// "out=a", since a single dash splits only at ':'.
			if (arg.startsWith("--"))
				addKey(arg, arg.substring(2), '=');
			else if (arg.startsWith("-"))
				addKey(arg, arg.substring(1), ':');
			else
				notKeyParams.add(arg);
		}
	}

	private void addKey(String arg, String keyAndValue, char separator)
	{
		// Only the first separator splits: "-f:C:\x" gives key f and value "C:\x".
		int i = keyAndValue.indexOf(separator);
		args.add(arg);
		keys.add(i < 0 ? keyAndValue : keyAndValue.substring(0, i));
		// null means no separator. "-k:" gives "", which counts as a value.
		values.add(i < 0 ? null : keyAndValue.substring(i + 1));
	}

	/**
	 * checkParamsWithSynonyms for keys without synonyms; keys[i] is of type types[i].
	 */
	public String checkParams(String[] keys, KeyType[] types, boolean allowNotKeyParams)
	{
		Map<Set<String>, KeyType> keyTypes = new HashMap<>();
		for (int i = 0; i < keys.length; i++)
			keyTypes.put(Collections.singleton(keys[i]), types[i]);
		return checkParamsWithSynonyms(keyTypes, allowNotKeyParams);
	}

	/**
	 * Each set of the map holds the synonyms of one key.
	 *
	 * @return null if every key given is in the map, is given once (counting its synonyms), has a
	 *         value exactly when its type is VALUE_ONLY, and not-key parameters are allowed or
	 *         absent; otherwise a message about the first argument that fails
	 */
	public String checkParamsWithSynonyms(Map<Set<String>, KeyType> keyTypes, boolean allowNotKeyParams)
	{
		Set<Set<String>> given = new HashSet<>();
		for (int i = 0; i < keys.size(); i++) {
			Set<String> synonyms = null;
			for (Set<String> s : keyTypes.keySet())
				if (s.contains(keys.get(i)))
					synonyms = s;
			if (synonyms == null)
				return "unknown key " + args.get(i);
			// Synonyms count as one key: with o and output as synonyms, "-o:a --output=b" fails
			// here.
			if (!given.add(synonyms))
				return "key " + keys.get(i) + " is given more than once";
			KeyType type = keyTypes.get(synonyms);
			if (type == KeyType.VALUE_ONLY && values.get(i) == null)
				return "key " + keys.get(i) + " must be followed by value";
			if (type == KeyType.KEY_ONLY && values.get(i) != null)
				return "key " + keys.get(i) + " must be given without value: " + args.get(i);
		}
		// Not-key parameters are checked only after every key has passed.
		if (!allowNotKeyParams && !notKeyParams.isEmpty())
			return "unexpected parameter " + notKeyParams.get(0);
		return null;
	}

	public boolean isKeyExists(String key)
	{
		return keys.contains(key);
	}

	public boolean isKeyExists(Set<String> synonyms)
	{
		for (String key : keys)
			if (synonyms.contains(key))
				return true;
		return false;
	}

	/** true if one of the synonyms is given without a value */
	public boolean isKeyOnlyExists(Set<String> synonyms)
	{
		for (int i = 0; i < keys.size(); i++)
			if (synonyms.contains(keys.get(i)) && values.get(i) == null)
				return true;
		return false;
	}

	/** the value of the key given last, or null if it is absent or has no value */
	public String getKeyValue(String key)
	{
		return getKeyValue(Collections.singleton(key));
	}

	/** the value of the synonym given last, or null if none is given or it has no value */
	public String getKeyValue(Set<String> synonyms)
	{
		// Scans backwards so the last occurrence wins, even if it has no value and an earlier one
		// had.
		for (int i = keys.size() - 1; i >= 0; i--)
			if (synonyms.contains(keys.get(i)))
				return values.get(i);
		return null;
	}

	public String[] getNotKeyParams()
	{
		return notKeyParams.toArray(new String[0]);
	}
}
