package General;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings kept in an ini file: one "key=value" line per setting, in the order they were put,
 * after a "#" comment line with the header. An array is kept as "key=length" and one
 * "key[i]=value" line per element. Keys are case-sensitive.
 */
public class ApplicationProperties
{
	private final String fileName;
	private final String header;
	private final Map<String, String> values = new LinkedHashMap<>();

	public ApplicationProperties(String fileName, String header)
	{
		this.fileName = fileName;
		this.header = header;
	}

	/**
	 * Replaces the settings by those of the bound file; a file that can not be read leaves them
	 * as they are.
	 */
	public void load()
	{
		loadFromFile(fileName, true);
	}

	/**
	 * @param clearBefore whether the settings are removed before the file's are added
	 * @return false if the file can not be read
	 */
	public boolean loadFromFile(String fileName, boolean clearBefore)
	{
		List<String> lines;
		try {
			// ISO-8859-1 maps every byte to a char, so reading never fails on malformed bytes.
			// save uses the same charset, so values round-trip.
			lines = Files.readAllLines(Paths.get(fileName), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			return false;
		}
		// The settings are cleared only after a successful read, so a file that cannot be read
		// leaves them as they were.
		if (clearBefore)
			values.clear();
		for (String line : lines) {
			// Only lines with a key before the first '=' count: a line without '=', one starting
			// with '=', and the "#" header are skipped. The key is trimmed but the value keeps its
			// blanks. A repeated key keeps its first position and takes the last value.
			int i = line.indexOf('=');
			if (i > 0 && !line.startsWith("#"))
				values.put(line.substring(0, i).trim(), line.substring(i + 1));
		}
		return true;
	}

	/**
	 * Writes the settings to the bound file.
	 *
	 * @return false if the file can not be written
	 */
	public boolean save()
	{
		List<String> lines = new ArrayList<>();
		// The header line starts with "#", so loading skips it even if it holds an '='.
		lines.add("# " + header);
		for (Map.Entry<String, String> e : values.entrySet())
			lines.add(e.getKey() + "=" + e.getValue());
		try {
			// The writer reports a character outside Latin-1 as an IOException, so such a value
			// makes save return false.
			Files.write(Paths.get(fileName), lines, StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public void clear()
	{
		values.clear();
	}

	public boolean isKeyExists(String key)
	{
		return values.containsKey(key);
	}

	/** the stored text, or null */
	public String get(String key)
	{
		return values.get(key);
	}

	public String get(String key, String def)
	{
		String v = values.get(key);
		return v != null ? v : def;
	}

	/** "true" or "false" in any case; def if absent or neither */
	public boolean get(String key, boolean def)
	{
		String v = values.get(key);
		if (v == null)
			return def;
		v = v.trim();
		// Any other text yields def: "yes" gives true with def true and false with def false.
		return v.equalsIgnoreCase("true") || (!v.equalsIgnoreCase("false") && def);
	}

	public int get(String key, int def)
	{
		String v = values.get(key);
		if (v == null)
			return def;
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double get(String key, double def)
	{
		String v = values.get(key);
		if (v == null)
			return def;
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** a time as TimeScale.toString writes it, or without milliseconds */
	public TimeScale get(String key, TimeScale def)
	{
		String v = values.get(key);
		if (v == null)
			return def;
		try {
			return new TimeScale(v.trim());
		} catch (IllegalDateTimeStringException e) {
			return def;
		}
	}

	public String[] get(String key, String[] def)
	{
		// A missing or non-numeric length yields def. A missing element yields "" here and false
		// in the boolean version.
		int n = get(key, -1);
		if (n < 0)
			return def;
		String[] a = new String[n];
		for (int i = 0; i < n; i++)
			a[i] = get(key + "[" + i + "]", "");
		return a;
	}

	public boolean[] get(String key, boolean[] def)
	{
		int n = get(key, -1);
		if (n < 0)
			return def;
		boolean[] a = new boolean[n];
		for (int i = 0; i < n; i++)
			a[i] = get(key + "[" + i + "]", false);
		return a;
	}

	public void put(String key, String value)
	{
		values.put(key, value);
	}

	public void put(String key, boolean value)
	{
		values.put(key, Boolean.toString(value));
	}

	public void put(String key, int value)
	{
		values.put(key, Integer.toString(value));
	}

	public void put(String key, double value)
	{
		values.put(key, Double.toString(value));
	}

	public void put(String key, TimeScale value)
	{
		values.put(key, value.toString());
	}

	public void put(String key, String[] value)
	{
		putLength(key, value.length);
		for (int i = 0; i < value.length; i++)
			values.put(key + "[" + i + "]", value[i]);
	}

	public void put(String key, boolean[] value)
	{
		putLength(key, value.length);
		for (int i = 0; i < value.length; i++)
			put(key + "[" + i + "]", value[i]);
	}

	/** stores the length of an array and drops elements of a longer array stored before */
	private void putLength(String key, int n)
	{
		// Example: stored length 5 and n = 3 removes key[4] and key[3]. A key that does not hold a
		// number counts as length 0, so nothing is removed.
		for (int i = get(key, 0) - 1; i >= n; i--)
			values.remove(key + "[" + i + "]");
		put(key, n);
	}
}
