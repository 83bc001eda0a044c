/*
 * Maps file names and configuration words to kinds of Digisonde data, following the same scheme as
 * BRIRIRIXContent. The static block builds lower-case name and suffix maps, rejects duplicates by
 * failing class initialization, and keeps the distinct suffix lengths longest first.
 * identifyContentByFilename uses those lengths to find a suffix match, getContentSet turns a
 * configuration list into a set, and the is methods group constants into raw, ionogram, scaling,
 * drift, image, diagnostics and other categories.
 */
package Dispatcher.constants;

import General.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum DigisondeContent {
	RAW(".raw"),
	TDD(".tdd"),
	RSF(".rsf"),
	SBF(".sbf"),
	ING(".ing"),
	DRG(".drg"),
	SAO(".sao"),
	/**
	 * A constant may list several suffixes; each one becomes its own key in mapBySuffix that
	 * points back to the same constant.
	 */
	SAOXML("_sao.xml", ".sao.xml"),
	GRM(".grm"),
	DFT(".dft"),
	DOP(".dop"),
	SKY(".sky"),
	VEL(".dvl"),
	TLT(".tlt"),
	TAV(".tav"),
	MUF(".muf"),
	/**
	 * Picture suffixes come from PicIdent in a png and a gif form, and both forms identify the
	 * same constant.
	 */
	ION_PIC(PicIdent.ION_ID.suffix("png"), PicIdent.ION_ID.suffix("gif")),
	DRG_PIC(PicIdent.DRG_ID.suffix("png"), PicIdent.DRG_ID.suffix("gif")),
	SKY_PIC(PicIdent.SKY_ID.suffix("png"), PicIdent.SKY_ID.suffix("gif")),
	DVL_PIC(PicIdent.DVL_ID.suffix("png"), PicIdent.DVL_ID.suffix("gif")),
	ION_TNPIC(PicIdent.ION_ID.suffix_tn("png"), PicIdent.ION_ID.suffix_tn("gif")),
	DRG_TNPIC(PicIdent.DRG_ID.suffix_tn("png"), PicIdent.DRG_ID.suffix_tn("gif")),
	SKY_TNPIC(PicIdent.SKY_ID.suffix_tn("png"), PicIdent.SKY_ID.suffix_tn("gif")),
	DVL_TNPIC(PicIdent.DVL_ID.suffix_tn("png"), PicIdent.DVL_ID.suffix_tn("gif")),
	BITXML("_bit.xml"),
	BTD2(".btd2"),
	RPT(".rpt"),
	ENG(".eng"),
	CEQ(".ceq"),
	PSR(".psr"),
	ZIP(".zip"),
	UDLJSON("_udl.json", ".udl.json");
	
	private static final Map<String, DigisondeContent> mapBySuffix;
	private static final Map<String, DigisondeContent> mapByName;
	private static final int [] suffixlengths;
	
	static {
		mapBySuffix = new HashMap<String, DigisondeContent>(64);
		mapByName = new HashMap<String, DigisondeContent>(64);
		for (DigisondeContent content: values()) {
			if (mapByName.put(content.name().toLowerCase(), content) != null) {
				throw new RuntimeException("design error: duplication of name using different case letters, " +
						content.name());
			}
			for (String suffix: content.getSuffixes()) {
				// Suffix keys must be unique across all constants, because a filename's tail has
				// to resolve to exactly one constant.
				if (mapBySuffix.put(suffix.toLowerCase(), content) != null) {
					throw new RuntimeException("design error: duplication of suffix, " +
						suffix);
				}
			}
		}
		// The distinct lengths are reversed after sorting so lookups try the longest suffix first,
		// which lets a longer suffix win over any shorter one that is its tail.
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
	
	private DigisondeContent(String ...suffixes) {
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

	/**
	 * UDLJSON counts as scaling along with both SAO forms, so callers filtering by isScaling treat
	 * all three alike.
	 */
	public boolean isScaling() {
		return this == SAO || this == SAOXML || this == UDLJSON;
	}

	public boolean isMUF() {
		return this == MUF;
	}

	public boolean isDrift() {
		return this == DFT || this == DOP || this == SKY || 
			this == VEL || this == TLT;
	}

	public boolean isTav() {
		return this == TAV;
	}

	public boolean isImage() {
		return  this == ION_PIC || this == DRG_PIC || this == SKY_PIC || 
			this == DVL_PIC || this == ION_TNPIC || this == DRG_TNPIC || this == SKY_TNPIC ||
			this == DVL_TNPIC; 
	}

	public boolean isDiagnostics() {
		return this == BITXML || this == BTD2 ||
			this == RPT || this == ENG || this == CEQ;
	}

	public boolean isControlData() {
		return this == PSR;
	}

	public boolean isCompressed() {
		return this == ZIP;
	}

	public static DigisondeContent getByName(String name) {
		return mapByName.get(name.toLowerCase());
	}

	/**
	 * For example, "x.sao.xml" is tested against each length in turn; at length 8 its tail
	 * ".sao.xml" matches SAOXML, unless a longer suffix has already matched. A name shorter than
	 * every suffix returns null.
	 */
	public static DigisondeContent identifyContentByFilename(String filename) {
		filename = filename.toLowerCase();
		int length= filename.length();
		for (int i=0; i<suffixlengths.length; i++) {
			if (suffixlengths[i] <= length) {
				DigisondeContent content = mapBySuffix.get(
						filename.substring(
								length - suffixlengths[i]));
				if (content != null) {
					return content;
				}
			}
		}
		return null;
	}
	
	public static Set<DigisondeContent> getContentSet(String listOfContent) {
		if (listOfContent.isEmpty()) {
			return new HashSet<DigisondeContent>();
		}
		// Separators are a comma with optional spaces around it or a whitespace run; "sao, dft
		// raw" yields three names. Names match case-insensitively.
		String [] types = listOfContent.split("(\\s*,\\s*|\\s+)");
		Set<DigisondeContent> result = new HashSet<DigisondeContent>();
		Set<String> unknownContents = new HashSet<String>();
		for (String type: types) {
			DigisondeContent content = getByName(type);
			if (content != null) {
				result.add(content);
			} else {
				unknownContents.add(type);
			}
		}
		// The error is shown and null is returned if any name is unknown, so callers must treat
		// null as a configuration failure; an empty input gives an empty set.
		if (unknownContents.isEmpty()) {
			return result;
		}
		String unknownTypes = Arrays.toString(unknownContents.toArray());
		Util.showError("Unknown Digisonde Contents " + unknownTypes + " are found" +
				" in configuration string " + listOfContent);
		return null;
	}

}
