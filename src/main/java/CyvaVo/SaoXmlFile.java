/*
 * Builds an SAO-XML document in memory with the DOM API and writes it to a file in one step. write
 * creates the SAORecordList root and its single SAORecord, then adds system info, characteristics,
 * traces and profiles in that fixed order, each guarded by its mask bit. Each list section is
 * built detached and attached only when it holds an entry, so a cleared mask bit or a scaling
 * without values leaves no empty element. All numbers are formatted under Locale.ROOT through
 * format, and trace pixels are chosen by SaoFile.tracePixels, the same rule the SAO text writer
 * uses.
 */
package CyvaVo;

import General.AbstractStation;
import General.IllegalDataFieldException;
import General.TimeScale;

import IxreDor.Data.ScData.Preface.UniPreface;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SAO-XML 5.0 scaling record: an SAORecordList holding one SAORecord (time, station) whose
 * sections are chosen by a selection mask, one bit per section.
 */
public class SaoXmlFile {
    /** SystemInfo: frequency and range limits, autoscaler name and version. */
    public static final long SYSTEM_INFO = 1;
    /** SystemInfo Comments: the SAO preface of the data passport. */
    public static final long PREFACE = 1 << 1;
    /** Custom characteristics MUF(D) of the MUF(D) table. */
    public static final long MUF_TABLE = 1 << 2;
    /** Custom characteristic SpreadF, the spread-F level. */
    public static final long SPREAD_F = 1 << 3;
    /** Amplitude values of the O traces. */
    public static final long AMPLITUDES = 1 << 4;
    /** URSI standard characteristics. */
    public static final long URSI_CHARACTERISTICS = 1 << 5;
    /** Custom characteristic ConfidenceScore (%). */
    public static final long CONFIDENCE = 1 << 6;
    /** O traces of the F2, F1 and E layers. */
    public static final long O_TRACES = 1 << 7;
    /** Profiles of the external and internal bounds of the true-height profile. */
    public static final long PROFILE_BOUNDS = 1 << 8;
    /** Trace of the auroral E layer. */
    public static final long EA_TRACE = 1 << 9;
    /** True-height profile, and the auroral E profile when there is one. */
    public static final long PROFILE = 1 << 10;

    /** Writes the scaling to a file as an SAO-XML record holding the sections of mask. */
    public static void write(String fileName, Scalings sc, long mask) throws IOException {
        // Parser and transformer failures are rethrown as IOException with the file name, so
        // callers handle one exception type for every failure of this method.
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // appendChild returns the new root element, which becomes the parent of the SAORecord.
            Element record = add(doc.appendChild(doc.createElement("SAORecordList")), "SAORecord",
                    "FormatVersion", "5.0", "StartTimeUTC", sc.DP.ts.toFormatISO8601());
            Station st = sc.DP.station;
            // Without a station the record still gets its time and format, but no URSI code, name
            // or coordinates.
            if (st != null) {
                record.setAttribute("URSICode", st.getUrsi());
                record.setAttribute("StationName", st.getName());
                record.setAttribute("GeoLatitude", format("%.3f", st.getLatitude()));
                record.setAttribute("GeoLongitude", format("%.3f", st.getLongitude()));
            }
            // These calls run in this order because the DOM keeps insertion order, so SystemInfo
            // always comes first among the record's children.
            addSystemInfo(record, sc, mask);
            addCharacteristics(record, sc, mask);
            addTraces(record, sc, mask);
            addProfiles(record, sc, mask);
            // INDENT only adds line breaks and indentation between elements; the text of each list
            // stays on one line.
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
        } catch (ParserConfigurationException | TransformerException e) {
            throw new IOException("SAO-XML " + fileName + ": " + e.getMessage(), e);
        }
    }

    /**
     * The text of a UMS preface: station, start time, groups, fine steps and receiver revision.
     * @throws IllegalDataFieldException the preface has no start time or station
     */
    public static void addUniPreface(UniPreface preface, StringBuilder sb) throws IllegalDataFieldException {
        TimeScale start = preface.getStartTime();
        AbstractStation st = preface.getStation();
        // Both are checked before anything is appended, so a failing preface leaves sb as it was.
        if (start == null || st == null)
            throw new IllegalDataFieldException("UMS preface without start time or station");
        sb.append(format("%s %s %.3f %.3f %s groups %d fine steps %d Rx revision %d", st.getUrsi(), st.getName(),
                st.getLatitude(), st.getLongitude(), start.toFormatISO8601(), preface.getNumberOfGroups(),
                preface.getNumberOfFineSteps(), preface.getRxRevision()));
    }

    private static void addSystemInfo(Element record, Scalings sc, long mask) {
        // Returns before creating the element, so SystemInfo appears only when at least one of its
        // two bits is set.
        if ((mask & (SYSTEM_INFO | PREFACE)) == 0) return;
        Element info = add(record, "SystemInfo");
        Dimensions d = sc.DP.dim;
        if ((mask & SYSTEM_INFO) != 0) {
            add(info, "FrequencyLimits", "LowerLimit", format("%.3f", d.sFreq), "UpperLimit", format("%.3f", d.eFreq));
            add(info, "RangeLimits", "LowerLimit", format("%.1f", d.sHeight), "UpperLimit", format("%.1f", d.eHeight));
            // A version of 0 means no ARTIST version is known, so no AutoScaler element is
            // written.
            if (sc.version_ARTIST > 0)
                add(info, "AutoScaler", "Name", "ARTIST", "Version", "" + sc.version_ARTIST);
        }
        if ((mask & PREFACE) != 0) {
            StringBuilder preface = new StringBuilder();
            // The two-argument write_preface always writes the format 43 preface, starting with
            // FF.
            SaoFile.write_preface(preface, sc.DP);
            add(info, "Comments").setTextContent(preface.toString());
        }
    }

    private static void addCharacteristics(Element record, Scalings sc, long mask) {
        // The list is created detached, so it can be dropped by appendList if nothing is added.
        Element list = record.getOwnerDocument().createElement("CharacteristicList");
        // A characteristic is written only when its value is below the 9999 mark; the decimal
        // count comes from CH.FORMAT[i][1].
        if ((mask & URSI_CHARACTERISTICS) != 0)
            for (int i = 0; i < CH.TOTAL; i++)
                if (sc.get(i) < Scalings.no_value(i))
                    add(list, "URSI", "Name", CH.NAME[i], "Val", format("%." + CH.FORMAT[i][1] + "f", sc.get(i)));
        // A score of -1 means no confidence level; 9 is the undefined spread-F level, skipped just
        // below.
        if ((mask & CONFIDENCE) != 0 && sc.getConfidenceScore() != -1)
            add(list, "Custom", "Name", "ConfidenceScore", "Val", "" + sc.getConfidenceScore(), "Units", "%");
        if ((mask & SPREAD_F) != 0 && sc.getSpreadFlevel() != 9)
            add(list, "Custom", "Name", "SpreadF", "Val", "" + sc.getSpreadFlevel());
        if ((mask & MUF_TABLE) != 0) {
            // mufd overwrites sc.muf_distance and sc.muf_frequency, so asking for MUF_TABLE
            // changes the scaling passed in.
            sc.mufd();
            // Entries without foF2 or M(D) stay 9999 and are skipped; the name truncates the
            // distance, so 3000.0 km gives MUF(3000).
            for (int i = 0; i < sc.muf_distance.length; i++)
                if (sc.muf_frequency[i] < Scalings.NO_VALUE)
                    add(list, "Custom", "Name", "MUF(" + (int) sc.muf_distance[i] + ")",
                            "Val", format("%.2f", sc.muf_frequency[i]), "Units", "MHz");
        }
        appendList(record, list);
    }

    private static void addTraces(Element record, Scalings sc, long mask) {
        Element list = record.getOwnerDocument().createElement("TraceList");
        if ((mask & O_TRACES) != 0) {
            // F2, F1 and E share the one oH array and differ only by their pixel bounds.
            addTrace(list, sc, sc.oH, "F2", sc.start_F2(), sc.end_F2(), mask);
            addTrace(list, sc, sc.oH, "F1", sc.start_F1(), sc.end_F1(), mask);
            addTrace(list, sc, sc.oH, "E", sc.start_E(), sc.end_E(), mask);
        }
        // Mask 0 keeps AMPLITUDES off for Ea, so its trace never carries amplitude values.
        if ((mask & EA_TRACE) != 0)
            addTrace(list, sc, sc.eaH, "Ea", sc.start_Ea(), sc.end_Ea(), 0);
        appendList(record, list);
    }

    private static void addTrace(Element list, Scalings sc, double[] h, String layer, int start, int end, long mask) {
        // Pixels start at max(start, 0), end at the smaller of end and the array's last index, and
        // keep only heights below 9999; unset bounds of -1 therefore yield no pixels.
        List<Integer> pixels = SaoFile.tracePixels(h, start, end);
        if (pixels.isEmpty()) return;
        // Num is the pixel count, which matches the length of each list below because all three
        // are built from the same pixels.
        Element trace = add(list, "Trace", "Type", "standard", "Layer", layer, "Multiple", "1", "Polarization", "O",
                "Num", "" + pixels.size());
        add(trace, "FrequencyList").setTextContent(join(pixels, p -> format("%.3f", sc.DP.pixels_to_freq(p))));
        add(trace, "RangeList").setTextContent(join(pixels, p -> format("%.1f", h[p])));
        // Amplitudes are written as stored, so a missing one appears as its stored value.
        if ((mask & AMPLITUDES) != 0)
            add(trace, "TraceValueList", "Name", "Amplitude", "Units", "dB", "NoValue", "9999")
                    .setTextContent(join(pixels, p -> "" + sc.oA[p]));
    }

    private static void addProfiles(Element record, Scalings sc, long mask) {
        Element list = record.getOwnerDocument().createElement("ProfileList");
        if ((mask & PROFILE) != 0) {
            // Each profile is skipped by addProfile when empty, so the auroral E profile appears
            // only when there is one.
            addProfile(list, sc.th.fullProfile, "true height");
            addProfile(list, sc.aTh.fullProfile, "auroral E");
        }
        if ((mask & PROFILE_BOUNDS) != 0) {
            addProfile(list, sc.thExternalBound.fullProfile, "external bound");
            addProfile(list, sc.thInternalBound.fullProfile, "internal bound");
        }
        appendList(record, list);
    }

    private static void addProfile(Element list, FullProfile fp, String description) {
        // Num counts the heights; frequencies are joined from their own array.
        if (fp.isEmpty()) return;
        Element tab = add(add(list, "Profile", "Algorithm", "ARTIST", "Type", "vertical", "Description", description),
                "Tabulated", "Num", "" + fp.height.length);
        add(tab, "AltitudeList").setTextContent(join(fp.height, "%.2f"));
        add(tab, "ProfileValueList", "Name", "PlasmaFrequency", "Units", "MHz").setTextContent(join(fp.frequency, "%.3f"));
    }

    /** Adds a list element with its count when it holds any entry. */
    private static void appendList(Element record, Element list) {
        if (!list.hasChildNodes()) return;
        // Num equals the number of entries because only elements are ever appended to the list.
        list.setAttribute("Num", "" + list.getChildNodes().getLength());
        record.appendChild(list);
    }

    private static Element add(Node parent, String name, String... attributes) {
        // A Document owns no document, so its nodes are made from itself; any other node uses its
        // owner.
        Document doc = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
        Element e = doc.createElement(name);
        // Attributes are read as name/value pairs; a trailing name without a value is ignored.
        for (int i = 0; i + 1 < attributes.length; i += 2)
            e.setAttribute(attributes[i], attributes[i + 1]);
        return (Element) parent.appendChild(e);
    }

    private static String join(List<Integer> pixels, IntFunction<String> text) {
        // Values are separated by single spaces, as the SAO-XML list elements expect.
        return pixels.stream().map(p -> text.apply(p)).collect(Collectors.joining(" "));
    }

    private static String join(double[] values, String pattern) {
        return Arrays.stream(values).mapToObj(v -> format(pattern, v)).collect(Collectors.joining(" "));
    }

    private static String format(String pattern, Object... args) {
        // Locale.ROOT keeps a point as decimal separator; under a German default locale, 1.5 with
        // %.3f would become 1,500 instead of 1.500.
        return String.format(Locale.ROOT, pattern, args);
    }
}
