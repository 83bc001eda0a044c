/*
 * Lists the kinds of uncertainty bound, each with a numeric id and a display name. A static
 * initializer indexes every constant into two maps, so get(int) and get(String) look a constant up
 * by id or by exact name and return null for a key that has no match.
 */
package ARTIST.LOIAS;

import java.util.HashMap;
import java.util.Map;

/** The types of uncertainty bounds for computed values: sigma-based, percentile-based or unknown.
 */
public enum  BoundType {
    BOUND_1SIGMA (1,"1sigma"),
    BOUND_2SIGMA (2,"2sigma"),
    BOUND_3SIGMA (3,"3sigma"),
    BOUND_5PERCENTILE (4,"5%tile"),
    BOUND_10PERCENTILE (5,"10%tile"),
    BOUND_25PERCENTILE (6,"25%tile"),
    BOUND_UNKNOWN (7,"Unknown");

    private final int id; private final String name;

    private static final Map<Integer, BoundType> mapById = new HashMap<>();
    private static final Map<String, BoundType> mapByName = new HashMap<>();
    static {
        for (BoundType bt: values()) {
            // Map.put returns the previous mapping, so a non-null result means two constants share
            // an id or a name; throwing here fails class initialization, so such an enum never
            // loads.
            if (mapById.put(bt.getId(), bt) != null)
                throw new RuntimeException("Design error: duplication of id, " +  bt.getId());
            if (mapByName.put(bt.getName(), bt) != null)
                throw new RuntimeException("Design error: duplication of name, " + bt.getName());
        }
    }

    BoundType(int id, String name) {
        this.id = id; this.name = name;
    }

    public int getId() {return id;}
    public String getName() {return name;}

    public static BoundType get(int id) { return mapById.get(id); }
    public static BoundType get(String name) {return mapByName.get(name);}
}
