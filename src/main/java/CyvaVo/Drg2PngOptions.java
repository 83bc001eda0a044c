package CyvaVo;

import General.ApplicationProperties;

/**
 * Settings of Drg2Png (SelvaLix_2), kept in Drg2Png.ini: picture and thumbnail size in pixels (a
 * thumbnail size of 0 writes none), logo file, noise threshold (dB), distance range (km), colour
 * scheme and input kind (UMS ionograms or a directogram file).
 */
public class Drg2PngOptions {
    /**
     * Defaults kept when Drg2Png.ini lacks the key.
     */
    private int pictureWidth = 800;
    private int pictureHeight = 600;
    private int thumbnailWidth = 160;
    private int thumbnailHeight = 120;
    private String iconLogoFilename = "";
    private double noiseThresholdLevel = Ionogram.DEFAULT_NOISE_THRESHOLD_DB;
    private double minDistance = 0;
    private double maxDistance = 500;
    private boolean printerColorScheme;
    private boolean ionogramFileInput;

    /**
     * Each held value is the default for its key, so get() must run before the getters to take the
     * ini values.
     */
    public void get(ApplicationProperties properties) {
        pictureWidth = properties.get("PictureWidth", pictureWidth);
        pictureHeight = properties.get("PictureHeight", pictureHeight);
        thumbnailWidth = properties.get("ThumbnailWidth", thumbnailWidth);
        thumbnailHeight = properties.get("ThumbnailHeight", thumbnailHeight);
        iconLogoFilename = properties.get("IconLogoFilename", iconLogoFilename);
        noiseThresholdLevel = properties.get("NoiseThresholdLevel", noiseThresholdLevel);
        minDistance = properties.get("MinDistance", minDistance);
        maxDistance = properties.get("MaxDistance", maxDistance);
        printerColorScheme = properties.get("PrinterColorScheme", printerColorScheme);
        ionogramFileInput = properties.get("IonogramFileInput", ionogramFileInput);
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public String getIconLogoFilename() {
        return iconLogoFilename;
    }

    public double getNoiseThresholdLevel() {
        return noiseThresholdLevel;
    }

    public double getMinDistance() {
        return minDistance;
    }

    public double getMaxDistance() {
        return maxDistance;
    }

    public boolean getPrinterColorScheme() {
        return printerColorScheme;
    }

    /** True when the input holds UMS ionograms, false for a directogram (DRG) file. */
    public boolean isIonogramFileInput() {
        return ionogramFileInput;
    }
}
