/*
 * Maps file names and configuration words to kinds of BRIRIRIX data. Each constant carries one or
 * more file suffixes; the static block indexes the constants by lower-case name and by lower-case
 * suffix, records the distinct suffix lengths longest first, and fails class initialization on any
 * duplicate. identifyContentByFilename matches a name's tail against those lengths, getContentSet
 * parses a list of names, and the is methods sort constants into groups.
 */
package Dispatcher.constants;

import General.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum BRIRIRIXContent {
	RAW(".raw"),
	TDD(".tdd"),
	RSF(".rsf"),
	SBF(".sbf"),
	ING(".ing"),
	DFT(".dft"),
	DOP(".dop"),
	TAV(".tav"),
	BITXML("_bit.xml"),
	BTD2(".btd2"),
	RPT(".rpt"),
	ENG(".eng"),
	CEQ(".ceq"),
	LOG(".log"),
	PSR(".psr");
	
	/**
	 * Both maps are keyed in lower case, so every lookup lowercases its input first and matches
	 * regardless of case.
	 */
	private static final Map<String, BRIRIRIXContent> mapBySuffix;
	private static final Map<String, BRIRIRIXContent> mapByName;
	private static final int [] suffixlengths;
	
	static {
		mapBySuffix = new HashMap<String, BRIRIRIXContent>(64);
		mapByName = new HashMap<String, BRIRIRIXContent>(64);
		for (BRIRIRIXContent content: values()) {
			if (mapByName.put(content.name().toLowerCase(), content) != null) {
				throw new RuntimeException("design error: duplication of name using different case letters, " +
						content.name());
			}
			for (String suffix: content.getSuffixes()) {
				if (mapBySuffix.put(suffix.toLowerCase(), content) != null) {
					throw new RuntimeException("design error: duplication of suffix, " +
						suffix);
				}
			}
		}
		// Distinct suffix lengths are sorted ascending and then copied in reverse, so
		// suffixlengths runs longest first; with the suffixes here, {4, 5, 8} becomes [8, 5, 4].
		Set<Integer> suffLengths = new HashSet<Integer>();
		for (String suffix: mapBySuffix.keySet()) {
			suffLengths.add(Integer.valueOf(suffix.length()));
		}
		Integer [] lengthArray = suffLengths.toArray(new Integer [0]);
		Arrays.sort(lengthArray);
		suffixlengths = new int [lengthArray.length];
		for (int i=0, j = lengthArray.length - 1;  i < lengthArray.length; i++, j--) {
			suffixlengths[i] = lengthArray[j];
		}
	}

	private final String [] suffixes;
	
	private BRIRIRIXContent(String ...suffixes) {
		this.suffixes = suffixes;
	}
	
	public String [] getSuffixes() {
		return suffixes;
	}
	
	public boolean isRaw() {
		return this == RAW || this == TDD;
	}

	public boolean isIonogram() {
		return this == RSF || this == SBF || this == ING;
	}

	public boolean isDrift() {
		return this == DFT || this == DOP;
	}

	public boolean isTav() {
		return this == TAV;
	}

	public boolean isDiagnostics() {
		return this == BITXML || this == BTD2 ||
			this == RPT || this == ENG || this == CEQ || this == LOG;
	}

	public boolean isControlData() {
		return this == PSR;
	}

	public static BRIRIRIXContent getByName(String name) {
		return mapByName.get(name.toLowerCase());
	}

	/**
	 * Tries each suffix length from longest to shortest, skipping lengths longer than the name,
	 * and returns the first constant whose suffix equals the name's tail. For example, "A_BIT.XML"
	 * becomes "a_bit.xml", and its last 8 characters match BITXML; null comes back when nothing
	 * matches.
	 */
	public static BRIRIRIXContent identifyContentByFilename(String filename) {
		String name = filename.toLowerCase();
		int length= name.length();
		for (int i=0; i<suffixlengths.length; i++) {
			if (suffixlengths[i] <= length) {
				BRIRIRIXContent content = mapBySuffix.get(
						name.substring(
								length - suffixlengths[i]));
				if (content != null) {
					return content;
				}
			}
		}
		return null;
	}
	
	public static Set<BRIRIRIXContent> getContentSet(String listOfContent) {
		if (listOfContent.isEmpty()) {
			return new HashSet<BRIRIRIXContent>();
		}
		// Splits on a comma with optional surrounding whitespace or on a whitespace run, so "raw,
		// tdd ing" yields raw, tdd and ing.
		String [] types = listOfContent.split("(\\s*,\\s*|\\s+)");
		Set<BRIRIRIXContent> result = new HashSet<BRIRIRIXContent>();
		Set<String> unknownContents = new HashSet<String>();
		for (String type: types) {
			BRIRIRIXContent content = getByName(type);
			if (content != null) {
				result.add(content);
			} else {
				unknownContents.add(type);
			}
		}
		// A single unknown name makes the result null after the error is shown, never a partial
		// set.
		if (unknownContents.isEmpty()) {
			return result;
		}
		String unknownTypes = Arrays.toString(unknownContents.toArray());
		Util.showError("Unknown BRIRIRIX Contents " + unknownTypes + " are found" +
				" in configuration string " + listOfContent);
		return null;
	}

}
