/*
 * Checks that SpreadFdetector rates an unsmeared synthetic F trace category 0 and a smeared copy
 * of the same trace higher.
 */
package ARTIST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import CyvaVo.SourcesList;
import CyvaVo.SyntheticIonogram;

import org.junit.Test;

public class SpreadFdetectorTest {
    @Test
    public void smearedTraceGetsAHigherCategory() {
        SpreadFdetector detector = new SpreadFdetector();
        SourcesList clean = SyntheticIonogram.fTrace(false), smeared = SyntheticIonogram.fTrace(true);
        int quiet = detector.run(clean.II, clean.SC.DP);
        int spread = detector.run(smeared.II, smeared.SC.DP);
        assertEquals(0, quiet);
        // The detector's criterion string is the failure message, so a failed run shows how the
        // category was chosen.
        assertTrue(detector.getCriterion(), spread > quiet);
    }
}
