package ARTIST;

import CyvaVo.DataPassport;
import CyvaVo.Ionogram;
import CyvaVo.PolarizationFilter;

import Recognizer.Content;

import java.util.Arrays;

/**
 * An ionogram as the input of the recognition chain: the amplitudes (dB above the noise, 0 for
 * none) of the polarization that the filter shows, with the edits of the clean-up steps laid over
 * them; the ionogram itself is not changed.
 */
public class IonogramContent extends Content {
    private Ionogram ionogram;
    private PolarizationFilter polFilter;
    private double[][] edits;

    public void setIonogram(Ionogram ionogram) {
        this.ionogram = ionogram;
        // The filter is rebound here and in setPolarizationFilter, so it tracks the current
        // ionogram whichever setter runs first.
        if (polFilter != null) polFilter.setIonogram(ionogram);
    }

    public void setPolarizationFilter(PolarizationFilter polFilter) {
        this.polFilter = polFilter;
        if (polFilter != null && ionogram != null) polFilter.setIonogram(ionogram);
    }

    /** The same ionogram and filter, without edits. */
    public IonogramContent copy() {
        IonogramContent copy = new IonogramContent();
        copy.ionogram = ionogram;
        copy.polFilter = polFilter;
        return copy;
    }

    public Ionogram getIonogram()          { return ionogram; }
    public DataPassport getDataPassport()  { return ionogram.getDataPassport(); }
    public int totalFreqs()                { return getDataPassport().dim.tFreq; }
    public int totalHeights()              { return getDataPassport().dim.tHeight; }

    public int getPolarization(int fr, int ht) {
        // Without a filter, polarization 0 is read.
        return polFilter == null ? 0 : polFilter.getPolarization(fr, ht);
    }

    public double getAmplitude(int fr, int ht) {
        // NaN marks a cell with no edit; any other value, 0 included, overrides the ionogram.
        if (edits != null && !Double.isNaN(edits[fr][ht])) return edits[fr][ht];
        return ionogram.getAmplitude_dB(getPolarization(fr, ht), fr, ht);
    }

    /** 0 removes the echo. */
    public void setAmplitude(int fr, int ht, double amplitude) {
        if (edits == null) {
            // The grid is made on the first edit and sized from the data passport, so an ionogram
            // must be set before any edit.
            edits = new double[totalFreqs()][totalHeights()];
            for (double[] column : edits) Arrays.fill(column, Double.NaN);
        }
        edits[fr][ht] = amplitude;
    }

    /** Beam direction of the shown echo, 0 for vertical. */
    public int getDirection(int fr, int ht) {
        return ionogram.azimuthDigisonde(getPolarization(fr, ht), fr, ht);
    }
}
