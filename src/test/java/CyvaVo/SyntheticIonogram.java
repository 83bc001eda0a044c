package CyvaVo;

import java.util.Random;

/**
 * Test ionogram, 1 to 8 MHz by 0.05 MHz and 60 to 697.5 km by 2.5 km: noise of 18 to 22 dB with
 * a few stronger speckles, and in O one F trace from 2 to 6.9 MHz, h'(f) = 230 km +
 * 60 km (f/7)^2 / sqrt(1 - (f/7)^2), as an echo 3 heights deep, or smeared over 40 heights.
 */
public class SyntheticIonogram {
    public static SourcesList fTrace(boolean smeared) {
        SourcesList sl = new SourcesList("test");
        DataPassport dp = sl.SC.DP;
        dp.dim.sFreq = 1;
        dp.dim.iFreq = 0.05;
        // tFreq = (8 - 1) / 0.05 + 1 = 141; tHeight 256 ends at 60 + 255 * 2.5 = 697.5 km.
        dp.dim.tFreq = 141;
        dp.dim.sHeight = 60;
        dp.dim.iHeight = 2.5;
        dp.dim.tHeight = 256;
        sl.II.allocate_memory(dp);
        // A fixed seed makes the noise, and so every test result, repeatable.
        Random random = new Random(7);
        // About one cell in 400 becomes a 40 dB speckle; the rest get 18..22 dB.
        for (int pol = 0; pol < 2; pol++)
            for (int fr = 0; fr < 141; fr++)
                for (int ht = 0; ht < 256; ht++)
                    sl.II.setEcho(pol, fr, ht, random.nextInt(400) == 0 ? 40 : 18 + random.nextInt(5), 0, 0, 0, 0, null);
        for (int fr = 0; fr < 141; fr++) {
            int edge = leadingEdge(dp, fr);
            // The smeared echo falls from 60 to 41 dB over 40 heights, the compact one is 60, 54,
            // 48. The highest edge, near index 206 at 6.9 MHz, plus 40 stays below 256.
            for (int k = 0; edge >= 0 && k < (smeared ? 40 : 3); k++)
                sl.II.setEcho(0, fr, edge + k, 60 - (smeared ? k / 2 : 6 * k), 0, 0, 0, 0, null);
        }
        sl.II.fillUsingMPA();
        return sl;
    }

    /** Height index of the trace's leading edge at a frequency index; -1 where there is none. */
    public static int leadingEdge(DataPassport dp, int fr) {
        double r = dp.index_to_freq(fr) / 7;
        // Indexes 20..118 are 2.0..6.9 MHz. Staying below 7 MHz keeps 1 - r * r positive for the
        // square root.
        if (fr < 20 || fr > 118) return -1;
        return dp.height_to_index(230 + 60 * r * r / Math.sqrt(1 - r * r));
    }

    /** Sets a cell of the ionogram of sl as read: amplitude in dB, no Doppler, vertical. */
    public static void echo(SourcesList sl, int pol, int fr, int ht, int amp_dB) {
        sl.II.setEcho(pol, fr, ht, amp_dB, 0, 0, 0, 0, null);
    }
}
