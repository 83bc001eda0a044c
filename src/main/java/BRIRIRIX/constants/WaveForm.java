package BRIRIRIX.constants;

import IxreDor.Data.Program.AbstractWaveform;

/**
 * The waveforms a sounding program transmits, by the code the program's WAVEFORM field and the
 * legacy preface give them. The chips are 66.7 us long, eight samples of the digitizer; a
 * bi-frequency signal transmits twin frequencies half the chip frequency apart from the nominal one.
 */
public enum WaveForm implements AbstractWaveform {
    /**
     * Codes must stay unique, since get returns the first match.
     */
    WF_533_USEC_COMPLEMENTARY(1, 15000, false),
    WF_67_USEC_SHORT_PULSE(2, 15000, false),
    /**
     * At 15000 Hz a chip lasts 1/15000 s, about 66.7 us. Eight samples per chip give 120000
     * samples a second, and the twin frequencies lie 7500 Hz from the nominal one.
     */
    WF_533_USEC_COMPLEMENTARY_BI_FREQ(3, 15000, true);

    private final int id;
    private final double chipFreq_Hz;
    private final boolean biFreq;

    WaveForm(int id, double chipFreq_Hz, boolean biFreq) {
        this.id = id;
        this.chipFreq_Hz = chipFreq_Hz;
        this.biFreq = biFreq;
    }

    /** @return the code of the waveform, the same as getIdent() */
    public int getId() {
        return id;
    }

    /** @return the code of the waveform, the same as getId() */
    public int getIdent() {
        return id;
    }

    public double getChipFreq_Hz() {
        return chipFreq_Hz;
    }

    public boolean isBiFreqSignal() {
        return biFreq;
    }

    /** @return the waveform of the code, or null if there is none */
    public static WaveForm get(int id) {
        for (WaveForm wf : values()) {
            if (wf.id == id) return wf;
        }
        return null;
    }

    /** @return the codes of all waveforms */
    public static int[] getIds() {
        // Codes come in declaration order: 1, 2, 3.
        int[] ids = new int[values().length];
        for (int i = 0; i < ids.length; i++) ids[i] = values()[i].id;
        return ids;
    }
}
