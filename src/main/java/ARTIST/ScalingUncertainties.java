package ARTIST;

import java.util.Properties;

/**
 * How far the scaled virtual heights may be off, km: the true-height profile is also inverted
 * from the O trace raised and lowered by it, giving the profile's external and internal bounds.
 * A classificator's property string holds it as HeightUncertainty_km.
 */
public class ScalingUncertainties {
    public static final String KEY_HEIGHT = "HeightUncertainty_km";
    private static final double DEFAULT_HEIGHT_km = 5.0;

    public double height_km = DEFAULT_HEIGHT_km;

    /**
     * Restores the default, 5 km.
     */
    public void reset() {
        height_km = DEFAULT_HEIGHT_km;
    }

    void get(Properties p) {
        // An absent key keeps the current value. A non-numeric one throws NumberFormatException.
        height_km = Double.parseDouble(p.getProperty(KEY_HEIGHT, Double.toString(height_km)));
    }

    void put(Properties p) {
        p.setProperty(KEY_HEIGHT, Double.toString(height_km));
    }
}
