package ARTIST.LOIAS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Defines formats for scaling files that can be read and written.
 * Also format-dependent data are defined: file suffixes, synonyms and a code (identifier) in the database.
 *
 */
public enum ScalingFormat {
	// NOTE: synonyms are case-insensitive.
	
	ART(2, "art", ".art"),
	ADP(7, "adp", ".adp"),
	SAO(1, "sao", ".sao"),
	SAOXML(8, "saoxml,xml", "_sao.xml"),
	SAO6(9, "sao6", "_sao.json"),
	OIS(-1, "ois", "_ois.xml")  // NOTE: no corresponding ident in the database
	;
	
	/** synonyms of names */
	private final Set<String> synonyms = new HashSet<>(8);
	/** suffix of file names */
	private final String suffix;
	/** identifier in the database */
	private final int databaseIdent;

	/**
	 * Capacity twice the number of values keeps the maps below the default load factor without
	 * rehashing.
	 */
	private static final Map<String, ScalingFormat> mapBySynonym = new HashMap<>(2 * values().length);
	private static final Map<String, ScalingFormat> mapBySuffix = new HashMap<>(2 * values().length);
	private static final String[] suffixes;
	
	static {
		// Runs after every constant is built, so each constant's synonyms and suffix are already
		// filled when the maps are loaded.
		List<String> suff = new ArrayList<>();
		for (ScalingFormat format : values()) {
			Set<String> synonyms = format.getSynonyms();
			for (String synonym : synonyms) {
				// A synonym or suffix shared by two formats fails class initialisation, which
				// keeps each lookup unique.
				ScalingFormat checkFormat = mapBySynonym.get(synonym); 
				if (checkFormat != null)
					throw new RuntimeException("Design error: synonym " + synonym + 
						" is used in two different formats, " + checkFormat + " and " + format);
				mapBySynonym.put(synonym, format);
			}
			if (mapBySuffix.put(format.getSuffix(), format) != null)
					throw new RuntimeException("Design error: duplication of suffix, " + format.getSuffix());
			suff.add(format.getSuffix());
		}
		suffixes = suff.toArray(new String[0]);
	}

	
	ScalingFormat(int databaseIdent, String synonyms, String suffix) {
		Objects.requireNonNull(synonyms);
		// "saoxml,xml" becomes two synonyms; each is stored in lower case so lookups can ignore
		// case.
		String[] syn = synonyms.split(",");
		assert syn.length > 0;
		for (int i = 0; i < syn.length; i++) 
			if (!this.synonyms.add(syn[i].toLowerCase()))
				throw new RuntimeException("Design error: synonym " + syn[i] + " is duplicated");
		this.suffix = suffix;
		this.databaseIdent = databaseIdent;
	}
	
	public Set<String> getSynonyms() {
		return synonyms;
	}
	
	public String getFirstSynonym() {
		// Synonyms are kept in a HashSet, so for a format with several synonyms the "first" one
		// follows hash order, not the order in the string.
		return synonyms.iterator().next();
	}

	public String getSuffix() {
		return suffix;
	}

	public static ScalingFormat getByName(String name) {
		// Returns null for an unknown name; a null name throws NullPointerException.
		return mapBySynonym.get(name.toLowerCase());
	}

	public static ScalingFormat getBySuffix(String suffix) {
		return mapBySuffix.get(suffix.toLowerCase());
	}
	
	public static ScalingFormat getByFilenameSuffix(String filename) {
		String filenameLowercase = filename.toLowerCase();
		// The first matching suffix in declaration order wins. SAOXML is checked before OIS, and
		// "_sao.xml" ends with ".xml" while no suffix equals plain ".xml", so each name matches
		// only its own format.
		for (ScalingFormat format : values())
			if (filenameLowercase.endsWith(format.getSuffix()))
				return format;
		return null;
	}

	public static ScalingFormat getByDatabaseIdent(int databaseIdent) {
		for (ScalingFormat format : values())
			if (format.getDatabaseIdent() == databaseIdent)
				return format;
		return null;
	}

	public int getDatabaseIdent() { return databaseIdent; }

	/** Returns all format suffixes as an array of strings. */
	public static String[] getSuffixes() {
		// Returns the internal array itself, so a caller that changes it changes the shared suffix
		// list.
		return suffixes;
	}

	/** Returns all format suffixes as one comma-separated string. */
	public static String getSuffixesAsCSV() {
		// Arrays.toString puts brackets around the list, e.g. "[.art, .adp, ...]".
		return Arrays.toString(suffixes);
	}
	
}
