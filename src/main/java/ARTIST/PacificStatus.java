package ARTIST;

/**
 * State of one PACIFIC-OX run: the spread-F level and the polarization whose F2 cusp was chosen.
 */
public class PacificStatus {
    /** Spread-F category of the ionogram (see SpreadFdetector). */
    public int spreadLevel;
    /** Channel of the chosen F2 cusp: 0 O, 1 X, -1 none. */
    public int f2CuspPolarization;

    /**
     * Before each run no F2 cusp is chosen; spreadLevel keeps its value.
     */
    public void init() {
        f2CuspPolarization = -1;
    }
}
