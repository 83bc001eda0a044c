package General;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import General.CommandLineParam.KeyType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandLineAndPropertiesTest
{
	private static final String[] KEYS = { "sd", "cs", "forever" };
	private static final KeyType[] KEY_TYPES = { KeyType.VALUE_ONLY, KeyType.VALUE_ONLY, KeyType.KEY_ONLY };

	private static final Set<String> SHARE_DIR = new HashSet<>(Arrays.asList("share-dir", "sd"));
	private static final Set<String> MODE = new HashSet<>(Arrays.asList("mode", "m"));
	private static final Set<String> NO_GUI = new HashSet<>(Arrays.asList("no-gui", "c"));
	private static final Map<Set<String>, KeyType> KEY_TYPE_MAP = new HashMap<>();
	static {
		KEY_TYPE_MAP.put(SHARE_DIR, KeyType.VALUE_ONLY);
		KEY_TYPE_MAP.put(MODE, KeyType.VALUE_ONLY);
		KEY_TYPE_MAP.put(NO_GUI, KeyType.KEY_ONLY);
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void colonStyleWithPositionalArguments()
	{
		CommandLineParam p = new CommandLineParam(new String[] { "didb", "-sd:C:\\share", "-forever", "scaled", "-cs:" });
		assertNull(p.checkParams(KEYS, KEY_TYPES, true));
		assertEquals("C:\\share", p.getKeyValue("sd"));
		assertEquals("", p.getKeyValue("cs"));
		assertTrue(p.isKeyExists("forever"));
		assertNull(p.getKeyValue("forever"));
		assertArrayEquals(new String[] { "didb", "scaled" }, p.getNotKeyParams());
		assertFalse(p.isKeyExists("h"));
		assertNotNull(p.checkParams(KEYS, KEY_TYPES, false));
	}

	@Test
	public void doubleDashStyleWithSynonyms()
	{
		CommandLineParam p = new CommandLineParam(new String[] { "--share-dir=/opt/share", "--m=a=b", "--no-gui" });
		assertNull(p.checkParamsWithSynonyms(KEY_TYPE_MAP, false));
		assertEquals("/opt/share", p.getKeyValue(SHARE_DIR));
		assertEquals("a=b", p.getKeyValue(MODE));
		assertTrue(p.isKeyOnlyExists(NO_GUI));
		assertTrue(p.isKeyExists(SHARE_DIR));
		assertFalse(p.isKeyOnlyExists(SHARE_DIR));
		assertEquals(0, p.getNotKeyParams().length);

		// the same keys through their other synonyms and the colon style
		p = new CommandLineParam(new String[] { "-sd:/opt/share", "-c" });
		assertNull(p.checkParamsWithSynonyms(KEY_TYPE_MAP, false));
		assertEquals("/opt/share", p.getKeyValue(SHARE_DIR));
		assertTrue(p.isKeyOnlyExists(NO_GUI));
		assertNull(p.getKeyValue(MODE));
	}

	@Test
	public void errors()
	{
		// a key given twice, also through a synonym: an error, and the last value is the one read
		CommandLineParam p = new CommandLineParam(new String[] { "-sd:/a", "--share-dir=/b" });
		assertTrue(p.checkParamsWithSynonyms(KEY_TYPE_MAP, true).contains("more than once"));
		assertEquals("/b", p.getKeyValue(SHARE_DIR));
		assertNotNull(new CommandLineParam(new String[] { "-cs:1", "-cs:2" }).checkParams(KEYS, KEY_TYPES, true));

		// an unknown key
		String msg = new CommandLineParam(new String[] { "-x:1" }).checkParams(KEYS, KEY_TYPES, true);
		assertTrue(msg, msg.contains("-x:1"));
		assertNotNull(new CommandLineParam(new String[] { "--share-dir:/a" }).checkParamsWithSynonyms(KEY_TYPE_MAP, true));

		// value presence against the key type
		assertNotNull(new CommandLineParam(new String[] { "-sd" }).checkParams(KEYS, KEY_TYPES, true));
		assertNotNull(new CommandLineParam(new String[] { "-forever:yes" }).checkParams(KEYS, KEY_TYPES, true));
		assertNotNull(new CommandLineParam(new String[] { "--mode" }).checkParamsWithSynonyms(KEY_TYPE_MAP, true));

		// positional arguments where none are allowed
		assertNotNull(new CommandLineParam(new String[] { "-c", "file" }).checkParamsWithSynonyms(KEY_TYPE_MAP, false));
	}

	@Test
	public void propertiesSaveThenLoadEachType() throws Exception
	{
		File ini = new File(tmp.getRoot(), "test.ini");
		ApplicationProperties out = new ApplicationProperties(ini.getPath(), "Test 1.0");
		TimeScale ts = new TimeScale(2001, 5, 29, 3, 0, 0);
		ts.add(Calendar.MILLISECOND, 250);
		out.put("Str", " a=b c ");
		out.put("Bool", true);
		out.put("Int", -42);
		out.put("Double", 0.4);
		out.put("Time", ts);
		out.put("Strs", new String[] { "x", "", "y z" });
		out.put("Bools", new boolean[] { true, false, true });
		out.put("Strs2", new String[] { "1", "2", "3" });
		out.put("Strs2", new String[] { "4" });
		assertTrue(out.save());
		assertEquals("# Test 1.0", Files.readAllLines(ini.toPath(), StandardCharsets.ISO_8859_1).get(0));

		ApplicationProperties in = new ApplicationProperties(ini.getPath(), "Test 1.0");
		in.load();
		assertEquals(" a=b c ", in.get("Str", "def"));
		assertEquals(" a=b c ", in.get("Str"));
		assertTrue(in.get("Bool", false));
		assertEquals(-42, in.get("Int", 0));
		assertEquals(0.4, in.get("Double", 0.0), 0.0);
		assertEquals(ts, in.get("Time", new TimeScale()));
		assertArrayEquals(new String[] { "x", "", "y z" }, in.get("Strs", new String[0]));
		assertTrue(Arrays.equals(new boolean[] { true, false, true }, in.get("Bools", new boolean[0])));
		assertArrayEquals(new String[] { "4" }, in.get("Strs2", new String[0]));
		assertFalse(in.isKeyExists("Strs2[1]"));

		// absent keys, and texts that are not of the asked type, give the default
		assertFalse(in.isKeyExists("None"));
		assertEquals("def", in.get("None", "def"));
		assertEquals(7, in.get("Str", 7));
		assertEquals(1.5, in.get("Str", 1.5), 0.0);
		assertTrue(in.get("Str", true));
		assertEquals(ts, in.get("Str", ts));

		// clear, and a file that can not be read
		in.clear();
		assertFalse(in.isKeyExists("Int"));
		assertFalse(in.loadFromFile(new File(tmp.getRoot(), "none.ini").getPath(), true));
		assertTrue(in.loadFromFile(ini.getPath(), true));
		assertEquals(-42, in.get("Int", 0));
	}
}
