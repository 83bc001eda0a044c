package CyvaVo;

/**
 * Colour table of an ionogram: the Optifont colour of an echo by its Polarization, Zenith
 * (vertical or oblique beam), Azimuth and Doppler, and the legend name of each colour.
 */
public class PZADtoColor {
    private static final int[]    VERTICAL_DOPPLER = {5, 4, 9, 10};     // O-, O+, X-, X+
    private static final String[] DOPPLER_NAMES    = {"O-", "O+", "X-", "X+"};
    private static final int[]    OBLIQUE          = {1, 2, 3, 6, 11, 13};
    private static final String[] DIRECTION_NAMES  = {"N", "NE", "SE", "S", "SW", "NW"};

    private static PZADtoColor byDoppler, byDirection;

    private final boolean directional;
    private final String[] legendName = new String[Optifont.getNumberOfColors()];

    private PZADtoColor(boolean directional) {
        this.directional = directional;
        for (int i = 0; i < DOPPLER_NAMES.length; i++)
            legendName[VERTICAL_DOPPLER[i]] = DOPPLER_NAMES[i];
        if (directional)
            for (int i = 0; i < DIRECTION_NAMES.length; i++)
                legendName[OBLIQUE[i]] = DIRECTION_NAMES[i];
    }

    /** The table named by DataPassport.getPZADFilename(); the Doppler table for other names. */
    public static synchronized PZADtoColor get(String filename) {
        if (DataPassport.PZAD_DIRECTION.equals(filename)) {
            if (byDirection == null) byDirection = new PZADtoColor(true);
            return byDirection;
        }
        if (byDoppler == null) byDoppler = new PZADtoColor(false);
        return byDoppler;
    }

    /**
     * @param pol 0 = O, 1 = X
     * @param direction beam, 0 = vertical, 1..6 = oblique beams clockwise from north
     * @param doppler signed Doppler line (DataPassport.dopplerToMeaning)
     */
    public int getColor(int pol, int direction, int doppler) {
        if (directional && direction > 0)
            return OBLIQUE[(direction - 1) % OBLIQUE.length];
        return VERTICAL_DOPPLER[2 * pol + (doppler < 0 ? 0 : 1)];
    }

    public String[] getLegendName() {
        return legendName;
    }
}
