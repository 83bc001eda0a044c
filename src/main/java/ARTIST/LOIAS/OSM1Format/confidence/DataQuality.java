/*
 * Lists five data-quality levels; the characteristics classes read each description straight from
 * the public field and wrap it as their quality label.
 */
package ARTIST.LOIAS.OSM1Format.confidence;

public enum DataQuality {
    DQ00("DQ00: Autoscaled data"),
    DQ01("DQ01: Autoscaled data with quality check"),
    DQ02("DQ02: Autoscaled data with uncertainty evaluation, probability level: 1-sigma"),
    DQ03("DQ03: Manually scaled data, unknown scaler"),
    DQ04("DQ04: Manually scaled data");

    public final String description;

    DataQuality(String description) {
        this.description = description;
    }
}
