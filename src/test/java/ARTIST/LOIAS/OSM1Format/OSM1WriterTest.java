/*
 * Builds an oblique measurement by hand, writes it with OSM1Writer into a temporary file, and
 * parses the file as JSON to check each group of the record. The station and time come from
 * LoiasTest.obliquePassport through a UMS preface. A single hand-made O-mode F2 low-ray trace of
 * three points fixes the expected numbers. These cover the computed characteristics, their bounds,
 * an edited value, a predicted value and the trace itself.
 */
package ARTIST.LOIAS.OSM1Format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ARTIST.LOIAS.BoundType;
import ARTIST.LOIAS.CharAttributes;
import ARTIST.LOIAS.CharFlags;
import ARTIST.LOIAS.LoiasTest;
import ARTIST.LOIAS.ObliqueChar;
import ARTIST.LOIAS.ObliqueScalingMeasurement;
import ARTIST.LOIAS.ObliqueTrace;
import ARTIST.LOIAS.Path;
import ARTIST.LOIAS.Ray;
import ARTIST.LOIAS.Ums2DataPassport;

import BRIRIRIX.Data.ScData.Preface.Preface;

import CyvaVo.AutoScaler;
import CyvaVo.SourcesList;

import General.FileRW;
import General.Polarization;
import General.PropagationModeExtended;
import General.PropagationModeExtended.HopName;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The OSM1 record of a scaled oblique measurement, written and parsed back.
 */
public class OSM1WriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startOffline() throws Exception {
        // Uses the same offline start as the LOIAS tests.
        LoiasTest.startOffline();
    }

    @Test
    public void scaledMeasurementIsWrittenAsOneJsonRecord() throws Exception {
        SourcesList sl = new SourcesList("test");
        sl.SC.DP = LoiasTest.obliquePassport();
        Preface preface = new Preface();
        Ums2DataPassport.fillPrefaceFromDataPassport(preface, sl.SC.DP, null);

        ObliqueScalingMeasurement m = new ObliqueScalingMeasurement();
        m.setPreface(preface);
        // Three points at 5, 6 and 7.5 MHz, each with a sixth ray value of 600 + 40·f, which gives
        // 800, 840 and 900.
        TreeMap<Double, Path> points = new TreeMap<>();
        for (double f : new double[] {5.0, 6.0, 7.5})
            points.put(f, new Path(null, Arrays.asList(new Ray(false, f, Double.MAX_VALUE, 9999.0, 9999.0, 600 + 40 * f, 9999.0)), 30, 1));
        m.getAllTraces().add(new ObliqueTrace(new PropagationModeExtended(Polarization.ORDINARY, Arrays.asList(HopName.F2L)), points));
        // Computed from that trace, the MUF is its highest frequency, 7.5, and the LUF its lowest,
        // 5.0, as checked below.
        m.computeChars();
        // Symmetric bounds of ±0.2 around 7.5 give 7.3 and 7.7.
        m.setSymmetricalBounds(ObliqueChar.MUF_1F2, BoundType.BOUND_2SIGMA, 0.2);
        // A value set with the EDITED flag is expected in the validated group rather than the
        // evaluated one.
        m.set(ObliqueChar.PMIN_1F2, 800, CharFlags.EDITED);
        // The predicted MUF carries its own model name and inputs, and these are expected in the
        // predicted group.
        CharAttributes predicted = m.getCharWithAttr(ObliqueChar.MUF_1F2p);
        predicted.setValue(7.2, 2);
        predicted.setModelName("RayTRIX-CQP on IRI");
        predicted.setModelInputParams("ISSN1 10.0");
        m.scaler = new AutoScaler(-1, "LOIAS10", "LOIAS", "1000.1", "UML", 0.01);

        File file = tmp.newFile("record.json");
        FileRW out = new FileRW(file.getPath(), "rw");
        new OSM1Writer(sl, new OSM1RecordOptions()).write(out, m, null);
        // Closes the writer before the file is read, so the parser sees everything written.
        out.close();
        JsonObject json = JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject();

        // The start time must appear in ISO form with milliseconds and a Z suffix.
        assertEquals("2020-06-15T17:00:00.000Z", json.get("startTimeUTC").getAsString());
        assertEquals("MHJ45", json.get("stationId").getAsString());
        assertEquals("Millstone Hill", json.get("platformName").getAsString());
        // Coordinates are checked as latitude and then longitude; 288.5 shows that longitudes run
        // east from 0 to 360.
        assertCoordinates(json.getAsJsonArray("receiveCoordinates"), 42.6, 288.5);
        assertCoordinates(json.getAsJsonArray("transmitCoordinates"), 41.0, 286.0);
        assertFalse(json.get("systemInfo").getAsString().isEmpty());
        assertEquals("LOIAS", json.getAsJsonObject("scalerInfo").get("name").getAsString());

        assertEquals(7.5, value(json, "characteristicsCustom", "MUF").get("valDouble").getAsDouble(), 1e-9);
        assertEquals(5.0, value(json, "characteristicsCustom", "LUF").get("valDouble").getAsDouble(), 1e-9);
        JsonObject muf = value(json, "characteristicsEvaluated", "MUF_1F2");
        assertEquals(7.5, muf.get("valDouble").getAsDouble(), 1e-9);
        assertEquals(7.3, muf.get("lBound").getAsDouble(), 1e-9);
        assertEquals(7.7, muf.get("uBound").getAsDouble(), 1e-9);
        assertEquals(800, value(json, "characteristicsValidated", "PMIN_1F2").get("valDouble").getAsDouble(), 1e-9);
        JsonObject p = value(json, "characteristicsPredicted", "MUF_1F2p");
        assertEquals(7.2, p.get("valDouble").getAsDouble(), 1e-9);
        assertEquals("RayTRIX-CQP on IRI", p.getAsJsonObject("model").get("modelName").getAsString());

        JsonObject traces = json.getAsJsonObject("traceGeneric");
        assertEquals("o)F2L_Frequency", traces.getAsJsonArray("dimensionName").get(0).getAsString());
        // In the first trace, index 1 of the first array is the second point's frequency, 6.0, and
        // index 1 of the second array is its value, 600 + 40·6 = 840.
        JsonArray trace = traces.getAsJsonArray("data").get(0).getAsJsonArray();
        assertEquals(6.0, trace.get(0).getAsJsonArray().get(1).getAsDouble(), 1e-9);
        assertEquals(840.0, trace.get(1).getAsJsonArray().get(1).getAsDouble(), 1e-9);
    }

    /**
     * Checks only the first coordinate set.
     */
    private static void assertCoordinates(JsonArray sets, double lat, double lon) {
        JsonArray set = sets.get(0).getAsJsonArray();
        assertEquals(lat, set.get(0).getAsDouble(), 1e-9);
        assertEquals(lon, set.get(1).getAsDouble(), 1e-9);
    }

    /** The entry of a characteristic in a group; fails when the group does not hold it. */
    private static JsonObject value(JsonObject json, String group, String name) {
        for (JsonElement e : json.getAsJsonObject(group).getAsJsonArray("data"))
            if (name.equals(e.getAsJsonObject().get("name").getAsString()))
                return e.getAsJsonObject();
        assertFalse(name + " not in " + group, true);
        return null;
    }
}
