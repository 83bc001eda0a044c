/*
 * Declares an empty public class with no fields or methods.
 */
package ARTIST.LOIAS.OSM1Format.characteristics;

public class characteristics {
}
