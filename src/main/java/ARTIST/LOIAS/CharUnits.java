/*
 * Units of a characteristic, each with an id, a label and the sentinel meaning "no value" in those
 * units: 999.9 for FREQ and TECU, 9999.0 for HEIGHT and NONE.
 */
package ARTIST.LOIAS;

public enum  CharUnits {
    FREQ (1,"MHz", 999.9),
    HEIGHT (2,"km",9999.0),
    NONE (3,"", 9999.0),
    TECU (4,"TECU",999.9);

    private final int id;
    private final String name;
    private final double noValue;

    CharUnits(int id, String name, double noValue) {
        this.id = id; this.name = name; this.noValue = noValue;
    }

    public int getId() { return id;}
    public String getName() {return name;}
    /**
     * FREQ gives "[MHz]", while NONE, whose label is empty, gives an empty string.
     */
    public String getNameInBrackets() { return name.length()>0?"["+name+"]":name; }
    public double getNoValue() {return noValue;}
}
