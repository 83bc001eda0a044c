/*
 * Tests CommandLineParam in two styles. In one, "-key:value" is checked against parallel arrays of
 * keys and KeyTypes. In the other, "--key=value" or "-key:value" is checked against a map from
 * sets of synonyms to a KeyType. Each check returns null when the arguments fit and a message
 * otherwise; values are then read by key or by synonym set. The boolean argument of both checks
 * allows positional arguments when true and refuses them when false.
 */
package General;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import General.CommandLineParam.KeyType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class CommandLineAndPropertiesTest
{
	/**
	 * KEYS and KEY_TYPES pair up by index: sd and cs take a value, forever takes none.
	 */
	private static final String[] KEYS = { "sd", "cs", "forever" };
	private static final KeyType[] KEY_TYPES = { KeyType.VALUE_ONLY, KeyType.VALUE_ONLY, KeyType.KEY_ONLY };

	private static final Set<String> SHARE_DIR = new HashSet<>(Arrays.asList("share-dir", "sd"));
	private static final Set<String> MODE = new HashSet<>(Arrays.asList("mode", "m"));
	private static final Set<String> NO_GUI = new HashSet<>(Arrays.asList("no-gui", "c"));
	/**
	 * Each synonym set is a map key, and lookups pass the same set, so any of its names finds the
	 * key.
	 */
	private static final Map<Set<String>, KeyType> KEY_TYPE_MAP = new HashMap<>();
	static {
		KEY_TYPE_MAP.put(SHARE_DIR, KeyType.VALUE_ONLY);
		KEY_TYPE_MAP.put(MODE, KeyType.VALUE_ONLY);
		KEY_TYPE_MAP.put(NO_GUI, KeyType.KEY_ONLY);
	}

	@Test
	public void colonStyleWithPositionalArguments()
	{
		// Only the first colon separates key from value, so "C:\\share" stays whole. "-cs:" gives
		// an empty value, whereas the key-only "-forever" gives null.
		CommandLineParam p = new CommandLineParam(new String[] { "didb", "-sd:C:\\share", "-forever", "scaled", "-cs:" });
		assertNull(p.checkParams(KEYS, KEY_TYPES, true));
		assertEquals("C:\\share", p.getKeyValue("sd"));
		assertEquals("", p.getKeyValue("cs"));
		assertTrue(p.isKeyExists("forever"));
		assertNull(p.getKeyValue("forever"));
		assertArrayEquals(new String[] { "didb", "scaled" }, p.getNotKeyParams());
		assertFalse(p.isKeyExists("h"));
		// The same arguments fail once positional arguments are not allowed.
		assertNotNull(p.checkParams(KEYS, KEY_TYPES, false));
	}

	@Test
	public void doubleDashStyleWithSynonyms()
	{
		// The value starts after the first '=', so "--m=a=b" gives mode the value "a=b". The short
		// synonym m is accepted after a double dash.
		CommandLineParam p = new CommandLineParam(new String[] { "--share-dir=/opt/share", "--m=a=b", "--no-gui" });
		assertNull(p.checkParamsWithSynonyms(KEY_TYPE_MAP, false));
		assertEquals("/opt/share", p.getKeyValue(SHARE_DIR));
		assertEquals("a=b", p.getKeyValue(MODE));
		assertTrue(p.isKeyOnlyExists(NO_GUI));
		assertTrue(p.isKeyExists(SHARE_DIR));
		// isKeyOnlyExists is false for a key that was given a value.
		assertFalse(p.isKeyOnlyExists(SHARE_DIR));
		assertEquals(0, p.getNotKeyParams().length);

		// the same keys through their other synonyms and the colon style
		p = new CommandLineParam(new String[] { "-sd:/opt/share", "-c" });
		assertNull(p.checkParamsWithSynonyms(KEY_TYPE_MAP, false));
		assertEquals("/opt/share", p.getKeyValue(SHARE_DIR));
		assertTrue(p.isKeyOnlyExists(NO_GUI));
		// A key that is absent yields null.
		assertNull(p.getKeyValue(MODE));
	}

	@Test
	public void errors()
	{
		// a key given twice, also through a synonym: an error, and the last value is the one read
		CommandLineParam p = new CommandLineParam(new String[] { "-sd:/a", "--share-dir=/b" });
		// Repeating a key through a synonym gives the message "more than once", and the value
		// given last is kept.
		assertTrue(p.checkParamsWithSynonyms(KEY_TYPE_MAP, true).contains("more than once"));
		assertEquals("/b", p.getKeyValue(SHARE_DIR));
		assertNotNull(new CommandLineParam(new String[] { "-cs:1", "-cs:2" }).checkParams(KEYS, KEY_TYPES, true));

		// an unknown key
		String msg = new CommandLineParam(new String[] { "-x:1" }).checkParams(KEYS, KEY_TYPES, true);
		assertTrue(msg, msg.contains("-x:1"));
		// A double-dash key with a colon instead of '=' is refused.
		assertNotNull(new CommandLineParam(new String[] { "--share-dir:/a" }).checkParamsWithSynonyms(KEY_TYPE_MAP, true));

		// value presence against the key type
		assertNotNull(new CommandLineParam(new String[] { "-sd" }).checkParams(KEYS, KEY_TYPES, true));
		assertNotNull(new CommandLineParam(new String[] { "-forever:yes" }).checkParams(KEYS, KEY_TYPES, true));
		assertNotNull(new CommandLineParam(new String[] { "--mode" }).checkParamsWithSynonyms(KEY_TYPE_MAP, true));

		// positional arguments where none are allowed
		assertNotNull(new CommandLineParam(new String[] { "-c", "file" }).checkParamsWithSynonyms(KEY_TYPE_MAP, false));
	}
}
